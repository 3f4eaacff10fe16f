/*
 * Shows zoom-in and zoom-out buttons inflated from the zoom_control layout and forwards their
 * clicks to a single ZoomButtonListener.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.ViewResIds;

public class ZoomControlView extends LinearLayout {

    private ImageView zoomInView, zoomOutView;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private ZoomButtonListener listener;

    private void initViews() {

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResIds.zoom_control, this);

        zoomInView = findViewById(ViewResIds.zoom_in);
        zoomOutView = findViewById(ViewResIds.zoom_out);
    }

    /**
     * Click handlers are attached only here, so the buttons do nothing before this call. The
     * handlers read the listener field at click time, so calling this again switches them to the
     * new listener.
     */
    public void setOnZoomButtonListener(ZoomButtonListener zoomListener) {
        this.listener = zoomListener;

        zoomInView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZoomIn();
            }
        });

        zoomOutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onZoomOut();
            }
        });
    }

    public interface ZoomButtonListener {
        void onZoomIn();

        void onZoomOut();
    }
}
