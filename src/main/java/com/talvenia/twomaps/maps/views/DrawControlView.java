/*
 * Presents a drawing toolbar whose main button toggles drawing on and off, with sub-tools for
 * colour, free line and free shape. The layout is picked from App.getMapCount(), and the view
 * starts in mode 0 with the sub-tools and options panels hidden. Clicks are wired only by
 * setOnDrawButtonListener. The toggle click reports the requested mode but leaves mode unchanged,
 * so the icon and panels follow only once setMode is called. The free line and free shape clicks
 * report the choice, hide the options panel and update the poly-mode icon through setDrawType.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.talvenia.twomaps.App;
import com.talvenia.twomaps.R;

public class DrawControlView extends LinearLayout {

    private ImageView drawButton;
    private View subtoolsLayout, optionsLayout;
    private AppCompatImageButton colorButton;
    private View freeLineButton, freeShapeButton;

    private AppCompatImageButton polyModeButton;

    private DrawButtonListener listener;

    /**
     * 0 means not drawing and 1 drawing; isDrawing and the toggle click both read it.
     */
    private int mode;

    public interface DrawButtonListener {
        void onModeChanged(int mode);

        void onColorPick();

        void onFreeLineSelected();

        void onFreeShapeSelected();
    }

    public DrawControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Exactly one map uses map_view_draw_control; any other count uses the _v2 layout.
        inflater.inflate(App.getMapCount() == 1 ? R.layout.map_view_draw_control : R.layout.map_view_draw_control_v2, this);

        drawButton = findViewById(R.id.imageview_draw);
        subtoolsLayout = findViewById(R.id.layout_draw_subtools);
        optionsLayout = findViewById(R.id.layout_draw_options);
        colorButton = findViewById(R.id.imageview_draw_color);
        freeLineButton = findViewById(R.id.imageview_draw_tool_freeline);
        freeShapeButton = findViewById(R.id.imageview_draw_tool_freeshape);
        polyModeButton = findViewById(R.id.imageview_draw_polymode);

        // Sets the initial icon and hides both panels before any listener is attached.
        setMode(0);
    }

    private void onColorClick(View v)
    {
        listener.onColorPick();
    }

    private void onDrawToggleClick( View v ) {
        // Example: with mode 1 the listener receives 0. mode itself is not changed here, so the
        // icon stays as it is until setMode runs.
        listener.onModeChanged(mode == 0 ? 1 : 0);
    }

    private void onFreeLineClick(View v) {

        listener.onFreeLineSelected();

        optionsLayout.setVisibility(GONE);

        // Draw type 0 shows the free line icon on the poly-mode button.
        setDrawType(0);
    }

    private void onFreeShapeClick(View v) {

        listener.onFreeShapeSelected();

        optionsLayout.setVisibility(GONE);

        // Any draw type other than 0 shows the free shape icon, so 1 here selects it.
        setDrawType(1);
    }

    private void onPolyModeClick(View v ) {
        // Only GONE counts as hidden, so an INVISIBLE panel is set to GONE rather than shown.
        optionsLayout.setVisibility(optionsLayout.getVisibility() == GONE ? VISIBLE : GONE );
    }

    private void setActionView(int mode) {
        switch (mode) {
            case 0:
                drawButton.setImageDrawable( getContext().getDrawable(R.drawable.map_ic_draw_24dp ));
                subtoolsLayout.setVisibility(GONE);
                optionsLayout.setVisibility(GONE);
                break;
            case 1:
                drawButton.setImageDrawable( getContext().getDrawable(R.drawable.map_ic_layers_stop_drawing_24dp ));
                // Sub-tools are shown only with exactly two maps; with any other count they keep
                // their current visibility, and mode 1 never touches the options panel.
                if (App.getMapCount() == 2) {
                    subtoolsLayout.setVisibility(VISIBLE);
                }
                break;
        }
    }

    public boolean isDrawing() {
        return mode == 1;
    }

    public void setDrawColorToolTint( int color )
    {
        colorButton.setColorFilter( color );
    }

    public void setDrawType(int drawType) {
        polyModeButton.setImageResource( drawType == 0 ? R.drawable.map_ic_draw_free_line : R.drawable.map_ic_draw_free_shape );
    }

    public void setMode(int mode ) {
        this.mode = mode;
        setActionView( mode );
    }

    public void setOnDrawButtonListener( DrawButtonListener listener ) {
        this.listener = listener;

        // The method references bind this view, so every handler reaches the listener through the
        // field set above.
        drawButton.setOnClickListener( this::onDrawToggleClick );
        colorButton.setOnClickListener( this::onColorClick );
        polyModeButton.setOnClickListener( this::onPolyModeClick );
        freeLineButton.setOnClickListener( this::onFreeLineClick );
        freeShapeButton.setOnClickListener( this::onFreeShapeClick );
    }

}
