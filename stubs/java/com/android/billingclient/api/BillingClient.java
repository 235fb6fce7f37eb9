// Stand-in for the Google Play Billing Library 1.x BillingClient (com.android.billingclient:billing),
// which no public registry serves. It answers unpaid: no purchase exists and every purchase flow
// fails, unless a test's own call records a purchase (recordPurchase) or a setup failure.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    private static final int OK = 0, BILLING_UNAVAILABLE = 3, SERVICE_DISCONNECTED = -1;

    /** What tests record; the app never writes these. */
    private static final Set<String> recordedPurchases = new LinkedHashSet<>();
    private static int setupResponse = OK;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Tests only: the account has paid for sku, so it is owned and its purchase flow succeeds. */
    public static synchronized void recordPurchase(String sku) {
        recordedPurchases.add(sku);
    }

    /** Tests only: the response that every later startConnection reports. */
    public static synchronized void recordSetupResponse(int response) {
        setupResponse = response;
    }

    /** Tests only: back to unpaid, with setup succeeding. */
    public static synchronized void reset() {
        recordedPurchases.clear();
        setupResponse = OK;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        int response;
        synchronized (BillingClient.class) {
            response = setupResponse;
        }
        ready = response == OK;
        stateListener.onBillingSetupFinished(response);
    }

    public boolean isReady() {
        return ready;
    }

    /** Lists each asked-for sku under a title made from its id, at one price. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(SERVICE_DISCONNECTED, null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            String title = sku.substring(0, 1).toUpperCase() + sku.substring(1).replace('_', ' ');
            details.add(new SkuDetails(sku, title, "$0.99"));
        }
        responseListener.onSkuDetailsResponse(OK, details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : recordedPurchases) {
                purchases.add(new Purchase(sku));
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * There is no way to pay here: the flow fails unless a test recorded a purchase of the sku,
     * which is then delivered to the listener as Play would after payment.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return SERVICE_DISCONNECTED;
        }
        boolean paid;
        synchronized (BillingClient.class) {
            paid = recordedPurchases.contains(params.getSku());
        }
        if (!paid) {
            return BILLING_UNAVAILABLE;
        }
        listener.onPurchasesUpdated(OK, Collections.singletonList(new Purchase(params.getSku())));
        return OK;
    }
}
