/*
 * Builds a horizontally scrolling row of text tabs, one per page of a ViewPager's adapter; each
 * tab is a FrameLayout holding the title and a hidden underline. setupWithViewPager attaches a
 * page-change listener and an adapter observer, buildTabs rebuilds the tabs from the adapter, and
 * selectTab recolours the texts, shows one underline and scrolls that tab into view. Selection
 * flows both ways: a tab click goes through setCurrentItem to the pager, and a page change comes
 * back through pageChangeListener, which also notifies the item-select listener. Size and layout
 * fields are read only while tabs are built, so their setters take effect on the next rebuild; the
 * colours are also read on each selection.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaro.bitan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable tab strip bound to a ViewPager: one text per page title, the selected one in the
 * select colour with a short line under it. Tapping a tab shows its page; paging moves the
 * selection. The look is set through the setters before setupWithViewPager.
 */
public class CustomTabLayout extends HorizontalScrollView {

    private LinearLayout layTabs;
    /**
     * Kept parallel to lineViewList and to the children of layTabs: index i in each list is tab i.
     */
    private List<TextView> textViewList = new ArrayList<>();
    private List<View> lineViewList = new ArrayList<>();

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * -1 means no tab is selected, as after a rebuild with no pages or no pager.
     */
    private int selectedPosition = -1;
    private OnTabLayoutItemSelectListener onTabLayoutItemSelectListener;

    private int mTextColorSelectId = R.color.color_151419;
    private int mTextColorUnSelectId = R.color.color_AAAAAA;
    private float textSize = 15;
    private int itemInnerPaddingLeft;
    private int itemInnerPaddingRight;
    private int innerLeftMargin;
    private int innerRightMargin;
    private int viewHeight;
    private int bottomLineHeight;
    private int bottomLineWidth;
    private int bottomLineHeightBgResId = R.color.color_151419;
    /**
     * When true and screenWidth is positive, buildTabs gives every tab the same fixed width
     * instead of wrap-content.
     */
    private boolean needEqual;
    private int screenWidth;

    public interface OnTabLayoutItemSelectListener {
        void onTabLayoutItemSelect(int position);
    }

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the tab row stretch to the full view width when the tabs together are
        // narrower than the view.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are in px, derived from dp. At density 2 they give 20px padding, an 80px tab
        // height and a 4px by 40px underline.
        itemInnerPaddingLeft = itemInnerPaddingRight = (int) (10 * density);
        viewHeight = (int) (40 * density);
        bottomLineHeight = (int) (2 * density);
        bottomLineWidth = (int) (20 * density);

