/*
 * Draws a floating group header over a ListView. The header TextView is inflated on the first
 * setAdapter, measured to the list's width in onMeasure and laid out at the top in onLayout. It is
 * painted after the rows in dispatchDraw, so it covers them. It is never added as a child, so this
 * class measures, lays out and draws it by hand. Callers drive it from their scroll handling:
 * updateTitle pins it at the top, and moveTitle raises it by mOffset as the first visible row
 * leaves.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaro.bitan.R;

/**
 * 带悬浮分组标题的ListView：标题画在列表顶部，滚动到分组交界时被下一组推上去。
 * 标题文字由外部在 onScroll 中通过 updateTitle / moveTitle 设置。
 */
public class TitledListView extends ListView {

    /**
     * 悬浮标题（R.layout.titled_listview_title，根布局是TextView）
     */
    private TextView mTitle;
    /**
     * The header's natural height, cached by measureTitle; moveTitle compares row bottoms against
     * it.
     */
    private int mTitleHeight;
    /**
     * 标题向上的偏移（<=0），分组交界时随第一个可见行的底部移动
     */
    private int mOffset;

    public TitledListView(Context context) {
        super(context);
    }

    public TitledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mTitle == null) {
            // Passing this as the parent with attachToRoot false gives the header layout params
            // from the list without making it a child. The null check means it is inflated once,
            // however often setAdapter is called.
            mTitle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.titled_listview_title, this, false);
            // Forces a new measure and layout pass, so measureTitle and layoutTitle run for the
            // header just inflated.
            requestLayout();
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureTitle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutTitle();
    }

    private void measureTitle() {
        if (mTitle != null && getMeasuredWidth() > 0) {
            // EXACTLY the list's width and UNSPECIFIED height give the header the full row width
            // and its own natural height.
            mTitle.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mTitleHeight = mTitle.getMeasuredHeight();
        }
    }

    private void layoutTitle() {
        if (mTitle != null) {
            mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after super.dispatchDraw, so it sits on top of the rows.
        super.dispatchDraw(canvas);
        // 有数据且有标题文字时才画
        if (mTitle != null && getChildCount() > 0 && !TextUtils.isEmpty(mTitle.getText())) {
            // The canvas is saved and restored around the translate, so the offset only moves the
            // header.
            canvas.save();
            canvas.translate(0, mOffset);
            mTitle.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 设置标题文字，标题停在顶部
     */
    public void updateTitle(String title) {
        setTitleText(title);
        mOffset = 0;
        invalidate();
    }

    /**
     * 设置标题文字，并按第一个可见行的底部把标题往上推
     */
    public void moveTitle(String title) {
        setTitleText(title);
        View first = getChildAt(0);
        if (first != null) {
            int bottom = first.getBottom();
            // Example: with a 40 px header and a first-row bottom of 25, the offset is 25 - 40 =
            // -15, so the header is drawn 15 px above the top. From a bottom of 40 upward, it
            // stays at 0.
            mOffset = bottom < mTitleHeight ? bottom - mTitleHeight : 0;
        } else {
            mOffset = 0;
        }
        invalidate();
    }

    /**
     * 当前标题文字
     */
    public String getTitle() {
        return mTitle == null ? null : String.valueOf(mTitle.getText());
    }

    /**
     * 当前标题偏移（<=0）
     */
    public int getTitleOffset() {
        return mOffset;
    }

    private void setTitleText(String title) {
        if (mTitle == null) {
            return;
        }
        // When the text is unchanged, the re-measure and re-layout are skipped.
        if (!TextUtils.equals(mTitle.getText(), title)) {
            mTitle.setText(title);
            // 标题不是ListView的子View，文字变了要自己重新测量和布局
            measureTitle();
            layoutTitle();
        }
    }
}
