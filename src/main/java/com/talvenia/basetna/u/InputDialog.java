/*
 * Builds a themed dialog with one text field and OK/Cancel buttons, and reports the entered text
 * only once it is non-empty. The builder keeps the single AlertDialog it creates, so create, show
 * and setConfirmListener all act on the same instance. setConfirmListener must run after create or
 * show, because it installs a show listener on that dialog. That listener replaces the OK button's
 * click handling so that an empty field shows an error instead of closing. A static helper builds
 * a separate three-button confirmation dialog.
 */
package com.talvenia.basetna.u;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.ThemeIds;
import com.talvenia.basetna.ViewResIds;

public class InputDialog extends AlertDialog.Builder {

    private final int emptyErrorResId;
    private AlertDialog dialog;
    private EditText input;
    private InputDialogListener listener;

    /**
     * A non-null initialValue is put in the field and fully selected, so typing replaces it; null
     * leaves the field empty with only the hint.
     */
    public InputDialog(Context context, int emptyErrorResId, int inputHintResId, String initialValue) {
        super(context, ThemeIds.alertDialogTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inputDialogView = inflater.inflate(LayoutResIds.dialog_input, null);
        setView(inputDialogView);

        this.emptyErrorResId = emptyErrorResId;

        input = inputDialogView.findViewById(ViewResIds.input);
        input.setHint(inputHintResId);

        if (initialValue != null) {
            input.setText(initialValue);
            input.selectAll();
        }

        // Null listeners give both buttons their default dismiss behaviour; the OK button's
        // handling is replaced later in setConfirmListener.
        setPositiveButton(StringIds.ok, null);
        setNegativeButton(StringIds.cancel, null);
    }

    /**
     * The positive button passes item to onPositive, the neutral button passes it to onNegative,
     * and Cancel only closes; onConfirmed is never called from here.
     */
    public static void showConfirmDialog(Context context, String item, int messageResId, InputDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeIds.alertDialogTheme);

        builder.setPositiveButton(StringIds.confirm_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                listener.onPositive(item);
            }
        });

        builder.setNeutralButton(StringIds.confirm_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                listener.onNegative(item);
            }
        });

        builder.setNegativeButton(StringIds.cancel, null);
        builder.setMessage(messageResId);

        builder.show();
    }

    /**
     * Caching makes repeated calls return the same dialog, so a listener already set on it stays
     * in effect.
     */
    @Override
    public AlertDialog create() {
        if (dialog == null) {
            dialog = super.create();
        }

        return dialog;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        super.setView(view);

        input = view.findViewById(ViewResIds.input);

        return this;
    }

    @Override
    public AlertDialog show() {
        if (dialog == null) {
            dialog = create();
        }

        dialog.show();

        return dialog;
    }

    public View getInput() {
        return input;
    }

    /**
     * The click handler is attached in onShow because the positive button exists only once the
     * dialog is shown. Empty text sets an error on the field and leaves the dialog open; any other
     * text goes to onConfirmed and then dismisses the dialog.
     */
    public void setConfirmListener(InputDialogListener listener) {
        this.listener = listener;

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String inputValue = input.getText().toString();
                        if (TextUtils.isEmpty(inputValue)) {
                            input.setError(view.getContext().getResources().getString(emptyErrorResId));
                        } else {
                            InputDialog.this.listener.onConfirmed(inputValue);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    public interface InputDialogListener {
        void onConfirmed(String item);

        void onPositive(String item);

        void onNegative(String item);
    }
}
