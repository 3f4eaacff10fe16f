/*
 * Builds MarkerIconView icons in a set-up AppCompatActivity and checks, through child views found
 * by ViewResIds ids, the circle's fill colour, the letter label and the border tint. Each icon is
 * built fresh from its constructor arguments and only read afterwards. The order of constructions
 * matters only for the check that one icon's tint doesn't carry over to the next untinted one.
 */
package com.talvenia.basetna.tnamap.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.basetna.R;
import com.talvenia.basetna.ViewResIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerIconViewTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity to
     * inflate icons in.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Reads the fill of the marker_background child. The cast fails with ClassCastException if
     * that background isn't a GradientDrawable, and the colour is the ColorStateList's default
     * one.
     */
    private static int circleColor(View icon) {
        return ((GradientDrawable) icon.findViewById(ViewResIds.marker_background).getBackground()).getColor().getDefaultColor();
    }

    /** L12: a plain marker is a circle in its tint; a lettered one shows its letter and a border when selected. */
    @Test
    public void iconShowsTintLetterAndSelection() {
        // The layout's own marker colour: a tint argument of 0 is expected to leave it in place.
        int own = activity.getColor(R.color.marker);
        assertEquals(own, circleColor(new MarkerIconView(activity, 0, false, -1, false)));
        assertEquals(Color.GREEN, circleColor(new MarkerIconView(activity, Color.GREEN, false, -1, false)));
        // A tint colours its own marker only: the next untinted one keeps the layout's colour.
        assertEquals(own, circleColor(new MarkerIconView(activity, 0, false, -1, false)));
        // Setting the last flag without a letter still leaves the circle in the layout's colour.
        assertEquals(own, circleColor(new MarkerIconView(activity, 0, false, -1, true)));

        MarkerIconView lettered = new MarkerIconView(activity, Color.RED, true, 2, true);
        TextView letter = lettered.findViewById(ViewResIds.title);
        // Index 2 gives "C", so letters count from A at index 0.
        assertEquals("C", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // The last constructor flag set to true makes the border tint white.
        assertEquals(Color.WHITE, lettered.findViewById(ViewResIds.marker_border).getBackgroundTintList().getDefaultColor());

        MarkerIconView searched = new MarkerIconView(activity, Color.RED, true, -1, false);
        // An index of -1 hides the letter label with GONE, not INVISIBLE, even when the lettered
        // flag is set.
        assertEquals(View.GONE, searched.findViewById(ViewResIds.title).getVisibility());
        assertEquals(Color.TRANSPARENT, searched.findViewById(ViewResIds.marker_border).getBackgroundTintList().getDefaultColor());
    }
}
