package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.talvenia.basetna.ThemeIds;

/**
 * An alert with a title, a message and buttons that each run an action and close it.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        super(context, ThemeIds.alertDialogTheme);
        setTitle(title);
        setMessage(message);
        setCancelable(cancelable);
    }

    /**
     * @param which  DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL
     * @param action run on click; null just closes the dialog
     */
    public MessageDialog addButton(int which, CharSequence text, final Runnable action) {
        setButton(which, text, (dialog, w) -> {
            if (action != null) action.run();
        });
        return this;
    }
}
