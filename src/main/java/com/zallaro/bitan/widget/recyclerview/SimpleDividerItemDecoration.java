package com.zallaro.bitan.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Divider for a list laid out in the given orientation (LinearLayout/LinearLayoutManager
 * VERTICAL or HORIZONTAL): a vertical list gets a line of dividerHeight px between rows, a
 * horizontal list a line between columns.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mOrientation;
    private final int mDividerHeight;

    /**
     * @param orientation   orientation of the list
     * @param dividerHeight line thickness in px
     * @param dividerColor  line colour (a colour value, not a resource)
     */
    public SimpleDividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint();
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Space goes only before each row after the first, so there is no line above the first row
        // or after the last.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, mDividerHeight, 0, 0);
        } else {
            outRect.set(mDividerHeight, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayout.VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The line fills the gap just above the child's top margin. Adding the translation
                // keeps it with rows that are animating or being dragged.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                c.drawRect(left, bottom - mDividerHeight, right, bottom, mPaint);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // The same rule applied sideways: the line fills the gap left of the child's left
                // margin.
                int right = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                c.drawRect(right - mDividerHeight, top, right, bottom, mPaint);
            }
        }
    }
}
