/*
 * Fetches one loan application record from the API and fills the screen with its contract number,
 * applicant name, amount and status, or shows an empty view when the record is null. A fixed
 * seven-stage progress timeline is built in onCreate and drawn in a RecyclerView. Each row
 * compares its position with checkStatus: rows at or below it get the selected icon, dot, colour
 * and lines, and later rows get the unselected ones. onCreate finds the views and builds the
 * timeline before loadLoanApply runs. checkStatus is set before the adapter is created, because
 * binding reads it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import dialogs.ConfirmCallback;
import android.app.Dialog;
import app.net.ApiClient;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.DialogInterface;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.LoanStateTimeline;
import com.fenberix.shibeigaoxin.bean.MyLoansApply;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的贷款
 *
 */
public class MyLoanAppListActivity extends BaseActivity {

    /**
     * onNext toggles these two: contentView is shown for a non-null record and emptyView for a
     * null one.
     */
    public TextView emptyView;
    public LinearLayout contentView;

    public TextView contractNumberView;//合同
    public TextView statusView;//状态
    public TextView applyNameView;
    public TextView loanAmountView;//贷款金额
    public TextView tipView;
    public RecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Holds the stage rows in display order. A row's index is compared with checkStatus, so this
     * order must follow the status codes.
     */
    public List timelines = new ArrayList<>();

    /**
     * Status code from the last response; it stays 0 until onNext sets it. The timeline has seven
     * rows (indices 0 to 6), so a value of 6 or 7 marks every row selected.
     */
    public int checkStatus;

//        checkstatus	Int	审核状态0,贷款申请中1，材料审核2，匹配资金方3,贷款审批中4，通过审批，生成合同5，签约成功6，合同放款7，还款完成
    private void buildTimelines() {
        // Clears the list first so that a repeated call cannot leave duplicate rows, then appends
        // seven stages, each with a selected and an unselected icon.
        timelines.clear();
        LoanStateTimeline timeline = new LoanStateTimeline();
        timeline.setName("您的申请已受理， 我们的工作人员将尽快与您联系");
        timeline.setIconselect(AppRes.ic_accepted_select);
        timeline.setIconunselect(AppRes.ic_accepted_unselect);
        timelines.add(timeline);

        timeline = new LoanStateTimeline();
        timeline.setName("材料审核");
        timeline.setIconselect(AppRes.ic_review_select);
        timeline.setIconunselect(AppRes.ic_review_unselect);
        timelines.add(timeline);

        timeline = new LoanStateTimeline();
        timeline.setName("匹配资金方");
        timeline.setIconselect(AppRes.ic_match_select);
        timeline.setIconunselect(AppRes.ic_match_unselect);
        timelines.add(timeline);

        timeline = new LoanStateTimeline();
        timeline.setName("贷款审批中");
        timeline.setIconselect(AppRes.ic_approving_select);
        timeline.setIconunselect(AppRes.ic_approving_unselect);
        timelines.add(timeline);

        timeline = new LoanStateTimeline();
        timeline.setName("您的贷款已通过审批，正在制作合同， 请准备签约");
        timeline.setIconselect(AppRes.ic_contract_select);
        timeline.setIconunselect(AppRes.ic_contract_unselect);
        timelines.add(timeline);

        timeline = new LoanStateTimeline();
        timeline.setName("签约成功，正在办理放款手续放款");
        timeline.setIconselect(AppRes.ic_signed_select);
        timeline.setIconunselect(AppRes.ic_signed_unselect);
        timelines.add(timeline);

        timeline = new LoanStateTimeline();
        timeline.setName("合同已放款， 请注意查收");
        timeline.setIconselect(AppRes.ic_loaned_select);
        timeline.setIconunselect(AppRes.ic_loaned_unselect);
        timelines.add(timeline);
    }

    /**
     * Caches the views that the response callbacks write to. onCreate calls it before loading, so
     * the fields are set by the time onNext runs.
     */
    private void findViews() {
        emptyView = this.findViewTyped(ResourceIds.tv_empty, TextView.class);
        contentView = this.findViewTyped(ResourceIds.ll_content, LinearLayout.class);
        contractNumberView = this.findViewTyped(ResourceIds.tv_contract_number, TextView.class);
        statusView = findViewTyped(ResourceIds.tv_status, TextView.class);
        applyNameView = findViewTyped(ResourceIds.tv_apply_name, TextView.class);
        loanAmountView = findViewTyped(ResourceIds.tv_loan_amount, TextView.class);
        tipView = findViewTyped(ResourceIds.tv_tip, TextView.class);
        recyclerView = findViewTyped(ResourceIds.recycler_view, RecyclerView.class);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_my_loan_app_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的贷款");
        setTitleBarDrawable(AppRes.ic_title_bar);
        findViews();
        buildTimelines();
        
        // The adapter is not created here. It waits for the response, because row styling depends
        // on checkStatus.
        loadLoanApply();
    }

