/*
 * Sells two in-app products through the Play Billing client and acts as the view for a
 * PurchasesPresenter. connectBilling opens the client and reports setup success or failure to the
 * presenter. The presenter then uses queryPurchases and hasPurchase to learn what is offered and
 * owned, and calls back into showProducts or a dialog method. purchase launches the store flow,
 * and its outcome comes back through the listener set in connectBilling, which must run before
 * purchase.
 */
package com.garderia.everythingforminecraftandroid.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garderia.android.MvpActivity;
import com.garderia.android.Presenter;
import com.garderia.android.ToolbarHelper;
import com.garderia.everythingforminecraftandroid.exception.BillingException;
import com.garderia.everythingforminecraftandroid.model.Product;
import com.garderia.everythingforminecraftandroid.presenter.PurchasesPresenter;

import java.util.Arrays;
import java.util.List;

import me.jallarix.skinsforminecraftpe.R;

import rx.Observable;
import rx.Subscriber;

public class PurchasesActivity extends MvpActivity {

    /**
     * Set by showProgress; dismissed by showProducts, showNoPurchases and showLoadFailed.
     */
    private ProgressDialog progressDialog;
    /**
     * This stays null until connectBilling runs. queryPurchases and hasPurchase check it, but
     * purchase does not.
     */
    private BillingClient billingClient;

    @Override
    public Presenter createPresenter() {
        return createPurchasesPresenter();
    }

    /**
     * Returns the base class's presenter, cast to its concrete type.
     */
    @Override
    public Presenter getPresenter() {
        return getPurchasesPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchases_activity);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, findViewById(R.id.toolbar), true);
        toolbarHelper.setup();
        toolbarHelper.setTitle(getString(R.string.purchases_activity_title));
    }

    public PurchasesPresenter createPurchasesPresenter() {
        return new PurchasesPresenter(this);
    }

    public PurchasesPresenter getPurchasesPresenter() {
        return (PurchasesPresenter) super.getPresenter();
    }

    public void connectBilling() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int response, List<Purchase> purchases) {
                        // 0 is the billing OK code. Other codes and a null list are dropped, so
                        // the presenter only hears about successful updates.
                        if (response == 0 && purchases != null) {
                            getPurchasesPresenter().onPurchasesUpdated(purchases);
                        }
                    }
                }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int response) {
                // Any non-zero setup code is passed on unchanged for the presenter to handle.
                if (response == 0) {
                    getPurchasesPresenter().onBillingReady();
                } else {
                    getPurchasesPresenter().onBillingSetupFailed(response);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void showProgress() {
        progressDialog = showProgressDialog(getString(R.string.purchase_activity_getting_purchases));
    }

    /**
     * The progress dialog is closed first. A null product leaves its card hidden, because cards
     * only become visible in showDarkMode and showPremiumAvatars.
     */
    public void showProducts(Product darkMode, Product premiumAvatars) {
        dismissProgressDialog(progressDialog);

        if (darkMode != null) {
            showDarkMode(darkMode);
        }
        if (premiumAvatars != null) {
            showPremiumAvatars(premiumAvatars);
        }
    }

    private void showDarkMode(Product darkMode) {
        TextView title = findViewById(R.id.purchases_activity_text_view_dark_mode_title);
        title.setText(darkMode.getTitle());

        TextView price = findViewById(R.id.purchases_activity_text_view_dark_mode_price);
        price.setText(darkMode.getPrice());

        View buyButton = findViewById(R.id.purchases_activity_button_dark_mode_buy);
        // The buy action goes through the presenter rather than straight to purchase.
        buyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPurchasesPresenter().buyDarkMode();
            }
        });

        // The card is shown last, after its text and button are set.
        findViewById(R.id.purchases_activity_card_view_dark_mode).setVisibility(View.VISIBLE);
    }

    private void showPremiumAvatars(Product premiumAvatars) {
        TextView title = findViewById(R.id.purchases_activity_text_view_premium_avatars_title);
        title.setText(premiumAvatars.getTitle());

        TextView price = findViewById(R.id.purchases_activity_text_view_premium_avatars_price);
        price.setText(premiumAvatars.getPrice());

        View buyButton = findViewById(R.id.purchases_activity_button_premium_avatars_buy);
        buyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPurchasesPresenter().buyPremiumAvatars();
            }
        });

        findViewById(R.id.purchases_activity_card_view_premium_avatars).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the code from launchBillingFlow, which only says whether the flow started. The
     * purchase result arrives later in onPurchasesUpdated.
     */
    public int purchase(String productId, String productType) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(productId)
                .setType(productType)
                .build();
        return billingClient.launchBillingFlow(this, flowParams);
    }

    public void showNoPurchases() {
        dismissProgressDialog(progressDialog);
        showDialog(getString(R.string.purchase_activity_no_purchases_title),
                getString(R.string.purchase_activity_no_purchases_message),
                getString(R.string.okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets the presenter decide what happens once the message is acknowledged.
                        getPurchasesPresenter().onDialogDismissed();
                    }
                });
    }

    public void showLoadFailed() {
        dismissProgressDialog(progressDialog);
        showDialog(getString(R.string.error_unexpected_title),
                getString(R.string.purchase_activity_failed_to_get_purchases_message),
                getString(R.string.okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPurchasesPresenter().onDialogDismissed();
                    }
                });
    }

    /**
     * This does not close a progress dialog, and dismissing it tells the presenter nothing.
     */
    public void showPurchaseFailed() {
        showDialog(getString(R.string.error_unexpected_title),
                getString(R.string.purchase_activity_failed_to_complete_purchase_message),
                getString(R.string.okay));
    }

    public void showPurchaseComplete() {
        showDialog(getString(R.string.purchase_activity_purchase_complete_title),
                getString(R.string.purchase_activity_purchase_complete_message),
                getString(R.string.okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPurchasesPresenter().onPurchaseCompleteDismissed();
                    }
                });
    }

    /**
     * Fails at once with a BillingException when the client is missing or not ready. Otherwise
     * each subscription starts its own in-app query for the two product ids, emits one SkuDetails
     * per item found, then completes. A non-zero response ends the stream with an error that
     * carries the code.
     */
    public Observable<SkuDetails> queryPurchases() {
        if (billingClient == null || !billingClient.isReady()) {
            return Observable.error(new BillingException("billing client was not ready"));
        }

        return Observable.create(new Observable.OnSubscribe<SkuDetails>() {
            @Override
            public void call(final Subscriber<? super SkuDetails> subscriber) {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList("dark_mode", "premium_avatars"))
                        .setType("inapp")
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int response, List<SkuDetails> list) {
                        if (response == 0) {
                            // An empty list sends onCompleted with no items.
                            for (SkuDetails skuDetails : list) {
                                subscriber.onNext(skuDetails);
                            }
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new BillingException(
                                    "Billing response was unexpected; " + response
                            ));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the client's in-app purchase list and reports whether any entry's SKU equals this
     * item's, ignoring case. Returns false instead of failing when billing is not ready.
     */
    public Boolean hasPurchase(SkuDetails skuDetails) {
        if (billingClient == null || !billingClient.isReady()) {
            return false;
        }
        boolean has = false;
        for (Purchase purchase: billingClient.queryPurchases("inapp").getPurchasesList()) {
            if (purchase.getSku().equalsIgnoreCase(skuDetails.getSku())) {
                has = true;
            }
        }
        return has;
    }

}
