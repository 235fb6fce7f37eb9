/*
 * Shows the signed-in user's changeable details in one of two panels of the same layout:
 * showDetails fills the read-only panel and hides the editor, and showEditor fills the editor and
 * hides the details. The UserSettingsPresenter is made in onCreate. It is asked to refresh each
 * time the view is built and when back leaves the editor, and to edit when the edit button is
 * tapped. Save copies the inputs into the user that showEditor stored and hands that user to the
 * hosting SettingsActivity's settings presenter.
 */
package com.garderia.everythingforminecraftandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garderia.everythingforminecraftandroid.activity.SettingsActivity;
import com.garderia.everythingforminecraftandroid.model.User;
import com.garderia.everythingforminecraftandroid.presenter.UserSettingsPresenter;

import me.jallarix.skinsforminecraftpe.App;
import me.jallarix.skinsforminecraftpe.R;

/**
 * The user tab of the settings: the signed-in user's details, and an editor for those that can be
 * changed. Back leaves the editor without saving; save hands the edited user to the activity.
 */
public class SettingsFragment extends Fragment {

    private UserSettingsPresenter presenter;
    private View details, editor;
    private TextView lastName, bio, website;
    private EditText lastNameInput, bioInput, websiteInput;
    private User editedUser;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public UserSettingsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate rather than onCreateView, so one presenter serves the fragment across
        // rebuilds of its view.
        presenter = new UserSettingsPresenter(App.getInstance(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        details = view.findViewById(R.id.settings_fragment_details);
        editor = view.findViewById(R.id.settings_fragment_editor);
        lastName = view.findViewById(R.id.settings_fragment_text_view_last_name);
        bio = view.findViewById(R.id.settings_fragment_text_view_bio);
        website = view.findViewById(R.id.settings_fragment_text_view_website);
        lastNameInput = view.findViewById(R.id.settings_fragment_edit_text_last_name);
        bioInput = view.findViewById(R.id.settings_fragment_edit_text_bio);
        websiteInput = view.findViewById(R.id.settings_fragment_edit_text_website);

        view.findViewById(R.id.settings_fragment_button_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.edit();
            }
        });
        view.findViewById(R.id.settings_fragment_button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into the same User object that showEditor received, so that object is
                // changed in place before it is saved whole; showEditor must have run first, since
                // it is what sets editedUser.
                editedUser.setLastName(lastNameInput.getText().toString());
                editedUser.setBio(bioInput.getText().toString());
                editedUser.setWebsite(websiteInput.getText().toString());
                ((SettingsActivity) getActivity()).getSettingsPresenter().saveUser(editedUser);
            }
        });

        presenter.refresh();
        return view;
    }

    public boolean canGoBack() {
        // True only while the editor panel is showing; before the view is built editor is null,
        // which gives false.
        return editor != null && editor.getVisibility() == View.VISIBLE;
    }

    public void goBack() {
        // Back does not save: it refreshes the presenter, just as when the view is first built.
        presenter.refresh();
    }

    public void showDetails(User user) {
        lastName.setText(user.getLastName());
        bio.setText(user.getBio());
        website.setText(user.getWebsite());
        editor.setVisibility(View.GONE);
        details.setVisibility(View.VISIBLE);
    }

    /** The user is edited in place and saved whole. */
    public void showEditor(User user) {
        editedUser = user;
        lastNameInput.setText(user.getLastName());
        bioInput.setText(user.getBio());
        websiteInput.setText(user.getWebsite());
        details.setVisibility(View.GONE);
        editor.setVisibility(View.VISIBLE);
    }
}
