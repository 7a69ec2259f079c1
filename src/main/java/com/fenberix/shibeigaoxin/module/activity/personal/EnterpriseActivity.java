/*
 * Shows the enterprise management screen: a header of fixed shortcuts and a two-column grid menu
 * whose entries depend on the stored user type. onCreate fills menuTitles with nine entries for
 * user type 4 or six for type 13, and leaves it empty for any other type. It then requests the
 * pending order count. The views and the grid are bound only when that count arrives. Each
 * ApplyRefreshEvent posted on the EventBus repeats the request so the grid badge refreshes. Grid
 * items and header texts open the other management screens.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.OrderNumList;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ContactMainActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.ApplyRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterpriseActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recycler;
    public TextView tvCompInfo, tvContacts, tvCheckStaff, tvMyNeed, tvSxhb;
    /**
     * Titles in display order. The adapter reads this list directly, so its order must stay in
     * step with imageRes or imageRes2 and with the position switches in the click listener.
     */
    public List menuTitles = new ArrayList<>();
    public ItemRecyclerAdapter menuAdapter;
    /**
     * Icons for user type 4, indexed by grid position, one for each of the nine titles.
     */
    public int[] imageRes = new int[]{DrawableIds.icon_qiyzl, DrawableIds.icon_qiytxl, DrawableIds.qygygll_icon_jgsh,
            DrawableIds.icon_myqyxq, DrawableIds.icon_qygygl_qxfp, DrawableIds.icon_qygygl_tjfb,
            DrawableIds.icon_qygygl_tcqsy, DrawableIds.icon_qygygl_ewmlq,DrawableIds.icon_qygygl_plxq};
    /**
     * Icons for user type 13, one for each of the six titles in that list.
     */
    public int[] imageRes2 = new int[]{DrawableIds.icon_qiytxl, DrawableIds.qygygll_icon_jgsh,
            DrawableIds.icon_qygygl_qxfp, DrawableIds.icon_qygygl_tcqsy, DrawableIds.icon_qygygl_ewmlq,DrawableIds.icon_qygygl_plxq};
    public LinearLayout manageCard;
    /**
     * Shown as a badge on grid position 2. The starting value 0 keeps the badge hidden until the
     * server answers.
     */
    public int orderCount = 0;


    /**
     * Called from loadOrderCount's onNext, so it runs again after every successful reload and sets
     * the header listeners each time.
     */
    private void bindViews() {
        manageCard = findViewTyped(ViewIds.qygygl_card_manage, LinearLayout.class);
        recycler = findViewTyped(ViewIds.qygygl_rv, RecyclerView.class);
        tvCompInfo = findViewTyped(ViewIds.actqyfwgl_manage_tv_compinfo, TextView.class);
        tvContacts = findViewTyped(ViewIds.actqyfwgl_manage_tv_contacts, TextView.class);
        tvCheckStaff = findViewTyped(ViewIds.actqyfwgl_manage_tv_check, TextView.class);
        tvMyNeed = findViewTyped(ViewIds.actqyfwgl_manage_tv_myneed, TextView.class);
        tvSxhb = findViewTyped(ViewIds.actqyfwgl_manage_tv_sxhb, TextView.class);
        //设置点击监听
        tvCompInfo.setOnClickListener(this);
        tvContacts.setOnClickListener(this);
        tvCheckStaff.setOnClickListener(this);
        tvMyNeed.setOnClickListener(this);
        tvSxhb.setOnClickListener(this);

        // The first call builds the adapter. Later calls set the same adapter again, which makes
        // the RecyclerView rebind its items so the badge shows the new orderCount.
        if (menuAdapter == null) {
            initMenuAdapter();
        } else {
            recycler.setAdapter(menuAdapter);
        }

    }

    /**
     * Sends an empty parameter map, and the response's num becomes orderCount. Errors only stop
     * the refreshing indicator, with no message. If no earlier call succeeded, the header and grid
     * stay unbound.
     */
    public final void loadOrderCount() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(map).getAllOrderNumList(map).map(new ActivityResultFunc()),
                new Subscriber<OrderNumList>() {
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
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(OrderNumList result) {
                        stopRefreshing();
                        orderCount = result.getNum();
                        bindViews();
                    }
                });
    }

    public final void initMenuAdapter() {
        // Two columns, so nine entries fill five rows and six entries fill three.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        menuAdapter = new ItemRecyclerAdapter(this, menuTitles, LayoutIds.item_mymenu) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTitle(holder, (String) item, position);
            }

            public void bindTitle(ItemViewHolder holder, String item, final int position) {
                holder.setText(ViewIds.actqyfwgl_manage_tv_sxhb, item);
                // The user type is read again from SpUtils on every bind. A type other than 4 or
                // 13 sets no icon.
                if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 4) {
                    holder.setImageRes(ViewIds.item_mymenu_icon, imageRes[position]);
                } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 13) {
                    holder.setImageRes(ViewIds.item_mymenu_icon, imageRes2[position]);
                }

                LinearLayout linearLayout = (LinearLayout) holder.findView(ViewIds.item_mymenu_ll);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                // Each cell is a third of the manage card's height. For example, a 900 px card
                // gives 300 px cells, so three rows fit the card.
                lp.height = manageCard.getHeight() / 3;
                linearLayout.setLayoutParams(lp);
                // The badge appears only at position 2, which in the type 4 list is staff
                // verification, and only when the count is above zero. Every other position hides
                // it, so recycled holders don't keep an old badge.
                if (position == 2) {
                    if (orderCount > 0) {
                        holder.setVisibility(ViewIds.qygygl_tv_order_num, View.VISIBLE);
                        holder.setText(ViewIds.qygygl_tv_order_num, orderCount + "");
                    } else {
                        holder.setVisibility(ViewIds.qygygl_tv_order_num, View.GONE);
                    }
                } else {
                    holder.setVisibility(ViewIds.qygygl_tv_order_num, View.GONE);
                }
                // position is final so the listener can capture it. The target screen is chosen by
                // user type and position, following the title order set in onCreate.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 4) {
                            switch (position) {
                                case 0:
                                    // The company info screen is given the stored company id and
                                    // name.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", SpUtils.getString(AppConstants.KEY_COMPANY_ID));
                                    bundle.putString("name", SpUtils.getString(AppConstants.KEY_COMPANY_NAME));
                                    navigateWithBundle(CompanyInfoActivity.class, bundle);
                                    break;
                                case 1:
                                    navigateTo(ContactMainActivity.class);
                                    break;
                                case 2:
                                    navigateTo(StaffVerifyActivity.class);
                                    break;
                                case 3:
                                    navigateTo(MyNeedListActivity.class);
                                    break;
                                case 4:
                                    navigateTo(ChooseParkingcouponActivity.class);
                                    break;
                                case 5:
                                    navigateTo(MyTjListActivity.class);
                                    break;
                                case 6:
                                    navigateTo(MyParkListActivity.class);
                                    break;
                                case 7:
                                    navigateTo(CreateQRCodeActivity.class);
                                    break;
                                case 8:
                                    navigateTo(MassDestroyCouponActivity.class);
                                    break;
                            }
                        } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 13) {
                            // Type 13 has no company info, needs or recommendation entries, so the
                            // same screens sit at lower positions.
                            switch (position) {
                                case 0:
                                    navigateTo(ContactMainActivity.class);
                                    break;
                                case 1:
                                    navigateTo(StaffVerifyActivity.class);
                                    break;
                                case 2:
                                    navigateTo(ChooseParkingcouponActivity.class);
                                    break;
                                case 3:
                                    navigateTo(MyParkListActivity.class);
                                    break;
                                case 4:
                                    navigateTo(CreateQRCodeActivity.class);
                                    break;
                                case 5:
                                    navigateTo(MassDestroyCouponActivity.class);
                                    break;
                            }
                        }

                    }
                });
            }

        };
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(menuAdapter);
        recycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_enterprises_managemnet;
    }

    /**
     * The header shortcuts open the same screens as the first type 4 grid entries, whatever the
     * user type.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.actqyfwgl_manage_tv_compinfo) {
            Bundle bundle = new Bundle();
            bundle.putString("id", SpUtils.getString(AppConstants.KEY_COMPANY_ID));
            bundle.putString("name", SpUtils.getString(AppConstants.KEY_COMPANY_NAME));
            navigateWithBundle(CompanyInfoActivity.class, bundle);
        } else if (v.getId() == ViewIds.actqyfwgl_manage_tv_contacts) {
            navigateTo(ContactMainActivity.class);
        } else if (v.getId() == ViewIds.actqyfwgl_manage_tv_check) {
            navigateTo(StaffVerifyActivity.class);
        } else if (v.getId() == ViewIds.actqyfwgl_manage_tv_myneed) {
            navigateTo(MyNeedListActivity.class);

        } else if (v.getId() == ViewIds.actqyfwgl_manage_tv_sxhb) {
            navigateTo(ChooseParkingcouponActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的企业管理");
        setTitleBarDrawable(DrawableIds.title_yellowbg);
        menuTitles.clear();
        // Titles must be in place before loadOrderCount, because the adapter is built from this
        // list when the count arrives.
        if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 4) {
            menuTitles.add("企业信息");
            menuTitles.add("企业通讯录");
            menuTitles.add("员工审核");
            menuTitles.add("企业供需发布");
            menuTitles.add("权限分配");
            menuTitles.add("企业推介发布");
            menuTitles.add("停车券使用情况");
            menuTitles.add("二维码领券");
            menuTitles.add("批量消券");
        } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 13) {
            menuTitles.add("企业通讯录");
            menuTitles.add("员工审核");
            menuTitles.add("权限分配");
            menuTitles.add("停车券使用情况");
            menuTitles.add("二维码领券");
            menuTitles.add("批量消券");
        }
        // Registered here and unregistered in onDestroy, so events reach the screen only while it
        // exists.
        EventBus.getDefault().register(this);
        loadOrderCount();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ApplyRefreshEvent event) {
        loadOrderCount();
    }
}
