/*
 * Shows one company's smart meter page: the remaining balance, its address, a state area and a
 * list of the company's meters. onCreate reads the company name and a state flag from the
 * launching intent, binds the views, sizes the title bar and then calls requestMeterInfo. That
 * response fills the balance fields, the state toggle and the shared meterItems list that the
 * adapter draws. loadRecords is a second request, started from the toggle, that only switches the
 * toggle and the state view. The recharge button and the records link pass the company name, and
 * the stored balance strings, to other screens.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ResourceIds;
import res.ResourceLayouts;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.MeterInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Smart meter page (智能电表) of a company.
 * Shows the remaining balance and the list of the company's meters.
 */
public class ElecFeeCompanyActivity extends BaseActivity {

    public LinearLayout titleBarLayout;
    public TextView rechargeRecordView;
    public RelativeLayout errorPanel;
    public RelativeLayout contentPanel;
    public LinearLayout contentLayout;
    public TextView detailToggleView;
    public TextView titleText;
    public TextView stateView;
    public TextView addressView;
    public TextView remainingView;
    public TextView unitView;
    public ImageView warningIcon;
    public Button rechargeButton;
    public RecyclerView meterList;
    public ItemRecyclerAdapter meterAdapter;

    /**
     * The two remaining strings start null and are set only by a successful meter info response,
     * so a recharge click before that passes nulls.
     */
    public String companyName;
    public String remainingElectricity;
    public String remainingElectricityFee;
    /**
     * Comes from the intent extra "state" and defaults to false; when true the toggle stays hidden
     * and the state view stays shown, whatever the server returns.
     */
    public boolean stateFlag;

    /**
     * Raw list that the adapter holds by reference; each response clears and refills this same
     * instance, so the adapter must not be given a new list.
     */
    public List meterItems = new ArrayList();

