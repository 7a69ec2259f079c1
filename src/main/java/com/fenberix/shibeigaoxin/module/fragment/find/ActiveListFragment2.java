/*
 * Shows a paged activity list in a LoadMoreRecyclerView inside a SwipeRefreshLayout, loaded from
 * activityList with pageNum and park_id. requestData handles both pull-to-refresh, which resets
 * page to 1, and load-more. Its onNext adds the page to activeList, creates the adapter on the
 * first response and advances page. isLoading is set when a request starts and cleared in
 * finishRefresh; onRefresh and onLoadMore check it so no second request starts while one is
 * running. The first request starts from createContentView. Each card shows cover, times, labels,
 * price and signup status, and a group title marks where the recommended flag changes.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.ActivityList;
import com.fenberix.shibeigaoxin.module.activity.home.ActiveInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

// 活动列表 Fragment
public class ActiveListFragment2 extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    private View rootView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the activity cards and the header added on the first response, and reports load-more
     * through its LoadMoreListener.
     */
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private LinearLayout emptyView;
    private ItemRecyclerAdapter headerAdapter;
    private ItemRecyclerAdapter adapter;

    /**
     * Accumulates every page since the last refresh; bindActivity also reads it by position to
     * compare an item with the one before it.
     */
    private List activeList = new ArrayList();

    private int page = 1;
    /**
     * Set when a request starts or the spinner shows; cleared only in finishRefresh, and only when
     * swipeRefreshLayout is non-null.
     */
    private boolean isLoading = false;

    private void requestData() {
        // Set before subscribing, so a refresh or load-more fired while this request runs is
        // ignored.
        isLoading = true;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", page + "");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(apiClient
                .getApi(params)
                .activityList(params)
                .map(new BaseFragment.FragmentResultFunc()), new Subscriber<ActivityList>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the pull-to-refresh spinner; later pages start without
                // it.
                if (page == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onCompleted() {
                finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                finishRefresh();
                // A failed later page ends the load-more state; page is not advanced, so the next
                // load-more retries the same page.
                if (page != 1 && adapter != null) {
                    loadMoreRecyclerView.notifyMoreFinish(true);
                }
            }

            @Override
            public void onNext(ActivityList list) {
                finishRefresh();
                finishRefresh();
                if (page == 1) {
                    activeList.clear();
                }

                for (ActivityList.ActivityListBean bean : list.getActivityList()) {
                    activeList.add(bean);
                }

                // The first response ever creates the adapter and adds the header. Later page-1
                // responses redraw everything, and later pages report through notifyMoreFinish.
                if (adapter == null) {
                    initAdapter();
                    loadMoreRecyclerView.setHeaderEnable(true);
                    loadMoreRecyclerView.addHeaderView(ResourceIds2.activeListHeader);
                } else if (page != 1) {
                    loadMoreRecyclerView.notifyMoreFinish(true);
                } else {
                    // The whole list was replaced on a refresh, so every row is redrawn.
                    loadMoreRecyclerView.getAdapter().notifyDataSetChanged();
                }

                if (headerAdapter != null) {
                }

                // The empty view is decided only from the first page; later empty pages leave the
                // list visible.
                if (page == 1) {
                    if (activeList.size() > 0) {
                        loadMoreRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        loadMoreRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // 返回满 5 条时开启自动加载更多
                if (list.getActivityList().size() == 5) {
                    // Example: a page of 5 items turns auto load-more on for the next page; a page
                    // of 3 is taken as the last one and turns it off.
                    loadMoreRecyclerView.setAutoLoadMoreEnable(true);
                } else {
                    loadMoreRecyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only on success, so after page 1 the next request sends pageNum=2.
                page++;
            }
        });
    }

    private void initAdapter() {
        // The layout manager is set here because list setup waits for the first response.
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row uses the itemActiveList layout, and bindItem casts every item to
        // ActivityListBean.
        adapter = new ItemRecyclerAdapter(getActivity(), activeList, ResourceIds2.itemActiveList) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindActivity(holder, (ActivityList.ActivityListBean) item, position);
            }

            public void bindActivity(ItemViewHolder holder, final ActivityList.ActivityListBean item, int position) {
                holder.setText(ResourceIds.activityName, item.getActivity_name());
                holder.setText(ResourceIds.activityAddress, item.getAddress());
                holder.setText(ResourceIds.activityTime,
                        item.getStarttime().replace("-", "/") + " ~ " + item.getEndtime().replace("-", "/"));
                if (StringUtils.isEmpty(item.getLabelnames())) {
                    holder.setText(ResourceIds.activityLabels, "");
                } else {
                    // Comma-separated labels are wrapped in hashes, e.g. "a,b" shows as "#a# #b#".
                    holder.setText(ResourceIds.activityLabels, "#" + item.getLabelnames().replace(",", "# #") + "#");
                }
                holder.setText(ResourceIds.viewCount, "" + item.getViewcount());
                holder.loadImage(ResourceIds.coverImage, DrawableIds.defaultCover, item.getCoverimgpath());
                // is_free 1 shows the free text; any other value shows "¥" followed by the price.
                if (item.getIs_free() == 1) {
                    holder.setText(ResourceIds.activityPrice, "免费");
                } else {
                    holder.setText(ResourceIds.activityPrice, "¥" + item.getPrice());
                }

                // 报名状态：0 为报名中
                TextView statusView = (TextView) holder.findView(ResourceIds.activityStatus);
                // Status 0 gets the open text, background and color, and any other value the
                // closed ones; both branches set all three so a recycled row never keeps the old
                // look.
                if (item.getActivity_status() == 0) {
                    holder.setText(ResourceIds.activityStatus, "报名中");
                    statusView.setBackgroundResource(ColorIds.signUpOpenBg);
                    statusView.setTextColor(Color.parseColor("#fd5509"));
                } else {
                    holder.setText(ResourceIds.activityStatus, "报名截止");
                    statusView.setBackgroundResource(ColorIds.signUpClosedBg);
                    statusView.setTextColor(Color.parseColor("#808080"));
                }

                // Example: a 1080 px wide screen gives a 720 px cover. The cast requires the cover
                // layout's parent to be a LinearLayout.
                int coverHeight = ScreenUtils.getScreenWidth(ActiveListFragment2.this.getActivity()) * 2 / 3;
                RelativeLayout coverLayout = (RelativeLayout) holder.findView(ResourceIds.coverLayout);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.height = coverHeight;
                coverLayout.setLayoutParams(layoutParams);

                // Both branches set the title and the icon, so a recycled row never keeps the
                // previous item's state.
                if (item.getIs_recommend() == 1) {
                    holder.setText(ResourceIds.groupTitle, "特别推荐");
                    holder.setVisibility(ResourceIds.recommendIcon, View.VISIBLE);
                } else {
                    holder.setText(ResourceIds.groupTitle, "热门活动");
                    holder.setVisibility(ResourceIds.recommendIcon, View.GONE);
                }

                // 分组标题只在第一项或推荐状态变化处显示
                if (position == 0) {
                    // Example: items with is_recommend 1, 1, 0 show the group title at positions 0
                    // and 2 only.
                    holder.setVisibility(ResourceIds.groupTitle, View.VISIBLE);
                } else if (((ActivityList.ActivityListBean) activeList.get(position - 1)).getIs_recommend()
                        != item.getIs_recommend()) {
                    holder.setVisibility(ResourceIds.groupTitle, View.VISIBLE);
                } else {
                    holder.setVisibility(ResourceIds.groupTitle, View.GONE);
                }

                // Set on every bind, so a recycled card opens the id of the item now bound to it.
                holder.findView(ResourceIds.activityCard).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("id", "" + item.getActivity_id());
                        ActiveListFragment2.this.navigateWithBundle(ActiveInfoActivity.class, b);
                    }
                });
            }
        };
        // Auto load-more stays off until a full page of 5 items arrives.
        loadMoreRecyclerView.setAutoLoadMoreEnable(false);
        loadMoreRecyclerView.setLoadMoreListener(this);
        loadMoreRecyclerView.setAdapter(adapter);
        loadMoreRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        // While a request runs, load-more is ended at once so the list does not wait, and no
        // second request starts.
        if (isLoading) {
            loadMoreRecyclerView.notifyMoreFinish(true);
            return;
        }
        requestData();
    }

    @Override
    public View createContentView(LayoutInflater li) {
        rootView = li.inflate(ResourceIds2.fragmentActiveList2, null);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipeRefreshLayout, SwipeRefreshLayout.class, rootView);
        recyclerView = findViewTyped(ResourceIds.topRecyclerView, RecyclerView.class, rootView);
        loadMoreRecyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class, rootView);
        // The first request starts as soon as the views are found, before onViewCreated runs.
        setRefreshListener(this);
        setRefreshEnabled(true);
        requestData();
        return rootView;
    }

    /**
     * 结束下拉刷新
     */
    public void finishRefresh() {
        // isLoading is cleared only inside this null check, together with hiding the spinner.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        isLoading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner and clears isLoading when the fragment is destroyed.
        finishRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // A pull while a request runs is ignored; the spinner stops when that request's
        // finishRefresh runs.
        if (isLoading) {
            return;
        }
        page = 1;
        requestData();
    }
}
