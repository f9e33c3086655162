// Stand-in for the maker's helper library com.dzq (not served by any registry): the dialog
// com.dzq.widget.a_2 and its builder a_2.a_3, written from their caller (CustomDialogUtil: a title,
// a message, a negative and a positive button, then create). Built on android.app.AlertDialog.
package com.dzq.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a_2 extends AlertDialog {

    protected a_2(Context context) {
        super(context);
    }

    /**
     * Builder: b(title), a(message), b(text, listener) for the negative button, a(text, listener)
     * for the positive one, a() to create the dialog. A button is shown only when given a text;
     * a click dismisses the dialog and calls the button's listener (which may be null).
     */
    public static class a_3 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public a_3(Context context) {
            this.context = context;
        }

        /** Title. */
        public a_3 b(String title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public a_3 a(String message) {
            this.message = message;
            return this;
        }

        /** Negative button. */
        public a_3 b(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Positive button. */
        public a_3 a(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Creates the dialog (not shown yet). */
        public a_2 a() {
            a_2 dialog = new a_2(context);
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
