/*
 * Lays out a list of keyword chips in wrapped rows without waiting for a measure pass. Each chip's
 * width is worked out with a TextPaint at the chip text size plus its horizontal padding, and a
 * new horizontal row starts when the next chip would overflow canUserScreenWidth. Rows are child
 * LinearLayouts of this vertical layout, spaced by itemMarginVertical; chips within a row are
 * spaced by itemMarginHorizontal. Style setters apply from the next setKeywordsData call. The
 * click listener is read at click time, so it can be set before or after the data.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaro.bitan.R;

import java.util.List;

/**
 * Keywords laid out in rows: each child of this (vertical) layout is one horizontal row, and each
 * row holds the keywords' TextViews. Rows are filled up to the usable width given by
 * setCanUserScreenWidth, measured from the text itself, so the rows exist as soon as
 * setKeywordsData returns (callers walk them right away). A click reports the keyword's index in
 * the data list.
 */
public class KeyWordLayout extends LinearLayout {

    /**
     * Defaults to the full screen width in px; this view's own padding or margins are not
     * subtracted.
     */
    private int canUserScreenWidth;
    private int itemMarginHorizontal;
    private int itemMarginVertical;
    private int itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom;
    private int textSize = 12;
    private int textColorResId = R.color.color_151419;
    private int itemBgResId = R.drawable.bg_keyword_item_shape;
    /**
     * By default there is no row limit.
     */
    private int maxRowsCount = Integer.MAX_VALUE;
    private int rowGravity = Gravity.LEFT;
    private KeyWordLayoutItemOnClickListener keyWordLayoutItemOnClickListener;

    public interface KeyWordLayoutItemOnClickListener {
        void onItemClick(int position);
    }

    public KeyWordLayout(Context context) {
        this(context, null);
    }

    public KeyWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        canUserScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Replaces the keywords: rebuilds the rows, at most maxRowsCount of them (keywords that do not
     * fit any more are left out).
     */
    public void setKeywordsData(List<String> keywords) {
        removeAllViews();
        if (keywords == null || keywords.isEmpty()) {
            return;
        }
        // Widths come from a paint at the same sp size as the chips, so the fit check does not
        // depend on views having been measured.
        TextPaint paint = new TextPaint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));

        LinearLayout row = null;
        int rowWidth = 0;
        int rows = 0;
        for (int i = 0; i < keywords.size(); i++) {
            String keyword = keywords.get(i) == null ? "" : keywords.get(i);
            // Example: text measuring 47.3px with 10px padding on each side gives ceil 48 + 20 =
            // 68px.
            int itemWidth = (int) Math.ceil(paint.measureText(keyword)) + itemPaddingLeft + itemPaddingRight;
            // The first chip in a row has no left margin; later chips add itemMarginHorizontal.
            int needWidth = row == null || row.getChildCount() == 0 ? itemWidth : itemWidth + itemMarginHorizontal;
            // A new row opens for the first keyword, or when the chip would pass the width.
            // Example: width 300, rowWidth 250, margin 8 and chip 68 give 250 + 76 > 300, so a new
            // row. A chip wider than the whole width still goes alone into a fresh row.
            if (row == null || (row.getChildCount() > 0 && rowWidth + needWidth > canUserScreenWidth)) {
                if (rows >= maxRowsCount) {
                    // Once maxRowsCount rows exist, the keyword that would need another row, and
                    // every keyword after it, is left out.
                    break;
                }
                row = newRow(rows);
                addView(row);
                rows++;
                rowWidth = 0;
                // A chip that starts a row carries no margin, so only its own width counts toward
                // rowWidth.
                needWidth = itemWidth;
            }
            // i is the index in the full list, so clicks report the data position across rows.
            TextView textView = newItem(keyword, i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (row.getChildCount() > 0) {
                params.leftMargin = itemMarginHorizontal;
            }
            row.addView(textView, params);
            rowWidth += needWidth;
        }
    }

    private LinearLayout newRow(int index) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Rows match the parent width, so the horizontal gravity from setGravity can place the
        // chips left, centred or right.
        row.setGravity(rowGravity | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (index > 0) {
            params.topMargin = itemMarginVertical;
        }
        row.setLayoutParams(params);
        return row;
    }

    private TextView newItem(String keyword, final int position) {
        TextView textView = new TextView(getContext());
        textView.setText(keyword);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(ContextCompat.getColor(getContext(), textColorResId));
        textView.setBackgroundResource(itemBgResId);
        textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyWordLayoutItemOnClickListener != null) {
                    keyWordLayoutItemOnClickListener.onItemClick(position);
                }
            }
        });
        return textView;
    }

    /**
     * Horizontal alignment of the rows' keywords (e.g. Gravity.RIGHT).
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Only the horizontal part is kept for the rows, falling back to LEFT when there is none.
        // It applies to rows built by the next setKeywordsData.
        rowGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (rowGravity == 0) {
            rowGravity = Gravity.LEFT;
        }
    }

    public void setKeyWordLayoutItemOnClickListener(KeyWordLayoutItemOnClickListener keyWordLayoutItemOnClickListener) {
        this.keyWordLayoutItemOnClickListener = keyWordLayoutItemOnClickListener;
    }

    /**
     * Width in px one row may use.
     */
    public void setCanUserScreenWidth(int canUserScreenWidth) {
        this.canUserScreenWidth = canUserScreenWidth;
    }

    public void setItemMarginHorizontal(int itemMarginHorizontal) {
        this.itemMarginHorizontal = itemMarginHorizontal;
    }

    public void setItemMarginVertical(int itemMarginVertical) {
        this.itemMarginVertical = itemMarginVertical;
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        this.itemPaddingLeft = left;
        this.itemPaddingTop = top;
        this.itemPaddingRight = right;
        this.itemPaddingBottom = bottom;
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public void setItemBgResId(int itemBgResId) {
        this.itemBgResId = itemBgResId;
    }

    public void setMaxRowsCount(int maxRowsCount) {
        this.maxRowsCount = maxRowsCount;
    }
}
