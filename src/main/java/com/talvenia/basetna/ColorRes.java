/*
 * Copies colour resource ids from R.color into named constants, so library code reaches them
 * through one class. Each field only holds the id; the colour is resolved later through a
 * context's resources.
 */
package com.talvenia.basetna;

/**
 * Colour resources of the library, from the app's R.
 */
public final class ColorRes {
    /**
     * The field names do not always match the resource names, for example customPlaceColor points
     * at custom_place.
     */
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int customPlaceColor = R.color.custom_place;
    public static final int rating_empty = R.color.rating_empty;
    public static final int rating_filled = R.color.rating_filled;
    public static final int status_disabled = R.color.status_disabled;
    public static final int status_enabled = R.color.status_enabled;
    /**
     * The fourteen swatch colours are separate fields numbered 1 to 14, with no array of them.
     * Code that picks a swatch by index has to map that index to these fields itself.
     */
    public static final int swatchColor1 = R.color.swatch_1;
    public static final int swatchColor2 = R.color.swatch_2;
    public static final int swatchColor3 = R.color.swatch_3;
    public static final int swatchColor4 = R.color.swatch_4;
    public static final int swatchColor5 = R.color.swatch_5;
    public static final int swatchColor6 = R.color.swatch_6;
    public static final int swatchColor7 = R.color.swatch_7;
    public static final int swatchColor8 = R.color.swatch_8;
    public static final int swatchColor9 = R.color.swatch_9;
    public static final int swatchColor10 = R.color.swatch_10;
    public static final int swatchColor11 = R.color.swatch_11;
    public static final int swatchColor12 = R.color.swatch_12;
    public static final int swatchColor13 = R.color.swatch_13;
    public static final int swatchColor14 = R.color.swatch_14;
}
