/*
 * Shows a list of points fetched from the point-list API. Each row shows its queue time or rest
 * state, its distance from the device, and a control that opens a dialog for launching an external
 * map app's route planner. onCreate loads the list, starts the AMap location client (asking for
 * permission first if needed), registers with EventBus and starts a 60-tick timer. The list
 * reloads from a swipe refresh, a RefreshEvent, the end of the timer or reloadList. Each fetch
 * replaces the contents of the shared dataList, and the first valid location fix that arrives
 * while dataList has entries fills in every distance, releases the client and rebuilds the
 * adapter.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.bean.HesuanList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.MapUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import event.RefreshEvent;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Func1;

/**
 * 核酸采样点列表
 */
public class HesuanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AMapLocationListener {
    /** 定位客户端 */
    public AMapLocationClient locationClient;
    /** 当前定位点 */
    public LatLng currentLatLng;
    /** 采样点列表 */
    public List<HesuanList.DatalistBean> dataList = new ArrayList<HesuanList.DatalistBean>();
    /** 列表 */
    public LoadMoreRecyclerView recyclerView;
    /** 列表适配器 */
    public ItemRecyclerAdapter adapter;
    /** 定位参数 */
    public AMapLocationClientOption locationOption = null;
    /** 核酸上报按钮 */
    public TextView uploadButton;
    /** 标题栏 */
    public LinearLayout titleBar;
    public int status = 0;
    public String message = "";


    /**
     * Static reference to the latest instance. It is set in onCreate, and onDestroy clears it only
     * if it still points at this activity, so an older instance being destroyed cannot clear a
     * newer one.
     */
    public static HesuanActivity instance;
    /**
     * Kept so that onDestroy can cancel the ticks; it is null after that.
     */
    private Subscription countdownSubscription;
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_layout_hesuan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("核酸采样点");
        //设置标题栏高度
        adjustTitleBarHeight();
        instance=this;
        recyclerView = findViewTyped(ResourceIds.rv_list, LoadMoreRecyclerView.class);
        uploadButton = findViewTyped(ResourceIds.bt_upload_hesuan, TextView.class);
        // The upload button is wired up only when the stored reporter flag equals "1"; otherwise
        // its visibility is not changed here.
        if ("1".equals(SpUtils.getString(AppConstants.IS_REPORTER))) {
            uploadButton.setText("数据上报");
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setOnClickListener(this);
        }

        setRefreshListener(this);
        setRefreshEnabled(true);
        // This first fetch starts before any location fix exists, so rows bound from its result
        // show the server's distance value, or compute one only once currentLatLng is set.
        loadList();

