/*
 * Tells the shared splash screen to continue to the two-maps drawer activity.
 */
package com.talvenia.twomaps;

import com.talvenia.basetna.map.SplashActivity;

public class SplashAppActivity extends SplashActivity
{
    @Override
    public Class getNextActivity()
    {
        return MainTwoMapsDrawerActivity.class ;
    }



}
