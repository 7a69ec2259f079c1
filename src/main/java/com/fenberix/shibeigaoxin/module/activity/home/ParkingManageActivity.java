/*
 * Shows a parking screen that loads parking lots from the API into a list, shows the user's usual
 * lot in a separate card, and offers navigation to any lot through one of three map apps. The
 * subscriber in loadParkingData fills parkingList and the exit-name width state, then
 * setupRecyclerView builds an adapter that binds each lot and a nested list of its exits. A
 * location client fills currentLatLng, which drives the distance labels and enables the navigation
 * button. A countdown started in onCreate rebuilds the list every second for a minute and then
 * reloads the data. onDestroy stops the countdown, the location client and the event subscription.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.bean.ParkingList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.MapUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import event.CloseEvent;
import event.FinishEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.ProgressSubscriber;

import org.greenrobot.eventbus.ThreadMode;

import androidx.core.app.ActivityCompat;

import res.R;

import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;

public class ParkingManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AMapLocationListener {
    public TextView feeView;
    public static ParkingManageActivity instance;
    /**
     * Raw list of ParkingList.DatalistBean items. The outer adapter is built over this same
     * reference, and each load clears and refills it in place rather than replacing it.
     */
    public List parkingList = new ArrayList();
    public ItemRecyclerAdapter parkingAdapter;
    public LoadMoreRecyclerView parkingRecyclerView;
    public TextView oftenTitle;
    public TextView resultTitle;
    public TextView recordButton;
    public TextView carManageButton;
    public TextView passCarButton;
    public RelativeLayout oftenParkingCard;
    public TextView surplusText;
    public TextView projectNameText;
    public TextView plateIdText;
    public LinearLayout headerLayout;
    /**
     * Null until the first fix with error code 0 arrives. While it is null, list items show no
     * computed distance and their navigation button does nothing.
     */
    public LatLng currentLatLng;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    /**
     * Length in characters of the longest exit name seen in any load. It is never reset, so it can
     * only grow across reloads. Exit rows multiply it to size their name column.
     */
    public int maxExitNameLength = 0;
    public String longestExitName = "";
    public TextView longestExitText;
    public View oftenParkingDivider;
    public TextView paylistButton;
    /**
     * Kept so that onDestroy can stop the countdown before it touches a destroyed activity.
     */
    private Subscription countdownSubscription;

    /**
     * Opens driving directions in the Baidu map app. Unlike the other two navigate methods, it
     * passes lat and lon untouched, with coord_type bd09ll. The app is detected by its package
     * name, and when it is absent only a toast is shown, so startActivity is not called without a
     * handler.
     */
    private void navigateByBaiduMap(String address, String lat, String lon) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?region=&origin=&destination=" + lat
                + "," + lon + "&coord_type=bd09ll&mode=driving&src=com.fenberix.shibeigaoxin"));

        if (StringUtils.isAppInstalled(this, "com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装百度地图客户端,请前往应用市场下载!");
        }
    }

    /**
     * Converts lat and lon through MapUtils.convertCoordinate before building the Amap route URI.
     * Double.valueOf throws NumberFormatException if either string is not a number; callers here
     * pass doubles turned into strings.
     */
    private void navigateByAmap(String name, String lat, String lon) {
        Intent amapIntent = new Intent();
        LatLng converted = MapUtils.convertCoordinate(Double.valueOf(lat), Double.valueOf(lon));
        amapIntent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname="
                + "&did=BGVIS2&dlat=" + converted.latitude
                + "&dlon=" + converted.longitude + "&dname=&dev=0&t=0"));

        if (StringUtils.isAppInstalled(this, "com.autonavi.minimap")) {
            startActivity(amapIntent);
        } else {
            ToastUtils.show(this, "未发现高德导航客户端,请前往应用市场下载!");
        }
    }

    /**
     * Uses the same conversion as navigateByAmap, then puts latitude,longitude into the tocoord of
     * a Tencent map route URI. The intent is launched only if that app's package is installed.
     */
    private void navigateByTencentMap(String lat, String lon) {
        Intent tencentIntent = new Intent();
        LatLng converted = MapUtils.convertCoordinate(Double.valueOf(lat), Double.valueOf(lon));
        tencentIntent.setData(Uri.parse("qqmap://map/routeplan?type=drive&tocoord="
                + converted.latitude + "," + converted.longitude + "&referer={遇见市北}"));

        if (StringUtils.isAppInstalled(this, "com.tencent.map")) {
            startActivity(tencentIntent);
        } else {
            ToastUtils.show(this, "没有安装腾讯地图客户端,请前往应用市场下载!");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parking_manage;
    }

    // Rebuilds the list once a second for a minute, then reloads the parking data.
    private void startCountdown() {
        // interval(0, 1s) emits 0 at once and then 1, 2 and so on. take(60) stops after the
        // sixtieth value, so map turns the ticks into 60 down to 1. Values move to the main thread
        // because both handlers touch views.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long ticks) {
                        return 60L - ticks;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void onTick(Long remainingSeconds) {
                        ParkingManageActivity.refreshRecyclerView(ParkingManageActivity.this);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs once, after the sixtieth tick. The countdown is not restarted here,
                        // so later reloads come only from pull-to-refresh.
                        ParkingManageActivity.reloadParkingData(ParkingManageActivity.this);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // An error ends the stream, so the reload in onCompleted never runs.
                        error.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives values as Object; they are the Long values
                        // produced by map.
                        onTick((Long) o);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each view id opens one screen; clicks from any other view fall through all branches and
        // do nothing.
        if (v.getId() == R.id.tv_parking_record) {
            navigateTo(ParkingRecordActivity.class);
        } else if (v.getId() == R.id.tv_car_manage) {
            navigateTo(ParkingCarManageActivity.class);
        } else if (v.getId() == R.id.tvPassCar) {
            // Pass-car access is a stored int flag. A value of 0 shows a toast instead of
            // navigating, and any other value opens the screen. onCreate uses the same flag to
            // hide the button.
            if (SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 0) {
                ToastUtils.show(context, "无放行权限");
            } else {
                navigateTo(PassCarActivityNew.class);
            }
        } else if (v.getId() == R.id.tvFee) {
            navigateTo(FeeMainActivity.class);
        } else if (v.getId() == R.id.tv_pay_record) {
            navigateTo(ParkingPaylistActivity.class);
        }
    }

    private void loadParkingData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // ActivityResultFunc maps the response before the subscriber sees it. The overrides send
        // each callback to the static helpers below, so the swipe indicator starts in onStart and
        // stops on data, error or completion.
        subscribe(ApiClient.getApi(params).getParkingList(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onCompleted() {
                ParkingManageActivity.onLoadCompleted(ParkingManageActivity.this);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                ParkingManageActivity.onLoadFailed(ParkingManageActivity.this);
            }

            @Override
            public void onNext(Object o) {
                // The mapped value is cast to ParkingList; any other type would throw
                // ClassCastException here.
                handleData((ParkingList) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                ParkingManageActivity.showLoading(ParkingManageActivity.this);
            }

            public void handleData(ParkingList result) {
                // Passes the result to the base subscriber before any view is touched.
                super.onNext(result);
                ParkingManageActivity.onDataLoaded(ParkingManageActivity.this);
                // The list is cleared in place and refilled, which keeps the reference the adapter
                // was built over.
                ParkingManageActivity.getParkingList(ParkingManageActivity.this).clear();
                for (ParkingList.DatalistBean listBean : result.getDatalist()) {
                    ParkingManageActivity.getParkingList(ParkingManageActivity.this).add(listBean);
                    int j = 0;
                    for (; j < listBean.getExitlist().size(); ++j) {
                        int nameLen = ((ParkingList.DatalistBean.ExitlistBean) listBean.getExitlist().get(j)).getExitName().length();
                        // Because the comparison is <=, a tie replaces the stored name. With exit
                        // names of lengths 3, 5 and 5, the maximum ends at 5 and the stored name
                        // is the second five-character one. The maximum is not reset before the
                        // loop, so a later load with shorter names keeps the earlier, longer name.
                        if (ParkingManageActivity.getMaxExitNameLength(ParkingManageActivity.this) <= nameLen) {
                            ParkingManageActivity.setMaxExitNameLength(ParkingManageActivity.this, nameLen);
                            ParkingManageActivity.setLongestExitName(ParkingManageActivity.this, ((ParkingList.DatalistBean.ExitlistBean) listBean.getExitlist().get(j)).getExitName());
                        }
                    }
                }
                // Copies the longest name into tvLongestExit after every lot has been scanned.
                ParkingManageActivity.getLongestExitText(ParkingManageActivity.this).setText(ParkingManageActivity.getLongestExitName(ParkingManageActivity.this));
                // On the first load there is no adapter yet, so setupRecyclerView builds one. On
                // later loads the existing adapter is attached again, so the refilled list is
                // bound once more.
                if (ParkingManageActivity.getParkingAdapter(ParkingManageActivity.this) == null) {
                    ParkingManageActivity.refreshRecyclerView(ParkingManageActivity.this);
                } else {
                    ParkingManageActivity.getParkingRecyclerView(ParkingManageActivity.this).setAdapter(ParkingManageActivity.getParkingAdapter(ParkingManageActivity.this));
                }
                // The often-used card is shown when oftenparking comes back and hidden when a
                // later load returns none.
                if (result.getOftenparking() != null) {
                    ParkingManageActivity.getOftenTitle(ParkingManageActivity.this).setVisibility(View.VISIBLE);
                    ParkingManageActivity.getOftenDivider(ParkingManageActivity.this).setVisibility(View.VISIBLE);
                    ParkingManageActivity.getOftenParkingCard(ParkingManageActivity.this).setVisibility(View.VISIBLE);
                    // The empty-string prefix makes the surplus a String. If an int were passed,
                    // setText would read it as a resource id.
                    ParkingManageActivity.getSurplusText(ParkingManageActivity.this).setText("" + result.getOftenparking().getSurplus());
                    ParkingManageActivity.getProjectNameText(ParkingManageActivity.this).setText(result.getOftenparking().getProjectname());
                    ParkingManageActivity.getPlateIdText(ParkingManageActivity.this).setText(result.getOftenparking().getPlateId());
                } else {
                    ParkingManageActivity.getOftenTitle(ParkingManageActivity.this).setVisibility(View.GONE);
                    ParkingManageActivity.getOftenDivider(ParkingManageActivity.this).setVisibility(View.GONE);
                    ParkingManageActivity.getOftenParkingCard(ParkingManageActivity.this).setVisibility(View.GONE);
                }
                // The result title is only ever made visible here and never hidden, so it stays
                // shown after a later load comes back empty.
                if (!ParkingManageActivity.getParkingList(ParkingManageActivity.this).isEmpty()) {
                    ParkingManageActivity.getResultTitle(ParkingManageActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a fresh outer adapter on each call, so every call rebinds all items. It runs on the
     * first load, after the first usable location fix and on each countdown tick.
     */
    private void setupRecyclerView() {
        this.parkingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.parkingAdapter = new ItemRecyclerAdapter(this, parkingList, R.layout.item_parking_manage) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int index) {
                bindParking(holder, (ParkingList.DatalistBean) item, index);
            }

            public void bindParking(ItemViewHolder holder, final ParkingList.DatalistBean parking, int index) {
                holder.setText(R.id.parking_item_project_name_tv, parking.getProjectname());
                holder.setText(R.id.parking_item_address_tv, parking.getAddress());
                holder.setText(R.id.parking_surplus_tv, "" + parking.getSurplus());
                holder.setTextColor(R.id.parking_surplus_tv, R.color.parking_surplus, ParkingManageActivity.this);
                // A lot with an empty rulepay hides its fee label; otherwise the label shows the
                // rule after a separator.
                if (StringUtils.isEmpty(parking.getRulepay())) {
                    holder.setVisibility(R.id.tvFee, View.GONE);
                } else {
                    holder.setVisibility(R.id.tvFee, View.VISIBLE);
                    holder.setText(R.id.tvFee, "  |  " + parking.getRulepay());
                }
                // Each lot row gets its own nested exit list on every bind, with a new layout
                // manager and adapter over that lot's exit list.
                RecyclerView exitRv = (RecyclerView) holder.findView(R.id.parking_item_exit_rv);
                exitRv.setLayoutManager(new LinearLayoutManager(ParkingManageActivity.getContext(ParkingManageActivity.this)));
                ItemRecyclerAdapter exitAdapter = new ItemRecyclerAdapter(ParkingManageActivity.getAdapterContext(ParkingManageActivity.this), parking.getExitlist(), R.layout.item_parking_exit) {
                    @Override
                    public void bindItem(ItemViewHolder holder, Object item, int index) {
                        bindExit(holder, (ParkingList.DatalistBean.ExitlistBean) item, index);
                    }

                    public void bindExit(ItemViewHolder holder, ParkingList.DatalistBean.ExitlistBean exitBean, int index) {
                        // A lot with exactly one exit hides the exit-name column. The status text
                        // below is still set.
                        if (parking.getExitlist().size() == 1) {
                            holder.setVisibility(R.id.parking_item_exit_ll, View.GONE);
                        } else {
                            holder.setVisibility(R.id.parking_item_exit_ll, View.VISIBLE);
                            holder.setText(R.id.parking_item_exit_name_tv, exitBean.getExitName());
                        }
                        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.parking_item_exit_ll);
                        TextView exitNameText = (TextView) holder.findView(R.id.parking_item_exit_name_tv);
                        TextView exitStatusText = (TextView) holder.findView(R.id.parking_item_exit_status_tv);
                        View leftLine = holder.findView(R.id.line_left_view);
                        View rightLine = holder.findView(R.id.line_right_view);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                        // The width is the longest exit name length across all lots times 33
                        // pixels, so every exit column lines up. For example, a longest name of 6
                        // characters gives a width of 198. Before any exit has been seen the
                        // length is 0, so the width is 0.
                        lp.width = ParkingManageActivity.getMaxExitNameLength(ParkingManageActivity.this) * 33;
                        linearLayout.setLayoutParams(lp);
                        // A sign of 1 or 2 each picks its own status text and colour set. Any
                        // other value, including 0 or an unknown code, falls to the last branch.
                        if (exitBean.getSign() == 1) {
                            holder.setText(R.id.parking_item_exit_status_tv, "当前出口畅通");
                            exitNameText.setBackgroundColor(Color.parseColor("#eefffb"));
                            exitStatusText.setBackgroundColor(Color.parseColor("#eefffb"));
                            leftLine.setBackgroundColor(Color.parseColor("#17a342"));
                            rightLine.setBackgroundColor(Color.parseColor("#17a342"));
                        } else if (exitBean.getSign() == 2) {
                            holder.setText(R.id.parking_item_exit_status_tv, "一般拥堵");
                            exitNameText.setBackgroundColor(Color.parseColor("#fff7f0"));
                            exitStatusText.setBackgroundColor(Color.parseColor("#fff7f0"));
                            leftLine.setBackgroundColor(Color.parseColor("#fb932d"));
                            rightLine.setBackgroundColor(Color.parseColor("#fb932d"));
                        } else {
                            exitNameText.setBackgroundColor(Color.parseColor("#fff5f5"));
                            exitStatusText.setBackgroundColor(Color.parseColor("#fff5f5"));
                            leftLine.setBackgroundColor(Color.parseColor("#ff0000"));
                            rightLine.setBackgroundColor(Color.parseColor("#ff0000"));
                            holder.setText(R.id.parking_item_exit_status_tv, "拥堵30米");
                        }
                    }
                };
                exitRv.setAdapter(exitAdapter);
                exitRv.setItemAnimator(new DefaultItemAnimator());
                TextView distanceTv = (TextView) holder.findView(R.id.parking_distance_tv);
                // Distance comes from the string stored on the bean first. If there is none, it is
                // computed from the current fix and saved back into the bean, so later binds reuse
                // it. When neither exists the label is INVISIBLE, which keeps its space in the
                // row.
                if (!TextUtils.isEmpty(parking.getDistance())) {
                    distanceTv.setText("距我" + parking.getDistance() + "km  | ");
                    distanceTv.setVisibility(View.VISIBLE);
                } else if (ParkingManageActivity.getCurrentLatLng(ParkingManageActivity.this) != null) {
                    // calculateLineDistance returns metres, which are divided by 1000 for
                    // kilometres before rounding to one decimal. For example, 2345 m becomes 2.345
                    // before StringUtils.round.
                    double latDiff = AMapUtils.calculateLineDistance(new LatLng(parking.getParking_lat(), parking.getParking_log()), ParkingManageActivity.getCurrentLatLng(ParkingManageActivity.this));
                    parking.setDistance("" + StringUtils.round(latDiff / 1000, 1));
                    distanceTv.setText("距我" + parking.getDistance() + "km  | ");
                    distanceTv.setVisibility(View.VISIBLE);
                } else {
                    distanceTv.setVisibility(View.INVISIBLE);
                }
                holder.findView(R.id.parking_item_navigation_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The navigation button does nothing until a location fix exists, even
                        // though the target coordinates come from the bean. lat and lon are turned
                        // into strings here and parsed back by the navigate methods.
                        if (ParkingManageActivity.getCurrentLatLng(ParkingManageActivity.this) != null) {
                            ParkingManageActivity.openNavigationDialog(ParkingManageActivity.this, parking.getAddress(), "" + parking.getParking_lat(), "" + parking.getParking_log());
                        }
                    }
                });
            }
        };
        // Load-more paging is switched off, so the whole list comes from a single request.
        this.parkingRecyclerView.setAutoLoadMoreEnable(false);
        this.parkingRecyclerView.setAdapter(this.parkingAdapter);
        this.parkingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.parkingRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Sets the header height to the status bar height plus AppConstants.STATUS_BAR_HEIGHT
     * converted from dp. When getStatusBarHeight returns -1, the inflated height is left
     * unchanged.
     */
    private void adjustHeaderHeight() {
        headerLayout = findViewTyped(R.id.ll_header_zoo, LinearLayout.class);
        int statusHeightChanged = getStatusBarHeight();
        if (statusHeightChanged != -1) {
            int ii = statusHeightChanged + StringUtils.dp2px(this.context, AppConstants.STATUS_BAR_HEIGHT);
            LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            lllp.height = ii;
            headerLayout.setLayoutParams(lllp);
        }
    }

    /**
     * Creates a new client and option on each call, with this activity as the listener. It runs
     * from onCreate when location permission is already held, or from onRequestPermissionsResult
     * once permission is granted.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // High-accuracy fixes repeat every 2000 ms until onLocationChanged or onDestroy stops the client.
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void showNavigationDialog(final String address, final String lat, final String lon) {
        // Each of the three map choices launches its navigate method and then dismisses the
        // dialog; cancel only dismisses it.
        Dialog dialog = new Dialog(this, R.style.NavigationDialog);
        View dialogView = View.inflate(this, R.layout.navigation_dialog, null);
        dialog.setContentView(dialogView);
        TextView gaodeMapTv = (TextView) dialogView.findViewById(R.id.tv_gaode_map);
        TextView baiduMapTv = (TextView) dialogView.findViewById(R.id.tv_baidu_map);
        TextView tencentMapTv = (TextView) dialogView.findViewById(R.id.tv_tencent_map);
        TextView cancleTv = (TextView) dialogView.findViewById(R.id.tv_navigation_cancle);
        gaodeMapTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingManageActivity.openAmap(ParkingManageActivity.this, address, lat, lon);
                dialog.dismiss();
            }
        });
        baiduMapTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingManageActivity.openBaiduMap(ParkingManageActivity.this, address, lat, lon);
                dialog.dismiss();
            }
        });
        tencentMapTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingManageActivity.openTencentMap(ParkingManageActivity.this, lat, lon);
                dialog.dismiss();
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The window attributes are changed after show(). The dialog is pinned to the bottom-left
        // and widened to the full display width in pixels.
        Display display = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);

        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        // Both the back key and a touch outside the dialog close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("停车管理");
        adjustHeaderHeight();
        // The static instance lets other screens reach the running activity. It is assigned on
        // every create and cleared in onDestroy.
        instance = this;
        // Every view the load handler writes into is looked up here, before loadParkingData runs
        // later in this method.
        longestExitText = findViewTyped(R.id.tvLongestExit, TextView.class);
        parkingRecyclerView = findViewTyped(R.id.parking_manage_item_recycler, LoadMoreRecyclerView.class);
        feeView = findViewTyped(R.id.tvFee, TextView.class);
        oftenTitle = findViewTyped(R.id.often_parking_title, TextView.class);
        resultTitle = findViewTyped(R.id.parking_result_title, TextView.class);
        recordButton = findViewTyped(R.id.tv_parking_record, TextView.class);
        carManageButton = findViewTyped(R.id.tv_car_manage, TextView.class);
        passCarButton = findViewTyped(R.id.tvPassCar, TextView.class);
        oftenParkingDivider = findViewTyped(R.id.often_parking_divide_view, View.class);
        oftenParkingCard = findViewTyped(R.id.often_parking_item, RelativeLayout.class);
        surplusText = findViewTyped(R.id.parking_surplus_tv, TextView.class);
        projectNameText = findViewTyped(R.id.parking_item_project_name_tv, TextView.class);
        plateIdText = findViewTyped(R.id.tvPlateId, TextView.class);
        paylistButton = findViewTyped(R.id.tv_pay_record, TextView.class);
        paylistButton.setText("支付记录");
        paylistButton.setVisibility(View.VISIBLE);
        paylistButton.setOnClickListener(this);
        feeView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        carManageButton.setOnClickListener(this);
        passCarButton.setOnClickListener(this);
        feeView.setOnClickListener(this);
        // Hides the pass-car button when the stored flag is 0, the same check that onClick
        // repeats.
        if (SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 0) {
            passCarButton.setVisibility(View.GONE);
        } else {
            passCarButton.setVisibility(View.VISIBLE);
        }
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadParkingData();
        // Location starts only when both coarse and fine permissions are held. Otherwise both are
        // requested with code 1000, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        } else {
            startLocation();
        }
        // Registers for FinishEvent and CloseEvent, both of which finish this screen. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The countdown starts right after the first load is requested, and its first tick arrives
        // without delay.
        startCountdown();
    }

    @Override
    public void onDestroy() {
        // Stopping the countdown first keeps its ticks and final reload from running against a
        // destroyed activity.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        // The client may already be null if onLocationChanged shut it down after a usable fix.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        // Null fixes are ignored. A non-zero error code is logged, and the client keeps running.
        if (mapLocation != null) {
            if (mapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                Log.i("定位", mapLocation.getLatitude() + "," + mapLocation.getLongitude());
                // currentLatLng is kept even when the fix fails StringUtils.isLocationValid or no
                // lots are loaded yet. In those cases the client keeps polling every two seconds,
                // so a later fix can fill in the distances.
                if (!StringUtils.isLocationValid(mapLocation) || parkingList.size() <= 0) {
                    return;
                }
                // Once a valid fix arrives with lots loaded, location stops for good for this
                // activity. Each lot's stored distance is overwritten from the fix, and the
                // adapter is rebuilt to show the new values.
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
                for (int i = 0; i < parkingList.size(); i++) {
                    double latDiff = AMapUtils.calculateLineDistance(new LatLng(((ParkingList.DatalistBean) parkingList.get(i)).getParking_lat(), ((ParkingList.DatalistBean) parkingList.get(i)).getParking_log()), currentLatLng);
                    ((ParkingList.DatalistBean) parkingList.get(i)).setDistance("" + StringUtils.round(latDiff / 1000, 1));
                }
                setupRecyclerView();
                return;
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + mapLocation.getErrorCode() + ", errInfo:" + mapLocation.getErrorInfo());
                return;
            }
        }
    }

    /**
     * FinishEvent and CloseEvent are handled the same way, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(final FinishEvent event) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // Only the first result, the coarse-location permission, is checked. An empty result
            // array, which Android returns when the request is interrupted, counts as denied. A
            // value of 0 is PERMISSION_GRANTED.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                StringUtils.showPermissionDenied(context);
            } else {
                startLocation();
            }
        }
    }

    /**
     * These four helpers route the subscriber callbacks to the base class's refresh indicator.
     * Data, failure and completion all stop it, and showLoading starts it from onStart.
     */
    public static void onDataLoaded(ParkingManageActivity activity) {
        activity.stopRefreshing();
    }

    public static void onLoadFailed(ParkingManageActivity activity) {
        activity.stopRefreshing();
    }

    public static void onLoadCompleted(ParkingManageActivity activity) {
        activity.stopRefreshing();
    }

    public static void showLoading(ParkingManageActivity activity) {
        activity.showRefreshing();
    }

    /**
     * Pull-to-refresh starts a new load. The previous list stays visible until the handler clears
     * and refills it.
     */
    @Override
    public void onRefresh() {
        loadParkingData();
    }

    /**
     * These static accessors give the anonymous subscriber, adapter and listener classes access to
     * this activity's fields and private methods. Each one only reads, writes or forwards.
     */
    public static LoadMoreRecyclerView getParkingRecyclerView(ParkingManageActivity activity) {
        return activity.parkingRecyclerView;
    }

    public static ItemRecyclerAdapter getParkingAdapter(ParkingManageActivity activity) {
        return activity.parkingAdapter;
    }

    public static TextView getOftenTitle(ParkingManageActivity activity) {
        return activity.oftenTitle;
    }

    public static TextView getResultTitle(ParkingManageActivity activity) {
        return activity.resultTitle;
    }

    public static View getOftenDivider(ParkingManageActivity activity) {
        return activity.oftenParkingDivider;
    }

    public static List getParkingList(ParkingManageActivity activity) {
        return activity.parkingList;
    }

    public static LatLng getCurrentLatLng(ParkingManageActivity activity) {
        return activity.currentLatLng;
    }

    public static TextView getSurplusText(ParkingManageActivity activity) {
        return activity.surplusText;
    }

    public static TextView getPlateIdText(ParkingManageActivity activity) {
        return activity.plateIdText;
    }

    public static RelativeLayout getOftenParkingCard(ParkingManageActivity activity) {
        return activity.oftenParkingCard;
    }

    public static Context getContext(ParkingManageActivity activity) {
        return activity.context;
    }

    public static Context getAdapterContext(ParkingManageActivity activity) {
        return activity.context;
    }

    /**
     * reloadParkingData and refreshRecyclerView are the countdown's entry points into
     * loadParkingData and setupRecyclerView.
     */
    public static void reloadParkingData(ParkingManageActivity activity) {
        activity.loadParkingData();
    }

    public static void refreshRecyclerView(ParkingManageActivity activity) {
        activity.setupRecyclerView();
    }

    public static TextView getProjectNameText(ParkingManageActivity activity) {
        return activity.projectNameText;
    }

    public static TextView getLongestExitText(ParkingManageActivity activity) {
        return activity.longestExitText;
    }

    public static String getLongestExitName(ParkingManageActivity activity) {
        return activity.longestExitName;
    }

    public static int getMaxExitNameLength(ParkingManageActivity activity) {
        return activity.maxExitNameLength;
    }

    public static void setMaxExitNameLength(ParkingManageActivity activity, int length) {
        activity.maxExitNameLength = length;
    }

    public static void setLongestExitName(ParkingManageActivity activity, String name) {
        activity.longestExitName = name;
    }

    /**
     * The open helpers forward the dialog's choices to the private navigate methods.
     * openNavigationDialog is how a list row's navigation button shows the dialog.
     */
    public static void openBaiduMap(ParkingManageActivity activity, String address, String lat, String lon) {
        activity.navigateByBaiduMap(address, lat, lon);
    }

    public static void openAmap(ParkingManageActivity activity, String address, String lat, String lon) {
        activity.navigateByAmap(address, lat, lon);
    }

    public static void openTencentMap(ParkingManageActivity activity, String lat, String lon) {
        activity.navigateByTencentMap(lat, lon);
    }

    public static void openNavigationDialog(ParkingManageActivity activity, String address, String lat, String lon) {
        activity.showNavigationDialog(address, lat, lon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(final CloseEvent event) {
        finish();
    }
}
