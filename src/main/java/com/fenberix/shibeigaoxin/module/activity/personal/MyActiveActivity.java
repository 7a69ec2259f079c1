/*
 * Lists the user's activity registrations page by page and lets the user cancel one. pageNum
 * drives paging. onCreate, pull-to-refresh and a RESULT_OK return all load page 1, which clears
 * activeList, while onLoadMore requests the page after the last one received. The load subscriber
 * appends the page, creates the adapter on the first result, toggles the empty view for page 1,
 * and enables auto load-more only when the page was full. Each row's cancel button asks for
 * confirmation in a dialog and then calls cancelApply, which removes the row locally on success.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.AppRes;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.MyActive;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的活动
 */
public class MyActiveActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Backing list of the adapter; page loads append to it in place and cancelApply removes from
     * it by index.
     */
    public List<MyActive.ActivityApplyListBean> activeList = new ArrayList<>();
    public ItemRecyclerAdapter adapter;
    /**
     * Page to request next. It is incremented only after a page arrives, so a failed request
     * leaves it unchanged and the same page is asked for again next time.
     */
    public int pageNum = 1;
    /**
     * Compared in onActivityResult, where the parameter of the same name shadows it.
     */
    public int requestCode = 10000;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMyActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的活动");
        setTitleBarDrawable(AppRes.titleBarMyActive);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadActiveList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // Resets to the first page so the reload replaces the list instead of appending to it.
            pageNum = 1;
            loadActiveList();
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, activeList, LayoutIds.itemMyActive) {
            @Override
            public void bindItem(ItemViewHolder holder, Object itemData, int itemIndex) {
                bindActiveItem(holder, (MyActive.ActivityApplyListBean) itemData, itemIndex);
            }

            private void bindActiveItem(ItemViewHolder holder, MyActive.ActivityApplyListBean bean, int position) {
                holder.setText(ResourceIds.activityName, bean.getActivity_name());
                holder.setText(ResourceIds.applyTime, bean.getApply_time());
                holder.setText(ResourceIds.address, "活动地点：" + bean.getAddress());
                holder.setText(ResourceIds.time, "活动时间：" + bean.getStarttime());
                // Only status 0 counts as open; every other value shows the closed label and
                // colour. The cancel button is made visible in both branches.
                if (bean.getActivity_status() == 0) { // 报名中
                    holder.setText(ResourceIds.activityStatus, "报名中");
                    holder.setVisibility(ResourceIds.cancelButton, View.VISIBLE);
                    holder.setTextColor(ResourceIds.activityStatus, ColorIds.statusOpen, MyActiveActivity.this);
                } else { // 报名截止
                    holder.setText(ResourceIds.activityStatus, "报名截止");
                    holder.setVisibility(ResourceIds.cancelButton, View.VISIBLE);
                    holder.setTextColor(ResourceIds.activityStatus, ColorIds.statusClosed, MyActiveActivity.this);
                }
                // Statuses other than 1 and 2 leave the applyStatus text as it was set by the last
                // binding of this row view.
                if (bean.getStatus() == 1) { // 1,报名成功
                    holder.setText(ResourceIds.applyStatus, "状态：报名成功");
                } else if (bean.getStatus() == 2) { // 2,报名失败
                    holder.setText(ResourceIds.applyStatus, "状态：报名失败");
                }
                holder.loadImage(ResourceIds.image, ColorIds.placeholder, bean.getCoverimgpath());
                TextView startTime = (TextView) holder.findView(ResourceIds.time);
                TextView address = (TextView) holder.findView(ResourceIds.address);
                // Must run after the setText calls above, because highlightText restyles whatever
                // text the view holds at that moment.
                highlightText(startTime);
                highlightText(address);
                holder.findView(ResourceIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(MyActiveActivity.this, MyActiveActivity.this, "确定取消报名？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog d) {
                                // position is the index captured when this row was bound, and
                                // cancelApply removes that index from activeList once the server
                                // confirms.
                                cancelApply(bean.getId() + "", position);
                                d.dismiss();
                            }
                        });
                    }
                });
                holder.findView(ResourceIds.itemLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        loadActiveList();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the subscriber clear the list on arrival, so a refresh replaces rather than
        // appends.
        pageNum = 1;
        loadActiveList();
    }

    private void loadActiveList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        subscribe(apiClient.getApi(params).selectActivityApplyPage(params).map(new ActivityResultFunc()), new ProgressSubscriber<MyActive>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(MyActive activeList) {
                super.onNext(activeList);
                stopRefreshing();
                if (pageNum == 1) {
                    MyActiveActivity.this.activeList.clear();
                }
                for (MyActive.ActivityApplyListBean bean : activeList.getActivityApplyList()) {
                    MyActiveActivity.this.activeList.add(bean);
                }
                // adapter is null only before the first successful load. Later page-1 loads set
                // the adapter again to redraw the replaced list, and later pages call
                // notifyMoreFinish(true).
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is decided only on page 1; an empty later page leaves the already
                // loaded rows visible.
                if (pageNum == 1) {
                    if (MyActiveActivity.this.activeList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A page of exactly 10 rows is taken to mean more may follow. For example, page 1
                // returns 10 rows, so auto load-more is enabled and pageNum becomes 2. Page 2 then
                // returns 4 rows, so it is disabled and pageNum becomes 3.
                if (activeList.getActivityApplyList().size() == 10) {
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
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    public final void cancelApply(String id, final int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        subscribe(apiClient.getApi(params).cancelActivityApply(params).map(new ActivityResultFunc()), new ProgressSubscriber<HttpResult>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                stopRefreshing();
                ToastUtils.show(MyActiveActivity.this, "取消成功！");
                // Removes the row locally rather than reloading, so pageNum and the rows already
                // loaded stay as they are.
                activeList.remove(position);
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    // Colors the five-character label prefix black
    public final void highlightText(TextView view) {
        SpannableString spannableString = new SpannableString(view.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#" +
                "000000"));
        // End index 5 matches the labels "活动地点：" and "活动时间：" that bindActiveItem puts before the
        // values. setSpan throws IndexOutOfBoundsException for text shorter than the span, and
        // those labels keep the text at least that long.
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }
}
