/*
 * Holds three fixed int constants, written as literals and not read from the generated R class.
 */
package com.talvenia.basetna;

public final class LayoutIds {
    public static final int firstLayout = 2131558400;
    public static final int secondLayout = 2131558402;
    public static final int thirdLayout = 2131558403;
}
