/*
 * Shows a park's buildings as an expandable list loaded from the server, narrowed by an area name
 * and a road name picked from two dropdown popups, and opens an external map app toward a chosen
 * house number. The filter state is shared between the popups and loadBuildingList:
 * selectedBuilding and selectedRoad are sent as request fields, and selectedBuildingIndex and
 * selectedRoadIndex mark the highlighted choice. onCreate binds the views and makes the first
 * load, and onClick fetches the choice lists on first use and then opens a popup whose picks
 * reload the list. Expanding a row goes through BuildingExpandClickListener, which either redraws
 * or calls loadHouseNumbers to fetch and attach that building's numbers. Tapping a number in
 * HouseNumberAdapter opens showNavigationDialog, which hands the coordinates to one of three
 * navigateBy methods.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.BackgroundIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StyleIds;
import res.ViewIds;

import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.bean.BuildChooseList;
import com.fenberix.shibeigaoxin.bean.BuildingNaviList;
import com.fenberix.shibeigaoxin.bean.HourceNumber;
import com.fenberix.shibeigaoxin.bean.RoadList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.MapUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import widget.ProjectPopupWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 楼宇导航列表页面
 * <p>
 * 展示楼宇列表，支持区域和路名筛选，点击门牌号可调起地图导航。
 */
