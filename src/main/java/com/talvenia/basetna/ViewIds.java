/*
 * Holds two fixed int constants, colorSwatchSelected and colorSwatch, as literal values.
 */
package com.talvenia.basetna;

public final class ViewIds {
    public static final int colorSwatchSelected = 2131230946;
    public static final int colorSwatch = 2131230988;
}
