/*
 * Shows a single map-type button and forwards its taps to a MapTypeButtonListener. The layout is
 * inflated in the constructor, and the click handler exists only after setOnMapTypeButtonListener
 * has been called.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.R;

public class MapTypeControlView extends LinearLayout {

    private ImageView mapTypeButton;

    private MapTypeButtonListener listener;

    public interface MapTypeButtonListener {
        void onMapTypeClick();
    }

    public MapTypeControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Using this view as root attaches the inflated children, so findViewById below can reach
        // the button.
        inflater.inflate( R.layout.map_view_maptype_control, this);

        mapTypeButton = findViewById( R.id.imageview_maptype );

    }



    public void setOnMapTypeButtonListener(MapTypeButtonListener listener ) {
        this.listener = listener;

        mapTypeButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from the field when the tap happens, so the latest one set
                // receives it.
                MapTypeControlView.this.listener.onMapTypeClick();
            }
        });
    }

}
