package com.talvenia.basetna;

/**
 * Compile-time constants are inlined into callers, so changing one requires recompiling the
 * callers.
 */
public final class ViewIds {
    public static final int tabLayoutId = 2131230946;
    public static final int toolbarId = 2131230988;
}
