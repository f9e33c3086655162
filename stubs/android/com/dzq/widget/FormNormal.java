// Stand-in for the maker's helper library com.dzq (not served by any registry): the form row
// com.dzq.widget.FormNormal, written from its callers (LoginActivity, CommonInputActivity,
// AddTransactionRecordActivity, UserInfoActivity, SystemSettingActivity, MineFragment,
// BriefIntroductionFragment). A horizontal row: label icon, title, content (holding the value
// field) and an indicator arrow. Its children are built in code, since the stand-in has no
// resources of its own.
package com.dzq.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A form row. The value field takes input unless the row is a click target (it has an
 * OnClickListener; the indicator arrow then shows) or the layout says android:editable="false";
 * in those cases the value only displays text and touches go to the row.
 * <p>
 * From a layout it reads android:title (title), android:text (value), android:hint (value hint)
 * and android:editable. Child views given in a layout go into the content part, after the value.
 */
public class FormNormal extends LinearLayout {

    /**
     * Input kinds for the value field.
     */
    public enum ValueType {
        /** Digits with an optional decimal point. */
        TYPE_NUMBER_OR_DECIMAL
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_TITLE = 0xFF151419;
    private static final int COLOR_VALUE = 0xFF6F6F6F;
    private static final int COLOR_INDICATOR = 0xFFB4B4B4;

    private final ImageView imvLabel;
    private final TextView tvTitle;
    private final LinearLayout layContent;
    private final EditText etValue;
    private final ImageView imvIndicator;
    /** From the layout's android:editable; rows are editable unless it says false. */
    private final boolean editableAttr;
    /** Set once the row's own children exist; later children go into the content part. */
    private boolean built;

    public FormNormal(Context context) {
        this(context, null);
    }

    public FormNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), getPaddingTop(), dp(15), getPaddingBottom());
        }
        setMinimumHeight(dp(50));

        imvLabel = new ImageView(context);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = dp(10);
        imvLabel.setVisibility(GONE);
        addView(imvLabel, labelParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(COLOR_TITLE);
        tvTitle.setSingleLine(true);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        layContent = new LinearLayout(context);
        layContent.setOrientation(HORIZONTAL);
        layContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        contentParams.leftMargin = dp(10);
        addView(layContent, contentParams);

        etValue = new EditText(context);
        etValue.setBackground(null);
        etValue.setPadding(0, dp(8), 0, dp(8));
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etValue.setTextColor(COLOR_VALUE);
        etValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        layContent.addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        imvIndicator = new ImageView(context);
        imvIndicator.setImageDrawable(new ArrowDrawable(getResources().getDisplayMetrics().density));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.leftMargin = dp(6);
        imvIndicator.setVisibility(GONE);
        addView(imvIndicator, indicatorParams);

        boolean editable = true;
        if (attrs != null) {
            CharSequence title = readText(attrs, "title");
            if (title != null) {
                tvTitle.setText(title);
            }
            CharSequence hint = readText(attrs, "hint");
            if (hint != null) {
                etValue.setHint(hint);
            }
            CharSequence text = readText(attrs, "text");
            if (text != null) {
                etValue.setText(text);
            }
            editable = attrs.getAttributeBooleanValue(ANDROID_NS, "editable", true);
        }
        editableAttr = editable;
        built = true;
        // A layout's android:onClick sets a listener before the parts exist.
        imvIndicator.setVisibility(hasOnClickListeners() ? VISIBLE : GONE);
        applyMode();
    }

    /**
     * Adds a watcher to the value field.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        etValue.addTextChangedListener(watcher);
    }

    /**
     * Lays the value out from the start of the row instead of its end, for rows whose title is
     * hidden: the value then takes the row's whole width.
     */
    public void alignValueStart() {
        layContent.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        etValue.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LayoutParams lp = (LayoutParams) layContent.getLayoutParams();
        lp.leftMargin = tvTitle.getVisibility() == VISIBLE ? dp(10) : 0;
        layContent.setLayoutParams(lp);
    }

    /**
     * Sets what the value field accepts.
     */
    public void setValueType(ValueType type) {
        if (type == ValueType.TYPE_NUMBER_OR_DECIMAL) {
            etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        applyMode();
    }

    /**
     * The value as typed or set.
     */
    public String getText() {
        return etValue.getText().toString();
    }

    /**
     * Sets the value; in an editable row the cursor goes to its end.
     */
    public void setText(CharSequence text) {
        etValue.setText(text == null ? "" : text);
        if (isValueEditable()) {
            etValue.setSelection(etValue.length());
        }
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setHint(CharSequence hint) {
        etValue.setHint(hint);
    }

    /**
     * Limits the value to maxLength characters, replacing any earlier limit; other input filters
     * stay. A negative length removes the limit.
     */
    public void setMaxLength(int maxLength) {
        List<InputFilter> filters = new ArrayList<InputFilter>();
        for (InputFilter filter : etValue.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        if (maxLength >= 0) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        etValue.setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    /**
     * Shows the label icon before the title.
     */
    public void setImvLabelImageResource(int resId) {
        imvLabel.setImageResource(resId);
        imvLabel.setVisibility(VISIBLE);
    }

    public EditText getEtValue() {
        return etValue;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getImvLabel() {
        return imvLabel;
    }

    public ImageView getImvIndicator() {
        return imvIndicator;
    }

    public ViewGroup getLayContent() {
        return layContent;
    }

    /**
     * A row with a listener is a click target: its value only displays and the indicator arrow
     * shows (callers hide it afterwards where it does not belong).
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        if (built) {
            imvIndicator.setVisibility(l != null ? VISIBLE : GONE);
            applyMode();
        }
    }

    /**
     * Enables or disables the row together with its parts; a disabled row takes no clicks or input.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (built) {
            tvTitle.setEnabled(enabled);
            imvLabel.setEnabled(enabled);
            imvIndicator.setEnabled(enabled);
            applyMode();
        }
    }

    /**
     * Children given in a layout go into the content part, after the value field.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!built) {
            super.addView(child, index, params);
        } else if (index < 0 || index > layContent.getChildCount()) {
            layContent.addView(child, params);
        } else {
            layContent.addView(child, index, params);
        }
    }

    private boolean isValueEditable() {
        return editableAttr && !hasOnClickListeners();
    }

    /**
     * An editable value is a single-line input; otherwise it is a wrapped text that ignores
     * touches, so they reach the row.
     */
    private void applyMode() {
        boolean editable = isValueEditable();
        etValue.setEnabled(editable && isEnabled());
        etValue.setFocusable(editable);
        etValue.setFocusableInTouchMode(editable);
        etValue.setClickable(editable);
        etValue.setLongClickable(editable);
        etValue.setCursorVisible(editable);
        etValue.setSingleLine(editable);
    }

    private CharSequence readText(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        if (resId != 0) {
            return getContext().getText(resId);
        }
        return attrs.getAttributeValue(ANDROID_NS, name);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The indicator: a thin grey chevron pointing to the end of the row.
     */
    private static final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int width;
        private final int height;

        ArrowDrawable(float density) {
            width = (int) (8 * density + 0.5f);
            height = (int) (14 * density + 0.5f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(COLOR_INDICATOR);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float inset = paint.getStrokeWidth();
            path.reset();
            path.moveTo(b.left + inset, b.top + inset);
            path.lineTo(b.right - inset, b.exactCenterY());
            path.lineTo(b.left + inset, b.bottom - inset);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
