package com.garderia.android;

import android.os.Bundle;

/**
 * A screen driven by a presenter, made by createPresenter when the screen is created.
 */
public abstract class MvpActivity extends BaseActivity {

    private Presenter presenter;

    public abstract Presenter createPresenter();

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }
}
