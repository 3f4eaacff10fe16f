/*
 * Holds a single fixed int constant, mapTypeNames, written as a literal value.
 */
package com.talvenia.basetna;

public final class MenuIds {
    public static final int mapTypeNames = 2130903041;
}
