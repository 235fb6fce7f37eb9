// Stand-in for the Google Play Billing Library 1.x SkuDetails (a product listed in the store).
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku, title, price;

    SkuDetails(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
