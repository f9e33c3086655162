package com.zallaro.bitan.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for a vertical list. Drags start only from code (ItemTouchHelper.startDrag, e.g.
 * on a handle's long press), never from a long press on the row, and rows cannot be swiped away.
 * The first row (the fixed "all" group) neither moves nor lets another row take its place.
 */
public class RecCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public RecCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Position 0 and NO_POSITION (-1) get no flags, so the first row never starts a drag.
        if (viewHolder.getAdapterPosition() <= 0) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Nothing can be dropped onto row 0.
        return target.getAdapterPosition() > 0;
    }

    /**
     * Moves the row step by step, so a jump over several rows keeps the others in order.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from <= 0 || to <= 0 || from == to) {
            return false;
        }
        // For example, from 2 to 5 calls onItemMove(2,3), (3,4), (4,5). The item ends at 5, and
        // rows 3..5 shift up by one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                mAdapter.onItemMove(i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                mAdapter.onItemMove(i, i - 1);
            }
        }
        if (recyclerView.getAdapter() != null) {
            // A single notifyItemMoved covers the whole jump, after the data steps are done.
            recyclerView.getAdapter().notifyItemMoved(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * After a drag the rows are bound again, so listeners that captured a position see the new one.
     */
    @Override
    public void clearView(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Posted so the rebind happens after the drag settles. It is skipped if a layout is still
        // being computed at that moment.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != null && !recyclerView.isComputingLayout()) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
