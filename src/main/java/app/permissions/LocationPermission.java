package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The location permission step: check, explain, request and read the user's answer.
 */
public class LocationPermission {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        /**
         * Not reported by checkPermission: every request it makes is answered through
         * handleRequestResult (at once when the system shows no dialog).
         */
        void onRequestPermission(int requestCode);

        void onRationaleNeeded();
    }

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String KEY_FIRST_TIME = "pref_key_location_first_time_asking";

    public static boolean isFirstTimeAsking() {
        return PreferencesWrapper.getInstance().getBoolean(KEY_FIRST_TIME, true);
    }

    public static void setFirstTimeAsking(boolean firstTime) {
        PreferencesWrapper.getInstance().putBoolean(KEY_FIRST_TIME, firstTime);
    }

    /** Fine or coarse location is enough. */
    public static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSIONS[0]);
    }

    /**
     * Granted reports onGranted; a refused permission that wants an explanation reports
     * onRationaleNeeded; otherwise the permission is requested and the answer, not this call,
     * reports onGranted or onDenied, so each outcome is reported once.
     */
    public static void checkPermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (isGranted(activity)) {
            callback.onGranted();
        } else if (shouldShowRationale(activity)) {
            callback.onRationaleNeeded();
        } else {
            requestPermission(activity, requestCode);
        }
    }

    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }

    /**
     * Any granted result reports onGranted; none (or a cancelled request) reports onDenied.
     */
    public static void handleRequestResult(Activity activity, int requestCode, PermissionCallback callback,
                                           String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
                return;
            }
        }
        callback.onDenied();
    }

    /** Opens this app's page in the system settings, where the permission can be turned on. */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
