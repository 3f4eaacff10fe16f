/*
 * Shows tap-target prompts from the TapTargetView library over a view, and keeps a separate
 * "already shown" flag for each prefix in preferences. The four package-private flags shape every
 * prompt shown after they are set, so change them before calling showDiscovery. The onFinish
 * callback runs when the user taps the target or cancels the prompt. Showing a prompt never sets
 * the flag itself, so callers pair isDiscoveryExecuted with setDiscoveryExecuted.
 */
package com.talvenia.basetna;

import android.app.Activity;
import android.view.View;

import androidx.annotation.StringRes;

import app.permissions.PreferencesWrapper;

public class DiscoveryHelper {

    private final Activity activity;
    boolean drawShadow = false;
    boolean tintTarget = false;
    boolean transparentTarget = true;
    boolean cancelable = true;

    /**
     * The key is the fixed text with the prefix appended, so the prefix "map" gives
     * PREF_DISCOVERY_FEATURE_EXECUTEDmap; a key never written reads as false.
     */
    public static boolean isDiscoveryExecuted(String prefix) {
        return PreferencesWrapper.getInstance().getBoolean("PREF_DISCOVERY_FEATURE_EXECUTED" + prefix, false);
    }

    public static void setDiscoveryExecuted(String prefix, boolean discoveryExecuted) {
        PreferencesWrapper.getInstance().putBoolean("PREF_DISCOVERY_FEATURE_EXECUTED" + prefix, discoveryExecuted);
    }

    public DiscoveryHelper(Activity activity) {
        this.activity = activity;
    }

    private void showPrompt(com.getkeepsafe.taptargetview.TapTarget prompt, int promptId, final Runnable onFinish) {
        prompt.drawShadow(drawShadow);
        prompt.cancelable(cancelable);
        prompt.tintTarget(tintTarget);
        prompt.descriptionTextAlpha(1f);
        prompt.transparentTarget(transparentTarget);
        prompt.id(promptId);
        com.getkeepsafe.taptargetview.TapTargetView.showFor(activity, prompt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
            private void runCallback() {
                if (onFinish != null) {
                    onFinish.run();
                }
            }
            @Override
            public void onTargetCancel(com.getkeepsafe.taptargetview.TapTargetView view) {
                super.onTargetCancel(view);
                runCallback();
            }
            @Override
            public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                super.onTargetClick(view);
                // A click dismisses the prompt here and then runs onFinish, while a cancel only
                // runs onFinish after the default handling.
                view.dismiss(true);
                runCallback();
            }
        });
    }

    public void showDiscovery(View view, @StringRes int title, @StringRes int description, int promptId, final Runnable onFinish) {
        // A description id of 0 means no description, so null is passed instead of looking up
        // resource 0.
        showPrompt(com.getkeepsafe.taptargetview.TapTarget.forView(view, activity.getString(title), description != 0?activity.getString(description):null), promptId, onFinish);
    }
}
