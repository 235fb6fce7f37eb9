package com.garderia.everythingforminecraftandroid.presenter;

import com.garderia.android.Presenter;
import com.garderia.everythingforminecraftandroid.fragment.SettingsFragment;

import me.jallarix.skinsforminecraftpe.App;

/**
 * Drives the user tab of the settings: the signed-in user's details, and the editor for them.
 */
public class UserSettingsPresenter extends Presenter<SettingsFragment> {

    private final App app;

    public UserSettingsPresenter(App app, SettingsFragment view) {
        this.app = app;
        attachView(view);
    }

    /** Shows the signed-in user's details as last saved, leaving the editor. */
    public void refresh() {
        view.showDetails(app.getCurrentUser());
    }

    public void edit() {
        view.showEditor(app.getCurrentUser());
    }
}
