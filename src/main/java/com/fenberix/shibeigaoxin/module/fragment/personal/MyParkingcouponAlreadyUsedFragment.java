/*
 * Shows the user's used parking coupons in a pull-to-refresh list. createContentView binds the
 * views and starts loadCoupons, and a swipe refresh or a load-more call runs it again. Each run
 * requests the coupon list with state "1", folds coupons that share a paymentid into one row, and
 * refills the shared coupons list. initRecycler builds the adapter once and later loads re-attach
 * it. Each row can expand a nested list of its grouped coupons; the open or closed state is kept
 * on the coupon bean and drawn by showFold.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
 * 我的停车券---已经使用
 */
public class MyParkingcouponAlreadyUsedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {
    public View rootView;
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Rows of the outer list, holding CouponListBean items. It is cleared and refilled in place in
     * onNext and never reassigned, so the list object handed to the adapter in initRecycler is the
     * one that gets refilled.
     */
    public List coupons = new ArrayList();
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set true by showRefreshing and false by stopRefreshing, so it tracks whether a request is in
     * flight.
     */
    public boolean loading = false;
    public LinearLayout emptyView;//空数据layout
    public LinearLayout listContainer;

    @Override
    public void onLoadMore() {
        // Reloads the whole list with the same request; there is no page parameter, so nothing is
        // appended.
        loadCoupons();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_my_parkingcoupon_used, null);
        // Every later step uses these lookups, so they must run before loadCoupons or any refresh
        // call.
        recyclerView = findViewTyped(ResourceIds.id_stickynavlayout_innerscrollview, LoadMoreRecyclerView.class,rootView);
        emptyView = findViewTyped(ResourceIds.empty_view, LinearLayout.class,rootView);
        listContainer = findViewTyped(ResourceIds.idlistview, LinearLayout.class,rootView);
        refreshLayout = findViewTyped(ResourceIds.id_swipe_ly, SwipeRefreshLayout.class,rootView);
        int firstColor = ColorIds.c_1198E4;
        int secondColor = ColorIds.c_16AD11;
        int thirdColor = ColorIds.c_FD6D2F;
        refreshLayout.setColorSchemeResources(firstColor,secondColor,thirdColor);
        // Swipe refresh calls back into onRefresh, which reloads the same list.
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first load starts as soon as the views exist; the adapter is created only when its
        // result arrives in onNext.
        loadCoupons();
        return rootView;
    }
    public void stopRefreshing() {
        // This guard covers calls made before the layout is inflated; in that case loading is left
        // as it was.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean b) {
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
    //停车券停车劵---已经使用
    private void loadCoupons() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // "1" selects used coupons; the validity screen sends "0" to the same endpoint.
        params.put("state", "1");
        subscribe(apiClient.getApi(params)
                .selectCompanyCouponList(params)
                .map(new FragmentResultFunc()), new Subscriber<CompanyCoupon>() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart runs when the subscription begins, before any response, so the spinner
                // shows for the whole request.
                showRefreshing();
            }

            @Override
            public void onNext(CompanyCoupon coupon) {
                stopRefreshing();
                // Clearing first makes a refresh replace the rows instead of appending to them.
                coupons.clear();
                // 同一 paymentid 的券归到最先出现的那一项的副本列表里
                for (int i = 0; i < coupon.getCouponList().size(); i++) {
                    CompanyCoupon.CouponListBean couponListBean = coupon.getCouponList().get(i);
                    String paymentid = couponListBean.getPaymentid();
                    // When i is 0, coupons has just been cleared, so a search would find nothing;
                    // both branches add the first bean as a new row.
                    if (i != 0) {
                        int equalsIndex = -1;
                        // Linear search over the rows built so far. The first row with an equal
                        // paymentid takes the coupon, and the break stops there. Example:
                        // paymentids A, B, A, A give two rows, A and B, and two copies are
                        // appended to A's list.
                        for (int q = 0; q < coupons.size(); q++) {
                            CompanyCoupon.CouponListBean couponListBean1 = (CompanyCoupon.CouponListBean) coupons.get(q);
                            if (couponListBean1.getPaymentid().equals(paymentid)) {
                                equalsIndex = q;
                                // The copy carries exactly the fields set below. mins and types
                                // are not among them, so copy rows show hours only.
                                CompanyCoupon.CouponListBeanCopy couponListBeanCopy = new CompanyCoupon.CouponListBeanCopy();
                                couponListBeanCopy.setCouponid(couponListBean.getCouponid());
                                couponListBeanCopy.setCouponsname(couponListBean.getCouponsname());
                                couponListBeanCopy.setEnddate(couponListBean.getEnddate());
                                couponListBeanCopy.setHours(couponListBean.getHours());
                                couponListBeanCopy.setPaymentid(couponListBean.getPaymentid());
                                couponListBeanCopy.setPaytime(couponListBean.getPaytime());
                                couponListBeanCopy.setPlateid(couponListBean.getPlateid());
                                couponListBeanCopy.setProjectname(couponListBean.getProjectname());
                                couponListBeanCopy.setStartdate(couponListBean.getStartdate());
                                couponListBeanCopy.setUsernum(couponListBean.getUsernum());
                                List<CompanyCoupon.CouponListBeanCopy> couponListBeanCopies = ((CompanyCoupon.CouponListBean) coupons.get(q)).getCouponListBeanCopies();
                                couponListBeanCopies.add(couponListBeanCopy);
                                ((CompanyCoupon.CouponListBean) coupons.get(q)).setCouponListBeanCopies(couponListBeanCopies);
                                break;
                            }
                        }
                        if (equalsIndex == -1) {//如果没有相同的项 则直接把这个数据加在集合中
                            coupons.add(couponListBean);
                        }
                    } else {
                        coupons.add(couponListBean);
                    }
                }
                // The adapter is created once. On later loads, setting the same adapter again
                // makes the RecyclerView rebind its rows from the refilled list.
                if (adapter == null) {
                    initRecycler();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // An empty result hides the list container and shows the empty view; a non-empty
                // result does the reverse.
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
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onCompleted() {
                // Completion also clears the spinner, so a request that ends without onNext still
                // stops refreshing.
                stopRefreshing();
            }
        });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter<CompanyCoupon.CouponListBean>(getActivity(), coupons, LayoutIds.layout_mycoupons_alreadyuser_item) {
            @Override
            public void bindItem(ItemViewHolder holder, CompanyCoupon.CouponListBean bean, int position) {
                bindCoupon(holder, bean, position);
            }

            public void bindCoupon(ItemViewHolder holder, CompanyCoupon.CouponListBean bean, int position) {
                TextView couponhours = (TextView) holder.findView(ResourceIds.couponhours);
                // Worked case: hours "2" and mins "30" give "2小时30分钟" at 16dp, while mins "0"
                // gives "2小时" at 24dp. If both are "0", the first branch wins and shows "0小时".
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
                // Names longer than 9 characters drop to 15dp; shorter names use 18dp.
                if (bean.getCouponsname().length() > 9) {
                    couponsname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else {
                    couponsname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
                holder.setText(ResourceIds.couponsname, bean.getCouponsname());
                holder.setText(ResourceIds.couponenddate, bean.getEnddate());
                holder.setText(ResourceIds.usernum, "共有 " + bean.getUsernum() + "张");
                // The view with the couponid id is filled with the plate id.
                holder.setText(ResourceIds.couponid, bean.getPlateid());
                holder.setText(ResourceIds.paytime, "交易时间：" + StringUtils.formatTime(bean.getPaytime()));
                // This replaces the end date set above. An empty end date shows "长期有效"; otherwise
                // the same date is written again.
                if (StringUtils.isEmpty(bean.getEnddate())){
                    holder.setText(ResourceIds.couponenddate,"长期有效");
                }else{
                    holder.setText(ResourceIds.couponenddate,bean.getEnddate());
                }
               // types 0 is labeled as a personal coupon; any other value is labeled as a company
               // coupon.
               if (bean.getTypes()==0){
                   holder.setText(ResourceIds.projectname, "个人用券");
               }else{
                   holder.setText(ResourceIds.projectname, "企业用券");
               }
                RelativeLayout rl = (RelativeLayout) holder.findView(ResourceIds.rl_1);
                // The v_1 view is shown only under the last row.
                if (position == coupons.size() - 1) {
                    holder.setVisibility(ResourceIds.v_1, View.VISIBLE);
                } else {
                    holder.setVisibility(ResourceIds.v_1, View.GONE);
                }
                // INVISIBLE rather than GONE keeps the space for the expand control on rows that
                // have no grouped coupons.
                if (bean.getCouponListBeanCopies().size() > 0) {
                    holder.setVisibility(ResourceIds.expand_view, View.VISIBLE);
                    holder.setVisibility(ResourceIds.arrow_img, View.VISIBLE);
                } else {
                    holder.setVisibility(ResourceIds.expand_view, View.INVISIBLE);
                    holder.setVisibility(ResourceIds.arrow_img, View.INVISIBLE);

                }
                final RecyclerView listview1 = (RecyclerView) holder.findView(ResourceIds.lv_1);
                // The nested list gets a new layout manager and adapter on every bind, so a
                // recycled row always shows the copies of the coupon it is bound to.
                listview1.setLayoutManager(new LinearLayoutManager(MyParkingcouponAlreadyUsedFragment.this.context));
                listview1.setAdapter(new ItemRecyclerAdapter<CompanyCoupon.CouponListBeanCopy>(MyParkingcouponAlreadyUsedFragment.this.context, bean.getCouponListBeanCopies(), LayoutIds.layout_mycoupons_alreadyuser_copyitem) {

                    @Override
                    public void bindItem(ItemViewHolder holderCopy, CompanyCoupon.CouponListBeanCopy couponListBeanCopy, int position) {
                        bindCopy(holderCopy, couponListBeanCopy, position);
                    }

                    // Here position is the index among this coupon's copies, not the outer row
                    // index.
                    public void bindCopy(ItemViewHolder holderCopy, CompanyCoupon.CouponListBeanCopy couponListBeanCopy, int position) {
                        holderCopy.setText(ResourceIds.projectname, couponListBeanCopy.getProjectname());
                        holderCopy.setText(ResourceIds.couponhours, couponListBeanCopy.getHours() + "小时");
                        holderCopy.setText(ResourceIds.couponsname, couponListBeanCopy.getCouponsname());
                        holderCopy.setText(ResourceIds.couponenddate, couponListBeanCopy.getEnddate());
                        // Copy rows label the count as used ("已用") and show hours without minutes.
                        holderCopy.setText(ResourceIds.usernum, "已用 " + couponListBeanCopy.getUsernum() + "张");
                        RelativeLayout ll33 = (RelativeLayout) holderCopy.findView(ResourceIds.rl_3);
                        // The background depends on position among the copies. A single copy uses
                        // my_gallery_child_bg_003. With more copies, the first uses 001, the last
                        // 002 and the ones between 004; for example, three copies get 001, 004,
                        // 002.
                        if (bean.getCouponListBeanCopies().size() == 1) {
                            ll33.setBackgroundResource(DrawableIds.my_gallery_child_bg_003);
                        } else if (bean.getCouponListBeanCopies().size() > 1) {
                            if (position == 0) {
                                ll33.setBackgroundResource(DrawableIds.my_gallery_child_bg_001);
                            } else if (position == bean.getCouponListBeanCopies().size() -1) {
                                ll33.setBackgroundResource(DrawableIds.my_gallery_child_bg_002);
                            }else{
                                ll33.setBackgroundResource(DrawableIds.my_gallery_child_bg_004);
                            }
                        }
                    }
                });
                listview1.setItemAnimator(new DefaultItemAnimator());
                final ImageView arrow = (ImageView) holder.findView(ResourceIds.arrow_img);
                showFold(bean, arrow, listview1, rl);
                holder.findView(ResourceIds.progressnext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isfold lives on the bean, so the fold state stays with the coupon and
                        // not with the recycled view. Each bind applies that state to the arrow,
                        // the nested list and the background; clicks change it.
                        bean.setIsfold(!bean.isIsfold());
                        showFold(bean, arrow, listview1, rl);
                    }
                });

            }
        };
        // Automatic load-more is switched off here, although the fragment is still registered as
        // the listener.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLoadMoreListener(this);
    }

    /**
     * Applies the coupon's fold state: folded shows arrow1 and hides the copies; unfolded shows
     * arrow2 and the copies, if there are any.
     */
    private static void showFold(CompanyCoupon.CouponListBean bean, ImageView arrow, View copies, View row) {
        arrow.setImageResource(bean.isIsfold() ? DrawableIds.arrow1 : DrawableIds.arrow2);
        // An unfolded coupon with no copies counts as closed, so its nested list stays hidden and
        // the row gets my_gallery_bg_coupons_004.
        boolean open = !bean.isIsfold() && !bean.getCouponListBeanCopies().isEmpty();
        copies.setVisibility(open ? View.VISIBLE : View.GONE);
        row.setBackgroundResource(open ? DrawableIds.my_gallery_bg_coupons_005 : DrawableIds.my_gallery_bg_coupons_004);
    }

}
