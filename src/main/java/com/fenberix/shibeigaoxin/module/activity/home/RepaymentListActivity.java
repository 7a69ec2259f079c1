/*
 * Shows the user's repayment overview: the current month's bill in a summary block, and each
 * month's repayment plan in a list. loadBills sends a request with no parameters. onNext fills the
 * summary block when a current bill exists and hides it otherwise, then copies the plan list into
 * refundPlans and builds a fresh adapter over it. A failed request opens a confirm dialog with the
 * error message, and confirming it closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import dialogs.ConfirmCallback;
import android.app.Dialog;
import app.net.ApiClient;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MonthBillList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RepaymentListActivity extends BaseActivity {
    public LinearLayout currentBillLayout;
    public TextView contractNumberText;
    public TextView billTitleText;
    public TextView repayDateText;
    public TextView totalMoneyText;
    public TextView capitalText;
    public TextView interestText;
    public RecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Raw list of MonthBillList.RefundPlanListBean items; each result clears and refills this same
     * instance, which is then passed to the new adapter.
     */
    public List refundPlans = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.j2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("还款查询");
        setTitleBarDrawable(R.drawable.I4);
        // Views must be bound before loadBills, because onNext writes into them.
        viewInject();
        loadBills();
    }

    private void loadBills() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The map stays empty, but getApi and the request call still receive it.
        subscribe(ApiClient.getApi(params).getMonthBillList(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<MonthBillList>(this, this) {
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
                StringUtils.showConfirmDialog(RepaymentListActivity.this, RepaymentListActivity.this.context, e.getMessage(), "确定", new ConfirmCallback() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Confirming the dialog finishes this activity, so the user leaves the
                        // screen instead of staying on an empty one.
                        finish();
                    }
                });
            }

            @Override
            public void onNext(MonthBillList resultJson) {
                super.onNext(resultJson);
                stopRefreshing();
                // Only whether getCurrentBill is null decides if the summary block is shown; the
                // bill is then fetched again for each field.
                if (resultJson.getCurrentBill() != null) {
                    currentBillLayout.setVisibility(View.VISIBLE);
                    contractNumberText.setText("合同号：" + resultJson.getCurrentBill().getContract_number());
                    // String.replace swaps every literal "." for "/" with no regex, turning a
                    // value such as "x.y" into "x/y".
                    billTitleText.setText(resultJson.getCurrentBill().getMonth() + "月份账单  " + resultJson.getCurrentBill().getInterest_period().replace(".", "/"));
                    repayDateText.setText("还款日 " + resultJson.getCurrentBill().getRepayDays().replace(".", "/"));
                    // Each amount gets a yuan sign in front, e.g. 1200 shows "¥1200".
                    totalMoneyText.setText("¥" + resultJson.getCurrentBill().getTotalMoney());
                    capitalText.setText("¥" + resultJson.getCurrentBill().getShould_capital());
                    interestText.setText("¥" + resultJson.getCurrentBill().getShould_interest());
                } else {
                    currentBillLayout.setVisibility(View.GONE);
                }

                refundPlans.clear();
                refundPlans.addAll(resultJson.getRefundPlanList());
                // Runs on every result, so each load looks up the RecyclerView again and builds a
                // new layout manager and adapter.
                setupRecyclerView();
            }
        });
    }

    private void viewInject() {
        currentBillLayout = (LinearLayout) findViewById(R.id.Id);
        contractNumberText = findViewTyped(R.id.B2, TextView.class);
        billTitleText = findViewTyped(R.id.z0, TextView.class);
        repayDateText = findViewTyped(R.id.Yc, TextView.class);
        totalMoneyText = findViewTyped(R.id.nb, TextView.class);
        capitalText = findViewTyped(R.id.re, TextView.class);
        interestText = findViewTyped(R.id.se, TextView.class);
    }

    private void setupRecyclerView() {
        recyclerView = this.findViewTyped(R.id.lc, RecyclerView.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, refundPlans, R.layout.item_monthbill) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindRefundPlan(holder, (MonthBillList.RefundPlanListBean) item, position);
            }

            public void bindRefundPlan(ItemViewHolder holder, final MonthBillList.RefundPlanListBean bean, final int position) {
                holder.setText(R.id.g9, bean.getMonth() + "月账单");
                // Same literal dot-to-slash replacement as the current bill's interest period.
                holder.setText(R.id.U2, bean.getInterest_period().replace(".", "/"));
                holder.setText(R.id.B8, "¥" + bean.getShould_interest());
                // Status: "0" normal, "1" overdue, "2" settled
                if (bean.getStatus().equals("0")) {
                    holder.setText(R.id.Ye, "正常");
                    holder.setTextColor(R.id.Ye, R.color.f, RepaymentListActivity.this.context);
                } else if (bean.getStatus().equals("1")) {
                    holder.setText(R.id.Ye, "逾期");
                    holder.setTextColor(R.id.Ye, R.color.s, RepaymentListActivity.this.context);
                } else if (bean.getStatus().equals("2")) {
                    holder.setText(R.id.Ye, "已结清");
                    holder.setTextColor(R.id.Ye, R.color.v, RepaymentListActivity.this.context);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The list does not take nested scroll gestures, so scrolling stays with the enclosing
        // view.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
