/*
 * Shows a paged list of rental housing projects with pull-to-refresh and load-more. onCreate,
 * onRefresh and onLoadMore all call loadHouseList, which requests the page held in pageNum. Its
 * subscriber merges the returned rows into houseList, which is the list the adapter reads. The
 * adapter and the RecyclerView wiring are set up on the first response, and until then load-more
 * stays off. Tapping a row opens PublicRentalHousingInfoActivity with that row's house id under
 * the "id" key.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.HouseList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 公租房房源列表
 */
public class PublicRentalHousingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;

    public LinearLayout emptyLayout, contentLayout;
    /**
     * Holds HouseList.DatalistBean rows, kept raw so it can be handed straight to
     * ItemRecyclerAdapter; it is filled only in handleHouseList.
     */
    public List houseList = new ArrayList();
    // The page the next request asks for: 1 on a refresh, one more after each page that comes.
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityPublicRentalHousing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("公租房");
        setTitleBarDrawable(DrawableIds.titleBarBackground);

        recyclerView= findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyLayout= findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        contentLayout= findViewTyped(ResourceIds.contentLayout, LinearLayout.class);
        // Pull-to-refresh gestures now reach onRefresh below.
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first request goes out with pageNum still at 1, so its response also builds the
        // adapter.
        loadHouseList();

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response handler clear the old rows instead of appending to
        // them.
        pageNum = 1;
        loadHouseList();
    }

    @Override
    public void onLoadMore() {
        // No increment here: handleHouseList already advanced pageNum after the last page arrived,
        // so this asks for the next one.
        loadHouseList();
    }

    //获取房源列表
    private void loadHouseList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        // The response is mapped through ActivityResultFunc before reaching this subscriber;
        // onNext casts each item to HouseList and hands it to handleHouseList.
        subscribe(apiClient.getApi(params).getRentalHouseList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // Not an override: this is reached only through onNext below. It passes the item on to
            // ProgressSubscriber's own onNext before updating the list.
            public void handleHouseList(HouseList houseList) {
                super.onNext(houseList);
                stopRefreshing();
                // Page 1 replaces the rows shown and later pages append to them. The adapter
                // was given this same list object, so it is cleared and refilled rather than
                // reassigned.
                if (pageNum == 1) {
                    PublicRentalHousingActivity.this.houseList.clear();
                }
                for (HouseList.DatalistBean bean : houseList.getDatalist()) {
                    PublicRentalHousingActivity.this.houseList.add(bean);
                }

                // The adapter is built once, on the first response. A later page 1 re-attaches it
                // so the view rebinds from the refilled list; a later page ends the load-more state.
                if (adapter == null) {
                    initRecyclerView();
                } else if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.setAdapter(adapter);
                }

                // The empty layout is decided from the whole merged list, not this page, so an
                // empty later page keeps the rows already shown.
                if (PublicRentalHousingActivity.this.houseList.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // 满一页时才允许加载更多
                if (houseList.getDatalist().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Runs after every response, refreshes included: a refresh sets 1, its response
                // leaves 2, so the next load-more asks for page 2.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Only the spinner is stopped; pageNum is left unchanged, so the next refresh or
                // load-more asks for the same page again.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleHouseList((HouseList) o);
            }
        });
    }

    /**
     * Called once, when adapter is still null, from the first successful response.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ItemRecyclerAdapter(this, houseList, LayoutIds.itemPublicRentalHousing) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindHouseItem(holder, (HouseList.DatalistBean) item, position);
            }

            public void bindHouseItem(ItemViewHolder holder, final HouseList.DatalistBean item, int position) {
                holder.loadImage(ResourceIds.image, ColorIds.placeholder, item.getCoverpath());
                holder.setText(ResourceIds.projectName, item.getProject_name());
                holder.setText(ResourceIds.district, item.getDistrict());
                // house_num is concatenated with "" so a String, not a number, is passed as the
                // text.
                holder.setText(ResourceIds.houseNum, item.getHouse_num()+"");
                holder.setText(ResourceIds.address, item.getAddress());

                // 封面高度为屏幕宽度的2/3
                ImageView coverImage = (ImageView) holder.findView(ResourceIds.image);
                // Integer arithmetic multiplies before dividing: a 1080-pixel-wide screen gives
                // 1080*2/3 = 720, and 1081 gives 2162/3 = 720 after truncation.
                int height = ScreenUtils.getScreenWidth(PublicRentalHousingActivity.this) * 2 / 3;
                // The cast requires the image's parent in the item layout to be a LinearLayout;
                // any other parent throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
                layoutParams.height = height;
                coverImage.setLayoutParams(layoutParams);

                holder.findView(ResourceIds.itemLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // item is final so this listener sends the id of the row it was bound to;
                        // the detail screen reads it back with getStringExtra("id").
                        bundle.putString("id",item.getRental_houseid());
                        navigateWithBundle(PublicRentalHousingInfoActivity.class, bundle);
                    }
                });
            }
        };

        // Load-more starts off; each response turns it on again only after a full page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
