// Stand-in for Android-PickerView's TimePickerView (lvfq fork). A stand-in: the library is not served by any registry here. Shows the columns the Type names;
// OK reports the chosen Date (seconds zero; fields without a column keep the set time's value).
package com.lvfq.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView {

    /** Which columns are shown. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private OnTimeSelectListener listener;
    private boolean cyclic;
    private int startYear = 1990;
    private int endYear = 2100;
    private Date time;
    private float textSize;
    private float lineSpacing;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /** setOnTimeSelectListener. */
    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** setCyclic. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** setRange(startYear, endYear). */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = Math.max(startYear, endYear);
    }

    /** setTime. */
    public void setTime(Date time) {
        this.time = time;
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
        final Calendar cal = Calendar.getInstance();
        cal.setTime(time != null ? time : new Date());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        boolean date = type != Type.HOURS_MINS;
        boolean clock = type != Type.YEAR_MONTH_DAY;
        List<NumberPicker> wheels = new ArrayList<>();
        final NumberPicker year = date ? add(wheels, startYear, endYear, cal.get(Calendar.YEAR)) : null;
        final NumberPicker month = date ? add(wheels, 1, 12, cal.get(Calendar.MONTH) + 1) : null;
        final NumberPicker day = date ? add(wheels, 1, 31, cal.get(Calendar.DAY_OF_MONTH)) : null;
        final NumberPicker hour = clock ? add(wheels, 0, 23, cal.get(Calendar.HOUR_OF_DAY)) : null;
        final NumberPicker minute = clock ? add(wheels, 0, 59, cal.get(Calendar.MINUTE)) : null;
        if (date) {
            NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fitDays(year, month, day);
                }
            };
            year.setOnValueChangedListener(fitDays);
            month.setOnValueChangedListener(fitDays);
            fitDays(year, month, day);
        }
        PickerDialogs.show(context, wheels, new Runnable() {
            @Override
            public void run() {
                if (year != null) {
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(Calendar.YEAR, year.getValue());
                    cal.set(Calendar.MONTH, month.getValue() - 1);
                    int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    cal.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), lastDay));
                }
                if (hour != null) {
                    cal.set(Calendar.HOUR_OF_DAY, hour.getValue());
                    cal.set(Calendar.MINUTE, minute.getValue());
                }
                if (listener != null) {
                    listener.onTimeSelect(cal.getTime());
                }
            }
        });
    }

    private NumberPicker add(List<NumberPicker> wheels, int min, int max, int value) {
        NumberPicker wheel = PickerDialogs.wheel(context, min, max, textSize, lineSpacing);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        wheel.setValue(Math.max(min, Math.min(value, max)));
        wheel.setWrapSelectorWheel(cyclic);
        wheels.add(wheel);
        return wheel;
    }

    /** Limits the day column to the chosen month's length. */
    private static void fitDays(NumberPicker year, NumberPicker month, NumberPicker day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
