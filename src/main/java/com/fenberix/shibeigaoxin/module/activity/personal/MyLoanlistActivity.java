/*
 * Shows the user's loan applications in pages of 10, fetched from getLoansApplyList, with
 * pull-to-refresh, load-more, a loan-plan link for approved applications and deletion after
 * confirmation. onCreate, onRefresh and onLoadMore all call loadData, whose subscriber clears or
 * appends to the shared dataList according to pageNum and then advances pageNum. A confirmed
 * delete goes through requestDeleteLoan. On success, it removes the row at the position captured
 * when that row was bound, and shows the empty view if no rows remain.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.LoanList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyLoanlistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    private LoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Next page to request; it is reset to 1 on refresh and incremented after each successful
     * response.
     */
    private int pageNum=1;
    private int requestCode=10001;

    private ItemRecyclerAdapter adapter;
    /**
     * Raw list shared with the adapter; loadData and requestDeleteLoan both change this same
     * object.
     */
    private List dataList=new ArrayList();

    @Override
    public void onLoadMore() {
        //加载更多
        loadData();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的贷款申请");

        setTitleBarDrawable(AppRes.title_bar_loan);

        recyclerView=findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView=findViewTyped(ResourceIds.empty_layout, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        // First load with pageNum 1, which builds the adapter through setupAdapter.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // With pageNum at 1, the next response replaces dataList instead of appending to it.
        pageNum=1;
        loadData();
    }

    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "" + pageNum);
        // Must match the size checked in handleResult. If the two differ, load-more would stop
        // early or keep firing.
        params.put("pageSize", "10");
        subscribe(ApiClient.getApi(params).getLoansApplyList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                MyLoanlistActivity.this.showRefreshing();
            }

            public void handleResult(LoanList bean) {
                super.onNext(bean);
                MyLoanlistActivity.this.stopRefreshing();

                // pageNum has not been incremented yet, so this tests the page that was requested.
                if(pageNum==1){
                    dataList.clear();
                }
                for(LoanList.DatalistBean dataBean:bean.getDatalist()){
                    dataList.add(dataBean);
                }
                // The adapter is created once; on later loads, page 1 sets it on the view again
                // and other pages end the load-more state.
                if(adapter==null){
                    setupAdapter();
                }else{
                    if(pageNum!=1){
                        recyclerView.notifyMoreFinish(true);
                    }else{
                        recyclerView.setAdapter(adapter);
                    }
                }

                // Only page 1 decides between the list and the empty view.
                if(pageNum==1){
                    if(dataList.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A full page keeps load-more on, and a short page turns it off. For example, with
                // 20 applications, page 2 returns 10, so page 3 is requested and returns 0, which
                // disables it.
                if(bean.getDatalist().size()==10){
                    recyclerView.setAutoLoadMoreEnable(true);
                }else{
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                // Not reached on error, so a retry asks for the same page.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                MyLoanlistActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed load keeps the existing rows and page number.
                MyLoanlistActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((LoanList) o);
            }
        });
    }

    //适配器
    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, dataList, ResourceIds2.item_my_loan) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindLoanItem(holder, (LoanList.DatalistBean) item, position);
            }

            public void bindLoanItem(ItemViewHolder holder, LoanList.DatalistBean item, int position) {
                // applytime is parsed as a date-time and then shown in Chinese date form.
                holder.setText(ResourceIds.tv_apply_time, DateUtils2.formatChineseDate(DateUtils2.parseDateTime(item.getApplytime())));
                holder.setText(ResourceIds.tv_product_name,item.getProduct_name());
                holder.setText(ResourceIds.tv_money,"¥ "+item.getLoans_money());
                holder.setText(ResourceIds.tv_contact,"联系人："+item.getName());
                holder.setText(ResourceIds.tv_phone,"联系电话："+item.getPhone());
                holder.setText(ResourceIds.tv_loan_num,item.getLoans_num()+"期");
                //审核状态0审核不通过1正在审核2审核通过3撤销
                if(item.getCheckstatus()==0){
                    // Only status 2 shows the loan-plan section. A value outside 0 to 3 leaves the
                    // status text and section visibility as they were.
                    holder.setText(ResourceIds.tv_status,"审核失败");
                    holder.setVisibility(ResourceIds.loan_plan_layout, View.GONE);
                }else if(item.getCheckstatus()==1){
                    holder.setText(ResourceIds.tv_status,"审核中");
                    holder.setVisibility(ResourceIds.loan_plan_layout, View.GONE);
                }else if(item.getCheckstatus()==2){
                    holder.setText(ResourceIds.tv_status,"审核通过");
                    holder.setVisibility(ResourceIds.loan_plan_layout, View.VISIBLE);
                }else if(item.getCheckstatus()==3){
                    holder.setText(ResourceIds.tv_status,"审核撤销");
                    holder.setVisibility(ResourceIds.loan_plan_layout, View.GONE);
                }

                //贷款方案
                holder.findView(ResourceIds.btn_loan_plan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle data=new Bundle();
                        // Loan id and amount are passed to LoanPlanActivity as strings.
                        data.putString("id",""+item.getLoansid());
                        data.putString("money",item.getLoans_money());
                        navigateWithBundle(LoanPlanActivity.class,data);
                    }
                });
                //删除
                holder.findView(ResourceIds.btn_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(MyLoanlistActivity.this, MyLoanlistActivity.this, "确定删除该贷款申请吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog d) {
                                // position is the index captured when this row was bound; the
                                // dialog is dismissed right after the request is sent, before it
                                // finishes.
                                requestDeleteLoan(""+item.getLoansid(),position);
                                d.dismiss();
                            }
                        });
                    }
                });
            }
        };
        // Load-more starts enabled and is then set by each page's size in loadData.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(MyLoanlistActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    //删除方法
    private void requestDeleteLoan(String id, int position){
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        // The server identifies the application by loansid alone.
        params.put("loansid",id);

        subscribe(ApiClient.getApi(params).deleteLoansApply(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                MyLoanlistActivity.this.showRefreshing();
            }

            public void handleResult(String bean) {
                super.onNext(bean);
                MyLoanlistActivity.this.stopRefreshing();
                // Removal is by index, so later rows shift up by one. For example, deleting
                // position 2 of 5 leaves 4 rows, and the old row 3 becomes row 2.
                dataList.remove(position);
                // Redraws the list so the removed row disappears.
                recyclerView.notifyDataChanged();
                // The empty view is shown only when the last row is gone; otherwise visibility is
                // unchanged.
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                MyLoanlistActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is removed and the row stays in the list.
                e.printStackTrace();
                MyLoanlistActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                // The delete response is cast to String and handed to handleResult.
                handleResult((String) o);
            }
        });
    }
}
