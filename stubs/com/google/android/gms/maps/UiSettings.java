/* Stand-in for the Google Maps SDK's UiSettings (can't run here): the settings are kept; of them
 * the stand-in MapView acts on scroll gestures (a drag pans the map only while they are on). */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean scrollGestures = true;
    private boolean compass = true, indoorLevelPicker = true, mapToolbar = true, myLocationButton = true,
            zoomControls = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPicker = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
