/*
 * Shows a paged list of third-party service applications for the park id stored in SpUtils, lets
 * the user confirm each one, and opens a history screen from the toolbar icon. getlist requests
 * the page held in pagenum. onRefresh resets pagenum to 1, while onLoadMore reuses whatever the
 * last successful reply advanced it to. Page 1 replaces the list contents and later pages append
 * to it. initadapter builds the adapter once over the shared list, and confirming a row calls
 * getapplyadopt, which drops that row locally and posts ApplyRefreshEvent.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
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
import res.R;

import com.fenberix.shibeigaoxin.bean.CustThirdApply;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.ApplyRefreshEvent;

public class ThirdServicelListPermissionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout ll_no_data;
    public ImageView iv_setting;
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is only cleared, appended to or shrunk in place,
     * never reassigned, so the adapter always renders these same objects.
     */
    public List<CustThirdApply.ApplylistBean> list=new ArrayList<>();
    /**
     * Next page to request, starting at 1; only a successful reply advances it, so a failed
     * request leaves it unchanged and the next load retries the same page.
     */
    public int pagenum=1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_service_list_permission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("商家端订单查看");
        setTitleBarDrawable(R.drawable.bg_blue);
        recyclerView=findViewTyped(R.id.recycle_view,LoadMoreRecyclerView.class);
        ll_no_data=findViewTyped(R.id.ll_no_data,LinearLayout.class);
        iv_setting=findViewTyped(R.id.iv_setting, ImageView.class);
        iv_setting.setImageResource(R.drawable.icon_history_record);
        iv_setting.setVisibility(View.VISIBLE);
        iv_setting.setOnClickListener(this);
        setRefreshListener(this);
        setRefreshEnabled(true);
        getlist();
    }

    private void getlist() {
        LinkedHashMap params = new LinkedHashMap<>();
        // Captures the requested page so the callbacks below judge this reply by the page it asked
        // for, even if onRefresh resets pagenum while the request is in flight.
        final int page=pagenum;
        params.put("pageNum",pagenum+"");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(ApiClient.getApi(params).getCustThirdApply(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<CustThirdApply>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the pull-to-refresh indicator.
                if (pagenum==1){
                    showRefreshing();
                }
            }

            @Override
            public void onNext(CustThirdApply custThirdApply) {
                super.onNext(custThirdApply);
                stopRefreshing();
                // A page-1 reply replaces the old rows, so a refresh does not stack duplicates on
                // top of the previous results.
                if (page==1){
                    list.clear();
                }
                for (CustThirdApply.ApplylistBean applymanBean:custThirdApply.getApplylist()){
                    list.add(applymanBean);
                }
                // The first successful reply builds the adapter; after that it is reused.
                if (adapter==null){
                    initadapter();
                }else {
                    // For later pages this ends the list's load-more state; for page 1 the adapter
                    // is set again so the replaced contents are redrawn.
                    if (page!=1){
                        recyclerView.notifyMoreFinish(true);
                    }else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is toggled only for page 1, so an empty later page leaves the
                // rows already shown in place.
                if (page==1){
                    if (list.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 suggests more may follow; for example, 10 rows keeps auto
                // load-more on, while 7 rows turns it off. If the total is exactly 20, the third
                // request returns 0 rows and switches it off there.
                if (custThirdApply.getApplylist().size()==10){
                    recyclerView.setAutoLoadMoreEnable(true);
                }else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Derived from the captured page, so a page-2 reply sets the next request to page
                // 3.
                pagenum=page+1;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(ThirdServicelListPermissionActivity.this, e.getMessage());
                // Ends the load-more state after a failed later page so scrolling can trigger a
                // retry of the same page.
                if (page!=1 && adapter!=null){
                    recyclerView.notifyMoreFinish(true);
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The toolbar icon set up in onCreate is the only click source handled here.
            case R.id.iv_setting:
                navigateTo(ThirdServiceHistoryListActivity.class);
                break;
        }
    }
    private void initadapter(){
        // Called once from the first successful getlist reply, after list already holds page 1.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new ItemRecyclerAdapter<CustThirdApply.ApplylistBean>(this,list,R.layout.item_apply_service) {
            @Override
            public void bindItem(ItemViewHolder holder, CustThirdApply.ApplylistBean item, int position) {
                // apply_time is parsed and then reformatted with seconds for display.
                holder.setText(R.id.tv_subscribe_time,"下单时间："+ DateUtils2.formatDateTimeSeconds(DateUtils2.parseDateTime(item.getApply_time())));
                holder.setText(R.id.tv_order_no,"订单号："+item.getOrder_number());
                holder.setText(R.id.tv_user_name,item.getApplyer_name());
                // The content line is hidden when the application has no text, so that recycled
                // rows do not keep an earlier item's content.
                if (StringUtils.isEmpty(item.getApply_content())){
                    holder.setVisibility(R.id.tv_subscribe_context,View.GONE);
                }else {
                    holder.setVisibility(R.id.tv_subscribe_context,View.VISIBLE);
                    holder.setText(R.id.tv_subscribe_context,"预约内容："+item.getApply_content());
                }
                holder.setText(R.id.tv_phone,item.getApplyer_phone());
                holder.setText(R.id.tv_company_name,item.getCompany_name());
                holder.loadImage(R.id.iv_icon,R.drawable.default_image,item.getImg());
                // The listener is replaced on every bind, so a recycled holder acts on the item it
                // currently shows.
                holder.findView(R.id.tv_sure_subscribe).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(ThirdServicelListPermissionActivity.this, ThirdServicelListPermissionActivity.this, "确定预约成功吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The id finds the row again when the reply arrives.
                                getapplyadopt(item.getId()+"",position);
                                dialog.dismiss();
                            }
                        });
                    }
                });

            }
        };
        // Starts disabled; the page-size check in getlist's onNext runs right after this and
        // decides whether to enable it.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Confirms one application by id. On success it removes the row with this id and posts
     * ApplyRefreshEvent.
     */
    public final void getapplyadopt(final String id, final int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id",id);
        subscribe(ApiClient.getApi(params).setThirdApplySuc(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String course) {
                super.onNext(course);
                stopRefreshing();
                ToastUtils.show(ThirdServicelListPermissionActivity.this,"预约成功！");
                // Removes the first row whose id string matches; if a refresh already dropped that
                // row, nothing is removed.
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).getId() + "")) {
                        list.remove(i);
                        break;
                    }
                }
                // Redraws the whole list, since the removed index is not reported.
                recyclerView.notifyDataChanged();
                EventBus.getDefault().post(new ApplyRefreshEvent());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(ThirdServicelListPermissionActivity.this, e.getMessage());
            }
        });
    }
    @Override
    public void onLoadMore() {
        getlist();
    }

    @Override
    public void onRefresh() {
        pagenum=1;
        getlist();
    }
}
