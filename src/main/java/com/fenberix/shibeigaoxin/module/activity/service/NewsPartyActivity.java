/*
 * Shows a paged news list loaded from getDJAllNews, with pull-to-refresh and load-more. onCreate
 * sets the title, finds the list and empty views, then calls loadData. onRefresh resets pageNumber
 * to 1 first, while onLoadMore keeps it. handleNews merges each DJNews page into dataList, creates
 * or updates the adapter, switches between the list and the empty view and advances pageNumber.
 * Tapping a row opens NewInfoActivity with only that item's URL.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.DJNews;
import com.fenberix.shibeigaoxin.module.activity.find.NewInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsPartyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;

    public ItemRecyclerAdapter adapter;
    /**
     * The adapter is built over this list, and items are cleared or appended in place, so one
     * adapter serves every page.
     */
    public List dataList = new ArrayList<>();
    /**
     * The next page to request; handleNews increments it after each response and onRefresh puts it
     * back to 1.
     */
    public int pageNumber = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_find_news_for_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("党建新闻");
        setTitleBarDrawable(DrawableIds.title_bar_party);

        // Both views are needed by handleNews, so they must be found before the first loadData
        // call.
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        // 从服务器获取数据
        loadData();
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * 从服务器获取数据
     */
    private void loadData() {
        // 接口
        LinkedHashMap<String,String> params = new LinkedHashMap();
        // This request sends the page as "pageNum" and, unlike the service list, adds no category
        // key.
        params.put("pageNum",String.valueOf(this.pageNumber));

        // 订阅
        subscribe(ApiClient.getApi(params).getDJAllNews(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this){

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                // String.valueOf keeps the log call working when the exception has no message,
                // because it logs "null" instead of passing null.
                Log.d("NewsParty",String.valueOf(e.getMessage()));
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onNext(Object object) {
                DJNews news = (DJNews) object;
                Log.d("NewsParty",news.toString());
                // The item is passed to the ProgressSubscriber base first, then handled locally.
                super.onNext(news);
                handleNews(news);
            }
        });
    }

    /**
     * 对返回的Json数据进行逻辑处理
     * @param news Json数据
     */
    private void handleNews(DJNews news) {
        hideProgress();

        // Page 1 replaces the list, so pulling to refresh drops every earlier page; later pages
        // are appended.
        if (pageNumber == 1)
            dataList.clear();
        for(DJNews.DataBean newsList_bean : news.getData()) {
            dataList.add(newsList_bean);
        }


        // Only the first response builds the adapter. Later first pages set the same adapter again
        // to redraw replaced data, and other pages just end the load-more state.
        if (adapter == null) {
            initRecyclerView();
        } else {
            if (pageNumber != 1) {
                recyclerView.notifyMoreFinish(true);
            } else {
                recyclerView.setAdapter(adapter);
            }
        }

        // The empty view is decided only for the first page; an empty later page leaves the
        // existing rows visible.
        if (pageNumber == 1) {
            if (dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Load-more stays on only when a page has exactly 10 items; a page of 4, for example,
        // turns it off until a load returns a full page.
        if (news.getData().size() ==(10)) {
            recyclerView.setAutoLoadMoreEnable(true);
        } else {
            recyclerView.setAutoLoadMoreEnable(false);
        }

        // Incremented even when the page is empty, so the next load asks for the following page.
        pageNumber++;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.item_find_news) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindNews(holder, (DJNews.DataBean) item, position);
            }

            // Fills one row from a DataBean. The image URL is the system property park.portal.url,
            // or AppConstants.BASE_URL when that property is not set, followed by the item's image
            // path.
            private void bindNews(ItemViewHolder holder, final DJNews.DataBean item, int position) {
                holder.setText(ResourceIds.news_title, item.getTITLE());
                holder.setText(ResourceIds.news_summary, item.getABSTRACT());
                // The view-count field is made invisible rather than gone, so it keeps its space
                // in the shared row layout.
                holder.setVisibility(ResourceIds.news_scan_count, View.INVISIBLE);
                // The push time is parsed and then reformatted by DateUtils2 before display.
                holder.setText(ResourceIds.news_time, DateUtils2.formatIsoDate(DateUtils2.parseDate(
                        item.getPUSHTIME())));
                holder.setText(ResourceIds.news_top,"置顶");
                // The badge is hidden when ISTOP equals "0" and shown for every other value.
                if(item.getISTOP().equals("0"))
                    holder.findView(ResourceIds.news_top).setVisibility(View.GONE);
                else
                    holder.findView(ResourceIds.news_top).setVisibility(View.VISIBLE);

                //加载图片
                ImageLoader2.load((ImageView) holder.findView(ResourceIds.news_image),
                        DrawableIds.default_image, System.getProperty("park.portal.url", AppConstants.BASE_URL) + item.getMAINIMAGE_URL());
                RelativeLayout meetRel = (RelativeLayout) holder.findView(ResourceIds.news_item);
                meetRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        // Only the item's URL is passed, so the detail screen gets no id, title,
                        // summary or image from this list.
                        data.putString("url", item.getURL());
                        navigateWithBundle(NewInfoActivity.class, data);
                    }
                });
            }
        };
        // Load-more starts disabled; handleNews sets it right after this call, based on the size
        // of the first page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration ditem = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(ditem);
    }
}
