/*
 * Condition names that PurchaseManager matches through each constant's toString().
 */
package com.talvenia.twomaps.billing;

public enum Restriction {
    NumSavedMaps,
    ConditionA
}
