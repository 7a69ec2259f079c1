/*
 * Shows a paged list of service types for one hotel, with pull-to-refresh, load-more and an
 * empty-state view. loadData sends hotel_id and pageNum. On success, page 1 replaces the shared
 * data list, later pages append to it, and pageNum then advances. A full page of 10 results turns
 * automatic load-more on and a shorter page turns it off. onRefresh resets pageNum to 1, while
 * onLoadMore requests whatever page pageNum holds. Tapping a row opens
 * EntertainmentServicesInfoActivity with the item's content id.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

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
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.bean.HotelServerList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EntertainmentServicesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView rv_list;
    public LinearLayout ll_emptyView;
    public String hotelId;
    /**
     * Next page to request. It is incremented only after a successful response, so a failed load
     * retries the same page.
     */
    public int pageNum = 1; //加载更多
    public List<HotelServerList.ServiceTypeListBean> data = new ArrayList<>();

    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("hotel_id", hotelId);
        params.put("pageNum", pageNum + "");
        subscribe(apiClient.getApi(params).getServiceTypeList(params).map(new ActivityResultFunc<HotelServerList>()),
                new ProgressSubscriber<HotelServerList>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        super.onError(e);
                        // Only load-more requests (pageNum above 1) need the list's loading footer
                        // released; a failed first page has nothing to finish.
                        if (pageNum != 1) {
                            rv_list.notifyMoreFinish(true);
                        }
                    }

                    @Override
                    public void onNext(HotelServerList result) {
                        super.onNext(result);
                        stopRefreshing();
                        // Page 1 comes from the first load or a refresh, so it replaces existing
                        // rows instead of appending.
                        if (pageNum == 1) {
                            data.clear();
                        }
                        for (HotelServerList.ServiceTypeListBean bean : result.getServiceTypeList()) {
                            data.add(bean);
                        }
                        // The first response builds the adapter. After that, load-more pages are
                        // signalled through notifyMoreFinish and a refreshed page 1 re-attaches
                        // the adapter to rebind everything.
                        if (adapter == null) {
                            initList();
                        } else {
                            if (pageNum != 1) {
                                rv_list.notifyMoreFinish(true);
                            } else {
                                rv_list.setAdapter(adapter);
                            }
                        }
                        // Exactly 10 items suggests more pages may exist. Example: pages of 10
                        // then 3 stop auto-loading after the second request, while a final page of
                        // exactly 10 triggers one more request that returns fewer.
                        if (result.getServiceTypeList().size() == 10) {
                            rv_list.setAutoLoadMoreEnable(true);
                        } else {
                            rv_list.setAutoLoadMoreEnable(false);
                        }
                        pageNum = pageNum + 1;
                        // Decides on data.size(), not on this page, so an empty later page keeps
                        // earlier rows visible.
                        if (data.size() > 0) {
                            rv_list.setVisibility(View.VISIBLE);
                            ll_emptyView.setVisibility(View.GONE);
                        } else {
                            rv_list.setVisibility(View.GONE);
                            ll_emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public ItemRecyclerAdapter<HotelServerList.ServiceTypeListBean> adapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_entertainment_services;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("娱乐服务");
        setTitleBarDrawable(DrawableIds.title_bar_background);
        hotelId = getIntent().getStringExtra("hotel_id");
        rv_list = findViewTyped(ViewIds.rv_list, LoadMoreRecyclerView.class);
        ll_emptyView = findViewTyped(ViewIds.ll_empty_view, LinearLayout.class);
        // Pull-to-refresh gestures call onRefresh through the listener registered on the next
        // line.
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadData();
    }

    private void initList() {
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<HotelServerList.ServiceTypeListBean>(this, data, LayoutIds.item_hotel_server_type) {
            @Override
            public void bindItem(ItemViewHolder holder, HotelServerList.ServiceTypeListBean item, int position) {
                holder.setText(ViewIds.tv_server_type_name, item.getServertypename());
                holder.setText(ViewIds.tv_server_content, StringUtils.nullToEmpty(item.getServercontent()));
                holder.loadImage(ViewIds.iv_server_image, ColorIds.image_placeholder, item.getImg_path());
                holder.setImageRes(ViewIds.iv_server_mark, DrawableIds.ic_server_mark);
                // Final copy of the bound item so the click listener opens the row it was bound
                // with.
                final HotelServerList.ServiceTypeListBean server = item;
                RelativeLayout rl_item = (RelativeLayout) holder.findView(ViewIds.rl_server_item);
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The content id is passed as a string under "server_id".
                        bundle.putString("server_id", server.getContentid() + "");
                        navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
                    }
                });
            }

        };
        // Auto load-more starts off. initList runs inside onNext before the page-size check, which
        // then sets the real value.
        rv_list.setAutoLoadMoreEnable(false);
        rv_list.setAdapter(adapter);
        rv_list.setLoadMoreListener(this);
        rv_list.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        rv_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next response clear data rather than append.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageNum was already advanced by the last success, so this requests the following page.
        loadData();
    }
}
