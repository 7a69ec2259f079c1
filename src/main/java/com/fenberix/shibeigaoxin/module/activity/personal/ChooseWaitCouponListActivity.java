/*
 * Lets the user choose how many of each parking coupon to apply to one parked car and shows the
 * time and money those coupons cover. The Intent supplies the park, car, charge amount, entry id
 * and the coupons already chosen, and loadCouponList fetches the usable coupons and presets their
 * counts from that list. The plus and minus buttons change counts in place on the shared
 * couponBean items and update goldAmount, wayMinGold and the total-time label. Confirming rebuilds
 * mList from the nonzero counts, serialises them to JSON for submitOrder, and returns mList to the
 * caller once the server accepts the order.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.CanUserParkList;
import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.bean.ParkList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseWaitCouponListActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;


    public LinearLayout emptyView;

    public Button confirm;

    public TextView totalTime;
    public TextView actualAmount;

    public RelativeLayout bottomLayout;

    public ItemRecyclerAdapter<CanUserParkList.CouponListBean> recyclerAdapter;
    /**
     * Coupons shown in the list; the adapter and the buttons change each item's num in place, and
     * onClick reads those counts when building the order.
     */
    public List<CanUserParkList.CouponListBean> couponBean = new ArrayList<>();
    /**
     * Parsed from the "charge" extra; it is the upper bound that goldAmount is clamped to.
     */
    public double chargeAmount = 0.00;
    /**
     * Part of the charge not yet covered by coupons; the add button only raises a count while this
     * is above zero.
     */
    public double wayMinGold = 0.00;
    /**
     * Sum of price times count over the chosen coupons, kept between 0 and chargeAmount whenever
     * the buttons change it.
     */
    public double goldAmount = 0.00;
    public String parkId;
    public String carNo;
    public String chargeString;
    /**
     * JSON array of chosen coupons, built in onClick and sent by submitOrder.
     */
    public String order = "";
    public String carinId;
    /**
     * Selections passed in by the caller; they preset counts during loading, are replaced on
     * confirm and are handed back as the result.
     */
    public List<ParkList.ParklistBean.MachCouponListsBean> mList;
    public String totalTimeStr;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityChooseCoupon; //停车优惠券选择
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("停车优惠券选择");
        setTitleBarDrawable(AppRes.titleBarDrawable);
        parkId = getIntent().getStringExtra("parkid");
        carNo = getIntent().getStringExtra("carno");
        chargeString = getIntent().getStringExtra("charge");
        carinId = getIntent().getStringExtra("carinId");
        // The "list" extra must be present: the load result handler and onClick both call methods
        // on mList without a null check.
        mList = (List<ParkList.ParklistBean.MachCouponListsBean>) getIntent().getSerializableExtra("list");
        bottomLayout = findViewTyped(ResourceIds.bottomLayout, RelativeLayout.class);
        recyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyView, LinearLayout.class);
        confirm = findViewTyped(ResourceIds.confirm, Button.class);
        totalTime = findViewTyped(ResourceIds.time, TextView.class);
        actualAmount = findViewTyped(ResourceIds.deductAmount, TextView.class);
        confirm.setOnClickListener(this);
        // The "charge" extra must be a decimal string such as "10.00", or Double.valueOf throws.
        // It is parsed before loading because the result handler compares against chargeAmount.
        chargeAmount = Double.valueOf(chargeString);
        loadCouponList();
    }

    /**
     * 设置适配器
     */
    private void setupRecyclerView() {
        // Runs after each load that returns at least one shown coupon, building a new adapter over
        // the shared couponBean list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerAdapter = new ItemRecyclerAdapter<CanUserParkList.CouponListBean>(context, couponBean, ResourceIds2.itemCoupon) {
            @Override
            public void bindItem(ItemViewHolder holder, CanUserParkList.CouponListBean item, int position) {
                bindCoupon(holder, item, position);
            }

            // Fills one row and wires its buttons; the listeners capture this row's item and
            // holder, so counts change on the item itself.
            public void bindCoupon(final ItemViewHolder holder, final CanUserParkList.CouponListBean item, final int position) {
                TextView projectNameText = (TextView) holder.findView(ResourceIds.projectName);
                holder.setText(ResourceIds.projectName, item.getProjectname());

                // Long project names get a smaller font to fit the row: names over 6 characters
                // use 8dp, shorter ones 12dp.
                if (item.getProjectname().length() > 6) {
                    projectNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
                } else {
                    projectNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                }

                TextView timeText = (TextView) holder.findView(ResourceIds.time);


                // Chooses the duration label: 0 minutes gives "2小时", 0 hours gives "30分钟", and
                // both nonzero gives "1小时30分钟" in a smaller font. When both are 0 the first branch
                // shows "0小时".
                if (item.getMins() == 0) {
                    holder.setText(ResourceIds.time, item.getHours() + "小时");
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
                } else if (item.getHours() == 0) {
                    holder.setText(ResourceIds.time, item.getMins() + "分钟");
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
                } else {
                    holder.setText(ResourceIds.time, item.getHours() + "小时" + item.getMins() + "分钟");
                    timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);

                }

                TextView couponNameText = (TextView) holder.findView(ResourceIds.couponName);

                if (item.getCouponsname().length() > 9) {
                    couponNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);

                } else {
                    couponNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                }

                holder.setText(ResourceIds.couponName, item.getCouponsname());
                holder.setText(ResourceIds.endTime, item.getEndtime());
                // At bind time the remaining figure is usernum; the buttons later show totalnum
                // minus num instead.
                holder.setText(ResourceIds.remainNum, "剩余" + (item.getUsernum()) + "张");
                holder.setText(ResourceIds.num, item.getNum() + "");

                // Total covered minutes over every listed coupon, recomputed on each bind.
                // Example: one 2-hour coupon and two 30-minute coupons give 120 + 60 = 180
                // minutes.
                double totalmin = 0;

                for (CanUserParkList.CouponListBean itemd : couponBean) {
                    if (itemd.getHours() > 0 && itemd.getNum() > 0) {
                        totalmin += ((double) itemd.getHours() * 60) * itemd.getNum();
                    }
                    if (itemd.getMins() > 0 && itemd.getNum() > 0) {
                        totalmin += (double) itemd.getMins() * itemd.getNum();
                    }
                }

                totalTimeStr = DateUtils2.formatHoursMinutes(totalmin);
                totalTime.setText("合计：" + DateUtils2.formatHoursMinutes(totalmin));


                // Decrement: lowers this coupon's count, then recomputes the deduction from all
                // counts rather than subtracting one price.
                holder.findView(ResourceIds.minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        double totalmin = 0;
                        // At zero the count and the amount stay unchanged; only the total time
                        // below is recomputed.
                        if (item.getNum() > 0) {
                            item.setNum(item.getNum() - 1);
                            holder.setText(ResourceIds.num, item.getNum() + "");
                            holder.setText(ResourceIds.remainNum, "剩余" + (item.getTotalnum() - item.getNum()) + "张");
                            goldAmount = 0.00;
                            // goldAmount is rebuilt from scratch. Prices 3.00 with count 2 and
                            // 5.00 with count 1 give 11.00.
                            for (int i = 0; i < couponBean.size(); i++) {
                                goldAmount = goldAmount + couponBean.get(i).getPrice() * couponBean.get(i).getNum();
                            }

                            // With a charge of 10.00 and goldAmount 11.00, the remainder clamps to
                            // 0 and the deduction clamps to 10.00.
                            wayMinGold = chargeAmount - goldAmount;
                            if (wayMinGold < 0) {
                                wayMinGold = 0;
                            }
                            if (goldAmount < 0) {
                                goldAmount = 0;
                            }

                            if (goldAmount > chargeAmount) {
                                goldAmount = chargeAmount;
                            }
                            NumberFormat format = new DecimalFormat("0.00");
                            actualAmount.setText("（抵扣金额" + format.format(goldAmount) + "元）");

                        }
                        // Total time is recomputed on every press, including presses that changed
                        // nothing.
                        for (CanUserParkList.CouponListBean itemd : couponBean) {
                            if (itemd.getHours() > 0 && itemd.getNum() > 0) {
                                totalmin += ((double) itemd.getHours() * 60) * itemd.getNum();
                            }
                            if (itemd.getMins() > 0 && itemd.getNum() > 0) {
                                totalmin += (double) itemd.getMins() * itemd.getNum();
                            }
                        }
                        totalTimeStr = DateUtils2.formatHoursMinutes(totalmin);
                        totalTime.setText("合计：" + DateUtils2.formatHoursMinutes(totalmin));

                    }
                });
                // Increment: adds one of this coupon, within the quota and while part of the
                // charge is still uncovered.
                holder.findView(ResourceIds.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Once the remainder reaches 0, any further add shows a toast and returns
                        // before the total time is touched.
                        if (wayMinGold >0) {
                            // Coupons with isproduct 1 are limited to one per car, so a second
                            // press is refused with a toast.
                            if (item.getNum() == 1 && item.getIsproduct() == 1) {
                                ToastUtils.show(context, "每辆车最多只能使用一张会所券");
                                return;
                            }else {
                                // totalnum caps the count. With 2 preset and 3 unused, the count
                                // can rise to 5.
                                if (item.getNum() < item.getTotalnum()) {
                                    item.setNum(item.getNum() + 1);
                                    holder.setText(ResourceIds.num, item.getNum() + "");
                                    holder.setText(ResourceIds.remainNum, "剩余" + (item.getTotalnum() - item.getNum()) + "张");
                                    // Adds one price to the running sum instead of rebuilding it.
                                    // Charge 10.00 with goldAmount 8.00 plus price 5.00 gives
                                    // 13.00, which clamps to 10.00 and leaves a remainder of 0.
                                    goldAmount = goldAmount + item.getPrice();
                                    wayMinGold = chargeAmount - goldAmount;
                                    if (wayMinGold < 0) {
                                        wayMinGold = 0;
                                    }
                                    if (goldAmount < 0) {
                                        goldAmount = 0;
                                    }

                                    if (goldAmount > chargeAmount) {
                                        goldAmount = chargeAmount;
                                    }
                                    NumberFormat format = new DecimalFormat("0.00");
                                    actualAmount.setText("（抵扣金额" + format.format(goldAmount) + "元）");
                                }

                            }

                        }else{
                            ToastUtils.show(context, "已达到优惠券最大抵扣金额");
                            return;
                        }
                        double totalmin = 0;
                        for (CanUserParkList.CouponListBean itemd : couponBean) {
                            if (itemd.getHours() > 0 && itemd.getNum() > 0) {
                                totalmin += ((double) itemd.getHours() * 60) * itemd.getNum();
                            }
                            if (itemd.getMins() > 0 && itemd.getNum() > 0) {
                                totalmin += (double) itemd.getMins() * itemd.getNum();
                            }
                        }
                        totalTimeStr = DateUtils2.formatHoursMinutes(totalmin);
                        totalTime.setText("合计：" + DateUtils2.formatHoursMinutes(totalmin));

                    }
                });
            }
        };

        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * 获取优惠券列表
     */
    public final void loadCouponList() {
        // Request parameters identify the car entry, the plate and the park whose usable coupons
        // are fetched.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("carinId", carinId);
        param.put("carno", carNo);
        param.put("parkid", parkId);
        // The mapped response reaches onNext, which casts it to CanUserParkList and passes it to
        // onResult.
        subscribe(apiClient.getApi(param).selectCanUserParkList(param).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void onResult(CanUserParkList result) {
                super.onNext(result);
                hideProgress();
                // Clearing first keeps a repeated load from duplicating rows.
                couponBean.clear();

                // The deduction is rebuilt only from the preset counts matched below.
                goldAmount = 0.00;

                for (CanUserParkList.CouponListBean item : result.getCouponList()) {

                    // Only coupons with types 1 are listed. The matching and totalnum steps below
                    // still run for every returned coupon.
                    if(item.getTypes()==1){
                        couponBean.add(item);
                    }


                    // Presets the count from each mList entry whose orderid string equals this
                    // coupon's orderid, and adds price times that count to goldAmount once per
                    // match.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getOrderid().equals("" + item.getOrderid())) {
                            item.setNum(mList.get(i).getMachnum());

                            goldAmount += item.getPrice() * item.getNum();

                        }
                    }

                    // Quota for the add button. Example: preset count 2 plus usernum 3 gives
                    // totalnum 5.
                    item.setTotalnum(item.getNum() + item.getUsernum());

                }
                // With no listed coupons, only the empty view shows and the bottom bar is hidden.
                if (couponBean.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    setupRecyclerView();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);

                }

                // With a zero charge the label is not set and wayMinGold keeps its earlier value,
                // so adds are refused while it stays 0.
                if (chargeAmount > 0) {
                    if (goldAmount >= 0) {
                        NumberFormat format = new DecimalFormat("0.00");
                        actualAmount.setText("（抵扣金额" + format.format(goldAmount) + "元）");
                    }
                    // Not clamped here, so presets worth more than the charge leave a negative
                    // remainder, and the add button then refuses further coupons.
                    wayMinGold = chargeAmount - goldAmount;

                }


            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object result) {
                onResult((CanUserParkList) result);
            }
        });
    }

    /**
     * Sends the plate and the JSON from onClick for verification. On success it returns the
     * rebuilt mList with RESULT_OK and closes the screen.
     */
    public final void submitOrder() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("carNo", carNo);
        param.put("orderInfo", order);
        subscribe(apiClient.getApi(param).verificationCoupon(param).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void onResult(OrderInfo result) {
                super.onNext(result);
                hideProgress();
                Intent intent = new Intent();
                // mList was replaced in onClick, so the caller receives only the coupons with
                // nonzero counts.
                intent.putExtra("list", (Serializable) mList);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(Object result) {
                onResult((OrderInfo) result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.confirm) {
            // Cleared so the returned list matches the current counts; rows set back to 0 drop
            // out.
            mList.clear();
            JSONArray jsonArrayCloud = new JSONArray();
            for (int i = 0; i < couponBean.size(); i++) {
                if (couponBean.get(i).getNum() > 0) {
                    JSONObject jsonCloudId = new JSONObject();
                    // The ids and the count go into the JSON as strings, built by appending them
                    // to "".
                    jsonCloudId.put("couponid", couponBean.get(i).getCouponid() + "");
                    jsonCloudId.put("num", couponBean.get(i).getNum() + "");
                    jsonCloudId.put("orderid", couponBean.get(i).getOrderid() + "");
                    jsonArrayCloud.add(jsonCloudId);
                    ParkList.ParklistBean.MachCouponListsBean target = new ParkList.ParklistBean.MachCouponListsBean();
                    target.setMachHour(couponBean.get(i).getHours());
                    target.setMachMin(couponBean.get(i).getMins());
                    target.setMachnum(couponBean.get(i).getNum());
                    target.setOrderid(couponBean.get(i).getOrderid() + "");
                    mList.add(target);
                }
            }
            // Produces an array such as [{"couponid":"7","num":"2","orderid":"15"}], with one
            // object per chosen coupon.
            order = jsonArrayCloud.toString();
            submitOrder();
        }

    }
}
