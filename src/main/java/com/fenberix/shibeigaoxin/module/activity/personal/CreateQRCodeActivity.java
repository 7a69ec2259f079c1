/*
 * Lets the user pick parking coupons from one project and enter a duration before moving to the QR
 * code detail screen. onCreate binds the views and calls loadCoupons, which fills projectList from
 * the server reply and copies the selected project's coupons into couponList, the list the coupon
 * RecyclerView shows. Check, add and minus clicks on a row change that coupon's checked flag or
 * chosen count, then recountTotalHours turns all counts into a total in hours. The project popup
 * swaps couponList to another project, and a MoonEvent2 event reloads everything and zeroes the
 * total.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import event.MoonEvent2;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import widget.ProjectPopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.ParkCouponTypeByCompany;
import com.fenberix.shibeigaoxin.bean.ParkCouponTypeByCompany.ParkCouponListBean;
import com.fenberix.shibeigaoxin.bean.ParkCouponTypeByCompany.ParkCouponListBean.CouponListBean;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateQRCodeActivity extends BaseActivity implements View.OnClickListener {
    public TextView projectLabel;
    public TextView totalHoursText;
    public TextView historyButton;

    public ImageView arrowImage;
    public Button generateButton;
    public View anchorView;

    /**
     * Holds the ParkCouponListBean items from the last reply; the project popup's adapter binds
     * this same list, so flag changes show there after notifyDataSetChanged.
     */
    public List projectList = new ArrayList();
    /**
     * Only the selected project's CouponListBean items; couponAdapter binds this list object, so
     * it is cleared and refilled in place rather than replaced.
     */
    public List couponList = new ArrayList();
    public RecyclerView couponRecyclerView;
    public ItemRecyclerAdapter couponAdapter;
    public EditText hoursInput;
    /**
     * Index into projectList of the chosen project; it survives reloads and is reset to 0 only
     * when a new list is too short for it.
     */
    public int selectedProjectIndex = 0;
    /**
     * Sum of all chosen coupons in hours, rebuilt by recountTotalHours; onClick will not continue
     * while it is 0 or less.
     */
    public double totalHours = 0.0d;
    public ProjectPopupWindow projectPopup;

    /**
     * Requests the company's coupon types with an empty parameter map and rebuilds both lists from
     * the reply; the refresh indicator is shown on start and hidden on completion or error.
     */
    private void loadCoupons() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        subscribe(ApiClient.getApi(linkedHashMap).selectParkCouponTypeByCompany(linkedHashMap).map(new ActivityResultFunc()), new ProgressSubscriber<ParkCouponTypeByCompany>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                CreateQRCodeActivity.this.showRefreshing();
            }

            @Override
            public void onNext(ParkCouponTypeByCompany parkCouponTypeByCompany) {
                super.onNext(parkCouponTypeByCompany);
                CreateQRCodeActivity.this.couponList.clear();
                CreateQRCodeActivity.this.projectList.clear();
                // With the adapter dropped here, the check below calls setupCouponList on each
                // successful load, so the RecyclerView gets a new adapter over couponList.
                CreateQRCodeActivity.this.couponAdapter = null;
                for (ParkCouponListBean parkCouponListBean : parkCouponTypeByCompany.getParkCouponList()) {
                    CreateQRCodeActivity.this.projectList.add(parkCouponListBean);
                }
                // With an empty project list nothing below runs, so the label keeps its old text
                // and the coupon list stays empty.
                if (CreateQRCodeActivity.this.projectList.size() > 0) {
                    // Keeps the earlier choice across reloads; for example, index 2 with only two
                    // projects returned falls back to 0.
                    if (CreateQRCodeActivity.this.selectedProjectIndex >= CreateQRCodeActivity.this.projectList.size()) {
                        CreateQRCodeActivity.this.selectedProjectIndex = 0;
                    }
                    ((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(CreateQRCodeActivity.this.selectedProjectIndex)).setIschecked(true);
                    CreateQRCodeActivity.this.projectLabel.setText(((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(CreateQRCodeActivity.this.selectedProjectIndex)).getProjectname());
                    CreateQRCodeActivity.this.couponList.addAll(((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(CreateQRCodeActivity.this.selectedProjectIndex)).getCouponList());
                    if (CreateQRCodeActivity.this.couponAdapter == null) {
                        CreateQRCodeActivity.this.setupCouponList();
                    } else {
                        CreateQRCodeActivity.this.couponRecyclerView.setAdapter(CreateQRCodeActivity.this.couponAdapter);
                    }
                }
            }

            @Override
            public void onCompleted() {
                CreateQRCodeActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                CreateQRCodeActivity.this.stopRefreshing();
            }
        });
    }

    /**
     * Sums every coupon as minutes first, so whole hours and extra minutes add exactly, then
     * divides by 60 once. For example, 3 of a 2 h 30 min coupon give 2*60*3 + 30*3 = 450 minutes,
     * shown as 7.5. An unchecked coupon adds nothing because unchecking sets its count to 0.
     */
    private void recountTotalHours() {
        this.totalHours = 0.0d;
        for (CouponListBean coupon : (List<CouponListBean>) this.couponList) {
            if (coupon.getHours() > 0 && coupon.getChoosenum() > 0) {
                this.totalHours += ((double) coupon.getHours()) * 60.0d * coupon.getChoosenum();
            }
            if (coupon.getMins() > 0 && coupon.getChoosenum() > 0) {
                this.totalHours += ((double) coupon.getMins()) * coupon.getChoosenum();
            }
        }
        // Until this line totalHours holds minutes, not hours.
        this.totalHours /= 60.0d;
        this.totalHoursText.setText("" + this.totalHours);
    }

    /**
     * Builds the coupon adapter over couponList; each row's click handlers change only that row's
     * bean, then redraw the whole list and recount the total.
     */
    private void setupCouponList() {
        this.couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.couponAdapter = new ItemRecyclerAdapter(this, this.couponList, LayoutIds.item_coupon_info) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object item, int position) {
                bindCoupon(itemViewHolder, (ParkCouponListBean.CouponListBean) item, position);
            }

            public void bindCoupon(ItemViewHolder itemViewHolder, final ParkCouponListBean.CouponListBean couponListBean, final int position) {
                itemViewHolder.setText(ResourceIds.tv_remaining, "剩余" + couponListBean.getCurrentstock() + "张");
                // Minutes are shown as a fraction of an hour, so 1 h 30 min reads 1.5; with no
                // minutes the hour count is shown unchanged.
                double mins = ((double) couponListBean.getMins()) / 60.0d;
                if (mins > 0.0d) {
                    double hours = mins + couponListBean.getHours();
                    itemViewHolder.setText(ResourceIds.tv_hours, "" + hours + "小时");
                } else {
                    itemViewHolder.setText(ResourceIds.tv_hours, "" + couponListBean.getHours() + "小时");
                }
                itemViewHolder.setText(ResourceIds.tv_count, "" + couponListBean.getChoosenum());
                // Add stays enabled only while the chosen count is below the remaining stock, so
                // the count can never pass the stock.
                if (couponListBean.getChoosenum() < couponListBean.getCurrentstock()) {
                    itemViewHolder.setImageRes(ResourceIds.iv_add, AppRes.ic_add);
                    itemViewHolder.findView(ResourceIds.iv_add).setEnabled(true);
                } else {
                    itemViewHolder.setImageRes(ResourceIds.iv_add, AppRes.ic_add_disabled);
                    itemViewHolder.findView(ResourceIds.iv_add).setEnabled(false);
                }
                // Minus is enabled only for a checked row whose count is above 0; an unchecked row
                // always shows it disabled.
                if (couponListBean.getChecked() == 1) {
                    itemViewHolder.setImageRes(ResourceIds.iv_check, AppRes.ic_checked);
                    if (couponListBean.getChoosenum() > 0) {
                        itemViewHolder.setImageRes(ResourceIds.iv_minus, AppRes.ic_minus);
                        itemViewHolder.findView(ResourceIds.iv_minus).setEnabled(true);
                    } else {
                        itemViewHolder.setImageRes(ResourceIds.iv_minus, AppRes.ic_minus_disabled);
                        itemViewHolder.findView(ResourceIds.iv_minus).setEnabled(false);
                    }
                    itemViewHolder.setTextColor(ResourceIds.tv_count, ColorIds.checked_text, CreateQRCodeActivity.this.context);
                } else {
                    itemViewHolder.setImageRes(ResourceIds.iv_check, AppRes.ic_unchecked);
                    itemViewHolder.setImageRes(ResourceIds.iv_minus, AppRes.ic_minus_disabled);
                    itemViewHolder.setTextColor(ResourceIds.tv_count, ColorIds.unchecked_text, CreateQRCodeActivity.this.context);
                    itemViewHolder.findView(ResourceIds.iv_minus).setEnabled(false);
                }

                itemViewHolder.findView(ResourceIds.ll_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unchecking also zeroes the count, so an unchecked coupon never adds to
                        // the total; checking again leaves the count at 0.
                        if (couponListBean.getChecked() == 1) {
                            couponListBean.setChecked(0);
                            couponListBean.setChoosenum(0);
                        } else {
                            couponListBean.setChecked(1);
                        }
                        CreateQRCodeActivity.this.couponAdapter.notifyDataSetChanged();
                        // 按所选张数累加总分钟数，再换算成小时
                        CreateQRCodeActivity.this.recountTotalHours();
                    }
                });
                itemViewHolder.findView(ResourceIds.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same stock limit as the enabled state guards the click itself;
                        // adding to an unchecked row checks it first.
                        if (couponListBean.getChoosenum() < couponListBean.getCurrentstock()) {
                            if (couponListBean.getChecked() == 0) {
                                couponListBean.setChecked(1);
                            }
                            couponListBean.setChoosenum(couponListBean.getChoosenum() + 1);
                            CreateQRCodeActivity.this.couponAdapter.notifyDataSetChanged();
                            CreateQRCodeActivity.this.recountTotalHours();
                        }
                    }
                });

                itemViewHolder.findView(ResourceIds.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reaching 0 leaves the row checked; only the check toggle unchecks it.
                        if (couponListBean.getChoosenum() > 0) {
                            couponListBean.setChoosenum(couponListBean.getChoosenum() - 1);
                            CreateQRCodeActivity.this.couponAdapter.notifyDataSetChanged();

                            CreateQRCodeActivity.this.recountTotalHours();
                        }
                    }
                });
            }
        };
        this.couponRecyclerView.setAdapter(this.couponAdapter);
        this.couponRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_create_qrcode;
    }

    /**
     * Dispatches on view id: the create button, the project label that opens the popup, and the
     * record text that opens QRCodeListActivity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.btn_create) {
            // The duration field must be filled first, then at least one coupon must be chosen;
            // each failing case shows a toast and stops.
            if (TextUtils.isEmpty(this.hoursInput.getText())) {
                ToastUtils.show(this.context, "\u8bf7\u8f93\u5165\u65f6\u957f");
            } else if (this.totalHours <= 0.0d) {
                ToastUtils.show(this.context, "\u8bf7\u9009\u62e9\u505c\u8f66\u5238");
            } else {
                // Builds one entry per coupon with a count above 0, holding its order id and the
                // count as a string, for example [{"orderid":5,"num":"2"}].
                JSONArray orderInfo = new JSONArray();
                for (CouponListBean couponListBean : (List<CouponListBean>) this.couponList) {
                    if (couponListBean.getChoosenum() > 0) {
                        JSONObject order = new JSONObject();
                        order.put("orderid", Integer.valueOf(couponListBean.getOrderid()));
                        order.put("num", "" + couponListBean.getChoosenum());
                        orderInfo.add(order);
                    }
                }
                int hours = Integer.parseInt(this.hoursInput.getText().toString());
                // QRCodeInfoActivity receives the entered hours as an int, the JSON text of the
                // chosen coupons, the coupon total in hours and the selected project name.
                Bundle bundle = new Bundle();
                bundle.putInt("hours", hours);
                bundle.putString("orderInfo", orderInfo.toString());
                bundle.putDouble("allhours", this.totalHours);
                bundle.putString("parkname", ((ParkCouponListBean) this.projectList.get(this.selectedProjectIndex)).getProjectname());
                navigateWithBundle(QRCodeInfoActivity.class, bundle);
            }
        } else if (view.getId() == ResourceIds.tv_project) {
            showProjectPopup();
        } else if (view.getId() == ResourceIds.tv_record) {
            navigateTo(QRCodeListActivity.class);
        }
    }

    /**
     * Builds a new popup and adapter over projectList on each call and shows it below anchorView;
     * the arrow points up while it is open and the dismiss listener turns it back down.
     */
    public final void showProjectPopup() {
        this.arrowImage.setImageResource(AppRes.ic_arrow_up);
        View popupView = LayoutInflater.from(this).inflate(LayoutIds.popup_project_list, null);
        this.projectPopup = new ProjectPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        RecyclerView recyclerView = popupView.findViewById(ResourceIds.recyclerview);
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(ColorIds.popup_bg));
        this.projectPopup.setBackgroundDrawable(colorDrawable);
        this.projectPopup.setOutsideTouchable(true);
        this.projectPopup.setFocusable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(new ItemRecyclerAdapter(this.context, this.projectList, LayoutIds.item_project_list) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object item, final int position) {
                bindProject(itemViewHolder, (ParkCouponListBean) item, position);
            }

            public void bindProject(ItemViewHolder itemViewHolder, ParkCouponListBean parkCouponListBean, final int position) {
                ((TextView) itemViewHolder.findView(ResourceIds.tv_name)).setText(parkCouponListBean.getProjectname());
                if (parkCouponListBean.isIschecked()) {
                    itemViewHolder.setImageRes(ResourceIds.iv_select, AppRes.ic_checked);
                } else {
                    itemViewHolder.setImageRes(ResourceIds.iv_select, AppRes.ic_unchecked);
                }
                itemViewHolder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every flag first so only the tapped project stays marked.
                        for (int i = 0; i < CreateQRCodeActivity.this.projectList.size(); i++) {
                            ((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(i)).setIschecked(false);
                        }
                        CreateQRCodeActivity.this.selectedProjectIndex = position;
                        ((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(position)).setIschecked(true);
                        notifyDataSetChanged();
                        CreateQRCodeActivity.this.projectLabel.setText(((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(CreateQRCodeActivity.this.selectedProjectIndex)).getProjectname());
                        // Replaces the shown coupons in place and recounts before redrawing, so
                        // the total matches the chosen counts of the new project's coupons.
                        CreateQRCodeActivity.this.couponList.clear();
                        CreateQRCodeActivity.this.couponList.addAll(((ParkCouponListBean) CreateQRCodeActivity.this.projectList.get(CreateQRCodeActivity.this.selectedProjectIndex)).getCouponList());
                        CreateQRCodeActivity.this.recountTotalHours();
                        CreateQRCodeActivity.this.couponAdapter.notifyDataSetChanged();
                        // Dismissing also fires the dismiss listener, which restores the down
                        // arrow.
                        CreateQRCodeActivity.this.projectPopup.dismiss();
                    }
                });
            }
        });
        this.projectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CreateQRCodeActivity.this.arrowImage.setImageResource(AppRes.ic_arrow_down);
            }
        });
        this.projectPopup.showAsDropDown(this.anchorView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Views must be bound before loadCoupons, because its callback writes to projectLabel and
        // couponRecyclerView.
        super.onCreate(bundle);
        initToolbarTitle("\u751f\u6210\u4e8c\u7ef4\u7801");
        setTitleBarDrawable(AppRes.ic_back);
        this.projectLabel = findViewTyped(ResourceIds.tv_project, TextView.class);
        this.totalHoursText = findViewTyped(ResourceIds.tv_name, TextView.class);
        this.hoursInput = findViewTyped(ResourceIds.et_hours, EditText.class);
        this.generateButton = findViewTyped(ResourceIds.btn_create, Button.class);
        this.arrowImage = findViewTyped(ResourceIds.iv_arrow, ImageView.class);
        this.anchorView = findViewTyped(ResourceIds.view_anchor, View.class);
        this.couponRecyclerView = findViewTyped(ResourceIds.recyclerview, RecyclerView.class);
        this.historyButton = findViewTyped(ResourceIds.tv_record, TextView.class);
        this.generateButton.setOnClickListener(this);
        this.projectLabel.setOnClickListener(this);
        this.historyButton.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onMoonEvent is not delivered to a
        // destroyed screen.
        EventBus.getDefault().register(this);
        loadCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views; it starts a reload and shows a zero total
     * at once, before the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MoonEvent2 moonEvent2) {
        loadCoupons();
        this.totalHours = 0.0d;
        this.totalHoursText.setText("" + this.totalHours);
    }
}
