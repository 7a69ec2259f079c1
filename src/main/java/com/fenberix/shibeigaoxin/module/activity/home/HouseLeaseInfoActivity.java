/*
 * Shows one building's lease details. onCreate reads the build id from the intent, wires every
 * view and requests the detail through ApiClient, and each swipe refresh repeats that request. The
 * subscriber's bindDetail copies the response into text views, an HTML description, tag, area,
 * company-logo and building lists, the image slider and the share fields. It clears each list
 * before refilling it, so a reload replaces rows instead of appending them. The lists back
 * RecyclerView adapters built by the init*Recycler methods, which bindDetail calls after filling
 * them, and onClick later reads what bindDetail left (phone, buildDetail, allBuildings) to call,
 * locate, apply, share to WeChat or expand the collapsed views.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import res.MipmapIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.BuildInfoDetail;
import com.fenberix.shibeigaoxin.bean.HouseLeaseHareless;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.TagLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dialogs.CallConfirmListener;
import decoration.DividerItemDecoration2;
import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HouseLeaseInfoActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the building description as HTML. initViews collapses it to 80dp after its first real
     * measure, and the iv_expand click sets it back to WRAP_CONTENT.
     */
    public WebView webDescription;
    /**
     * Set from the detail's telphone field. The layout_call click shows a toast instead of dialing
     * while this is null (before the first load) or empty.
     */
    public String phone;
    /**
     * Sent as "name", together with the id, to HouseLeaseAppActivity when a logged-in user taps
     * apply. It stays null until a load succeeds.
     */
    public String buildName;
    public LinearLayout layoutCall;
    public LinearLayout layoutHeader;
    public Button btnApply;
    public RecyclerView recyclerCompanyLogo;
    public RecyclerView recyclerAreas;
    /**
     * Rebuilt by initCompanyLogoRecycler on each load that has logos, over companyLogos.
     */
    public ItemRecyclerAdapter companyLogoAdapter;
    public RecyclerView recyclerTopTags;
    public ImageView ivExpand;
    public RecyclerView recyclerSingleTags;
    public RecyclerView recyclerBuildings;
    /**
     * Created on the first load over buildingList. Later loads refill that list and set this same
     * adapter again instead of building a new one.
     */
    public ItemRecyclerAdapter buildingAdapter;
    /**
     * Comes from the "id" intent extra. It is sent as build_id, embedded in the share link and
     * passed to the apply screen.
     */
    public String buildId;
    /**
     * Holds the last successful response. It stays null until bindDetail runs, which is why the
     * location click checks it first.
     */
    public BuildInfoDetail buildDetail;
    public LinearLayout layoutPreview;
    public ImageView ivLocation;
    public TextView tvBuildName;
    public TextView tvAddress;
    public ImageView ivShare;
    /**
     * Full image URLs (IMAGE_BASE_URL plus each relative path) in slider order. They are handed to
     * ImgViewPagerActivity, so a tapped slide's position indexes straight into this list.
     */
    public ArrayList imageUrls = new ArrayList();
    public AbSlidingPlayView slidingPlayView;
    /**
     * Inflated slide views for the current load. showImages drops them and builds new ones on
     * every call.
     */
    public ArrayList sliderViews;
    /**
     * Six thumbnails whose width initViews sets to one third of the screen width minus 200dp.
     */
    public ImageView ivThumb1;
    public ImageView ivThumb2;
    public ImageView ivThumb3;
    public ImageView ivThumb4;
    public ImageView ivThumb5;
    public ImageView ivThumb6;
    public LinearLayout layoutCompanyLogo;
    public TextView tvTraffic;
    public TextView tvTopInfo;
    public LinearLayout layoutTop;
    public LinearLayout layoutSingle;
    public TextView tvBuildArea;
    public TextView tvOfficeArea;
    public TextView tvCompletionTime;
    public TextView tvDeliveryTime;
    public TextView tvTopNum;
    public TextView tvSingleFamilyNum;
    public TextView tvTopSumArea;
    public TextView tvSingleHeightArea;
    public ItemRecyclerAdapter areaAdapter;
    /**
     * Raw comma-split entries of single_family_area. The area adapter splits each one further into
     * an area and a building count.
     */
    public List areaList = new ArrayList();
    public TextView tvTopLayerNum;
    public TextView tvTopLayerHeight;
    public TextView tvSingleLayerNum;
    public TextView tvSingleLayerHeight;
    public TextView tvTopElevatorNum;
    public TextView tvTopFreshSystem;
    public TextView tvSingleElevatorNum;
    public TextView tvSingleFreshSystem;
    public TextView tvSaleStatus;
    public List companyLogos = new ArrayList();
    /**
     * The visible part of allBuildings: the first three after a load, or all of them after tv_more
     * is tapped.
     */
    public List buildingList = new ArrayList();
    /**
     * Every BuildHairBean from the last response, kept so tv_more can reveal the ones beyond the
     * first three.
     */
    public List allBuildings = new ArrayList();
    /**
     * Two to four tag items for the top section: two fixed tags, plus optional elevator and
     * fresh-system tags around them.
     */
    public List topTags = new ArrayList();
    public List singleTags = new ArrayList();
    public TextView btnMore;
    public IWXAPI wxApi;
    /**
     * The first slider image, set once ImageLoader finishes. Until then, or if loading fails,
     * shareToWeChat uses the app logo instead.
     */
    public Bitmap shareThumb;
    /**
     * shareTitle and shareDescription receive the building name and location in bindDetail. They
     * are copied into the WeChat message and stay empty strings before the first load.
     */
    public String shareTitle = "";
    public String shareDescription = "";

    /**
     * Builds a WeChat transaction tag from the prefix followed by the current time in
     * milliseconds; "webpage" becomes "webpage" plus the millis digits. A null prefix yields the
     * millis digits alone.
     */
    private String makeTransactionId(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return str + System.currentTimeMillis();
    }

    /**
     * Requests the detail for buildId. It is called from onCreate and from every swipe refresh, so
     * everything bound below must tolerate running more than once.
     */
    private void loadBuildDetail() {
        LinkedHashMap paramMap = new LinkedHashMap();
        paramMap.put("build_id", buildId);
        // The API response is mapped through BaseActivity.ActivityResultFunc before it reaches the
        // subscriber, whose onNext hands each item to bindDetail.
        subscribe(ApiClient.getApi(paramMap)
                .getBuildInfoDetail(paramMap)
                .map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the refresh indicator for the whole request. bindDetail, onCompleted and
                // onError each stop it.
                HouseLeaseInfoActivity.this.showRefreshing();
            }

            // Binds one response to the screen. Order matters: buildDetail is assigned before the
            // tag, area, logo and building sections read it through the field. Every list is
            // cleared before it is refilled, so a refresh replaces rows rather than duplicating
            // them.
            public void bindDetail(BuildInfoDetail detail) {
                // Lets ProgressSubscriber run its own onNext handling before any binding happens.
                super.onNext(detail);
                HouseLeaseInfoActivity.this.stopRefreshing();
                // Sharing is enabled only here, once the title, description and building id that
                // shareToWeChat uses have a loaded building behind them.
                HouseLeaseInfoActivity.this.ivShare.setEnabled(true);
                HouseLeaseInfoActivity.this.buildDetail = detail;
                HouseLeaseInfoActivity.this.phone = detail.getBuildingInfo().getTelphone();
                HouseLeaseInfoActivity.this.buildName = detail.getBuildingInfo().getBuild_name();
                HouseLeaseInfoActivity.this.shareTitle = detail.getBuildingInfo().getBuild_name();
                HouseLeaseInfoActivity.this.shareDescription = detail.getBuildingInfo().getProject_location();
                // The sale status label becomes visible only once there is a detail to show.
                HouseLeaseInfoActivity.this.tvSaleStatus.setVisibility(View.VISIBLE);
                HouseLeaseInfoActivity.this.tvSaleStatus.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSale_status()));
                HouseLeaseInfoActivity.this.tvBuildName.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getBuild_name()));
                HouseLeaseInfoActivity.this.tvAddress.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getProject_location()));
                HouseLeaseInfoActivity.this.tvTraffic.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTraffic_config()));
                // Build and office area share one pattern. An empty value shows the placeholder
                // text in black; otherwise the value gets "m²" in the accent color #f15835, so
                // "3200" becomes "3200m²".
                if (StringUtils.isEmpty(detail.getBuildingInfo().getBuild_area())) {
                    HouseLeaseInfoActivity.this.tvBuildArea.setText("暂无数据");
                    HouseLeaseInfoActivity.this.tvBuildArea.setTextColor(Color.BLACK);
                } else {
                    HouseLeaseInfoActivity.this.tvBuildArea.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getBuild_area()) + "m²");
                    HouseLeaseInfoActivity.this.tvBuildArea.setTextColor(Color.parseColor("#f15835"));
                }
                if (StringUtils.isEmpty(detail.getBuildingInfo().getOffic_area())) {
                    HouseLeaseInfoActivity.this.tvOfficeArea.setText("暂无数据");
                    HouseLeaseInfoActivity.this.tvOfficeArea.setTextColor(Color.BLACK);
                } else {
                    HouseLeaseInfoActivity.this.tvOfficeArea.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getOffic_area()) + "m²");
                    HouseLeaseInfoActivity.this.tvOfficeArea.setTextColor(Color.parseColor("#f15835"));
                }
                // Completion and delivery dates are shown as received; only the empty case is
                // replaced by the placeholder text.
                if (StringUtils.isEmpty(detail.getBuildingInfo().getCompletion_time())) {
                    HouseLeaseInfoActivity.this.tvCompletionTime.setText("暂无数据");
                } else {
                    HouseLeaseInfoActivity.this.tvCompletionTime.setText("" + StringUtils.nullToEmpty(detail.getBuildingInfo().getCompletion_time()));
                }
                if (StringUtils.isEmpty(detail.getBuildingInfo().getDelivery_time())) {
                    HouseLeaseInfoActivity.this.tvDeliveryTime.setText("暂无数据");
                } else {
                    HouseLeaseInfoActivity.this.tvDeliveryTime.setText("" + StringUtils.nullToEmpty(detail.getBuildingInfo().getDelivery_time()));
                }
                // The two counts fall back to "0" instead of the placeholder text.
                if (TextUtils.isEmpty(detail.getBuildingInfo().getTop_num())) {
                    HouseLeaseInfoActivity.this.tvTopNum.setText("0");
                } else {
                    HouseLeaseInfoActivity.this.tvTopNum.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTop_num()));
                }
                if (StringUtils.isEmpty(detail.getBuildingInfo().getSingle_family_num())) {
                    HouseLeaseInfoActivity.this.tvSingleFamilyNum.setText("0");
                } else {
                    HouseLeaseInfoActivity.this.tvSingleFamilyNum.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSingle_family_num()));
                }
                if (StringUtils.isEmpty(detail.getBuildingInfo().getTop_sumarea())) {
                    HouseLeaseInfoActivity.this.tvTopSumArea.setText("暂无数据");
                } else {
                    HouseLeaseInfoActivity.this.tvTopSumArea.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTop_sumarea()) + "m²");
                }
                if (StringUtils.isEmpty(detail.getBuildingInfo().getSingle_height_area())) {
                    HouseLeaseInfoActivity.this.tvSingleHeightArea.setText("暂无数据");
                } else {
                    HouseLeaseInfoActivity.this.tvSingleHeightArea.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSingle_height_area()) + "m²");
                }
                // The top layer count gets the 层 suffix, so "12" shows "12层". The top layer height
                // is shown without a unit, and each of the two uses the placeholder when empty.
                if (StringUtils.isEmpty(detail.getBuildingInfo().getTop_layer_num())) {
                    HouseLeaseInfoActivity.this.tvTopLayerNum.setText("暂无数据");
                } else {
                    HouseLeaseInfoActivity.this.tvTopLayerNum.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTop_layer_num()) + "层");
                }
                if (StringUtils.isEmpty(detail.getBuildingInfo().getTop_layer_height())) {
                    HouseLeaseInfoActivity.this.tvTopLayerHeight.setText("暂无数据");
                } else {
                    HouseLeaseInfoActivity.this.tvTopLayerHeight.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTop_layer_height()));
                }
                // The six single-section and elevator/fresh-system fields below are written
                // directly, with no empty branch.
                HouseLeaseInfoActivity.this.tvSingleLayerNum.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSingle_layer_num()) + "层");
                HouseLeaseInfoActivity.this.tvSingleLayerHeight.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSingle_layer_height()));
                HouseLeaseInfoActivity.this.tvTopElevatorNum.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTop_elevator_num()));
                HouseLeaseInfoActivity.this.tvTopFreshSystem.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getTop_fresh_system()));
                HouseLeaseInfoActivity.this.tvSingleElevatorNum.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSingle_elevator_num()));
                HouseLeaseInfoActivity.this.tvSingleFreshSystem.setText(StringUtils.nullToEmpty(detail.getBuildingInfo().getSingle_fresh_system()));
                // The description is wrapped in a page whose CSS caps images, tables and videos at
                // 100% width with auto height. Wide content then scales to the WebView instead of
                // overflowing it.
                String description = StringUtils.nullToEmpty(detail.getBuildingInfo().getBuild_describe());
                HouseLeaseInfoActivity.this.webDescription.loadDataWithBaseURL(null, "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n" + description + "\n</body>\n</html>\n", "text/html", "utf-8", null);
                // The top tags are built in a fixed order. An elevator tag comes first, only when
                // top_elevator_num is non-empty. The central-air and fresh-air tags always follow.
                // A fresh-system tag comes last, only when top_fresh_system is non-empty. The list
                // therefore holds two to four items.
                HouseLeaseInfoActivity.this.topTags.clear();
                HouseLeaseHareless hareless;
                if (!StringUtils.isEmpty(buildDetail.getBuildingInfo().getTop_elevator_num())) {
                    hareless = new HouseLeaseHareless();
                    hareless.setName(buildDetail.getBuildingInfo().getTop_elevator_num());
                    hareless.setId(MipmapIds.ic_elevator);
                    HouseLeaseInfoActivity.this.topTags.add(hareless);
                }
                hareless = new HouseLeaseHareless();
                hareless.setName("中央空调");
                hareless.setId(MipmapIds.ic_central_air);
                HouseLeaseInfoActivity.this.topTags.add(hareless);
                hareless = new HouseLeaseHareless();
                hareless.setName("新风系统");
                hareless.setId(MipmapIds.ic_fresh_air);
                HouseLeaseInfoActivity.this.topTags.add(hareless);
                if (!StringUtils.isEmpty(buildDetail.getBuildingInfo().getTop_fresh_system())) {
                    hareless = new HouseLeaseHareless();
                    hareless.setName(buildDetail.getBuildingInfo().getTop_fresh_system());
                    hareless.setId(MipmapIds.ic_fresh_system);
                    HouseLeaseInfoActivity.this.topTags.add(hareless);
                }
                // A new tag adapter is built over the refilled list on every load.
                HouseLeaseInfoActivity.this.initTopTagRecycler();
                // The single tags repeat the same two-to-four pattern from the single_* fields.
                HouseLeaseInfoActivity.this.singleTags.clear();
                if (!StringUtils.isEmpty(buildDetail.getBuildingInfo().getSingle_elevator_num())) {
                    hareless = new HouseLeaseHareless();
                    hareless.setName(buildDetail.getBuildingInfo().getSingle_elevator_num());
                    hareless.setId(MipmapIds.ic_elevator);
                    HouseLeaseInfoActivity.this.singleTags.add(hareless);
                }
                hareless = new HouseLeaseHareless();
                hareless.setName("中央空调");
                hareless.setId(MipmapIds.ic_central_air);
                HouseLeaseInfoActivity.this.singleTags.add(hareless);
                hareless = new HouseLeaseHareless();
                hareless.setName("新风系统");
                hareless.setId(MipmapIds.ic_fresh_air);
                HouseLeaseInfoActivity.this.singleTags.add(hareless);
                if (!StringUtils.isEmpty(buildDetail.getBuildingInfo().getSingle_fresh_system())) {
                    hareless = new HouseLeaseHareless();
                    hareless.setName(buildDetail.getBuildingInfo().getSingle_fresh_system());
                    hareless.setId(MipmapIds.ic_fresh_system);
                    HouseLeaseInfoActivity.this.singleTags.add(hareless);
                }
                HouseLeaseInfoActivity.this.initSingleTagRecycler();
                // single_family_area is a comma list. "200-3,500-1" gives two entries, each split
                // again by the area adapter.
                HouseLeaseInfoActivity.this.areaList.clear();
                String[] entries;
                if (!StringUtils.isEmpty(buildDetail.getBuildingInfo().getSingle_family_area())) {
                    entries = buildDetail.getBuildingInfo().getSingle_family_area().split(",");
                    for (int i = 0; i < entries.length; i++) {
                        HouseLeaseInfoActivity.this.areaList.add(entries[i]);
                    }
                }
                // Called even when areaList is empty, which leaves the grid with no cells.
                HouseLeaseInfoActivity.this.initAreaRecycler();
                // Logos are a comma list of URLs. With none, both the grid and its container are
                // hidden and no logo adapter is built.
                HouseLeaseInfoActivity.this.companyLogos.clear();
                if (!StringUtils.isEmpty(buildDetail.getBuildingInfo().getCompany_logo())) {
                    recyclerCompanyLogo.setVisibility(View.VISIBLE);
                    HouseLeaseInfoActivity.this.layoutCompanyLogo.setVisibility(View.VISIBLE);
                    entries = buildDetail.getBuildingInfo().getCompany_logo().split(",");
                    for (int i = 0; i < entries.length; i++) {
                        HouseLeaseInfoActivity.this.companyLogos.add(entries[i]);
                    }
                    HouseLeaseInfoActivity.this.initCompanyLogoRecycler();
                } else {
                    recyclerCompanyLogo.setVisibility(View.GONE);
                    HouseLeaseInfoActivity.this.layoutCompanyLogo.setVisibility(View.GONE);
                }
                // Rebuilds the slider, and through it starts loading the share thumbnail.
                showImages(buildDetail.getBuildingInfo());
                HouseLeaseInfoActivity.this.buildingList.clear();
                HouseLeaseInfoActivity.this.allBuildings.clear();
                // Every building goes to allBuildings, but only indices 0 to 2 go to buildingList.
                // For example, five buildings show three rows and make tv_more visible, while
                // three or fewer hide tv_more.
                for (int i = 0; i < buildDetail.getBuildingInfo().getBuildHair().size(); i++) {
                    HouseLeaseInfoActivity.this.allBuildings.add((BuildInfoDetail.BuildingInfoBean.BuildHairBean) buildDetail.getBuildingInfo().getBuildHair().get(i));
                    if (i < 3) {
                        HouseLeaseInfoActivity.this.buildingList.add((BuildInfoDetail.BuildingInfoBean.BuildHairBean) buildDetail.getBuildingInfo().getBuildHair().get(i));
                    }
                }
                // The whole buildings block is hidden when the response has no buildings.
                if (HouseLeaseInfoActivity.this.buildingList.size() == 0) {
                    HouseLeaseInfoActivity.this.layoutPreview.setVisibility(View.GONE);
                } else {
                    HouseLeaseInfoActivity.this.layoutPreview.setVisibility(View.VISIBLE);
                }
                if (HouseLeaseInfoActivity.this.allBuildings.size() > 3) {
                    HouseLeaseInfoActivity.this.btnMore.setVisibility(View.VISIBLE);
                } else {
                    HouseLeaseInfoActivity.this.btnMore.setVisibility(View.GONE);
                }
                // The first load builds the adapter. Later loads set the existing adapter again,
                // so the RecyclerView rebinds from the refilled buildingList.
                if (HouseLeaseInfoActivity.this.buildingAdapter == null) {
                    HouseLeaseInfoActivity.this.initBuildingRecycler();
                } else {
                    HouseLeaseInfoActivity.this.recyclerBuildings.setAdapter(buildingAdapter);
                }
            }

            @Override
            public void onCompleted() {
                HouseLeaseInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Failures are only logged. The views keep whatever an earlier load bound, and
                // after a failed first load the share icon stays disabled.
                HouseLeaseInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object item) {
                // Each emitted item is cast to BuildInfoDetail; any other type would throw
                // ClassCastException here.
                bindDetail((BuildInfoDetail) item);
            }
        });
    }

    /**
     * Looks up recycler_area again and gives it a 2-column grid with a new adapter over areaList.
     * This happens on every load.
     */
    private void initAreaRecycler() {
        recyclerAreas = findViewTyped(ResourceIds.recycler_area, RecyclerView.class);
        recyclerAreas.setLayoutManager(new GridLayoutManager(this, 2));
        areaAdapter = new ItemRecyclerAdapter(this, areaList, LayoutIds.item_house_area) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindArea(holder, (String) item, position);
            }

            public void bindArea(ItemViewHolder holder, String area, int position) {
                if (StringUtils.isEmpty(area)) {
                    holder.setText(ResourceIds.tv_area, "");
                } else {
                    // entries look like "area-count"
                    String[] str = area.split("-");
                    // Only the first two parts are used: "200-3" shows "200m²" in tv_area and "3栋"
                    // in tv_building_count. An entry without a dash sets only the area text.
                    for (int i = 0; i < str.length; i++) {
                        if (i == 0) {
                            holder.setText(ResourceIds.tv_area, StringUtils.nullToEmpty(str[0]) + "m²");
                        } else if (i == 1) {
                            holder.setText(ResourceIds.tv_building_count, StringUtils.nullToEmpty(str[1]) + "栋");
                        }
                    }
                }
            }
        };
        // Nested scrolling is off, so the grid moves with the surrounding page instead of
        // scrolling on its own.
        recyclerAreas.setNestedScrollingEnabled(false);
        recyclerAreas.setAdapter(areaAdapter);
        recyclerAreas.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Looks up every view, configures the description WebView and sizes the slider and thumbnails.
     * It must run before loadBuildDetail, whose callbacks write into these fields.
     */
    private void initViews() {
        recyclerCompanyLogo = findViewTyped(ResourceIds.recycler_company_logo, RecyclerView.class);
        slidingPlayView = ((AbSlidingPlayView) findViewById(ResourceIds.sliding_play_view));
        tvBuildName = findViewTyped(ResourceIds.tv_name, TextView.class);
        tvTraffic = findViewTyped(ResourceIds.tv_traffic, TextView.class);
        tvBuildArea = findViewTyped(ResourceIds.tv_build_area, TextView.class);
        tvOfficeArea = findViewTyped(ResourceIds.tv_office_area, TextView.class);
        tvAddress = findViewTyped(ResourceIds.tv_address, TextView.class);
        tvCompletionTime = findViewTyped(ResourceIds.tv_completion_time, TextView.class);
        tvDeliveryTime = findViewTyped(ResourceIds.tv_delivery_time, TextView.class);
        tvTopNum = findViewTyped(ResourceIds.tv_top_num, TextView.class);
        tvSingleFamilyNum = findViewTyped(ResourceIds.tv_single_family_num, TextView.class);
        tvSingleHeightArea = findViewTyped(ResourceIds.tv_single_height_area, TextView.class);
        tvTopLayerNum = findViewTyped(ResourceIds.tv_top_layer_num, TextView.class);
        tvTopLayerHeight = findViewTyped(ResourceIds.tv_top_layer_height, TextView.class);
        tvSingleLayerNum = findViewTyped(ResourceIds.tv_single_layer_num, TextView.class);
        tvSingleLayerHeight = findViewTyped(ResourceIds.tv_single_layer_height, TextView.class);
        tvTopElevatorNum = findViewTyped(ResourceIds.tv_top_elevator_num, TextView.class);
        tvTopFreshSystem = findViewTyped(ResourceIds.tv_top_fresh_system, TextView.class);
        tvSingleElevatorNum = findViewTyped(ResourceIds.tv_single_elevator_num, TextView.class);
        tvSingleFreshSystem = findViewTyped(ResourceIds.tv_single_fresh_system, TextView.class);
        tvSaleStatus = findViewTyped(ResourceIds.tv_sale_status, TextView.class);
        ivLocation = findViewTyped(ResourceIds.iv_location, ImageView.class);
        layoutCompanyLogo = findViewTyped(ResourceIds.layout_company_logo, LinearLayout.class);
        tvTopInfo = findViewTyped(ResourceIds.tv_top_info, TextView.class);
        layoutTop = findViewTyped(ResourceIds.layout_top, LinearLayout.class);
        layoutSingle = findViewTyped(ResourceIds.layout_single, LinearLayout.class);
        recyclerTopTags = findViewTyped(ResourceIds.recycler_top_tags, RecyclerView.class);
        recyclerSingleTags = findViewTyped(ResourceIds.recycler_single_tags, RecyclerView.class);
        recyclerBuildings = findViewTyped(ResourceIds.recycler_buildings, RecyclerView.class);
        layoutPreview = findViewTyped(ResourceIds.layout_buildings, LinearLayout.class);
        webDescription = findViewTyped(ResourceIds.web_description, WebView.class);
        btnMore = findViewTyped(ResourceIds.tv_more, TextView.class);
        ivExpand = findViewTyped(ResourceIds.iv_expand, ImageView.class);
        ivThumb1 = findViewTyped(ResourceIds.iv_thumb1, ImageView.class);
        ivThumb2 = findViewTyped(ResourceIds.iv_thumb2, ImageView.class);
        ivThumb3 = findViewTyped(ResourceIds.iv_thumb3, ImageView.class);
        ivThumb4 = findViewTyped(ResourceIds.iv_thumb4, ImageView.class);
        ivThumb5 = findViewTyped(ResourceIds.iv_thumb5, ImageView.class);
        ivThumb6 = findViewTyped(ResourceIds.iv_thumb6, ImageView.class);
        // The description WebView has JavaScript and file access enabled and password saving
        // turned off.
        webDescription.setVerticalScrollbarOverlay(true);
        webDescription.getSettings().setJavaScriptEnabled(true);
        webDescription.getSettings().setAllowFileAccess(true);
        webDescription.getSettings().setSavePassword(false);
        webDescription.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if ((url != null) && ((url.startsWith("http://")) || (url.startsWith("https://")) || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    HouseLeaseInfoActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
            }
        });
        // once measured, collapse the description to 80dp unless it is shorter
        webDescription.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A measured height of 0 means layout has not happened yet. The listener then
                // stays registered and waits for a later pass.
                int i = HouseLeaseInfoActivity.this.webDescription.getMeasuredHeight();
                if (i != 0) {
                    // The listener is removed after the first real measure, so later growth of the
                    // content does not collapse the view again.
                    HouseLeaseInfoActivity.this.webDescription.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The height is first pinned to the measured value and then replaced. Below
                    // 80dp it goes back to WRAP_CONTENT; otherwise it is clamped to 80dp, which
                    // the iv_expand click undoes. At density 3, 80dp is 240px, so a 600px
                    // description is cut to 240px.
                    LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i);
                    HouseLeaseInfoActivity.this.webDescription.setLayoutParams(webParams);
                    if (i < StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 80.0F)) {
                        webParams = (LinearLayout.LayoutParams) HouseLeaseInfoActivity.this.webDescription.getLayoutParams();
                        webParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        HouseLeaseInfoActivity.this.webDescription.setLayoutParams(webParams);
                    } else {
                        webParams = (LinearLayout.LayoutParams) HouseLeaseInfoActivity.this.webDescription.getLayoutParams();
                        webParams.height = StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 80.0F);
                        HouseLeaseInfoActivity.this.webDescription.setLayoutParams(webParams);
                    }
                }
                // Returning true lets the current frame draw, whether or not the height was
                // adjusted.
                return true;
            }
        });
        recyclerAreas = findViewTyped(ResourceIds.recycler_area, RecyclerView.class);
        layoutHeader = findViewTyped(ResourceIds.layout_header, LinearLayout.class);
        tvTopSumArea = findViewTyped(ResourceIds.tv_top_sum_area, TextView.class);
        layoutCall = findViewTyped(ResourceIds.layout_call, LinearLayout.class);
        btnApply = findViewTyped(ResourceIds.btn_apply, Button.class);
        slidingPlayView.setPlayType(0);
        slidingPlayView.setSleepTime(5000);
        layoutCall.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        ivExpand.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        // The slider height is two thirds of the screen width, so 1080px wide gives 720px.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int i = screenWidth * 2 / 3;
        LinearLayout.LayoutParams sliderParams = (LinearLayout.LayoutParams) slidingPlayView.getLayoutParams();
        sliderParams.height = i;
        slidingPlayView.setLayoutParams(sliderParams);
        // Each thumbnail gets a third of the width left after 200dp. For example, 1080px at
        // density 3 leaves 480px, so each thumbnail is 160px.
        i = (screenWidth - StringUtils.dp2px(this.context, 200.0F)) / 3;
        RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) ivThumb1.getLayoutParams();
        thumbParams.width = i;
        ivThumb1.setLayoutParams(thumbParams);
        thumbParams = (RelativeLayout.LayoutParams) ivThumb2.getLayoutParams();
        thumbParams.width = i;
        ivThumb2.setLayoutParams(thumbParams);
        thumbParams = (RelativeLayout.LayoutParams) ivThumb3.getLayoutParams();
        thumbParams.width = i;
        ivThumb3.setLayoutParams(thumbParams);
        thumbParams = (RelativeLayout.LayoutParams) ivThumb4.getLayoutParams();
        thumbParams.width = i;
        ivThumb4.setLayoutParams(thumbParams);
        thumbParams = (RelativeLayout.LayoutParams) ivThumb5.getLayoutParams();
        thumbParams.width = i;
        ivThumb5.setLayoutParams(thumbParams);
        thumbParams = (RelativeLayout.LayoutParams) ivThumb6.getLayoutParams();
        thumbParams.width = i;
        ivThumb6.setLayoutParams(thumbParams);
        btnMore.setOnClickListener(this);
    }

    /**
     * Sends a webpage message to WeChat for the given scene. The link is BASE_URL plus the share
     * page path with buildId as id, and the title and description come from the fields bindDetail
     * set.
     */
    private void shareToWeChat(boolean pic, boolean link, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = (AppConstants.BASE_URL + "cnp_hui/sharePages/fangwzl.html?id=" + buildId);
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareTitle;
        message.description = shareDescription;
        // WeChat receives a 99x99 thumbnail: the first slider image if it has loaded, otherwise
        // the app logo decoded from resources. The full-size logo bitmap is recycled once the
        // scaled copy exists.
        if (shareThumb != null) {
            message.thumbData = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(shareThumb, 99, 99, true), true);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), MipmapIds.ic_logo);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 99, 99, true);
            bitmap.recycle();
            message.thumbData = BitmapUtil.bmpToByteArray(scaledBitmap, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes from makeTransactionId: "webpage" followed by the current
        // millis.
        req.transaction = makeTransactionId("webpage");
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Shows a bottom dialog with cancel, WeChat chat and WeChat moments buttons. Each share button
     * sends first and then dismisses the dialog.
     */
    private void showSharePopup() {
        View contentView = View.inflate(this, LayoutIds.dialog_share, null);
        final Dialog dialog = new Dialog(this, StyleIds.BottomDialog);
        dialog.setContentView(contentView);
        ((Button) contentView.findViewById(ResourceIds.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) contentView.findViewById(ResourceIds.wechatButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXSceneSession targets a chat; the moments button below uses WXSceneTimeline
                // with the same message.
                HouseLeaseInfoActivity.this.shareToWeChat(true, true, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });
        ((TextView) contentView.findViewById(ResourceIds.momentsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseLeaseInfoActivity.this.shareToWeChat(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The dialog width is set to the display width. The attributes are applied after show(),
        // so they reach the window that is now showing, with BOTTOM gravity pinning it to the
        // lower edge.
        windowParams.width = defaultDisplay.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(windowParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Builds the building list adapter over buildingList. Each row binds its own picture, tags and
     * hotline, plus a nested floor list.
     */
    public final void initBuildingRecycler() {
        recyclerBuildings.setLayoutManager(new LinearLayoutManager(this));
        buildingAdapter = new ItemRecyclerAdapter(this, buildingList, LayoutIds.item_house_building) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindBuilding(holder, (BuildInfoDetail.BuildingInfoBean.BuildHairBean) item, position);
            }

            public void bindBuilding(ItemViewHolder holder, BuildInfoDetail.BuildingInfoBean.BuildHairBean building, int position) {
                // picture is a comma list; only the first URL is loaded. An empty value is passed
                // to loadImage unchanged.
                String str = building.getPicture();
                if (!StringUtils.isEmpty(str)) {
                    str = str.split(",")[0];
                }
                holder.loadImage(ResourceIds.iv_image, ColorIds.color_placeholder, str);
                holder.setText(ResourceIds.tv_name, building.getBuilding_name());
                // The hotline view is shown only when the building has a number. Its click
                // listener is attached further down, under the same condition.
                if (StringUtils.isEmpty(building.getHotline())) {
                    holder.setVisibility(ResourceIds.view_hotline, View.GONE);
                } else {
                    holder.setVisibility(ResourceIds.view_hotline, View.VISIBLE);
                }
                TagLayout tagLayout = (TagLayout) holder.findView(ResourceIds.tag_layout);
                // Rows are recycled, so tag views from the previous building are removed before
                // this building's tags are added.
                tagLayout.removeAllViews();
                String characteristics = building.getHouse_characteristics();
                if (!StringUtils.isEmpty(characteristics)) {
                    // Adds one TextView per comma-separated characteristic, styled with 9dip blue
                    // text, the bg_tag background, 5dp padding and 2dp margins on every side.
                    String[] tags = characteristics.split(",");
                    tagLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tags.length; i++) {
                        TextView tagView = new TextView(HouseLeaseInfoActivity.this.context);
                        tagView.setText(tags[i]);
                        tagView.setSingleLine(true);
                        tagView.setTextColor(Color.parseColor("#175bca"));
                        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
                        tagView.setGravity(Gravity.CENTER);
                        tagView.setPadding(StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 5.0F), StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 5.0F), StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 5.0F), StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 5.0F));
                        int k = StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 2.0F);
                        int j = StringUtils.dp2px(HouseLeaseInfoActivity.this.context, 2.0F);
                        ViewGroup.MarginLayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tagParams.setMargins(k, j, k, j);
                        tagView.setLayoutParams(tagParams);
                        tagView.setBackgroundResource(DrawableIds.bg_tag);
                        tagLayout.addView(tagView);
                    }
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
                String hotline = building.getHotline();
                if (!StringUtils.isEmpty(hotline)) {
                    // Several numbers may be comma-separated; all of them go to callPhones as one
                    // list.
                    String[] numbers = hotline.split(",");
                    final List phoneList = new ArrayList();
                    for (int i = 0; i < numbers.length; i++) {
                        phoneList.add(numbers[i]);
                    }
                    holder.findView(ResourceIds.view_hotline).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringUtils.callPhones(HouseLeaseInfoActivity.this, phoneList, new CallConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                        }
                    });
                }
                // Each row gets a fresh vertical adapter over building.getFloor(). It shows each
                // floor's name, measure, status, type and price, with 元 appended to the price.
                RecyclerView floorRecycler = (RecyclerView) holder.findView(ResourceIds.recycler_floor);
                floorRecycler.setLayoutManager(new LinearLayoutManager(HouseLeaseInfoActivity.this));
                floorRecycler.setAdapter(new ItemRecyclerAdapter(HouseLeaseInfoActivity.this, building.getFloor(), LayoutIds.item_house_floor) {
                    @Override
                    public void bindItem(ItemViewHolder floorHolder, Object item, int floorPosition) {
                        bindFloor(floorHolder, (BuildInfoDetail.BuildingInfoBean.BuildHairBean.FloorBean) item, floorPosition);
                    }

                    public void bindFloor(ItemViewHolder floorHolder, BuildInfoDetail.BuildingInfoBean.BuildHairBean.FloorBean floor, int floorPosition) {
                        floorHolder.setText(ResourceIds.tv_floor_name, floor.getFloor_name());
                        floorHolder.setText(ResourceIds.tv_area, floor.getMeasure());
                        floorHolder.setText(ResourceIds.tv_floor_status, floor.getFloor_status());
                        floorHolder.setText(ResourceIds.tv_floor_type, floor.getFloor_type());
                        floorHolder.setText(ResourceIds.tv_price, floor.getHire_price() + "元");
                    }
                });
                floorRecycler.setNestedScrollingEnabled(false);
            }
        };
        recyclerBuildings.setNestedScrollingEnabled(false);
        recyclerBuildings.setAdapter(buildingAdapter);
    }

    /**
     * Shows companyLogos in a 3-column grid. The adapter is recreated on each load that has logos.
     */
    public final void initCompanyLogoRecycler() {
        recyclerCompanyLogo.setLayoutManager(new GridLayoutManager(this, 3));
        companyLogoAdapter = new ItemRecyclerAdapter(this, companyLogos, LayoutIds.item_company_logo) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindLogo(holder, (String) item, position);
            }

            public void bindLogo(ItemViewHolder holder, String logoUrl, int position) {
                holder.loadImage(ResourceIds.iv_image, ColorIds.color_logo_placeholder, logoUrl);
                // hide the divider on the last row of the 3-column grid
                int rowCount = (HouseLeaseInfoActivity.this.companyLogos.size() - 1) / 3 + 1;
                // Rows count from 1. For example, 7 logos give (7-1)/3+1 = 3 rows, so position 6
                // falls in row 3 and loses its line, while positions 0 to 5 keep theirs.
                if (position / 3 + 1 == rowCount) {
                    holder.setVisibility(ResourceIds.view_line, View.GONE);
                    return;
                }
                holder.setVisibility(ResourceIds.view_line, View.VISIBLE);
            }
        };
        recyclerCompanyLogo.setNestedScrollingEnabled(false);
        recyclerCompanyLogo.setAdapter(companyLogoAdapter);
        recyclerCompanyLogo.setItemAnimator(new DefaultItemAnimator());
        // Item decorations persist across adapter swaps, so they are added only on the first call.
        // Otherwise each reload would stack another pair of 0.5dp dividers.
        if (recyclerCompanyLogo.getItemDecorationCount() == 0) {
            recyclerCompanyLogo.addItemDecoration(new DividerItemDecoration2(this.context, 0, StringUtils.dp2px(this.context, 0.5F), getResources().getColor(ColorIds.color_divider), 0));
            recyclerCompanyLogo.addItemDecoration(new DividerItemDecoration2(this.context, 1, StringUtils.dp2px(this.context, 0.5F), getResources().getColor(ColorIds.color_divider), 0));
        }
    }

    /**
     * Shows singleTags in a 4-column grid; with at most four tags this fills a single row.
     */
    public final void initSingleTagRecycler() {
        recyclerSingleTags.setLayoutManager(new GridLayoutManager(this, 4));
        ItemRecyclerAdapter tagAdapter = new ItemRecyclerAdapter(this, singleTags, LayoutIds.item_house_tag) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTag(holder, (HouseLeaseHareless) item, position);
            }

            public void bindTag(ItemViewHolder holder, HouseLeaseHareless tag, int position) {
                holder.setImageRes(ResourceIds.iv_image, tag.getId());
                holder.setText(ResourceIds.tv_tag_name, tag.getName());
            }
        };
        recyclerSingleTags.setNestedScrollingEnabled(false);
        recyclerSingleTags.setAdapter(tagAdapter);
        recyclerSingleTags.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Works like initSingleTagRecycler, but over topTags in recyclerTopTags.
     */
    public final void initTopTagRecycler() {
        recyclerTopTags.setLayoutManager(new GridLayoutManager(this, 4));
        ItemRecyclerAdapter tagAdapter = new ItemRecyclerAdapter(this, topTags, LayoutIds.item_house_tag) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTag(holder, (HouseLeaseHareless) item, position);
            }

            public void bindTag(ItemViewHolder holder, HouseLeaseHareless tag, int position) {
                holder.setImageRes(ResourceIds.iv_image, tag.getId());
                holder.setText(ResourceIds.tv_tag_name, tag.getName());
            }
        };
        recyclerTopTags.setNestedScrollingEnabled(false);
        recyclerTopTags.setAdapter(tagAdapter);
        recyclerTopTags.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Rebuilds the slider from the comma-separated images field. The old slide views are dropped,
     * one slide per relative path is inflated and loaded, imageUrls is refilled in the same order,
     * and playback restarts.
     */
    public final void showImages(BuildInfoDetail.BuildingInfoBean buildingInfo) {
        if (sliderViews != null) {
            sliderViews.clear();
            sliderViews = null;
            slidingPlayView.removeAllViews();
        }
        // getImages() must not be null here; the comma split yields one slide per entry.
        String[] images = buildingInfo.getImages().split(",");
        sliderViews = new ArrayList();
        imageUrls.clear();
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                imageUrls.add(AppConstants.IMAGE_BASE_URL + images[i]);
                View slideView = LayoutInflater.from(this).inflate(LayoutIds.item_slide_image, slidingPlayView, false);
                ImageLoader2.load((ImageView) slideView.findViewById(ResourceIds.iv_slide), ColorIds.color_placeholder, AppConstants.IMAGE_BASE_URL + images[i]);
                sliderViews.add(slideView);
                // Only the first image is loaded a second time, through ImageLoader, to obtain a
                // Bitmap for shareThumb. RGB_565 stores two bytes per pixel.
                if (i == 0) {
                    ImageLoader instance = ImageLoader.getInstance();
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(MipmapIds.ic_placeholder).showImageForEmptyUri(MipmapIds.ic_placeholder)
                            .showImageOnFail(MipmapIds.ic_placeholder).cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true)
                            .considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                    // the first image doubles as the share thumbnail
                    instance.loadImage(AppConstants.IMAGE_BASE_URL + images[i], options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            HouseLeaseInfoActivity.this.shareThumb = loadedImage;
                        }
                    });
                }
            }
            // The indicator bitmaps are set before the views are added and playback starts.
            slidingPlayView.setIndicatorImages(BitmapFactory.decodeResource(getResources(), MipmapIds.ic_indicator_on), BitmapFactory.decodeResource(getResources(), MipmapIds.ic_indicator_off));
            slidingPlayView.addViews(sliderViews);
            slidingPlayView.startPlay();
            slidingPlayView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The image viewer receives the tapped position and the full imageUrls list.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putStringArrayList("urlList", HouseLeaseInfoActivity.this.imageUrls);
                    HouseLeaseInfoActivity.this.navigateWithBundle(ImgViewPagerActivity.class, bundle);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_house_lease_info;
    }

    /**
     * Dispatches on view id for the expand, call, apply, location, share and more views registered
     * in onCreate and initViews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_expand) {
            // Undoes the 80dp collapse from initViews and hides the expand button, since the view
            // is now at full height.
            ivExpand.setVisibility(View.GONE);
            LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) webDescription.getLayoutParams();
            webParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webDescription.setLayoutParams(webParams);
        } else if (v.getId() == ResourceIds.layout_call) {
            // phone is null before the first load and may be empty after it; both cases show a
            // toast.
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show(context, "暂无联系方式!");
            } else {
                StringUtils.callPhone(this, phone, new CallConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Runs only after the user confirms the call.
                        HouseLeaseInfoActivity.this.loadModeInfo(1, "", "11");
                    }
                });
            }
        } else if (v.getId() == ResourceIds.btn_apply) {
            // A user who is not logged in is sent to LoginActivity; the apply screen is not opened
            // from here in that case.
            if (App.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", buildId);
                bundle.putString("name", buildName);
                navigateWithBundle(HouseLeaseAppActivity.class, bundle);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == ResourceIds.iv_location) {
            Bundle bundle = new Bundle();
            // Each missing piece (no detail yet, empty lat, or empty log) shows the same toast and
            // stops. lat and log must parse as decimal numbers for Double.valueOf.
            if (buildDetail == null) {
                ToastUtils.show(context, "暂无位置信息");
                return;
            }
            if (StringUtils.isEmpty(buildDetail.getBuildingInfo().getLat())) {
                ToastUtils.show(context, "暂无位置信息");
                return;
            }
            double lat = Double.valueOf(buildDetail.getBuildingInfo().getLat()).doubleValue();
            if (StringUtils.isEmpty(buildDetail.getBuildingInfo().getLog())) {
                ToastUtils.show(context, "暂无位置信息");
                return;
            }
            double lon = Double.valueOf(buildDetail.getBuildingInfo().getLog()).doubleValue();
            bundle.putDouble("lat", lat);
            bundle.putDouble("lon", lon);
            bundle.putString("name", buildDetail.getBuildingInfo().getBuild_name());
            bundle.putString("address", buildDetail.getBuildingInfo().getProject_location());
            // The map screen receives lat, lon, name and address.
            navigateWithBundle(LocationMapActivity.class, bundle);
        } else if (v.getId() == ResourceIds.iv_share) {
            showSharePopup();
        } else if (v.getId() == ResourceIds.tv_more) {
            // Shows every building by copying allBuildings into the adapter's list and notifying
            // it. The button then stays hidden until a reload brings back the three-row preview.
            buildingList.clear();
            buildingList.addAll(allBuildings);
            buildingAdapter.notifyDataSetChanged();
            btnMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before loadBuildDetail, which sends it as build_id.
        buildId = getIntent().getStringExtra("id");
        initToolbarTitle("详情");
        setTitleBarDrawable(MipmapIds.ic_title_bar);
        // The WeChat API client is created and registered here; shareToWeChat sends its requests
        // through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        ivShare = findViewTyped(ResourceIds.iv_share, ImageView.class);
        ivShare.setImageResource(MipmapIds.ic_share);
        ivShare.setVisibility(View.VISIBLE);
        // Stays disabled until bindDetail enables it after a successful load.
        ivShare.setEnabled(false);
        ivShare.setOnClickListener(this);
        // Pull-to-refresh calls onRefresh, which repeats the detail request.
        setRefreshEnabled(true);
        setRefreshListener(this);
        // Views must be found before loadBuildDetail runs, so its callbacks have targets to write
        // into.
        initViews();
        loadBuildDetail();
    }

    /**
     * Re-requests the detail. bindDetail clears its lists and showImages drops the old slides, so
     * repeated refreshes do not duplicate content.
     */
    @Override
    public void onRefresh() {
        loadBuildDetail();
    }
}
