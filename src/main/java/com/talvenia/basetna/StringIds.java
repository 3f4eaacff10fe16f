package com.talvenia.basetna;

/**
 * Compile-time constants are inlined into callers, so changing one requires recompiling the
 * callers.
 */
public final class StringIds {
    public static final int firstString = 2131034118;

    public static final int encodeErrorDialogTitle = 2131034121;
}
