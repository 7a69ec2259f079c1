/*
 * Shows a paged list of service and demand entries for one park, type and type_id, taken from the
 * fragment arguments. loadData requests page pageNum. Page 1 replaces needList, later pages are
 * appended, and pageNum moves forward after each successful page. The adapter is created on the
 * first result and only notified afterwards, because it works directly on needList. The loading
 * flag is set while a request runs and cleared by stopRefreshing, which stops a pull-to-refresh
 * from restarting a load in progress. Tapping a row opens CompanyNeedInfoActivity with that
 * entry's id.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyNeed;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyNeedInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CompanyNeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener{

    public View rootView;

    /**
     * The next page to request, counted from 1. onRefresh resets it and each successful response
     * increases it.
     */
    public int pageNum = 1;

    /**
     * True from the start of a page-1 load or a load-more until stopRefreshing clears it.
     */
    public boolean loading = false;

    public LoadMoreRecyclerView recyclerView;

    public LinearLayout emptyView;

    public ItemRecyclerAdapter adapter;

    /**
     * The same list object the adapter displays; it is changed in place so a notify call is enough
     * to show new rows.
     */
    public List needList = new ArrayList();

    // 上下拉组件
    /** 刷新视图 */
    public SwipeRefreshLayout refreshLayout;

    /** 类型 */
    public int type = 0;

    /** 园区id */
    public String parkId;

    /** 类型id */
    public String typeId;

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        Bundle args = getArguments();
        if(args!=null){
            // Without arguments, parkId and typeId stay null and are sent as null values in the
            // request.
            type = args.getInt("type");
            // 园区id
            parkId = args.getString("park_id");
            // 类型id
            typeId = args.getString("type_id");
        }
        rootView = layoutInflater.inflate(LayoutIds._xt_fragment_company_need,null);
        // 列表
        recyclerView = findViewTyped(ResourceIds.recycler_view,LoadMoreRecyclerView.class,rootView);
        // 空页面
        emptyView = findViewTyped(ResourceIds.empty_view,LinearLayout.class,rootView);
        // 刷新组件
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh,SwipeRefreshLayout.class ,rootView);

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // 打开刷新
        setRefreshEnabled(true);
        // 绑定刷新回调
        setOnRefreshListener(this);
        loadData();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // If a request is still running, a pull only cancels its own spinner, so pageNum is not
        // reset in the middle of a load.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        pageNum = 1;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("pageNum",pageNum+"");
        params.put("park_id",parkId);
        params.put("type",type+"");
        params.put("type_id",typeId);
        subscribe(ApiClient.getApi(params).getServiceDemandList(params).map(new FragmentResultFunc()), new Subscriber<CompanyNeed>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only page 1 shows the pull spinner; appended pages load without it.
                if(pageNum==1){
                    // 开启刷新
                    startRefreshing();
                }
            }

            @Override
            public void onNext(CompanyNeed bean) {
                // Clears loading for both first-page loads and load-more requests.
                stopRefreshing();
                if(pageNum==1) {
                    needList.clear();
                }
                for (CompanyNeed.ServiceDemandListBean b : bean.getServiceDemandList()) {
                    needList.add(b);
                }
                // The first result builds the adapter over needList; later results only notify it.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        // Ends the load-more state of the list only when a page was appended.
                        recyclerView.notifyMoreFinish(true);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // The empty view is decided only on page 1, so an empty later page leaves the
                // existing rows in view.
                if (pageNum == 1) {
                    if (needList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // 是否可以上滑加载更多数据
                if (bean.getServiceDemandList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // 下次加载
                pageNum++;
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), needList, LayoutIds._xt_item_company_need) {
            @Override
            public void bindItem(ItemViewHolder holder, Object object, int position) {
                CompanyNeed.ServiceDemandListBean bean = (CompanyNeed.ServiceDemandListBean) object;
                bindServiceDemand(holder, bean,position);
            }

            public void bindServiceDemand(ItemViewHolder holder, final CompanyNeed.ServiceDemandListBean bean, int position) {
                TextView mtextview = (TextView) holder.findView(ResourceIds.title_text);
                // Removes any drawables set around the title in the item layout before the text is
                // set.
                mtextview.setCompoundDrawables(null, null, null, null);
                holder.setText(ResourceIds.title_text, bean.getService_title());
                holder.setText(ResourceIds.abstract_text, bean.getAbstract_text());
                // Release time and view count share one text line, separated by fixed spaces.
                holder.setText(ResourceIds.info_text, "发布时间:" + bean.getReleasetime() +
                        "        浏览量:" + bean.getClicknum());
                holder.setText(ResourceIds.contact_name, bean.getContact_name());
                holder.setText(ResourceIds.contact_phone, bean.getContact_phone());
                holder.findView(ResourceIds.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Only the entry id is passed to the detail screen.
                        bundle.putInt("id", bean.getId());
                        navigateWithBundle(CompanyNeedInfoActivity.class, bundle);
                    }
                });
            }
        };
        // Auto load-more starts off. onNext, which calls this method first, then turns it on if
        // the first page was full.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // recyclerview分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onLoadMore() {
        // Setting loading here makes a pull-to-refresh during a load-more be ignored until
        // stopRefreshing.
        loading = true;
        loadData();
    }

    /**
     * 设置刷新是否有效
     *
     * @param b Flag indicating whether the layout should be enabled.
     */
    public void setRefreshEnabled(boolean b){
        refreshLayout.setEnabled(b);
    }

    /**
     * 绑定刷新回调
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener c){
        refreshLayout.setOnRefreshListener(c);
    }

    /**
     * 开始刷新
     */
    public void startRefreshing(){
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    /**
     * 结束刷新
     */
    public void stopRefreshing(){
        // The null check lets onDestroy call this even if the view was never built.
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭刷新
        stopRefreshing();
    }
}
