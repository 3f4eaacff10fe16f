/*
 * Decides, from rule sets held in Firebase Remote Config, whether the app is blocked, restricted,
 * may show ads or should offer the rate dialog, and caches three persisted user flags. Each
 * decision fetches its block's rules through TnaCondition.parseConditions, fills every rule's
 * current value via resolveConditionValue and ANDs the checks, returning false for an empty rule
 * set. The blocked, restricted and ad checks first re-mark their stream's time window when it has
 * outlived the first rule's threshold. The pro, rated and declined flags are read lazily from
 * PreferencesWrapper and written through by their setters.
 */
package com.talvenia.basetna.rules;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TimingLogger;

import androidx.appcompat.app.AlertDialog;

import app.launchcount.LaunchCounter;
import app.launchcount.TimeWindowStore;
import app.permissions.PreferencesWrapper;
import app.utils.TimeUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.v.AdHost;

import java.util.ArrayList;

public abstract class ConditionGate {
    public static final String TAG = "a";
    /**
     * Cached copies of persisted preference flags; null means not yet read, and the getters below
     * load them from PreferencesWrapper on first use.
     */
    private static Boolean proVersion = null;
    private static Boolean hasRated = null;
    private static Boolean rateNoThanks = null;


    protected ConditionGate() {
    }

    public static boolean isRateNoThanks() {
        if (rateNoThanks == null) {
            rateNoThanks = PreferencesWrapper.getInstance().getBoolean("pref_rate_no_thanks", false);
        }
        return rateNoThanks;
    }

