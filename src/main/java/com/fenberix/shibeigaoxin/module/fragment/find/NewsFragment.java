/*
 * Shows one news category as a paged list with pull-to-refresh and scroll-to-load-more, and greys
 * out items the user has opened. createContentView reads the category id and requests page 1.
 * onRefresh resets the page counter to 1, and onLoadMore requests the counter's current value.
 * Every reply goes through handleNews, which drops replies for a page no longer expected, fills
 * the shared newsList and advances pageNumber. The adapter is built on the first successful reply
 * and reused afterwards; tapping a row records its position and opens the detail screen for a
 * result, and onActivityResult then marks that row read.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.fenberix.shibeigaoxin.bean.NewsList;
import com.fenberix.shibeigaoxin.module.activity.find.NewInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Category id read from the "id" argument; it stays null without arguments and is then put
     * into the request map as null.
     */
    private String typeId;
    private ItemRecyclerAdapter adapter;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Rows shown by the adapter, which is handed this list in setupRecyclerView; replies clear and
     * refill it in place rather than assigning a new list.
     */
    private List newsList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean loading = false;
    private LinearLayout emptyView;

    //分页参数
    private int pageNumber = 1;
    /**
     * Request code for the detail screen; onActivityResult acts only on results carrying this
     * value.
     */
    private final int requestCode = 10000;
    /**
     * Adapter position of the last tapped row, set in the click handler and read back in
     * onActivityResult.
     */
    private int selectedPosition_item = 0;
    Context context2;
    View rootView;

    /**
     * Requests one page of the category and merges it into the list. page is captured so each
     * reply can be compared with pageNumber when it arrives; park_id comes from stored
     * preferences.
     */
    private void loadNews(final int page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNumber", page + "");
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        map.put("typeid", typeId);

        subscribe(apiClient.getApi(map)
                .getNewsByTypeIdPage(map)
                .map(new FragmentResultFunc<NewsList>()), new Subscriber<NewsList>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page request shows the pull-to-refresh spinner; load-more pages do
                // not.
                if (page == 1) {
                    startRefreshing();
                }
            }

            @Override
            public void onNext(NewsList object) {
                handleNews(object);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // A failed later page ends the load-more state so it can fire again; pageNumber is
                // not advanced, so the retry asks for the same page.
                if (page != 1 && adapter != null) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

            private void handleNews(NewsList newsList) {
                stopRefreshing();
                // A reply for a page that is no longer the next one was overtaken by a refresh: it
                // is dropped, and a dropped later page still ends the load-more.
                if (page != pageNumber) {
                    if (page != 1) recyclerView.notifyMoreFinish(recyclerView.autoLoadMore);
                    return;
                }
                // pageNumber equals page here, so page 1 replaces the list and any later page
                // appends to it.
                if (page == 1) {
                    NewsFragment.this.newsList.clear();
                }
                for (NewsList.ListBean newsBean : newsList.getList()) {
                    NewsFragment.this.newsList.add(newsBean);
                }

                // The first successful reply creates the adapter. After that, a later page only
                // ends the load-more, while page 1 sets the adapter again so the cleared and
                // refilled list is redrawn.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNumber != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }

                // A page of exactly 10 items is taken as full, so more may follow, and fewer turns
                // auto load-more off. For example, a reply of 7 items on page 2 leaves the list at
                // its end until a refresh brings back a full first page.
                if (newsList.getList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                // After page 1 this becomes 2, which onLoadMore sends next; a refresh sets it back
                // to 1.
                pageNumber++;   //自增下一页的页数

                //如果列表为空则显示空布局
                if (NewsFragment.this.newsList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        });
    }


    //初始化Recycler
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row uses the same item layout, and bindItem casts each entry to NewsList.ListBean,
        // so the list must hold only those beans.
        adapter = new ItemRecyclerAdapter(getActivity(), newsList, ResourceIds2.item_yljh) {

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                bindNews(holder, (NewsList.ListBean) data, position);
            }

            private void bindNews(ItemViewHolder holder, final NewsList.ListBean bean, final int position) {
                holder.setText(ResourceIds.title, bean.getNewstitle());
                holder.setText(ResourceIds.summary, bean.getSummary());
                holder.setText(ResourceIds.viewCount, "浏览量：" + bean.getScancount());
                //0为置顶
                if (bean.getIssticky() == 0) {
                    holder.findView(ResourceIds.stickyIcon).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(ResourceIds.stickyIcon).setVisibility(View.GONE);
                }

                //1.设置颜色，并判断是否已读
                TextView titleText = (TextView) holder.findView(ResourceIds.title);
                TextView summary = (TextView) holder.findView(ResourceIds.summary);
                TextView viewCount = (TextView) holder.findView(ResourceIds.viewCount);
                // Colours and the sticky icon are set in both branches because recycled row views
                // keep whatever the previous item left on them.
                if (bean.getReadstatus() == 1) {
                    titleText.setTextColor(Color.parseColor("#999999"));
                    summary.setTextColor(Color.parseColor("#999999"));
                    viewCount.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleText.setTextColor(Color.parseColor("#333333"));
                    summary.setTextColor(Color.parseColor("#595757"));
                    viewCount.setTextColor(Color.parseColor("#595757"));
                }


                holder.setText(ResourceIds.publishTime, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getPublishtime())));
                holder.loadImage(ResourceIds.imageView, DrawableIds.placeholder, bean.getImagespath());
                RelativeLayout container = (RelativeLayout) holder.findView(ResourceIds.itemContainer);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //1.修改选中条目位置
                        selectedPosition_item = position;
                        //2.跳转
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getNew_id());
                        bundle.putString("title", bean.getNewstitle());
                        bundle.putString("summary", bean.getSummary());
                        // The list loads the image from the raw path, but the detail screen is
                        // given it prefixed with AppConstants.IMAGE_BASE_URL.
                        bundle.putString("img", AppConstants.IMAGE_BASE_URL + bean.getImagespath());
                        // Opened for a result so onActivityResult can grey out the tapped row on
                        // return; position is the one captured when the row was bound.
                        navigateWithBundleForResult(NewInfoActivity.class, bundle, requestCode);
                    }
                });
            }
        };
        // Auto load-more starts off, and handleNews turns it on once a full page has arrived.
        // Because the listener is registered here, load-more can only fire after the first
        // successful reply.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));//添加分割线
    }


    //接收带回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the detail request marks the remembered row read and redraws only that
        // row.
        if (requestCode == this.requestCode) {
            ((NewsList.ListBean) newsList.get(selectedPosition_item)).setReadstatus(1);
            recyclerView.notifyItemChanged(selectedPosition_item);
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The views must be looked up before loadNews runs below, because startRefreshing and
        // handleNews use them.
        rootView = inflater.inflate(ResourceIds2.fragment_lrjjh, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getString("id");
        }
        context2 = getActivity();
        //初始化下拉刷新控件
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyView, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipeRefresh, SwipeRefreshLayout.class, rootView);
        //设置下拉刷新监听器
        setRefreshListener(this);
        //设置下拉刷新是否可用
        setRefreshEnabled(true);

        //加载数据
        loadNews(pageNumber);
        return rootView;
    }

    //停止刷新
    protected void stopRefreshing() {
        // Does nothing before createContentView has set the layout, so onDestroy can call it at
        // any point.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    /**
     * 设置下拉刷新是否可用
     */
    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    //开始刷新
    protected void startRefreshing() {
        // Unlike stopRefreshing, this has no null check; it runs only from requests started after
        // createContentView has found the views.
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
        // handleNews drops it.
        pageNumber = 1;
        loadNews(pageNumber);
    }

    @Override
    public void onLoadMore() {
        // pageNumber already holds the next page, since it was advanced after the last accepted
        // reply.
        loadNews(pageNumber);
    }
}
