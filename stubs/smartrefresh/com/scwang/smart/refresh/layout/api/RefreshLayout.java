// Stand-in for the refresh layout library's com.scwang.smart.refresh.layout.api.RefreshLayout (its served build needs
// the pre-AndroidX support library, which no registry here serves).
package com.scwang.smart.refresh.layout.api;

/** A layout that refreshes when pulled down and loads more when pulled up at the end. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();
}
