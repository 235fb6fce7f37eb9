/*
 * onStart shows progress and asks the activity to connect billing. onBillingReady then queries
 * product details, keeps those not yet purchased and shows them, or shows a no-purchases state
 * when nothing is left to buy. onBillingSetupFailed, or a failing query, shows the load error
 * instead. Buying hands an SKU to the activity's purchase launch, a non-empty purchase update
 * reports completion, and both dismiss handlers finish the screen.
 */
package com.garderia.everythingforminecraftandroid.presenter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.activity.PurchasesActivity;
import com.garderia.everythingforminecraftandroid.model.Product;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Drives PurchasesActivity: connects billing when the screen starts, offers the products not yet
 * bought, launches a purchase on buy and reports how it ended.
 */
public class PurchasesPresenter extends Presenter<PurchasesActivity> {

    /**
     * SKU ids for the two in-app products. product matches them exactly against the query result.
     */
    private static final String DARK_MODE = "dark_mode", PREMIUM_AVATARS = "premium_avatars";

    public PurchasesPresenter(PurchasesActivity view) {
        attachView(view);
    }

    @Override
    public void onStart() {
        view.showProgress();
        view.connectBilling();
    }

    public void onBillingReady() {
        view.addSubscription(view.queryPurchases()
                .filter(new Func1<SkuDetails, Boolean>() {
                    @Override
                    public Boolean call(SkuDetails skuDetails) {
                        // Drops any product the activity already holds a purchase for, so toList
                        // yields only what can still be bought.
                        return !view.hasPurchase(skuDetails);
                    }
                })
                .toList()
                .subscribe(new Action1<List<SkuDetails>>() {
                    @Override
                    public void call(List<SkuDetails> unbought) {
                        if (unbought.isEmpty()) {
                            view.showNoPurchases();
                        } else {
                            // Both products are always looked up, and product returns null for an
                            // SKU absent from the list. Example: if only dark_mode is unbought,
                            // showProducts receives the dark mode product and null.
                            view.showProducts(product(unbought, DARK_MODE),
                                    product(unbought, PREMIUM_AVATARS));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showLoadFailed();
                    }
                }));
    }

    private Product product(List<SkuDetails> skuDetailsList, String sku) {
        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails.getSku().equals(sku)) {
                return new Product(skuDetails.getTitle(), skuDetails.getPrice());
            }
        }
        return null;
    }

    public void onBillingSetupFailed(int response) {
        view.showLoadFailed();
    }

    public void buyDarkMode() {
        buy(DARK_MODE);
    }

    public void buyPremiumAvatars() {
        buy(PREMIUM_AVATARS);
    }

    private void buy(String sku) {
        // Any nonzero result from the purchase launch is reported as a failure at once. A zero
        // result shows nothing here and waits for onPurchasesUpdated.
        if (view.purchase(sku, "inapp") != 0) {
            view.showPurchaseFailed();
        }
    }

    /**
     * Only successful updates arrive here.
     */
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // An empty list shows nothing and leaves the screen open.
        if (!purchases.isEmpty()) {
            view.showPurchaseComplete();
        }
    }

    public void onDialogDismissed() {
        view.finish();
    }

    public void onPurchaseCompleteDismissed() {
        view.finish();
    }
}
