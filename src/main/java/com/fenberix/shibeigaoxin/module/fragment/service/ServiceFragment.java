/*
 * Builds the service screen. It sizes a title bar around the status bar and shows a quick grid of
 * recently used entries, which is backed by the shared App.recentApps list. Two tabs each fill the
 * same four GridViews with their own label and icon set, and a row of fixed shortcut entries sits
 * alongside them, under a header that is positioned by scroll offset. Every click routes to a
 * target screen, or to login when the target needs a signed-in user, and most clicks also move the
 * clicked entry to the front of App.recentApps. onResume rebuilds the quick grid from that list so
 * the new order shows, and the park id stored in SpUtils is read on demand for navigation extras
 * and the menu request.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.IconLabelAdapter;
import app.adapter.ResInfoAdapter;
import res.ArrayResIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.bean.ServerMenu;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.ZhifuActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyNeedActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyNeedActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.DeliciousFoodActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeActionActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HotelMenuActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HouseLeaseListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.LoanActivity;
import com.fenberix.shibeigaoxin.module.activity.home.MerchantsActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkingManageActivity;
import com.fenberix.shibeigaoxin.module.activity.home.PropertyRepairActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.QuestionnaireActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.WordsActivity;
import com.fenberix.shibeigaoxin.module.activity.service.BuildingNavigationActivity;
import com.fenberix.shibeigaoxin.module.activity.service.CaptureActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ContactMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.DocumentinquiryActivity;
import com.fenberix.shibeigaoxin.module.activity.service.EnterpriseTjActivity;
import com.fenberix.shibeigaoxin.module.activity.service.FoodScoreActivity;
import com.fenberix.shibeigaoxin.module.activity.service.IntegralMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.JiaotongActivity;
import com.fenberix.shibeigaoxin.module.activity.service.LEDListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MedicalMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRoomListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.NewsActivity;
import com.fenberix.shibeigaoxin.module.activity.service.NewsPartyActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ParkAnnouncementListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.PublicRentalHousingActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ShareShiyanshiActivity;
import com.fenberix.shibeigaoxin.module.activity.service.SubscribeManageActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ThirdpartyServicesActivity;
import com.fenberix.shibeigaoxin.module.activity.service.VisitingAndPromotingActivityNew;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.CustomScrollView;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务页面
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once in createContentView. Every other view field is found from it in initViews, so
     * those fields stay null until that call has run.
     */
    public View rootView;
    public RelativeLayout titleBar;
    public TextView titleText;
    public TextView quickEntryTitle;
    public LinearLayout tabOneLayout;
    public LinearLayout tabTwoLayout;
    public CustomScrollView scrollView;
    public GridView quickGrid;

    /**
     * The four grids are shared by both tabs. Switching tabs swaps their adapters and item
     * listeners instead of showing other GridView instances.
     */
    public GridView gridOne;
    public GridView gridTwo;
    public GridView gridThree;
    public GridView gridFour;

    public TextView tabOneText;
    public TextView tabTwoText;
    public View underlineOne;
    public View underlineTwo;

    // Shortcut entries
    public RelativeLayout merchantsEntry;
    public RelativeLayout newsEntry;
    public RelativeLayout announcementEntry;
    public RelativeLayout visitEntry;
    public RelativeLayout companyNeedEntry;
    public RelativeLayout foodScoreEntry;
    public RelativeLayout repairEntry;
    public RelativeLayout leaseEntry;

    /**
     * stickyHeader is moved only through translationY, and stickyAnchor's top is the smallest
     * offset it is given. layoutRoot's tree observer hosts the one-shot positioning listener.
     */
    public LinearLayout stickyHeader;
    public LinearLayout tabOneContent;
    public LinearLayout tabTwoContent;
    public LinearLayout stickyAnchor;
    public LinearLayout layoutRoot;
    /**
     * Each adapter field is replaced by a new instance on every quick-grid refresh or tab switch,
     * so a reference kept elsewhere points at an adapter the grid no longer uses.
     */
    public ResInfoAdapter quickAdapter;
    public IconLabelAdapter adapterGridOne;
    public IconLabelAdapter adapterGridTwo;
    public IconLabelAdapter adapterGridThree;
    public IconLabelAdapter adapterGridFour;

    /**
     * Reassigned by both initViews and refreshQuickEntries; each listener unregisters itself.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Icons that setupTabOneGrids puts on gridOne, paired by index with the labels in
     * ArrayResIds.tabTwoGridOne. The click listener reads both at the clicked position, so the
     * array and the label resource must keep the same length and order.
     */
    public int[] tabTwoGridOneIds = {
            DrawableIds.iconTraining,
            DrawableIds.iconQuestionnaire,
            DrawableIds.iconBusinessService,
            DrawableIds.iconLedScreen,
            DrawableIds.iconPointsMall,
            DrawableIds.iconServiceRequest,
            DrawableIds.iconSelfReport};
    /**
     * Icons for gridTwo in setupTabOneGrids, index-paired with ArrayResIds.tabTwoGridTwo. Position
     * 0 is the login-gated parking entry in the matching listener.
     */
    public int[] tabTwoGridTwoIds = {
            DrawableIds.iconSmartParking,
            DrawableIds.iconEnvironmentMonitor,
            DrawableIds.iconTraffic,
            DrawableIds.iconBuildingNavigation};
    /**
     * Icons for gridThree in setupTabOneGrids, index-paired with ArrayResIds.tabTwoGridThree. Four
     * positions, each handled by the listener.
     */
    public int[] tabTwoGridThreeIds = {
            DrawableIds.iconPartyNews,
            DrawableIds.iconHotActivities,
            DrawableIds.iconFoodScore,
            DrawableIds.iconPartyApp};
    /**
     * Icons for gridFour in setupTabOneGrids, index-paired with ArrayResIds.tabTwoGridFour. The
     * listener branches on positions 0 to 4.
     */
    public int[] tabTwoGridFourIds = {
            DrawableIds.iconSubscribeNews,
            DrawableIds.iconHouseLease,
            DrawableIds.iconPropertyRepair,
            DrawableIds.iconDocumentInquiry,
            DrawableIds.iconPublicRentalHousing};
    /**
     * Icons that setupTabTwoGrids puts on gridOne, paired by index with ArrayResIds.tabOneGridOne.
     * The same length-and-order rule holds, and the listener handles positions 0 to 5.
     */
    public int[] tabOneGridOneIds = {
            DrawableIds.iconTraining,
            DrawableIds.iconQuestionnaire,
            DrawableIds.iconThirdPartyService,
            DrawableIds.iconEnterpriseRecommend,
            DrawableIds.iconServiceRequest,
            DrawableIds.iconLoanConsulting};
    /**
     * Icons for gridTwo in setupTabTwoGrids, index-paired with ArrayResIds.tabOneGridTwo.
     */
    public int[] tabOneGridTwoIds = {
            DrawableIds.iconEnvironmentMonitor,
            DrawableIds.iconTraffic};
    /**
     * A single icon for gridThree in setupTabTwoGrids, so only position 0 exists there.
     */
    public int[] tabOneGridThreeIds = {
            DrawableIds.iconPartyNews};
    /**
     * Icons for gridFour in setupTabTwoGrids, index-paired with ArrayResIds.tabOneGridFour.
     */
    public int[] tabOneGridFourIds = {
            DrawableIds.iconSubscribeNews,
            DrawableIds.iconInviteSettle,
            DrawableIds.iconMeetingRoom,
            DrawableIds.iconPropertyRepair};

    // Current selected tab: 0 = tab1, 1 = tab2
    public int currentTab = 0;

    /**
     * Last translationY the scroll callback gave stickyHeader, starting at 0. The layout listeners
     * take the larger of this and the anchor's top, so a relayout while scrolled keeps the header
     * where scrolling left it instead of snapping back to the anchor.
     */
    public int stickyTop = 0;

    /*工作菜单列表*/
    public List menuItems = new ArrayList<>();

    /**
     * Inflates the layout and wires all views, listeners and the menu request before returning.
     * The base class therefore receives a fully set-up view.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.layoutService, null);
        // Must run after rootView is assigned, because every lookup inside it searches rootView.
        initViews();

        return rootView;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        titleBar = (RelativeLayout) rootView.findViewById(ResourceIds.titleBar);
        titleText = (TextView) rootView.findViewById(ResourceIds.titleText);
        // The title text is fixed here and is not changed anywhere else in this class.
        titleText.setText("服 务");

        // Called after titleBar is found, because it reads and rewrites the bar's LinearLayout
        // params.
        adjustTitleBarHeight();

        quickEntryTitle = findViewTyped(ResourceIds.quickEntryTitle, TextView.class, rootView);
        tabOneLayout = findViewTyped(ResourceIds.tabOneLayout, LinearLayout.class, rootView);
        tabTwoLayout = findViewTyped(ResourceIds.tabTwoLayout, LinearLayout.class, rootView);
        scrollView = findViewTyped(ResourceIds.scrollView, CustomScrollView.class, rootView);
        quickGrid = findViewTyped(ResourceIds.quickGrid, GridView.class, rootView);

        gridOne = findViewTyped(ResourceIds.gridOne, GridView.class, rootView);
        gridTwo = findViewTyped(ResourceIds.gridTwo, GridView.class, rootView);
        gridThree = findViewTyped(ResourceIds.gridThree, GridView.class, rootView);
        gridFour = findViewTyped(ResourceIds.gridFour, GridView.class, rootView);
        tabOneText = findViewTyped(ResourceIds.tabOneText, TextView.class, rootView);
        tabTwoText = findViewTyped(ResourceIds.tabTwoText, TextView.class, rootView);
        underlineOne = findViewTyped(ResourceIds.underlineOne, View.class, rootView);
        underlineTwo = findViewTyped(ResourceIds.underlineTwo, View.class, rootView);

        // Shortcut entries
        merchantsEntry = findViewTyped(ResourceIds.merchantsEntry, RelativeLayout.class, rootView);
        newsEntry = findViewTyped(ResourceIds.newsEntry, RelativeLayout.class, rootView);
        announcementEntry = findViewTyped(ResourceIds.announcementEntry, RelativeLayout.class, rootView);
        visitEntry = findViewTyped(ResourceIds.visitEntry, RelativeLayout.class, rootView);
        companyNeedEntry = findViewTyped(ResourceIds.companyNeedEntry, RelativeLayout.class, rootView);
        foodScoreEntry = findViewTyped(ResourceIds.foodScoreEntry, RelativeLayout.class, rootView);
        repairEntry = findViewTyped(ResourceIds.repairEntry, RelativeLayout.class, rootView);
        leaseEntry = findViewTyped(ResourceIds.leaseEntry, RelativeLayout.class, rootView);

        // Sticky header elements
        stickyHeader = findViewTyped(ResourceIds.stickyHeader, LinearLayout.class, rootView);
        tabOneContent = findViewTyped(ResourceIds.tabOneContent, LinearLayout.class, rootView);
        tabTwoContent = findViewTyped(ResourceIds.tabTwoContent, LinearLayout.class, rootView);
        stickyAnchor = findViewTyped(ResourceIds.stickyAnchor, LinearLayout.class, rootView);
        layoutRoot = findViewTyped(ResourceIds.layoutRoot, LinearLayout.class, rootView);

        // All eight shortcuts share onClick, which tells them apart by view id.
        merchantsEntry.setOnClickListener(this);
        newsEntry.setOnClickListener(this);
        announcementEntry.setOnClickListener(this);
        visitEntry.setOnClickListener(this);
        companyNeedEntry.setOnClickListener(this);
        foodScoreEntry.setOnClickListener(this);
        repairEntry.setOnClickListener(this);
        leaseEntry.setOnClickListener(this);

        // Setup quick access GridView
        quickAdapter = new ResInfoAdapter(context, App.recentApps);
        quickGrid.setAdapter(quickAdapter);
        quickGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes App.recentApps as it stood at click time. openModuleByName runs
            // first and reads the label at that position before the list is reordered below.
            // Reordering first would shift entries, and the position would then name a different
            // item.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击跳转页面
                openModuleByName(position);
                // Move clicked item to front
                ResInfo resInfo = new ResInfo();
                resInfo.setName(App.recentApps.get(position).getName());
                resInfo.setResid(App.recentApps.get(position).getResid());
                if (!App.recentApps.contains(resInfo)) {
                    App.recentApps.add(0, resInfo);
                } else {
                    App.recentApps.remove(resInfo);
                    App.recentApps.add(0, resInfo);
                }
                // Only this label refreshes the grid at once; for it, openModuleByName starts a
                // phone call rather than opening a screen. Reordering caused by other labels shows
                // at the next refreshQuickEntries call, such as the one in onResume.
                if (resInfo.getName().equals("客服中心")) {
                    refreshQuickEntries();
                }
            }
        });

        // Setup default tab (tab1)
        setupTabOneGrids();

        // Post layout measurement for sticky header
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScreenUtils.getScreenMetrics(context);
                getStatusBarHeight();
                stickyAnchor.getHeight();
                // Example: with the anchor's top at 480 px and stickyTop still 0, the header is
                // translated to 480 and sits in the anchor's slot.
                int yScrollAdjust = Math.max(stickyTop, stickyAnchor.getTop());
                stickyHeader.setTranslationY(yScrollAdjust);
                stickyHeader.setVisibility(View.VISIBLE);
                // Removes itself so the positioning runs once per registration.
                layoutRoot.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        };

        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // t is the scroll view's vertical offset. With the anchor's top at 480, t = 200 gives 480,
        // so the header stays in its slot; t = 700 gives 700, so the header follows the scroll
        // position. The result is also saved in stickyTop for the layout listeners.
        scrollView.setCallbacks(new CustomScrollView.ScrollCallbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Keep the sticky header pinned to the top once the anchor scrolls past it
                int yScrollAdjust = Math.max(t, stickyAnchor.getTop());
                stickyHeader.setTranslationY(yScrollAdjust);
                stickyTop = yScrollAdjust;
            }
        });

        // Started last, after all views are wired. The response only writes menuItems and changes
        // no view.
        loadMenus();
    }

    /**
     * Grid height follows the entry count. More than five entries gives 95 + 35 = 130 dp, one to
     * five gives 65 dp, and zero hides both the grid and its title; for example, three entries
     * give 65 dp. A new adapter is then bound to the current list, and the header listener and
     * scroll callback are installed again exactly as in initViews.
     */
    private void refreshQuickEntries() {
        // The two visible branches differ only in the height they assign. Both cast the grid's
        // params to LinearLayout.LayoutParams, so the grid's parent in the layout must be a
        // LinearLayout.
        if (App.recentApps.size() > 5) {
            LinearLayout.LayoutParams paramsgo = (LinearLayout.LayoutParams) quickGrid.getLayoutParams();
            paramsgo.height = StringUtils.dp2px(context, 95 + 35);
            quickGrid.setLayoutParams(paramsgo);
            quickGrid.setVisibility(View.VISIBLE);
            quickEntryTitle.setVisibility(View.VISIBLE);
        } else if (App.recentApps.size() > 0) {
            LinearLayout.LayoutParams paramsgo = (LinearLayout.LayoutParams) quickGrid.getLayoutParams();
            paramsgo.height = StringUtils.dp2px(context, 65);
            quickGrid.setLayoutParams(paramsgo);
            quickGrid.setVisibility(View.VISIBLE);
            quickEntryTitle.setVisibility(View.VISIBLE);
        } else {
            quickGrid.setVisibility(View.GONE);
            quickEntryTitle.setVisibility(View.GONE);

        }

        // A new adapter over the same list makes the grid show the order produced by earlier
        // clicks.
        quickAdapter = new ResInfoAdapter(context, App.recentApps);
        quickGrid.setAdapter(quickAdapter);

        // Changing the grid's height or visibility moves stickyAnchor, so the header is placed
        // again after the next layout pass. stickyTop is reused so a scrolled header keeps its
        // offset, and the listener removes itself after its first run.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScreenUtils.getScreenMetrics(context);
                getStatusBarHeight();
                stickyAnchor.getHeight();
                int yScrollAdjust = Math.max(stickyTop, stickyAnchor.getTop());
                stickyHeader.setTranslationY(yScrollAdjust);
                stickyHeader.setVisibility(View.VISIBLE);
                layoutRoot.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        };

        layoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Replaces the scroll callback set in initViews with one that behaves the same.
        scrollView.setCallbacks(new CustomScrollView.ScrollCallbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Keep the sticky header pinned to the top once the anchor scrolls past it
                int yScrollAdjust = Math.max(t, stickyAnchor.getTop());
                stickyHeader.setTranslationY(yScrollAdjust);
                stickyTop = yScrollAdjust;
            }
        });
    }

    /**
     * getStatusBarHeight returning -1 leaves the title bar with its layout height and default
     * background. Otherwise the height becomes the status bar height in px plus TITLE_BAR_HEIGHT
     * converted from dp. For example, a 72 px status bar plus a constant converting to 144 px
     * gives 216 px.
     */
    private void adjustTitleBarHeight() {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            statusBarHeight += StringUtils.dp2px(getActivity(), AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            lp.height = statusBarHeight;
            titleBar.setLayoutParams(lp);

            // The background is set only in this branch, together with the taller height.
            titleBar.setBackgroundResource(DrawableIds.titleBarBackground);
        }
    }

    /**
     * 根据index打开产品模块
     */
    private void openModuleByName(int index) {
        // Dispatches on the label stored at index in App.recentApps. Labels written by the grid
        // listeners (from string arrays) and by onClick's literals must equal these strings
        // exactly, and a label with no matching branch opens nothing. The park id is read on every
        // call and sent as the "park_id" extra to the repair, supply-and-demand and
        // business-service screens.
        String park_id = SpUtils.getString(AppConstants.KEY_PARK_ID);

        String name = App.recentApps.get(index).getName();
        if (name.equals("招商服务")) {
            navigateTo(MerchantsActivity.class);
        } else if (name.equals("房屋租赁")) {
            navigateTo(HouseLeaseListActivity.class);
        } else if (name.equals("物业报修")) {
            // Login-gated entries send a signed-out user to LoginActivity instead of the target.
            // The same pattern repeats for parking, permits, subscriptions, invitations, feedback
            // and loan consulting.
            if (App.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("park_id", park_id);
                navigateWithBundle(PropertyRepairActivityNew.class, bundle);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("问卷调查")) {
            navigateTo(QuestionnaireActivityNew.class);
        } else if (name.equals("企业供需")) {
            Bundle bundle = new Bundle();
            bundle.putString("park_id", park_id);
            navigateWithBundle(CompanyNeedActivity.class, bundle);
        } else if (name.equals("商务服务")) {
            Bundle bundle = new Bundle();
            bundle.putString("park_id", park_id);
            // App.hotelId travels with the park id, so this screen gets both extras; the same pair
            // is sent from gridOne position 2 in setupTabOneGrids.
            bundle.putString("hotel_id", App.hotelId);
            navigateWithBundle(HotelMenuActivity.class, bundle);
        } else if (name.equals("党建党服")) {
            // When the named package is installed it is launched directly. Otherwise PARTY_APP_URL
            // is opened with a VIEW intent, leaving the choice of handler to the system.
            if (StringUtils.isAppInstalled(context, "com.dsfa.northhightech")) {
                StringUtils.launchApp(context, "com.dsfa.northhightech");
            } else {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.PARTY_APP_URL)));
            }
        } else if (name.equals("智慧停车")) {
            if (App.isLogin()) {
                navigateTo(ParkingManageActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("市北金融")) {
            navigateTo(LoanActivity.class);

        } else if (name.equals("热门活动")) {
            navigateTo(HomeActionActivity.class);

        } else if (name.equals("在职培训")) {
            navigateTo(WrokInEduActivity.class);

        } else if (name.equals("餐饮美食")) {
            navigateTo(DeliciousFoodActivity.class);

        } else if (name.equals("LED广告屏")) {
            navigateTo(LEDListActivity.class);

        } else if (name.equals("医疗门诊")) {
            navigateTo(MedicalMainActivity.class);

        } else if (name.equals("共享会议室")) {
            // The same list screen serves two labels and is told which listing to show through the
            // "type" extra: "2" here, "1" for the next label.
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);

        } else if (name.equals("酒店会议室")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);

        } else if (name.equals("办证办照")) {
            if (App.isLogin()) {
                navigateTo(DocumentinquiryActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("周边交通")) {
            navigateTo(JiaotongActivity.class);

        } else if (name.equals("园区参观")) {
            navigateTo(VisitingAndPromotingActivityNew.class);

        } else if (name.equals("餐饮评分")) {
            navigateTo(FoodScoreActivity.class);

        } else if (name.equals("第三方服务")) {
            navigateTo(ThirdpartyServicesActivity.class);

        } else if (name.equals("公租房")) {
            navigateTo(PublicRentalHousingActivity.class);

        } else if (name.equals("共享实验室")) {
            navigateTo(ShareShiyanshiActivity.class);

        } else if (name.equals("楼宇导航")) {
            navigateTo(BuildingNavigationActivity.class);

        } else if (name.equals("园区新闻")) {
            navigateTo(NewsActivity.class);

        } else if (name.equals("积分商城")) {
            navigateTo(IntegralMainActivity.class);

        } else if (name.equals("园区企业推介")) {
            navigateTo(EnterpriseTjActivity.class);

        } else if (name.equals("环境监测")) {
            // Opens a page bundled in the app's assets inside WordViewActivity, which receives the
            // page's location and its title through the "url" and "title" extras.
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/jiaotong/hj.html");
            bundle.putString("title", "园区环境监测");
            navigateWithBundle(WordViewActivity.class, bundle);
        } else if (name.equals("园区公告")) {
            navigateTo(ParkAnnouncementListActivity.class);

        } else if (name.equals("餐饮评分")) {
            navigateTo(FoodScoreActivity.class);

        } else if (name.equals("党建新闻")) {
            navigateTo(NewsPartyActivity.class);

        } else if (name.equals("党建服务")) {
            if (App.isLogin()) {
                navigateTo(ZhifuActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("订阅新闻")) {
            if (App.isLogin()) {
                navigateTo(SubscribeManageActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("邀请入驻")) {
            if (App.isLogin()) {
                navigateTo(ContactMainActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("客服中心")) {
            // Hands dialing to StringUtils.callPhone. The confirm callback does nothing, so this
            // fragment takes no further action after the call is confirmed.
            StringUtils.callPhone(getActivity(), "021-12345678", new CallConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        } else if (name.equals("问题反馈")) {
            if (App.isLogin()) {
                navigateTo(WordsActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("助贷咨询")) {
            if (App.isLogin()) {
                navigateTo(LoanActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (name.equals("自主填报")) {
            // Opens a remote page in WordViewActivity through the same "url" and "title" extras as
            // the bundled page above.
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://oa.park.example:89/login.do");
            bundle.putString("title", "自主填报");
            navigateWithBundle(WordViewActivity.class, bundle);

        }
    }

    private void loadMenus() {
        // LinkedHashMap keeps parameter insertion order. The same map is passed both to getApi and
        // to getServerMenu.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // 选择园区id
        String park_id = SpUtils.getString(AppConstants.KEY_PARK_ID);
        params.put("park_id", park_id);

        // 请求参数
        subscribe(apiClient.getApi(params)
                .getServerMenu(params)
                .map(new BaseFragment.FragmentResultFunc()), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleMenus((ServerMenu) o);
            }

            // Clears menuItems first, so each response replaces the previous list instead of
            // adding to it. Items are then grouped by getType_name, keeping server order within
            // each group: types [A, B, A] give A → items 1 and 3, B → item 2. HashMap does not
            // keep the order of the groups themselves.
            public void handleMenus(ServerMenu result) {
                //1.更新
                menuItems.clear();
                //2.添加
                menuItems.addAll(result.getGrlist());

                //3.分组
                Map<String, List<ServerMenu.MenuBean>> resultMenuMap = new HashMap<>();
                for (ServerMenu.MenuBean item : (List<ServerMenu.MenuBean>) menuItems) {
                    if (resultMenuMap.containsKey(item.getType_name())) {
                        resultMenuMap.get(item.getType_name()).add(item);
                    } else {
                        List<ServerMenu.MenuBean> valueList = new ArrayList<>();
                        valueList.add(item);
                        resultMenuMap.put(item.getType_name(), valueList);
                    }
                }
            }
        });
    }

    /**
     * Fills the grids of the second tab
     */
    private void setupTabTwoGrids() {
        // Runs when the second tab is selected. It fills the four grids with the
        // ArrayResIds.tabOne* labels and tabOne*Ids icons, each adapter being new, and replaces
        // every item listener. The tab click listeners are registered again each time, which only
        // replaces them.
        adapterGridOne = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabOneGridOne), tabOneGridOneIds);
        gridOne.setAdapter(adapterGridOne);

        adapterGridTwo = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabOneGridTwo), tabOneGridTwoIds);
        gridTwo.setAdapter(adapterGridTwo);

        adapterGridThree = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabOneGridThree), tabOneGridThreeIds);
        gridThree.setAdapter(adapterGridThree);

        adapterGridFour = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabOneGridFour), tabOneGridFourIds);
        gridFour.setAdapter(adapterGridFour);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);

        gridOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation depends only on position, so reordering the label resource without
                // changing these branches would open the wrong screens.
                if (position == 0) {
                    navigateTo(WrokInEduActivity.class);
                } else if (position == 1) {
                    navigateTo(QuestionnaireActivityNew.class);
                } else if (position == 2) {
                    navigateTo(ThirdpartyServicesActivity.class);

                } else if (position == 3) {
                    navigateTo(EnterpriseTjActivity.class);

                } else if (position == 4) {
                    if (App.isLogin()) {
                        navigateTo(WordsActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 5) {
                    if (App.isLogin()) {
                        navigateTo(LoanActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                }

                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabOneGridOne)[position]);
                item.setResid(tabOneGridOneIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });

        gridTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 loads the bundled environment page, as in openModuleByName.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "file:///android_asset/jiaotong/hj.html");
                    bundle.putString("title", "园区环境监测");
                    navigateWithBundle(WordViewActivity.class, bundle);
                } else if (position == 1) {
                    navigateTo(JiaotongActivity.class);

                }

                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabOneGridTwo)[position]);
                item.setResid(tabOneGridTwoIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });
        gridThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 exists here, matching the single entry in tabOneGridThreeIds.
                if (position == 0) {
                    navigateTo(NewsPartyActivity.class);

                }

                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabOneGridThree)[position]);
                item.setResid(tabOneGridThreeIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });
        gridFour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 3 require login; position 2 opens the meeting room list with
                // type "2" for any user.
                if (position == 0) {
                    if (App.isLogin()) {
                        navigateTo(SubscribeManageActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 1) {
                    if (App.isLogin()) {
                        navigateTo(ContactMainActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    navigateWithBundle(MeetingRoomListActivity.class, bundle);
                } else if (position == 3) {
                    if (App.isLogin()) {
                        navigateTo(PropertyRepairActivityNew.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                }
                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabOneGridFour)[position]);
                item.setResid(tabOneGridFourIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });
    }

    /**
     * Fills the grids of the first (default) tab
     */
    private void setupTabOneGrids() {
        // Runs at startup and whenever the first tab is selected. It fills the four grids with the
        // ArrayResIds.tabTwo* labels and tabTwo*Ids icons, replacing every adapter and item
        // listener.
        adapterGridOne = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabTwoGridOne), tabTwoGridOneIds);
        gridOne.setAdapter(adapterGridOne);

        adapterGridTwo = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabTwoGridTwo), tabTwoGridTwoIds);
        gridTwo.setAdapter(adapterGridTwo);

        adapterGridThree = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabTwoGridThree), tabTwoGridThreeIds);
        gridThree.setAdapter(adapterGridThree);

        adapterGridFour = new IconLabelAdapter(context, getResources().getStringArray(ArrayResIds.tabTwoGridFour), tabTwoGridFourIds);
        gridFour.setAdapter(adapterGridFour);

        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);

        gridOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 6 match the seven entries of tabTwoGridOneIds; positions 4 and 5
                // require login.
                if (position == 0) {
                    navigateTo(WrokInEduActivity.class);
                } else if (position == 1) {
                    navigateTo(QuestionnaireActivityNew.class);
                } else if (position == 2) {
                    // The park id and App.hotelId are sent as extras, the same pair
                    // openModuleByName sends for this screen.
                    String park_id = SpUtils.getString(AppConstants.KEY_PARK_ID);
                    Bundle bundle = new Bundle();
                    bundle.putString("park_id", park_id);
                    bundle.putString("hotel_id", App.hotelId);
                    navigateWithBundle(HotelMenuActivity.class, bundle);
                } else if (position == 3) {
                    navigateTo(LEDListActivity.class);
                } else if (position == 4) {
                    if (App.isLogin()) {
                        navigateTo(IntegralMainActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 5) {
                    if (App.isLogin()) {
                        navigateTo(WordsActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 6) {
                    // Same remote page and title that openModuleByName uses for its matching
                    // label.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://oa.park.example:89/login.do");
                    bundle.putString("title", "自主填报");
                    navigateWithBundle(WordViewActivity.class, bundle);

                }

                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabTwoGridOne)[position]);
                item.setResid(tabTwoGridOneIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });

        gridTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parking needs login; positions 1 to 3 open without a check.
                if (position == 0) {
                    if (App.isLogin()) {
                        navigateTo(ParkingManageActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "file:///android_asset/jiaotong/hj.html");
                    bundle.putString("title", "园区环境监测");
                    navigateWithBundle(WordViewActivity.class, bundle);
                } else if (position == 2) {
                    navigateTo(JiaotongActivity.class);

                } else if (position == 3) {
                    navigateTo(BuildingNavigationActivity.class);

                }

                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabTwoGridTwo)[position]);
                item.setResid(tabTwoGridTwoIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });
        gridThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    navigateTo(NewsPartyActivity.class);

                } else if (position == 1) {
                    navigateTo(HomeActionActivity.class);

                } else if (position == 2) {
                    navigateTo(FoodScoreActivity.class);

                } else if (position == 3) {
                    // Launches the separately installed package if present, or otherwise opens
                    // PARTY_APP_URL, exactly as in openModuleByName.
                    if (StringUtils.isAppInstalled(context, "com.dsfa.northhightech")) {
                        StringUtils.launchApp(context, "com.dsfa.northhightech");
                    } else {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.PARTY_APP_URL)));
                    }
                }
                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabTwoGridThree)[position]);
                item.setResid(tabTwoGridThreeIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });
        gridFour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2 and 3 require login; positions 1 and 4 open directly.
                if (position == 0) {
                    if (App.isLogin()) {
                        navigateTo(SubscribeManageActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }

                } else if (position == 1) {
                    navigateTo(HouseLeaseListActivity.class);

                } else if (position == 2) {
                    if (App.isLogin()) {
                        navigateTo(PropertyRepairActivityNew.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }

                } else if (position == 3) {
                    if (App.isLogin()) {
                        navigateTo(DocumentinquiryActivity.class);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else if (position == 4) {
                    navigateTo(PublicRentalHousingActivity.class);
                }
                // Recent apps
                ResInfo item = new ResInfo();
                item.setName(getResources().getStringArray(ArrayResIds.tabTwoGridFour)[position]);
                item.setResid(tabTwoGridFourIds[position]);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Selecting a tab colors its label 0xFF377DF1 and the other opaque black, and moves the
        // underline. It also swaps which content block is visible, sets gridOne to 95 + 35 = 130
        // dp, and rebuilds all four grids for that tab. Clicking the tab already selected rebuilds
        // the grids anyway.
        if (v.getId() == ResourceIds.tabOneLayout) {
            // Switch to the first tab
            currentTab = 0;
            tabOneText.setTextColor(0xFF377DF1);
            tabTwoText.setTextColor(0xFF000000);
            underlineOne.setVisibility(View.VISIBLE);
            underlineTwo.setVisibility(View.INVISIBLE);
            tabOneContent.setVisibility(View.VISIBLE);
            tabTwoContent.setVisibility(View.GONE);
            LinearLayout.LayoutParams paramsTwo = (LinearLayout.LayoutParams) gridOne.getLayoutParams();
            paramsTwo.height = StringUtils.dp2px(context, 95 + 35);
            gridOne.setLayoutParams(paramsTwo);
            setupTabOneGrids();
        } else if (v.getId() == ResourceIds.tabTwoLayout) {
            // Switch to the second tab
            currentTab = 1;
            tabOneText.setTextColor(0xFF000000);
            tabTwoText.setTextColor(0xFF377DF1);
            underlineOne.setVisibility(View.INVISIBLE);
            underlineTwo.setVisibility(View.VISIBLE);
            tabOneContent.setVisibility(View.GONE);
            tabTwoContent.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsTwo = (LinearLayout.LayoutParams) gridOne.getLayoutParams();
            paramsTwo.height = StringUtils.dp2px(context, 95 + 35);
            gridOne.setLayoutParams(paramsTwo);
            setupTabTwoGrids();
        } else if (v.getId() == ResourceIds.merchantsEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("招商服务");
            item.setResid(DrawableIds.iconMerchants);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(MerchantsActivity.class);
        } else if (v.getId() == ResourceIds.newsEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("园区新闻");
            item.setResid(DrawableIds.iconParkNews);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(NewsActivity.class);
        } else if (v.getId() == ResourceIds.announcementEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("园区公告");
            item.setResid(DrawableIds.iconParkAnnouncement);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(ParkAnnouncementListActivity.class);
        } else if (v.getId() == ResourceIds.visitEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("园区参观");
            item.setResid(DrawableIds.iconParkVisit);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(VisitingAndPromotingActivityNew.class);
        } else if (v.getId() == ResourceIds.companyNeedEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("企业供需");
            item.setResid(DrawableIds.iconSupplyDemand);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(CompanyNeedActivityNew.class);
        } else if (v.getId() == ResourceIds.foodScoreEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("餐饮评分");
            item.setResid(DrawableIds.iconFoodScore);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(FoodScoreActivity.class);
        } else if (v.getId() == ResourceIds.repairEntry) {
            // This is the only shortcut that checks login first. A signed-out user goes to
            // LoginActivity and the recent list is left untouched.
            if (App.isLogin()) {
                // Recent apps
                ResInfo item = new ResInfo();
                item.setName("物业报修");
                item.setResid(DrawableIds.iconPropertyRepair);
                if (!App.recentApps.contains(item)) {
                    App.recentApps.add(0, item);
                } else {
                    App.recentApps.remove(item);
                    App.recentApps.add(0, item);
                }
                navigateTo(PropertyRepairActivityNew.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == ResourceIds.leaseEntry) {
            // Recent apps
            ResInfo item = new ResInfo();
            item.setName("房屋租赁");
            item.setResid(DrawableIds.iconHouseLease);
            if (!App.recentApps.contains(item)) {
                App.recentApps.add(0, item);
            } else {
                App.recentApps.remove(item);
                App.recentApps.add(0, item);
            }
            navigateTo(HouseLeaseListActivity.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1001 is handled. An empty grantResults array, which Android delivers
        // when the request is cancelled, takes the denial path.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                navigateTo(CaptureActivity.class);
            } else {
                StringUtils.showPermissionDenied(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        // super.onResume runs before the refresh so the base class's resume work comes first.
        super.onResume();

        // Rebuilds the quick grid on every resume, including the first. This sets its height and
        // visibility from App.recentApps, which initViews leaves at the layout's values, and shows
        // any reordering made while the fragment was away.
        refreshQuickEntries();
    }
}
