/*
 * Row callbacks for a tap or a long press, with the position.
 */
package com.zallaro.bitan.interfaces;

import android.view.View;

/**
 * 列表项点击 / 长按 (RecyclerView adapters)
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
