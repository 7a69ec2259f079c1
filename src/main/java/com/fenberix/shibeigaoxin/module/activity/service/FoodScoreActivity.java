/*
 * Lists restaurants for the park id saved in preferences, filtered by the name typed in the search
 * box, ten per page, with pull-to-refresh, automatic load-more and a search button. pageNum is the
 * shared paging state: page 1 replaces repastList, any other page appends to it, each successful
 * response advances the count, and refresh and search reset it to 1. The adapter is created on the
 * first response and bound to repastList, which is then changed in place. Tapping a row's rating
 * button makes a logged-in user go through an appraise-status request and then to
 * RestaurantScoreActivity; a user who is not logged in is sent to LoginActivity. Tapping the row
 * info opens RestaurantCommentActivity with the row's bean.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.RepastInfoList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;
import com.fenberix.shibeigaoxin.view.StarRatingView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：餐饮评分
 */
public class FoodScoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public TextView searchButton;
    public EditText repastNameInput;
    /**
     * Next 1-based page to request. It changes only in onNext, so a failed request leaves it
     * unchanged and the same page is requested again.
     */
    public int pageNum = 1;

    /**
     * Backing list shared with the adapter, which reads it by reference.
     */
    public List<RepastInfoList.DatalistBean> repastList = new ArrayList<RepastInfoList.DatalistBean>();

    @Override
    public int getLayoutId() {
        return Layouts.activity_restaurent_score;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("餐饮评分");
        setTitleBarDrawable(Drawables.bg_title_red);

        recyclerView = findViewTyped(Ids.rv, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(Ids.empty, LinearLayout.class);
        // Acts as the search trigger; onClick handles it by its id.
        searchButton = findViewTyped(Ids.btn_resetPwd, TextView.class);
        repastNameInput = findViewTyped(Ids.et_productName, EditText.class);
        searchButton.setOnClickListener(this);
        setRefreshListener(this);
        setRefreshEnabled(true);

        // First load starts at page 1 with an empty search filter.
        loadRepastList();
    }

    /**
     * 加载餐饮酒店列表
     */
    private void loadRepastList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // pageSize must stay in step with the full-page check in onNext, which compares against
        // 10.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "10");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        // Read at request time, so the current text filters every page, including load-more pages.
        params.put("repast_name", repastNameInput.getText().toString());

        subscribe(apiClient.getApi(params)
                .getRepastInfoList(params)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the refresh spinner; load-more pages do
                        // not.
                        if (pageNum == 1)
                            showRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        RepastInfoList repastInfoList = (RepastInfoList) o;
                        super.onNext(repastInfoList);
                        stopRefreshing();
                        // A first page replaces the list contents, and any later page is appended
                        // after the existing rows.
                        if (pageNum == 1)
                            repastList.clear();
                        for (RepastInfoList.DatalistBean repastInfo : repastInfoList.getDatalist()) {
                            repastList.add(repastInfo);
                        }

                        // The first response builds the adapter. After that, a first-page reload
                        // re-attaches the adapter so the list redraws, and a later page reports
                        // that load-more has finished.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (pageNum != 1)
                                recyclerView.notifyMoreFinish(true);
                            else {
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        // Whether to show the list or the empty view is decided only on the first
                        // page, so an empty later page never hides rows that are already loaded.
                        if (pageNum == 1) {
                            if (repastList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page suggests more rows may follow. For example, 10 rows turns
                        // auto load-more on, and 7 rows turns it off.
                        if (repastInfoList.getDatalist().size() == 10)
                            recyclerView.setAutoLoadMoreEnable(true);
                        else
                            recyclerView.setAutoLoadMoreEnable(false);
                        // Advanced only after a successful response, so the next load-more
                        // requests the following page.
                        pageNum++;
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors are only logged; the list and pageNum stay as they were.
                        stopRefreshing();
                    }
                });
    }

    /**
     * Remains null until the first list response arrives.
     */
    public ItemRecyclerAdapter adapter;

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, repastList, Layouts.item_restaurants_in_score) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                // Binds one restaurant row. The star view gets the total score doubled and rounded
                // half-up to a whole number: 3.7 becomes 7.4 and then 7, and 3.75 becomes 7.5 and
                // then 8.
                RepastInfoList.DatalistBean bean = (RepastInfoList.DatalistBean) item;
                holder.setText(Ids.tv_name, bean.getRepast_name());
                holder.setText(Ids.tv_pinglunnum, "  点评" + bean.getAppraise_num() + "条");
                holder.setText(Ids.tv_wbbzdf, bean.getTaste_score() + "");//味道得分
                holder.setText(Ids.tv_clhjdf, bean.getEnvironment_score() + "");
                holder.setText(Ids.tv_hjwsdf, bean.getServer_score() + "");

                holder.setText(Ids.tv_address, bean.getAddress());
                holder.loadImage(Ids.iv_image, Colors.image_placeholder, bean.getCoverpath());
                holder.setText(Ids.tv_area, bean.getBuild_name());
                // Hides the divider under the last row only.
                if (position == repastList.size() - 1) {
                    holder.setVisibility(Ids.line, View.GONE);
                } else {
                    holder.setVisibility(Ids.line, View.VISIBLE);
                }

                ((StarRatingView) holder.findView(Ids.rb_app_score)).setRate(
                        Integer.parseInt(new BigDecimal(bean.getTotal_score() * 2.0).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
                holder.findView(Ids.goto_pingfen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.isLogin()) {
                            // The status check must succeed before the score screen opens; the
                            // bean is passed through so that screen receives this row's data.
                            loadRestaurantScore(bean.getRepast_id() + "", bean);
                        } else {
                            navigateTo(LoginActivity.class);
                        }
                    }
                });
                holder.findView(Ids.rl_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        navigateWithBundle(RestaurantCommentActivity.class, bundle);
                    }
                });

                // This value is the screen width. The cover image height is two thirds of it, so a
                // screen 1080 wide gives 720.
                int height = ScreenUtils.getScreenWidth(FoodScoreActivity.this.context);
                int itemHeight = height * 2 / 3;
                final ImageView portrait = (ImageView) holder.findView(Ids.iv_image);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) portrait.getLayoutParams();
                layoutParams.height = itemHeight;
                portrait.setLayoutParams(layoutParams);
            }

        };
        // Load-more starts off here, because this runs inside onNext just before the full-page
        // check sets its real state.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next response replace the list instead of appending to it.
        this.pageNum = 1;
        loadRepastList();
    }

    @Override
    public void onLoadMore() {
        // Uses pageNum as already advanced by the last successful response.
        loadRepastList();
    }

    /**
     * 加载餐厅评分
     *
     * @param repastId 餐厅ID
     */
    public final void loadRestaurantScore(String repastId, RepastInfoList.DatalistBean bean) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("repast_id", repastId);
        subscribe(apiClient.getApi(params)
                .getRepastAppraiseStatus(params)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The score screen opens only on success; on error, the exception message
                        // is shown in a toast instead.
                        super.onNext((String) o);
                        stopRefreshing();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        navigateWithBundle(RestaurantScoreActivity.class, bundle);

                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(FoodScoreActivity.this.context, e.getMessage());
                    }
                });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Search resets to page 1 so the filtered results replace the current list.
            case Ids.btn_resetPwd:
                pageNum = 1;
                loadRepastList();
                break;
        }
    }
}
