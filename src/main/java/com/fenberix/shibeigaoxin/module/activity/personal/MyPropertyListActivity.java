/*
 * Shows the signed-in user's repair requests for the stored park as a paged list and lets the user
 * cancel a request or open its order details. loadRepairList asks for page pageNum, and its
 * subscriber either replaces the rows (page 1) or appends them, then advances pageNum.
 * Pull-to-refresh and a RESULT_OK return for addRequestCode reset pageNum to 1, while load-more
 * reuses the current pageNum. The items list is shared by the loader, the adapter's row binding
 * and cancelRepair, which removes a cancelled row after the server confirms it.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.R;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.PropertyRepair;
import com.fenberix.shibeigaoxin.module.activity.home.PropertyOrderActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyPropertyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener{
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    /**
     * Rows of PropertyRepair.ListBean handed to the adapter in initRecyclerView; cleared by a
     * page-1 reply and appended to by later pages.
     */
    public List items = new ArrayList();
    /**
     * Next page to request, starting at 1; it advances only after a reply is accepted, so a failed
     * request retries the same page.
     */
    public int pageNum = 1;
    public int addRequestCode = 10000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_property;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == addRequestCode) {
            pageNum = 1;
            loadRepairList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("我的报修");
        setTitleBarDrawable(R.drawable.recode_repair_pic);
        recyclerView = findViewTyped(R.id.rv_repair_list, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.ll_emptyView, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);

        loadRepairList();
    }

    private void loadRepairList() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("pageNum", ""+pageNum);//当前页
        // Captured so the reply can be checked against pageNum when it arrives. For example, a
        // load-more for page 3 is in flight and the user refreshes, setting pageNum to 1; the
        // page-3 reply then has requestPage 3 against pageNum 1.
        final int requestPage = pageNum;
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));

        subscribe(apiClient.getApi(params).getTenementServiceList(params)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(this,this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void handleResult(PropertyRepair propertyRepair) {
                        super.onNext(propertyRepair);
                        // A reply for a page that is no longer the next one is dropped, only ending its
                        // load-more state.
                        if (requestPage != pageNum) {
                            if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                            return;
                        }
                        stopRefreshing();
                        // Page 1 is a fresh load, so the old rows are replaced rather than
                        // extended.
                        if(pageNum == 1){
                            items.clear();
                        }

                        for (PropertyRepair.ListBean listBean : propertyRepair.getList()) {
                            items.add(listBean);
                        }

                        // The adapter is built on the first accepted reply. After that, a page-1
                        // reply re-attaches it, and a later page only ends the load-more spinner.
                        if(adapter == null){
                            initRecyclerView();
                        }else {
                            if (pageNum != 1) {
                                recyclerView.notifyMoreFinish(true);
                            }else {
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        // The empty view is toggled only on page 1, so a later page that returns
                        // no rows keeps the existing rows on screen.
                        if(pageNum == 1) {
                            if (items.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // A full page of 10 suggests more may follow. For example, 10 rows turns
                        // auto load-more on and 7 turns it off. A final page of exactly 10 costs
                        // one extra request, whose empty reply turns it off.
                        if (propertyRepair.getList().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        }else {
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
                        // A load-more failure leaves pageNum unchanged and the spinner open, so it
                        // is closed here. A page-1 failure has no load-more pending.
                        if (adapter != null && pageNum != 1) {
                            recyclerView.notifyMoreFinish(true);
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((PropertyRepair) o);

                    }
                });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built once over items. Each row shows the repair part, time, address and content, plus a
        // state label chosen from the status.
        adapter = new ItemRecyclerAdapter(this,items,R.layout.item_my_property_module) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindRepair(holder, (PropertyRepair.ListBean) item, position);
            }

            public void bindRepair(ItemViewHolder holder, final PropertyRepair.ListBean bean, final int position) {

                holder.setText(R.id.tv_device,bean.getRepairpart());
                holder.setText(R.id.tv_time,bean.getRepairtime());
                holder.setText(R.id.tv_address,bean.getRepairaddress());
                holder.setText(R.id.tv_desc,bean.getRepaircontent());

                // Cancel is offered only for status 1 and 2. Status 3 and every other value hide
                // it, and any value other than 1, 2 or 3 shows the last label.
                if(bean.getStatus() == 1){
                    holder.setText(R.id.tv_state,"待受理");
                    holder.setVisibility(R.id.tv_cancel,View.VISIBLE);
                }else if(bean.getStatus() == 2){
                    holder.setText(R.id.tv_state,"待维修");
                    holder.setVisibility(R.id.tv_cancel,View.VISIBLE);
                }else if(bean.getStatus() == 3){
                    holder.setText(R.id.tv_state,"维修中");
                    holder.setVisibility(R.id.tv_cancel,View.GONE);
                }else{
                    holder.setText(R.id.tv_state,"已维修");
                    holder.setVisibility(R.id.tv_cancel,View.GONE);
                }

                // Listeners are reset on every bind because holders are reused, so each click acts
                // on the bean and position of the latest bind.
                holder.findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(MyPropertyListActivity.this,MyPropertyListActivity.this, "确定取消？","确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The id is turned into a string here so it can be compared with
                                // the same string form in cancelRepair.
                                cancelRepair(bean.getOrdernumid()+"",position);
                                dialog.dismiss();
                            }
                        });
                    }
                });

                holder.findView(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent=new Intent(MyPropertyListActivity.this, PropertyOrderActivity.class);
                        // The order id is passed as a string extra named ordernumid, read from
                        // items at the position captured when the row was bound.
                        intent.putExtra("ordernumid",((PropertyRepair.ListBean) items.get(position)).getOrdernumid()+"");
                        startActivity(intent);
                    }
                });
            }

        };
        // Auto load-more starts off; the caller, handleResult, turns it on afterwards only when
        // the first page came back full.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        // Refresh starts over from page 1, which also clears the rows once the reply is accepted.
        pageNum = 1;
        loadRepairList();
    }

    @Override
    public void onLoadMore() {
        // pageNum already points past the last accepted page, so no change is needed before
        // requesting the next one.
        loadRepairList();
    }

    /**
     * 取消报修
     */
    private void cancelRepair(final String pID, final int pos) {
        // The server identifies the request only by its ordernumid.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ordernumid", pID);
        subscribe(apiClient.getApi(params).cancelTenementService(params).map(new ActivityResultFunc()),
                new ProgressSubscriber(this,this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void handleResult(HttpResult httpResult) {
                        super.onNext(httpResult);
                        stopRefreshing();
                        ToastUtils.show(MyPropertyListActivity.this,"取消成功！");
                        // The row with this ordernumid is dropped. This runs only on a successful
                        // response, never after onError.
                        for (int i = 0; i < items.size(); i++) {
                            // Ids are compared in their string form, and only the first matching
                            // row is removed.
                            if (pID.equals(((PropertyRepair.ListBean) items.get(i)).getOrdernumid() + "")) {
                                items.remove(i);
                                break;
                            }
                        }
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
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpResult) o);
                    }
                });
    }

}
