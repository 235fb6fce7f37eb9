package com.garderia.android;

/**
 * Drives one screen. MvpActivity attaches its view and passes on the lifecycle.
 */
public abstract class Presenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void onCreate() {
    }

    public void onStart() {
    }
}
