// Stand-in for MaterialRefreshLayout's MaterialRefreshListener (com.cjj). A stand-in: the library
// is not served by any registry here.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Called when a pull-down (or autoRefresh) starts a refresh. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Called when a pull-up at the bottom (or autoRefreshLoadMore) starts a load-more. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
