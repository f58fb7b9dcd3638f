/*
 * Checks and asks for the app's location and storage permissions through one activity, and opens
 * the system pages for overlay drawing and MIUI autostart. The check methods read the current
 * grant state on each call. The request methods go through request, which prompts only when
 * something is missing; the answer arrives later in the activity's permission callback under the
 * caller's request code.
 */
package ir.veldelor.driver.utility;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Run-time permissions of the app. The request methods return true when they had to ask, and
 * false when the permission is already granted.
 */
public class PermissionHelper {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so every helper in the process shares it. It is set before the launch is tried, so a
     * failed launch is not tried again.
     */
    private static boolean miuiOpened = false;

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only if every listed permission is granted; an empty array gives true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * True when at least one of the two location permissions is missing.
     */
    public boolean canRequestGps() {
        return !hasPermissions(LOCATION);
    }

    public boolean canRequestStorage() {
        return !hasPermissions(STORAGE);
    }

    public boolean requestPermissionForLocation(int requestCode) {
        return request(LOCATION, requestCode);
    }

    public boolean requestPermissionForExternalStorage(int requestCode) {
        return request(STORAGE, requestCode);
    }

    private boolean request(String[] permissions, int requestCode) {
        if (hasPermissions(permissions))
            return false;
        // Asks for the whole array, including any permission already granted; the outcome comes
        // back in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return true;
    }

    public boolean checkPermissionOverlay() {
        // Before Android 6.0 there is no run-time overlay grant, so the check passes without
        // calling Settings.canDrawOverlays, which those versions lack.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /**
     * Opens the overlay settings of this app; the result comes back under 1014.
     */
    public void openOverlayPermission() {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 1014);
    }

    /**
     * On a Xiaomi phone, opens MIUI's autostart page once per run, so the service may start.
     */
    public void openMiuiPermission() {
        // Returns at once if the page was already opened in this process, or if the maker,
        // compared without case, is not Xiaomi.
        if (miuiOpened || !"xiaomi".equalsIgnoreCase(Build.MANUFACTURER))
            return;
        miuiOpened = true;
        try {
            activity.startActivity(new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity")));
        } catch (Exception e) {
            // Any failure to start the page, such as the component being absent on the device, is
            // logged and swallowed.
            LogUtils.e("PermissionHelper", "openMiuiPermission ::: " + e.getMessage());
        }
    }
}
