// Stand-in for MaterialRefreshLayout (com.cjj). A stand-in: the library is not served by any
// registry here.
// Wraps one scrolling child: pulling it down while it is at its top starts a refresh, pulling it
// up while it is at its bottom starts a load-more; a small spinner shows until finishRefresh() / finishRefreshLoadMore().
package com.cjj;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int threshold;
    private final int maxDrag;
    private MaterialRefreshListener listener;
    private float downY;
    private int dragDir; // 1 pulling down, -1 pulling up, 0 none
    private boolean refreshing;
    private boolean loadingMore;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (56 * density);
        maxDrag = (int) (100 * density);
        header = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL, density);
        footer = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, density);
    }

    private ProgressBar addSpinner(int gravity, float density) {
        ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        bar.setIndeterminate(true);
        bar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams((int) (28 * density), (int) (28 * density), gravity);
        lp.topMargin = lp.bottomMargin = (int) (14 * density);
        addView(bar, lp);
        return bar;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Colours the spinners with the first colour given. */
    public void setProgressColors(int[] colors) {
        // The library's progress view cycles through all the colours it is given. This stub tints
        // both spinners with only the first colour and ignores the rest.
        if (colors != null && colors.length > 0) {
            header.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
            footer.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    /** Starts a refresh as a finished pull-down would. */
    public void autoRefresh() {
        if (!refreshing && !loadingMore) {
            startRefresh();
        }
    }

    /** Starts a load-more as a finished pull-up at the bottom would. */
    public void autoRefreshLoadMore() {
        if (!refreshing && !loadingMore) {
            startLoadMore();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** finishRefresh. */
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.setVisibility(GONE);
            settle(0);
        }
    }

    /** finishRefreshLoadMore. */
    public void finishRefreshLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footer.setVisibility(GONE);
            settle(0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void settle(float y) {
        View content = content();
        if (content != null) {
            content.animate().translationY(y).setDuration(200).start();
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        settle(threshold);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        settle(-threshold);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    /** Direction a move of dy starts a pull in, or 0. */
    private int pullDirection(float dy) {
        View content = content();
        if (refreshing || loadingMore || content == null) {
            return 0;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDir == 0) {
            dragDir = pullDirection(ev.getY() - downY);
            if (dragDir != 0) {
                downY = ev.getY();
                return true;
            }
        }
        return dragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0) {
                    dragDir = pullDirection(ev.getY() - downY);
                    if (dragDir != 0) {
                        downY = ev.getY();
                    }
                    return true;
                }
                float offset = (ev.getY() - downY) / 2;
                offset = dragDir > 0 ? Math.max(0, Math.min(offset, maxDrag))
                        : Math.min(0, Math.max(offset, -maxDrag));
                if (content != null) {
                    content.setTranslationY(offset);
                }
                (dragDir > 0 ? header : footer).setVisibility(offset != 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = content == null ? 0 : content.getTranslationY();
                int dir = dragDir;
                dragDir = 0;
                if (dir > 0 && pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (dir < 0 && -pulled >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else if (dir != 0) {
                    header.setVisibility(refreshing ? VISIBLE : GONE);
                    footer.setVisibility(loadingMore ? VISIBLE : GONE);
                    settle(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
