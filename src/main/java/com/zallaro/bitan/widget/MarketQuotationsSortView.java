/*
 * Header row of five tappable TextView columns used to sort a market list. The constructor
 * inflates the layout, tags each column with its index and routes taps to an optional
 * SortListener. The caller uses setTvViewSelected to toggle the selected state. setTextColor
 * colors the chosen column and gives it the shared arrow drawable, while every other column gets
 * no drawable.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;

import java.util.ArrayList;
import java.util.List;

public class MarketQuotationsSortView extends LinearLayout {

    public MarketQuotationsSortView(Context context) {
        this(context, null);
    }

    public MarketQuotationsSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_market_quotations_sort_view, this, true);

        // If the selector resource is not found, rightDrawable is null and no arrow shows until
        // setRightDrawable is called.
        try {
            rightDrawable = getContext().getResources().getDrawable(R.drawable.icon_list_sort_selector);
        } catch (Resources.NotFoundException e) {
            rightDrawable = null;
        }
        // A 3dp gap between a column's text and its arrow, converted to pixels for the current
        // screen.
        drawablePadding = CommonUtils.dpToPx(getContext(), 3.0F);
        viewList = new ArrayList<>();
        // Each column's index in idArray is stored as its tag, and the click handler reads it back
        // as the position it reports.
        for (int i = 0; i < idArray.length; i++) {
            TextView textView = (TextView) findViewById(idArray[i]);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTag(i);
            textView.setOnClickListener(view -> clickView((Integer) view.getTag()));
            viewList.add(textView);
        }
    }

    private int[] idArray = new int[]{R.id.tv_view0, R.id.tv_view1, R.id.tv_view2, R.id.tv_view3, R.id.tv_view4};
    private Drawable rightDrawable;
    private int drawablePadding;
    private List<TextView> viewList;

    /**
     * Taps before setSortListener is called are dropped.
     */
    private void clickView(int index) {
        if (sortListener != null) {
            sortListener.onClickPosition(index);
        }
    }

    private int mTextColorUnSelect;
    private SortListener sortListener;

    /**
     * 获取 position 处 textView
     *
     * @param position
     */
    public TextView getTvView(int position) {
        // A position of 5 or more throws RuntimeException. Negative positions pass this check and
        // fail in List.get.
        if (viewList == null || viewList.size() <= position) {
            throw new RuntimeException("viewList == null || viewList.size() <= position");
        }
        return viewList.get(position);
    }

    /**
     * 设置选中 slect取反
     *
     * @param position
     */
    public boolean setTvViewSelected(int position) {
        if (viewList == null || viewList.size() <= position) {
            throw new RuntimeException("viewList == null || viewList.size() <= position");
        }

        for (int i = 0; i < viewList.size(); i++) {
            TextView textView = viewList.get(i);
            // Toggles the target column and clears the rest. For example, with column 1 selected,
            // calling with 1 clears everything and returns false, and calling with 4 selects only
            // 4 and returns true.
            textView.setSelected(position == i && !textView.isSelected()); // 选中状态取反
        }
        return viewList.get(position).isSelected();
    }

    /**
     * 设置position 选中的字体颜色 ,其他恢复普通样式
     *
     * @param position
     */
    public void setTextColor(int position) {
        setTextColor(position, true);
    }

    /**
     * 设置position 选中的字体颜色 ,其他恢复普通样式
     *
     * @param position
     */
    public void setTextColor(int position, boolean showDrawable) {
        if (viewList == null || viewList.size() <= position) {
            throw new RuntimeException("viewList == null || viewList.size() <= position");
        }

        for (int i = 0; i < viewList.size(); i++) {
            TextView textView = viewList.get(i);
            textView.setCompoundDrawablePadding(drawablePadding);
            // Every column gets its drawable reset on each call, so an arrow from an earlier
            // choice is removed. showDrawable false clears all arrows.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, showDrawable && i == position ? rightDrawable : null, null);
            if (i == position) {
                // Colors equal to 0 are treated as unset and leave the column's existing text
                // color.
                if (mTextColorSelect != 0) {
                    textView.setTextColor(mTextColorSelect);
                }
            } else {
                if (mTextColorUnSelect != 0) {
                    textView.setTextColor(mTextColorUnSelect);
                }
            }
        }
    }

    /**
     * New drawable, padding and color values are applied only on the next setTextColor call.
     */
    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
    }

    public void setmTextColorUnSelect(int mTextColorUnSelect) {
        this.mTextColorUnSelect = mTextColorUnSelect;
    }

    public void setmTextColorSelect(int mTextColorSelect) {
        this.mTextColorSelect = mTextColorSelect;
    }

    private int mTextColorSelect;

    /**
     * Receives the tapped column's position, 0 to 4.
     */
    public interface SortListener {
        void onClickPosition(int position);
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }
}