    /**
     * onNext calls this on each non-null response, so every load builds a new adapter over the
     * same timelines list and replaces the previous one.
     */
    private void setupRecycler() {
        recyclerView = (RecyclerView) this.findViewTyped(ResourceIds.recycler_view, RecyclerView.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each item is cast to LoanStateTimeline, so timelines must hold only that type.
        adapter = new ItemRecyclerAdapter(this, timelines, LayoutIds.item_loan_state) {

            @Override
            public void bindItem(ItemViewHolder viewHolder, Object item, int position) {
                LoanStateTimeline timeline = (LoanStateTimeline) item;
                bindTimeline(viewHolder, timeline, position);
            }

            public void bindTimeline(ItemViewHolder viewHolder, LoanStateTimeline model, final int position) {
                viewHolder.setText(ResourceIds.tv_name, model.getName());
                View lineTop = viewHolder.findView(ResourceIds.line_top);
                View lineBottom = viewHolder.findView(ResourceIds.line_bottom);
                View lineBottom2 = viewHolder.findView(ResourceIds.line_end);
                // Rows after the current stage are greyed out. Example: checkStatus 3 gives
                // selected styling to positions 0 to 3 and unselected styling to positions 4 to 6.
                if (position > checkStatus) {
                    viewHolder.setImageRes(ResourceIds.iv_icon, model.getIconunselect());
                    viewHolder.setTextColor(ResourceIds.tv_name, ColorIds.color_unselected, MyLoanAppListActivity.this.context);
                    viewHolder.setImageRes(ResourceIds.iv_dot, AppRes.ic_dot_unselect);
                    lineTop.setBackground(getResources().getDrawable(DrawableIds.bg_line_unselect));
                    lineBottom.setBackground(getResources().getDrawable(DrawableIds.bg_line_unselect));
                } else {
                    viewHolder.setImageRes(ResourceIds.iv_icon, model.getIconselect());
                    viewHolder.setTextColor(ResourceIds.tv_name, ColorIds.color_selected, MyLoanAppListActivity.this.context);
                    viewHolder.setImageRes(ResourceIds.iv_dot, AppRes.ic_dot_select);

                    // Selected rows before the last use the plain selected line. The last row,
                    // position 6, uses the end variant instead, which happens only when
                    // checkStatus is 6 or higher.
                    if (position < timelines.size() - 1) {
                        lineTop.setBackground(getResources().getDrawable(DrawableIds.bg_line_select));
                        lineBottom.setBackground(getResources().getDrawable(DrawableIds.bg_line_select));
                    } else {
                        lineTop.setBackground(getResources().getDrawable(DrawableIds.bg_line_select_end));
                        lineBottom.setBackground(getResources().getDrawable(DrawableIds.bg_line_select_end));
                    }
                }
                // view_first is shown only on the top row. The explicit GONE branch matters
                // because recycled row views keep their earlier visibility.
                if (position == 0) {
                    viewHolder.setVisibility(ResourceIds.view_first, View.VISIBLE);
                } else {
                    viewHolder.setVisibility(ResourceIds.view_first, View.GONE);
                }
                // Only the bottom row shows view_last and styles line_end, choosing the unselected
                // or selected end drawable by the same position-versus-checkStatus test.
                if (position == timelines.size() - 1) {
                    viewHolder.setVisibility(ResourceIds.view_last, View.VISIBLE);
                    if (position > checkStatus) {
                        lineBottom2.setBackground(getResources().getDrawable(DrawableIds.bg_line_unselect_end));
                    } else {
                        lineBottom2.setBackground(getResources().getDrawable(DrawableIds.bg_line_select_end));
                    }
                } else {
                    viewHolder.setVisibility(ResourceIds.view_last, View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Requests the application with an empty parameter map, passing the same map to both getApi
     * and the call. The response goes through BaseActivity.ActivityResultFunc before it reaches
     * the subscriber below.
     */
    public final void loadLoanApply() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params)
                .selectLoansApplyMap(params)
                .map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<MyLoansApply>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator starts with the request and is stopped in
                        // onCompleted, onNext and onError, so it ends whichever way the request
                        // finishes.
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(MyLoansApply model) {
                        super.onNext(model);
                        stopRefreshing();
                        // A null model means there is no application to show: the content block is
                        // hidden and the empty view is shown.
                        if (model != null) {
                            contentView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // An empty contract number is displayed as 未完成 rather than as a blank
                            // field.
                            if (StringUtils.isEmpty(model.getContract_number())) {
                                contractNumberView.setText("未完成");
                            } else {
                                contractNumberView.setText(model.getContract_number());
                            }
                            applyNameView.setText(model.getApplyname());
                            // The amount is shown exactly as returned, wrapped in a label and the
                            // ten-thousand-yuan unit, with no number formatting.
                            loanAmountView.setText("借款金额：" + model.getLoans_money() + "万元");

                            // The field is stored before setupRecycler because bindTimeline reads
                            // it while rows are bound.
                            checkStatus = model.getCheckstatus();
                            setupRecycler();
                            
                            // Maps codes 0 to 7 to status texts. Any other code leaves statusView
                            // with whatever text it already had.
                            if (model.getCheckstatus() == 0) {
                                statusView.setText("贷款申请中");
                            } else if (model.getCheckstatus() == 1) {
                                statusView.setText("材料审核");
                            } else if (model.getCheckstatus() == 2) {
                                statusView.setText("匹配资金方");
                            } else if (model.getCheckstatus() == 3) {
                                statusView.setText("贷款审批中");
                            } else if (model.getCheckstatus() == 4) {
                                statusView.setText("通过审批，生成合同");
                            } else if (model.getCheckstatus() == 5) {
                                statusView.setText("签约成功");
                            } else if (model.getCheckstatus() == 6) {
                                statusView.setText("合同放款");
                            } else if (model.getCheckstatus() == 7) {
                                statusView.setText("还款完成");
                            }
                        } else {
                            // Hiding contentView here matters on a reload, since an earlier
                            // successful response may have made it visible.
                            contentView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // The error message appears in a confirm dialog, and its button closes the
                        // activity, so a failed load leaves the screen instead of showing empty
                        // fields.
                        StringUtils.showConfirmDialog(MyLoanAppListActivity.this, MyLoanAppListActivity.this.context, e.getMessage(), "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                finish();
                            }
                        });
                    }
                });
    }
}
