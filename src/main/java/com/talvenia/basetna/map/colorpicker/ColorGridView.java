/*
 * Builds a four-by-four grid of colour swatches, one ImageView for each entry of
 * ColorPalette.paletteOrder. Each swatch is tinted with its resolved colour and carries that
 * colour int as its tag. A click passes the tag to the listener set through
 * setOnColorPickedListener. setSelectedColor finds a swatch by the same tag and gives it the
 * selected background. ColorPickerDialog sets up both after construction.
 */
package com.talvenia.basetna.map.colorpicker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.talvenia.basetna.ViewIds;

public class ColorGridView extends GridLayout {
    /**
     * Used on all four sides of every swatch, in raw pixels, because setPadding takes pixels.
     */
    private static int swatchPadding = 20;
    private ColorPickerDialog.OnColorPickedListener pickedListener;

    public ColorGridView(final Context context) {
        super(context);
        setColumnCount(4);
        setRowCount(4);
        setAlignmentMode(GridLayout.ALIGN_BOUNDS);

        TypedValue outValue = new TypedValue();
        // Resolved once, and its resource ID is reused as each swatch's touch-feedback background.
        this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        for (int colorResId : ColorPalette.paletteOrder) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(ViewIds.colorSwatch);
            int colorValue = context.getResources().getColor(colorResId);
            // The tag holds the resolved colour, not the resource ID, so both the click handler
            // and setSelectedColor compare colour values.
            imageView.setTag(colorValue);
            imageView.setColorFilter(colorValue);
            imageView.setPadding(swatchPadding,
                    swatchPadding,
                    swatchPadding,
                    swatchPadding);

            imageView.setBackgroundResource(outValue.resourceId);
            addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof ImageView) {
                        // Reads the field at click time, so a listener set after construction is
                        // still the one called.
                        pickedListener.onColorPicked((Integer) v.getTag());
                    }
                }
            });
        }
    }

    public void setOnColorPickedListener(ColorPickerDialog.OnColorPickedListener listener) {
        this.pickedListener = listener;
    }

    public void setSelectedColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first swatch whose colour equals the argument is marked. With no match
            // nothing changes, and a swatch marked by an earlier call keeps its background.
            if ((Integer) child.getTag() == color) {
                child.setBackgroundResource(ViewIds.colorSwatchSelected);
                break;
            }
        }
    }
}
