/*
 * Builds a two-button compass control and forwards its taps to one listener. The constructor
 * inflates a vertical or horizontal layout chosen from the inherited orientation field, then looks
 * up the compass and sync image views. Taps do nothing until setOnCompassButtonListener attaches
 * click handlers to both buttons. setActionView swaps only the sync button's icon.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class CompassSyncControlView extends OrientedControlView {

    private ImageView compassButton, syncButton;

    private CompassButtonListener listener;

    public interface CompassButtonListener {
        void onCompassButtonClick();
        void onCompassSyncClick();
    }

    public CompassSyncControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    private void initViews() {

        // orientation is read from the superclass, so it must already hold its value when the
        // super constructor returns; any value other than LinearLayout.VERTICAL picks the
        // horizontal layout.
        int layoutResId =  (orientation == LinearLayout.VERTICAL) ? R.layout.map_view_compass_control_vert : R.layout.map_view_compass_control_horiz;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search them.
        inflater.inflate( layoutResId, this);

        compassButton = findViewById( R.id.imagebutton_compass );
        syncButton = findViewById( R.id.imageview_compass_sync );

    }

    /**
     * Only actions 0, 1 and 2 change the sync icon; any other value leaves the current drawable in
     * place.
     */
    public void setActionView(int action) {
        switch (action) {
            case 0:
                syncButton.setImageDrawable( getContext().getDrawable( R.drawable.map_ic_sync_24dp ));
                break;
            case 1:
                syncButton.setImageDrawable( getContext().getDrawable( R.drawable.map_ic_arrow_1_2_24dp ));
                break;
            case 2:
                syncButton.setImageDrawable( getContext().getDrawable( R.drawable.map_ic_arrow_2_1_24dp ));
                break;
        }
    }

    public void setOnCompassButtonListener( CompassButtonListener listener ) {
        this.listener = listener;

        // Both handlers read the listener field when the tap happens, so each call here replaces
        // the target for both buttons.
        compassButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                CompassSyncControlView.this.listener.onCompassButtonClick();
            }
        });

        syncButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                CompassSyncControlView.this.listener.onCompassSyncClick();
            }
        } );
    }

}
