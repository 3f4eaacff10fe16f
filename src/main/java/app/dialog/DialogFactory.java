/*
 * Builds MessageDialog instances with their title, message and buttons by chaining addButton on
 * the new dialog. Neither method calls show(), so the caller must show the returned dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogFactory {

    /** One button, labelled buttonText, that runs action. */
    public static MessageDialog createMessageDialog(Context context, String title, String message,
                                                    boolean cancelable, String buttonText, Runnable action) {
        // The single button always takes the positive slot, and cancelable is passed straight to
        // the dialog.
        return new MessageDialog(context, title, message, cancelable)
                .addButton(DialogInterface.BUTTON_POSITIVE, buttonText, action);
    }

    /** Title, message and button labels are string resources; either action may be null. */
    public static MessageDialog createTwoButtonDialog(Context context, int title, int message,
                                                      int positiveLabel, Runnable positiveAction,
                                                      int negativeLabel, Runnable negativeAction) {
        // This dialog is always cancelable. Each resource id is resolved with context.getString
        // before the dialog is built, so an unknown id throws Resources.NotFoundException here
        // rather than later.
        return new MessageDialog(context, context.getString(title), context.getString(message), true)
                .addButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveLabel), positiveAction)
                .addButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeLabel), negativeAction);
    }
}
