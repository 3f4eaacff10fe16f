package com.talvenia.basetna.distance;

/**
 * Has no fields; its one method fails on every call.
 */
public class DistanceStub {
    // Always throws a NullPointerException.
    public void fail() {
        throw null;
    }
}
