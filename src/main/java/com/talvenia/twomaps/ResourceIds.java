package com.talvenia.twomaps;

/**
 * Resource id array of this app.
 */
public final class ResourceIds
{

    /**
     * A single raw integer id rather than a named resource constant.
     */
    public static final int[] CONTROLS_ORIENTATION =
            {
                    2130969028
            };

}
