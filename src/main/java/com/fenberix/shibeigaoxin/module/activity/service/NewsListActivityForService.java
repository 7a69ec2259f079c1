/*
 * Shows a paged news list for one service category, chosen by the "flag" intent extra, with
 * pull-to-refresh and load-more. onCreate picks the title and typeId, finds the list and empty
 * views, then calls loadData. onRefresh resets pageNumber to 1 first, while onLoadMore reuses the
 * current value. Each response goes through handleNews, which merges the page into dataList,
 * creates or updates the adapter, toggles the empty view and advances pageNumber, so pageNumber
 * and dataList tie requests and responses together.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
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

import com.fenberix.shibeigaoxin.bean.NewsList;
import com.fenberix.shibeigaoxin.module.activity.find.NewInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsListActivityForService extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;

    public ItemRecyclerAdapter adapter;
    /**
     * The adapter is built over this list, and items are cleared or appended in place, so the
     * adapter does not need to be recreated.
     */
    public List dataList = new ArrayList<>();
    /**
     * The page to request next: 1 means a fresh load that replaces the list, and handleNews
     * increments it after every response.
     */
    public int pageNumber = 1;

    public int flag;
    public String typeId;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_find_news_for_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 11; a value other than 11, 12 or 13 leaves typeId null and
        // the toolbar title unset.
        flag = getIntent().getIntExtra("flag",11);
        if(flag == 11){
            initToolbarTitle("企业孵化器");
            typeId = "47";
        } else if(flag == 12){
            initToolbarTitle("融投资");
            typeId = "46";
        } else if(flag ==13 ){
            initToolbarTitle("办事指南");
            typeId = "48";
        }
        setTitleBarDrawable(DrawableIds.title_bar_service);

        // These views must be found before loadData runs, because handleNews uses both
        // recyclerView and emptyLayout.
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
    public final void loadData() {
        // 接口
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // The page number is sent as text, for example "1" on the first load and "2" after one
        // response.
        params.put("pageNumber",String.valueOf(this.pageNumber));
        params.put("typeid",typeId);

        // 订阅
        subscribe(ApiClient.getApi(params).getNewsByTypeIdPage(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this){

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onNext(Object object) {
                NewsList news = (NewsList) object;
                super.onNext(news);
                handleNews(news);
            }
        });
    }

    /**
     * 对返回的Json数据进行逻辑处理
     * @param news Json数据
     */
    private void handleNews(NewsList news) {
        hideProgress();

        // Page 1 replaces the list, so a refresh discards earlier pages; every later page is
        // appended.
        if (pageNumber == 1)
            dataList.clear();
        for(NewsList.ListBean newsList_bean : news.getList()) {
            dataList.add(newsList_bean);
        }


        // The first response builds the adapter. After that, a first page sets the same adapter
        // again to redraw the replaced data, while a later page only ends the load-more state.
        if (adapter == null) {
            initRecyclerView();
        } else {
            if (pageNumber != 1) {
                recyclerView.notifyMoreFinish(true);
            } else {
                recyclerView.setAdapter(adapter);
            }
        }

        // The empty view is decided only on the first page, so an empty later page leaves the
        // existing list showing.
        if (pageNumber == 1) {
            if (dataList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // A full page of 10 items keeps load-more on. A page of 7, for example, turns it off, and
        // it stays off until a load that returns a full page.
        if (news.getList().size() ==(10)) {
            recyclerView.setAutoLoadMoreEnable(true);
        } else {
            recyclerView.setAutoLoadMoreEnable(false);
        }

        // Incremented even for an empty page, so the next load asks for the following page number.
        pageNumber++;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.item_find_news) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindNews(holder, (NewsList.ListBean) item, position);
            }

            private void bindNews(ItemViewHolder holder, final NewsList.ListBean item, int position) {
                holder.setText(ResourceIds.news_title, item.getNewstitle());
                holder.setText(ResourceIds.news_summary, item.getSummary());
                holder.setText(ResourceIds.news_scan_count, "浏览量：" + item.getScancount());
                holder.setText(ResourceIds.news_time, item.getPublishtime());
                // The top badge is shown when getIssticky() returns 0 and hidden for every other
                // value.
                if(item.getIssticky() == 0){
                    holder.findView(ResourceIds.news_top).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(ResourceIds.news_top).setVisibility(View.GONE);
                }

                holder.loadImage(ResourceIds.news_image, DrawableIds.default_image,
                        item.getImagespath());

                RelativeLayout meetRel = (RelativeLayout) holder.findView(ResourceIds.news_item);
                meetRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putString("id", item.getNew_id());
                        data.putString("title",item.getNewstitle());
                        data.putString("summary",item.getSummary());
                        // The detail screen gets the image path prefixed with
                        // AppConstants.BASE_URL, while the row thumbnail above is loaded from the
                        // raw path.
                        data.putString("img",AppConstants.BASE_URL + item.getImagespath());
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
