/*
 * Shows a paged list of park-visit items for the park id stored in SpUtils, with pull-to-refresh
 * and scroll-to-load-more. loadData requests the page held in pageNum, ten items per page. Its
 * subscriber appends the results to dataList, creates the adapter on the first success, toggles
 * the empty view on the first page, and enables auto load-more only when a full page came back.
 * pageNum is shared state: onRefresh resets it to 1, each success increments it, and onLoadMore
 * requests its current value. An item's detail button opens VisitingPromotingInfoActivity with
 * that item's id.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.R;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.RecommendService;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 园区参观
 */
public class VisitingAndPromotingActivityNew extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    public List dataList = new ArrayList();
    public int requestCode = 10001;
    /**
     * The next page to request, starting at 1. It advances only after a successful result, so a
     * failed load-more retries the same page.
     */
    public int pageNum = 1;

    private void loadData() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));

        subscribe(apiClient.getApi(map).getRecommendService(map)
                .map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown only for a first-page load, not for load-more.
                if (pageNum == 1) showRefreshing();
            }

            public void handleResult(RecommendService result) {
                stopRefreshing();
                // A first-page result replaces the list; later pages are appended to it.
                if (pageNum == 1) dataList.clear();
                for (RecommendService.DatalistBean item : result.getDatalist()) {
                    dataList.add(item);
                }
                // The adapter is built on the first success. After that, a page-1 result sets the
                // adapter on the list again, while later pages end the load-more state.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                //判断数据为零时候显示空空如也
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 means more may follow. Example: page 1 returns 10 items, so
                // auto load-more turns on and pageNum becomes 2; page 2 returns 4, so it turns off
                // and pageNum becomes 3.
                if (result.getDatalist().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // The load-more state is ended only when a later page failed and the list already
                // exists. pageNum stays unchanged.
                if (pageNum != 1 && adapter != null) {
                    recyclerView.notifyMoreFinish(true);
                }
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
                // Results arrive untyped and are cast to RecommendService before handling.
                handleResult((RecommendService) o);
            }

        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemRecyclerAdapter<RecommendService.DatalistBean>(context, dataList, R.layout
                .layout_park_visit_item) {

            @Override
            public void bindItem(ItemViewHolder helper, RecommendService.DatalistBean
                    item, int position) {
                bindRecommend(helper, item, position);
            }

            public void bindRecommend(ItemViewHolder helper, final RecommendService
                    .DatalistBean item, int position) {
                helper.setText(R.id.tv_title, item.getRecommendservice_name());
                helper.loadImage(R.id.img_logo, R.drawable.bg_default_park, item.getCoverpath
                        ());
                ImageView img_logo = (ImageView) helper.findView(R.id.img_logo);
                // The image and its container both get a height of two thirds of the screen width;
                // for example, 1080 px gives 720 px.
                int height = ScreenUtils.getScreenWidth(VisitingAndPromotingActivityNew.this.context) * 2 / 3;
                // This cast requires img_logo's parent in layout_park_visit_item to be a
                // RelativeLayout, because layout params take the type of the parent.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_logo
                        .getLayoutParams();
                params.height = height;
                img_logo.setLayoutParams(params);
                RelativeLayout rl_logo = (RelativeLayout) helper.findView(R.id.rl_logo);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                        rl_logo.getLayoutParams();
                params1.height = height;
                rl_logo.setLayoutParams(params1);
                helper.findView(R.id.detailBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The id is sent as a string under the key "id".
                        bundle.putString("id", item.getRecommendservice_id()+"");
                        navigateWithBundle(VisitingPromotingInfoActivity.class, bundle);
                    }
                });
            }
        };

        //加载更多 设置条目动画  分隔符
        recyclerView.setAutoLoadMoreEnable(false);
        // Auto load-more has just been switched off here; handleResult, which calls this method,
        // sets it again from the page size straight afterwards.
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next result clear dataList and re-check the empty view.
        pageNum = 1;
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visiting_promoting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区参观");
        setTitleBarDrawable(R.mipmap.bg_seg);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // Both views are looked up before loadData, because the result handler uses recyclerView
        // and emptyView.
        recyclerView = findViewTyped(R.id.recyclerview, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.empty_view, LinearLayout.class);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page pageNum holds, which the last success already advanced.
        loadData();
    }
}