    @Override
    public int getLayoutId() {
        return ResourceLayouts.activityElecFeeCompany;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("智能电表");

        // The name may be missing; it is still sent as the "companyname" request parameter, but
        // the title text is set only when it is non-empty.
        companyName = getIntent().getStringExtra("name");
        stateFlag = getIntent().getBooleanExtra("state", false);

        rechargeRecordView = findViewTyped(ResourceIds.toolbarRightText, TextView.class);
        rechargeRecordView.setText("缴费记录");
        rechargeRecordView.setVisibility(View.VISIBLE);
        errorPanel = findViewTyped(ResourceIds.errorLayout, RelativeLayout.class);
        contentPanel = findViewTyped(ResourceIds.meterInfoLayout, RelativeLayout.class);
        contentLayout = findViewTyped(ResourceIds.contentLayout, LinearLayout.class);
        titleText = findViewTyped(ResourceIds.companyNameText, TextView.class);
        detailToggleView = findViewTyped(ResourceIds.detailToggle, TextView.class);
        stateView = findViewTyped(ResourceIds.stateText, TextView.class);
        addressView = findViewTyped(ResourceIds.addressText, TextView.class);
        remainingView = findViewTyped(ResourceIds.remainingText, TextView.class);
        unitView = findViewTyped(ResourceIds.unitText, TextView.class);
        warningIcon = findViewTyped(ResourceIds.warningIcon, ImageView.class);
        rechargeButton = findViewTyped(ResourceIds.rechargeButton, Button.class);

        // Sets the starting visibility before any network result; requestMeterInfo applies the
        // same rule again once data arrives.
        if (stateFlag) {
            detailToggleView.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
        }
        // A tap sends loadRecords(0), which hides this toggle and shows the state view only after
        // the request succeeds.
        detailToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRecords(0);
            }
        });
        if (!StringUtils.isEmpty(companyName)) {
            titleText.setText(companyName);
        }
        // The title bar is resized before the request starts, so the layout is right while the
        // progress indicator shows.
        adjustTitleBarHeight();
        requestMeterInfo();

        // The balance values are read at click time, so they reflect the latest meter info
        // response, or null if none has arrived.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name", companyName);
                bundle.putString("remainingelectricity", remainingElectricity);
                bundle.putString("remainingelectricityfee", remainingElectricityFee);
                navigateWithBundle(FastRechargeActivity.class, bundle);
            }
        });
        rechargeRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name", companyName);
                navigateWithBundle(RechargeRecordListActivity.class, bundle);
            }
        });
    }

    /**
     * type selects the visibility result: 0 hides the toggle and shows the state view, and any
     * other value does the reverse; the only caller here passes 0.
     */
    public final void loadRecords(int type) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("companyname", companyName);
        // The HttpResult body is never read; only a successful onNext changes the views.
        subscribe(ApiClient.getApi(params)
                .concernCompanys(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<HttpResult>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HttpResult httpResult) {
                super.onNext(httpResult);
                stopRefreshing();
                if (type == 0) {
                    detailToggleView.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                } else {
                    detailToggleView.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {
                // Both onNext and onCompleted stop the refresh indicator, so it can be stopped
                // twice in one successful call.
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // A failure only ends the refresh; the toggle and the state view keep their
                // current visibility.
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * Loads the balance and the meter list for companyName and fills the page, or switches to the
     * error panel on failure.
     */
    private void requestMeterInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("companyname", companyName);
        subscribe(ApiClient.getApi(params)
                .getMeterInfoList(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<MeterInfo>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(MeterInfo meterInfo) {
                super.onNext(meterInfo);
                stopRefreshing();
                // The intent flag takes priority over the server; otherwise states "0" shows the
                // toggle, and any other value, null included, shows the state view, since
                // "0".equals handles null.
                if (stateFlag) {
                    detailToggleView.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                } else if ("0".equals(meterInfo.getStates())) {
                    detailToggleView.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.GONE);
                } else {
                    detailToggleView.setVisibility(View.GONE);
                    stateView.setVisibility(View.VISIBLE);
                }
                addressView.setText(StringUtils.nullToEmpty(meterInfo.getAddress()));
                // The fee string comes from the numeric getRemainelect, while the electricity
                // string is taken as the server sends it; both are passed on by the recharge
                // button.
                remainingElectricityFee = String.valueOf(meterInfo.getRemainelect());
                remainingElectricity = meterInfo.getRemainingelectricitys();

                // Three bands by getRemainelect: 25 is shown in black with no icon; 10 or 5 is
                // shown in black with the warning icon, because the first test is strictly greater
                // than 10; 0 or -3 is shown as "0.0" in red with the icon hidden.
                if (meterInfo.getRemainelect() > 10) {
                    remainingView.setText("" + meterInfo.getRemainelect());
                    remainingView.setTextColor(Color.BLACK);
                    unitView.setTextColor(Color.BLACK);
                    warningIcon.setVisibility(View.GONE);
                } else if (meterInfo.getRemainelect() > 0) {
                    remainingView.setText("" + meterInfo.getRemainelect());
                    remainingView.setTextColor(Color.BLACK);
                    unitView.setTextColor(Color.BLACK);
                    warningIcon.setVisibility(View.VISIBLE);
                } else {
                    remainingView.setText("0.0");
                    remainingView.setTextColor(Color.parseColor("#b50f0f"));
                    unitView.setTextColor(Color.parseColor("#b50f0f"));
                    warningIcon.setVisibility(View.GONE);
                }
                // Replaces the old rows rather than appending, so repeated responses do not
                // duplicate meters.
                meterItems.clear();
                for (MeterInfo.MeterInfoListBean bean : meterInfo.getMeterInfoList()) {
                    meterItems.add(bean);
                }
                // The first response builds the list and its adapter; later responses reattach the
                // existing adapter, which redraws from the refilled meterItems.
                if (meterAdapter == null) {
                    initMeterList();
                } else {
                    meterList.setAdapter(meterAdapter);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // On failure both content areas are hidden and the error panel is shown; nothing
                // in this class shows them again.
                contentPanel.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                errorPanel.setVisibility(View.VISIBLE);
            }
        });
    }

    // Title bar height = status bar height + toolbar height
    private void adjustTitleBarHeight() {
        titleBarLayout = findViewTyped(ResourceIds.titleBar, LinearLayout.class);
        int statusBarHeight = getStatusBarHeight();
        // -1 is the value this code treats as an unknown status bar height; the layout height is
        // then left as inflated.
        if (statusBarHeight == -1) return;
        // The height is the status bar height in pixels plus the constant toolbar height converted
        // from dp; for example, a 63 px status bar plus 144 px for the toolbar gives 207 px.
        int toolbarHeight = statusBarHeight + StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
        // The cast requires the title bar's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarLayout.getLayoutParams();
        layoutParams.height = toolbarHeight;
        titleBarLayout.setLayoutParams(layoutParams);
    }

    public final void initMeterList() {
        meterList = findViewTyped(ResourceIds.meterList, RecyclerView.class);
        meterList.setLayoutManager(new LinearLayoutManager(this));
        // Binds each MeterInfoListBean in meterItems to one row of the item layout.
        meterAdapter = new ItemRecyclerAdapter(this, meterItems, ResourceLayouts.itemMeterInfo) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                MeterInfo.MeterInfoListBean bean = (MeterInfo.MeterInfoListBean) item;
                holder.setText(ResourceIds.roomName, bean.getRoomFullName());
                holder.setText(ResourceIds.monthlyUsed, bean.getMonthlyUsed());
                holder.setText(ResourceIds.remainingElectricity, bean.getRemainingElectricity());
                TextView statusView = (TextView) holder.findView(ResourceIds.runStatus);
                // Only the exact text "正常" gets blue; any other status gets orange, and the color
                // is set before the text.
                if (bean.getRunStatus().equals("正常")) {
                    statusView.setTextColor(Color.parseColor("#2468e9"));
                } else {
                    statusView.setTextColor(Color.parseColor("#ff8901"));
                }
                holder.setText(ResourceIds.runStatus, bean.getRunStatus());

                // The listener is set on every bind, so a recycled row always opens the bean it
                // currently shows.
                holder.findView(ResourceIds.itemLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", companyName);
                        bundle.putString("number", bean.getAmmeterNumber());
                        // The whole bean goes as a Serializable, with the company name and the
                        // meter number also sent as separate strings.
                        bundle.putSerializable("bean", bean);
                        navigateWithBundle(ElecFeeOfficeInfoActivity.class, bundle);
                    }
                });
            }
        };
        meterList.setAdapter(meterAdapter);
        meterList.setItemAnimator(new DefaultItemAnimator());
        // Turns off the list's own nested scrolling, so it does not scroll on its own inside the
        // page.
        meterList.setNestedScrollingEnabled(false);
    }
}
