/* Stand-in for the Google Maps SDK's CameraUpdate (can't run here): a camera change, worked out
 * against the map it is applied to. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

public final class CameraUpdate {
    final Function<GoogleMap, CameraPosition> next;

    CameraUpdate(Function<GoogleMap, CameraPosition> next) {
        this.next = next;
    }
}
