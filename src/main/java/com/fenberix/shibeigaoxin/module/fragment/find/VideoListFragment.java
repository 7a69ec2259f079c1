/*
 * Shows one video category as a paged list with pull-to-refresh and scroll-to-load-more, and
 * tapping a row opens the player. createContentView reads the category id and requests page 1.
 * onRefresh resets pageNumber to 1, and onLoadMore asks for pageNumber, which holds the next page.
 * Each reply passes through handleVideos, which drops replies for a page no longer expected, fills
 * videoList, builds the adapter on first success and advances pageNumber.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.VideoList;
import com.fenberix.shibeigaoxin.module.activity.VideoPlayActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class VideoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Category id from the "id" argument; it is null without arguments and is then put into the
     * request map as null.
     */
    private String typeId;
    private ItemRecyclerAdapter adapter;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Final so the adapter built in setupRecyclerView and the reply handler work on the same list;
     * replies clear and append in place.
     */
    private final List videoList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean loading = false;
    private LinearLayout emptyView;
    private int pageNumber = 1; //分页参数


    /**
     * Requests one page of up to 10 videos; page is captured so the reply can be checked against
     * pageNumber when it arrives.
     */
    private void loadVideos(final int page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // This endpoint takes pageNum and an explicit pageSize, unlike the news request, which
        // sends only pageNumber.
        map.put("pageNum", page + "");
        map.put("pageSize", "10");
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        map.put("typeid", typeId);

        subscribe(apiClient.getApi(map)
                .getVideoList(map)
                .map(new FragmentResultFunc<VideoList>()), new Subscriber<VideoList>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the pull-to-refresh spinner.
                if (page == 1) {
                    startRefreshing();
                }
            }

            @Override
            public void onNext(VideoList object) {
                handleVideos(object);
            }

            private void handleVideos(VideoList videoList) {
                stopRefreshing();
                // A response for a page other than the one now expected was overtaken by a
                // refresh or an earlier load, so it is dropped; a dropped later page still ends
                // the load-more.
                if (page != pageNumber) {
                    if (page != 1) recyclerView.notifyMoreFinish(recyclerView.autoLoadMore);
                    return;
                }
                // page equals pageNumber here: page 1 replaces the contents and later pages
                // append.
                if (page == 1) {
                    VideoListFragment.this.videoList.clear();
                }

                VideoListFragment.this.videoList.addAll(videoList.getData_list());

                // The first successful reply creates the adapter. After that, a later page only
                // ends the load-more, while page 1 sets the adapter again so the refilled list is
                // redrawn.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNumber != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // Matches the pageSize sent: a full page of 10 keeps auto load-more on, and a
                // shorter one, say 4 items, means the last page was reached and turns it off.
                recyclerView.setAutoLoadMoreEnable(videoList.getData_list().size() == 10);
                // After page 1 this is 2. An error skips this step, so the next load-more retries
                // the same page.
                pageNumber++;   //自增下一页的页数

                //如果列表为空则显示空布局
                if (VideoListFragment.this.videoList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // No adapter null check is needed here, because load-more, the only way to request
                // page 2 or later, is registered in setupRecyclerView, which runs once the first
                // page succeeds.
                if (page != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

        });
    }


    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), videoList, ResourceIds2.item_yljh) {

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                // Each entry is cast to VideoList.ListBean, so the list must hold only those
                // beans.
                bindVideo(holder, (VideoList.ListBean) data, position);
            }

            private void bindVideo(ItemViewHolder holder, final VideoList.ListBean bean, int position) {
                holder.setText(ResourceIds.title, bean.getTitle());
                holder.setText(ResourceIds.summary, bean.getSummary());
                // The news list uses the same item layout, so here the sticky icon and view count
                // are hidden and the play icon is shown. All three are set on every bind because
                // row views are reused.
                holder.findView(ResourceIds.stickyIcon).setVisibility(View.GONE);
                holder.findView(ResourceIds.viewCount).setVisibility(View.GONE);
                holder.findView(ResourceIds.playIcon).setVisibility(View.VISIBLE);
                holder.setText(ResourceIds.publishTime, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getCreatetime())));
                holder.loadImage(ResourceIds.imageView, DrawableIds.placeholder, bean.getImagespath());

                //设置点击事件
                RelativeLayout container = (RelativeLayout) holder.findView(ResourceIds.itemContainer);
                // The bean is captured on each bind, so a reused row opens the video it currently
                // shows.
                container.setOnClickListener(view -> openVideo(bean, view));
            }


            private void openVideo(VideoList.ListBean bean, View view) {
                Bundle bundle = new Bundle();
                // putSerializable requires VideoList.ListBean to be Serializable; the whole bean
                // is passed under the key "bean".
                bundle.putSerializable("bean", bean);
                // Opened without a result, so no read state is tracked for videos as it is for
                // news.
                navigateWithBundle(VideoPlayActivity.class, bundle);
            }
        };
        // Auto load-more starts off until a full page arrives. Registering the listener here means
        // load-more can only fire after the first successful reply.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // requireNonNull throws if the fragment is no longer attached to an activity.
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));//添加分割线
    }


    @Override
    public View createContentView(LayoutInflater inflater) {
        // The views are looked up before loadVideos runs below, because startRefreshing and
        // handleVideos use them.
        View rootView = inflater.inflate(ResourceIds2.fragment_lrjjh, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("id");
        }

        //初始化下拉刷新控件
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyView, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipeRefresh, SwipeRefreshLayout.class, rootView);
        //设置下拉刷新监听器
        setRefreshListener(this);
        //设置下拉刷新是否可用
        setRefreshEnabled(true);
        loadVideos(pageNumber);
        return rootView;
    }

    protected void stopRefreshing() {
        // Does nothing before createContentView has set the layout, so onDestroy can call it at
        // any point.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    protected void startRefreshing() {
        // There is no null check here; it runs only from requests started after createContentView
        // has found the views.
        swipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 first makes any load-more reply still in flight mismatch pageNumber, so
        // handleVideos drops it.
        pageNumber = 1;
        loadVideos(pageNumber);
    }

    @Override
    public void onLoadMore() {
        // pageNumber already holds the next page, since it was advanced after the last accepted
        // reply.
        loadVideos(pageNumber);
    }
}
