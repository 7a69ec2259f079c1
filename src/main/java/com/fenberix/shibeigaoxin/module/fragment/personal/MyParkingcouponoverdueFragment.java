/*
 * Shows the user's company coupons returned by selectCompanyCouponList when the request's state is
 * "2", as one unpaged list. createContentView finds the views and starts the first load. Pull to
 * refresh and the load-more callback both repeat that same request. Each result replaces the whole
 * of dataList, which the adapter reads, and then shows either the list layout or the empty layout.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyCoupon;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyParkingcouponoverdueFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    private LoadMoreRecyclerView recyclerView;
    private ItemRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private LinearLayout emptyView;
    private boolean loading = false;
    /**
     * Shared with the adapter. onNext clears and refills this same instance instead of replacing
     * it, so the adapter keeps reading current data.
     */
    List dataList = new ArrayList();
    private LinearLayout listLayout;

    @Override
    public void onLoadMore() {
        // The request has no page parameter, so loading more fetches the whole list again.
        // setupRecyclerView turns auto load-more off.
        loadCouponList();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragmentParkingCouponOverdue, null);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class, rootView);
        listLayout = findViewTyped(ResourceIds.listLayout, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipeRefreshLayout, SwipeRefreshLayout.class, rootView);
        swipeRefreshLayout.setColorSchemeResources(
                ColorIds.refreshColorStart, ColorIds.refreshColorMiddle, ColorIds.refreshColorEnd);
        // Pull to refresh calls onRefresh on this fragment, which calls loadCouponList.
        setRefreshListener(this);
        setRefreshEnabled(true);
        // This must come after the lookups above, because the subscriber callbacks use
        // swipeRefreshLayout, recyclerView, listLayout and emptyView.
        loadCouponList();
        return rootView;
    }

    public void stopRefreshing() {
        // The null check lets a callback arrive before the view exists. In that case loading is
        // left unchanged.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    /**
     * This and the next two methods use swipeRefreshLayout without a check, so they only work
     * after createContentView has assigned it.
     */
    public void setRefreshEnabled(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    private void loadCouponList() {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        // The same map is passed to getApi and to the call itself.
        map.put("state",2+"");
        subscribe(apiClient.getApi(map).selectCompanyCouponList(map).map(new FragmentResultFunc()), new Subscriber<CompanyCoupon>() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shown before the request runs, and each terminal callback below
                // hides it.
                startRefreshing();
            }
            @Override
            public void onCompleted() {
                stopRefreshing();
            }
            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }
            @Override
            public void onNext(CompanyCoupon parkingOrderList) {
                stopRefreshing();
                // A result replaces rather than appends. If a list of 5 coupons is refreshed and 3
                // come back, 3 rows remain.
                dataList.clear();
                for (CompanyCoupon.CouponListBean user : parkingOrderList.getCouponList()) {
                    dataList.add(user);
                }
                // The first result builds the adapter. Later results set the same adapter again so
                // the rows rebind from the refilled dataList.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                if (dataList.size() > 0) {
                    listLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), dataList, LayoutIds.itemParkingCoupon) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, final int position) {
                final CompanyCoupon.CouponListBean bean = (CompanyCoupon.CouponListBean) item;
                TextView textView = (TextView) holder.findView(ResourceIds.durationText);
                // Compares the strings "0". Hours "2" and mins "0" show "2小时" at 24sp. Hours "0"
                // and mins "30" show "30分钟" at 24sp. Hours "1" and mins "30" show both parts at
                // 16sp. If both are "0", the first branch wins and shows "0小时".
                if (bean.getMins().equals("0")) {
                    holder.setText(ResourceIds.durationText, bean.getHours()  + "小时");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
                }else if (bean.getHours().equals("0")){
                    holder.setText(ResourceIds.durationText, bean.getMins()  + "分钟");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
                }else {
                    holder.setText(ResourceIds.durationText, bean.getHours() + "小时" + bean.getMins()  + "分钟");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                }
                // A types value of 0 picks the personal label. Every other value picks the company
                // label.
                if(bean.getTypes() == 0){
                    holder.setText(ResourceIds.couponTypeText, "个人用券");
                }else {
                    holder.setText(ResourceIds.couponTypeText, "企业用券");
                }
                TextView referenceTextView = (TextView) holder.findView(ResourceIds.couponNameText);
                // Long coupon names get a smaller font
                if (bean.getCouponsname().length()>9){
                    // A name of 10 characters gets 15sp, and a name of 9 characters gets 18sp.
                    referenceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                }else {
                    referenceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                }
                holder.setText(ResourceIds.couponNameText, bean.getCouponsname());
                holder.setText(ResourceIds.dateText, bean.getEnddate());
                holder.setText(ResourceIds.countText, "共有 " + bean.getUsernum() + "张");
                // When StringUtils.isEmpty reports the end date as empty, this replaces the date
                // written just above with the long-term-validity label.
                if (StringUtils.isEmpty(bean.getEnddate())) {
                    holder.setText(ResourceIds.dateText, "长期有效");
                }else {
                    holder.setText(ResourceIds.dateText, bean.getEnddate());
                }
                // Both branches set the visibility because holders are reused. The bottom view
                // shows only on the final row, for example position 4 of 5 items.
                if (position == (dataList.size()-1)){
                    holder.setVisibility(ResourceIds.bottomView,View.VISIBLE);
                }else {
                    holder.setVisibility(ResourceIds.bottomView,View.GONE);
                }
            }
        };
        // With auto load-more off, onLoadMore is not triggered by scrolling to the end.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        loadCouponList();
    }
}
