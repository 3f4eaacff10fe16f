/*
 * Finds the map control widgets inside a root view and points each one at a single
 * LockToggleListener, which implements every control's callback interface. The mode given at
 * construction picks the widget set: mode 1 binds the sync controls (zoom sync, select, location
 * sync, map type, gmaps, compass sync), while any other value binds the single-map set (zoom,
 * my-location, compass, lock, general sync, transparency seekbar). Full screen and draw are bound
 * in both modes. Every public method forwards to bound widgets, and fields from the other mode's
 * set stay null, so callers may only use methods whose widgets belong to the current mode.
 */
package com.talvenia.twomaps.maps.views;

import android.view.View;
import android.widget.SeekBar;

import com.talvenia.basetna.tnamap.views.ZoomControlView;
import com.talvenia.twomaps.R;

public class MapControlsBinder {
    /**
     * Mode value that selects the sync control set; any other value selects the single-map set.
     */
    private static final int TWO_MAPS_VIEW = 1;

    private final LockToggleListener listener;
    /**
     * Kept after binding so that setActionView and setSelected can branch the same way
     * setupControls did.
     */
    private final int mode;

    private CompassSyncControlView compassSyncControl;
    private LocationSyncControlView locationSyncControl;
    private ZoomSyncControlView zoomSyncControl;
    private FullScreenControlView fullScreenControl;
    private SelectControlView selectControl;
    private MapTypeControlView mapTypeControl;
    private DrawControlView drawControl;
    private MapsLockImageButton lockButton;
    private MapsGeneralSyncControlView generalSyncControl;
    private SeekBar scrollbar;

    private ZoomControlView zoomControl;
    private View compassButton;
    private View myLocationButton;
    private GmapsControlView gmapsControl;

    /**
     * Binding runs at once, so the root view must already contain the ids for the chosen mode; a
     * missing id makes findViewById return null and the next listener call throws.
     */
    public MapControlsBinder(View rootView, LockToggleListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
        this.setupControls(rootView, mode);
    }

    private void setupControls(View rootView, int mode) {

        if (mode == TWO_MAPS_VIEW) {
            zoomSyncControl = rootView.findViewById(R.id.map_view_zoom_sync_control);
            zoomSyncControl.setOnZoomButtonListener(listener);

            selectControl = rootView.findViewById(R.id.map_view_select_control);
            selectControl.setOnSelectButtonListener(listener);
            // Starts with entry 0 selected, the same value that setSelected(0) would set later.
            selectControl.setWhichSelected(0);

            locationSyncControl = rootView.findViewById(R.id.map_view_location_sync_control);
            locationSyncControl.setOnLocationButtonListener(listener);

            mapTypeControl = rootView.findViewById(R.id.map_view_maptype_control);
            mapTypeControl.setOnMapTypeButtonListener(listener);

            gmapsControl = rootView.findViewById(R.id.map_view_gmaps_control);
            gmapsControl.setOnGmapsButtonListener(listener);

            compassSyncControl = rootView.findViewById(R.id.map_view_compass_sync_control);
            compassSyncControl.setOnCompassButtonListener(listener);
        } else {
            zoomControl = rootView.findViewById(R.id.view_zoom_control);
            // ZoomControlView.ZoomButtonListener is not among LockToggleListener's supertypes, so
            // this adapter forwards only zoom in and zoom out; this control has no action click
            // path.
            zoomControl.setOnZoomButtonListener(new ZoomControlView.ZoomButtonListener() {
                @Override
                public void onZoomOut() {
                    listener.onZoomOut();
                }

                @Override
                public void onZoomIn() {
                    listener.onZoomIn();
                }
            });

            myLocationButton = rootView.findViewById(R.id.imageButton_mylocation);
            // These are plain Views, so method references turn their clicks into the matching
            // listener callbacks.
            myLocationButton.setOnClickListener(this::onMyLocationClick);

            compassButton = rootView.findViewById(R.id.imageButton_compass);
            compassButton.setOnClickListener(this::onCompassClick);

            lockButton = rootView.findViewById(R.id.imageButton_maps_lock);
            lockButton.setOnMapsLockClickListener(listener);

            generalSyncControl = rootView.findViewById(R.id.general_maps_sync_control);
            generalSyncControl.setOnGeneralSyncControlListener(listener);

            scrollbar = rootView.findViewById(R.id.scrollbar_transparency);
            // The transparency bar starts GONE and takes no layout space until
            // setScrollbarVisible(true) is called.
            scrollbar.setVisibility(View.GONE);
        }

        // Bound in both modes, so the full screen and draw methods below work whatever the mode.
        fullScreenControl = rootView.findViewById(R.id.map_view_fullscreen_control);
        fullScreenControl.setOnFullScreenButtonListener(listener);

        drawControl = rootView.findViewById(R.id.map_view_draw_control);
        drawControl.setOnDrawButtonListener(listener);
    }

