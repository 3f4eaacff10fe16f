/*
 * Counts the TapTargetView hints on the main screen's decor view across three starts. Each start
 * pauses and stops the screen so the next one sees what it saved. The discovery flag for "main" is
 * then reset and the show-hints preference turned off, to check that the preference alone keeps
 * hints away.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import app.permissions.PreferencesWrapper;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.talvenia.basetna.DiscoveryHelper;
import com.talvenia.basetna.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    /** Starts the app as MainScreen does but leaves its hints up; returns how many show, and leaves the screen. */
    private static int hintsOnStart() {
        SplashAppActivity splash = Robolectric.buildActivity(SplashAppActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainScreen.idle(2000);
        // The main screen is built from whatever intent the splash started first.
        ActivityController<MainTwoMapsDrawerActivity> main = Robolectric.buildActivity(MainTwoMapsDrawerActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        MainScreen.idle(1000);
        ViewGroup decor = (ViewGroup) main.get().getWindow().getDecorView();
        int hints = 0;
        // Each hint is a TapTargetView added straight to the decor view, so direct children are
        // enough.
        for (int i = 0; i < decor.getChildCount(); i++) {
            hints += decor.getChildAt(i) instanceof TapTargetView ? 1 : 0;
        }
        // Pausing and stopping lets the screen record the shown hints before the next start.
        main.pause().stop();
        return hints;
    }

    /** A20: the first start points out the controls once; later starts, or hints turned off, show none. */
    @Test
    public void hintsShowOnceOnFirstUse() {
        assertEquals(1, hintsOnStart());
        // The second start shows nothing, because the first has already marked discovery as done.
        assertEquals(0, hintsOnStart());
        // Resets the discovery flag so that only the preference can keep hints away.
        DiscoveryHelper.setDiscoveryExecuted("main", false);
        PreferencesWrapper.getInstance().putBoolean(RuntimeEnvironment.getApplication().getString(StringIds.prefKeyShowHints), false);
        assertEquals(0, hintsOnStart());
    }
}
