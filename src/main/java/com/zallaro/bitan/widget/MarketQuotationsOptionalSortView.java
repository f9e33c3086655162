/*
 * Header row of five tappable TextView columns for sorting a market list. The constructor inflates
 * the layout, tags each column with its index and sends taps to the SortListener. Callers then use
 * setTvViewSelected to toggle a column's selected state and setTextColor to color it and show the
 * arrow. Column 0 uses its own arrow icon, and column 1 starts with the default sort label.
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

public class MarketQuotationsOptionalSortView extends LinearLayout {

    public MarketQuotationsOptionalSortView(Context context) {
        this(context, null);
    }

    public MarketQuotationsOptionalSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_market_quotations_optional_sort_view, this, true);

        // If the selector resource is missing, rightDrawable stays null and columns other than 0
        // show no arrow until setRightDrawable supplies one.
        try {
            rightDrawable = getContext().getResources().getDrawable(R.drawable.icon_list_sort_selector);
        } catch (Resources.NotFoundException e) {
            rightDrawable = null;
        }
        // 3dp gap between header text and arrow.
        drawablePadding = CommonUtils.dpToPx(getContext(), 3.0F);
        viewList = new ArrayList<>();
        // The tag holds each column's position in idArray, so the shared click handler can report
        // index 0 to 4 without comparing view ids.
        for (int i = 0; i < idArray.length; i++) {
            TextView textView = (TextView) findViewById(idArray[i]);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTag(i);
            textView.setOnClickListener(view -> clickView((Integer) view.getTag()));
            viewList.add(textView);
        }
        ((TextView) findViewById(idArray[1])).setText(context.getString(R.string.layout_market_default_sort));
    }

    /**
     * The order of these ids defines the positions used by every public method here.
     */
    private int[] idArray = new int[]{R.id.tv_view0, R.id.tv_view1, R.id.tv_view2, R.id.tv_view3, R.id.tv_view4};
    private Drawable rightDrawable;
    private int drawablePadding;
    private List<TextView> viewList;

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
        // A position of 5 or more throws RuntimeException. A negative position gets past this
        // check and fails inside List.get.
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
            // Only the target column flips and every other column is cleared. If column 2 is
            // selected, calling this with 2 leaves all five unselected and returns false. Calling
            // it with 3 selects 3 and returns true.
            textView.setSelected(position == i && !textView.isSelected()); // 选中状态取反
        }
        return viewList.get(position).isSelected();
    }


    public void setText(String text, int position) {
        // This looks the view up by id, not in viewList, so a position outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        TextView tv = (TextView) findViewById(idArray[position]);
        tv.setText(text);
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
            // When column 0 is chosen, this icon is loaded again on each pass of the loop. It is
            // attached only at i == 0, and rightDrawable is not used in this case.
            if (position == 0) {
                Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_small_right);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, showDrawable && i == position ? rightDrawable : null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, showDrawable && i == position ? rightDrawable : null, null);
            }
            if (i == position) {
                // A color of 0 means "not set", so the column keeps its current color. Fully
                // transparent black therefore can never be applied.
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
     * These setters only store values. They take effect on the next call to setTextColor.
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
     * Gets the tapped column's index, 0 to 4, taken from the view tag.
     */
    public interface SortListener {
        void onClickPosition(int position);
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }
}
