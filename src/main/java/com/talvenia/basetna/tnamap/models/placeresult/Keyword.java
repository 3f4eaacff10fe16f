/*
 * Holds a single integer rank that a PlaceResult can carry.
 */
package com.talvenia.basetna.tnamap.models.placeresult;

public class Keyword {
    
    public int rank;
    
}
