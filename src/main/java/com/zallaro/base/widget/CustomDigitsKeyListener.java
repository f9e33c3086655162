/*
 * Key listener that limits typed characters to a given set and reports a chosen input type; with
 * no arguments it accepts ASCII letters and digits and reports the password text variation.
 */
package com.zallaro.base.widget;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

public class CustomDigitsKeyListener extends DigitsKeyListener {

    private int inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public CustomDigitsKeyListener() {
        super();
    }

    public CustomDigitsKeyListener(int inputType, String digits) {
        super();
        this.inputType = inputType;
        // A null set keeps the default letters-and-digits set.
        if(digits != null) {
            this.digits = digits;
        }
    }

    @Override
    public int getInputType() {
        return inputType;
    }

    @Override
    @NonNull
    protected char[] getAcceptedChars() {
        return digits.toCharArray();
    }
}
