package me.jallarix.skinsforminecraftpe.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks and requests the storage permission. Each request gets an id; its answer goes to the
 * callback registered under that id until unregisterCallback. The answer arrives through a small
 * fragment added to the activity, so the activity needs no code for it.
 */
public class PermissionHelper {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static final Map<Integer, PermissionCallback> callbacks = new HashMap<>();
    private static int lastId = 0;

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static Integer requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        // Fragment request codes must fit in 16 bits.
        lastId = (lastId + 1) & 0xffff;
        callbacks.put(lastId, callback);
        RequestFragment fragment = new RequestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(new String[]{STORAGE}, lastId);
        return lastId;
    }

    public static void unregisterCallback(Integer id) {
        callbacks.remove(id);
    }

    public static class RequestFragment extends Fragment {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionCallback callback = callbacks.get(requestCode);
            if (callback != null) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(permissions);
                } else {
                    callback.onDenied(permissions);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
