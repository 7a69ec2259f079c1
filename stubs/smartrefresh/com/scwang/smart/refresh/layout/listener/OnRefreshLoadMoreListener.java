// Stand-in for the refresh layout library's com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener (its
// served build needs the pre-AndroidX support library, which no registry here serves).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
