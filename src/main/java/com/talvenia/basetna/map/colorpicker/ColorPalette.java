/*
 * Holds the fourteen swatch colour resources, the order in which the picker grid shows them, and a
 * fill alpha value.
 */
package com.talvenia.basetna.map.colorpicker;

import com.talvenia.basetna.ColorRes;

public class ColorPalette {

    /**
     * Must stay above paletteOrder, because static fields initialise in text order and
     * paletteOrder reads this array, which would still be null if the two were swapped.
     * paletteOrder uses each index from 0 to 13 exactly once, so the four-column grid fills rows
     * of 4, 4, 4 and 2.
     */
    public static int[] colorResIds = {
            ColorRes.swatchColor1,
            ColorRes.swatchColor2,
            ColorRes.swatchColor3,
            ColorRes.swatchColor4,
            ColorRes.swatchColor5,
            ColorRes.swatchColor6,
            ColorRes.swatchColor7,
            ColorRes.swatchColor8,
            ColorRes.swatchColor9,
            ColorRes.swatchColor10,
            ColorRes.swatchColor11,
            ColorRes.swatchColor12,
            ColorRes.swatchColor13,
            ColorRes.swatchColor14,
    };

    // Order in which the colours are laid out in the picker grid
    public static int[] paletteOrder = {
            colorResIds[0],
            colorResIds[13],
            colorResIds[6],
            colorResIds[4],
            colorResIds[7],
            colorResIds[2],
            colorResIds[3],
            colorResIds[8],
            colorResIds[11],
            colorResIds[1],
            colorResIds[9],
            colorResIds[10],
            colorResIds[12],
            colorResIds[5],
    };

    static public int fillAlpha = 50;
}
