/*
 * Shows at most three lines of text ending in an ellipsis and a tappable expand hint, or the full
 * text followed by a shrink hint. Whatever text callers set is kept in mOrigText.
 * getNewTextByConfig rebuilds the displayed text from that, the current width and mCurrState, and
 * setTextInternal shows it without overwriting the original. A tap on the hint reaches
 * mTouchableSpan through onTouchEvent and findSpan, and it calls toggle. Text of three lines or
 * fewer is shown unchanged, with no hint in either state.
 */
package com.zallaro.bitan.widget.expandable;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zallaro.bitan.R;

/**
 * 可展开的TextView：超过3行时收起，末尾显示“… 全文”，点击展开；展开后末尾显示“收起”。
 * 列表中使用 updateForRecyclerView 传入文字、宽度与状态（0 收起，1 展开）。
 */
public class ExpandableTextView extends TextView {

    /**
     * These values are accepted by updateForRecyclerView and returned by getExpandState.
     */
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "\u2026";
    private static final String GAP = " ";

    /**
     * 原始文字（没有省略号和提示）
     */
    private CharSequence mOrigText;
    /**
     * Changed only by toggle and updateForRecyclerView. It has no visible effect when the text
     * fits in three lines.
     */
    private int mCurrState;
    /**
     * 调用方给出的宽度，为0时用控件自己的宽度
     */
    private int mFutureTextViewWidth;
    /**
     * 内部设置格式化后的文字时为true，不当作新的原始文字
     */
    private boolean mFormatting;
    /**
     * 构造完成后为true；TextView的构造里也会调用setText
     */
    private boolean mInited;

    private String mToExpandHint;
    private String mToShrinkHint;
    private int mHintColor;

