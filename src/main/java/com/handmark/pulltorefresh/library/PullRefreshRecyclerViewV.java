package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's own addition to the pull-to-refresh package: a vertical RecyclerView (with a
 * LinearLayoutManager) that can be pulled down to refresh and up to load more.
 */
public class PullRefreshRecyclerViewV extends PullToRefreshBase<RecyclerView> {

    public PullRefreshRecyclerViewV(Context context) {
        super(context);
    }

    public PullRefreshRecyclerViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerViewV(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // The pull direction matches the list's own scroll axis, so both ready checks below test
        // vertical scrolling.
        return Orientation.VERTICAL;
    }

    /**
     * The list is built without the layout's attributes, so it does not take this view's id.
     */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The list is not reversed, so scrolling direction -1 is towards the first item; the ready
        // checks below depend on that.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setVerticalScrollBarEnabled(false);
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The adapter goes to the inner list, since this wrapper is not itself a RecyclerView.
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Ready when the list is at its top (or too short to scroll).
     */
    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /**
     * Ready when the list is at its bottom (or too short to scroll).
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
