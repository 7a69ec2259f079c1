/*
 * Lists party news articles page by page, with pull-to-refresh and load-more. The adapter is built
 * once over newsList before the first request. Every page is fetched through loadNews, which
 * replaces the list on page 1, appends on later pages, and switches to an empty view when the
 * first page has no items. Tapping an item opens the article detail screen for a result, passing
 * its id, summary and full image URL.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.graphics.Color;
import android.os.Bundle;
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
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.Merchats;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 党建新闻界面
 */
public class PartyNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Shared backing list of the adapter; loadNews changes it in place so the adapter sees new
     * items.
     */
    private List<Merchats.InfomationBean> newsList = new ArrayList<>();
    private ItemRecyclerAdapter newsAdapter;
    /**
     * pageNum is the next page to fetch and advances after each successful response. pageSize is
     * sent to the server and also compared with the response size to decide whether more pages
     * exist.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Request code for the detail screen started from an item tap.
     */
    private final int requestCode = 10000;
    private LoadMoreRecyclerView recordList;
    /**
     * Shown in place of the list when the first page comes back empty.
     */
    private LinearLayout emptyView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_party_news;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("党建新闻");
        setTitleBarDrawable(DrawableIds.dj_20);
        initViews();
    }

    private void initViews() {
        recordList = findViewTyped(ResourceIds.records_list, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_view, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        setupNewsList();
        //初始化获取资讯信息
        loadNews(pageNum);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the refresh spinner when the screen is destroyed.
        stopRefreshing();
    }

    /**
     * Fetches page pageNum of news. The parameter shadows the field, so every page check inside
     * uses the requested page, while the increment at the end updates the field through
     * PartyNewsActivity.this.
     */
    private void loadNews(final int pageNum) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        subscribe(ApiClient.getApi(params).getPartyNewsInfoList(params).map(new ActivityResultFunc()),
                new Subscriber<Merchats>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onNext(Merchats response) {
                        stopRefreshing();
                        if (pageNum == 1) {
                            newsList.clear();
                        }
                        for (Merchats.InfomationBean item : response.getInfomation()) {
                            newsList.add(item);
                        }
                        // Later pages finish the load-more cycle; page 1 re-attaches the adapter
                        // so the replaced list is shown.
                        if (pageNum != 1) {
                            recordList.notifyMoreFinish(true);
                        } else {
                            recordList.setAdapter(newsAdapter);
                        }
                        // The empty view is decided only on page 1; an empty later page leaves the
                        // list as it is.
                        if (pageNum == 1) {
                            if (newsList.size() > 0) {
                                recordList.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recordList.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // For example, with pageSize 10, a page of 10 keeps auto load-more on and
                        // the next call asks for page 2, while a page of 4 turns it off.
                        if (response.getInfomation().size() == pageSize) {
                            recordList.setAutoLoadMoreEnable(true);
                        } else {
                            recordList.setAutoLoadMoreEnable(false);
                        }
                        PartyNewsActivity.this.pageNum += 1;

                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        // A failed later page still ends the load-more state, and pageNum is not
                        // advanced, so a retry asks for the same page.
                        if (pageNum != 1) {
                            recordList.notifyMoreFinish(true);
                        }
                    }
                }
        );
    }


    private void setupNewsList() {
        recordList.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new ItemRecyclerAdapter<Merchats.InfomationBean>(this, newsList, LayoutIds.item_news) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Merchats.InfomationBean item, int position) {
                bindNews(itemViewHolder, item, position);
            }

            public void bindNews(ItemViewHolder viewHolder, final Merchats.InfomationBean item, int position) {
                viewHolder.loadImage(ResourceIds.news_img, ColorIds.image_placeholder, item.getImg_path());
                viewHolder.setText(ResourceIds.item_title, item.getTitle());
                viewHolder.setText(ResourceIds.news_summary, item.getSummary());
                // The update time string is parsed and then reformatted for display.
                viewHolder.setText(ResourceIds.news_time, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(item.getXupdatetimes())));
                viewHolder.setText(ResourceIds.news_view_num, "浏览量：" + item.getView_num());

                RelativeLayout relativeLayout = (RelativeLayout) viewHolder.findView(ResourceIds.rl);
                TextView title = (TextView) viewHolder.findView(ResourceIds.item_title);
                TextView summary = (TextView) viewHolder.findView(ResourceIds.news_summary);
                TextView time = (TextView) viewHolder.findView(ResourceIds.news_time);
                TextView viewnum = (TextView) viewHolder.findView(ResourceIds.news_view_num);
                // Read status 1 greys out all four text fields. Any other value restores the
                // normal colors, which recycled rows need so they drop the grey left by a read
                // item.
                if (item.getReadstatus() == 1) {
                    title.setTextColor(Color.parseColor("#999999"));
                    summary.setTextColor(Color.parseColor("#999999"));
                    time.setTextColor(Color.parseColor("#999999"));
                    viewnum.setTextColor(Color.parseColor("#999999"));

                } else {
                    title.setTextColor(Color.parseColor("#333333"));
                    summary.setTextColor(Color.parseColor("#808080"));
                    time.setTextColor(Color.parseColor("#595757"));
                    viewnum.setTextColor(Color.parseColor("#595757"));

                }
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getAinforid());
                        bundle.putString("summary", item.getSummary());
                        // The detail screen gets the full image URL, built by putting
                        // IMAGE_BASE_URL in front of img_path.
                        bundle.putString("img", AppConstants.IMAGE_BASE_URL + item.getImg_path());

                        navigateWithBundleForResult(PartyNewsInfoActivity.class, bundle, requestCode);
                    }
                });

            }
        };
        // Auto load-more starts on here, and each response then sets it from the page size.
        recordList.setAutoLoadMoreEnable(true);
        recordList.setLoadMoreListener(this);
        recordList.setAdapter(newsAdapter);
        recordList.setItemAnimator(new DefaultItemAnimator());
        recordList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onLoadMore() {
        loadNews(pageNum);
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so the response replaces the list.
        pageNum = 1;
        loadNews(pageNum);
    }


}
