/*
 * Shows a list of restaurants, with each one's distance from the user's current position. onCreate
 * finds the views, enables pull-to-refresh, builds the one-page banner and the list, then calls
 * loadRestaurants and starts AMap location updates every two seconds. The restaurants list is
 * shared by the network callback, the adapter and the location callback. The first valid fix that
 * arrives after restaurants have loaded writes a distance into every bean, shuts the location
 * client down and rebuilds the banner and adapter. Rows without a stored distance compute one when
 * bound, but only if a fix has arrived. Pull-to-refresh restarts location and reloads the list.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.bean.Restaurant;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import listener.OnItemClickListener;

import listener.NetworkStateListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DeliciousFoodActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NetworkStateListener, AMapLocationListener {

    public AbSlidingPlayView bannerView;
    /**
     * Holds the banner page views. setupBannerViews clears and replaces it so the banner never
     * accumulates pages.
     */
    public ArrayList bannerViews;
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    /**
     * Holds Restaurant.TModuleTableBean items. loadRestaurants refills it, the adapter is built
     * over it, and onLocationChanged writes distances into its elements.
     */
    public List restaurants = new ArrayList();
    public LinearLayout emptyView;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    /**
     * Null until the first successful fix. Row binding hides the distance while it is null.
     */
    public LatLng currentLatLng;

    /**
     * Requests the list with no parameters and replaces the contents of restaurants with the
     * response. It then builds the adapter the first time, or reattaches the existing one so rows
     * rebind. An empty result hides the list and shows emptyView. Load-more is switched off
     * because the whole list comes in one response.
     */
    private void loadRestaurants() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).getRestaurantFoodList(params).map(new ActivityResultFunc<>()), new ProgressSubscriber<Restaurant>(this, this) {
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
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // On failure the current list and views stay as they were. Only the refresh
                // indicator is cleared.
                stopRefreshing();
            }

            @Override
            public void onNext(Restaurant restaurant) {
                super.onNext(restaurant);
                stopRefreshing();
                restaurants.clear();
                for (Restaurant.TModuleTableBean item : restaurant.getT_module_table()) {
                    restaurants.add(item);
                }
                if (adapter == null) {
                    setupRecyclerView();
                }
                else {
                    recyclerView.setAdapter(adapter);
                }
                if (restaurants.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                recyclerView.setAutoLoadMoreEnable(false);
            }
        });
    }

    private void initBanner() {
        bannerView = findViewTyped(R.id.banner_view, AbSlidingPlayView.class);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // Gives the banner a 400:750 height-to-width ratio at the screen width. With a density of
        // 3 and SCREEN_WIDTH 1080, this is 1200 * 1080 / 2250 = 576 px. Multiplying before
        // dividing keeps the integer division from losing precision.
        params.height = StringUtils.dp2px(this, 400f) * AppConstants.SCREEN_WIDTH / StringUtils.dp2px(this, 750f);
        bannerView.setLayoutParams(params);
        setupBannerViews();

        // Forces the list visible and emptyView hidden. Callers either have restaurants loaded
        // already or let the loadRestaurants result correct the visibility afterwards.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.VISIBLE);
        setupRecyclerView();
    }

    /**
     * Creates a new adapter on every call, so rows are bound again with the current distances.
     */
    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, restaurants, R.layout.item_restaurant) {
            @Override
            public void bindItem(ItemViewHolder holder, Object o, int position) {
                bindRestaurant(holder, (Restaurant.TModuleTableBean) o, position);
            }

            public void bindRestaurant(ItemViewHolder holder, final Restaurant.TModuleTableBean bean, final int position) {
                holder.setText(R.id.name_text, bean.getModule_name());
                holder.loadImage(R.id.photo_view, R.color.placeholder, bean.getPhoto_path());
                holder.setText(R.id.describe_text, bean.getDescribe());
                TextView distanceText = (TextView) holder.findView(R.id.distance_text);
                // A stored distance string wins. Otherwise the straight-line distance in metres is
                // divided by 1000 and rounded to one decimal. For example, 2345 m becomes 2.345
                // before rounding. The result is cached on the bean so the next bind skips the
                // computation.
                if (!TextUtils.isEmpty(bean.getDistance())) {
                    distanceText.setText("距我" + bean.getDistance() + "km");
                    distanceText.setVisibility(View.VISIBLE);
                }
                else {
                    if (currentLatLng != null) {
                        LatLng destination = new LatLng(bean.getLatitude(), bean.getLongitude());
                        double distance = AMapUtils.calculateLineDistance(destination, currentLatLng);
                        bean.setDistance(StringUtils.round(distance / 1000, 1) + "");
                        distanceText.setText("距我" + bean.getDistance() + "km");
                        distanceText.setVisibility(View.VISIBLE);
                    }
                    else {
                        distanceText.setVisibility(View.GONE);
                    }
                }
                RelativeLayout container = (RelativeLayout) holder.findView(R.id.item_container);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The restaurant is identified to FoodInfoActivity by its module id under
                        // the key "id".
                        bundle.putString("id", bean.getModule_id());
                        navigateWithBundle(FoodInfoActivity.class, bundle);
                    }
                });
            }
        };

        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The count check keeps repeated setupRecyclerView calls from stacking one divider on top
        // of another.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));
        }
    }

    public final void setupBannerViews() {
        // Removes the previous pages before rebuilding, because initBanner runs again after a
        // location fix.
        if (bannerViews != null) {
            bannerViews.clear();
            bannerViews = null;
            bannerView.removeAllViews();
        }
        bannerViews = new ArrayList();

        // The banner holds a single static placeholder image, and tapping it does nothing.
        View headerView = LayoutInflater.from(this).inflate(R.layout.abs_sliding_play_view_item_image, null, false);
        ImageView headerImage = headerView.findViewById(R.id.header_image);
        headerImage.setImageResource(R.drawable.header_placeholder);
        bannerViews.add(headerView);

        bannerView.setIndicatorImages(BitmapFactory.decodeResource(getResources(), R.drawable.dot_selected), BitmapFactory.decodeResource(getResources(), R.drawable.dot_normal));
        bannerView.addViews(bannerViews);
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    public final void startLocation() {
        // Tears down any running client first, so a pull-to-refresh does not leave two clients
        // reporting to this listener.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delicious_food;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("餐饮美食");
        setTitleBarDrawable(R.drawable.food_title_bar);

        emptyView = findViewTyped(R.id.empty_view, LinearLayout.class);
        recyclerView = findViewTyped(R.id.recycler_view, LoadMoreRecyclerView.class);

        setRefreshListener(this);
        setRefreshEnabled(true);
        registerNetworkListener(this);

        initBanner();
        loadRestaurants();
        startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means success. currentLatLng is updated on every successful fix,
            // even while the list is still empty, so rows bound later can compute their own
            // distance.
            if (aMapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                //判断定位是否可用
                if (StringUtils.isLocationValid(aMapLocation) && restaurants.size() > 0) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    // Nulling the client lets onDestroy and startLocation skip the teardown it has
                    // already had.
                    locationClient = null;
                    locationOption = null;
                    for (int i = 0; i < restaurants.size(); i++) {
                        LatLng destination = new LatLng(((Restaurant.TModuleTableBean) restaurants.get(i)).getLatitude(), ((Restaurant.TModuleTableBean) restaurants.get(i)).getLongitude());
                        double distance = AMapUtils.calculateLineDistance(destination, currentLatLng);
                        ((Restaurant.TModuleTableBean) restaurants.get(i)).setDistance(StringUtils.round(distance / 1000, 1) + "");
                    }
                    // Rebuilds the banner and a new adapter, so every row shows the freshly
                    // computed distances.
                    initBanner();
                }
            }
            else {
                //定位失败时，记录错误码和错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The location client is released before the base class finishes destroying the activity.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged(boolean refreshing) {

    }

    @Override
    public void onRefresh() {
        // Restarts location so the next valid fix recomputes distances for the reloaded
        // restaurants. New rows that have no stored distance fall back to computing one from the
        // last known position when bound.
        startLocation();
        loadRestaurants();
    }
}