public class BuildingNavigationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /** 楼宇列表 RecyclerView */
    public RecyclerView buildingRecyclerView;
    /** 空数据时显示的布局 */
    public LinearLayout emptyLayout;
    /** 区域筛选按钮布局 */
    public LinearLayout buildingFilterLayout;
    /** 路名筛选按钮布局 */
    public LinearLayout roadFilterLayout;
    /** 筛选行的定位锚点，PopupWindow 以此为参照 */
    public LinearLayout filterAnchor;
    /** 区域筛选展开时显示的布局 */
    public LinearLayout buildingArrowLayout;
    /** 路名筛选展开时显示的布局 */
    public LinearLayout roadArrowLayout;
    /** 区域筛选箭头图标 */
    public ImageView buildingArrowImage;
    /** 路名筛选箭头图标 */
    public ImageView roadArrowImage;
    /** 区域筛选文字 */
    public TextView buildingText;
    /** 路名筛选文字 */
    public TextView roadText;
    /** 清除区域筛选按钮 */
    public View clearBuildingButton;
    /** 清除路名筛选按钮 */
    public View clearRoadButton;
    /** 楼宇列表适配器 */
    public ItemRecyclerAdapter navigateAdapter;
    /** 区域选择下拉 PopupWindow */
    public ProjectPopupWindow buildPopup;
    /** 当前选中的区域索引，-1=未选 */
    public int selectedBuildingIndex = -1;
    /** 当前选中的路名索引，-1=未选 */
    public int selectedRoadIndex = -1;
    /** 当前选中的区域名称 */
    public String selectedBuilding = "";
    /** 当前选中的路名名称 */
    public String selectedRoad = "";
    /** 楼宇列表数据源 */
    public List navigateBuildings = new ArrayList();
    /** 楼栋列表（区域选择项） */
    public List buildChoices = new ArrayList();
    /** 路名列表（路名选择项） */
    public List roadChoices = new ArrayList();
    /** 路名选择下拉 PopupWindow */
    public ProjectPopupWindow roadPopup = null;

    /**
     * 加载楼宇列表
     * <p>
     * 请求参数：massif_name = 区域名称筛选，可为空
     *            park_id = 园区ID
     *            road_name = 路名筛选，可为空
     * 调用完成后将结果填充至 navigateBuildings 并刷新 RecyclerView，
     * 根据列表是否为空切换数据展示/空状态视图。
     */
    private void loadBuildingList() {
        // LinkedHashMap keeps the fields in the order they are put. With no filter chosen,
        // selectedBuilding and selectedRoad hold "" and are still sent as massif_name and
        // road_name.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("massif_name", this.selectedBuilding);
        linkedHashMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        linkedHashMap.put("road_name", this.selectedRoad);
        // One subscriber per request: onStart turns the refresh indicator on, and onNext,
        // onCompleted and onError each turn it off, so the spinner stops whether the call succeeds
        // or fails.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                BuildingNavigationActivity.this.showRefreshing();
            }

            // Reached through the onNext(Object) override below, which casts the result.
            // super.onNext calls ProgressSubscriber's own method, not that override, so the two do
            // not loop.
            public void onNext(BuildingNaviList buildingNaviList) {
                super.onNext(buildingNaviList);
                BuildingNavigationActivity.this.stopRefreshing();
                // Clearing before refilling makes a reload replace the rows rather than append to
                // them. For example, a first load of 5 buildings followed by a filtered load of 3
                // leaves exactly 3 rows.
                BuildingNavigationActivity.this.navigateBuildings.clear();
                for (BuildingNaviList.BuildNavigateListBean item : buildingNaviList.getBuildNavigateList()) {
                    BuildingNavigationActivity.this.navigateBuildings.add(item);
                }
                // The first successful response builds the adapter through setupRecyclerView.
                // Later responses set the same adapter on the RecyclerView again, which makes it
                // rebind every row from the refilled list.
                if (BuildingNavigationActivity.this.navigateAdapter == null) {
                    BuildingNavigationActivity.this.setupRecyclerView();
                } else {
                    BuildingNavigationActivity.this.buildingRecyclerView.setAdapter(BuildingNavigationActivity.this.navigateAdapter);
                }
                // Either the list or the empty-data layout is visible, never both. A response with
                // zero buildings hides the RecyclerView and shows emptyLayout.
                if (BuildingNavigationActivity.this.navigateBuildings.size() > 0) {
                    BuildingNavigationActivity.this.buildingRecyclerView.setVisibility(View.VISIBLE);
                    BuildingNavigationActivity.this.emptyLayout.setVisibility(View.GONE);
                    return;
                }
                BuildingNavigationActivity.this.buildingRecyclerView.setVisibility(View.GONE);
                BuildingNavigationActivity.this.emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompleted() {
                // Also called after onNext has already stopped it; stopping again keeps the
                // spinner off on every terminal path.
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the current rows and empty/list visibility are left as they were,
                // because only onNext changes them.
                e.printStackTrace();
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object obj) {
                onNext((BuildingNaviList) obj);
            }
        };
        // The same map object is passed to both getApi and the endpoint call. The response is
        // mapped through ActivityResultFunc before reaching the subscriber, and subscribe comes
        // from BaseActivity.
        subscribe(apiClient.getApi(linkedHashMap).noToken(linkedHashMap).map(new ActivityResultFunc()), progressSubscriber);
    }

    /**
     * 初始化楼宇列表 RecyclerView
     */
    private void setupRecyclerView() {
        // Runs once, from the first successful list load. The adapter is built with
        // navigateBuildings and the item_navigate_build layout, and rows are stacked vertically.
        this.buildingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.navigateAdapter = new NavigateBuildingAdapter(this, this, this.navigateBuildings, LayoutIds.item_navigate_build);
        this.buildingRecyclerView.setAdapter(this.navigateAdapter);
        this.buildingRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 弹出导航方式选择对话框
     *
     * @param massifAddress    楼栋地址
     * @param lat              门牌纬度
     * @param lng              门牌经度
     *
     * 显示高德地图、百度地图、腾讯地图三个导航选项。
     */
    private void showNavigationDialog(final String massifAddress, final String lat, final String lng) {
        // A new dialog is built on every call, so each tap on a house number gets fresh listeners
        // bound to that number's address and coordinates.
        final Dialog dialog = new Dialog(this, StyleIds.navi_dialog);
        View inflate = View.inflate(this, LayoutIds.dialog_navi_bg, null);
        dialog.setContentView(inflate);
        final TextView tvAutonavi = (TextView) inflate.findViewById(ViewIds.autonavi);
        final TextView tvBaidu = (TextView) inflate.findViewById(ViewIds.baidutu);
        final TextView tvTencent = (TextView) inflate.findViewById(ViewIds.tencent);
        final TextView tvCancel = (TextView) inflate.findViewById(ViewIds.cancle);
        // Each map option starts its navigation first and then dismisses the dialog. The Tencent
        // option is given only the coordinates, not the address.
        tvAutonavi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildingNavigationActivity.this.navigateByAmap(massifAddress, lat, lng);
                dialog.dismiss();
            }
        });
        tvBaidu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildingNavigationActivity.this.navigateByBaiduMap(massifAddress, lat, lng);
                dialog.dismiss();
            }
        });
        tvTencent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildingNavigationActivity.this.navigateByTencentMap(lat, lng);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is resized after show(): it is pinned to the bottom-left and given the full
        // display width, so the dialog spans the bottom edge of the screen.
        dialog.show();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        attributes.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(attributes);
        // Back or a tap outside closes the dialog without starting any navigation.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 调用百度地图进行导航
     *
     * @param massifAddress 楼栋地址
     * @param lat           门牌纬度
     * @param lng           门牌经度
     */
    private void navigateByBaiduMap(String massifAddress, String lat, String lng) {
        // The Intent is built before the install check, and startActivity runs only when that
        // package is installed.
        Intent intent = new Intent();
        // Unlike the other two options, the latitude and longitude strings go into the URI
        // unconverted, with coord_type=bd09ll declared. For example, lat "31.2" and lng "121.4"
        // give destination=31.2,121.4.
        intent.setData(Uri.parse("baidumap://map/direction?region=&origin=&destination=" + lat + "," + lng + "&coord_type=bd09ll&mode=driving&src=YOUR_APP_SOURCE"));
        // Without the app installed, the user gets a toast asking them to download it and nothing
        // is launched.
        if (StringUtils.isAppInstalled(this, "com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装百度地图客户端,请前往应用市场下载!");
        }
    }

    /**
     * 调用高德地图进行导航
     *
     * @param massifAddress 楼栋地址
     * @param lat           门牌纬度
     * @param lng           门牌经度
     */
    private void navigateByAmap(String massifAddress, String lat, String lng) {
        Intent intent = new Intent();
        // The strings are parsed with Double.valueOf before any install check, so a non-numeric
        // value throws NumberFormatException here and neither the intent nor the toast is reached.
        // The parsed pair is passed through MapUtils.convertCoordinate, and the result supplies
        // the destination.
        LatLng convertedCoordinate = MapUtils.convertCoordinate(Double.valueOf(lat), Double.valueOf(lng));
        // Only the destination fields dlat and dlon are filled; the start fields slat, slon and
        // sname and the destination name are left empty.
        intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=&did=BGVIS2&dlat=" + convertedCoordinate.latitude + "&dlon=" + convertedCoordinate.longitude + "&dname=&dev=0&t=0"));
        if (StringUtils.isAppInstalled(this, "com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "未发现高德导航客户端,请前往应用市场下载!");
        }
    }

    /**
     * 调用腾讯地图进行导航
     *
     * @param lat 门牌纬度
     * @param lng 门牌经度
     */
    private void navigateByTencentMap(String lat, String lng) {
        // Parses and converts the coordinates the same way as navigateByAmap, with the same parse
        // failure for non-numeric strings, and then writes the converted pair into tocoord as
        // "lat,lng".
        LatLng convertedCoordinate = MapUtils.convertCoordinate(Double.valueOf(lat), Double.valueOf(lng));
        Intent intent = new Intent();
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&tocoord=" + convertedCoordinate.latitude + "," + convertedCoordinate.longitude + "&referer={YOUR_APP_NAME}"));
        if (StringUtils.isAppInstalled(this, "com.tencent.map")) {
            startActivity(intent);
        } else {
            ToastUtils.show(this, "没有安装腾讯地图客户端,请前往应用市场下载!");
        }
    }

    /**
     * 加载楼栋的门牌号列表
     *
     * @param building 目标楼栋数据
     *
     * 请求参数：navigate_id = 楼栋导航ID
     * 请求成功后将门牌号列表回填至楼栋对象，清除其他展开状态后刷新列表。
     */
    public final void loadHouseNumbers(final BuildingNaviList.BuildNavigateListBean building) {
        // The navigation id is concatenated onto "" to make a string field. For example, an id of
        // 17 is sent as "17".
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("navigate_id", "" + building.getNavigate_id());
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                BuildingNavigationActivity.this.showRefreshing();
            }

            public void onNext(HourceNumber hourceNumber) {
                super.onNext(hourceNumber);
                BuildingNavigationActivity.this.stopRefreshing();
                // The returned numbers are copied into a new list and attached to the building
                // bean, so the next expand of that building finds a non-empty list and skips the
                // request.
                ArrayList arrayList = new ArrayList();
                for (HourceNumber.HouseNumListBean item : hourceNumber.getHouseNumList()) {
                    arrayList.add(item);
                }
                building.setHouseNumList(arrayList);
                // Before expanding the target, every building is collapsed and every house number
                // in the screen is deselected. This leaves the fetched building as the only one
                // expanded and clears any old highlight.
                for (BuildingNaviList.BuildNavigateListBean item2 : (List<BuildingNaviList.BuildNavigateListBean>) BuildingNavigationActivity.this.navigateBuildings) {
                    item2.setCollapse_state(0);
                    if (item2.getHouseNumList() != null) {
                        for (HourceNumber.HouseNumListBean houseNumListBean : item2.getHouseNumList()) {
                            houseNumListBean.setSelected_state(0);
                        }
                    }
                }
                // The target is marked expanded only after the reset loop, because that loop would
                // otherwise set it back to 0. The activity's list adapter then redraws all rows.
                building.setCollapse_state(1);
                BuildingNavigationActivity.this.navigateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object obj) {
                onNext((HourceNumber) obj);
            }
        };
        // Results are delivered to the typed onNext above through the onNext(Object) cast.
        subscribe(apiClient.getApi(linkedHashMap).selectAppHourceNumber(linkedHashMap).map(new ActivityResultFunc()), progressSubscriber);
    }

    /**
     * 加载区域列表（楼栋选择项）
     *
     * @param filterLayout    筛选按钮布局
     * @param arrowImage      箭头图标
     * @param indicatorLayout 展开时显示的布局
     *
     * 请求参数：park_id = 园区ID
     */
    public final void loadBuildChoices(final LinearLayout filterLayout, final ImageView arrowImage, final LinearLayout indicatorLayout) {
        // Fetches the area choices for the stored park id, then opens the area popup with the same
        // three views the caller passed in.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                BuildingNavigationActivity.this.showRefreshing();
            }

            public void onNext(BuildChooseList buildChooseList) {
                super.onNext(buildChooseList);
                BuildingNavigationActivity.this.stopRefreshing();
                // Replacing the contents keeps buildChoices in the order the server sent. The
                // popup's selected index refers to a position in this list.
                BuildingNavigationActivity.this.buildChoices.clear();
                for (BuildChooseList.BuildListBean item : buildChooseList.getBuildList()) {
                    BuildingNavigationActivity.this.buildChoices.add(item);
                }
                // The popup opens only after the choices arrive. On an error, onError stops the
                // spinner and no popup appears.
                BuildingNavigationActivity.this.showBuildPopup(filterLayout, arrowImage, indicatorLayout);
            }

            @Override
            public void onCompleted() {
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object obj) {
                onNext((BuildChooseList) obj);
            }
        };
        subscribe(apiClient.getApi(linkedHashMap).buildChooseList(linkedHashMap).map(new ActivityResultFunc()), progressSubscriber);
    }

    /**
     * 加载路名列表
     *
     * @param filterLayout    筛选按钮布局
     * @param arrowImage      箭头图标
     * @param indicatorLayout 展开时显示的布局
     *
     * 请求参数：park_id = 园区ID
     */
    public final void loadRoadChoices(final LinearLayout filterLayout, final ImageView arrowImage, final LinearLayout indicatorLayout) {
        // Same flow as loadBuildChoices, but it fills roadChoices and opens the road popup.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                BuildingNavigationActivity.this.showRefreshing();
            }

            public void onNext(RoadList roadList) {
                super.onNext(roadList);
                BuildingNavigationActivity.this.stopRefreshing();
                // A response with no roads leaves roadChoices empty, so the next tap on the road
                // filter fetches again instead of opening an empty popup.
                BuildingNavigationActivity.this.roadChoices.clear();
                for (RoadList.RoadListBean item : roadList.getRoadList()) {
                    BuildingNavigationActivity.this.roadChoices.add(item);
                }
                // Opens the road popup only on success, passing through the caller's views.
                BuildingNavigationActivity.this.showRoadPopup(filterLayout, arrowImage, indicatorLayout);
            }

            @Override
            public void onCompleted() {
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                BuildingNavigationActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object obj) {
                onNext((RoadList) obj);
            }
        };
        subscribe(apiClient.getApi(linkedHashMap).getRoadList(linkedHashMap).map(new ActivityResultFunc()), progressSubscriber);
    }

    /**
     * 展示区域选择下拉列表
     *
     * @param filterLayout    筛选按钮布局
     * @param arrowImage      箭头图标
     * @param indicatorLayout 展开时显示的布局
     *
     * 选中后更新筛选文字和图标样式，再次点击同一区域取消筛选。
     */
    public final void showBuildPopup(final LinearLayout filterLayout, final ImageView arrowImage, final LinearLayout indicatorLayout) {
        // Puts the filter button in its expanded look before the popup appears. The dismiss
        // listener and the item clicks below set the look back.
        indicatorLayout.setVisibility(View.VISIBLE);
        filterLayout.setBackgroundColor(getResources().getColor(ColorIds.filter_expanded_bg));
        arrowImage.setImageResource(DrawableIds.ic_arrow_expanded);
        View inflate = LayoutInflater.from(this).inflate(LayoutIds.common_dropdown_select_include, null);
        // A new popup is created on every open and stored in buildPopup. The listeners below read
        // that field, so they dismiss the popup created by this call.
        buildPopup = new ProjectPopupWindow(inflate, -1, -1, true);
        RecyclerView rvListContent = (RecyclerView) inflate.findViewById(ViewIds.rv_list_content);
        LinearLayout contentLayout = (LinearLayout) inflate.findViewById(ViewIds.common_dropdown_select);
        // The mask colour is drawn behind the content. Outside touches and focus are enabled so
        // the popup can be closed by tapping outside it or pressing back.
        buildPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.popup_mask)));
        buildPopup.setOutsideTouchable(true);
        buildPopup.setFocusable(true);
        // Area names are laid out two per row.
        rvListContent.setLayoutManager(new GridLayoutManager(this.context, 2));
        rvListContent.setAdapter(new ItemRecyclerAdapter(this.context, buildChoices, LayoutIds.popup_item_rv) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object obj, int i) {
                bindBuildChoice(itemViewHolder, (BuildChooseList.BuildListBean) obj, i);
            }

            public void bindBuildChoice(ItemViewHolder itemViewHolder, final BuildChooseList.BuildListBean buildListBean, final int i) {
                TextView tvItemName = (TextView) itemViewHolder.findView(ViewIds.tv_item_name);
                tvItemName.setText(buildListBean.getMassif_name());
                // Only the item whose position equals selectedBuildingIndex is drawn with white
                // text on the pressed background. With no selection (-1), every item uses the
                // normal style.
                if (i != BuildingNavigationActivity.this.selectedBuildingIndex) {
                    tvItemName.setTextColor(BuildingNavigationActivity.this.getResources().getColorStateList(ColorIds.popup_item_text));
                    tvItemName.setBackgroundResource(BackgroundIds.bg_empty_gray);
                } else {
                    tvItemName.setTextColor(Color.WHITE);
                    tvItemName.setBackgroundResource(BackgroundIds.service_bg_press);
                }
                // Tapping the already-selected area clears the filter, and tapping any other area
                // selects it. Both branches close the popup and reload the building list.
                tvItemName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildPopup.dismiss();
                        // Toggle-off branch. For example, with choices [A, B, C] and B selected
                        // (index 1), tapping B again resets the name to "", the label to "区域" and
                        // the index to -1, restores the arrow, and reloads with massif_name "".
                        if (BuildingNavigationActivity.this.selectedBuildingIndex == i) {
                            BuildingNavigationActivity.this.selectedBuilding = "";
                            BuildingNavigationActivity.this.buildingText.setText("区域");
                            BuildingNavigationActivity.this.selectedBuildingIndex = -1;
                            indicatorLayout.setVisibility(View.GONE);
                            filterLayout.setBackgroundResource(BackgroundIds.bg_200);
                            filterLayout.setPadding(0, 0, 0, 0);
                            arrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
                            arrowImage.setVisibility(View.VISIBLE);
                            BuildingNavigationActivity.this.loadBuildingList();
                        } else {
                            // Select branch. For example, tapping C (index 2) stores "C" as the
                            // filter and label, sets the index to 2, hides the arrow, gives the
                            // button the selected background, and reloads with massif_name "C".
                            BuildingNavigationActivity.this.selectedBuilding = buildListBean.getMassif_name();
                            BuildingNavigationActivity.this.buildingText.setText(BuildingNavigationActivity.this.selectedBuilding);
                            BuildingNavigationActivity.this.selectedBuildingIndex = i;
                            indicatorLayout.setVisibility(View.GONE);
                            filterLayout.setBackgroundResource(DrawableIds.bg_filter_selected);
                            filterLayout.setPadding(0, 0, 0, 0);
                            arrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
                            arrowImage.setVisibility(View.GONE);
                            BuildingNavigationActivity.this.loadBuildingList();
                        }
                    }
                });
            }
        });
        // Touches that reach the container itself, rather than a grid item, dismiss the popup.
        // Returning false leaves the event unconsumed by this listener.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                buildPopup.dismiss();
                return false;
            }
        });
        // Restores the filter button according to the selection at the time of closing. A chosen
        // area keeps the selected background with no arrow; no choice gives the plain background
        // and the collapsed arrow.
        buildPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicatorLayout.setVisibility(View.GONE);
                if (BuildingNavigationActivity.this.selectedBuildingIndex != -1) {
                    filterLayout.setBackgroundResource(DrawableIds.bg_filter_selected);
                    filterLayout.setPadding(0, 0, 0, 0);
                    arrowImage.setVisibility(View.GONE);
                    return;
                }
                filterLayout.setBackgroundResource(BackgroundIds.bg_200);
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
            }
        });
        // Both popups drop down from the shared filter row, not from the button that was tapped.
        buildPopup.showAsDropDown(filterAnchor);
    }

    /**
     * 展示路名选择下拉列表
     *
     * @param filterLayout    筛选按钮布局
     * @param arrowImage      箭头图标
     * @param indicatorLayout 展开时显示的布局
     */
    public final void showRoadPopup(final LinearLayout filterLayout, final ImageView arrowImage, final LinearLayout indicatorLayout) {
        // Mirrors showBuildPopup, but uses roadChoices, roadPopup, selectedRoadIndex, selectedRoad
        // and the label "路名".
        indicatorLayout.setVisibility(View.VISIBLE);
        filterLayout.setBackgroundColor(getResources().getColor(ColorIds.filter_expanded_bg));
        arrowImage.setImageResource(DrawableIds.ic_arrow_expanded);
        View inflate = LayoutInflater.from(this).inflate(LayoutIds.common_dropdown_select_include, null);
        // A new popup is created on each open; the listeners below reach it through the roadPopup
        // field.
        roadPopup = new ProjectPopupWindow(inflate, -1, -1, true);
        RecyclerView rvListContent = (RecyclerView) inflate.findViewById(ViewIds.rv_list_content);
        LinearLayout contentLayout = (LinearLayout) inflate.findViewById(ViewIds.common_dropdown_select);
        roadPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.popup_mask)));
        roadPopup.setOutsideTouchable(true);
        roadPopup.setFocusable(true);
        rvListContent.setLayoutManager(new GridLayoutManager(this.context, 2));
        rvListContent.setAdapter(new ItemRecyclerAdapter(this.context, roadChoices, LayoutIds.popup_item_rv) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object obj, int i) {
                bindRoadChoice(itemViewHolder, (RoadList.RoadListBean) obj, i);
            }

            public void bindRoadChoice(ItemViewHolder itemViewHolder, final RoadList.RoadListBean roadListBean, final int i) {
                TextView tvItemName = (TextView) itemViewHolder.findView(ViewIds.tv_item_name);
                tvItemName.setText(roadListBean.getRoad_name());
                // Only the road at selectedRoadIndex is highlighted; -1 leaves every item plain.
                if (i != BuildingNavigationActivity.this.selectedRoadIndex) {
                    tvItemName.setTextColor(BuildingNavigationActivity.this.getResources().getColorStateList(ColorIds.popup_item_text));
                    tvItemName.setBackgroundResource(BackgroundIds.bg_empty_gray);
                } else {
                    tvItemName.setTextColor(Color.WHITE);
                    tvItemName.setBackgroundResource(BackgroundIds.service_bg_press);
                }
                tvItemName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        roadPopup.dismiss();
                        // Tapping the selected road again clears the road filter and reloads with
                        // road_name "". The area filter is left as it is, so both filters combine
                        // in the request.
                        if (BuildingNavigationActivity.this.selectedRoadIndex == i) {
                            BuildingNavigationActivity.this.selectedRoad = "";
                            BuildingNavigationActivity.this.roadText.setText("路名");
                            BuildingNavigationActivity.this.selectedRoadIndex = -1;
                            indicatorLayout.setVisibility(View.GONE);
                            filterLayout.setBackgroundResource(BackgroundIds.bg_200);
                            filterLayout.setPadding(0, 0, 0, 0);
                            arrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
                            arrowImage.setVisibility(View.VISIBLE);
                            BuildingNavigationActivity.this.loadBuildingList();
                        } else {
                            // Selecting a road stores its name as the road_name sent by
                            // loadBuildingList and shows it on the road label.
                            BuildingNavigationActivity.this.selectedRoad = roadListBean.getRoad_name();
                            BuildingNavigationActivity.this.roadText.setText(BuildingNavigationActivity.this.selectedRoad);
                            BuildingNavigationActivity.this.selectedRoadIndex = i;
                            indicatorLayout.setVisibility(View.GONE);
                            filterLayout.setBackgroundResource(DrawableIds.bg_filter_selected);
                            filterLayout.setPadding(0, 0, 0, 0);
                            arrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
                            arrowImage.setVisibility(View.GONE);
                            BuildingNavigationActivity.this.loadBuildingList();
                        }
                    }
                });
            }
        });
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                roadPopup.dismiss();
                return false;
            }
        });
        // Sets the road button back to its selected or plain look according to selectedRoadIndex
        // when the popup closes.
        roadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicatorLayout.setVisibility(View.GONE);
                if (BuildingNavigationActivity.this.selectedRoadIndex != -1) {
                    filterLayout.setBackgroundResource(DrawableIds.bg_filter_selected);
                    filterLayout.setPadding(0, 0, 0, 0);
                    arrowImage.setVisibility(View.GONE);
                    return;
                }
                filterLayout.setBackgroundResource(BackgroundIds.bg_200);
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
            }
        });
        // Anchored under the same filter row as the area popup.
        roadPopup.showAsDropDown(filterAnchor);
    }

    @Override
    public int getLayoutId() {
        // Layout supplied to BaseActivity; the ids bound in onCreate are looked up in it.
        return LayoutIds.activity_navigate_list;
    }

    @Override
    public void onClick(View view) {
        // Only the two filter buttons are routed here; any other view id is ignored.
        if (view.getId() == ViewIds.ll_filter_build_btn) {
            // The choices are fetched only while the cached list is empty. Once loaded, later taps
            // reuse them, so the stored index keeps pointing at the same entries.
            if (buildChoices.isEmpty()) {
                loadBuildChoices(buildingFilterLayout, buildingArrowImage, buildingArrowLayout);
            } else {
                showBuildPopup(buildingFilterLayout, buildingArrowImage, buildingArrowLayout);
            }
        } else if (view.getId() == ViewIds.ll_filter_road_btn) {
            if (roadChoices.isEmpty()) {
                // A first tap fetches the roads, and the popup opens from the response.
                loadRoadChoices(roadFilterLayout, roadArrowImage, roadArrowLayout);
            } else {
                showRoadPopup(roadFilterLayout, roadArrowImage, roadArrowLayout);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view fields must be bound before loadBuildingList runs, because its callbacks read
        // buildingRecyclerView and emptyLayout.
        super.onCreate(savedInstanceState);
        initToolbarTitle("楼宇导航");
        setTitleBarDrawable(DrawableIds.title_bar_bg);

        // 绑定控件
        this.buildingRecyclerView = this.findViewTyped(ViewIds.rv_list_content, RecyclerView.class);
        // Binds each field to its view by id.
        this.emptyLayout = this.findViewTyped(ViewIds.ll_no_data, LinearLayout.class);
        this.filterAnchor = this.findViewTyped(ViewIds.common_dropdown_btn, LinearLayout.class);
        this.buildingFilterLayout = this.findViewTyped(ViewIds.ll_filter_build_btn, LinearLayout.class);
        this.roadFilterLayout = this.findViewTyped(ViewIds.ll_filter_road_btn, LinearLayout.class);
        this.buildingArrowLayout = this.findViewTyped(ViewIds.ll_filter_build, LinearLayout.class);
        this.roadArrowLayout = this.findViewTyped(ViewIds.ll_filter_road, LinearLayout.class);
        this.buildingArrowImage = this.findViewTyped(ViewIds.iv_filter_build, ImageView.class);
        this.roadArrowImage = this.findViewTyped(ViewIds.iv_filter_road, ImageView.class);
        this.buildingText = this.findViewTyped(ViewIds.tv_select_build, TextView.class);
        this.roadText = this.findViewTyped(ViewIds.tv_select_road, TextView.class);
        this.clearBuildingButton = this.findViewTyped(ViewIds.iv_clear_build, View.class);
        this.clearRoadButton = this.findViewTyped(ViewIds.iv_clear_road, View.class);

        // 清除区域筛选
        this.clearBuildingButton.setOnClickListener(new OnClickListener() {
            // Resets the area filter to the same state as the toggle-off branch of the area popup.
            @Override
            public void onClick(View view) {
                // A tap with no area selected does nothing, which avoids a reload that would
                // return the same list.
                if (!TextUtils.isEmpty(BuildingNavigationActivity.this.selectedBuilding)) {
                    BuildingNavigationActivity.this.selectedBuilding = "";
                    BuildingNavigationActivity.this.buildingText.setText("区域");
                    BuildingNavigationActivity.this.selectedBuildingIndex = -1;
                    BuildingNavigationActivity.this.buildingArrowLayout.setVisibility(View.GONE);
                    BuildingNavigationActivity.this.buildingFilterLayout.setBackgroundResource(BackgroundIds.bg_200);
                    BuildingNavigationActivity.this.buildingFilterLayout.setPadding(0, 0, 0, 0);
                    BuildingNavigationActivity.this.buildingArrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
                    BuildingNavigationActivity.this.buildingArrowImage.setVisibility(View.VISIBLE);
                    BuildingNavigationActivity.this.loadBuildingList();
                }
            }
        });

        // 清除路名筛选
        this.clearRoadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the area clear button: only an active road filter is cleared and
                // reloaded.
                if (!TextUtils.isEmpty(BuildingNavigationActivity.this.selectedRoad)) {
                    BuildingNavigationActivity.this.selectedRoad = "";
                    BuildingNavigationActivity.this.roadText.setText("路名");
                    BuildingNavigationActivity.this.selectedRoadIndex = -1;
                    BuildingNavigationActivity.this.roadArrowLayout.setVisibility(View.GONE);
                    BuildingNavigationActivity.this.roadFilterLayout.setBackgroundResource(BackgroundIds.bg_200);
                    BuildingNavigationActivity.this.roadFilterLayout.setPadding(0, 0, 0, 0);
                    BuildingNavigationActivity.this.roadArrowImage.setImageResource(DrawableIds.ic_arrow_collapsed);
                    BuildingNavigationActivity.this.roadArrowImage.setVisibility(View.VISIBLE);
                    BuildingNavigationActivity.this.loadBuildingList();
                }
            }
        });

        // 点击区域筛选按钮
        this.buildingFilterLayout.setOnClickListener(this);
        // 点击路名筛选按钮
        this.roadFilterLayout.setOnClickListener(this);
        // 启用下拉刷新
        this.setRefreshListener(this);
        // Pull-to-refresh calls onRefresh, which reloads with the current filters.
        this.setRefreshEnabled(true);
        // The first load runs with both filters empty.
        this.loadBuildingList();
    }

    @Override
    public void onRefresh() {
        // Keeps the current area and road filters; only the building list is fetched again.
        this.loadBuildingList();
    }

    /**
     * 门牌号点击监听器
     * <p>
     * 点击门牌号后：
     * 1. 重置当前楼栋下所有门牌号为未选中
     * 2. 将当前门牌号标记为选中
     * 3. 弹出导航方式选择对话框（高德/百度/腾讯）
     * 4. 选择导航方式后调起对应地图客户端进行导航
     */
    static class HouseNumberClickListener implements OnClickListener {
        /** 门牌号 RecyclerView 适配器 */
        private final HouseNumberAdapter adapter;
        /** 被点击的门牌号 */
        private final HourceNumber.HouseNumListBean houseNumber;

        /**
         * @param adapter      包含该门牌号的父适配器
         * @param houseNumber  用户点击的门牌号
         */
        HouseNumberClickListener(HouseNumberAdapter adapter, HourceNumber.HouseNumListBean houseNumber) {
            // Holds the inner adapter, which gives access to the building and, through
            // parentAdapter, the activity.
            this.adapter = adapter;
            this.houseNumber = houseNumber;
        }

        @Override
        public void onClick(View view) {
            // Deselects only the numbers of this building. Numbers of other buildings are cleared
            // when a building is expanded.
            for (HourceNumber.HouseNumListBean house : adapter.building.getHouseNumList()) {
                house.setSelected_state(0);
            }
            houseNumber.setSelected_state(1);
            // Opens the map chooser with the building address and this number's lat and log
            // values; the dialog reads these values when an option is chosen.
            adapter.parentAdapter.activity.showNavigationDialog(
                    adapter.building.getMassif_address(),
                    houseNumber.getLat(),
                    houseNumber.getLog());
            // Redraws this building's grid so the new highlight appears; the outer list is not
            // redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 门牌号 RecyclerView 适配器
     * <p>
     * 渲染门牌号列表项，支持以下交互：
     * - 点击门牌号进入导航流程（触发 HouseNumberClickListener）
     * - 未选中与选中时使用不同的文字颜色和背景
     */
    public static class HouseNumberAdapter extends ItemRecyclerAdapter {
        /** 外层楼栋列表适配器，用于访问 Activity */
        final NavigateBuildingAdapter parentAdapter;
        /** 所属楼栋数据（用于获取楼栋地址和门牌号列表） */
        final BuildingNaviList.BuildNavigateListBean building;

        /**
         * @param parentAdapter 父适配器实例
         * @param context       上下文
         * @param data          门牌号数据列表
         * @param itemLayout    item 布局资源 ID
         * @param building      所属楼栋数据
         */
        public HouseNumberAdapter(NavigateBuildingAdapter parentAdapter, Context context,
                                   List data, int itemLayout,
                                   BuildingNaviList.BuildNavigateListBean building) {
            // The data list is this building's house numbers, and building is kept so click
            // handling can reach its full list and address.
            super(context, data, itemLayout);
            this.parentAdapter = parentAdapter;
            this.building = building;
        }

        @Override
        public void bindItem(ItemViewHolder itemViewHolder, Object obj, int position) {
            // Casts each item to a house number bean before binding it.
            this.bindHouseNumber(itemViewHolder, (HourceNumber.HouseNumListBean) obj, position);
        }

        /**
         * 绑定门牌号数据
         */
        public void bindHouseNumber(ItemViewHolder itemViewHolder,
                                     HourceNumber.HouseNumListBean houseNumber, int position) {
            // A new click listener is attached on each bind, so a recycled view always acts on the
            // number it currently shows.
            TextView tvHouseButton = (TextView) itemViewHolder.findView(ViewIds.tv_item_name);
            // 显示门牌号（如 "12号"）
            tvHouseButton.setText(houseNumber.getHouse_number() + "号");

            // selected_state 0 is unselected; any other value is drawn as selected.
            if (houseNumber.getSelected_state() == 0) {
                // Unselected numbers use black text on the plain background; selected ones use
                // white on the pressed background.
                tvHouseButton.setTextColor(Color.BLACK);
                tvHouseButton.setBackgroundResource(BackgroundIds.bg_200);
            } else {
                tvHouseButton.setTextColor(Color.WHITE);
                tvHouseButton.setBackgroundResource(BackgroundIds.service_bg_press);
            }

            // The listener captures this adapter and the bound number.
            tvHouseButton.setOnClickListener(new HouseNumberClickListener(this, houseNumber));
        }
    }

    /**
     * 楼栋展开/收起点击监听器
     * <p>
     * 点击展开按钮行为：
     * 1. 若已展开，则收起该楼栋
     * 2. 若有门牌号数据，先折叠其他楼栋，再展开当前楼栋
     * 3. 若无门牌号数据，则发起网络请求加载门牌号列表
     */
    static class BuildingExpandClickListener implements OnClickListener {
        /** 楼宇列表 RecyclerView 适配器 */
        private final NavigateBuildingAdapter adapter;
        /** 被点击展开的楼栋数据 */
        private final BuildingNaviList.BuildNavigateListBean building;

        /**
         * @param adapter  包含该楼栋的父适配器
         * @param building 用户点击展开的楼栋
         */
        BuildingExpandClickListener(NavigateBuildingAdapter adapter,
                                     BuildingNaviList.BuildNavigateListBean building) {
            // Keeps the outer adapter, which gives access to the activity, its building list and
            // its request methods.
            this.adapter = adapter;
            this.building = building;
        }

        @Override
        public void onClick(View view) {
            // Three cases. An expanded building collapses with no request. A collapsed building
            // whose numbers are missing or empty fetches them. A collapsed building that already
            // has numbers expands locally.
            if (building.getCollapse_state() == 1) {
                building.setCollapse_state(0);
                adapter.activity.navigateAdapter.notifyDataSetChanged();
            } else if (building.getHouseNumList() != null) {
                // An empty list is treated like a missing one and is requested again. For example,
                // a building whose last fetch returned no numbers calls loadHouseNumbers on every
                // tap.
                if (building.getHouseNumList().isEmpty()) {
                    adapter.activity.loadHouseNumbers(building);
                } else {
                    // Collapses every building and clears every number highlight before expanding
                    // this one, the same reset that loadHouseNumbers performs after a fetch.
                    for (BuildingNaviList.BuildNavigateListBean b2 : (List<BuildingNaviList.BuildNavigateListBean>) adapter.activity.navigateBuildings) {
                        b2.setCollapse_state(0);
                        if (b2.getHouseNumList() != null) {
                            for (HourceNumber.HouseNumListBean h : b2.getHouseNumList()) {
                                h.setSelected_state(0);
                            }
                        }
                    }
                    // Set after the reset loop, because the loop also sets this building back to
                    // 0.
                    building.setCollapse_state(1);
                    adapter.activity.navigateAdapter.notifyDataSetChanged();
                }
            } else {
                // The numbers have never been loaded for this building; loadHouseNumbers attaches
                // them and expands it.
                adapter.activity.loadHouseNumbers(building);
            }
        }
    }

    /**
     * 楼宇列表 RecyclerView 适配器
     * <p>
     * 渲染楼宇列表项，每项包含：
     * - 楼宇名称 (tv_build_name)
     * - 楼宇地址 (tv_build_address)
     * - 展开/收起按钮
     * - 展开后显示的门牌号列表（内嵌 4 列 GridLayoutManager RecyclerView）
     * <p>
     * 展开/收起交互逻辑由 BuildingExpandClickListener 负责。
     */
    public static class NavigateBuildingAdapter extends ItemRecyclerAdapter {
        /** 宿主 Activity，用于访问上下文、数据更新、网络请求 */
        final BuildingNavigationActivity activity;

        /**
         * @param activity   BuildingNavigationActivity 实例
         * @param context    上下文
         * @param data       楼宇列表数据
         * @param itemLayout item 布局资源 ID
         */
        public NavigateBuildingAdapter(BuildingNavigationActivity activity, Context context,
                                        List data, int itemLayout) {
            // The activity reference gives row listeners access to navigateBuildings,
            // navigateAdapter and loadHouseNumbers.
            super(context, data, itemLayout);
            this.activity = activity;
        }

        @Override
        public void bindItem(ItemViewHolder itemViewHolder, Object obj, int position) {
            // Casts each item to a building bean before binding it.
            this.bindBuilding(itemViewHolder, (BuildingNaviList.BuildNavigateListBean) obj, position);
        }

        /**
         * 绑定楼宇列表项数据
         * <p>
         * 含义：
         * - 绑定楼宇名称、地址文字
         * - 创建内嵌的门牌号 RecyclerView（4 列 GridLayout）
         * - 根据展开状态设置 RecyclerView 可见性及按钮图标
         * - 注册展开/收起点击监听
         */
        public void bindBuilding(ItemViewHolder itemViewHolder,
                                 BuildingNaviList.BuildNavigateListBean building, int position) {
            // A null name or address is shown as empty text through StringUtils.nullToEmpty.
            itemViewHolder.setText(ViewIds.tv_build_name, StringUtils.nullToEmpty(building.getMassif_name()));
            itemViewHolder.setText(ViewIds.tv_build_address, StringUtils.nullToEmpty(building.getMassif_address()));
            RecyclerView rvHouseList = (RecyclerView) itemViewHolder.findView(ViewIds.rv_list_content);
            // Every bind builds a new four-column grid and a new HouseNumberAdapter over the
            // building's current number list, so a redraw after a fetch shows the freshly attached
            // numbers.
            rvHouseList.setLayoutManager(new GridLayoutManager(this.activity.context, 4));
            rvHouseList.setAdapter(new HouseNumberAdapter(this, this.activity.context, building.getHouseNumList(), LayoutIds.item_house_number, building));

            // A collapse_state of 0 hides the number grid and shows the down icon; any other value
            // shows the grid and the up icon. The expand/collapse listener is attached again on
            // each bind so it acts on the building the row currently shows.
            if (building.getCollapse_state() == 0) {
                itemViewHolder.setVisibility(ViewIds.rv_list_content, View.GONE);
                itemViewHolder.setImageRes(ViewIds.iv_expand, DrawableIds.service_icon_bg_down);
            } else {
                itemViewHolder.setVisibility(ViewIds.rv_list_content, View.VISIBLE);
                itemViewHolder.setImageRes(ViewIds.iv_expand, DrawableIds.service_icon_bg_up);
            }

            // 展开/收起交互通过 BuildingExpandClickListener 处理
            itemViewHolder.findView(ViewIds.ll_expand)
                    .setOnClickListener(new BuildingExpandClickListener(this, building));
        }
    }
}
