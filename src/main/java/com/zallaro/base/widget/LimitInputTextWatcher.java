/*
 * Removes from an EditText every character that matches the given regex each time the text
 * changes, and puts the cursor at the end after a removal; a null or empty regex turns it off.
 */
package com.zallaro.base.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入字符限制: 删除与 regex 匹配的字符, 例如 "[^a-zA-Z\u4E00-\u9FA5]" 只留下汉字和字母
 */
public class LimitInputTextWatcher implements TextWatcher {

    private final EditText editText;
    private final String regex;

    public LimitInputTextWatcher(EditText editText, String regex) {
        this.editText = editText;
        this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (regex == null || regex.length() == 0) {
            return;
        }
        String text = s.toString();
        String cleaned = text.replaceAll(regex, "");
        if (!cleaned.equals(text)) {
            // Setting the text calls this watcher again; the cleaned text then matches and stops.
            editText.setText(cleaned);
            // The new text replaces the whole field, so the cursor is set to its end explicitly.
            editText.setSelection(editText.getText().length());
        }
    }
}
