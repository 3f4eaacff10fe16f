package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

public class TimeUtils {

    /** Epoch milliseconds of the app's first install, or 0 when the package can't be read. */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** A duration in milliseconds as elapsed-time text, e.g. 5400000 gives "1:30:00". */
    public static String formatDuration(Context context, long duration) {
        return DateUtils.formatElapsedTime(duration / 1000);
    }
}
