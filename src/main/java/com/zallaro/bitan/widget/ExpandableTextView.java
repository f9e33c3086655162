/*
 * Folds a TextView found by id to a set number of lines, with a toggle button that is shown only
 * when the text runs longer. setText and setmCollapsed set mRelayout. The next onMeasure then
 * measures the text at full length, decides whether the button is needed and applies the collapsed
 * line limit. A click flips mCollapsed and either animates the text's height to the new state or
 * just changes maxLines. mAnimating blocks further clicks until the animation ends.
 */
package com.zallaro.bitan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaro.bitan.R;

/**
 * 可折叠的文字：布局里包含 expandable_text（内容）和 expand_collapse（展开/收起按钮），
 * 可选 expand_divider。内容超过折叠行数时显示按钮，点击内容或按钮切换展开/收起。
 * 折叠行数取 expandable_text 在布局里的 maxLines，没有设置时为3行。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_MAX_COLLAPSED_LINES = 3;
    private static final int ANIMATION_DURATION = 200;

    protected TextView mTv;
    protected TextView mButton;
    private View mDivider;

    /**
     * 折叠时最多显示的行数
     */
    private int mMaxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    /**
     * 是否处于折叠状态
     */
    private boolean mCollapsed = true;
    /**
     * 文字或状态变了，下次测量时重新计算按钮是否显示
     */
    private boolean mRelayout;
    /**
     * 展开/收起时是否有动画
     */
    private boolean isAnimation = true;
    /**
     * True only while the height animation runs. Clicks are ignored meanwhile, so two animators
     * never set the height at once.
     */
    private boolean mAnimating;

    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        mTv = (TextView) findViewById(R.id.expandable_text);
        mButton = (TextView) findViewById(R.id.expand_collapse);
        mDivider = findViewById(R.id.expand_divider);
        if (mTv != null) {
            int maxLines = mTv.getMaxLines();
            // A maxLines of Integer.MAX_VALUE means the layout set no limit, so the default of 3
            // stays.
            if (maxLines > 0 && maxLines < Integer.MAX_VALUE) {
                mMaxCollapsedLines = maxLines;
            }
            mTv.setOnClickListener(this);
        }
        if (mButton != null) {
            mButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a visible button the text already fits, so clicks on the text do nothing.
        if (mButton == null || mButton.getVisibility() != View.VISIBLE || mAnimating) {
            return;
        }
        mCollapsed = !mCollapsed;
        // A width of zero means the text has not been laid out yet, so there is no start height to
        // animate from; the line limit is then set directly.
        if (isAnimation && mTv.getWidth() > 0) {
            animateToState();
        } else {
            mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
            requestLayout();
        }
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    /**
     * 高度从当前值过渡到新状态的高度
     */
    private void animateToState() {
        final int startHeight = mTv.getHeight();
        // Measures at the current width with unbounded height, which gives the height the new line
        // limit produces before any frame draws it.
        mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);
        mTv.measure(MeasureSpec.makeMeasureSpec(mTv.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int endHeight = mTv.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = mTv.getLayoutParams();
                // Fixing the height on each frame overrides wrap-content, so the text grows or
                // shrinks smoothly instead of jumping.
                lp.height = (Integer) animation.getAnimatedValue();
                mTv.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams lp = mTv.getLayoutParams();
                // Returns to wrap-content at the end, so later text or width changes size the view
                // normally.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTv.setLayoutParams(lp);
                mAnimating = false;
            }
        });
        mAnimating = true;
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTv == null) {
            findViews();
        }
        // 文字和状态都没变时直接测量
        if (!mRelayout || mTv == null || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared up front, so the measuring below, which itself changes visibility and maxLines,
        // is not repeated on every later measure pass.
        mRelayout = false;

        // 先按全部行数测量，看内容有几行
        setButtonVisible(false);
        mTv.setMaxLines(Integer.MAX_VALUE);
        // This first pass has no line limit, so getLineCount reports the full length. For example,
        // 5 lines against a limit of 3 needs the button.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 不超过折叠行数：不需要按钮
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            // The button is already hidden and maxLines stays unlimited, so this first measurement
            // stands.
            return;
        }
        if (mCollapsed) {
            // When expanded, the limit stays unlimited; only the collapsed state cuts lines.
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        setButtonVisible(true);
        // Measured again, because the line limit and the button's visibility changed the
        // children's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setButtonVisible(boolean visible) {
        if (mButton != null) {
            mButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mDivider != null) {
            mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        if (mTv == null) {
            findViews();
        }
        mRelayout = true;
        if (mTv != null) {
            mTv.setText(text);
        }
        // Empty text hides the whole view. onMeasure then returns without clearing mRelayout, so
        // the line check still runs once text appears.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    /**
     * 直接设置折叠状态（列表复用时恢复状态用，不回调监听）
     */
    public void setmCollapsed(boolean collapsed) {
        this.mCollapsed = collapsed;
        // The new state is applied by the next onMeasure, the only place that sets the collapsed
        // limit; no listener is called.
        mRelayout = true;
        requestLayout();
    }

    public boolean ismCollapsed() {
        return mCollapsed;
    }

    public interface OnExpandStateChangeListener {
        /**
         * @param textView   内容TextView
         * @param isExpanded 切换后是否展开
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
