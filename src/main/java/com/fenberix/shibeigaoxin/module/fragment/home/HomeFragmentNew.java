/*
 * Builds and drives a park home screen: it binds the views, starts four network requests, and
 * fills a set of sections from the selected park's entry in the home-data response. When home data
 * arrives, processHomeData chooses a park. It uses a location fix when location permissions are
 * granted, and otherwise the park flagged as default. It then copies that park's lists into shared
 * list fields and calls updateHomeViews, which shows one of two layouts depending on whether the
 * selected park id is "16". The park picker and both outcomes of onLocationChanged repeat the same
 * fill-and-rebuild sequence, and the park index and park lists are static fields shared by every
 * instance. Scanned codes come back through onActivityResult and are routed to a join-company,
 * activity sign-in or parking-coupon request, or to a result screen.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.adapter.ListPagerAdapter;
import app.adapter.ModuleGridAdapter;
import app.navigation.ModuleRouter;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HomeData;
import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.bean.Weather;
import com.fenberix.shibeigaoxin.bieGuide.HighLight;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.SignActivity;
import com.fenberix.shibeigaoxin.module.activity.find.NewInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.find.NewsListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ActiveInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ElecFeeMainActivity;
import com.fenberix.shibeigaoxin.module.activity.home.EntertainmentServicesActivity;
import com.fenberix.shibeigaoxin.module.activity.home.EntertainmentServicesInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.FeeMainActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HesuanActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeActionActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeImageActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HotelMenuActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HotelServiceActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HouseLeaseInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.PassCarActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.DataActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MsgContentActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyParkingcouponActivty;
import com.fenberix.shibeigaoxin.module.activity.personal.WordsActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ArticleInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.service.CaptureActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ContactMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRoomInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRoomListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ParkAnnouncementInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.service.SubscribeManageActivity;
import com.fenberix.shibeigaoxin.module.activity.service.TwocodeResultActivity;
import com.fenberix.shibeigaoxin.module.activity.service.WIFISettingActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.module.fragment.service.WrokInEduActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.NetworkView;
import com.fenberix.shibeigaoxin.view.TextBannerView;

import dialogs.ConfirmCallback;

import widget.AlphaUtils;
import widget.GradientSpan;
import listener.OnItemClickListener;
import sliding.SlidingTouchListener;

import com.fenberix.shibeigaoxin.bieGuide.GuideBuilder;
import guide.GuideListener;
import guide.ConfBasePage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.LoginEvent;
import event.LogoutEvent;
import event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class HomeFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AMapLocationListener {
    /**
     * Request code for the combined location and phone-state permission request made in
     * processHomeData, matched in onRequestPermissionsResult to start location.
     */
    private static final int REQUEST_CODE_LOCATION = 1000;
    /**
     * Request code for the camera permission asked for by the scan icon. It is distinct from
     * requestCodeScan, which is the activity-result code used when the scanner itself is opened.
     */
    private static final int REQUEST_CODE_SCAN = 1001;
    public View rootView;
    public FrameLayout flContainer;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Mirrors the swipe spinner: startRefreshing sets it to true, and stopRefreshing sets it to
     * false only when refreshLayout exists.
     */
    public boolean isRefreshing = false;

    /**
     * One inflated GridView per page of modules, rebuilt from scratch each time initModuleGrid
     * runs and handed to ListPagerAdapter as the pager's pages.
     */
    public List gridViews;

    /**
     * Two drawable ids used by initDefaultBanner whenever the selected park has no banner images;
     * updateHomeViews passes this array to initBanner on every rebuild.
     */
    public int[] defaultBannerRes = new int[]{DrawableIds.banner_default, DrawableIds.banner_default};
    public RelativeLayout rlHeader, rlAnnouncement, rlModules;
    public RelativeLayout rlWeather, rlArticles, rlNews, rlActivities, rlMeetings, rlBuilds, rlServices, rlEnvMonitor, rlTraining, rlEco, rlBanner;
    public RecyclerView rvArticles, rvNews, rvActivities, rvMeetings, rvBuilds, rvShortcuts;
    public AbSlidingPlayView slidingBanner;
    /**
     * Banner item views currently added to slidingBanner; initBanner clears this list and removes
     * the banner's child views before inflating a new set.
     */
    public ArrayList bannerViews;
    /**
     * onClick dispatches on view ids, not on these fields, so the resource id each field is bound
     * to in initViews decides which action a tap triggers.
     */
    public TextView tvParkName, tvParkTitle, tvParkSubtitle, tvWeather, tvTemperature, tvAqi, tvPm25, tvHotelServiceName, tvFee, tvWifi,
            tvHotelMenu, tvSubscribe, tvHotActivity, tvMeetingRoom, tvNotice, tvNews, tvTraining, tvMeetingRoomHotel, tvElecFee, tvRoomBooking;
    public TextBannerView bannerAnnouncement;
    public ScrollView scrollView;
    public LinearLayout layoutContent, layoutMenu, layoutParkSelector;
    public ImageView ivHotelService, ivHotelServiceType, ivEntertainment, ivContact, ivScan, ivEcoPic1, ivEcoPic2, ivEcoPic3, ivEcoPic4, ivEcoPic5, ivEcoPic6;
    public View viewSpacer;
    public View viewDivider;

    public NetworkView networkView;
    public LinearLayout layoutData, layoutSmartParking, layoutShortcut;
    /**
     * Each adapter wraps one of the list fields below by reference, and updateHomeViews builds a
     * new adapter on every rebuild.
     */
    public ItemRecyclerAdapter newsAdapter, activityAdapter, meetingAdapter, shortcutAdapter, articleAdapter;

    /**
     * Last module-type response; its type list is also copied into the app-wide App.typeList on
     * success.
     */
    public NTModuletype moduleType;
    /**
     * Non-null only while a location run is active; startLocation creates it, and
     * onLocationChanged or onDestroy stops, releases and nulls it.
     */
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    /**
     * Last fix reported with error code 0; onLocationChanged measures each park's coordinates
     * against it.
     */
    public LatLng currentLatLng;
    /**
     * Host activity, cast in onAttach; notified through onDataReady only after the user picks a
     * park in showParkPicker.
     */
    public HomeDataListener dataListener;
    /**
     * Park display names (park_profile), kept parallel by index to parkInfoList; static, so every
     * instance of this fragment shares them, and processHomeData clears and refills both together.
     */
    public static List parkProfiles = new ArrayList();
    public static List parkInfoList = new ArrayList();
    /**
     * Index into parkProfiles, parkInfoList and homeData's info list at once; static, so it keeps
     * the last pick across instances and starts at 0 before any pick.
     */
    public static int selectedParkIndex = 0;
    public String selectedParkName = "";
    /**
     * Null until a park is chosen; compared with "16" to choose the layout and recent-list target,
     * and with announcement park ids in initAnnouncements.
     */
    public String selectedParkId;
    /**
     * Hotel fields are built by concatenating "" with the bean values, so a null hotel name or
     * photo becomes the four-character text "null" rather than staying null.
     */
    public String hotelId;
    public String hotelName;
    public String hotelPhoto;
    /**
     * Per-park lists refilled by processHomeData, onLocationChanged and showParkPicker. Adapters
     * and BuildAdapter hold these exact list objects, so they are cleared and refilled rather than
     * reassigned.
     */
    public List moduleList = new ArrayList();
    public List hotelTypeList = new ArrayList();
    public List articleList = new ArrayList();
    public List newsList = new ArrayList();
    public List activityList = new ArrayList();
    public List meetingList = new ArrayList();
    public List buildList = new ArrayList();
    public List shortcutList = new ArrayList();
    public List trainList = new ArrayList();
    /**
     * Modules per grid page, passed to each ModuleGridAdapter and used to turn a page-local cell
     * position into an index in moduleList.
     */
    public int pageSize = 10;
    /**
     * Page currently shown in vpModules, kept by the page-change listener; item clicks add
     * currentPage * pageSize to the cell position.
     */
    public int currentPage = 0;
    /**
     * Activity-result code used when CaptureActivity is opened; onActivityResult acts only on
     * results carrying this code.
     */
    public int requestCodeScan = 999;
    /**
     * The attaching activity must implement this, or onAttach throws; showParkPicker calls
     * onDataReady after rebuilding for a newly picked park.
     */
    public interface HomeDataListener {
        void onDataReady();
    }

    /**
     * Empty public constructor, which Android needs to recreate a fragment from saved state.
     */
    public HomeFragmentNew() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        this.rootView = inflater.inflate(ResourceIds2.fragment_home_new, null);
        // refreshLayout must be bound before setRefreshListener and setRefreshEnabled, which
        // dereference it without a null check.
        this.refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);
        this.flContainer = findViewTyped(ResourceIds.fl_content, FrameLayout.class, rootView);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // Registration lets onLoginEvent and onMoonEvent receive events on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views are bound before any request starts because every request callback writes to view
        // fields such as networkView, rlWeather and refreshLayout.
        initViews();
        // The four requests run independently and can finish in any order; weather visibility is
        // decided by whichever runs last of loadWeather's callback and the park-selection code
        // that reads weatherData.
        loadHomeData();
        loadWeather();
        reportAction();
        loadModuleTypes();
        return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is stored as the data listener; an activity that does not
            // implement HomeDataListener fails attachment with a ClassCastException that includes
            // the activity's toString.
            dataListener = (HomeDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SomeEventListener ");
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // Thin wrapper over refreshLayout, which createContentView must have bound before this is
        // called.
        this.refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshLayout.setEnabled(enabled);
    }

    /**
     * Shows the announcement banner with only those entries of homeData's announcement list whose
     * park id equals selectedParkId. It needs homeData to be non-null, and it calls equals on each
     * entry's park id, so a null selectedParkId simply matches nothing.
     */
    private void initAnnouncements() {
        List<HomeData.GgListBean> ggList = new ArrayList<>();
        ggList.clear();
        for (int i = 0; i < homeData.getGgList().size(); i++) {
            if (homeData.getGgList().get(i).getPark_id().equals(selectedParkId)) {
                ggList.add(homeData.getGgList().get(i));
            }
        }
        // With no announcements for the park, the whole announcement row is hidden and the banner
        // keeps whatever data it had before.
        if (ggList.size() > 0) {
            rlAnnouncement.setVisibility(View.VISIBLE);
            bannerAnnouncement.setDatas2(ggList);
            bannerAnnouncement.setItemOnClickListener(new dialogs.OnItemClickListener() {
                @Override
                public void onItemClick(String id, int position) {
                    // Each announcement tap passes the announcement id under "id" to
                    // ParkAnnouncementInfoActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    navigateWithBundle(ParkAnnouncementInfoActivity.class, bundle);
                }
            });
        } else {
            rlAnnouncement.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal layout manager shared by rvBuilds and scrollRunnable; initBuildRecycler attaches
     * this same instance on every call, and scrollRunnable reads the first visible position from
     * it.
     */
    public LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    /**
     * Last first-visible building position above 0 seen by scrollRunnable.
     */
    public int autoScrollPosition = 0;
    /**
     * Every post and removal of scrollRunnable goes through this single handler, so
     * removeCallbacks on it stops the auto-scroll chain.
     */
    public Handler handler = new Handler();

    /**
     * Binds all view fields, wires click listeners and sets initial visibility. It must run before
     * any code that reads a view field, which is why createContentView calls it before starting
     * requests.
     */
    private void initViews() {
        this.rlHeader = (RelativeLayout) this.rootView.findViewById(ResourceIds.rl_title);
        this.tvParkName = (TextView) this.rootView.findViewById(ResourceIds.tv_header_park);
        this.scrollView = findViewTyped(ResourceIds.scroll_view, ScrollView.class, rootView);
        this.networkView = (NetworkView) findViewTyped(ResourceIds.network_view, LinearLayout.class, rootView);
        this.layoutContent = findViewTyped(ResourceIds.ll_content, LinearLayout.class, rootView);
        this.ivContact = findViewTyped(ResourceIds.iv_contact, ImageView.class, rootView);
        this.ivScan = findViewTyped(ResourceIds.iv_scan, ImageView.class, rootView);
        this.layoutParkSelector = (LinearLayout) this.rootView.findViewById(ResourceIds.ll_park);
        this.tvParkTitle = (TextView) this.rootView.findViewById(ResourceIds.tv_park);
        // rlWeather and rlEnvMonitor below are both bound to rl_environment, so they are the same
        // view: weather callbacks hide or show it, and a tap on it opens the environment page.
        this.rlWeather = (RelativeLayout) this.rootView.findViewById(ResourceIds.rl_environment);
        this.tvParkSubtitle = findViewTyped(ResourceIds.tv_park_name, TextView.class, rootView);
        this.tvTemperature = findViewTyped(ResourceIds.tv_temperature, TextView.class, rootView);
        this.slidingBanner = (AbSlidingPlayView) this.rootView.findViewById(ResourceIds.sliding_play_view);
        this.rlAnnouncement = findViewTyped(ResourceIds.rl_notice, RelativeLayout.class, rootView);
        this.tvWeather = findViewTyped(ResourceIds.tv_weather, TextView.class, rootView);
        this.tvAqi = findViewTyped(ResourceIds.tv_aqi, TextView.class, rootView);
        this.tvPm25 = findViewTyped(ResourceIds.tv_pm25, TextView.class, rootView);
        this.rlModules = findViewTyped(ResourceIds.rl_module, RelativeLayout.class, rootView);
        this.bannerAnnouncement = findViewTyped(ResourceIds.text_banner, TextBannerView.class, rootView);
        this.viewSpacer = findViewTyped(ResourceIds.view_line, View.class, rootView);
        this.rlArticles = (RelativeLayout) this.rootView.findViewById(ResourceIds.rl_article);
        this.rlNews = findViewTyped(ResourceIds.rl_news, RelativeLayout.class, rootView);
        this.rlActivities = findViewTyped(ResourceIds.rl_activity, RelativeLayout.class, rootView);
        this.rlMeetings = findViewTyped(ResourceIds.rl_meeting, RelativeLayout.class, rootView);
        this.rlBanner = findViewTyped(ResourceIds.rl_banner, RelativeLayout.class, rootView);
        this.rlBuilds = findViewTyped(ResourceIds.rl_build, RelativeLayout.class, rootView);
        this.rlServices = findViewTyped(ResourceIds.rl_service, RelativeLayout.class, rootView);
        this.layoutData = findViewTyped(ResourceIds.ll_data, LinearLayout.class, rootView);
        // The divider is looked up through a LinearLayout-typed call and kept as a plain View;
        // updateHomeViews shows or hides it based on the two service flags.
        this.viewDivider = (View) findViewTyped(ResourceIds.view_divider, LinearLayout.class, rootView);
        this.layoutSmartParking = findViewTyped(ResourceIds.ll_pass_car, LinearLayout.class, rootView);
        this.layoutShortcut = findViewTyped(ResourceIds.ll_shortcut, LinearLayout.class, rootView);
        this.rvShortcuts = findViewTyped(ResourceIds.rv_shortcut, RecyclerView.class, rootView);
        this.layoutMenu = findViewTyped(ResourceIds.ll_menu, LinearLayout.class, rootView);
        this.rlEnvMonitor = findViewTyped(ResourceIds.rl_environment, RelativeLayout.class, rootView);
        this.rlTraining = findViewTyped(ResourceIds.rl_training, RelativeLayout.class, rootView);
        this.rlEco = findViewTyped(ResourceIds.rl_eco, RelativeLayout.class, rootView);

        this.ivHotelService = findViewTyped(ResourceIds.iv_hotel, ImageView.class, rootView);
        this.tvRoomBooking = findViewTyped(ResourceIds.tv_hotel_name, TextView.class, rootView);
        this.ivHotelServiceType = findViewTyped(ResourceIds.iv_hotel_server, ImageView.class, rootView);
        this.tvHotelServiceName = findViewTyped(ResourceIds.tv_hotel_server, TextView.class, rootView);
        this.ivEntertainment = findViewTyped(ResourceIds.iv_hotel_more, ImageView.class, rootView);
        this.tvFee = findViewTyped(ResourceIds.tv_wifi, TextView.class, rootView);
        this.tvWifi = findViewTyped(ResourceIds.tv_fee, TextView.class, rootView);
        this.tvMeetingRoomHotel = findViewTyped(ResourceIds.tv_hotel_meeting, TextView.class, rootView);
        this.tvElecFee = findViewTyped(ResourceIds.tv_elec_fee, TextView.class, rootView);

        this.ivEcoPic1 = findViewTyped(ResourceIds.iv_eco1, ImageView.class, rootView);
        this.ivEcoPic2 = findViewTyped(ResourceIds.iv_eco2, ImageView.class, rootView);
        this.ivEcoPic3 = findViewTyped(ResourceIds.iv_eco3, ImageView.class, rootView);
        this.ivEcoPic4 = findViewTyped(ResourceIds.iv_eco4, ImageView.class, rootView);
        this.ivEcoPic5 = findViewTyped(ResourceIds.iv_eco5, ImageView.class, rootView);
        this.ivEcoPic6 = findViewTyped(ResourceIds.iv_eco6, ImageView.class, rootView);


        // All six eco images route to onClick, which opens a gallery of every eco picture starting
        // at the tapped image's index, 0 to 5.
        ivEcoPic1.setOnClickListener(this);
        ivEcoPic2.setOnClickListener(this);
        ivEcoPic3.setOnClickListener(this);
        ivEcoPic4.setOnClickListener(this);
        ivEcoPic5.setOnClickListener(this);
        ivEcoPic6.setOnClickListener(this);

        this.tvHotelMenu = findViewTyped(ResourceIds.tv_subscribe, TextView.class, rootView);
        this.tvSubscribe = findViewTyped(ResourceIds.tv_hotel_menu, TextView.class, rootView);
        this.tvHotActivity = findViewTyped(ResourceIds.tv_share_meeting, TextView.class, rootView);
        this.tvMeetingRoom = findViewTyped(ResourceIds.tv_hot_activity, TextView.class, rootView);
        this.tvNotice = findViewTyped(ResourceIds.tv_notice, TextView.class, rootView);
        this.tvNews = findViewTyped(ResourceIds.tv_news, TextView.class, rootView);
        this.tvTraining = findViewTyped(ResourceIds.tv_training, TextView.class, rootView);

        // The banner's play type and sleep time are set once here, and initBanner and
        // initDefaultBanner later only swap its views.
        this.slidingBanner.setPlayType(1);
        this.slidingBanner.setSleepTime(5000);
        this.slidingBanner.setParentScrollView(this.scrollView);
        // Pressing or dragging on the banner calls startPlay, and lifting or any other touch
        // action calls stopPlay.
        this.slidingBanner.setOnTouchListener(new SlidingTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        slidingBanner.startPlay();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        slidingBanner.startPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                        slidingBanner.stopPlay();
                        slidingBanner.stopPlay();
                        break;
                    default:
                        slidingBanner.stopPlay();
                        break;
                }
            }
        });

        this.ivContact.setOnClickListener(this);
        this.ivScan.setOnClickListener(this);
        // The park selector stays hidden until a park has been chosen; processHomeData and both
        // branches of onLocationChanged make it visible.
        this.layoutParkSelector.setVisibility(View.GONE);
        this.layoutParkSelector.setOnClickListener(this);
        this.ivHotelService.setOnClickListener(this);
        this.ivHotelServiceType.setOnClickListener(this);
        this.ivEntertainment.setOnClickListener(this);
        this.tvHotelMenu.setOnClickListener(this);
        this.tvSubscribe.setOnClickListener(this);
        this.tvHotActivity.setOnClickListener(this);
        this.tvMeetingRoom.setOnClickListener(this);
        this.tvNotice.setOnClickListener(this);
        this.tvNews.setOnClickListener(this);
        this.tvTraining.setOnClickListener(this);
        this.layoutData.setOnClickListener(this);
        this.layoutSmartParking.setOnClickListener(this);
        this.tvFee.setOnClickListener(this);
        this.tvWifi.setOnClickListener(this);
        this.tvMeetingRoomHotel.setOnClickListener(this);
        this.tvElecFee.setOnClickListener(this);
        this.rlEnvMonitor.setOnClickListener(this);

        // Stored pass-car flag 0 hides the smart-parking entry at start; updateHomeViews checks
        // the flag again on every rebuild, and onClick checks it again on tap.
        if (SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 0) {
            layoutSmartParking.setVisibility(View.GONE);
        } else {
            layoutSmartParking.setVisibility(View.VISIBLE);
        }

        adjustHeaderHeight();
        // Tapping the network error view reruns the home-data, weather and action-log requests;
        // module types are not reloaded from here.
        this.networkView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHomeData();
                loadWeather();
                reportAction();
            }
        });
    }

    /**
     * Sets the header height to the status-bar height plus the title-bar height converted from dp.
     * For example, a 72 px status bar and a title bar that converts to 132 px give 204 px. When
     * getStatusBarHeight returns -1, the header keeps its layout height. The cast requires
     * rlHeader's parent to be a LinearLayout.
     */
    private void adjustHeaderHeight() {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            int height = statusBarHeight + StringUtils.dp2px(getActivity(), AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.rlHeader.getLayoutParams();
            layoutParams.height = height;
            this.rlHeader.setLayoutParams(layoutParams);
        }
    }

    public LayoutInflater gridInflater;
    public ViewPager vpModules;
    /**
     * Splits moduleList into pages of up to ten modules, one GridView per page, and installs them
     * in vpModules with a fresh pager adapter. It runs on every rebuild, so the pages always
     * reflect the current park's modules.
     */
    private void initModuleGrid() {
        gridInflater = LayoutInflater.from(getActivity());
        vpModules = (ViewPager) this.rootView.findViewById(ResourceIds.vp_module);
        gridViews = new ArrayList();
        // Ceiling of size / 10: 23 modules give 23 / 10 + 1 = 3 pages, 20 give exactly 2, and 0
        // gives 0 pages, so no grid is built and the section is hidden below.
        int pageCount = moduleList.size() % 10 == 0 ? moduleList.size() / 10 : moduleList.size() / 10 + 1;

        if (moduleList.size() > 0) {
            rlModules.setVisibility(View.VISIBLE);
        } else {
            rlModules.setVisibility(View.GONE);
        }
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) gridInflater.inflate(ResourceIds2.grid_module, vpModules, false);
            // Each page's adapter receives its page index, the page size, the whole module list
            // and the park id.
            gridView.setAdapter(new ModuleGridAdapter(getActivity(), i, pageSize, moduleList, selectedParkId));
            gridViews.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int pagePosition, long id) {
                    // Page-local cell position plus the pages before it. For example, cell 3 on
                    // page 2 gives 3 + 2 * 10 = 23. This reads currentPage, not the loop's page
                    // index, so it relies on onPageSelected having tracked the visible page.
                    int position = pagePosition + currentPage * pageSize;
                    openModule(position);
                }
            });
        }

        vpModules.setAdapter(new ListPagerAdapter(gridViews));
        // a new adapter starts on page 0; each page turned sets currentPage for the clicks above
        currentPage = 0;
        vpModules.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    /**
     * Opens the tapped module through ModuleRouter. pos indexes the selected park's module list in
     * homeData, which has the same order as moduleList because moduleList is copied from it one by
     * one. Any exception, such as an index out of range, a missing list, or a host that is not a
     * BaseActivity, is caught and printed, so the tap does nothing.
     */
    private void openModule(int pos) {
        try {
            List<HomeData.IndexDataBean.InfoListBean.ModuleListBean> itemList = homeData.getIndexData().getInfoList().get(selectedParkIndex).getModuleList();

            for (HomeData.IndexDataBean.InfoListBean.ModuleListBean moduleListBean : itemList) {
                // Before routing, every module bean gets the id ModuleRouter maps from its name.
                // These bean objects are the same ones held in moduleList, so the change is
                // visible there too.
                moduleListBean.setImgId(ModuleRouter.moduleIdOf(moduleListBean.getModulename()));
            }
            ModuleRouter.openModule((BaseActivity) getActivity(), itemList.get(pos).getModulename(),
                    itemList.get(pos).getIconpath(), itemList.get(pos).getImgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the banner for the selected park. The park's images are used when homeData, the
     * index data, the info list, the park's entry and its image list all exist and are non-empty;
     * at the first missing or empty level, the drawables passed in are used instead.
     */
    private void initBanner(int[] banners) {
        // Drops the previous views from both the list and the banner, so repeated rebuilds never
        // stack images.
        if (bannerViews != null) {
            bannerViews.clear();
            bannerViews = null;
            slidingBanner.removeAllViews();
        }

        bannerViews = new ArrayList();
        if (homeData == null) {
            initDefaultBanner(banners);
            return;
        }

        if (homeData.getIndexData() == null) {
            initDefaultBanner(banners);
        } else if (homeData.getIndexData().getInfoList() == null) {
            initDefaultBanner(banners);
        } else if (homeData.getIndexData().getInfoList().isEmpty()) {
            initDefaultBanner(banners);
        } else if (homeData.getIndexData().getInfoList().get(selectedParkIndex) == null) {
            initDefaultBanner(banners);
        } else if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getParkImgList().isEmpty()) {
            initDefaultBanner(banners);
        } else {
            // One banner item per park image; each URL is IMAGE_BASE_URL followed by the image
            // path, with a placeholder color shown while it loads.
            for (int i = 0; i < homeData.getIndexData().getInfoList().get(selectedParkIndex).getParkImgList().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(ResourceIds2.item_banner, slidingBanner, false);
                ImageView rvBuildings = (ImageView) view.findViewById(ResourceIds.iv_banner);
                // using pic and load default image
                ImageLoader2.load(rvBuildings, ColorIds.placeholder_banner, AppConstants.IMAGE_BASE_URL + homeData.getIndexData().getInfoList().get(selectedParkIndex).getParkImgList().get(i).getImgpath());

                bannerViews.add(view);
            }

            slidingBanner.setIndicatorImages(BitmapFactory.decodeResource(getResources(), DrawableIds.dot_selected), BitmapFactory.decodeResource(getResources(), DrawableIds.dot_normal));
            slidingBanner.addViews(bannerViews);
            slidingBanner.startPlay();
            slidingBanner.stopPlay();

            // A tap reads the image entry from homeData at tap time, using the banner position as
            // the index into the selected park's image list. A non-empty url opens
            // HomeImageActivity with "url"; otherwise a true status opens it with "id"; otherwise
            // nothing happens.
            slidingBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Bundle bundle = new Bundle();
                    String url = homeData.getIndexData().getInfoList().get(selectedParkIndex).getParkImgList().get(position).getUrl();
                    String id = homeData.getIndexData().getInfoList().get(selectedParkIndex).getParkImgList().get(position).getId();
                    boolean hasContent = homeData.getIndexData().getInfoList().get(selectedParkIndex).getParkImgList().get(position).isStatus();
                    if (!StringUtils.isEmpty(url)) {
                        bundle.putString("url", url);
                        navigateWithBundle(HomeImageActivity.class, bundle);
                    } else if (hasContent) {
                        bundle.putString("id", id);
                        navigateWithBundle(HomeImageActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * Fills the banner with one image view per drawable id in banners, using bannerViews, which
     * initBanner has just reset. No click listener is set here.
     */
    private void initDefaultBanner(int[] banners) {
        for (int i = 0; i < banners.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(ResourceIds2.item_banner, slidingBanner, false);
            ImageView rvBuildings = (ImageView) view.findViewById(ResourceIds.iv_banner);
            rvBuildings.setImageResource(banners[i]);
            bannerViews.add(view);
        }

        slidingBanner.setIndicatorImages(BitmapFactory.decodeResource(getResources(), DrawableIds.dot_selected), BitmapFactory.decodeResource(getResources(), DrawableIds.dot_normal));
        slidingBanner.addViews(bannerViews);
        slidingBanner.startPlay();
        slidingBanner.stopPlay();
    }

    /**
     * Creates a new news adapter over newsList each time it runs. Each tap passes the news id,
     * title, summary and full image URL to NewInfoActivity.
     */
    public final void initNewsRecycler() {
        rvNews = findViewTyped(ResourceIds.rv_news, RecyclerView.class, rootView);
        rvNews.setLayoutManager(new LinearLayoutManager(context));
        this.newsAdapter = new ItemRecyclerAdapter(context, newsList, ResourceIds2.item_news) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindNews(holder, (HomeData.IndexDataBean.InfoListBean.NewsListBean) item, position);
            }

            public void bindNews(ItemViewHolder holder, final HomeData.IndexDataBean.InfoListBean.NewsListBean news, int position) {
                holder.loadImage(ResourceIds.iv_img, ColorIds.placeholder, news.getImagespath());
                // The title is prefixed with a run of spaces before the news title text.
                holder.setText(ResourceIds.tv_title, "          " + news.getNewstitle());
                holder.setText(ResourceIds.tv_summary, news.getSummary());
                holder.findView(ResourceIds.rl_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", news.getNew_id() + "");
                        bundle.putString("title", news.getNewstitle());
                        bundle.putString("summary", news.getSummary());
                        bundle.putString("img", AppConstants.IMAGE_BASE_URL + news.getImagespath());
                        navigateWithBundle(NewInfoActivity.class, bundle);
                    }
                });
            }
        };
        // Turning off nested scrolling lets this list move with the surrounding ScrollView instead
        // of scrolling on its own.
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setAdapter(this.newsAdapter);
        rvNews.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Creates a new article adapter over articleList. Each title is styled with spans that treat
     * the source text and the title text differently. A tap needs a logged-in user; otherwise it
     * opens LoginActivity.
     */
    private void initArticleRecycler() {
        rvArticles = findViewTyped(ResourceIds.rv_article, RecyclerView.class, rootView);
        rvArticles.setLayoutManager(new LinearLayoutManager(context));
        this.articleAdapter = new ItemRecyclerAdapter(context, articleList, ResourceIds2.item_article) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindArticle(holder, (HomeData.ArticleMapBean.ArticleListBean) item, position);
            }

            public void bindArticle(ItemViewHolder holder, final HomeData.ArticleMapBean.ArticleListBean article, int position) {
                holder.setText(ResourceIds.tv_date, article.getPublish_date());
                // The text is source, two spaces, then title, and the span offsets below are
                // derived from the length of the source part.
                String articleTitle = StringUtils.nullToEmpty(article.getSource()) + "  " + article.getArticle_title();
                TextView tvTitle = (TextView) holder.findView(ResourceIds.tv_title);
                tvTitle.setText(articleTitle);
                SpannableString spanString = new SpannableString(tvTitle.getText().toString());
                // With source "AB" and title "XYZ", the text is "AB  XYZ" (length 7): 11 dip
                // covers 0 to 2, and 14 dip covers 3 to 7, which is the second space plus the
                // title. The gradient also covers 0 to 2. With an empty source, the 11 dip and
                // gradient spans have zero length.
                spanString.setSpan(new AbsoluteSizeSpan(11, true), 0, StringUtils.nullToEmpty(article.getSource()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(14, true), StringUtils.nullToEmpty(article.getSource()).length() + 1, articleTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new GradientSpan(Color.parseColor("#fff2ec"), Color.parseColor("#ed6004")), 0, StringUtils.nullToEmpty(article.getSource()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spanString);


                holder.findView(ResourceIds.rl_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After opening the article, the subscribe entry is moved to the front of
                        // App.recentResList, or added there if absent. Presence is decided by
                        // ResInfo's equality, and article taps always use this list regardless of
                        // park.
                        if (App.isLogin()) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", article.getArticle_id() + "");
                            navigateWithBundle(ArticleInfoActivity.class, mBundle);
                            ResInfo resInfo = new ResInfo();
                            resInfo.setName("订阅新闻");
                            resInfo.setResid(DrawableIds.ic_subscribe);

                            if (!App.recentResList.contains(resInfo)) {
                                App.recentResList.add(0, resInfo);
                            } else {
                                App.recentResList.remove(resInfo);
                                App.recentResList.add(0, resInfo);
                            }
                        } else {
                            navigateTo(LoginActivity.class);
                        }
                    }
                });
            }
        };
        rvArticles.setNestedScrollingEnabled(false);
        rvArticles.setAdapter(this.articleAdapter);
        rvArticles.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Creates a new activity adapter in a two-column grid over activityList. Each item shows its
     * cover, name and people count, and a tap passes the activity id to ActiveInfoActivity.
     */
    public final void initActivityRecycler() {
        rvActivities = findViewTyped(ResourceIds.rv_activity, RecyclerView.class, rootView);
        rvActivities.setLayoutManager(new GridLayoutManager(context, 2));
        this.activityAdapter = new ItemRecyclerAdapter(context, activityList, ResourceIds2.item_activity) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindActivity(holder, (HomeData.IndexDataBean.InfoListBean.ActivityListBean) item, position);
            }

            public void bindActivity(ItemViewHolder holder, final HomeData.IndexDataBean.InfoListBean.ActivityListBean activity, int position) {
                holder.loadImage(ResourceIds.iv_img, ColorIds.placeholder, activity.getCoverimgpath());
                holder.setText(ResourceIds.tv_title, activity.getActivity_name());
                holder.setText(ResourceIds.tv_count, activity.getPeoplecount() + "人");

                holder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", activity.getActivity_id() + "");
                        navigateWithBundle(ActiveInfoActivity.class, mBundle);
                    }
                });
            }
        };
        rvActivities.setNestedScrollingEnabled(false);
        rvActivities.setAdapter(this.activityAdapter);
        rvActivities.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Attaches a new BuildAdapter over buildList and starts the auto-scroll 20 ms later. Each call
     * first removes any pending post, so only one chain runs. removeCallbacks in onStop clears
     * every pending post of scrollRunnable at once.
     */
    public final void initBuildRecycler() {
        rvBuilds = findViewTyped(ResourceIds.rv_build, RecyclerView.class, rootView);
        rvBuilds.setLayoutManager(layoutManager);

        // The adapter holds buildList itself and reports an effectively endless count, so the
        // horizontal list can scroll without ever reaching an end.
        BuildAdapter buildAdapter = new BuildAdapter(context, buildList);

        rvBuilds.setNestedScrollingEnabled(false);
        rvBuilds.setAdapter(buildAdapter);
        rvBuilds.setItemAnimator(new DefaultItemAnimator());

        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 20);
    }

    /**
     * Creates a new shortcut adapter over shortcutList. The grid's span count equals the number of
     * shortcuts, so they all sit in one row. With an empty list no layout manager is set here, and
     * updateHomeViews hides rvShortcuts in that case.
     */
    public final void initShortcutRecycler() {
        if (shortcutList.size() >= 1) {
            rvShortcuts.setLayoutManager(new GridLayoutManager(context, shortcutList.size()));
        }

        this.shortcutAdapter = new ItemRecyclerAdapter(context, shortcutList, ResourceIds2.item_shortcut) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindShortcut(holder, (HomeData.IndexDataBean.InfoListBean.ModuleListBean) item, position);
            }

            public void bindShortcut(ItemViewHolder holder, final HomeData.IndexDataBean.InfoListBean.ModuleListBean module, int position) {
                holder.setText(ResourceIds.tv_title, module.getModulename());
                // Icons are chosen by exact match of the module name against six fixed names; any
                // other name gets the placeholder color.
                if ("核酸采样点".equals(module.getModulename())) {
                    holder.setImageRes(ResourceIds.iv_img, DrawableIds.ic_nucleic_acid);
                } else if ("一键上网".equals(module.getModulename())) {
                    holder.setImageRes(ResourceIds.iv_img, DrawableIds.ic_wifi);
                } else if ("智能电表".equals(module.getModulename())) {
                    holder.setImageRes(ResourceIds.iv_img, DrawableIds.ic_meter);
                } else if ("停车缴费".equals(module.getModulename())) {
                    holder.setImageRes(ResourceIds.iv_img, DrawableIds.ic_parking_fee);
                } else if ("服务诉求".equals(module.getModulename())) {
                    holder.setImageRes(ResourceIds.iv_img, DrawableIds.ic_shortcut_appeal);
                } else if ("班车签到".equals(module.getModulename())) {
                    holder.setImageRes(ResourceIds.iv_img, DrawableIds.ic_bus_sign);
                } else {
                    holder.setImageRes(ResourceIds.iv_img, ColorIds.placeholder);
                }

                holder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are also routed by module name. Each of the six matched names opens
                        // its screen when logged in and LoginActivity otherwise. Names outside
                        // those six do nothing.
                        if ("一键上网".equals(module.getModulename())) {
                            if (App.isLogin()) {
                                navigateTo(WIFISettingActivity.class);
                            } else {
                                navigateTo(LoginActivity.class);
                            }
                        } else if ("核酸采样点".equals(module.getModulename())) {
                            if (App.isLogin()) {
                                navigateTo(HesuanActivity.class);
                            } else {
                                navigateTo(LoginActivity.class);
                            }
                        } else if ("班车签到".equals(module.getModulename())) {
                            if (App.isLogin()) {
                                navigateTo(SignActivity.class);
                            } else {
                                navigateTo(LoginActivity.class);
                            }
                        } else if ("智能电表".equals(module.getModulename())) {
                            if (App.isLogin()) {
                                navigateTo(ElecFeeMainActivity.class);
                            } else {
                                navigateTo(LoginActivity.class);
                            }
                        } else if ("停车缴费".equals(module.getModulename())) {
                            if (App.isLogin()) {
                                navigateTo(FeeMainActivity.class);
                            } else {
                                navigateTo(LoginActivity.class);
                            }
                        } else if ("服务诉求".equals(module.getModulename())) {
                            if (App.isLogin()) {
                                navigateTo(WordsActivity.class);
                            } else {
                                navigateTo(LoginActivity.class);
                            }
                            // For this one module, the recent entry is recorded even when the user
                            // was sent to login instead.
                            ResInfo resInfo = new ResInfo();
                            resInfo.setName("服务诉求");
                            resInfo.setResid(DrawableIds.ic_appeal);

                            // Park "16" records recent entries in App.ntRecentResList and every
                            // other park in App.recentResList. In both, an existing equal entry is
                            // removed and the entry is reinserted at index 0.
                            if ("16".equals(selectedParkId)) {
                                if (!App.ntRecentResList.contains(resInfo)) {
                                    App.ntRecentResList.add(0, resInfo);
                                } else {
                                    App.ntRecentResList.remove(resInfo);
                                    App.ntRecentResList.add(0, resInfo);
                                }
                            } else {
                                if (!App.recentResList.contains(resInfo)) {
                                    App.recentResList.add(0, resInfo);
                                } else {
                                    App.recentResList.remove(resInfo);
                                    App.recentResList.add(0, resInfo);
                                }
                            }
                        }
                    }
                });
            }
        };
        rvShortcuts.setNestedScrollingEnabled(false);
        rvShortcuts.setAdapter(this.shortcutAdapter);
        rvShortcuts.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Creates a new meeting-room adapter over meetingList. Each item shows image, name, address
     * and charge, and a tap passes the room id to MeetingRoomInfoActivity.
     */
    public final void initMeetingRecycler() {
        rvMeetings = findViewTyped(ResourceIds.rv_meeting, RecyclerView.class, rootView);
        rvMeetings.setLayoutManager(new LinearLayoutManager(context));
        this.meetingAdapter = new ItemRecyclerAdapter(context, meetingList, ResourceIds2.item_meeting) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindMeeting(holder, (HomeData.IndexDataBean.InfoListBean.MeetlistBean) item, position);
            }

            public void bindMeeting(ItemViewHolder holder, final HomeData.IndexDataBean.InfoListBean.MeetlistBean meeting, int position) {
                holder.loadImage(ResourceIds.iv_img, ColorIds.placeholder, meeting.getImagepath());
                holder.setText(ResourceIds.tv_title, meeting.getRoom_name());
                holder.setText(ResourceIds.tv_address, meeting.getRoom_address());
                holder.setText(ResourceIds.tv_price, meeting.getRoomcharge());

                holder.findView(ResourceIds.rl_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", meeting.getRoom_id() + "");
                        navigateWithBundle(MeetingRoomInfoActivity.class, mBundle);
                    }
                });
            }
        };
        rvMeetings.setNestedScrollingEnabled(false);
        rvMeetings.setAdapter(this.meetingAdapter);
        rvMeetings.setItemAnimator(new DefaultItemAnimator());
    }


    // Slowly scrolls the building list sideways, re-posting itself every 20 ms
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves 3 px right on each run. At one run every 20 ms, that is about 150 px per
            // second.
            rvBuilds.scrollBy(3, 0);
            int newPosition = layoutManager.findFirstVisibleItemPosition();
            // Only positions above 0 are recorded, so returning to position 0 never overwrites the
            // last value.
            if (newPosition != autoScrollPosition && newPosition > 0) {
                autoScrollPosition = newPosition;
            }
            // Reposting from inside the run keeps the chain alive until removeCallbacks clears the
            // pending post, which onStop, updateHomeViews for park "16", and the restart paths do.
            handler.postDelayed(scrollRunnable, 20);
        }
    };

    /**
     * Restarts auto-scroll on resume only for parks other than "16" and only when buildings exist.
     * Removing first guarantees a single chain even if initBuildRecycler already posted one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!"16".equals(selectedParkId)) {
            if (!buildList.isEmpty()) {
                handler.removeCallbacks(scrollRunnable);
                handler.postDelayed(scrollRunnable, 20);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the chain here is what pauses auto-scroll while the fragment is not visible;
        // onResume restarts it.
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Shows the spinner and sets the flag; the single-shot requests below call this in onStart and
     * clear it with stopRefreshing.
     */
    public void startRefreshing() {
        this.refreshLayout.setRefreshing(true);
        this.isRefreshing = true;
    }

    /**
     * A swipe reloads home data and weather only. loadHomeData's callbacks end the spinner, and
     * the weather callbacks do not touch it.
     */
    @Override
    public void onRefresh() {
        loadHomeData();
        loadWeather();
    }

    /**
     * Sends a fixed action-log request in which every field is "1". The response is ignored, and
     * failures are only printed.
     */
    public void reportAction() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("actionmark", "1");
        params.put("isapp", "1");
        params.put("ismode", "1");
        params.put("modeid", "1");
        params.put("operationdesc", "1");
        // The request's result passes through FragmentResultFunc before reaching the subscriber,
        // and onNext treats it as a String.
        subscribe(
                ApiClient.getApi(params).addLog(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }
                });
    }

    /**
     * Loads module types into App.typeList, replacing its contents on success. It sets the
     * same network-view states that loadHomeData uses, so whichever callback runs last decides
     * what the network view shows.
     */
    private void loadModuleTypes() {
        LinkedHashMap params = new LinkedHashMap();
        subscribe(
                ApiClient.getApi(params).getNTModuleType(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Sets the same network-view codes that loadHomeData uses at start and on
                        // error, so the two requests can overwrite each other's state.
                        networkView.setErrorType(2);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        e.printStackTrace();

                        networkView.setErrorType(1);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((NTModuletype) o);
                    }

                    public void onSuccess(NTModuletype moduletype) {
                        // On success the spinner stops, but the network-view code is not changed,
                        // so whatever state was last set stays shown.
                        stopRefreshing();
                        moduleType = moduletype;
                        App.typeList.clear();
                        App.typeList.addAll(moduleType.getTypeList());
                    }
                });
    }

    /**
     * Sends the scanned relevance id to claim a parking coupon, with the spinner on for the
     * duration. On success, the confirmation dialog's button opens the coupon list before closing.
     * Both onCompleted and onSuccess stop the spinner, and repeating the call only sets it to
     * false again.
     */
    private void claimParkingCoupon(String relevanceId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("relevanceid", relevanceId);
        subscribe(
                ApiClient.getApi(params).getParkTicketsByCode(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        startRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        String msg = e.getMessage();
                        // An error with a message shows that message in a dialog; an error with an
                        // empty message shows a fixed fallback text instead.
                        if (!StringUtils.isEmpty(msg)) {
                            StringUtils.showConfirmDialog(getActivity(), context, msg, "确定", new ConfirmCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            StringUtils.showConfirmDialog(getActivity(), context, "此二维码已失效或被领取", "确定", new ConfirmCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String jsonResult) {
                        stopRefreshing();
                        StringUtils.showConfirmDialog(getActivity(), context, "成功领取停车券！", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                navigateTo(MyParkingcouponActivty.class);
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Signs in to the activity whose id was scanned. A non-empty response string is shown in a
     * dialog as is, and an empty one shows nothing. Errors with an empty message also show no
     * dialog, only stopping the spinner.
     */
    private void redeemActivityCode(String activityId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("activity_id", activityId);
        subscribe(
                ApiClient.getApi(params).signInActivity(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        startRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        String msg = e.getMessage();
                        if (!StringUtils.isEmpty(msg)) {
                            StringUtils.showConfirmDialog(getActivity(), context, msg, "确定", new ConfirmCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String jsonResult) {
                        stopRefreshing();
                        if (!StringUtils.isEmpty(jsonResult)) {
                            StringUtils.showConfirmDialog(getActivity(), context, jsonResult, "确定", new ConfirmCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests joining the scanned company, which is reached through requestJoinCompany. On
     * success, it posts a MessageEvent on EventBus for other subscribers before showing the
     * confirmation dialog.
     */
    private void joinCompany(String companyId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("company_id", companyId);
        subscribe(
                ApiClient.getApi(params).appChangeCompany(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        startRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        String msg = e.getMessage();
                        if (!StringUtils.isEmpty(msg)) {
                            StringUtils.showConfirmDialog(getActivity(), context, msg, "确定", new ConfirmCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                    public void onSuccess(String jsonResult) {
                        stopRefreshing();
                        EventBus.getDefault().post(new MessageEvent("加入企业成功!"));
                        if (!StringUtils.isEmpty("加入企业成功!")) {
                            StringUtils.showConfirmDialog(getActivity(), context, "加入企业成功!", "确定", new ConfirmCallback() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Null until the first weather success. The park-selection paths read it to decide whether the
     * weather row is shown.
     */
    public Weather weatherData;

    /**
     * Loads weather into four text views. Failure hides rlWeather, which is the same
     * rl_environment view as rlEnvMonitor, so the environment-monitor entry is hidden with it.
     */
    private void loadWeather() {
        LinkedHashMap params = new LinkedHashMap();
        subscribe(
                ApiClient.getApi(params).getSBWeatherInfo(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        rlWeather.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((Weather) o);
                    }

                    public void onSuccess(Weather weather) {
                        weatherData = weather;
                        tvWeather.setText(StringUtils.nullToEmpty(weather.getWeather()));
                        // Temperature has the degree sign appended after the raw value.
                        tvTemperature.setText(weather.getTemperature() + "℃");
                        tvAqi.setText(StringUtils.nullToEmpty(weather.getAqi()));
                        tvPm25.setText(StringUtils.nullToEmpty(weather.getPm25()));

                        if (weatherData != null) {
                            rlWeather.setVisibility(View.VISIBLE);
                        } else {
                            rlWeather.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Looks up the scanned company. NewJoinCompanySubscriber receives this fragment and the id,
     * and the join itself goes through requestJoinCompany.
     */
    private void enterCompanyByCode(String companyId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("company_id", companyId);
        subscribe(
                ApiClient.getApi(params).appGetCompany(params).map(new BaseFragment.FragmentResultFunc()),
                new NewJoinCompanySubscriber(HomeFragmentNew.this, companyId));
    }

    /** Called by NewJoinConfirmListener when the user confirms joining the company. */
    static void requestJoinCompany(HomeFragmentNew fragment, String companyId) {
        // A static, package-visible entry point, so code outside this class can reach the private
        // joinCompany for a given fragment instance.
        fragment.joinCompany(companyId);
    }

    /**
     * Latest home-data response, replaced on each successful load and null before the first. Click
     * handlers and the banner listener read it at tap time.
     */
    public HomeData homeData;

    private void loadHomeData() {
        LinkedHashMap params = new LinkedHashMap();
        // The stored customer id is sent only when it is non-empty; otherwise the request goes
        // without custid.
        String custid = SpUtils.getString(AppConstants.KEY_CUST_ID);
        if (!StringUtils.isEmpty(custid)) {
            params.put("custid", custid);
        }

        subscribe(
                ApiClient.getApi(params).getHomeData(params).map(new BaseFragment.FragmentResultFunc()),
                new Subscriber() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        networkView.setErrorType(2);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        e.printStackTrace();
                        networkView.setErrorType(1);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((HomeData) o);
                    }

                    public void onSuccess(HomeData data) {
                        stopRefreshing();
                        // A successful load makes the refresh container visible and sets
                        // network-view code 4 before processing.
                        refreshLayout.setVisibility(View.VISIBLE);
                        networkView.setErrorType(4);
                        homeData = data;

                        processHomeData();
                    }
                });
    }

    /**
     * Rebuilds the page from homeData: it sets the root alpha, refills the static park lists, then
     * either starts location or selects the default park. Nothing happens when homeData is null.
     * On the location path the rebuild is left to onLocationChanged, or to nothing if permissions
     * must first be requested and are refused.
     */
    private void processHomeData() {
        if (homeData != null) {
            // "1" switches the whole page to gray mode
            if ("1".equals(homeData.getIssetgray())) {
                AlphaUtils.getInstance().setAlpha(rootView, 0.0f);
            } else {
                AlphaUtils.getInstance().setAlpha(rootView, 1.0f);
            }

            // Both static lists are refilled in info-list order, so index i of parkProfiles,
            // parkInfoList and the info list all refer to the same park.
            parkInfoList.clear();
            parkProfiles.clear();

            for (HomeData.IndexDataBean.InfoListBean infoListBean : homeData.getIndexData().getInfoList()) {
                parkInfoList.add(infoListBean);
                parkProfiles.add(infoListBean.getPark_profile());
            }
            // checkSelfPermission returns only granted or denied, so "not denied" means granted.
            // Both location permissions granted leads to the inner check; phone state is also
            // required there, and if it is missing all three are requested. If either location
            // permission is denied, the default park is used directly and nothing is requested.
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_DENIED &&
                    ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_DENIED) {
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"}, REQUEST_CODE_LOCATION);
                }
            } else {
                // Every park flagged as default overwrites the selection, so the last flagged park
                // wins. If none is flagged, the previous index, name and id remain, including the
                // static index from an earlier pick.
                for (int i = 0; i < parkInfoList.size(); i++) {
                    if (((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getIs_defaultpark() == 1) {
                        selectedParkName = (String) parkProfiles.get(i);
                        selectedParkIndex = i;
                        selectedParkId = ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_id();
                        // The chosen park's name and id are persisted through SpUtils so other
                        // screens can read them.
                        SpUtils.put(AppConstants.KEY_PARK_NAME, ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_name());
                        SpUtils.put(AppConstants.KEY_PARK_ID, selectedParkId);
                    }
                }

                this.layoutParkSelector.setVisibility(View.VISIBLE);
                tvParkTitle.setText(selectedParkName);
                tvParkSubtitle.setText(selectedParkName);

                if (weatherData != null) {
                    rlWeather.setVisibility(View.VISIBLE);
                } else {
                    rlWeather.setVisibility(View.GONE);
                }

                // Lists are cleared in place because the adapters and BuildAdapter hold these same
                // list objects.
                moduleList.clear();
                hotelTypeList.clear();
                articleList.clear();
                newsList.clear();
                activityList.clear();
                meetingList.clear();
                buildList.clear();
                shortcutList.clear();
                trainList.clear();

                // For each other-list entry with hotel data, the hotel id, name and photo are
                // overwritten and its server types appended. With two hotels, the second one's id
                // and name win while hotelTypeList holds both hotels' types.
                if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList() != null) {
                    for (int i = 0; i < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().size(); i++) {
                        if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData() != null) {
                            hotelId = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_id();
                            hotelName = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_name();
                            hotelPhoto = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getPhone_photo();
                            App.hotelId = hotelId;
                            for (int s = 0; s < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().size(); s++) {
                                hotelTypeList.add(homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().get(s));
                            }
                        }
                    }
                }
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module : homeData.getIndexData().getInfoList().get(selectedParkIndex).getModuleList()) {
                    moduleList.add(module);
                }
                for (HomeData.IndexDataBean.InfoListBean.NewsListBean news : homeData.getIndexData().getInfoList().get(selectedParkIndex).getNewsListBeans()) {
                    newsList.add(news);
                }

                for (HomeData.IndexDataBean.InfoListBean.ActivityListBean activity : homeData.getIndexData().getInfoList().get(selectedParkIndex).getActivityList()) {
                    activityList.add(activity);
                }
                for (HomeData.IndexDataBean.InfoListBean.MeetlistBean meeting : homeData.getIndexData().getInfoList().get(selectedParkIndex).getMeetlist()) {
                    meetingList.add(meeting);
                }
                for (HomeData.IndexDataBean.InfoListBean.BuildListBean build : homeData.getIndexData().getInfoList().get(selectedParkIndex).getBuildList()) {
                    buildList.add(build);
                }
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean shortModule : homeData.getIndexData().getInfoList().get(selectedParkIndex).getShortcutmoduleList()) {
                    shortcutList.add(shortModule);
                }
                // When the stored bus-sign flag is "1", a module with only the bus-sign name is
                // appended to the shortcuts, and the shortcut adapter matches that name for its
                // icon and tap.
                if ("1".equals(SpUtils.getString(AppConstants.KEY_BUS_SIGN))) {
                    // sign module
                    HomeData.IndexDataBean.InfoListBean.ModuleListBean signModule = new HomeData.IndexDataBean.InfoListBean.ModuleListBean();
                    signModule.setModulename("班车签到");
                    shortcutList.add(signModule);
                }
                // Articles come from the top-level article map, not from the selected park's
                // entry, so every park shows the same articles.
                if (homeData.getArticleMap() != null) {
                    for (HomeData.ArticleMapBean.ArticleListBean article : homeData.getArticleMap().getArticleList()) {
                        articleList.add(article);
                    }
                }
                for (HomeData.IndexDataBean.InfoListBean.TrainListBean train : homeData.getIndexData().getInfoList().get(selectedParkIndex).getTrainList()) {
                    trainList.add(train);
                }

                updateHomeViews();
            }
        }
    }

    /**
     * Shows one of two layouts. Park "16" gets the banner, announcements, module grid and eco
     * pictures, with auto-scroll stopped and most sections hidden. Every other park gets
     * announcements, the module grid, shortcuts, articles, news, activities, meetings, hotel,
     * buildings and services, each hidden when its list is empty. Both paths end by possibly
     * starting the guide.
     */
    private void updateHomeViews() {
        layoutContent.setVisibility(View.VISIBLE);
        if ("16".equals(selectedParkId)) {
            rlBanner.setVisibility(View.VISIBLE);
            initBanner(defaultBannerRes);
            initAnnouncements();
            initModuleGrid();
            // Removing the scroll callbacks here keeps the hidden building list from scrolling,
            // and onResume will not restart it for this park.
            handler.removeCallbacks(scrollRunnable);
            rlServices.setVisibility(View.GONE);
            rvShortcuts.setVisibility(View.GONE);
            rlBuilds.setVisibility(View.GONE);
            rlEnvMonitor.setVisibility(View.GONE);
            rlArticles.setVisibility(View.GONE);
            rlActivities.setVisibility(View.GONE);
            rlMeetings.setVisibility(View.GONE);
            rlTraining.setVisibility(View.GONE);
            rlEco.setVisibility(View.VISIBLE);
            if (homeData != null) {
                // Six or more eco pictures load the first six into the fixed image views. With
                // fewer, the section stays visible and the image views keep whatever they held
                // before.
                if (homeData.getNtmapData().getEcoPicList() != null && homeData.getNtmapData().getEcoPicList().size() >= 6) {
                    rlEco.setVisibility(View.VISIBLE);
                    ImageLoader2.load(ivEcoPic1, ColorIds.placeholder_eco, AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(0).getPictureurl());
                    ImageLoader2.load(ivEcoPic2, ColorIds.placeholder_eco, AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(1).getPictureurl());
                    ImageLoader2.load(ivEcoPic3, ColorIds.placeholder_eco, AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(2).getPictureurl());
                    ImageLoader2.load(ivEcoPic4, ColorIds.placeholder_eco, AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(3).getPictureurl());
                    ImageLoader2.load(ivEcoPic5, ColorIds.placeholder_eco, AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(4).getPictureurl());
                    ImageLoader2.load(ivEcoPic6, ColorIds.placeholder_eco, AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(5).getPictureurl());
                }
            } else {
                rlEco.setVisibility(View.GONE);
            }
        } else {
            // In this layout the banner is still rebuilt, but rlBanner is hidden further down.
            initBanner(defaultBannerRes);
            initAnnouncements();
            initModuleGrid();
            rlEco.setVisibility(View.GONE);
            // The shortcut container is hidden on this path, while rvShortcuts itself is shown or
            // hidden by whether the list is empty.
            layoutShortcut.setVisibility(View.GONE);
            if (shortcutList.isEmpty()) {
                rvShortcuts.setVisibility(View.GONE);
            } else {
                rvShortcuts.setVisibility(View.VISIBLE);
            }

            initShortcutRecycler();

            if (SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 0) {
                layoutSmartParking.setVisibility(View.GONE);
            } else {
                layoutSmartParking.setVisibility(View.VISIBLE);
            }

            if (articleList.isEmpty()) {
                rlArticles.setVisibility(View.GONE);
            } else {
                rlArticles.setVisibility(View.VISIBLE);
            }

            initArticleRecycler();

            if (newsList.isEmpty()) {
                rlNews.setVisibility(View.GONE);
            } else {
                rlNews.setVisibility(View.VISIBLE);
            }

            initNewsRecycler();

            if (activityList.isEmpty()) {
                rlActivities.setVisibility(View.GONE);
            } else {
                rlActivities.setVisibility(View.VISIBLE);
            }

            initActivityRecycler();

            if (meetingList.isEmpty()) {
                rlMeetings.setVisibility(View.GONE);
            } else {
                rlMeetings.setVisibility(View.VISIBLE);
            }

            initMeetingRecycler();

            rlBanner.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(hotelName)) {
                tvRoomBooking.setText(hotelName + "  精品房间预定");
            }
            if (!StringUtils.isEmpty(hotelPhoto)) {
                ImageLoader2.load(ivHotelService, ColorIds.placeholder, AppConstants.IMAGE_BASE_URL + hotelPhoto);
            }

            // Only the first hotel server type is shown; the iv_hotel_server tap handler reads
            // index 0, which is safe only while this branch keeps that view visible for a
            // non-empty list.
            if (hotelTypeList.size() >= 1) {
                ivHotelServiceType.setVisibility(View.VISIBLE);
                tvHotelServiceName.setVisibility(View.VISIBLE);
                ImageLoader2.load(ivHotelServiceType, ColorIds.placeholder, AppConstants.IMAGE_BASE_URL + ((HomeData.IndexDataBean.InfoListBean.OtherListBean.HotelDataBean.HotelServerTypeListBean) hotelTypeList.get(0)).getImg_path());
                tvHotelServiceName.setText(((HomeData.IndexDataBean.InfoListBean.OtherListBean.HotelDataBean.HotelServerTypeListBean) hotelTypeList.get(0)).getServertypename());
            } else {
                ivHotelServiceType.setVisibility(View.GONE);
                tvHotelServiceName.setVisibility(View.GONE);
            }

            if (buildList.isEmpty()) {
                rlBuilds.setVisibility(View.GONE);
            } else {
                rlBuilds.setVisibility(View.VISIBLE);
            }

            // Runs even with an empty building list. The scroll chain then scrolls a list whose
            // rows bind nothing.
            initBuildRecycler();

            // When logged in, the services row starts hidden and either stored flag equal to 1
            // turns it on. The divider is hidden only when both flags are 1. For example, a
            // static-view flag of 1 and a pass-car flag of 0 show the data entry and services row,
            // hide parking, and keep the divider.
            if (App.isLogin()) {
                // more services.
                rlServices.setVisibility(View.GONE);

                if (SpUtils.getInt(AppConstants.IS_STATIC_VIEW) == 1) {
                    layoutData.setVisibility(View.VISIBLE);
                    rlServices.setVisibility(View.VISIBLE);
                } else {
                    layoutData.setVisibility(View.GONE);
                }

                if (SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 1) {
                    layoutSmartParking.setVisibility(View.VISIBLE);
                    rlServices.setVisibility(View.VISIBLE);
                } else {
                    layoutSmartParking.setVisibility(View.GONE);
                }
                if (SpUtils.getInt(AppConstants.IS_STATIC_VIEW) == 1 && SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 1) {
                    viewDivider.setVisibility(View.GONE);
                } else {
                    viewDivider.setVisibility(View.VISIBLE);
                }
            } else {
                rlServices.setVisibility(View.GONE);
            }
        }

        // The first guide's onShowed stores false for this flag, so the guide chain runs once
        // until the flag is set true again.
        if (SpUtils.getBoolean(AppConstants.KEY_SHOW_GUIDE)) {
            showScanGuide();
        }
    }

    /**
     * First guide step, highlighting the scan icon; removing it starts the contact guide.
     */
    private void showScanGuide() {
        GuideBuilder builder = new GuideBuilder(getActivity())
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage guide) {
                        SpUtils.put(AppConstants.KEY_SHOW_GUIDE, false);
                    }

                    @Override
                    public void onRemoved(ConfBasePage guide) {
                        showContactGuide();
                    }
                })
                .setCancelable(true)
                .addHighLight(ivScan, HighLight.Type.ROUND_RECTANGLE, 15)
                .setAnchorAndOffsets(ResourceIds.guide_next)
                .setLabel("scan");
        builder.layoutId = ResourceIds2.guide_scan;
        builder.build().show();
    }

    /**
     * Second guide step, highlighting the contact icon. On removal it uses the same park filter as
     * initAnnouncements to choose between the menu guide layout with or without the announcement
     * row. It needs homeData to be non-null at that moment.
     */
    private void showContactGuide() {
        GuideBuilder builder = new GuideBuilder(getActivity())
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage guide) {
                    }

                    @Override
                    public void onRemoved(ConfBasePage guide) {
                        List ggList = new ArrayList();
                        ggList.clear();
                        for (int i = 0; i < homeData.getGgList().size(); i++) {
                            if (homeData.getGgList().get(i).getPark_id().equals(selectedParkId)) {
                                ggList.add(homeData.getGgList().get(i));
                            }
                        }
                        if (ggList.size() > 0) {
                            showMenuGuide();
                        } else {
                            showMenuGuideAgain();
                        }
                    }
                })
                .setCancelable(true)
                .addHighLight(ivContact, HighLight.Type.ROUND_RECTANGLE, 8)
                .setAnchorAndOffsets(ResourceIds.guide_next)
                .setLabel("contact");
        builder.layoutId = ResourceIds2.guide_contact;
        builder.build().show();
    }

    /**
     * Last guide step when the selected park has announcements; it highlights the menu area and
     * ends the chain.
     */
    private void showMenuGuide() {
        GuideBuilder builder = new GuideBuilder(getActivity())
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage guide) {
                    }

                    @Override
                    public void onRemoved(ConfBasePage guide) {
                    }
                })
                .setCancelable(true)
                .addHighLight(layoutMenu, HighLight.Type.ROUND_RECTANGLE, 15)
                .setAnchorAndOffsets(ResourceIds.guide_next)
                .setLabel("menu");
        builder.layoutId = ResourceIds2.guide_menu;
        builder.build().show();
    }

    /**
     * Same menu step as showMenuGuide, but with the layout meant for parks without announcements.
     */
    public final void showMenuGuideAgain() {
        GuideBuilder builder = new GuideBuilder(getActivity())
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage guide) {
                    }

                    @Override
                    public void onRemoved(ConfBasePage guide) {
                    }
                })
                .setCancelable(true)
                .addHighLight(layoutMenu, HighLight.Type.ROUND_RECTANGLE, 15)
                .setAnchorAndOffsets(ResourceIds.guide_next)
                .setLabel("menu");
        builder.layoutId = ResourceIds2.guide_menu_no_notice;
        builder.build().show();
    }

    /**
     * Safe to call from any request callback; before createContentView binds refreshLayout it does
     * nothing, not even clearing the flag.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            isRefreshing = false;
        }
    }

    /**
     * High-accuracy updates every 2000 ms. The client keeps running until onLocationChanged gets a
     * fix that passes isValidLocation, an error report, or onDestroy, stops and releases it. A
     * further start releases the running client first.
     */
    private void startLocation() {
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
        }
        this.locationClient = new AMapLocationClient(getActivity());
        this.locationOption = new AMapLocationClientOption();
        this.locationClient.setLocationListener(this);
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        this.locationOption.setInterval(2000L);
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null report is ignored and the client keeps running, as does a successful fix that
        // fails isLocationValid.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (StringUtils.isLocationValid(amapLocation)) {
                    this.locationClient.stopLocation();
                    this.locationClient.onDestroy();
                    this.locationClient = null;
                    this.locationOption = null;
                    // Within one pass a default-flagged park sets the selection first, and the
                    // first park within 2000 m then replaces it and stops the loop. Parks [A
                    // default, B 1.5 km] select B; [A 1 km, B default] select A and never reach B;
                    // [A 5 km default, B 3 km] select A.
                    for (int i = 0; i < parkInfoList.size(); i++) {
                        if (((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getIs_defaultpark() == 1) {
                            selectedParkName = (String) parkProfiles.get(i);
                            selectedParkIndex = i;
                            selectedParkId = ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_id();
                            SpUtils.put(AppConstants.KEY_PARK_NAME, ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_name());
                            SpUtils.put(AppConstants.KEY_PARK_ID, selectedParkId);
                        }
                        double lat1, lng1, lat2, lng2;
                        // A park with an empty latitude or longitude is measured from 0 on that
                        // axis.
                        if (StringUtils.isEmpty(((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_lat())) {
                            lat1 = 0f;
                        } else {
                            lat1 = Double.valueOf(((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_lat());
                        }
                        if (StringUtils.isEmpty(((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_log())) {
                            lng1 = 0f;
                        } else {
                            lng1 = Double.valueOf(((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_log());
                        }
                        lat2 = lat1;
                        lng2 = lng1;
                        LatLng latLng = new LatLng(lat2, lng2);
                        // Straight-line distance in metres between the park's stored point and the
                        // current fix.
                        double distance = AMapUtils.calculateLineDistance(latLng, currentLatLng);
                        // the first park within 2 km of the user wins
                        if (distance <= 2000) {
                            selectedParkName = (String) parkProfiles.get(i);
                            selectedParkIndex = i;
                            selectedParkId = ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_id();
                            SpUtils.put(AppConstants.KEY_PARK_NAME, ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_name());
                            SpUtils.put(AppConstants.KEY_PARK_ID, selectedParkId);
                            break;
                        }
                    }
                    this.layoutParkSelector.setVisibility(View.VISIBLE);
                    tvParkTitle.setText(selectedParkName);
                    tvParkSubtitle.setText(selectedParkName);
                    if (weatherData != null) {
                        rlWeather.setVisibility(View.VISIBLE);
                    } else {
                        rlWeather.setVisibility(View.GONE);
                    }

                    // From here the rebuild repeats processHomeData's fill and updateHomeViews for
                    // the park chosen above.
                    moduleList.clear();
                    hotelTypeList.clear();
                    articleList.clear();
                    newsList.clear();
                    activityList.clear();
                    meetingList.clear();
                    buildList.clear();
                    shortcutList.clear();
                    trainList.clear();

                    if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList() != null) {
                        for (int i = 0; i < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().size(); i++) {
                            if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData() != null) {
                                hotelId = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_id();
                                hotelName = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_name();
                                hotelPhoto = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getPhone_photo();
                                App.hotelId = hotelId;
                                for (int s = 0; s < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().size(); s++) {
                                    hotelTypeList.add(homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().get(s));
                                }
                            }
                        }
                    }
                    for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module : homeData.getIndexData().getInfoList().get(selectedParkIndex).getModuleList()) {
                        moduleList.add(module);
                    }

                    if (homeData.getArticleMap() != null) {
                        for (HomeData.ArticleMapBean.ArticleListBean article : homeData.getArticleMap().getArticleList()) {
                            articleList.add(article);
                        }
                    }

                    for (HomeData.IndexDataBean.InfoListBean.NewsListBean news : homeData.getIndexData().getInfoList().get(selectedParkIndex).getNewsListBeans()) {
                        newsList.add(news);
                    }

                    for (HomeData.IndexDataBean.InfoListBean.ActivityListBean activity : homeData.getIndexData().getInfoList().get(selectedParkIndex).getActivityList()) {
                        activityList.add(activity);
                    }
                    for (HomeData.IndexDataBean.InfoListBean.MeetlistBean meeting : homeData.getIndexData().getInfoList().get(selectedParkIndex).getMeetlist()) {
                        meetingList.add(meeting);
                    }
                    for (HomeData.IndexDataBean.InfoListBean.BuildListBean build : homeData.getIndexData().getInfoList().get(selectedParkIndex).getBuildList()) {
                        buildList.add(build);
                    }
                    for (HomeData.IndexDataBean.InfoListBean.ModuleListBean shortModule : homeData.getIndexData().getInfoList().get(selectedParkIndex).getShortcutmoduleList()) {
                        shortcutList.add(shortModule);
                    }
                    if ("1".equals(SpUtils.getString(AppConstants.KEY_BUS_SIGN))) {
                        // sign module
                        HomeData.IndexDataBean.InfoListBean.ModuleListBean signModule = new HomeData.IndexDataBean.InfoListBean.ModuleListBean();
                        signModule.setModulename("班车签到");
                        shortcutList.add(signModule);
                    }
                    for (HomeData.IndexDataBean.InfoListBean.TrainListBean train : homeData.getIndexData().getInfoList().get(selectedParkIndex).getTrainList()) {
                        trainList.add(train);
                    }

                    updateHomeViews();
                }
            } else {
                // On a location error, falls back to the default-flagged park, as processHomeData
                // does when location is not used. The client is stopped and released here, so the
                // rebuild runs once.
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                this.locationClient.stopLocation();
                this.locationClient.onDestroy();
                this.locationClient = null;
                this.locationOption = null;
                // Same last-flagged-wins rule as processHomeData; with no flagged park, the
                // previous selection stays.
                for (int i = 0; i < parkInfoList.size(); i++) {
                    if (((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getIs_defaultpark() == 1) {
                        selectedParkName = (String) parkProfiles.get(i);
                        selectedParkIndex = i;
                        selectedParkId = ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_id();
                        SpUtils.put(AppConstants.KEY_PARK_NAME, ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(i)).getPark_name());
                        SpUtils.put(AppConstants.KEY_PARK_ID, selectedParkId);
                    }
                }
                this.layoutParkSelector.setVisibility(View.VISIBLE);
                tvParkTitle.setText(selectedParkName);
                tvParkSubtitle.setText(selectedParkName);

                if (weatherData != null) {
                    rlWeather.setVisibility(View.VISIBLE);
                } else {
                    rlWeather.setVisibility(View.GONE);
                }

                moduleList.clear();
                hotelTypeList.clear();
                articleList.clear();
                newsList.clear();
                activityList.clear();
                meetingList.clear();
                buildList.clear();
                shortcutList.clear();
                trainList.clear();

                if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList() != null) {
                    for (int i = 0; i < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().size(); i++) {
                        if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData() != null) {
                            hotelId = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_id();
                            hotelName = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_name();
                            hotelPhoto = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getPhone_photo();
                            App.hotelId = hotelId;
                            for (int s = 0; s < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().size(); s++) {
                                hotelTypeList.add(homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().get(s));
                            }
                        }
                    }
                }
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module : homeData.getIndexData().getInfoList().get(selectedParkIndex).getModuleList()) {
                    moduleList.add(module);
                }

                if (homeData.getArticleMap() != null) {
                    for (HomeData.ArticleMapBean.ArticleListBean article : homeData.getArticleMap().getArticleList()) {
                        articleList.add(article);
                    }
                }

                for (HomeData.IndexDataBean.InfoListBean.NewsListBean news : homeData.getIndexData().getInfoList().get(selectedParkIndex).getNewsListBeans()) {
                    newsList.add(news);
                }

                for (HomeData.IndexDataBean.InfoListBean.ActivityListBean activity : homeData.getIndexData().getInfoList().get(selectedParkIndex).getActivityList()) {
                    activityList.add(activity);
                }
                for (HomeData.IndexDataBean.InfoListBean.MeetlistBean meeting : homeData.getIndexData().getInfoList().get(selectedParkIndex).getMeetlist()) {
                    meetingList.add(meeting);
                }
                for (HomeData.IndexDataBean.InfoListBean.BuildListBean build : homeData.getIndexData().getInfoList().get(selectedParkIndex).getBuildList()) {
                    buildList.add(build);
                }
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean shortModule : homeData.getIndexData().getInfoList().get(selectedParkIndex).getShortcutmoduleList()) {
                    shortcutList.add(shortModule);
                }
                if ("1".equals(SpUtils.getString(AppConstants.KEY_BUS_SIGN))) {
                    // sign module
                    HomeData.IndexDataBean.InfoListBean.ModuleListBean signModule = new HomeData.IndexDataBean.InfoListBean.ModuleListBean();
                    signModule.setModulename("班车签到");
                    shortcutList.add(signModule);
                }
                for (HomeData.IndexDataBean.InfoListBean.TrainListBean train : homeData.getIndexData().getInfoList().get(selectedParkIndex).getTrainList()) {
                    trainList.add(train);
                }

                updateHomeViews();
            }
        }
    }

    /**
     * Shows a single-column picker of park names with the current index preselected. A pick
     * updates the three park-name views, persists the name and id, refills every list for that
     * park, rebuilds the views, and then notifies the host.
     */
    private void showParkPicker() {
        OptionsPickerView build = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int optionsPosition, int option2, int option3, View v) {
                selectedParkName = (String) parkProfiles.get(optionsPosition);
                tvParkTitle.setText((CharSequence) parkProfiles.get(optionsPosition));
                tvParkSubtitle.setText((CharSequence) parkProfiles.get(optionsPosition));
                selectedParkIndex = optionsPosition;
                selectedParkId = ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(optionsPosition)).getPark_id();
                // tvParkName, the header park label, is updated only here, not on the load or
                // location paths.
                tvParkName.setText(((String) parkProfiles.get(selectedParkIndex)));
                SpUtils.put(AppConstants.KEY_PARK_NAME, ((HomeData.IndexDataBean.InfoListBean) parkInfoList.get(optionsPosition)).getPark_name());
                SpUtils.put(AppConstants.KEY_PARK_ID, selectedParkId);

                if (weatherData != null) {
                    rlWeather.setVisibility(View.VISIBLE);
                } else {
                    rlWeather.setVisibility(View.GONE);
                }

                moduleList.clear();
                hotelTypeList.clear();
                articleList.clear();
                newsList.clear();
                activityList.clear();
                meetingList.clear();
                buildList.clear();
                shortcutList.clear();
                trainList.clear();

                if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList() != null) {
                    for (int i = 0; i < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().size(); i++) {
                        if (homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData() != null) {
                            hotelId = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_id();
                            hotelName = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotel_name();
                            hotelPhoto = "" + homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getPhone_photo();
                            App.hotelId = hotelId;
                            for (int s = 0; s < homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().size(); s++) {
                                hotelTypeList.add(homeData.getIndexData().getInfoList().get(selectedParkIndex).getOtherList().get(i).getHotelData().getHotelServerTypeList().get(s));
                            }
                        }
                    }
                }
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module : homeData.getIndexData().getInfoList().get(selectedParkIndex).getModuleList()) {
                    moduleList.add(module);
                }
                for (HomeData.IndexDataBean.InfoListBean.NewsListBean news : homeData.getIndexData().getInfoList().get(selectedParkIndex).getNewsListBeans()) {
                    newsList.add(news);
                }
                for (HomeData.IndexDataBean.InfoListBean.ActivityListBean activity : homeData.getIndexData().getInfoList().get(selectedParkIndex).getActivityList()) {
                    activityList.add(activity);
                }
                for (HomeData.IndexDataBean.InfoListBean.MeetlistBean meeting : homeData.getIndexData().getInfoList().get(selectedParkIndex).getMeetlist()) {
                    meetingList.add(meeting);
                }
                for (HomeData.IndexDataBean.InfoListBean.BuildListBean build : homeData.getIndexData().getInfoList().get(selectedParkIndex).getBuildList()) {
                    buildList.add(build);
                }
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean shortModule : homeData.getIndexData().getInfoList().get(selectedParkIndex).getShortcutmoduleList()) {
                    shortcutList.add(shortModule);
                }

                if ("1".equals(SpUtils.getString(AppConstants.KEY_BUS_SIGN))) {
                    // sign module
                    HomeData.IndexDataBean.InfoListBean.ModuleListBean signModule = new HomeData.IndexDataBean.InfoListBean.ModuleListBean();
                    signModule.setModulename("班车签到");
                    shortcutList.add(signModule);
                }


                if (homeData.getArticleMap() != null) {
                    for (HomeData.ArticleMapBean.ArticleListBean article : homeData.getArticleMap().getArticleList()) {
                        articleList.add(article);
                    }
                }

                for (HomeData.IndexDataBean.InfoListBean.TrainListBean train : homeData.getIndexData().getInfoList().get(selectedParkIndex).getTrainList()) {
                    trainList.add(train);
                }

                updateHomeViews();

                // The host is notified after the rebuild and after the new name and id have been
                // persisted, so it sees the new selection.
                dataListener.onDataReady();
            }
        }).setTitleText("园区选择").setTitleSize(17).setSubCalSize(17).build();
        build.setPicker(parkProfiles, null, null);
        build.setSelectOptions(selectedParkIndex);
        build.show();
    }

    /**
     * Handles only successful scanner results with requestCodeScan and data. Text that parses as
     * JSON is routed by substring tests on the raw text. Text that does not parse goes to the
     * catch block. Users who are not logged in, and unrecognized codes, are sent to
     * TwocodeResultActivity with the raw text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeScan && data != null) {
                String result = data.getStringExtra("str");
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        // The tests look for the key text anywhere in the raw string, and
                        // "company_id" is checked first, so a code containing both keys goes to
                        // the company path.
                        if (result.contains("company_id")) {
                            String companyId = jObj.optString("company_id");
                            if (App.isLogin()) {
                                enterCompanyByCode(companyId);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("str", result);
                                navigateWithBundle(TwocodeResultActivity.class, bundle);
                            }
                        } else if (result.contains("activity_id")) {
                            String activityId = jObj.optString("activity_id");
                            if (App.isLogin()) {
                                redeemActivityCode(activityId);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("str", result);
                                navigateWithBundle(TwocodeResultActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("str", result);
                            navigateWithBundle(TwocodeResultActivity.class, bundle);
                        }
                    } catch (JSONException e) {
                        // Text that is not JSON is taken as a parking coupon when it contains
                        // "relevanceid=".
                        if (result.contains("relevanceid=")) {
                            // Everything after "relevanceid=" is the id: "a?relevanceid=42" gives
                            // "42", and "x=1&relevanceid=42&y=2" gives "42&y=2". Text with
                            // "relevanceid" but no "=" after it is routed like any other unknown
                            // code.
                            String relevanceId = result.split("relevanceid=", -1)[1];
                            if (App.isLogin()) {
                                claimParkingCoupon(relevanceId);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("str", result);
                                navigateWithBundle(TwocodeResultActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("str", result);
                            navigateWithBundle(TwocodeResultActivity.class, bundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // Location continues only if the first result, coarse location, was granted; any
                // refusal shows the denial notice and starts no park selection here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    StringUtils.showPermissionDenied(getActivity());
                }
                break;
            case REQUEST_CODE_SCAN:
                // A granted camera permission opens the scanner with requestCodeScan; a refusal
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    navigateForResult(CaptureActivity.class, requestCodeScan);
                }
                break;
        }
    }

    /**
     * Dispatches taps by view id. Several branches require login and otherwise open LoginActivity.
     * Several also move a recent-use entry to the front of a shared recent list, split by whether
     * the park id is "16".
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ll_park) {
            showParkPicker();
        } else if (view.getId() == ResourceIds.iv_contact) {
            // The invite entry is recorded only after a logged-in user is sent to the contact
            // screen.
            if (App.isLogin()) {
                navigateTo(ContactMainActivity.class);
                ResInfo resInfo = new ResInfo();
                resInfo.setName("邀请入驻");
                resInfo.setResid(DrawableIds.ic_invite);

                if ("16".equals(selectedParkId)) {
                    if (!App.ntRecentResList.contains(resInfo)) {
                        App.ntRecentResList.add(0, resInfo);
                    } else {
                        App.ntRecentResList.remove(resInfo);
                        App.ntRecentResList.add(0, resInfo);
                    }
                } else {
                    if (!App.recentResList.contains(resInfo)) {
                        App.recentResList.add(0, resInfo);
                    } else {
                        App.recentResList.remove(resInfo);
                        App.recentResList.add(0, resInfo);
                    }
                }

            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.iv_scan) {
            // Scanning needs login and camera permission. If permission is missing, it is
            // requested and the scanner opens later from onRequestPermissionsResult.
            if (App.isLogin()) {
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.CAMERA"}, REQUEST_CODE_SCAN);
                } else {
                    navigateForResult(CaptureActivity.class, requestCodeScan);
                }
            } else {
                StringUtils.showConfirmDialog(getActivity(), context, "请登录账户再扫描此二维码!", "登录", new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        navigateTo(LoginActivity.class);
                        dialog.dismiss();
                    }
                });
            }
        } else if (view.getId() == ResourceIds.iv_hotel) {
            // Hotel entries open without a login check and always record in App.recentResList,
            // whatever the park.
            navigateTo(HotelServiceActivity.class);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.ic_business);
            if (!App.recentResList.contains(resInfo)) {
                App.recentResList.add(0, resInfo);
            } else {
                App.recentResList.remove(resInfo);
                App.recentResList.add(0, resInfo);
            }
        } else if (view.getId() == ResourceIds.iv_hotel_server) {
            // Passes the first hotel server type's content id; it relies on hotelTypeList being
            // non-empty, which is when updateHomeViews shows this view.
            Bundle bundle = new Bundle();
            bundle.putString("server_id", "" + ((HomeData.IndexDataBean.InfoListBean.OtherListBean.HotelDataBean.HotelServerTypeListBean) hotelTypeList.get(0)).getContentid());
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.ic_business);
            if (!App.recentResList.contains(resInfo)) {
                App.recentResList.add(0, resInfo);
            } else {
                App.recentResList.remove(resInfo);
                App.recentResList.add(0, resInfo);
            }
        } else if (view.getId() == ResourceIds.iv_hotel_more) {
            Bundle bundle = new Bundle();
            bundle.putString("hotel_id", this.hotelId);
            navigateWithBundle(EntertainmentServicesActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.ic_business);
            if (!App.recentResList.contains(resInfo)) {
                App.recentResList.add(0, resInfo);
            } else {
                App.recentResList.remove(resInfo);
                App.recentResList.add(0, resInfo);
            }
        } else if (view.getId() == ResourceIds.tv_subscribe) {
            if (App.isLogin()) {
                navigateTo(SubscribeManageActivity.class);
                ResInfo resInfo = new ResInfo();
                resInfo.setName("订阅新闻");
                resInfo.setResid(DrawableIds.ic_subscribe);

                if ("16".equals(this.selectedParkId)) {
                    if (!App.ntRecentResList.contains(resInfo)) {
                        App.ntRecentResList.add(0, resInfo);
                    } else {
                        App.ntRecentResList.remove(resInfo);
                        App.ntRecentResList.add(0, resInfo);
                    }
                } else {
                    if (!App.recentResList.contains(resInfo)) {
                        App.recentResList.add(0, resInfo);
                    } else {
                        App.recentResList.remove(resInfo);
                        App.recentResList.add(0, resInfo);
                    }
                }
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.tv_hotel_menu) {
            Bundle bundle = new Bundle();
            bundle.putString("park_id", this.selectedParkId);
            bundle.putString("hotel_id", this.hotelId);
            navigateWithBundle(HotelMenuActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.ic_business);
            if (!App.recentResList.contains(resInfo)) {
                App.recentResList.add(0, resInfo);
            } else {
                App.recentResList.remove(resInfo);
                App.recentResList.add(0, resInfo);
            }
        } else if (view.getId() == ResourceIds.tv_share_meeting) {
            // Shared meeting rooms pass type "2"; the hotel meeting-room branch below passes "1"
            // to the same list screen.
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("共享会议室");
            resInfo.setResid(DrawableIds.ic_meeting_room);

            if ("16".equals(this.selectedParkId)) {
                if (!App.ntRecentResList.contains(resInfo)) {
                    App.ntRecentResList.add(0, resInfo);
                } else {
                    App.ntRecentResList.remove(resInfo);
                    App.ntRecentResList.add(0, resInfo);
                }
            } else {
                if (!App.recentResList.contains(resInfo)) {
                    App.recentResList.add(0, resInfo);
                } else {
                    App.recentResList.remove(resInfo);
                    App.recentResList.add(0, resInfo);
                }
            }
        } else if (view.getId() == ResourceIds.tv_hot_activity) {
            // Here the recent entry is recorded before navigation, and no login is required.
            ResInfo resInfo = new ResInfo();
            resInfo.setName("热门活动");
            resInfo.setResid(DrawableIds.ic_hot_activity);

            if ("16".equals(this.selectedParkId)) {
                if (!App.ntRecentResList.contains(resInfo)) {
                    App.ntRecentResList.add(0, resInfo);
                } else {
                    App.ntRecentResList.remove(resInfo);
                    App.ntRecentResList.add(0, resInfo);
                }
            } else {
                if (!App.recentResList.contains(resInfo)) {
                    App.recentResList.add(0, resInfo);
                } else {
                    App.recentResList.remove(resInfo);
                    App.recentResList.add(0, resInfo);
                }
            }

            navigateTo(HomeActionActivity.class);
        } else if (view.getId() == ResourceIds.tv_notice) {
            // Notices need login and open the message screen with a fixed title and the int type
            // 11.
            if (App.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "公告消息");
                bundle.putInt("type", 11);
                navigateWithBundle(MsgContentActivity.class, bundle);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.tv_news) {
            navigateTo(NewsListActivity.class);
        } else if (view.getId() == ResourceIds.tv_training) {
            navigateTo(WrokInEduActivity.class);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("在职培训");
            resInfo.setResid(DrawableIds.ic_training);

            if ("16".equals(this.selectedParkId)) {
                if (!App.ntRecentResList.contains(resInfo)) {
                    App.ntRecentResList.add(0, resInfo);
                } else {
                    App.ntRecentResList.remove(resInfo);
                    App.ntRecentResList.add(0, resInfo);
                }
            } else {
                if (!App.recentResList.contains(resInfo)) {
                    App.recentResList.add(0, resInfo);
                } else {
                    App.recentResList.remove(resInfo);
                    App.recentResList.add(0, resInfo);
                }
            }
        } else if (view.getId() == ResourceIds.ll_data) {
            if (App.isLogin()) {
                navigateTo(DataActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.ll_pass_car) {
            if (App.isLogin()) {
                // Logged-in users without pass-car permission get a toast instead of the parking
                // screen, but the recent entry is still recorded.
                if (SpUtils.getInt(AppConstants.KEY_PASS_CAR) == 0) {
                    ToastUtils.show(context, "无放行权限");
                } else {
                    navigateTo(PassCarActivityNew.class);
                }

                ResInfo resInfo = new ResInfo();
                resInfo.setName("智慧停车");
                resInfo.setResid(DrawableIds.ic_parking);

                if ("16".equals(this.selectedParkId)) {
                    if (!App.ntRecentResList.contains(resInfo)) {
                        App.ntRecentResList.add(0, resInfo);
                    } else {
                        App.ntRecentResList.remove(resInfo);
                        App.ntRecentResList.add(0, resInfo);
                    }
                } else {
                    if (!App.recentResList.contains(resInfo)) {
                        App.recentResList.add(0, resInfo);
                    } else {
                        App.recentResList.remove(resInfo);
                        App.recentResList.add(0, resInfo);
                    }
                }
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.tv_wifi) {
            if (App.isLogin()) {
                navigateTo(WIFISettingActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.tv_fee) {
            if (App.isLogin()) {
                navigateTo(FeeMainActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.tv_hotel_meeting) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("酒店会议室");
            resInfo.setResid(DrawableIds.ic_meeting_room);

            if ("16".equals(this.selectedParkId)) {
                if (!App.ntRecentResList.contains(resInfo)) {
                    App.ntRecentResList.add(0, resInfo);
                } else {
                    App.ntRecentResList.remove(resInfo);
                    App.ntRecentResList.add(0, resInfo);
                }
            } else {
                if (!App.recentResList.contains(resInfo)) {
                    App.recentResList.add(0, resInfo);
                } else {
                    App.recentResList.remove(resInfo);
                    App.recentResList.add(0, resInfo);
                }
            }
        } else if (view.getId() == ResourceIds.tv_elec_fee) {
            if (App.isLogin()) {
                navigateTo(ElecFeeMainActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (view.getId() == ResourceIds.rl_environment) {
            // Opens the environment page bundled in app assets, with a fixed title; this view is
            // the same one used for weather.
            Intent intent = new Intent(getActivity(), WordViewActivity.class);
            intent.putExtra("url", "file:///android_asset/jiaotong/hj.html");
            intent.putExtra("title", "园区环境监测");
            startActivity(intent);
        } else if (view.getId() == ResourceIds.iv_eco1) {
            // The gallery receives every eco picture URL read from homeData at tap time, starting
            // at 0 for the first image; the other eco branches differ only in that start position.
            ArrayList urls = new ArrayList();
            for (int i = 0; i < homeData.getNtmapData().getEcoPicList().size(); i++) {
                urls.add(AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putStringArrayList("urlList", urls);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        } else if (view.getId() == ResourceIds.iv_eco2) {
            ArrayList urls = new ArrayList();
            for (int i = 0; i < homeData.getNtmapData().getEcoPicList().size(); i++) {
                urls.add(AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);
            bundle.putStringArrayList("urlList", urls);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        } else if (view.getId() == ResourceIds.iv_eco3) {
            ArrayList urls = new ArrayList();
            for (int i = 0; i < homeData.getNtmapData().getEcoPicList().size(); i++) {
                urls.add(AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 2);
            bundle.putStringArrayList("urlList", urls);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        } else if (view.getId() == ResourceIds.iv_eco4) {
            ArrayList urls = new ArrayList();
            for (int i = 0; i < homeData.getNtmapData().getEcoPicList().size(); i++) {
                urls.add(AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 3);
            bundle.putStringArrayList("urlList", urls);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        } else if (view.getId() == ResourceIds.iv_eco5) {
            ArrayList urls = new ArrayList();
            for (int i = 0; i < homeData.getNtmapData().getEcoPicList().size(); i++) {
                urls.add(AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 4);
            bundle.putStringArrayList("urlList", urls);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        } else if (view.getId() == ResourceIds.iv_eco6) {
            ArrayList urls = new ArrayList();
            for (int i = 0; i < homeData.getNtmapData().getEcoPicList().size(); i++) {
                urls.add(AppConstants.IMAGE_BASE_URL + homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 5);
            bundle.putStringArrayList("urlList", urls);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLoginEvent(LoginEvent event) {
        // Login and logout both reload home data, which reads the stored customer id afresh when
        // building the request.
        loadHomeData();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMoonEvent(LogoutEvent event) {
        loadHomeData();
    }

    /**
     * Unregisters from EventBus and releases any running location client; scroll callbacks are
     * stopped earlier, in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
            this.locationClient = null;
        }
    }

    /**
     * Inner adapter for the endless building carousel; it is non-static so item taps can use the
     * fragment's navigateWithBundle.
     */
    public class BuildAdapter extends RecyclerView.Adapter
    {
        public Context context;
        /**
         * The same list object as buildList, so clearing and refilling buildList changes what
         * later binds show.
         */
        public List items;

        public BuildAdapter(Context context, List items)
        {
            this.context = context;
            this.items = items;
        }

        /**
         * Binds a row by wrapping its position onto the list: with 4 buildings, position 10 shows
         * index 10 % 4 = 2. An empty list leaves the row unbound.
         */
        public void bindItem(BuildViewHolder holder, int position)
        {
            if (!items.isEmpty()) {
                int index = position % this.items.size();
                ImageLoader2.load(holder.image, ColorIds.placeholder, AppConstants.IMAGE_BASE_URL + ((HomeData.IndexDataBean.InfoListBean.BuildListBean)this.items.get(index)).getImages(), 15);
                // The tag keeps the raw carousel position, not the wrapped index.
                holder.itemView.setTag(Integer.valueOf(position));
                holder.title.setText(((HomeData.IndexDataBean.InfoListBean.BuildListBean)this.items.get(index)).getBuild_name());
                holder.container.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Bundle bundle = new Bundle();
                        // The wrapped index is captured at bind time, so the tap opens the
                        // building that row shows, passing its id as a String under "id".
                        bundle.putSerializable("id", "" + ((HomeData.IndexDataBean.InfoListBean.BuildListBean)items.get(index)).getBuild_id());
                        navigateWithBundle(HouseLeaseInfoActivity.class, bundle);
                    }
                });
            }
        }

        @Override
        public BuildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            // Inflates against the parent for correct layout params without attaching, as
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(this.context).inflate(ResourceIds2.item_build, viewGroup, false);
            return new BuildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItem((BuildViewHolder)holder, position);
        }

        // endless carousel: positions wrap around the list size
        @Override
        public int getItemCount()
        {
            // 2147483647 is Integer.MAX_VALUE, so the carousel reports that many rows whatever
            // buildList holds, even when it is empty.
            return 2147483647;
        }

        public class BuildViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView image;
            public TextView title;
            public LinearLayout container;

            /**
             * Looks up the image, name and tappable container once per holder for reuse across
             * binds.
             */
            public BuildViewHolder(View view)
            {
                super(view);
                this.image = ((ImageView)view.findViewById(ResourceIds.iv_img));
                this.title = ((TextView)view.findViewById(ResourceIds.tv_name));
                this.container = ((LinearLayout)view.findViewById(ResourceIds.ll_item));
            }
        }
    }
}