    private OnExpandListener mOnExpandListener;
    /**
     * This single span is attached to whichever hint is shown. A click toggles the state, and
     * drawing gives the hint mHintColor with no underline.
     */
    private final ClickableSpan mTouchableSpan = new ClickableSpan() {
        @Override
        public void onClick(android.view.View widget) {
            toggle();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mHintColor);
            ds.setUnderlineText(false);
        }
    };
    /**
     * Set when ACTION_DOWN lands on a span. While it is non-null, this view consumes the gesture.
     */
    private ClickableSpan mPressedSpan;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mToExpandHint = getContext().getString(R.string.expandable_to_expand_hint);
        mToShrinkHint = getContext().getString(R.string.expandable_to_shrink_hint);
        mHintColor = ContextCompat.getColor(getContext(), R.color.color_0174FF);
        mCurrState = STATE_SHRINK;
        mInited = true;
        // mOrigText may already hold text that the TextView constructor passed through setText
        // before mInited was set.
        if (mOrigText == null) {
            mOrigText = getText();
        }
        // Usually returns the text unchanged here, because the width is still 0 before layout.
        setTextInternal(getNewTextByConfig());
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public int getExpandState() {
        return mCurrState;
    }

    /**
     * 列表复用时调用：文字、将来的宽度（可为0）、展开状态
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        // With a known width, a rebound row is formatted at once rather than waiting for a size
        // change. The state is set before setText, so the text is built in that state.
        mFutureTextViewWidth = futureTextViewWidth;
        mCurrState = expandState;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mInited || mFormatting) {
            if (!mInited) {
                mOrigText = text;
            }
            super.setText(text, type);
            return;
        }
        mOrigText = text;
        // While the flag is true, any setText that reaches this override passes the formatted text
        // through instead of taking it as new original text.
        mFormatting = true;
        super.setText(getNewTextByConfig(), type);
        mFormatting = false;
    }

    private void setTextInternal(CharSequence text) {
        mFormatting = true;
        super.setText(text, BufferType.NORMAL);
        mFormatting = false;
    }

    private void toggle() {
        if (mCurrState == STATE_SHRINK) {
            // The state flips before the listener runs, so getExpandState inside the callback
            // reports the new state.
            mCurrState = STATE_EXPAND;
            if (mOnExpandListener != null) {
                mOnExpandListener.onExpand(this);
            }
        } else {
            mCurrState = STATE_SHRINK;
            if (mOnExpandListener != null) {
                mOnExpandListener.onShrink(this);
            }
        }
        setTextInternal(getNewTextByConfig());
    }

    /**
     * 按当前宽度和状态生成要显示的文字；宽度未知时原样返回，等尺寸确定后再格式化
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(mOrigText)) {
            return mOrigText;
        }
        int width = mFutureTextViewWidth > 0 ? mFutureTextViewWidth : getWidth();
        int avail = width - getPaddingLeft() - getPaddingRight();
        if (avail <= 0) {
            return mOrigText;
        }
        TextPaint paint = getPaint();
        // Lays out the original text with the view's paint, width and line spacing to count the
        // lines the view would show.
        StaticLayout layout = new StaticLayout(mOrigText, paint, avail, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            return mOrigText;
        }
        SpannableStringBuilder ssb;
        int hintStart;
        if (mCurrState == STATE_SHRINK) {
            int lastLine = MAX_LINES_ON_SHRINK - 1;
            int lineStart = layout.getLineStart(lastLine);
            int end = layout.getLineEnd(lastLine);
            // Trailing newlines and spaces on the third line are dropped, so the ellipsis follows
            // visible text.
            while (end > lineStart && (mOrigText.charAt(end - 1) == '\n' || mOrigText.charAt(end - 1) == ' ')) {
                end--;
            }
            // 最后一行留出“… 全文”的位置
            float suffixWidth = paint.measureText(ELLIPSIS + GAP + mToExpandHint);
            // Example: with avail 300 px and a suffix 40 px wide, characters are dropped from the
            // end until the line measures at most 260 px.
            while (end > lineStart && paint.measureText(mOrigText, lineStart, end) + suffixWidth > avail) {
                end--;
            }
            ssb = new SpannableStringBuilder(mOrigText.subSequence(0, end));
            ssb.append(ELLIPSIS).append(GAP);
            hintStart = ssb.length();
            ssb.append(mToExpandHint);
        } else {
            ssb = new SpannableStringBuilder(mOrigText);
            ssb.append(GAP);
            hintStart = ssb.length();
            ssb.append(mToShrinkHint);
        }
        // Only the hint carries the span, so taps on the text or the ellipsis do not toggle.
        ssb.setSpan(mTouchableSpan, hintStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && w > 0 && mOrigText != null) {
            // Resetting the caller's width means later formatting uses the real measured width.
            mFutureTextViewWidth = 0;
            // 布局过程中不直接改文字，下一帧重新格式化
            post(new Runnable() {
                @Override
                public void run() {
                    setTextInternal(getNewTextByConfig());
                }
            });
        }
    }

    /**
     * 只处理点在“全文/收起”上的触摸，其余交给TextView本身（列表行的点击不受影响）
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        // Text without spans, such as text of three lines or fewer, gets the normal TextView
        // handling.
        if (layout == null || !(text instanceof Spanned)) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = findSpan((Spanned) text, layout, event);
            if (mPressedSpan != null) {
                // The gesture is claimed only when it starts on a span. Other touches go to
                // TextView and the row.
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (mPressedSpan != null) {
                ClickableSpan span = findSpan((Spanned) text, layout, event);
                if (span == mPressedSpan) {
                    // The click fires only if the finger is lifted over the same span it went down
                    // on.
                    span.onClick(this);
                }
                mPressedSpan = null;
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (mPressedSpan != null) {
                mPressedSpan = null;
                return true;
            }
        } else if (mPressedSpan != null) {
            // Moves during a press on the hint are consumed.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan findSpan(Spanned text, Layout layout, MotionEvent event) {
        // Converts event coordinates into layout coordinates by removing the total padding and
        // adding the scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Taps left or right of the line's text return no span, rather than snapping to that
        // line's first or last character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /**
     * toggle calls these after the state has changed and before the text is rebuilt.
     */
    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
