/*
 * Shows the user's still-valid parking coupons in a pull-to-refresh list, with a total of their
 * hours. createContentView binds the views and starts loadCoupons, and swipe refresh and load-more
 * also call it. Each run requests coupons with state "0", sums their hours into totalHoursView and
 * refills the shared coupons list. initRecycler creates the adapter once and later loads re-attach
 * it. Each row's label, text colors and background depend on whether the coupon is personal or
 * company.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyCoupon;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *  我的停车券---有效期
 */
public class MyParkingcouponValidityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    public View rootView;
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Cleared and refilled in place in onNext and never reassigned, so the list object handed to
     * the adapter in initRecycler is the one that changes.
     */
    public List coupons = new ArrayList();
    public SwipeRefreshLayout refreshLayout;
    public boolean loading = false;
    public LinearLayout emptyView;//空数据layout
    public LinearLayout listContainer;
    /**
     * Shows the summed hours. It is looked up in the fragment's root layout by the couponhours id,
     * which item rows also use for their own hours text.
     */
    public TextView totalHoursView;

    @Override
    public void onLoadMore() {
        // Reloads the whole list with the same request; there is no paging.
        loadCoupons();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_my_parkingcoupon_validity, null);
        recyclerView = findViewTyped(ResourceIds.id_stickynavlayout_innerscrollview, LoadMoreRecyclerView.class,rootView);
        emptyView = findViewTyped(ResourceIds.empty_view, LinearLayout.class,rootView);
        listContainer = findViewTyped(ResourceIds.idlistview, LinearLayout.class,rootView);
        refreshLayout = findViewTyped(ResourceIds.id_swipe_ly, SwipeRefreshLayout.class, rootView);
        int firstColor = ColorIds.c_1198E4;
        int secondColor = ColorIds.c_16AD11;
        int thirdColor = ColorIds.c_FD6D2F;
        refreshLayout.setColorSchemeResources(firstColor,secondColor,thirdColor);
        // This lookup must run before loadCoupons, because onNext writes the total into it.
        totalHoursView = findViewTyped(ResourceIds.couponhours, TextView.class, rootView);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadCoupons();
        return rootView;
    }
    public void stopRefreshing() {
        // This guard covers calls made before the layout is inflated; in that case loading stays
        // unchanged.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public  void setRefreshEnabled(boolean b) {
        refreshLayout.setEnabled(b);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {
        refreshLayout.setOnRefreshListener(l);
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onRefresh() {
        loadCoupons();
    }
      //停车券停车劵----有效期
    private void loadCoupons() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // "0" selects coupons still valid; the used-coupon screen sends "1" to the same endpoint.
        params.put("state", "0");
        subscribe(apiClient.getApi(params)
                .selectCompanyCouponList(params)
                .map(new FragmentResultFunc()), new Subscriber<CompanyCoupon>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart fires before any response, so the spinner covers the whole request.
                showRefreshing();
            }

            @Override
            public void onNext(CompanyCoupon coupon) {
                stopRefreshing();
                // Sums hours × usernum over beans whose hours string is not empty; mins are not
                // counted. Example: hours "2" with usernum 3 and hours "1.5" with usernum 2 give 6
                // + 3 = 9.0, shown as "9.0小时".
                double totalHours = 0;
                for (CompanyCoupon.CouponListBean bean : coupon.getCouponList()) {
                    if (!StringUtils.isEmpty(bean.getHours())) {
                        totalHours += Double.valueOf(bean.getHours()) * bean.getUsernum();
                    }
                }
                // Clearing first makes a refresh replace the rows rather than add to them.
                coupons.clear();
                coupons.addAll(coupon.getCouponList());
                totalHoursView.setText(totalHours + "小时");
                // Created once; on later loads, setting the same adapter again makes the
                // RecyclerView rebind from the refilled list.
                if (adapter == null) {
                    initRecycler();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // An empty result shows the empty view in place of the list.
                if (coupons.size()>0){
                    listContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }else{
                    listContainer.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped when the error arrives after the screen is gone.
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter<CompanyCoupon.CouponListBean>(getActivity(), coupons, LayoutIds.layout_mycoupons_validity_item) {
            @Override
            public void bindItem(ItemViewHolder holder, CompanyCoupon.CouponListBean couponListBean, int position) {
                bindCoupon(holder, couponListBean, position);
            }

            public void bindCoupon(ItemViewHolder holder, CompanyCoupon.CouponListBean bean, int position) {
                TextView couponhours = (TextView) holder.findView(ResourceIds.couponhours);
                // mins "0" shows only hours and hours "0" shows only minutes, both at 24dp;
                // otherwise both show at 16dp, for example "1小时15分钟".
                if (bean.getMins().equals("0")) {
                    holder.setText(ResourceIds.couponhours, bean.getHours() + "小时");
                    couponhours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else if (bean.getHours().equals("0")) {
                    holder.setText(ResourceIds.couponhours, bean.getMins() + "分钟");
                    couponhours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                } else {
                    holder.setText(ResourceIds.couponhours, bean.getHours() + "小时" + bean.getMins() + "分钟");
                    couponhours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
                TextView couponsname = (TextView) holder.findView(ResourceIds.couponsname);
                // Names over 9 characters use 15dp; others use 18dp.
                if (bean.getCouponsname().length() > 9) {
                    couponsname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    couponsname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                holder.setText(ResourceIds.couponsname, bean.getCouponsname());
                // An empty end date is shown as "长期有效".
                if (StringUtils.isEmpty(bean.getEnddate())) {
                    holder.setText(ResourceIds.couponenddate,"长期有效");
                } else {
                    holder.setText(ResourceIds.couponenddate,bean.getEnddate());
                }
                holder.setText(ResourceIds.usernum, "共有 " + bean.getUsernum() + "张");
                RelativeLayout rl = (RelativeLayout) holder.findView(ResourceIds.rl_item);
                // types 0 gets the personal label, colors and background; any other value gets the
                // company ones. Both branches set every one of these, so a recycled row never
                // keeps the other type's styling.
                if (bean.getTypes() == 0) {
                    holder.setText(ResourceIds.projectname, "个人用券");
                    holder.setTextColor(ResourceIds.projectname, ColorIds.personal_coupon_text, MyParkingcouponValidityFragment.this.context);
                    holder.setTextColor(ResourceIds.couponhours, ColorIds.personal_coupon_text, MyParkingcouponValidityFragment.this.context);
                    rl.setBackgroundResource(DrawableIds.personal_coupon_bg);
                } else {
                    holder.setText(ResourceIds.projectname, "企业用券");
                    holder.setTextColor(ResourceIds.projectname, ColorIds.company_coupon_text, MyParkingcouponValidityFragment.this.context);
                    holder.setTextColor(ResourceIds.couponhours, ColorIds.company_coupon_text, MyParkingcouponValidityFragment.this.context);
                    rl.setBackgroundResource(DrawableIds.company_coupon_bg);
                }
                // The v_1 view is shown only under the last row.
                if (position == coupons.size() - 1) {
                    holder.setVisibility(ResourceIds.v_1, View.VISIBLE);
                } else {
                    holder.setVisibility(ResourceIds.v_1, View.GONE);
                }
            }

        };
        // Automatic load-more is off, but the listener is still registered below.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLoadMoreListener(this);
    }

}
