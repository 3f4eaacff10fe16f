/* Stand-in for Google Mobile Ads' MobileAds (can't be had here): initialising contacts no ad server. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
