/*
 * Fetches the payment records of the company named in the launching intent's "name" extra and
 * shows them as a list of months, each month row holding its own nested list of payments. onCreate
 * binds the empty-state view, then loadRecords sends the request. The subscriber's onNext copies
 * the months into recordList, builds the adapters on the first result, and switches between the
 * list and the empty layout. The outer adapter reads recordList, and each inner adapter reads the
 * payment list of the month bean it was built for.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MeterRecordList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RechargeRecordListActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Raw list of MeterRecordList.RecordlistBean items, handed to the outer adapter; each result
     * empties and refills this same instance rather than assigning a new list.
     */
    public List recordList = new ArrayList();
    public LinearLayout placeholderLayout;
    public LinearLayout emptyLayout;

    public String companyName;

    @Override
    public int getLayoutId() {
        return R.layout.g2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("缴费记录");
        setTitleBarDrawable(R.drawable.V4);
        setStatusBarDarkMode(this);
        setWhiteStatusBar();
        // Null when the extra is absent; the value is sent unchanged as the "companyname" request
        // parameter.
        companyName = getIntent().getStringExtra("name");
        // Must run before loadRecords, because onNext reads emptyLayout.
        viewInject();
        loadRecords();
    }

    private void loadRecords() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("companyname", companyName);
        subscribe(ApiClient.getApi(params).getAppMeterRecordList(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<MeterRecordList>(this, this) {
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
                // Errors only stop the refresh indicator; the list and the empty layout keep
                // whatever visibility they already had.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(MeterRecordList resultJson) {
                super.onNext(resultJson);
                stopRefreshing();
                recordList.clear();
                List<MeterRecordList.RecordlistBean> list = resultJson.getRecordlist();
                for (MeterRecordList.RecordlistBean bean : list) {
                    recordList.add(bean);
                }
                // recyclerView is assigned only inside setupRecyclerView, so the first result
                // looks up the view and builds the adapter, and later results reuse both.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // Example: a response with zero months hides the list and shows emptyLayout; one
                // or more months does the reverse.
                if (recordList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = this.findViewTyped(R.id.lc, RecyclerView.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, recordList, R.layout.item_meterrecord) {

            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindRecord(holder, (MeterRecordList.RecordlistBean) item, position);
            }

            public void bindRecord(ItemViewHolder holder, final MeterRecordList.RecordlistBean bean, final int position) {
                // Example: a months value of 6 gives the label "6月".
                holder.setText(R.id.E8, bean.getMonths() + "月");
                // Each month shows its own nested list of payments
                RecyclerView paymentRecyclerView = (RecyclerView) holder.findView(R.id.yc);
                // A new layout manager and adapter are made on every bind, so a reused row always
                // shows the payments of the month it is bound to now.
                paymentRecyclerView.setLayoutManager(new LinearLayoutManager(RechargeRecordListActivity.this.context));
                ItemRecyclerAdapter adapter2 = new ItemRecyclerAdapter(RechargeRecordListActivity.this.context, bean.getPaymentlist(), R.layout.item_meterpaymentrecord) {

                    @Override
                    public void bindItem(ItemViewHolder holder, Object item, int position) {
                        bindPayment(holder, (MeterRecordList.RecordlistBean.PaymentlistBean) item, position);
                    }

                    public void bindPayment(ItemViewHolder holder2, final MeterRecordList.RecordlistBean.PaymentlistBean bean2, final int position2) {
                        // The charge gets a leading minus sign, e.g. a charge of 50 shows "-50".
                        holder2.setText(R.id.nb, "-" + bean2.getCharge());
                        holder2.setText(R.id.R2, bean2.getMys() + "  " + bean2.getTimes());
                        // No divider after the last payment
                        if (position2 == bean.getPaymentlist().size() - 1) {
                            holder2.setVisibility(R.id.i7, View.GONE);
                        } else {
                            holder2.setVisibility(R.id.i7, View.VISIBLE);
                        }
                    }
                };
                paymentRecyclerView.setAdapter(adapter2);
                paymentRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // Inner lists do not take scroll gestures, so scrolling stays with the outer list.
                paymentRecyclerView.setNestedScrollingEnabled(false);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void viewInject() {
        emptyLayout = findViewTyped(R.id.A9, LinearLayout.class);
        placeholderLayout = findViewTyped(R.id.v0, LinearLayout.class);
    }
}
