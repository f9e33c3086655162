// Stand-in for the maker's helper library com.dzq (not served by any registry): the dialog
// com.dzq.widget.CustomDialog and its builder CustomDialog.Builder, written from their caller
// (CustomDialogUtil: a title, a message, a negative and a positive button, then create). Built on android.app.AlertDialog.
package com.dzq.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends AlertDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    /**
     * Builder: b(title), a(message), b(text, listener) for the negative button, a(text, listener)
     * for the positive one, a() to create the dialog. A button is shown only when given a text;
     * a click dismisses the dialog and calls the button's listener (which may be null).
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Negative button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Positive button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Creates the dialog (not shown yet). */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            return dialog;
        }
    }
}
