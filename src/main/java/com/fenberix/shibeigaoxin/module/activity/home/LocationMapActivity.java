/*
 * Shows a destination on an AMap 2D map and offers driving navigation in an external map app. The
 * destination's lat, lon, name and address arrive as Intent extras. onCreate converts the
 * coordinates with MapUtils.toLatLng, fills the text views and builds the map through
 * initMapIfNeeded, which applies the settings and drops the destination marker. Tapping the locate
 * button registers this activity as the map's LocationSource, and the map then calls activate to
 * start a high-accuracy location client; the first good fix is stored in myLocation and the client
 * is shut down by deactivate. The route button opens a bottom dialog that launches AMap, Baidu or
 * Tencent Maps by URI.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.color;
import res.drawable;
import res.id;
import res.layout;
import res.mipmap;
import res.style;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.MapUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;

/**
 * 地理位置详情
 */
public class LocationMapActivity extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {

    public TextView nameView;    //名称
    public ImageButton locateButton;    //定位按钮
    public Button routeButton;        //导航按钮
    public TextView addressView;   //地址
    public ImageButton backButton;
    public MapView mapView;
    public AMap aMap;

    /**
     * Null until a successful fix arrives in onLocationChanged; the locate button moves the camera
     * here only once it is set.
     */
    public LatLng myLocation;    //自己位置
    /**
     * Destination after MapUtils.toLatLng, used for the marker and the camera; the navigation
     * methods derive their coordinates from lat and lon instead.
     */
    public LatLng location;    //目的地位置
    public MarkerOptions markerOptions;
    /**
     * locationMarker is the animated marker moved to each fix; destinationMarker marks the target.
     */
    public Marker locationMarker, destinationMarker;
    public ArrayList icons;
    /**
     * Listener given by the map in activate; while it is null, onLocationChanged ignores updates.
     */
    public OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;

    /**
     * Raw coordinates from the Intent, 0.0 when the extra is missing; kept as the source for the
     * navigation URIs.
     */
    public double lat, lon;
    public String name, address;

    @Override
    public int getLayoutId() {
        return layout.location_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(color.main_color);

        lat = getIntent().getDoubleExtra("lat", 0.00);
        lon = getIntent().getDoubleExtra("lon", 0.00);
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        // The MapView receives onCreate with the saved state before initMapIfNeeded asks it for
        // its map.
        mapView = (MapView) findViewById(id.map_view);
        //创建地图
        mapView.onCreate(savedInstanceState);
        Log.i("latlng", lat + "," + lon);
        location = MapUtils.toLatLng(lat, lon);
        initViews();
        initMapIfNeeded();
    }

    //初始化视图
    private void initViews() {
        nameView = findViewTyped(id.name_text, TextView.class);
        addressView = findViewTyped(id.address_text, TextView.class);
        locateButton = findViewTyped(id.locate_button, ImageButton.class);
        routeButton = findViewTyped(id.route_button, Button.class);
        backButton = findViewTyped(id.back_button, ImageButton.class);
        backButton.setOnClickListener(this);
        // A value of -1 means no height was found, and the back button keeps its layout margin.
        // Otherwise 10dp is added, e.g. a 72px status bar with dp2px returning 30 gives a 102px
        // top margin, so the button sits below the status bar.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            statusBarHeight += StringUtils.dp2px(context, 10);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            backButton.setLayoutParams(layoutParams);
        }

        nameView.setText(name);
        addressView.setText(address);

