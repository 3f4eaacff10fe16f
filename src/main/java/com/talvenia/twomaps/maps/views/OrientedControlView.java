/*
 * Base for control strips that reads an orientation from XML attributes in its constructor, so
 * that subclass constructors can choose a layout once super returns.
 */
package com.talvenia.twomaps.maps.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvenia.twomaps.ResourceIds;

public abstract class OrientedControlView extends LinearLayout {

    /**
     * Subclasses read this after the super constructor to choose between their vertical and
     * horizontal layouts.
     */
    public int orientation = HORIZONTAL;

    public OrientedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.CONTROLS_ORIENTATION, 0, 0);

        // read the orientation attribute (0 = horizontal, 1 = vertical)
        try {
            // Index 0 is the first attribute in ResourceIds.CONTROLS_ORIENTATION; if the attribute
            // is absent, the value falls back to HORIZONTAL.
            orientation = typedArray.getInt(0, HORIZONTAL);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading fails.
            typedArray.recycle();
        }
    }
}
