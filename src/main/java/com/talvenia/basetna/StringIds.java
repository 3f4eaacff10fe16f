package com.talvenia.basetna;

/**
 * Compile-time constants are inlined into callers, so changing one requires recompiling the
 * callers.
 */
public final class StringIds {
    public static final int firstString = 2131034118;

    public static final int encodeErrorDialogTitle = 2131034121;

    public static final int secondString = R.bool.traffic_default;

    public static final int DIALOG_TITLE = R.string.rate_dialog_title;
    public static final int DIALOG_MESSAGE = R.string.rate_dialog_message;
    public static final int DIALOG_TIMED_MESSAGE = R.string.rate_dialog_timed_message;
    public static final int DIALOG_ACTION_BUTTON = R.string.rate_dialog_action;
    public static final int DIALOG_DISMISS_BUTTON = R.string.rate_dialog_dismiss;

    /**
     * Names the remote-config key that holds the condition sets.
     */
    public static final int REMOTE_CONDITIONS_KEY = R.string.remote_conditions_key;
}
