/*
 * Builds a two-button location control and forwards its taps to one listener. The constructor
 * inflates a vertical or horizontal layout chosen from the inherited orientation field and looks
 * up the location and sync image views. Taps do nothing until setOnLocationButtonListener attaches
 * handlers to both buttons. setActionView changes only the sync button's icon.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class LocationSyncControlView extends OrientedControlView {

    private ImageView locationButton, locationSyncButton;

    private LocationButtonListener listener;

    public interface LocationButtonListener {
        void onLocationClick();
        void onLocationSyncClick();
    }

    public LocationSyncControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    private void initViews() {

        // orientation comes from the superclass and must be set by the time its constructor
        // returns; any value other than LinearLayout.VERTICAL selects the horizontal layout.
        int layoutResId =  (orientation == LinearLayout.VERTICAL) ? R.layout.map_view_location_control_vert : R.layout.map_view_location_control_horiz;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root the children are attached directly, which lets the findViewById
        // calls below find both buttons.
        inflater.inflate( layoutResId, this);

        locationButton = findViewById( R.id.imageview_location );
        locationSyncButton = findViewById( R.id.imageview_location_sync );

    }

    /**
     * Actions 0, 1 and 2 each pick a sync icon; any other value leaves the current one shown.
     */
    public void setActionView(int action) {
        switch (action) {
            case 0:
                locationSyncButton.setImageDrawable( getContext().getDrawable( R.drawable.map_ic_sync_24dp ));
                break;
            case 1:
                locationSyncButton.setImageDrawable( getContext().getDrawable( R.drawable.map_ic_arrow_1_2_24dp ));
                break;
            case 2:
                locationSyncButton.setImageDrawable( getContext().getDrawable( R.drawable.map_ic_arrow_2_1_24dp ));
                break;
        }
    }

    public void setOnLocationButtonListener( LocationButtonListener listener ) {
        this.listener = listener;

        // Both handlers read the listener field when tapped, so calling this again redirects both
        // buttons.
        locationButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationSyncControlView.this.listener.onLocationClick();
            }
        });

        locationSyncButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationSyncControlView.this.listener.onLocationSyncClick();
            }
        } );
    }

}
