/*
 * Shows a single button whose icon is applied through MapUtils.setMapsIcon and whose taps go to a
 * GmapsButtonListener. The layout is inflated and the icon applied once in the constructor; taps
 * do nothing until setOnGmapsButtonListener attaches the click handler.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.twomaps.R;

public class GmapsControlView extends LinearLayout {

    private ImageView gmapsButton;

    private GmapsButtonListener listener;

    public interface GmapsButtonListener {
        void onGmapsClick();
    }

    public GmapsControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.map_view_gmaps_control, this);

        gmapsButton = findViewById( R.id.imageview_gmaps );

        // Runs only at construction with the constructor's context; nothing here applies the icon
        // again later.
        MapUtils.setMapsIcon( context, gmapsButton );
    }



    public void setOnGmapsButtonListener(GmapsButtonListener listener ) {
        this.listener = listener;

        gmapsButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from the field when the tap happens, so the most recent
                // listener receives it.
                GmapsControlView.this.listener.onGmapsClick();
            }
        });
    }

}