        layTabs = new LinearLayout(context);
        layTabs.setOrientation(LinearLayout.HORIZONTAL);
        layTabs.setGravity(Gravity.CENTER_VERTICAL);
        addView(layTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs whenever the pager's selected page changes, whether from a swipe or from
     * setCurrentItem. So the external listener also hears about tab clicks that moved the pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (onTabLayoutItemSelectListener != null) {
                onTabLayoutItemSelectListener.onTabLayoutItemSelect(position);
            }
        }
    };

    /**
     * The pager's page list changed (pages added or removed): the tabs follow it.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    /**
     * Builds one tab per page of the pager's adapter and keeps them in step with it. May be called
     * again after the pages change; the previous binding is dropped.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaching from the old pager and adapter first means a repeat call does not leave
        // listeners that would still rebuild or reselect this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(dataSetObserver);
            pagerAdapter = null;
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The adapter is captured here. An adapter set on the pager later is not followed
            // until setupWithViewPager is called again.
            pagerAdapter = viewPager.getAdapter();
            if (pagerAdapter != null) {
                pagerAdapter.registerDataSetObserver(dataSetObserver);
            }
        }
        buildTabs();
    }

    private void buildTabs() {
        layTabs.removeAllViews();
        textViewList.clear();
        lineViewList.clear();
        // Reset before the early return, so an unbound strip reports no selection and shows no
        // tabs.
        selectedPosition = -1;
        layTabs.setPadding(innerLeftMargin, 0, innerRightMargin, 0);
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (needEqual && count > 0 && screenWidth > 0) {
            // Example: screenWidth 1080 with margins of 40 and 40 and 4 pages gives tabs of 250px
            // each. Integer division can leave a few px unused at the end.
            itemWidth = (screenWidth - innerLeftMargin - innerRightMargin) / count;
        }
        for (int i = 0; i < count; i++) {
            FrameLayout item = new FrameLayout(getContext());

            TextView textView = new TextView(getContext());
            CharSequence title = pagerAdapter.getPageTitle(i);
            textView.setText(title == null ? "" : title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(itemInnerPaddingLeft, 0, itemInnerPaddingRight, 0);
            textView.setTextColor(ContextCompat.getColor(getContext(), mTextColorUnSelectId));
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            item.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            View line = new View(getContext());
            line.setBackgroundResource(bottomLineHeightBgResId);
            // Every underline starts hidden; selectTab shows only the selected tab's one.
            line.setVisibility(INVISIBLE);
            item.addView(line, new FrameLayout.LayoutParams(bottomLineWidth, bottomLineHeight,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

            layTabs.addView(item, new LinearLayout.LayoutParams(itemWidth, viewHeight));
            textViewList.add(textView);
            lineViewList.add(line);
        }
        if (count > 0) {
            int current = viewPager.getCurrentItem();
            // If the pager's current index is past the new page count, as after pages were
            // removed, the first tab is selected instead.
            selectTab(current < count ? current : 0);
        }
    }

    private void selectTab(int position) {
        // Out-of-range positions are ignored and the selection stays as it was.
        if (position < 0 || position >= textViewList.size()) {
            return;
        }
        selectedPosition = position;
        int selectColor = ContextCompat.getColor(getContext(), mTextColorSelectId);
        int unSelectColor = ContextCompat.getColor(getContext(), mTextColorUnSelectId);
        for (int i = 0; i < textViewList.size(); i++) {
            boolean selected = i == position;
            textViewList.get(i).setTextColor(selected ? selectColor : unSelectColor);
            textViewList.get(i).setSelected(selected);
            lineViewList.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
        }
        final View item = layTabs.getChildAt(position);
        if (item != null) {
            // keep the selected tab in sight, centred where the strip can scroll
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: an item at left 600, 200 wide, in a 1000-wide strip scrolls to 600
                    // - 400 = 200, which centres it. max(0, …) stops a negative offset for tabs
                    // near the start.
                    smoothScrollTo(Math.max(0, item.getLeft() - (getWidth() - item.getWidth()) / 2), 0);
                }
            });
        }
    }

    /**
     * Shows page position and selects its tab (also for a tab whose own click was replaced).
     */
    public void setCurrentItem(int position) {
        // The pager moves only for a valid index. selectTab is then called directly, so the tab
        // updates even without a pager, or when the pager is already on that page and fires no
        // change.
        if (viewPager != null && position >= 0 && position < textViewList.size()) {
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /**
     * The text of tab position; exists after setupWithViewPager.
     */
    public TextView getTextView(int position) {
        // A position with no tab throws IndexOutOfBoundsException.
        return textViewList.get(position);
    }

    public void setOnTabLayoutItemSelectListener(OnTabLayoutItemSelectListener onTabLayoutItemSelectListener) {
        this.onTabLayoutItemSelectListener = onTabLayoutItemSelectListener;
    }

    /**
     * @param mTextColorSelectId colour resource of the selected tab's text
     */
    public void setmTextColorSelectId(int mTextColorSelectId) {
        this.mTextColorSelectId = mTextColorSelectId;
    }

    /**
     * @param mTextColorUnSelectId colour resource of the other tabs' text
     */
    public void setmTextColorUnSelectId(int mTextColorUnSelectId) {
        this.mTextColorUnSelectId = mTextColorUnSelectId;
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setItemInnerPaddingLeft(int itemInnerPaddingLeft) {
        this.itemInnerPaddingLeft = itemInnerPaddingLeft;
    }

    public void setItemInnerPaddingRight(int itemInnerPaddingRight) {
        this.itemInnerPaddingRight = itemInnerPaddingRight;
    }

    /**
     * Space before the first tab, in px.
     */
    public void setInnerLeftMargin(int innerLeftMargin) {
        this.innerLeftMargin = innerLeftMargin;
    }

    /**
     * Space after the last tab, in px.
     */
    public void setInnerRightMargin(int innerRightMargin) {
        this.innerRightMargin = innerRightMargin;
    }

    /**
     * Height of each tab, in px.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setBottomLineHeight(int bottomLineHeight) {
        this.bottomLineHeight = bottomLineHeight;
    }

    public void setBottomLineWidth(int bottomLineWidth) {
        this.bottomLineWidth = bottomLineWidth;
    }

    /**
     * @param bottomLineHeightBgResId colour (or drawable) resource of the line under the selected tab
     */
    public void setBottomLineHeightBgResId(int bottomLineHeightBgResId) {
        this.bottomLineHeightBgResId = bottomLineHeightBgResId;
    }

    /**
     * With needEqual the tabs share screenWidth (less the inner margins) equally.
     */
    public void setNeedEqual(boolean needEqual, int screenWidth) {
        // screenWidth is used only when needEqual is true, and both take effect at the next
        // rebuild.
        this.needEqual = needEqual;
        this.screenWidth = screenWidth;
    }
}
