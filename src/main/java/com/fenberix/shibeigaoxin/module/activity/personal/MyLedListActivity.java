/*
 * Shows the user's LED screen applications as a paged list, fetched from selectMyLedList, with
 * pull-to-refresh and scroll-to-load-more. onCreate, onRefresh, onLoadMore and a RESULT_OK return
 * from the detail screen all call loadData, which sends the current pageNum. Its subscriber fills
 * the shared dataList, builds the adapter on the first response, shows the empty view when page
 * one is empty and then advances pageNum. Tapping a row opens MyLedInfoActivity for a result, so a
 * confirmed change there reloads the list from page 1.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import listener.NetworkStateListener;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.MyLedList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 概述：我的大屏列表
 */
public class MyLedListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, NetworkStateListener
{

    private LoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Next page to request: it starts at 1, is reset to 1 before a refresh and is incremented only
     * after a successful response, so after the first load it is 2.
     */
    private int pageNum = 1;
    /**
     * Sent with navigateWithBundleForResult and matched again in onActivityResult to recognise the
     * detail screen's reply.
     */
    private int requestCode = 10001;

    private ItemRecyclerAdapter adapter;
    /**
     * Raw list handed to the adapter in setupAdapter; the subscriber clears and appends to this
     * same object.
     */
    private List dataList = new ArrayList();

    @Override
    public void onLoadMore()
    {
        //加载更多
        loadData();
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.activity_list;
    }

    @Override
    public void onNetworkChanged(boolean connected)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting pageNum before loading makes the subscriber clear dataList rather than append
        // the first page to the old rows.
        if (resultCode == RESULT_OK && requestCode == this.requestCode)
        {
            pageNum = 1;
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的大屏");

        setTitleBarDrawable(AppRes.title_bar_led);

        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        registerNetworkListener(this);

        // pageNum is 1 here, so the first successful response goes down the setupAdapter path.
        loadData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onRefresh()
    {
        pageNum = 1;
        loadData();
    }

    private void loadData()
    {
        // pageNum asks for the page, and also decides whether the list is cleared and whether
        // load-more is finished.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        subscribe(ApiClient.getApi(params).selectMyLedList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                MyLedListActivity.this.showRefreshing();
            }

            public void handleResult(MyLedList bean)
            {
                super.onNext(bean);
                MyLedListActivity.this.stopRefreshing();

                // pageNum is still the page that was just requested, because it is only
                // incremented at the end of this method: page 1 replaces the list and later pages
                // append to it.
                if (pageNum == 1)
                {
                    dataList.clear();
                }
                for (MyLedList.DataListBean dataBean : bean.getData_list())
                {
                    dataList.add(dataBean);
                }
                // adapter is null only before the first successful response. After that, a later
                // page ends the load-more state, and a page-1 reload sets the existing adapter on
                // the view again.
                if (adapter == null)
                {
                    setupAdapter();
                } else
                {
                    if (pageNum != 1)
                    {
                        recyclerView.notifyMoreFinish(true);
                    } else
                    {
                        recyclerView.setAdapter(adapter);
                    }
                }

                // The empty view is decided only on page 1; a later page, even an empty one,
                // leaves visibility as it was.
                if (pageNum == 1)
                {
                    if (dataList.size() > 0)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else
                    {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A full page of 25 items means more may follow. For example, 25 rows keeps auto
                // load-more on, so page 2 is requested on scroll, while 12 rows turns it off. This
                // runs after setupAdapter, so it overrides the unconditional enable made there.
                if (bean.getData_list().size() == 25)
                {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else
                {
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                // On error this line is not reached, so the next refresh or load-more asks for the
                // same page again.
                pageNum++;
            }

            @Override
            public void onCompleted()
            {
                MyLedListActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e)
            {
                // Only the spinner is stopped; dataList and pageNum keep their previous values.
                e.printStackTrace();
                MyLedListActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object o)
            {
                // Every response is cast to MyLedList before handling.
                handleResult((MyLedList) o);
            }
        });
    }

    //初始化列表适配器
    private void setupAdapter()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, dataList, ResourceIds2.item_my_led)
        {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position)
            {
                bindLedItem(holder, (MyLedList.DataListBean) item, position);
            }

            public void bindLedItem(ItemViewHolder holder, MyLedList.DataListBean item, int position)
            {
                //0未回访1回访中2合作成功3合作失败
                String state = "";
                TextView tinfo = (TextView) holder.findView(ResourceIds.tv_status);
                // States 0 to 3 map to fixed labels and all use the same colour; any other value
                // leaves the label empty.
                if (item.getState() == 0)
                {
                    state = "未回访";
                    tinfo.setTextColor(getResources().getColor(ColorIds.status_text));
                } else if (item.getState() == 1)
                {
                    state = "回访中";
                    tinfo.setTextColor(getResources().getColor(ColorIds.status_text));
                } else if (item.getState() == 2)
                {
                    state = "合作成功";
                    tinfo.setTextColor(getResources().getColor(ColorIds.status_text));
                } else if (item.getState() == 3)
                {
                    state = "合作失败";
                    tinfo.setTextColor(getResources().getColor(ColorIds.status_text));
                } else
                {
                    tinfo.setTextColor(getResources().getColor(ColorIds.status_text));
                }
                tinfo.setText(state);

                holder.setText(ResourceIds.tv_led_name, StringUtils.nullToEmpty(item.getLedname()));
                holder.setText(ResourceIds.tv_led_site, StringUtils.nullToEmpty(item.getLedsite()));
                holder.setText(ResourceIds.tv_time, StringUtils.nullToEmpty(item.getStarttime()) + "-" + StringUtils.nullToEmpty(item.getEndtime()));

                holder.findView(ResourceIds.item_layout).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Bundle data = new Bundle();
                        // item is captured per binding, so each row opens the detail screen with
                        // its own application id.
                        data.putString("id", item.getUsersapplication_id());
                        navigateWithBundleForResult(MyLedInfoActivity.class, data, requestCode);
                    }
                });
            }
        };
        // Load-more starts enabled; handleResult then sets it from the size of the page it just
        // received.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


}
