/*
 * Holds one fixed int constant, colorPickerPadding, written as a literal and not taken from R.
 */
package com.talvenia.basetna;

public final class DrawableIds {
    public static final int colorPickerPadding = 2131165264;
}
