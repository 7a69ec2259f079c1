/*
 * Shows the sampling points returned by the server and lets the user report a planned wait time
 * for a point that is open, then reloads the list. loadPoints fills the shared points list in
 * place. The adapter reads that list, and the location callback writes a distance onto each entry.
 * A location client asks for a fix every 2000 ms. After a valid fix arrives while points are
 * loaded, it is shut down, every point gets its distance and the adapter is rebuilt. A one-second
 * Rx interval rebinds the rows for 60 ticks and then reloads the list once; onDestroy unsubscribes
 * it and releases the location client.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.net.ApiClient;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.bean.HesuanList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import event.ReportSuccessEvent;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import rx.functions.Func1;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HesuanCommitActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener,
        AMapLocationListener {
    /**
     * Static, so every instance shares it; onCreate refills it. The picker index chosen in
     * showTimePicker is used directly as an index into this list.
     */
    public static List timeOptions = new ArrayList();
    public LoadMoreRecyclerView recyclerView;
    /**
     * Raw list of HesuanList.DatalistBean. It is the same object passed to the adapter, so
     * loadPoints changes its contents rather than replacing it.
     */
    public List points = new ArrayList();
    public ItemRecyclerAdapter adapter;
    public LinearLayout headerLayout;

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this activity, so
     * destroying an older instance does not null out a newer one.
     */
    public static HesuanCommitActivity instance;

    private Subscription countdownSubscription;


    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient locationClient = null;

    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption locationOption = null;

    /**
     * Null until the first successful fix. While it is null, rows without a cached distance hide
     * the distance text.
     */
    public LatLng currentLatLng;

    public int status =0;
    public String lastTime ="";

    @Override
    public int getLayoutId() {
        return ResourceIds2.resId2131492958;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is static, so without this clear a second onCreate would append a second copy
        // and the picker would show 74 entries.
        timeOptions.clear();
        // 0 to 180 inclusive in steps of 5 gives 37 entries: index 0 is "0分钟" and index 3 is
        // "15分钟".
        for(int i=0;i<=180;i+=5){
            timeOptions.add(i+"分钟");
        }

        initToolbarTitle("核酸上报");

        initHeaderLayout();
        instance = this;
        recyclerView =findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        setRefreshListener(this);
        setRefreshEnabled(true);

        // The list request goes out before location is started. The location callback only stops
        // the client once points is non-empty, so fixes that arrive before the list loads leave
        // the client running.
        loadPoints();

        // Location starts only if both coarse and fine permissions are already granted. Otherwise
        // both are requested with code 1000, which onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            startLocation();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    1000);
        }

        // The countdown starts whether or not location permission was granted.
        startCountdown();

    }

    /**
     * Each tick rebinds the rows so distances computed meanwhile appear. When the sequence
     * completes, the list is fetched from the server once more.
     */
    private void startCountdown(){
        // interval(0, 1s) emits its first value at once. take(60) allows 60 emissions, the last at
        // about 59 seconds, and then completes.
        countdownSubscription = Observable.interval(0,1, TimeUnit.SECONDS)
        // 设置倒计时总时长
        .take(60)
                // 设置每一秒时间转换为需要的时间内容
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Tick 0 maps to 60 and tick 59 maps to 1. onNext ignores the value.
                        return 60-aLong;
                    }
                })
                // 设置观察者回到主线程更新ui
                .observeOn(AndroidSchedulers.mainThread())
                // 设置订阅者，并开始订阅
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }
                    // Before the list has loaded, the adapter does not exist yet, so it is built
                    // over the current (possibly empty) points. Afterwards a plain notify rebinds
                    // the rows, which picks up distances that bindItem computes once currentLatLng
                    // is set.
                    @Override
                    public void onNext(Long aLong) {
                        // 每秒刷新列表
                        if (adapter == null)
                            setupAdapter();
                        else
                            adapter.notifyDataSetChanged();

                    }
                    @Override
                    public void onCompleted() {
                        // The list is reloaded once when the 60 ticks finish. Nothing here
                        // restarts the interval, so periodic rebinding stops after this.
                        loadPoints();
                    }
                });
    }

    private void loadPoints(){
        LinkedHashMap map = new LinkedHashMap();
        String reportId = SpUtils.getString(AppConstants.USER_ID);
        // reporterid is added only when a user id is stored; otherwise the request goes out
        // without it.
        if(!StringUtils.isEmpty(reportId))
            map.put("reporterid",reportId);
        subscribe(ApiClient.getApi(map).getListWithReporter(map).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<HesuanList>(this,this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HesuanList data) {
                this.handleList(data);
            }

            protected void handleList(HesuanList data){
                // The base subscriber's onNext runs before the list is replaced.
                super.onNext(data);
                stopRefreshing();
                // clear followed by addAll keeps the list object the adapter holds. An empty
                // response empties the list.
                points.clear();
                points.addAll(data.getPoints());
                // Setting the existing adapter again makes the RecyclerView rebind all rows
                // without a separate notify call.
                if(adapter==null)
                    setupAdapter();
                else
                    recyclerView.setAdapter(adapter);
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
        });
    }

    /**
     * Each call builds a new adapter over points and replaces the old one. It is called from the
     * first countdown tick, the first successful load and the location callback.
     */
    private void setupAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<HesuanList.DatalistBean>(this,points,
                ResourceIds2.resId2131493291) {

            @Override
            public void bindItem(ItemViewHolder holder, HesuanList.DatalistBean bean, int position) {
                holder.setText(ResourceIds.nameText,bean.getPointname());
                holder.setText(ResourceIds.pointAddressText,bean.getAddress());
                holder.setText(ResourceIds.serviceTimeText,"服务时间："+bean.getRemark());

                // Only rest_status "1" counts as open; any other value, including null, shows
                // "休息中" and the click handler blocks reporting.
                if("1".equals(bean.getRest_status())){
                    // A non-negative queue time is shown with its unit. A negative value shows
                    // "未知" and hides the unit.
                    if(bean.getPlanqueuetime()>=0){
                        holder.setText(ResourceIds.countText,bean.getPlanqueuetime()+"");
                        holder.findView(ResourceIds.queueUnitView).setVisibility(View.VISIBLE);

                        // Color bands: up to 30 is short, 31 to 60 is medium, above 60 is long.
                        // For example, 45 gets the medium color.
                        if(bean.getPlanqueuetime()<=30)
                            holder.setTextColor(ResourceIds.countText, ColorIds.colorShortQueue,HesuanCommitActivity.this);
                        else if(bean.getPlanqueuetime()<=60)
                            holder.setTextColor(ResourceIds.countText,ColorIds.colorMediumQueue,HesuanCommitActivity.this);
                        else
                            holder.setTextColor(ResourceIds.countText,ColorIds.colorLongQueue,HesuanCommitActivity.this);
                    }else{
                        holder.setText(ResourceIds.countText,"未知");
                        holder.setTextColor(ResourceIds.countText,ColorIds.colorLongQueue,HesuanCommitActivity.this);
                        holder.findView(ResourceIds.queueUnitView).setVisibility(View.GONE);
                    }
                }else{
                    holder.setText(ResourceIds.countText,"休息中");
                    holder.setTextColor(ResourceIds.countText,ColorIds.colorResting,HesuanCommitActivity.this);
                    holder.findView(ResourceIds.queueUnitView).setVisibility(View.GONE);
                }


                TextView distance = (TextView) holder.findView(ResourceIds.distanceText);
                // The distance is cached on the bean as a string. Once set, whether here or in
                // onLocationChanged, it is reused and not recomputed on later binds.
                if (!TextUtils.isEmpty(bean.getDistance())){
                    distance.setText("距我"+bean.getDistance()+"km"+"  | ");
                    distance.setVisibility(View.VISIBLE);
                }
                else {
                    if(currentLatLng!=null) {
                        // calculateLineDistance returns meters, which are divided by 1000 and
                        // rounded to one decimal through StringUtils.round. For example, 2345 m
                        // becomes 2.345 before rounding.
                        bean.setDistance(""+StringUtils.round((double) (AMapUtils.calculateLineDistance(new LatLng(bean.getLat(), bean.getLon()), currentLatLng)) / 1000, 1));
                        distance.setText("距我"+bean.getDistance()+"km"+"  | ");
                        distance.setVisibility(View.VISIBLE);
                    }else{
                        // INVISIBLE keeps the view's space in the row, unlike GONE.
                        distance.setVisibility(View.INVISIBLE);
                    }
                }

                holder.findView(ResourceIds.itemLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click re-checks rest_status, so only open points open the time
                        // picker.
                        if("1".equals(bean.getRest_status())){
                            showTimePicker(bean.getPoint_id()+"");
                        }else{
                            Toast.makeText(HesuanCommitActivity.this,
                                    "当前核酸采样点休息中！",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        };
        // Load-more is off because the whole list comes from a single request.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled (false);
    }


    /**
     * 弹出时间选择器，选中后上报
     */
    public final void showTimePicker(final String pointId) {
        // options1 is the chosen index into timeOptions. The chosen string, with its unit, is
        // passed on to submitPlanTime.
        OptionsPickerView timePickerView = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int opt2, int opt3, View v) {
                        submitPlanTime(pointId,(String) timeOptions.get(options1));
                    }
                }).setTitleText("选择时间").setTitleSize(17).setSubCalSize(17).setContentTextSize(17)
                .build();
        // Single-level picker: the second and third levels are null.
        timePickerView.setPicker(timeOptions, null, null);
        // The picker starts on the first entry, "0分钟".
        timePickerView.setSelectOptions(0);
        timePickerView.show();
    }

    public final void submitPlanTime(String pointId,String t){
        LinkedHashMap map = new LinkedHashMap();
        // The unit suffix is removed, so "15分钟" is sent as "15".
        map.put("plantime",t.replace("分钟",""));
        map.put("point_id",pointId);
        String reportId = SpUtils.getString(AppConstants.USER_ID);
        String reportName = SpUtils.getString(AppConstants.KEY_NAME);
        // reporterid and reportername are each sent only when a value is stored.
        if(!StringUtils.isEmpty(reportId))
            map.put("reporterid",reportId);
        if(!StringUtils.isEmpty(reportName))
            map.put("reportername",reportName);
        subscribe(ApiClient.getApi(map).reportData(map).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<String>(this,this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String result) {
                this.handleResult(result);
            }

            protected void handleResult(String data){
                super.onNext(data);
                // On success, a ReportSuccessEvent is posted for EventBus subscribers and the list
                // is reloaded so the new queue times show.
                EventBus.getDefault().post(new ReportSuccessEvent());
                loadPoints();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Unlike loadPoints, errors here are also passed to the base subscriber's onError.
                super.onError(e);
                stopRefreshing();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A non-zero error code is only logged, and currentLatLng keeps its previous value.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // currentLatLng is updated on every successful fix, even one that
                // StringUtils.isLocationValid rejects, so bindItem may compute distances from it.
                currentLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                Log.i ("定位",location.getLatitude()+","+location.getLongitude());
                if (StringUtils.isLocationValid(location)) {
                    // The client is shut down only once both a valid fix and a loaded list are
                    // present; until then updates keep arriving every 2000 ms.
                    if(points.size()>0) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                        // Nulling these fields keeps onDestroy from stopping and destroying the
                        // same client a second time.
                        locationClient = null;
                        locationOption = null;
                        // Distances for all points are overwritten from this fix, replacing any
                        // values bindItem cached earlier.
                        for (int i = 0; i < points.size(); i++) {

                            double meters = AMapUtils.calculateLineDistance(new LatLng(((HesuanList.DatalistBean) points.get(i)).getLat(),
                                    ((HesuanList.DatalistBean) points.get(i)).getLon()), currentLatLng);
                            ((HesuanList.DatalistBean) points.get(i)).setDistance("" + StringUtils.round(meters / 1000, 1));
                        }
                        // The adapter is rebuilt so the rows pick up the new distances.
                        setupAdapter();
                    }
                }
            } else {
                Log.e ("AmapError","location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    /**
     * 開始定位
     */
    private void startLocation() {
        // Updates repeat every 2000 ms in high-accuracy mode until stopLocation is called, either
        // in onLocationChanged or in onDestroy.
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This matches the request code used in onCreate. Only the first result, coarse
            // location, decides whether location starts.
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    // Permission Denied
                    StringUtils.showPermissionDenied(context);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The header is made as tall as the status bar plus the title bar height converted from dp to
     * pixels. It is left unchanged when getStatusBarHeight returns -1. The cast requires the
     * header's parent to give it LinearLayout params.
     */
    private void initHeaderLayout(){
        headerLayout =findViewTyped(ResourceIds.headerLayout, LinearLayout.class);
        int height = getStatusBarHeight();
        if (height!=-1) {
            height+= StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
            ((LinearLayout.LayoutParams) params).height = height;
            headerLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only reloads the list; it does not restart the countdown or location.
        loadPoints();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops further ticks from touching the adapter and views of a destroyed
        // activity.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        // The client is non-null only if location was started and not already shut down by
        // onLocationChanged.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
