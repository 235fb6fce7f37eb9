package me.jallarix.skinsforminecraftpe.permission;

/**
 * The answer to a permission request made through PermissionHelper.
 */
public interface PermissionCallback {

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
