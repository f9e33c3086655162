// Stand-in for Android-PickerView's OptionsPickerView (lvfq fork). A stand-in: the library is not
// served by any registry here. One wheel of the items' toString(); OK reports the chosen index.
package com.lvfq.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private OnOptionsSelectListener listener;
    private boolean cyclic;
    private ArrayList<T> items = new ArrayList<>();
    private int selected;
    private float textSize;
    private float lineSpacing;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /** setOnoptionsSelectListener. */
    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** setCyclic. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** setPicker. */
    public void setPicker(ArrayList<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    /** setSelectOptions. */
    public void setSelectOptions(int option) {
        this.selected = option;
    }

    /** setTextSize (sp). */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /** setLineSpacingMultiplier. */
    public void setLineSpacingMultiplier(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /** show. */
    public void show() {
        if (items.isEmpty()) {
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final NumberPicker wheel = PickerDialogs.wheel(context, 0, labels.length - 1, textSize, lineSpacing);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
        PickerDialogs.show(context, Collections.singletonList(wheel), new Runnable() {
            @Override
            public void run() {
                selected = wheel.getValue();
                if (listener != null) {
                    listener.onOptionsSelect(selected, 0, 0);
                }
            }
        });
    }
}
