/*
 * Turns a numeric location status into feedback for the user. Status -2 shows a dialog whose
 * button opens the system location settings, -1 shows a permission dialog, and -3 shows a short
 * snackbar; any other value shows nothing. The codes match those returned by
 * LocationProvider.getLocationStatus. The permission dialog's button either opens the app settings
 * page or requests the permission again, depending on the rationale check.
 */
package com.talvenia.basetna.location;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.talvenia.basetna.StringIds;

import app.dialog.DialogFactory;
import app.permissions.LocationPermission;
import common.ui.view.util.ViewUtils;

public class LocationErrorHelper {

    public static void showLocationError(AppCompatActivity context, int status) {
        View rootView = ViewUtils.getRootView(context);

        if (status == -2) {
            // Location services are disabled
            showLocationSettingsDialog(context, rootView);
        } else if (status == -1) {
            // Location permission missing
            showEnableLocationDialog(context, rootView);
        } else if (status == -3) {
            // Unknown error
            showSnackbar(rootView);
        }

    }

    public static void showLocationSettingsDialog(Activity context, View onView) {
        String title = context.getString(StringIds.locationDisabledTitle);
        // The message format has two placeholders, and both are filled with the same location
        // subject string; the title at the next call is formatted with that subject too.
        String message = String.format(context.getString(StringIds.locationDisabledMessage), context.getString(StringIds.locationSubject), context.getString(StringIds.locationSubject));
        DialogFactory.createMessageDialog(context, String.format(title, context.getString(StringIds.locationSubject)), message, true,
                context.getString(StringIds.openSettings), ()->{
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
                ).show();
    }

    public static void showEnableLocationDialog(AppCompatActivity context, View onView) {
        String title = context.getString(StringIds.permissionTitle);
        String message = String.format(context.getString(StringIds.permissionMessage), context.getString(StringIds.locationSubject));
        // The title is passed through String.format with no arguments.
        DialogFactory.createMessageDialog(context, String.format(title), message, true,
                context.getString(StringIds.grantPermission), ()->{
                    // If the permission is already granted, the button only closes the dialog.
                    if(!LocationPermission.isGranted(context)) {
                        // When no rationale should be shown, the user is sent to the app settings
                        // page; otherwise the runtime request is made again with request code 1.
                        if (!LocationPermission.shouldShowRationale(context)) {
                            LocationPermission.openAppSettings(context);
                        } else {
                            LocationPermission.requestPermission(context, 1);
                        }
                    }
                }
        ).show();
    }

    public static void showSnackbar(View rootView) {
        // StringIds.locationUnavailable is passed as a string resource id, not as text.
        Snackbar.make(rootView, StringIds.locationUnavailable, Snackbar.LENGTH_SHORT).show();
    }

}
