package common.ui.view.util;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    /** The activity's content view, a parent snackbars can attach to. */
    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