    private void onMyLocationClick(View v) {
        listener.onLocationClick();
    }

    private void onCompassClick(View v) {
        listener.onCompassButtonClick();
    }

    public DrawControlView getDrawControl() {
        return drawControl;
    }

    public MapsGeneralSyncControlView getGeneralSyncControl() {
        return generalSyncControl;
    }

    /**
     * Returns the seekbar's current progress, so it only works in single-map mode, where the
     * scrollbar is bound.
     */
    public int getTransparency() {
        return scrollbar.getProgress();
    }

    public boolean isDrawEnabled() {
        return drawControl.isDrawing();
    }

    public boolean isFullScreenSelected() {
        return fullScreenControl.isFullScreen();
    }

    public boolean isLockSelected() {
        return lockButton.isLocked();
    }

    /**
     * Simulates a tap on the lock button through View.performClick and returns its result.
     */
    public boolean clickLock() {
        return lockButton.performClick();
    }

    /**
     * Has no effect outside two-map mode; the three sync controls take the same action code (0, 1
     * or 2 in ZoomSyncControlView) so their icons stay matched.
     */
    public void setActionView(int actionType) {
        if (mode == TWO_MAPS_VIEW) {
            zoomSyncControl.setActionView(actionType);
            compassSyncControl.setActionView(actionType);
            locationSyncControl.setActionView(actionType);
        }
    }

    public void setDrawMode(int mode) {
        drawControl.setMode(mode);
    }

    public void setFullScreenMode(int mode) {
        fullScreenControl.setMode(mode);
    }

    public void setTransparencyListener(SeekBar.OnSeekBarChangeListener listener) {
        scrollbar.setOnSeekBarChangeListener(listener);
    }

    public void setGeneralCheckboxes(boolean syncLocation, boolean syncZoom, boolean syncBearing, boolean syncTilt) {
        // Passed as "true"/"false" strings in the order location, zoom, bearing, tilt.
        generalSyncControl.setCheckboxes(new String[]{String.valueOf(syncLocation),
                String.valueOf(syncZoom), String.valueOf(syncBearing), String.valueOf(syncTilt)});
    }

    public void setTransparency(int transparency) {
        scrollbar.setProgress(transparency);
    }

    /**
     * In two-map mode the index picks the selected entry; otherwise index 0 locks the maps and any
     * other index unlocks them, e.g. setSelected(0) calls setLocked(true) and setSelected(1) calls
     * setLocked(false).
     */
    public void setSelected(int index) {
        if (mode == TWO_MAPS_VIEW)
            selectControl.setWhichSelected(index);
        else
            this.lockButton.setLocked(index == 0);
    }

    /**
     * Uses INVISIBLE rather than GONE so the layout keeps its space; it touches single-map widgets
     * such as zoomControl, so it needs that mode. The scrollbar is left out and has its own
     * method.
     */
    public void setControlsVisible(boolean visible) {
        generalSyncControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        lockButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        zoomControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        compassButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        myLocationButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        fullScreenControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        drawControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setScrollbarVisible(boolean visible) {
        // Uses GONE, unlike setControlsVisible, so a hidden bar frees its layout space.
        scrollbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins every control's callback interface so that one object can be handed to all controls in
     * either mode.
     */
    public interface LockToggleListener extends ZoomSyncControlView.OnZoomButtonListener,
            CompassSyncControlView.CompassButtonListener,
            SelectControlView.SelectButtonListener,
            LocationSyncControlView.LocationButtonListener,
            FullScreenControlView.FullScreenButtonListener,
            MapTypeControlView.MapTypeButtonListener,
            DrawControlView.DrawButtonListener,
            MapsLockImageButton.MapsLockListener,
            MapsGeneralSyncControlView.GeneralSyncListener,
            GmapsControlView.GmapsButtonListener {
    }
}
