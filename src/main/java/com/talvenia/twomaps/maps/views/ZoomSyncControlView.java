/*
 * Compound control with zoom-in, zoom-out and action image buttons, inflated from a vertical or
 * horizontal layout according to the orientation the superclass read. setOnZoomButtonListener
 * wires all three buttons to one listener, and setActionView swaps the action button's icon.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class ZoomSyncControlView extends OrientedControlView {
    private ImageView moreButton;
    private ImageView minusButton;
    private ImageView actionButton;
    private OnZoomButtonListener listener;

    public ZoomSyncControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so that the orientation attribute has already been read when the layout
        // is chosen.
        inflateViews();
    }

    private void inflateViews() {
        int resId = orientation == LinearLayout.VERTICAL ? R.layout.map_view_zoom_control_vert : R.layout.map_view_zoom_control_horiz;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout's children here, which lets the
        // findViewById calls below locate the buttons.
        inflater.inflate(resId, this);
        moreButton = findViewById(R.id.imageview_zoom_more);
        minusButton = findViewById(R.id.imageview_zoom_minus);
        actionButton = findViewById(R.id.imageview_zoom_action);
    }

    /**
     * Code 0 shows the sync icon, 1 the arrow_1_2 icon and 2 the arrow_2_1 icon; any other value
     * leaves the current icon unchanged.
     */
    public void setActionView(int action) {
        switch (action) {
            case 0:
                actionButton.setImageDrawable(getContext().getDrawable(R.drawable.map_ic_sync_24dp));
                break;
            case 1:
                actionButton.setImageDrawable(getContext().getDrawable(R.drawable.map_ic_arrow_1_2_24dp));
                break;
            case 2:
                actionButton.setImageDrawable(getContext().getDrawable(R.drawable.map_ic_arrow_2_1_24dp));
                break;
        }
    }

    /**
     * The handlers read the listener field when a click happens, so a later call redirects all
     * three buttons; the buttons have no click handlers until this is called.
     */
    public void setOnZoomButtonListener(OnZoomButtonListener listener) {
        this.listener = listener;
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomSyncControlView.this.listener.onZoomIn();
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomSyncControlView.this.listener.onZoomOut();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomSyncControlView.this.listener.onActionClick();
            }
        });
    }

    /**
     * Callback set for the three buttons: plus maps to onZoomIn, minus to onZoomOut and the action
     * button to onActionClick.
     */
    public interface OnZoomButtonListener {
        void onZoomIn();

        void onActionClick();

        void onZoomOut();
    }
}
