package com.garderia.everythingforminecraftandroid.model;

/**
 * A product the store sells, as the purchases screen shows it: its title and its price text.
 */
public class Product {

    private final String title, price;

    public Product(String title, String price) {
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
