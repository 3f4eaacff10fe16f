/*
 * Holds a single button that toggles between normal and full-screen modes, tracking the state in
 * mode (0 normal, 1 full screen) and swapping the icon to match. The layout depends on
 * App.getMapCount(), the view starts in mode 0, and clicks are wired only after
 * setOnFullScreenButtonListener. A click both reports the new mode to the listener and applies it
 * to the view.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvenia.twomaps.App;
import com.talvenia.twomaps.R;

public class FullScreenControlView extends LinearLayout {

    private ImageView fullScreenButton;

    private FullScreenButtonListener listener;

    private int mode;

    public interface FullScreenButtonListener {
        void onFullScreenModeChanged(int mode);
    }

    public FullScreenControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(App.getMapCount() == 1 ? R.layout.map_view_fullscreen_control : R.layout.map_view_fullscreen_control_v2, this);

        fullScreenButton = findViewById(R.id.imageview_fullscreen);

        setMode(0);
    }


    private void onFullScreenClick( View v ) {
        // The listener is told the new mode before the view switches, so during the callback
        // isFullScreen still returns the old state. Example: from mode 0 the listener gets 1, then
        // setMode(1) shows the exit icon.
        listener.onFullScreenModeChanged(mode == 0 ? 1 : 0);
        setMode(mode == 0 ? 1 : 0 );
    }

    private void setActionView(int mode) {
        switch (mode) {
            case 0:
                fullScreenButton.setImageDrawable( getContext().getDrawable(R.drawable.map_ic_fullscreen_24dp ));
                break;
            case 1:
                fullScreenButton.setImageDrawable( getContext().getDrawable(R.drawable.map_ic_fullscreen_exit_24dp ));
                break;
        }
    }

    public boolean isFullScreen() {
        return mode == 1;
    }

    /**
     * Sets the state without notifying the listener; values other than 0 and 1 keep the current
     * icon and make isFullScreen return false.
     */
    public void setMode(int mode ) {
        this.mode = mode;
        setActionView( mode );
    }

    public void setOnFullScreenButtonListener( FullScreenButtonListener listener ) {
        this.listener = listener;

        fullScreenButton.setOnClickListener( this::onFullScreenClick );
    }

}
