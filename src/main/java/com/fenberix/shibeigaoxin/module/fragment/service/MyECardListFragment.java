/*
 * Shows the user's coupons and parking passes for one state, taken from the "type" argument and
 * sent as "state" to the order-coupons request. createContentView finds the views, reads type,
 * registers with EventBus, makes this fragment the refresh listener and starts the first load.
 * Each response empties and refills the shared coupons list, then builds the adapter on the first
 * result or reattaches it on later ones. Rows render as a coupon card or a parking card depending
 * on ordertype, and the type value picks backgrounds, name style and text colour. A CouponRefresh
 * event reloads the list unless type is "2", and onDestroy unregisters from EventBus.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CouponRefresh;
import com.fenberix.shibeigaoxin.bean.OrderCouponsPage;
import com.fenberix.shibeigaoxin.module.activity.home.CouponInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

/**
 * Acts as its own pull-to-refresh listener and load-more listener, so both gestures end up in
 * loadCoupons.
 */
public class MyECardListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public LinearLayout dataLayout;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;

    public ItemRecyclerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so loadCoupons refills it in place instead
     * of replacing it, and the adapter sees the new rows.
     */
    public List<OrderCouponsPage.CouponsListBean> coupons = new ArrayList<>();
    /**
     * Stays null when no arguments were passed; a null or unknown value is still sent as the state
     * parameter and falls to the last else branch when rows are bound.
     */
    public String type;
    /**
     * Tracks the indicator state; only startRefresh and stopRefresh change it.
     */
    public boolean refreshing = false;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_my_ecard_list, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);

        refreshLayout.setColorSchemeResources(ColorIds.swipe_color_start, ColorIds.swipe_color_middle, ColorIds.swipe_color_end);
        dataLayout = findViewTyped(ResourceIds.data_layout, LinearLayout.class, rootView);
        // Reading the argument before loadCoupons runs matters, because the request sends type as
        // its state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }

        EventBus.getDefault().register(this);
        // Both refresh helpers use refreshLayout directly, so they must run after the lookup
        // above.
        setOnRefreshListener(this);

        setRefreshEnabled(true);


        loadCoupons();
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadCoupons();
    }

    private void loadCoupons() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The request map holds one entry, "state" mapped to type, and the same map is passed to
        // both getApi and the endpoint call.
        param.put("state", type);
        // The raw Subscriber receives Object in onNext, so the result of FragmentResultFunc is
        // cast there to OrderCouponsPage.
        subscribe(apiClient.getApi(param).getOrderCouponsPage(param).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {
            // Stops the indicator, replaces every entry in coupons with the response list, and
            // then switches between the data layout and the empty layout; getCouponsList must
            // return a non-null list for the loop to run.
            public void showCoupons(OrderCouponsPage object) {
                stopRefresh();
                coupons.clear();
                for (OrderCouponsPage.CouponsListBean bean : object.getCouponsList()) {
                    coupons.add(bean);
                }
                // The adapter exists only after the first successful response; later responses
                // reattach the same adapter, which then binds the refilled list.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // For example, a response with zero coupons hides dataLayout and shows
                // emptyLayout.
                if (coupons.size() > 0) {
                    dataLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    dataLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onCompleted() {
                // Both the completion and error paths clear the indicator; an error leaves the
                // previously loaded coupons on screen.
                stopRefresh();
            }

            // Shows the refresh indicator when the request starts
            @Override
            public void onStart() {
                super.onStart();
                startRefresh();
            }

            @Override
            public void onError(Throwable e) {
                stopRefresh();
            }

            @Override
            public void onNext(Object baseSubObject) {
                showCoupons((OrderCouponsPage) baseSubObject);
            }
        });
    }

    /**
     * The null check lets this run before the views have been looked up; in that case the
     * refreshing flag also stays unchanged.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }


    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void onLoadMore() {
        loadCoupons();
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        refreshing = true;
    }

    /**
     * Sets a vertical linear layout over the shared coupons list, with auto load-more turned off
     * and this fragment as the load-more listener.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter<OrderCouponsPage.CouponsListBean>(getActivity(), coupons, LayoutIds.item_my_ecard) {
            @Override
            public void bindItem(ItemViewHolder holder, OrderCouponsPage.CouponsListBean item, int position) {
                bindCoupon(holder, item, position);
            }

            public void bindCoupon(ItemViewHolder view, final OrderCouponsPage.CouponsListBean object, final int position) {
                // Only ordertype "1" gets the coupon card, and any other value, including null,
                // gets the parking card; calling equals on the literal keeps a null ordertype from
                // throwing.
                if ("1".equals(object.getOrdertype())) {
                    view.setVisibility(ResourceIds.coupon_layout, View.VISIBLE);
                    view.setVisibility(ResourceIds.parking_layout, View.GONE);
                    view.setText(ResourceIds.name_text, object.getMerchantname());
                    view.setText(ResourceIds.name_gray_text, object.getMerchantname());
                    view.setText(ResourceIds.product_name_text, object.getProductname());
                    view.setText(ResourceIds.integration_text, object.getIntegration() + "");
                    view.setText(ResourceIds.validity_text, "有效期至" + object.getValidityenddate());
                } else {
                    view.setVisibility(ResourceIds.coupon_layout, View.GONE);
                    view.setVisibility(ResourceIds.parking_layout, View.VISIBLE);
                    view.setText(ResourceIds.park_name_text, object.getParkname());
                    TextView hours = (TextView) view.findView(ResourceIds.duration_text);
                    // For example, hours "2" and mins "0" give "2小时" at 24dp, hours "0" and mins
                    // "30" give "30分钟" at 24dp, and "1" with "30" give the longer "1小时30分钟" at
                    // 16dp; mins must be non-null here.
                    if (object.getMins().equals("0")) {
                        view.setText(ResourceIds.duration_text, object.getHours() + "小时");
                        hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    } else if (object.getHours().equals("0")) {
                        view.setText(ResourceIds.duration_text, object.getMins() + "分钟");
                        hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    } else {
                        view.setText(ResourceIds.duration_text, object.getHours() + "小时" + object.getMins() + "分钟");
                        hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    }
                    TextView product = (TextView) view.findView(ResourceIds.parking_product_text);
                    // Names longer than 9 characters shrink to 15dp, so a 10-character product
                    // name gets 15dp while a 9-character name keeps 18dp.
                    if (object.getProductname().length() > 9) {
                        product.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    } else {
                        product.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                    }
                    view.setText(ResourceIds.parking_product_text, object.getProductname());
                    view.setText(ResourceIds.parking_validity_text, object.getValidityenddate());
                    // Looks up the same duration view as hours, since both use the duration_text
                    // id.
                    TextView durationText = (TextView) view.findView(ResourceIds.duration_text);
                    // The count text reads the same in every branch; only the duration colour
                    // changes, blue for type "0" and gray for everything else.
                    if ("0".equals(type)) {
                        view.setText(ResourceIds.count_text, "共有 " + object.getUsernum() + "张");
                        durationText.setTextColor(Color.parseColor("#175bca"));
                    } else {
                        if ("1".equals(type)) {
                            view.setText(ResourceIds.count_text, "共有 " + object.getUsernum() + "张");
                            durationText.setTextColor(Color.parseColor("#808080"));
                        } else {
                            view.setText(ResourceIds.count_text, "共有 " + object.getUsernum() + "张");
                            durationText.setTextColor(Color.parseColor("#808080"));
                        }
                    }
                }
                // Both backgrounds are set whichever card is visible, so a reused row carries no
                // style from the item it showed before.
                RelativeLayout layoutB = (RelativeLayout) view.findView(ResourceIds.coupon_layout);
                RelativeLayout layoutP = (RelativeLayout) view.findView(ResourceIds.parking_layout);
                // Type "0" shows the coloured merchant name, and every other type shows the gray
                // copy filled in above.
                if ("0".equals(type)) {
                    layoutB.setBackgroundResource(DrawableIds.corner_layout_blue);
                    layoutP.setBackgroundResource(DrawableIds.corner_layout);
                    view.setVisibility(ResourceIds.name_text, View.VISIBLE);
                    view.setVisibility(ResourceIds.name_gray_text, View.GONE);
                } else {
                    if ("1".equals(type)) {
                        layoutB.setBackgroundResource(DrawableIds.corner_layout_yi);
                        layoutP.setBackgroundResource(DrawableIds.corner_layout_dui);
                        view.setVisibility(ResourceIds.name_text, View.GONE);
                        view.setVisibility(ResourceIds.name_gray_text, View.VISIBLE);
                    } else {
                        layoutB.setBackgroundResource(DrawableIds.corner_layout_gray);
                        layoutP.setBackgroundResource(DrawableIds.corner_layout_dui);
                        view.setVisibility(ResourceIds.name_text, View.GONE);
                        view.setVisibility(ResourceIds.name_gray_text, View.VISIBLE);
                    }

                }

                // The last item shows a footer unless the list is of type "0"
                if (position == coupons.size() - 1 && !"0".equals(type)) {
                    view.setVisibility(ResourceIds.last_item_tip, View.VISIBLE);
                } else {
                    // Resetting to GONE matters because rows are reused; otherwise a row that used
                    // to be last would keep its footer.
                    view.setVisibility(ResourceIds.last_item_tip, View.GONE);
                }
                // Only coupon rows act on a tap; the detail screen receives the order id as a
                // string, the serialized item and the list type.
                view.findView(ResourceIds.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(object.getOrdertype())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", object.getOrderid() + "");
                            bundle.putSerializable("bean", object);
                            bundle.putString("type", type);
                            navigateWithBundle(CouponInfoActivity.class, bundle);
                        }


                    }
                });


            }
        };

        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLoadMoreListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createContentView, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because loadCoupons ends up touching views; lists of type "2"
     * ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CouponRefresh event) {
        if (!"2".equals(type)) {
            loadCoupons();
        }
    }


}
