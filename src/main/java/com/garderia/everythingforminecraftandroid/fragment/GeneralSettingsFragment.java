/*
 * Shows a single dark-mode switch whose enabled and checked states come from App. A change is
 * saved to App and the activity is recreated, so the screen is built again with the new setting.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

/**
 * The app tab of the settings: dark mode, which can only be switched once it has been bought.
 */
public class GeneralSettingsFragment extends Fragment {

    public static GeneralSettingsFragment newInstance() {
        return new GeneralSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_settings_fragment, container, false);
        final App app = App.getInstance();

        SwitchCompat darkMode = view.findViewById(R.id.general_settings_fragment_switch_dark_mode);
        // Stays disabled until dark mode is owned, so the user cannot flip it.
        darkMode.setEnabled(app.hasDarkMode());
        // Set before the listener is attached, so showing the current value does not trigger a
        // save and a recreate.
        darkMode.setChecked(app.isDarkMode());
        darkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setDarkMode(isChecked);
                getActivity().recreate();
            }
        });
        return view;
    }
}
