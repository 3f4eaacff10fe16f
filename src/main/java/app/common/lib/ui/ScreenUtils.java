package app.common.lib.ui;

import android.app.Activity;
import android.util.TypedValue;

public class ScreenUtils {

    /** Height of the display in pixels. */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The theme's action bar height in pixels, or 0 when the theme sets none. */
    public static int getActionBarHeight(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