    /**
     * Builds the rate dialog without showing it. A positive duration selects the timed message,
     * with the formatted duration substituted into the localized format string; zero or a negative
     * duration uses the plain message.
     */
    public static AlertDialog createRateDialog(Context context, final AdHost adHost, long duration) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringIds.DIALOG_TITLE);
        if (duration > 0) {
            int key = StringIds.DIALOG_TIMED_MESSAGE;
            String timeString = TimeUtils.formatDuration(context, duration);
            String message = String.format(context.getString(key), timeString);
            builder.setMessage(message);
        } else {
            builder.setMessage(StringIds.DIALOG_MESSAGE);
        }

        builder.setCancelable(true);
        // The neutral button asks the ad host to refresh purchase state; the positive button has
        // no listener, so it only closes the dialog.
        builder.setNeutralButton(StringIds.DIALOG_ACTION_BUTTON, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               adHost.refreshPurchaseState();
            }
        });
        builder.setPositiveButton(StringIds.DIALOG_DISMISS_BUTTON, null);
        return builder.create();
    }


    public static boolean hasRated() {
        if (ConditionGate.hasRated == null) {

            ConditionGate.hasRated =
                    PreferencesWrapper.getInstance().getBoolean("pref_has_rated", false);
        }
        return ConditionGate.hasRated;
    }

    public static boolean isProVersion() {
        if (ConditionGate.proVersion == null) {
            ConditionGate.proVersion =
                    PreferencesWrapper.getInstance().getBoolean("pref_pro_version", false);
        }
        return ConditionGate.proVersion;
    }

    /**
     * Each setter writes the preference first and then updates the cache, so later getters return
     * the new value without reading storage again.
     */
    public static void setHasRated(boolean hasRated) {
        PreferencesWrapper.getInstance().putBoolean("pref_has_rated", hasRated);
        ConditionGate.hasRated = hasRated;
    }

    public static void setProVersion(boolean proVersion) {
        PreferencesWrapper.getInstance().putBoolean("pref_pro_version", proVersion);
        ConditionGate.proVersion = proVersion;
    }

    public static void setRateNoThanks(boolean rateNoThanks) {
        PreferencesWrapper.getInstance().putBoolean("pref_rate_no_thanks", rateNoThanks);
        ConditionGate.rateNoThanks = rateNoThanks;
    }

    /**
     * Returns whether all conditions of the remote "block" set are met.
     *
     * @return true if the block conditions exist and all pass
     */
    public boolean isBlocked() {
        TnaCondition.ConditionBlock conditionBlock = TnaCondition.ConditionBlock.block;
        ArrayList<TnaCondition> conditions = getConditions(conditionBlock);
        boolean result = conditions.size() > 0;
        // The window is reset before values are resolved, so a TimeFrameCondition in this pass
        // reads the elapsed time after any re-mark.
        resetTimeWindowIfExpired(conditions, conditionBlock.toString());
        for (TnaCondition condition : conditions) {
            if (result) {
                condition.setCurrentValue(resolveConditionValue(condition.name, TnaCondition.ConditionBlock.block.toString()));
                // Once one check fails, the next iteration returns false, so the conditions after
                // it are not evaluated.
                result = condition.check() && result;
            } else {
                return false;
            }
        }

        return result;
    }


    /**
     * Maps a condition name to a measured value: seconds since install, seconds since the stream's
     * window was marked, or the launch count. For example, an install 90,000 ms ago gives 90.
     * Unknown names return -999, which check treats as a failure.
     */
    protected int resolveConditionValue(String lhValue, String stream) {
        if (lhValue.equals(TnaCondition.ConditionType.InstallationElapsedTime.toString())) {
            return (int) ((System.currentTimeMillis() - TimeUtils.getInstallTime(TnaApp.getAppContext())) / 1000);
        } else if (lhValue.equals(TnaCondition.ConditionType.TimeFrameCondition.toString())) {
            return ((int) (TimeWindowStore.getInstance().elapsedSince(stream) / 1000));

        } else if (lhValue.equals(TnaCondition.ConditionType.appLaunches.toString())) {
            return LaunchCounter.get().getCount();
        }

        // the condition type is unknown
        return -999;

    }

    protected ArrayList<TnaCondition> getConditions(TnaCondition.ConditionBlock block) {
        return TnaCondition.parseConditions(FirebaseRemoteConfig.getInstance().getString(TnaApp.getAppContext().getString(StringIds.REMOTE_CONDITIONS_KEY)), block.toString());
    }

    /**
     * Only the first condition is consulted. Its apiValue, the window length in seconds, is compared
     * with the seconds elapsed in the stream's window, and the window is re-marked when the elapsed
     * time is larger.
     */
    protected void resetTimeWindowIfExpired(ArrayList<TnaCondition> conditions, String stream) {
        int blockCount = conditions.size();
        boolean result = blockCount > 0;

        if (result) {
            TnaCondition timeWindowCondition = conditions.get(0);
            // Example: an apiValue of 3600 with 3700 seconds elapsed re-marks the window, while
            // 3600 or fewer seconds leaves it alone.
            if (timeWindowCondition.apiValue < resolveConditionValue(TnaCondition.ConditionType.TimeFrameCondition.toString(), stream)) {
                TimeWindowStore.getInstance().markWindow(stream);
                Log.d(TAG, "Resetting timeWindow for stream " + stream);
            }
        }
    }

    public boolean canRestrictUse() {
        // Pro users are never restricted, and the rule set is not even fetched.
        if (isProVersion()) return false;
        // TimingLogger only writes its splits when verbose logging is enabled for the tag.
        TimingLogger timings = new TimingLogger(TAG, "restrictUse");

        TnaCondition.ConditionBlock conditionBlock = TnaCondition.ConditionBlock.restrict;
        ArrayList<TnaCondition> conditions = getConditions(conditionBlock);

        boolean result = conditions.size() > 0;
        String stream = conditionBlock.toString();
        resetTimeWindowIfExpired(conditions, stream);
        for (TnaCondition condition : conditions) {
            if (result) {
                condition.setCurrentValue(resolveConditionValue(condition.name.toString(), stream));
                result = condition.check() && result;
            } else {
                return false;
            }
        }

        timings.addSplit("restrictUse");
        timings.dumpToLog();
        return result;
    }

    public boolean canShowAdv() {
        // As with restriction, pro users never see ads; otherwise the adv rule set is evaluated
        // like the others.
        if (isProVersion()) return false;
        TimingLogger timings = new TimingLogger(TAG, "showAdv");

        TnaCondition.ConditionBlock conditionBlock = TnaCondition.ConditionBlock.adv;
        ArrayList<TnaCondition> conditions = getConditions(conditionBlock);
        boolean result = conditions.size() > 0;
        String stream = conditionBlock.toString();
        resetTimeWindowIfExpired(conditions, stream);
        for (TnaCondition condition : conditions) {
            if (result) {
                condition.setCurrentValue(resolveConditionValue(condition.name, stream));

                result = condition.check() && result;
            } else {
                return false;
            }
        }

        timings.addSplit("showAdv");
        timings.dumpToLog();

        return result;
    }

    public boolean shouldShowRateDialog() {
        // Users who have rated or declined never see the dialog again.
        if (hasRated() || isRateNoThanks()) return false;

        TnaCondition.ConditionBlock conditionBlock = TnaCondition.ConditionBlock.showRateDialog;
        ArrayList<TnaCondition> conditions = getConditions(conditionBlock);
        boolean result = conditions.size() > 0;
        String stream = conditionBlock.toString();
        // Unlike the other checks, no window reset happens here, so a TimeFrameCondition in this
        // set reads the showRateDialog stream's window as it stands.
        for (TnaCondition condition : conditions) {
            if (result) {
                condition.setCurrentValue(resolveConditionValue(condition.name, stream));
                result = condition.check() && result;
            } else {
                return false;
            }
        }

        return result;
    }
}