        //导航点击事件
        routeButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
    }

    //初始化地图对象
    private void initMapIfNeeded() {
        // The null check stops the settings and the destination marker from being applied twice if
        // this runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            initMapSettings();
            addDestinationMarker();
        }
    }

    public final void addDestinationMarker() {
        // Hue 210 colours the default pin. draggable(true) lets the user move it, but location
        // keeps the original point.
        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.defaultMarker(210))
                .position(location)
                .title(name)
                .draggable(true);
        destinationMarker = aMap.addMarker(markerOptions);
        //移动镜头到当前的视角
        CameraPosition target = new CameraPosition(
                location,
                18,    //设置缩放级别
                30,    //设置视角与水平方向的夹角
                30);    //设置地图顺时针旋转角度
        moveCamera(CameraUpdateFactory.newCameraPosition(target));
    }

    public final void moveCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clears the listener, stops and destroys the client, then nulls it so the next activate
        // builds a fresh one. It is called from onLocationChanged after a fix and from onPause.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 填充弹出窗口的内容
     */
    public void fillInfoWindow(Marker marker, View view) {
        // Shared by both info window callbacks; the inflated layout must contain info_title. A
        // marker without a title gets empty text.
        view.setBackgroundResource(drawable.white);
        String title = marker.getTitle();
        TextView textView = (TextView) view.findViewById(id.info_title);
        if (title != null) {
            textView.setText(title);
        } else {
            textView.setText("");
        }
    }

    //设置地图属性，动画，图标等
    public final void initMapSettings() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // The same image is added six times as the frame list for locationMarker, animated with
        // period 50. No position is set here; onLocationChanged supplies it.
        icons = new ArrayList<>();
        icons.add(BitmapDescriptorFactory.fromResource(mipmap.location_point));
        icons.add(BitmapDescriptorFactory.fromResource(mipmap.location_point));
        icons.add(BitmapDescriptorFactory.fromResource(mipmap.location_point));
        icons.add(BitmapDescriptorFactory.fromResource(mipmap.location_point));
        icons.add(BitmapDescriptorFactory.fromResource(mipmap.location_point));
        icons.add(BitmapDescriptorFactory.fromResource(mipmap.location_point));
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icons(icons)
                .period(50));
        //关闭定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // This activity provides both marker click handling and the info window views.
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);

        // Styles the my-location dot shown after setMyLocationEnabled(true): a custom icon, a
        // light blue ring with a 0.1 stroke, and a fill at alpha 20 of 255, about 8% opaque.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(mipmap.my_location));
        locationStyle.strokeColor(Color.parseColor("#92BFFB"));
        locationStyle.radiusFillColor(Color.argb(20, 0, 70, 255));
        locationStyle.strokeWidth(0.1f);
        aMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Once deactivate has cleared locationListener, late callbacks are ignored.
        if (locationListener != null && amapLocation != null) {
            // Error code 0 means success. The marker moves, the map's current camera bearing is
            // applied to the my-location icon, the fix is stored, and deactivate then stops the
            // client, so each activation yields one fix.
            if (amapLocation.getErrorCode() == 0) {
                locationMarker.setPosition(new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude()));
                float bearing = aMap.getCameraPosition().bearing;
                aMap.setMyLocationRotateAngle(bearing);
                myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                deactivate();
            } else {
                // On failure the client is left running and the code and message are only logged.
                String errText = "定位失败," + amapLocation.getErrorCode()
                        + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            marker.showInfoWindow();
        }
        // Returning true consumes the click, so the map's default marker handling does not also
        // run; the info window is shown here instead.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id.back_button) {
            finish();
        } else if (v.getId() == id.locate_button) {
            // On the first tap this only starts location. The fix arrives later, so myLocation is
            // still null and the camera stays put. A tap after a fix centres on the user with the
            // same zoom, tilt and bearing as the destination view.
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            if (myLocation != null) {
                CameraPosition target = new CameraPosition(
                        myLocation,
                        18,    //设置缩放级别
                        30,    //设置视角与水平方向的夹角
                        30);    //设置地图顺时针旋转角度
                moveCamera(CameraUpdateFactory.newCameraPosition(target));
            }
        } else if (v.getId() == id.route_button) {
            // Coordinates go on as strings, e.g. lat 31.25 becomes "31.25", and each navigate
            // method parses them back with Double.valueOf.
            showNavigationDialog(lat + "", lon + "");
        }
    }

    public final void showNavigationDialog(final String latitude, final String longitude) {
        final Dialog dialog = new Dialog(this, style.DialogTheme);
        View dialogView = View.inflate(this, layout.dialog_select_map, null);
        dialog.setContentView(dialogView);
        TextView amap = (TextView) dialogView.findViewById(id.amap_text);
        TextView baidu = (TextView) dialogView.findViewById(id.baidu_text);
        TextView tencent = (TextView) dialogView.findViewById(id.tencent_text);
        TextView cancel = (TextView) dialogView.findViewById(id.cancel_text);


        amap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateByAmap(latitude, longitude);
                dialog.dismiss();
            }
        });

        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateByBaidu(latitude, longitude);
                dialog.dismiss();
            }
        });

        tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateByTencent(latitude, longitude);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window attributes are changed after show(): full display width and bottom-left
        // gravity make the dialog a sheet across the bottom of the screen.
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void navigateByTencent(final String latitude, final String longitude) {
        Intent intent = new Intent();
        // Tencent and AMap get the destination converted by MapUtils.toLatLng, while Baidu gets
        // the raw lat and lon strings with coord_type=bd09ll.
        LatLng destination = MapUtils.toLatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        intent.setData(Uri.parse("qqmap://map/"
                + "routeplan?"
                + "type=drive"
                + "&tocoord=" + destination.latitude + "," + destination.longitude
                + "&referer={遇见市北}"));
        // The intent starts only if the map app's package is installed; otherwise a toast asks the
        // user to install it.
        if (StringUtils.isAppInstalled(this, "com.tencent.map")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装腾讯地图客户端,请前往应用市场下载!");
        }
    }

    public final void navigateByAmap(final String latitude, final String longitude) {
        Intent intent = new Intent();
        LatLng destination = MapUtils.toLatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        // slat, slon and sname are left empty, so the URI fixes only the destination.
        intent.setData(Uri.parse("amapuri://route/"
                + "plan/?"
                + "sid=BGVIS1"
                + "&slat="
                + "&slon="
                + "&sname="
                + "&did=BGVIS2"
                + "&dlat=" + destination.latitude
                + "&dlon=" + destination.longitude
                + "&dname="
                + "&dev=0"
                + "&t=0"));
        if (StringUtils.isAppInstalled(this, "com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "未发现高德导航客户端,请前往应用市场下载!");
        }
    }

    public final void navigateByBaidu(final String latitude, final String longitude) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/"
                + "direction?"
                + "region="
                + "&origin="
                + "&destination=" + latitude + "," + longitude
                + "&coord_type=bd09ll"
                + "&mode=driving"
                + "&src=com.fenberix.shibeigaoxin"));
        if (StringUtils.isAppInstalled(this, "com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装百度地图客户端,请前往应用市场下载!");
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(layout.custom_info_contents, null);
        fillInfoWindow(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Each call inflates a new view and fills it with the marker's title.
        View infoWindow = getLayoutInflater().inflate(layout.custom_info_window, null);
        fillInfoWindow(marker, infoWindow);
        return infoWindow;
    }


    //地图生命周期要与Activity同步。
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    //地图生命周期要与Activity同步。
    //在Activity执行onSaveInstanceState(Bundle)时执行MapView.onSaveInstanceState (outState)
    // ，实现地图生命周期管理
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    //地图生命周期要与Activity同步。
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops while the activity is not in the foreground and stays off until the map
        // activates the source again.
        deactivate();
    }

    //地图生命周期要与Activity同步。
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client is normally already null after deactivate in onPause; this covers a client
        // that is still present.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //监听返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
