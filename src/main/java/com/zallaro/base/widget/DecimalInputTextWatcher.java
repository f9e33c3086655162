/*
 * Keeps an EditText's text a valid decimal: afterTextChanged rewrites the buffer with the result
 * of format, guarded by selfChange so the rewrite does not run the check again, moves the cursor
 * to the end, then passes the text on to an optional inner watcher.
 */
package com.zallaro.base.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数输入限制: 只允许数字和一个小数点, 整数部分最多 intDigits 位, 小数部分最多 decimalDigits 位.
 * "." 开头补成 "0.", 多余的前导 0 去掉. 修正之后再通知 InnerTextWatcher.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    public interface InnerTextWatcher {
        void afterTextChanged(Editable s);
    }

    private final EditText editText;
    private final int intDigits;
    private final int decimalDigits;
    private InnerTextWatcher innerTextWatcher;
    private boolean selfChange;

    public DecimalInputTextWatcher(EditText editText, int intDigits, int decimalDigits) {
        this.editText = editText;
        this.intDigits = intDigits;
        this.decimalDigits = decimalDigits;
    }

    public void setInnerTextWatcher(InnerTextWatcher innerTextWatcher) {
        this.innerTextWatcher = innerTextWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.replace below fires afterTextChanged again on this same watcher; this return ends that
        // nested call, which also keeps the inner watcher from being told twice.
        if (selfChange) {
            return;
        }
        String text = s.toString();
        String fixed = format(text, intDigits, decimalDigits);
        if (!fixed.equals(text)) {
            selfChange = true;
            s.replace(0, s.length(), fixed);
            selfChange = false;
            // The cursor is put at the end of the corrected text only when s is the field's own
            // buffer.
            if (editText != null && editText.getText() == s) {
                editText.setSelection(s.length());
            }
        }
        if (innerTextWatcher != null) {
            innerTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * "0012.3456" with (8, 2) gives "12.34"; ".5" gives "0.5"; "1.2.3" gives "1.23"; digits beyond
     * the integer limit are dropped.
     */
    static String format(String text, int intDigits, int decimalDigits) {
        StringBuilder intPart = new StringBuilder();
        StringBuilder decPart = new StringBuilder();
        boolean hasDot = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                // With decimalDigits 0 or less a dot is skipped and the digits after it go to the
                // integer part, so "1.5" becomes "15".
                if (decimalDigits > 0) {
                    hasDot = true;
                }
            } else if (c >= '0' && c <= '9') {
                if (hasDot) {
                    if (decPart.length() < decimalDigits) {
                        decPart.append(c);
                    }
                } else if (intPart.length() < intDigits || intDigits <= 0) {
                    intPart.append(c);
                }
            }
        }
        // Leading zeros: "007" -> "7", "00" -> "0"
        while (intPart.length() > 1 && intPart.charAt(0) == '0') {
            intPart.deleteCharAt(0);
        }
        if (hasDot && intPart.length() == 0) {
            intPart.append('0');
        }
        // A trailing dot is kept, e.g. "12." stays "12.", so the user can go on typing decimals.
        return hasDot ? intPart + "." + decPart : intPart.toString();
    }
}
