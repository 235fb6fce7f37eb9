package me.jallarix.skinsforminecraftpe.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.jallarix.skinsforminecraftpe.R;

/**
 * Reads the submission from its arguments, starts the upload on a separate thread once and shows
 * the result on the UI thread.
 */
public class SubmitProgressFragment extends Fragment {

    static final String TAG = SubmitProgressFragment.class.getName();
    String skinName;
    String category;
    String creatorUrl;
    String imageFile;
    String uniqueDeviceId;
    String gcm;
    Context context;

    /**
     * Posts the successful submission of {@link #skinName} to the UI
     *
     * @param skinId of the submitted skin
     */
    void notifySuccess(int skinId) {
        Bundle arguments = new Bundle();
        arguments.putInt("id", skinId);
        arguments.putString("name", skinName);
        postResult(arguments);
    }

    /**
     * Posts result back to the UI thread
     *
     * @param bundle containing information about the result (success/error)
     */
    private void postResult(Bundle bundle) {
        // Callers may run off the UI thread. ShowFragmentTask is handed to the UI thread here.
        getActivity().runOnUiThread(new ShowFragmentTask(this, bundle));
    }

    /**
     * Posts a given error message to the UI
     *
     * @param message error message to be posted
     */
    void postError(String message) {
        Bundle arguments = new Bundle();
        // Error bundles hold only ERROR_MESSAGE, while success bundles hold "id" and "name".
        arguments.putString("ERROR_MESSAGE", message);
        postResult(arguments);
    }

    /**
     * Starts the submission task
     */
    private void startSubmit() {
        new SkinUploadTask(this).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // These keys must match the ones SubmitFormFragment.showSubmitProgress writes.
        skinName = getArguments().getString("name");
        category = getArguments().getString("category");
        creatorUrl = getArguments().getString("creator_url");
        imageFile = getArguments().getString("image_file");
        uniqueDeviceId = getArguments().getString("udi");
        gcm = getArguments().getString("gcm");
        // Kept across a rebuilt screen, so the one upload reports to the new activity.
        setRetainInstance(true);
        startSubmit();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.submit_progress_fragment, parent, false);
    }
}
