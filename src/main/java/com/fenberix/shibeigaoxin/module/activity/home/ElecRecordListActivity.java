/*
 * Shows electricity-usage statistics for one meter and company over a chosen period: a total, a
 * striped list of records and a horizontal bar chart. loadData sends the meter number, company
 * name and period index, then refills the shared data list that both adapters read. The first
 * response builds both lists and later ones re-attach the existing adapters. The period dialog
 * changes period, updates the label and calls loadData again. Bar heights are scaled against
 * maxValue, which findMaxValue recomputes after each response.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.StyleIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.bean.UserElectStatic;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ElecRecordListActivity extends BaseActivity implements View.OnClickListener {
    public String companyName;
    public String ammeterNumber;
    /**
     * Index of the selected period: 0 is the last week, 1 the last month and 2 the last half year.
     * It starts at 1, is sent as the "dates" parameter and picks which dialog option is
     * highlighted.
     */
    public int period = 1;
    public List<String> spinnerList = new ArrayList<>();
    /**
     * Both adapters are built on this same list instance, so it is cleared and refilled in place
     * and never reassigned.
     */
    public List<UserElectStatic.StaticlistBean> data = new ArrayList<>();
    /**
     * Denominator for bar heights; a value of zero or below makes every bar zero pixels high.
     */
    public double maxValue = 0; //柱状图最大值
    public RecyclerView rv_list, rv_bl;
    public LinearLayout spinnerView;
    public TextView tv_period, tv_sumQuantity;
    public LinearLayout llTitleBar;

    /**
     * Horizontal layout for the bar chart, attached once in initBarListView.
     */
    public LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ammeterNumber", ammeterNumber);
        params.put("companyname", companyName);
        params.put("dates", period + "");
        // The request is built from the current ammeterNumber, companyName and period, so changing
        // period before calling loadData changes what is fetched.
        subscribe(apiClient.getApi(params).getUserElectStatic(params).map(new ActivityResultFunc<UserElectStatic>()),
                new ProgressSubscriber<UserElectStatic>(this, this) {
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
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(UserElectStatic result) {
                        super.onNext(result);
                        stopRefreshing();
                        tv_sumQuantity.setText("总用电量  " + StringUtils.nullToEmpty(result.getTotalelct()));
                        // Rows from the previous period are dropped before the new ones are copied
                        // in, so switching periods never mixes records.
                        data.clear();
                        for (UserElectStatic.StaticlistBean bean : result.getStaticlist()) {
                            data.add(bean);
                        }
                        // adapter is null only until the first successful response. Re-setting the
                        // existing adapters afterwards makes both lists bind again from the
                        // refilled data.
                        if (adapter == null) {
                            initVerticalListView();
                            initBarListView();
                        } else {
                            rv_list.setAdapter(adapter);
                            rv_bl.setAdapter(horizontalAdpter);
                        }
                        // Runs after the adapters are attached, so bars bound before this line use
                        // the previous maxValue.
                        maxValue = findMaxValue();
                    }
                });
    }

    /**
     * 查找用电记录集合中的最大值
     */
    public final double findMaxValue() {
        // Linear scan for the largest consumepower, e.g. 3.5, 8, 2 gives 8. An empty list returns
        // 0, which makes bars render at zero height.
        if (data.size() > 0) {
            double maxValue = data.get(0).getConsumepower();
            for (int i = 0; i < data.size(); i++) {
                if (maxValue < data.get(i).getConsumepower()) {
                    maxValue = data.get(i).getConsumepower();
                }
            }
            return maxValue;
        } else {
            return 0;
        }
    }

    public ItemRecyclerAdapter<UserElectStatic.StaticlistBean> adapter;


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_eleclist;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("");
        initTitleBar();
        // Extras "name" and "number" become the request's companyname and ammeterNumber; an absent
        // extra leaves the field null.
        companyName = getIntent().getStringExtra("name");
        ammeterNumber = getIntent().getStringExtra("number");
        spinnerList.clear();
        spinnerList.add("近一周");
        spinnerList.add("近一月");
        spinnerList.add("近半年");
        // These views must be found before loadData, because its response handler writes to
        // tv_sumQuantity and rv_bl.
        spinnerView = findViewTyped(ViewIds.ll_spinner, LinearLayout.class);
        tv_period = findViewTyped(ViewIds.tv_period, TextView.class);
        tv_sumQuantity = findViewTyped(ViewIds.tv_sum_quantity, TextView.class);
        rv_bl = findViewTyped(ViewIds.rv_bar, RecyclerView.class);
        spinnerView.setOnClickListener(this);
        loadData();

    }



    /**
     * 垂直的横线列表
     */
    private void initVerticalListView() {
        // rv_list is looked up here rather than in onCreate, so it stays null until the first
        // successful response.
        rv_list = findViewTyped(ViewIds.rv_list, RecyclerView.class);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<UserElectStatic.StaticlistBean>(ElecRecordListActivity.this, data, LayoutIds.item_eleclist) {
            @Override
            public void bindItem(ItemViewHolder holder, UserElectStatic.StaticlistBean item, int position) {
                final RelativeLayout rl_item = (RelativeLayout) holder.findView(ViewIds.rl_item);
                // Alternating stripes: odd positions get the light grey background and even
                // positions get white, including position 0.
                if (position % 2 != 0) {
                    rl_item.setBackgroundColor(Color.parseColor("#f7f8fa"));
                } else {
                    rl_item.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // Every '-' in the date is replaced with '/' for display.
                holder.setText(ViewIds.tv_date, item.getDate().replace("-", "/"));
                holder.setText(ViewIds.tv_start_energy, item.getStartEnergy());
                holder.setText(ViewIds.tv_consume_power, item.getConsumepower() + "");
            }
        };
        rv_list.setAdapter(adapter);
        rv_list.setItemAnimator(new DefaultItemAnimator());
        rv_list.setNestedScrollingEnabled(false);
    }
    public ItemRecyclerAdapter<UserElectStatic.StaticlistBean> horizontalAdpter;

    /**
     * 初始化柱状图横向列表
     */
    private void initBarListView(){
        rv_bl.setLayoutManager(manager);
        // Each bar item shows the month-day date, the raw value and a bar view whose height is set
        // per item.
        horizontalAdpter = new ItemRecyclerAdapter<UserElectStatic.StaticlistBean>(context,data,LayoutIds.activity_elecrecord){
            @Override
            public void bindItem(ItemViewHolder holder, UserElectStatic.StaticlistBean item, int position) {

                holder.setText(ViewIds.tv_date, DateUtils2.formatMonthDay(DateUtils2.parseDate(item.getDate())));
                holder.setText(ViewIds.tv_bar_value, item.getConsumepower() + "");
                //层高 = 柱体的高度（控件） / 最大值（集合）*值（集合）；最大值不为正时柱高为0
                double v = maxValue > 0
                        ? (StringUtils.dp2px(ElecRecordListActivity.this.context, 110.0F) * item.getConsumepower()) / maxValue
                        : 0;
                // Example: if 110dp converts to 330px, maxValue is 8 and the item value is 4, v is
                // 165.0 and the bar is 165px high.
                int setHeight = roundToInt(v);
                View view = holder.findView(ViewIds.view_bar);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lp.height = setHeight;
                view.setLayoutParams(lp);
            }
        };
        rv_bl.setNestedScrollingEnabled(false);
        rv_bl.setAdapter(horizontalAdpter);
        rv_bl.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 将double类型保留整数位
     */
    public final int roundToInt(double value) {
        // Rounds half away from zero through BigDecimal, e.g. 164.5 becomes 165 and 164.49 becomes
        // 164. NaN or infinite input makes new BigDecimal throw NumberFormatException, and results
        // outside int range make parseInt throw.
        String result = (new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP)).toString();
        return Integer.parseInt(result);
    }

    /**
     * 初始化头部状态栏
     */
    private void initTitleBar() {
        llTitleBar = findViewTyped(ViewIds.ll_title_bar, LinearLayout.class);
        // A return of -1 leaves the title-bar spacer at its layout height. Otherwise the spacer is
        // sized to the status-bar height, since the added dp2px(0) contributes nothing.
        int statusBarHeiht = getStatusBarHeight();
        if (statusBarHeiht != -1) {
            statusBarHeiht += StringUtils.dp2px(context, 0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llTitleBar.getLayoutParams();
            lp.height = statusBarHeiht;
            llTitleBar.setLayoutParams(lp);
        }
    }

    public final void showPeriodDialog() {
        View periodView = View.inflate(this, LayoutIds.dialog_period_eleclist, null);
        final Dialog dialog = new Dialog(this, StyleIds.DialogActivityStyle);
        dialog.setContentView(periodView);
        TextView tv_nearlyWeek = (TextView) periodView.findViewById(ViewIds.tv_nearly_week);
        TextView tv_nearlyMonth = (TextView) periodView.findViewById(ViewIds.tv_nearly_month);
        TextView tv_nearlyHalfYear = (TextView) periodView.findViewById(ViewIds.tv_nearly_half_year);
        TextView tv_cancel = (TextView) periodView.findViewById(ViewIds.tv_cancel);
        // Highlights the option matching the current period and greys the other two; any other
        // value leaves the colours from the layout.
        if (period == 0) {
            tv_nearlyWeek.setTextColor(getResources().getColor(ColorIds.color_selected));
            tv_nearlyMonth.setTextColor(getResources().getColor(ColorIds.color_unselected));
            tv_nearlyHalfYear.setTextColor(getResources().getColor(ColorIds.color_unselected));
        } else if (period == 1) {
            tv_nearlyWeek.setTextColor(getResources().getColor(ColorIds.color_unselected));
            tv_nearlyMonth.setTextColor(getResources().getColor(ColorIds.color_selected));
            tv_nearlyHalfYear.setTextColor(getResources().getColor(ColorIds.color_unselected));
        } else if (period == 2) {
            tv_nearlyWeek.setTextColor(getResources().getColor(ColorIds.color_unselected));
            tv_nearlyMonth.setTextColor(getResources().getColor(ColorIds.color_unselected));
            tv_nearlyHalfYear.setTextColor(getResources().getColor(ColorIds.color_selected));
        }
        tv_nearlyWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option stores its period index, updates the label, closes the dialog and
                // fetches data for the new period.
                period = 0;
                tv_period.setText("近一周");
                dialog.dismiss();
                loadData();
            }
        });
        tv_nearlyMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period = 1;
                tv_period.setText("近一月");
                dialog.dismiss();
                loadData();
            }
        });
        tv_nearlyHalfYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                period = 2;
                tv_period.setText("近半年");
                dialog.dismiss();
                loadData();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        // The dialog is pinned to the bottom-left and widened to the full display width. The
        // attributes are applied after show().
        WindowManager.LayoutParams windowLp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        windowLp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(windowLp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Only the period selector is handled; other clicks routed here are ignored.
        if(v.getId() == ViewIds.ll_spinner){
            showPeriodDialog();
        }
    }
}
