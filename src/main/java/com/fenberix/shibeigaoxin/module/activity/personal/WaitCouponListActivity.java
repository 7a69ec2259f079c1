/*
 * Shows the parked vehicles passed in through the "parklist" extra, each with its coupon match
 * state, and lets the user fix each vehicle's coupons before submitting deductions. Tapping a
 * vehicle's coupon row stores its position in selectedIndex and opens ChooseWaitCouponListActivity
 * for a result. onActivityResult then writes the returned coupons, match flag and summed duration
 * back into that same list entry and redraws. The confirm button turns every entry flagged "1"
 * into JSON and passes it to WaitDetroyActivity, asking first when only some vehicles matched. The
 * ismach flag drives all three steps: "0" means failed, "1" means matched, and any other value
 * shows as free parking.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ParkList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.ConfirmCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaitCouponListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public LinearLayout ll_empty;
    public Button btn_confirm;
    public TextView tv_help;

    public ItemRecyclerAdapter adapter;
    /**
     * Position of the row whose coupon picker was last opened. onActivityResult writes into
     * parkList at this index, so it must be set before the chooser starts.
     */
    public int selectedIndex;
    /**
     * Kept as a field so the confirm-dialog callback, which runs after onClick returns, submits
     * the same string onClick built.
     */
    public String jsonResult;
    /**
     * Elements are ParkList.ParklistBean. onCreate replaces this list with the intent extra and
     * the adapter is given the same list, so setter changes made here appear after
     * notifyDataSetChanged.
     */
    public List parkList = new ArrayList();
    /**
     * onActivityResult ignores results that carry any other request code.
     */
    public final int REQUEST_CODE = 1001;
    /**
     * Number of entries whose ismach is "1". It is recounted from zero in onCreate and on every
     * confirm.
     */
    public int matchedCount = 0;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_or_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("操作");
        setTitleBarDrawable(DrawableIds.rect_bg_deep_orange);
        // Every element is later cast to ParkList.ParklistBean, so the extra must be a List of
        // that type.
        parkList = (List) getIntent().getSerializableExtra("parklist");
        recyclerView = findViewTyped(ResourceIds.rv_list, RecyclerView.class);
        ll_empty = findViewTyped(ResourceIds.ll_empty, LinearLayout.class);
        btn_confirm = findViewTyped(ResourceIds.btn_confirm, Button.class);
        tv_help = findViewTyped(ResourceIds.tv_help, TextView.class);
        tv_help.setVisibility(View.VISIBLE);
        tv_help.setText("重要提醒");
        tv_help.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // An empty list hides the RecyclerView and shows the empty placeholder in its place.
        if (parkList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
        // Counts the entries that arrive already flagged "1".
        matchedCount = 0;
        for (int i = 0; i < parkList.size(); i++) {
            if ("1".equals(((ParkList.ParklistBean) parkList.get(i)).getIsmach())) {
                matchedCount++;
            }
        }
        // The break limits this to one toast, however many entries are flagged "0".
        for (int i = 0; i < parkList.size(); i++) {
            if ("0".equals(((ParkList.ParklistBean) parkList.get(i)).getIsmach())) {
                ToastUtils.show(WaitCouponListActivity.this, "有匹配失败车辆，请手动选择停车卷");
                break;
            }
        }
        btn_confirm.setBackgroundResource(ColorIds.deep_orange);
        btn_confirm.setEnabled(true);
        initRecyclerView();
        // The help dialog is shown automatically only once per app run
        if (App.helpDialogShownCount == 0) {
            showHelpDialog();
            App.helpDialogShownCount++;
        }
    }

    /**
     * Binds each ParklistBean to an item_or_list row. Each row also gets a nested coupon list and
     * a click handler that opens the coupon chooser.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new ItemRecyclerAdapter<ParkList.ParklistBean>(context, parkList, ResourceIds2.item_or_list) {

            @Override
            public void bindItem(ItemViewHolder holder, final ParkList.ParklistBean bean, final int position) {
                holder.setText(ResourceIds.tv_carno, bean.getPlateId());
                holder.setText(ResourceIds.tv_projectName, bean.getProjectName());
                holder.setText(ResourceIds.tv_charge, "¥" + bean.getCharge());
                holder.setText(ResourceIds.tv_parkTime, bean.getTotalTime());
                LinearLayout ll_or_coupon = (LinearLayout) holder.findView(ResourceIds.ll_or_coupon);
                if ("0".equals(bean.getIsmach())) {
                    holder.setText(ResourceIds.tv_discount, "匹配失败");
                    holder.setTextColor(ResourceIds.tv_discount, ColorIds.red, WaitCouponListActivity.this.context);
                    ll_or_coupon.setBackgroundResource(ColorIds.bg_gray);
                    holder.setImageRes(ResourceIds.img_coupon, DrawableIds.unchoosed);
                    holder.setText(ResourceIds.tv_coupon, "请选择停车券");
                    holder.setTextColor(ResourceIds.tv_coupon, ColorIds.back_btn, WaitCouponListActivity.this.context);
                    holder.setVisibility(ResourceIds.ll_or_coupon, View.VISIBLE);
                } else if ("1".equals(bean.getIsmach())) {
                    holder.setText(ResourceIds.tv_discount, "已匹配");
                    holder.setTextColor(ResourceIds.tv_discount, ColorIds.green, WaitCouponListActivity.this.context);
                    // The label uses only the nonzero parts. For example, 2h 0m gives "2小时券", 0h
                    // 30m gives "30分钟券", and 1h 30m gives "1小时30分钟券". When both are zero, the
                    // first branch gives "0小时券".
                    if (bean.getMachTotalMins() == 0) {
                        holder.setText(ResourceIds.tv_coupon, bean.getMachTotalHours() + "小时券");
                    } else if (bean.getMachTotalHours() == 0) {
                        holder.setText(ResourceIds.tv_coupon, bean.getMachTotalMins() + "分钟券");
                    } else {
                        holder.setText(ResourceIds.tv_coupon, bean.getMachTotalHours() + "小时" + bean.getMachTotalMins() + "分钟券");
                    }
                    ll_or_coupon.setBackgroundResource(ColorIds.green);
                    holder.setImageRes(ResourceIds.img_coupon, DrawableIds.unuse);
                    holder.setTextColor(ResourceIds.tv_coupon, ColorIds.green, WaitCouponListActivity.this.context);
                    holder.setVisibility(ResourceIds.ll_or_coupon, View.VISIBLE);
                } else {
                    holder.setText(ResourceIds.tv_discount, "免费停车");
                    holder.setTextColor(ResourceIds.tv_discount, ColorIds.red, WaitCouponListActivity.this.context);
                    holder.setVisibility(ResourceIds.ll_or_coupon, View.GONE);
                    ll_or_coupon.setBackgroundResource(ColorIds.bg_gray);
                    holder.setImageRes(ResourceIds.img_coupon, DrawableIds.unchoosed);
                    holder.setText(ResourceIds.tv_coupon, "请选择停车券");
                    holder.setTextColor(ResourceIds.tv_coupon, ColorIds.back_btn, WaitCouponListActivity.this.context);
                }
                // The coupon detail sections appear only when the entry holds at least one coupon.
                if (bean.getMachCouponLists().size() == 0) {
                    holder.setVisibility(ResourceIds.ll_coupon, View.GONE);
                    holder.setVisibility(ResourceIds.ll_order, View.GONE);
                } else {
                    holder.setVisibility(ResourceIds.ll_coupon, View.VISIBLE);
                    holder.setVisibility(ResourceIds.ll_order, View.VISIBLE);
                }
                // A fresh layout manager and adapter are set on every bind, so a recycled row
                // shows this bean's coupons and not those of the last bean bound to it.
                RecyclerView subRecycleView = (RecyclerView) holder.findView(ResourceIds.rv_coupon);
                LinearLayoutManager manager = new LinearLayoutManager(WaitCouponListActivity.this.context);
                subRecycleView.setLayoutManager(manager);
                subRecycleView.setAdapter(new ItemRecyclerAdapter<ParkList.ParklistBean.MachCouponListsBean>(WaitCouponListActivity.this.context, bean.getMachCouponLists(), ResourceIds2.item_coupon) {

                    @Override
                    public void bindItem(ItemViewHolder holder, final ParkList.ParklistBean.MachCouponListsBean couponbean, final int position) {
                        // Uses the same hour/minute rule as the total label, applied to one
                        // coupon. The count is appended as "x n".
                        if (couponbean.getMachMin() == 0) {
                            holder.setText(ResourceIds.tv_couponMoney, couponbean.getMachHour() + "小时");
                        } else if (couponbean.getMachHour() == 0) {
                            holder.setText(ResourceIds.tv_couponMoney, couponbean.getMachMin() + "分钟");
                        } else {
                            holder.setText(ResourceIds.tv_couponMoney, couponbean.getMachHour() + "小时" + couponbean.getMachMin() + "分钟");
                        }
                        holder.setText(ResourceIds.tv_couponnum, "x " + couponbean.getMachnum());
                    }
                });
                subRecycleView.setItemAnimator(new DefaultItemAnimator());
                holder.findView(ResourceIds.ll_or_coupon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is the index onActivityResult later
                        // uses to find the entry to update.
                        selectedIndex = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("parkid", bean.getProjectId());
                        bundle.putString("carno", bean.getPlateId());
                        // The cast requires the coupon list's runtime type to implement
                        // Serializable, or putSerializable fails.
                        bundle.putSerializable("list", (Serializable) bean.getMachCouponLists());
                        bundle.putString("charge", bean.getCharge());
                        bundle.putString("carinId", bean.getCarinId());
                        WaitCouponListActivity.this.navigateWithBundleForResult(ChooseWaitCouponListActivity.class, bundle, REQUEST_CODE);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Acts only on a successful result for this request code that has data. A cancelled
        // chooser leaves the entry unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && intent != null) {
            List list = (List) intent.getSerializableExtra("list");
            int totalHour = 0;
            int totalMin = 0;
            // Each coupon adds hours × count and minutes × count. For example, 1h ×2 plus 40m ×2
            // gives 2h and 80m.
            for (int i = 0; i < list.size(); i++) {
                totalHour += (((ParkList.ParklistBean.MachCouponListsBean) list.get(i)).getMachHour()) * (((ParkList.ParklistBean.MachCouponListsBean) list.get(i)).getMachnum());
                totalMin += (((ParkList.ParklistBean.MachCouponListsBean) list.get(i)).getMachMin()) * (((ParkList.ParklistBean.MachCouponListsBean) list.get(i)).getMachnum());
            }
            // Carries whole hours out of the minutes: 2h 80m becomes 3h 20m.
            totalHour += totalMin / 60;
            totalMin = totalMin % 60;
            ((ParkList.ParklistBean) parkList.get(selectedIndex)).setMachCouponLists(list);
            // A non-empty selection marks the entry matched and an empty one marks it failed. This
            // decides whether confirm includes the vehicle.
            if (list.size() > 0) {
                ((ParkList.ParklistBean) parkList.get(selectedIndex)).setIsmach("1");
            } else {
                ((ParkList.ParklistBean) parkList.get(selectedIndex)).setIsmach("0");
            }
            ((ParkList.ParklistBean) parkList.get(selectedIndex)).setMachTotalHours(totalHour);
            ((ParkList.ParklistBean) parkList.get(selectedIndex)).setMachTotalMins(totalMin);
            // Rebinds every row so the updated entry shows its new label, colours and coupons.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.btn_confirm) {
            matchedCount = 0;
            JSONArray jsonArr = new JSONArray();
            String carno = "";
            // A matched entry becomes an object with carno and companyCouponIds. Any other entry,
            // including free parking, appends its plate and ";" to carno for the warning message.
            for (int i = 0; i < parkList.size(); i++) {
                if ("1".equals(((ParkList.ParklistBean) parkList.get(i)).getIsmach())) {
                    matchedCount++;
                    JSONObject jobj = new JSONObject();
                    jobj.put("carno", ((ParkList.ParklistBean) parkList.get(i)).getPlateId());
                    String companyCouponIds = "";
                    // Builds "orderid-machnum" pairs joined by commas. For example, order 11 ×2
                    // and order 12 ×1 give "11-2,12-1".
                    for (int j = 0; j < ((ParkList.ParklistBean) parkList.get(i)).getMachCouponLists().size(); j++) {
                        if (j == 0) {
                            companyCouponIds = ((ParkList.ParklistBean) parkList.get(i)).getMachCouponLists().get(j).getOrderid() + "-" + ((ParkList.ParklistBean) parkList.get(i)).getMachCouponLists().get(j).getMachnum();
                        } else {
                            companyCouponIds = companyCouponIds + "," + ((ParkList.ParklistBean) parkList.get(i)).getMachCouponLists().get(j).getOrderid() + "-" + ((ParkList.ParklistBean) parkList.get(i)).getMachCouponLists().get(j).getMachnum();
                        }
                    }
                    jobj.put("companyCouponIds", companyCouponIds);
                    jsonArr.add(jobj);
                } else {
                    carno = carno + ((ParkList.ParklistBean) parkList.get(i)).getPlateId() + ";";
                }
            }
            jsonResult = jsonArr.toString();
            // When every vehicle matched, the request goes ahead without asking. With an empty
            // list both counts are zero, so this branch also runs and sends "[]".
            if (matchedCount == parkList.size()) {
                Bundle bundle = new Bundle();
                bundle.putString("jsons", jsonResult);
                navigateWithBundle(WaitDetroyActivity.class, bundle);
                WaitCouponListActivity.this.finish();
            } else if (matchedCount > 0 && matchedCount < parkList.size()) {
                StringUtils.showConfirmDialog(WaitCouponListActivity.this, context, carno + "匹配失败，是否继续操作抵扣其他车辆。", "继续", new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("jsons", jsonResult);
                        navigateWithBundle(WaitDetroyActivity.class, bundle);
                        WaitCouponListActivity.this.finish();
                    }
                });
            } else {
                ToastUtils.show(WaitCouponListActivity.this, "请至少选择一张停车劵");
            }
        } else if (v.getId() == ResourceIds.tv_help) {
            showHelpDialog();
        }
    }

    /**
     * Opens a full-width, cancelable dialog whose button only dismisses it. It runs on the first
     * creation in an app run and on each tap of tv_help.
     */
    public final void showHelpDialog() {
        View view = View.inflate(context, ResourceIds2.coupon_apply_list_dialog, null);
        final Dialog dialog = new Dialog(context, StyleIds.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Button btnSubmit = view.findViewById(ResourceIds.btn_confirm);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Display d = getWindowManager().getDefaultDisplay();
        // The width is taken from the default display, and the changed attributes are applied
        // after show() so the shown window stretches to the screen width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
