/*
 * Callbacks that MapControls fires for the locate, center, zoom-in and zoom-out buttons.
 */
package com.talvenia.basetna.map.controls;

public interface MapControlsListener {
    void onLocateClick();

    void onCompassClick();

    void onZoomIn();

    void onZoomOut();
}