        //定位权限检测
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
            // Updates start at once only when both coarse and fine permissions are already
            // granted. Otherwise request code 1000 sends the user's answer to
            // onRequestPermissionsResult.
            startLocation();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},
                    1000);
        }

        // From here until onDestroy, any RefreshEvent reloads the list through onMoonEvent.
        EventBus.getDefault().register(this);
        startCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops later ticks, so the adapter is not touched and no reload starts after
        // the activity is gone.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        // The client may already be null: onLocationChanged releases it after the first usable
        // fix, and startLocation never runs if permission was denied.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The argument is dereferenced, so passing a null activity, such as instance after onDestroy,
     * throws NullPointerException.
     */
    public static void reloadList(HesuanActivity activity) {
        activity.loadList();
    }

    /**
     * Runs on the main thread, so the reload and its UI updates start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(RefreshEvent event) {
        loadList();
    }


    /**
     * Fetches the full point list and swaps it into dataList. The reporterid parameter is sent
     * only when a user id is stored, so a missing id sends an empty parameter map. The response
     * goes through ActivityResultFunc, and onNext casts it to HesuanList before handleResult; any
     * other type fails the cast.
     */
    private void loadList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String reporterId = SpUtils.getString(AppConstants.USER_ID);
        if (!StringUtils.isEmpty(reporterId)) {
            params.put("reporterid", reporterId);
        }
        subscribe(ApiClient.getApi(params).getPointList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Starts the swipe spinner; the next, complete and error paths below each stop it
                // again.
                showLoading(HesuanActivity.this);
            }

            public void handleResult(HesuanList result) {
                // The base subscriber's onNext handling runs before the list is replaced.
                super.onNext(result);
                hideLoadingOnNext(HesuanActivity.this);
                // Clearing and refilling the same list object keeps the reference that
                // onLocationChanged and the row binder read. If getData_list() returned null,
                // addAll would throw NullPointerException.
                getDataList(HesuanActivity.this).clear();
                getDataList(HesuanActivity.this).addAll(result.getData_list());
                // With no adapter yet, the layout manager and adapter are built. Otherwise the
                // existing adapter is attached again rather than recreated.
                if (getAdapter(HesuanActivity.this) == null) {
                    refreshAdapter(HesuanActivity.this);
                } else {
                    getRecyclerView(HesuanActivity.this).setAdapter(getAdapter(HesuanActivity.this));
                }

            }


            @Override
            public void onCompleted() {
                hideLoadingOnComplete(HesuanActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only logged and the spinner stopped; dataList keeps its
                // previous rows.
                e.printStackTrace();
                hideLoadingOnError(HesuanActivity.this);
            }

            @Override
            public void onNext(Object result) {
                handleResult((HesuanList) result);
            }
        });
    }

    /**
     * These static helpers all forward to the base class's refresh indicator. After a successful
     * fetch, both the next helper and the complete helper can run.
     */
    public static void showLoading(HesuanActivity activity) {
        activity.showRefreshing();
    }

    public static void hideLoadingOnNext(HesuanActivity activity) {
        activity.stopRefreshing();
    }

    public static void hideLoadingOnComplete(HesuanActivity activity) {
        activity.stopRefreshing();
    }

    public static void hideLoadingOnError(HesuanActivity activity) {
        activity.stopRefreshing();
    }

    /**
     * Builds a new vertical layout manager and a new adapter over dataList, then attaches them.
     * Each call replaces the previous adapter, so the adapter field names the one now attached. It
     * is called from refreshAdapter and from onLocationChanged.
     */
    private void setupRecyclerView() {
        //设置整体布局为竖直方向
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.activity_item_hesuan) {

            @Override
            public void bindItem(ItemViewHolder holder, Object holderData, int position) {
                HesuanList.DatalistBean bean = (HesuanList.DatalistBean) holderData;
                bindBean(holder, bean, position);
            }

            public void bindBean(ItemViewHolder holder, final HesuanList.DatalistBean bean, int position) {
                //设置采样点姓名
                holder.setText(ResourceIds.tv_hesuan_item_name, bean.getPointname());
                //设置采样点地址
                holder.setText(ResourceIds.tv_hesuan_item_position, bean.getAddress());
                //设置采样点营业时间
                holder.setText(ResourceIds.tv_hesuan_item_openTime, "服务时间："+bean.getRemark());
                // Only rest_status "1" counts as open. Any other value, including null, shows the
                // resting text with the resting colour.
                if("1".equals(bean.getRest_status())){
                    // A negative queue time means unknown. A value of 0 or more is shown with a
                    // colour band: up to 30 is short, over 30 up to 60 is medium, and over 60 is
                    // long. For example, 45 gets the medium colour.
                    if(bean.getPlanqueuetime()>=0){
                        //设置采样点排队时间
                        holder.setText(ResourceIds.tv_hesuan_time, bean.getPlanqueuetime() + "");
                        // Row views are reused, so every branch sets this label's visibility
                        // explicitly; a state left over from another row does not carry over.
                        holder.findView(ResourceIds.tv_hesuan_pingfenfazhong).setVisibility(View.VISIBLE);
                        if (bean.getPlanqueuetime() <= 30) {
                            holder.setTextColor(ResourceIds.tv_hesuan_time, ColorIds.queue_short, HesuanActivity.this);
                        } else if(bean.getPlanqueuetime()<=60){
                            holder.setTextColor(ResourceIds.tv_hesuan_time, ColorIds.queue_medium, HesuanActivity.this);
                        }else {
                            holder.setTextColor(ResourceIds.tv_hesuan_time, ColorIds.queue_long, HesuanActivity.this);
                        }
                    }else{
                        holder.setText(ResourceIds.tv_hesuan_time, "未知");
                        holder.setTextColor(ResourceIds.tv_hesuan_time, ColorIds.queue_long, HesuanActivity.this);
                        holder.findView(ResourceIds.tv_hesuan_pingfenfazhong).setVisibility(View.GONE);
                    }
                }else{
                    holder.setText(ResourceIds.tv_hesuan_time, "休息中");
                    holder.setTextColor(ResourceIds.tv_hesuan_time, ColorIds.resting, HesuanActivity.this);
                    holder.findView(ResourceIds.tv_hesuan_pingfenfazhong).setVisibility(View.GONE);
                }
                //设置采样点距离
                TextView distance = (TextView) holder.findView(ResourceIds.tv_hesuan_item_distance);
                // A stored distance comes first. Otherwise, if a fix exists, the straight-line
                // metres are divided by 1000 and passed to StringUtils.round with 1. The result is
                // written back into the bean so the every-second rebinds reuse it; for example,
                // 2345 m gives 2.345 before rounding.
                if (!TextUtils.isEmpty(bean.getDistance())) {
                    distance.setText("距我" + bean.getDistance() + "km  | ");
                    distance.setVisibility(View.VISIBLE);
                } else if (getCurrentLocation(HesuanActivity.this) != null) {
                    double lineDistance = AMapUtils.calculateLineDistance(new LatLng(
                            bean.getLat(), bean.getLon()), getCurrentLocation(HesuanActivity.this));
                    bean.setDistance(StringUtils.round(lineDistance / 1000, 1) + "");
                    distance.setText("距我" + bean.getDistance() + "km  | ");
                    distance.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row's layout space when no distance is
                    // known.
                    distance.setVisibility(View.INVISIBLE);
                }
                // A new listener is set on every bind so the tap uses this row's bean. The dialog
                // opens only once a fix exists, so taps before that do nothing.
                holder.findView(ResourceIds.ll_hesuan_item_exchange).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCurrentLocation(HesuanActivity.this) != null) {
                            openNavigationDialog(HesuanActivity.this, bean.getAddress(), bean.getLat() + "", bean.getLon() + "");
                        }
                    }
                });
            }
        };
        // Load-more paging is turned off; loadList sends no page parameter.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Sets the title bar height to the status bar height plus AppConstants.TITLE_BAR_HEIGHT
     * converted from dp; the local named statusBarHeight holds that converted title height. For
     * example, a 72 px status bar plus 144 px gives 216. A result of -1 from getStatusBarHeight
     * leaves the height unchanged. The cast requires the bar's layout params to be
     * LinearLayout.LayoutParams.
     */
    private void adjustTitleBarHeight() {
        //设置标题栏高度
        titleBar = findViewTyped(ResourceIds.ll_bar_title, LinearLayout.class);
        int statusBarTop = getStatusBarHeight();
        if (statusBarTop != -1) {
            int statusBarHeight = StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            int top = statusBarTop + statusBarHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.height = top;
            titleBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each call creates a new client and option and overwrites both fields. Fixes are delivered to
     * this activity's onLocationChanged.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位参数
        locationOption.setInterval(2000L);
        // Fixes repeat every 2000 ms until onLocationChanged or onDestroy stops and releases the client.
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }


    /**
     * Static accessors that let the anonymous subscriber, adapter and timer read the activity's
     * fields.
     */
    public static ItemRecyclerAdapter getAdapter(HesuanActivity activity) {
        return activity.adapter;
    }

    public static LoadMoreRecyclerView getRecyclerView(HesuanActivity activity) {
        return activity.recyclerView;
    }

    public static LatLng getCurrentLocation(HesuanActivity activity) {
        return activity.currentLatLng;
    }

    public static List getDataList(HesuanActivity activity) {
        return activity.dataList;
    }

    /**
     * Swipe-gesture reload; loadList's subscriber starts and stops the spinner itself.
     */
    @Override
    public void onRefresh() {
        loadList();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is success. Any other code is only logged, and the client keeps
            // delivering updates.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                currentLatLng = new LatLng(
                        amapLocation.getLatitude(), amapLocation.getLongitude());
                // currentLatLng was already updated above, even for a fix that isLocationValid
                // rejects next, so rows can compute distances from it.
                Log.i("定位",amapLocation.getLatitude()+","+amapLocation.getLongitude());
                if (StringUtils.isLocationValid(amapLocation)) {
                    // Tracking ends only on a valid fix while the list has entries. A fix that
                    // arrives before the first fetch returns keeps the client running until a
                    // later fix finds data.
                    if (dataList.size() > 0) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                        locationClient = null;
                        locationOption = null;
                        // Overwrites every entry's distance, including values from the server. For
                        // example, 1500 m from calculateLineDistance becomes 1.5 after dividing by
                        // 1000 and rounding to one decimal.
                        for (int i = 0; i < dataList.size(); i++) {
                            double lineDistance = AMapUtils.calculateLineDistance(new LatLng(
                                    dataList.get(i).getLat(), dataList.get(i).getLon()), currentLatLng);
                            dataList.get(i).setDistance("" + StringUtils.round(lineDistance / 1000, 1));
                        }
                        // A new adapter is built so every row rebinds with the filled-in
                        // distances.
                        setupRecyclerView();
                    }
                }
            } else {
                //显示错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the upload button registers this listener, so any click opens HesuanCommitActivity.
        navigateTo(HesuanCommitActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // grantResults follows the order of the request, so index 0 is the coarse-location
                // answer. An empty array, as when the request is interrupted, takes the denied
                // branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    startLocation();
                } else {
                    // Permission Denied
                    StringUtils.showPermissionDenied(context);
                }
                break;
            default:
                break;
        }
    }

    /***********************************计时相关*******************************/
    private void startCountdown() {
        // The interval fires its first tick at once and then one per second, and take(max) stops
        // it after 60 ticks. So the rows are redrawn 60 times and the list reloads once, about
        // 59 seconds after onCreate. Nothing here restarts the countdown.
        final int max = 60;
        //60秒倒计时：每秒刷新一次列表，结束后重新加载数据
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(max)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Maps tick 0 to 60 and tick 59 to 1.
                        return max - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Runs once, on the main thread because of observeOn, after the sixtieth
                        // tick.
                        reloadList(HesuanActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the sequence, so the final reload does not happen.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick rebinds the rows from dataList, building the adapter only if none
                        // exists yet, so distances and queue colours are redrawn every second without a network call.
                        if (getAdapter(HesuanActivity.this) == null) {
                            refreshAdapter(HesuanActivity.this);
                        } else {
                            getAdapter(HesuanActivity.this).notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Static wrapper that rebuilds the layout manager and adapter through setupRecyclerView.
     */
    public static void refreshAdapter(HesuanActivity activity) {
        activity.setupRecyclerView();
    }
    /*****************************导航相关****************************************/

    /**
     * 打开百度导航api
     */
    public final void openBaiduMap(String endName, String lat, String lon) {
        Intent intent = new Intent();
        // The destination is lat,lon exactly as passed, tagged with coord_type bd09ll, and the
        // origin is left empty. Unlike openAmapRoute and openTencentMap, this method does not pass
        // the coordinates through MapUtils.convertCoordinate.
        intent.setData(Uri.parse("baidumap://map/direction?" + "region=&origin=&destination="
                + lat
                + ","
                + lon
                + "&coord_type=bd09ll&mode=driving"
                + "&src=com.fenberix.shibeigaoxin"));
        // The intent starts only if the package is installed; otherwise a toast asks the user to
        // download the app.
        if (StringUtils.isAppInstalled(HesuanActivity.this,
                "com.baidu.BaiduMap")) {

            //启动
            startActivity(intent);
        } else {
            ToastUtils.show(HesuanActivity.this, "没有安装百度地图客户端,"
                    + "请前往应用市场下载!");
        }
    }

    /**
     * 打开高德导航api
     */
    public final void openAmapRoute(String endname, String lat, String lon) {

        Intent intent = new Intent();
        // Double.valueOf throws NumberFormatException for non-numeric text. The row click builds
        // lat and lon by joining the bean's numeric getters with an empty string.
        LatLng latLng = MapUtils.convertCoordinate(Double.valueOf(lat), Double.valueOf(lon));
        // Only the converted destination coordinates are filled in; the start and name fields stay
        // empty.
        intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=BGVIS2&dlat="
                + latLng.latitude
                + "&dlon="
                + latLng.longitude
                + "&dname=&dev=0&t=0"));
        if (StringUtils.isAppInstalled(HesuanActivity.this, "com.autonavi.minimap")) {

            //启动
            startActivity(intent);
        } else {
            ToastUtils.show(HesuanActivity.this, "未发现高德导航客户端,"
                    + "请前往应用市场下载!");
        }
    }

    /**
     * 打开腾讯导航api
     */
    public final void openTencentMap(String lat, String lon) {
        Intent intent = new Intent();
        // Converts the coordinates the same way as openAmapRoute and uses the result as the
        // driving destination.
        LatLng latLng = MapUtils.convertCoordinate(Double.valueOf(lat), Double.valueOf(lon));
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive"
                + "&tocoord="
                + latLng.latitude
                + ","
                + latLng.longitude
                + "&referer={遇见市北}"));
        if (StringUtils.isAppInstalled(HesuanActivity.this, "com.tencent.map")) {
            //启动
            startActivity(intent);
        } else {
            ToastUtils.show(HesuanActivity.this, "没有安装腾讯地图客户端,"
                    + "请前往应用市场下载!");
        }
    }

    /**
     * @param endName 名称
     * @param lat     纬度
     * @param lon     经度
     */
    public static void navigateByBaidu(HesuanActivity activity, String endName, String lat, String lon) {
        // These static wrappers only forward to the instance methods, for callers that hold the
        // activity as an argument.
        activity.openBaiduMap(endName, lat, lon);
    }

    /**
     * @param endName 名称
     * @param lat     纬度
     * @param lon     经度
     */

    public static void navigateByAmap(HesuanActivity activity, String endName, String lat, String lon) {
        activity.openAmapRoute(endName, lat, lon);
    }

    /**
     * @param lat     纬度
     * @param lon     经度
     */
    public static void navigateByTencent(HesuanActivity activity, String lat, String lon) {
        activity.openTencentMap(lat, lon);
    }




    /**
     * Static entry point used by the row click; each call builds a new dialog.
     */
    public static void openNavigationDialog(HesuanActivity activity,
                                            String endName, String lat, String lon) {
        activity.showNavigationDialog(endName, lat, lon);
    }

    /**
     * Each map option launches its route planner and then dismisses the sheet; cancel only
     * dismisses it.
     */
    public final void showNavigationDialog(final String endName, final String lat, final String lon) {
        final Dialog dialog = new Dialog(this, StyleIds.ActionSheetDialogStyle);

        //填充对话框的布局
        View inflate = View.inflate(this, LayoutIds.layout_dialog_navigation, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //初始化控件
        TextView txt_amap = (TextView) inflate.findViewById(ResourceIds.txt_amap);
        TextView txt_baidu = (TextView) inflate.findViewById(ResourceIds.txt_baidu);
        TextView txt_tencent = (TextView) inflate.findViewById(ResourceIds.txt_tencent);
        TextView txt_cancel= (TextView) inflate.findViewById(ResourceIds.txt_cancel);
        //高德地图
        txt_amap.setOnClickListener(v -> {
            navigateByAmap(this,endName,lat,lon);
            dialog.dismiss();
        });
        //百度地图
        txt_baidu.setOnClickListener(v -> {
            navigateByBaidu(this,endName,lat,lon);
            dialog.dismiss();

        });
        //腾讯地图
        txt_tencent.setOnClickListener(v -> {
            navigateByTencent(this,lat,lon);
            dialog.dismiss();
        });

        txt_cancel.setOnClickListener(v -> dialog.dismiss());

        // The window is adjusted after show(). It is aligned bottom-left and given the display's
        // pixel width, so it spans the screen.
        dialog.show();

        //获取当前Activity所在的窗体
        Display d = getWindowManager().getDefaultDisplay();
        //设置窗体大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        //设置dialog位置
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        params.width = d.getWidth();
        dialog.getWindow().setAttributes(params);

        //设置dialog是否可点击
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
