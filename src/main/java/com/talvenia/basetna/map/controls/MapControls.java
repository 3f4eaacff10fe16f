/*
 * Finds the zoom control, locate button, center view and overlay view in the activity, and
 * forwards their clicks to one MapControlsListener. The views are bound in the constructor, so the
 * activity's layout must already be set. The listener arrives later through setListener and must
 * be set before the first click, because the handlers call it without a null check.
 */
package com.talvenia.basetna.map.controls;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.tnamap.views.ZoomControlView;

public class MapControls {
    public ZoomControlView zoomControl;
    public ImageButton locateButton;
    public View overlayView;
    public View centerView;

    protected AppCompatActivity activity;
    protected MapControlsListener listener;

    public MapControls(AppCompatActivity activity) {
        this.activity = activity;
        bindViews();
    }

    public void bindViews() {
        locateButton = activity.findViewById(ViewResIds.locateButton);
        zoomControl = activity.findViewById(ViewResIds.zoomControl);
        centerView = activity.findViewById(ViewResIds.centerView);
        overlayView = activity.findViewById(ViewResIds.overlayView);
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
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLocateClick();
            }
        });
        // Only centerView is optional; the layout must contain zoomControl and locateButton for
        // the listener setup above.
        if (centerView != null) {
            centerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the center view is reported as a compass click.
                    listener.onCompassClick();
                }
            });
        }
    }

    public void setListener(MapControlsListener controlsListener) {
        this.listener = controlsListener;
    }

}
