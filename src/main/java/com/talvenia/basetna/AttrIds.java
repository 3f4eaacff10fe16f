/*
 * Groups two fixed int constants so other code can use them by name.
 */
package com.talvenia.basetna;

public final class AttrIds {
    public static final int infoWindowShow = 2130771980;
    public static final int infoWindowHide = 2130771981;
}
