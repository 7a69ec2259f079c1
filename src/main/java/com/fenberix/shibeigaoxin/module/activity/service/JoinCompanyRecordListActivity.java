/*
 * Shows the user's company join applications as a paged list with pull-to-refresh and
 * scroll-to-load-more. onCreate binds the views and requests page 1. Each accepted response from
 * loadData appends its rows to dataList, which the adapter built in setupRecyclerView reads, and
 * then advances pageNum. onRefresh resets pageNum and bumps refreshGeneration, so a response still
 * in flight from before the refresh is dropped instead of mixing into the new list. A full page of
 * 10 rows keeps auto load more on, which calls onLoadMore and so requests the next page.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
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
import res.ViewIds;

import com.fenberix.shibeigaoxin.bean.MyCompanyApplyList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

//企业申请记录列表
public class JoinCompanyRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;

    public LinearLayout emptyView;

    public ItemRecyclerAdapter adapter;

    /**
     * The adapter is created over this same list, so rows are added and cleared here rather than
     * through the adapter.
     */
    public List dataList = new ArrayList();
    /**
     * Next page to request; it starts at 1 and rises by one after each accepted response.
     */
    public int pageNum = 1;

    /**
     * Counts refreshes; each request captures it so its response can tell whether a refresh
     * happened after it was sent.
     */
    private int refreshGeneration = 0;

    /**
     * 获取企业申请记录列表
     */
    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The server gets only the page number; the page size of 10 is implied by the check
        // further down.
        params.put("pageNum", "" + pageNum);
        // Captured at send time so onNext can compare it with the current value.
        final int requestGeneration = refreshGeneration;
        subscribe(apiClient.getApi(params).getMyCompanyApplyList(params).map(new ActivityResultFunc()), new ProgressSubscriber<MyCompanyApplyList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();

                // For page 1 requests (first load or refresh), the progress indicator is hidden as
                // soon as the request starts.
                if (pageNum == 1) {
                    JoinCompanyRecordListActivity.this.hideProgress();
                }
            }


            @Override
            public void onNext(MyCompanyApplyList stuCircularList) {
                super.onNext(stuCircularList);
                JoinCompanyRecordListActivity.this.hideProgress();
                // A stale response from before a refresh only ends the load-more state and returns
                // without touching dataList or pageNum, so the refreshed list never gets old pages
                // mixed in.
                if (requestGeneration != refreshGeneration) {
                    recyclerView.notifyMoreFinish(recyclerView.autoLoadMore);
                    return;
                }

                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (MyCompanyApplyList.DataListBean dBean : stuCircularList.getData_list()) {
                    //用于recyclerView绑定Adapter
                    dataList.add(dBean);
                }
                // The first response builds the adapter. Later page 1 responses set it again to
                // rebind the whole list, while later pages only finish the load-more state.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }

                // The empty view is toggled only on page 1, so an empty later page keeps the rows
                // already shown.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Exactly 10 rows means more pages may exist. Example: 23 records arrive as 10, 10
                // and 3 rows; the third response turns auto load more off and leaves pageNum at 4.
                if ((stuCircularList.getData_list().size() == 10)) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only after an accepted response, so a failed request asks for the same
                // page next time.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                JoinCompanyRecordListActivity.this.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; pageNum and the list stay unchanged.
                e.printStackTrace();
                JoinCompanyRecordListActivity.this.hideProgress();
            }

        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Rows are bound from dataList, the same list that loadData fills.
        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.layout_item_join_apply_record) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindDataItem(holder, (MyCompanyApplyList.DataListBean) item, position);

            }


            public void bindDataItem(ItemViewHolder holder, MyCompanyApplyList.DataListBean bean, int position) {
                holder.setText(ViewIds.tv_company_name, StringUtils.nullToEmpty(bean.getCompany_name()));
                holder.setText(ViewIds.tv_company_adress, StringUtils.nullToEmpty(bean.getCompany_addrss()));
                holder.loadImage(ViewIds.iv_company_logo, DrawableIds.pic_square_default, bean.getLogopath());
                // Statuses 1 and 2 use the primary color and hide the reason row, clearing its
                // text because holders are reused. Status 3 shows the reason row with the
                // rejection text in the main color.
                if (bean.getCompany_status() == 1) {
                    holder.setText(ViewIds.tv_status, "审核中");
                    holder.setTextColor(ViewIds.tv_status, ColorIds.colorPrimary, JoinCompanyRecordListActivity.this.context);
                    holder.setVisibility(ViewIds.ll_reson, View.GONE);
                    holder.setText(ViewIds.tv_reson, "");
                } else if (bean.getCompany_status() == 2) {
                    holder.setText(ViewIds.tv_status, "通过");

                    holder.setTextColor(ViewIds.tv_status, ColorIds.colorPrimary, JoinCompanyRecordListActivity.this.context);
                    holder.setVisibility(ViewIds.ll_reson, View.GONE);
                    holder.setText(ViewIds.tv_reson, "");
                } else if (bean.getCompany_status() == 3) {
                    holder.setText(ViewIds.tv_status, "拒绝");
                    holder.setTextColor(ViewIds.tv_status, ColorIds.colorMain, JoinCompanyRecordListActivity.this.context);
                    holder.setVisibility(ViewIds.ll_reson, View.VISIBLE);
                    holder.setText(ViewIds.tv_reson, "拒绝原因：" + StringUtils.nullToEmpty(bean.getReson()));
                }

                holder.findView(ViewIds.ll_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the id as a string under company_id.
                        bundle.putString("company_id", "" + bean.getCompany_id());
                        JoinCompanyRecordListActivity.this.navigateWithBundle(CompanyApplyedDetailActivity.class, bundle);

                    }
                });
            }
        };
        // Stays off until a response returns a full page of 10 rows.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        //设置条目增加或者删除时的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_toolbar_recyclerview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业申请记录");
        setTitleBarDrawable(DrawableIds.bg_title);
        recyclerView = findViewTyped(ViewIds.rv_data, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ViewIds.ll_empty, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        loadData();
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and invalidates any request still pending.
        pageNum = 1;
        refreshGeneration++;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests pageNum, which the previous accepted response has already advanced.
        loadData();
    }
}
