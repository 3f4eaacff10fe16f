/*
 * Builds a colour picker alert dialog around a ColorGridView. The constructor creates the padded
 * wrapper, adds the grid, sets the title, cancel button and view, and then creates the dialog
 * itself. Picking a swatch passes the colour to the caller's listener and dismisses that dialog.
 * show() displays that same created instance instead of building a new one.
 */
package com.talvenia.basetna.map.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.talvenia.basetna.DrawableIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.ThemeIds;

public class ColorPickerDialog extends AlertDialog.Builder {

    public interface OnColorPickedListener {
        void onColorPicked(int pickedColor);
    }

    private OnColorPickedListener pickedListener;
    private final AlertDialog dialog;

    public ColorPickerDialog(Context context, final OnColorPickedListener listener, final int selectedColor) {
        super(context, ThemeIds.alertDialogTheme);

        this.pickedListener = listener;

        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The same pixel padding goes on every side of the wrapper, which also centres the grid.
        int padding = this.getContext().getResources().getDimensionPixelSize(DrawableIds.colorPickerPadding);
        wrapper.setPadding(padding, padding, padding, padding);
        wrapper.setLayoutParams(wrapperParams);

        final ColorGridView colorGridView = new ColorGridView(this.getContext());
        wrapper.addView(colorGridView);

        // The view, cancel button and title must be set before create() below, because the created
        // dialog is built from the builder's settings at that moment.
        this.setView(wrapper);
        this.setCancelable(true);
        this.setNegativeButton(StringIds.cancel,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        this.setTitle(StringIds.pickColorTitle);

        // The stored dialog is the one the swatch listener dismisses and the one show() shows, so
        // both act on the same instance.
        dialog = create();
        colorGridView.setOnColorPickedListener(new OnColorPickedListener() {
            @Override
            public void onColorPicked(int pickedColor) {
                // The caller's listener runs before dismissal, so it gets the colour while the
                // dialog is still showing.
                pickedListener.onColorPicked(pickedColor);
                dialog.dismiss();
            }
        });

        // Runs last, once the grid's children exist. A colour that is not in the palette leaves no
        // swatch marked.
        colorGridView.setSelectedColor(selectedColor);
    }

    @Override
    public AlertDialog show() {
        dialog.show();
        return dialog;
    }
}
