// Part of the stand-in for Android-PickerView (lvfq fork): the bottom dialog of wheels shared by
// OptionsPickerView and TimePickerView. A stand-in: the library is not served by any
// registry here. Wheels are android.widget.NumberPicker columns.
package com.lvfq.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

final class PickerDialogs {
    static final float DEFAULT_TEXT_SIZE = 18f;
    static final float DEFAULT_LINE_SPACING = 1.6f;

    private PickerDialogs() {
    }

    /** One wheel from min to max; three rows tall, each row textSize (sp) times lineSpacing. */
    static NumberPicker wheel(Context context, int min, int max, float textSize, float lineSpacing) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize > 0 ? textSize : DEFAULT_TEXT_SIZE, context.getResources().getDisplayMetrics());
        // NumberPicker takes a text size only from API 29. Below that the stub's wheels keep the
        // platform size, and textSize sets only the row height, unlike the library's own wheels,
        // which apply it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(sizePx);
        }
        int height = (int) (3 * sizePx * (lineSpacing > 0 ? lineSpacing : DEFAULT_LINE_SPACING));
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1f));
        return wheel;
    }

    /** Shows the wheels side by side under a cancel / OK bar; OK runs onOk and closes. */
    static Dialog show(Context context, List<NumberPicker> wheels, final Runnable onOk) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk.run();
                dialog.dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        for (NumberPicker wheel : wheels) {
            row.addView(wheel);
        }
        root.addView(row);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
