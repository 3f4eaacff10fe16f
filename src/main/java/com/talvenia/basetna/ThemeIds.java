/*
 * Holds one fixed int constant, alertDialogTheme, written as a literal.
 */
package com.talvenia.basetna;

public final class ThemeIds {
    public static final int alertDialogTheme = 2131886601;
}
