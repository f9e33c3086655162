/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager taken from the
 * given Context.
 */
package com.zallaro.bitan.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBordUtils {

    /**
     * 弹出键盘
     * @param context Context
     * @param editText 弹出键盘的输入框
     */
    public static void openKeybord(EditText editText, Context context) {
        final InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput asks for the keyboard for this field, and the toggle call follows as a
        // second forced-show request.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     * @param context Context
     * @param editText 隐藏键盘的输入框
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the EditText must be attached to a window. A flag of 0
        // hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
    }
}
