/*
 * Provides a sync button with a collapsible row of four checkboxes choosing which of location,
 * zoom, bearing and tilt a sync includes. A long press expands the row, and a tap asks the
 * listener whether a sync is allowed and, if so, passes the four checkbox states and collapses the
 * row. Every checkbox change reports all four states as one comma-separated string, which
 * setCheckboxes can read back. The checkboxes report changes from construction, but the sync
 * button is wired only by setOnGeneralSyncControlListener.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class MapsGeneralSyncControlView extends LinearLayout {

    private ImageView syncButton;
    private CheckBox locationCheckBox;
    private CheckBox zoomCheckBox;
    private CheckBox bearingCheckBox;
    private CheckBox tiltCheckBox;

    private LinearLayout checkboxesLayout;

    private GeneralSyncListener listener;

    /**
     * 0 collapsed and 1 expanded; it changes only through setMode.
     */
    private int expanded;

    public interface GeneralSyncListener {
        void onExpandRequested();
        boolean canSyncNow();
        void onSyncRequested( boolean location, boolean zoom, boolean bearing, boolean tilt );

        void onCheckboxesChanged( String checkboxes );
    }

    public MapsGeneralSyncControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.map_view_general_sync_control, this);

        syncButton = findViewById(R.id.imageview_sync);

        locationCheckBox = findViewById(R.id.sync_location_cb);
        zoomCheckBox = findViewById(R.id.sync_zoom_cb);
        bearingCheckBox = findViewById(R.id.sync_bearing_cb);
        tiltCheckBox = findViewById(R.id.sync_tilt_cb);

        checkboxesLayout = findViewById(R.id.ll_sync_checkboxs);

        // One shared listener serves all four boxes, since each change reports the full set rather
        // than the box that changed.
        CompoundButton.OnCheckedChangeListener checkedListener = (buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked);

        locationCheckBox.setOnCheckedChangeListener(checkedListener);
        zoomCheckBox.setOnCheckedChangeListener(checkedListener);
        bearingCheckBox.setOnCheckedChangeListener(checkedListener);
        tiltCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends the whole state, e.g. "true,false,true,false", whichever box changed.
        listener.onCheckboxesChanged( getCheckboxesAsString() );
    }

    /**
     * A sync is requested only when canSyncNow() returns true. After the request the checkbox row
     * collapses.
     */
    private void onSyncClick( View v ) {

        if( listener.canSyncNow() ) {
            listener.onSyncRequested(isLocationChecked(), isZoomChecked(), isBearingChecked(), isTiltChecked());

            // When canSyncNow returns false nothing is requested and the row keeps its visibility.
            setMode(0);
        }
    }

    private boolean onSyncLongClick( View v ) {
        listener.onExpandRequested();

        // Expansion happens after the listener is notified, so isExpanded still returns the old
        // value inside onExpandRequested.
        setMode(1);

        // Returning true consumes the long press, so the click handler does not also run and start
        // a sync.
        return true;
    }

    private void setActionView(int mode) {
        switch (mode) {

            case 0:
                checkboxesLayout.setVisibility( GONE );
                break;
            case 1:
                checkboxesLayout.setVisibility(VISIBLE);
                break;
        }
    }

    private void setMode(int mode) {
        this.expanded = mode;
        setActionView( mode );
    }

    public boolean isExpanded() {
        return expanded == 1;
    }

    public boolean isBearingChecked() {
        return bearingCheckBox.isChecked();
    }

    public boolean isLocationChecked() {
        return locationCheckBox.isChecked();
    }

    public boolean isTiltChecked() {
        return tiltCheckBox.isChecked();
    }

    public boolean isZoomChecked() {
        return zoomCheckBox.isChecked();
    }

    public String getCheckboxesAsString() {
        // The order is location, zoom, bearing, tilt, each as the text of a boolean, e.g.
        // "true,true,false,false".
        return isLocationChecked() + "," + isZoomChecked() + "," + isBearingChecked() + "," + isTiltChecked();
    }

    public void setExpanded( boolean value ) {
        // Changes only the row's visibility; the listener is not notified.
        setMode( value ? 1 : 0 );
    }

    /**
     * Expects at least four entries in the order of getCheckboxesAsString, so splitting that
     * string on commas gives valid input. Boolean.parseBoolean accepts "true" in any letter case
     * and reads anything else as false. Each box whose state changes fires the checked listener
     * and so onCheckboxesChanged.
     */
    public void setCheckboxes( String[] checkboxes ) {

        locationCheckBox.setChecked(Boolean.parseBoolean(checkboxes[0]));
        zoomCheckBox.setChecked(Boolean.parseBoolean(checkboxes[1]));
        bearingCheckBox.setChecked(Boolean.parseBoolean(checkboxes[2]));
        tiltCheckBox.setChecked(Boolean.parseBoolean(checkboxes[3]));
    }

    public void setOnGeneralSyncControlListener( GeneralSyncListener listener ) {
        this.listener = listener;

        syncButton.setOnClickListener( this::onSyncClick );
        syncButton.setOnLongClickListener( this::onSyncLongClick );
    }

}
