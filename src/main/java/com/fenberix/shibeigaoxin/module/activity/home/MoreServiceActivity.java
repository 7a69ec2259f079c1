/*
 * Runs a service menu screen with two tabs of icon grids, a row of fixed entry tiles, a recently
 * used panel and a tab bar that stays pinned while scrolling. Taps on services open a destination
 * screen, and guarded services send users who are not logged in to the login screen. Each service
 * tap also moves a name-and-icon record to the front of the shared App.recentList. onResume
 * rebuilds the recent grid from that list, and tapping a recent entry goes through openRecentItem,
 * which chooses the destination by the entry's name. Both tabs reuse the same four grid views,
 * each swapping in new adapters and click handlers, while a one-shot layout listener and a scroll
 * callback share stickyOffset to place the pinned bar.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.IconLabelAdapter;
import app.adapter.ResInfoAdapter;
import res.ConfContainer;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import dialogs.CallConfirmListener;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.ZhifuActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.WordsActivity;
import com.fenberix.shibeigaoxin.module.activity.service.BuildingNavigationActivity;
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
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.service.WrokInEduActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.CustomScrollView;

/**
 * Handles taps on the two tab headers and on the eight fixed entry tiles in onClick, and handles
 * grid taps through anonymous item listeners.
 */
public class MoreServiceActivity extends BaseActivity implements View.OnClickListener {

	private TextView serviceTabText, secondTabText;
	private View serviceTabIndicator, secondTabIndicator;
	private LinearLayout serviceTabContent, secondTabContent;
	/**
	 * recentGrid shows App.recentList; the other four grids serve both tabs, so despite their
	 * names they show second-tab items once showSecondTab has run.
	 */
	private GridView recentGrid, firstTabGridW, firstTabGridX, firstTabGridY, firstTabGridZ;
	/**
	 * Replaced with new instances on every tab switch, so a reference kept from an earlier switch
	 * no longer backs the visible grid.
	 */
	private IconLabelAdapter firstTabAdapterW, firstTabAdapterX, firstTabAdapterY, firstTabAdapterZ;
	private ResInfoAdapter recentAdapter;
	private LinearLayout serviceTabLayout, secondTabLayout;
	private RelativeLayout merchantsEntry, newsEntry, announcementEntry, visitingEntry, needsEntry, foodScoreEntry,
			propertyRepairEntry, houseLeaseEntry;
	private CustomScrollView scrollView;
	private LinearLayout anchorLayout, contentLayout, stickyLayout;
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	/**
	 * Set to 0 when the first header is tapped and to 1 when the second is tapped.
	 */
	private int selectedTab = 0;
	/**
	 * Last translation applied to the pinned bar by the scroll callback, starting at 0; the layout
	 * listener reads it so a relayout keeps the bar where scrolling left it.
	 */
	private int stickyOffset = 0;
	/**
	 * Bound to the recent panel's title view; updateRecentPanel shows or hides it together with
	 * recentGrid.
	 */
	private TextView recentEmptyText;

	/**
	 * Icon ids for the first tab, one array per grid; each array is paired by index with the
	 * matching ConfContainer name array, so position i in a grid gives both the label and the icon
	 * recorded in the recent list.
	 */
	private int[] firstTabIdsW = { DrawableIds.iconTraining, DrawableIds.iconQuestionnaire,
			DrawableIds.iconBusinessService, DrawableIds.iconLedScreen, DrawableIds.iconPointsMall,
			DrawableIds.iconServiceRequest, DrawableIds.iconSelfReport };
	private int[] firstTabIdsX = { DrawableIds.iconSmartParking, DrawableIds.iconEnvironmentMonitor,
			DrawableIds.iconTraffic, DrawableIds.iconBuildingNavigation };
	private int[] firstTabIdsY = { DrawableIds.iconPartyNews, DrawableIds.iconHotActivities, DrawableIds.iconFoodScore,
			DrawableIds.iconPartyApp };
	private int[] firstTabIdsZ = { DrawableIds.iconSubscribeNews, DrawableIds.iconHouseLease,
			DrawableIds.iconPropertyRepair, DrawableIds.iconDocumentInquiry, DrawableIds.iconPublicRentalHousing };
	/**
	 * Second-tab icon ids, paired by index with the secondTabNames arrays and shown in the same
	 * four grids.
	 */
	private int[] secondTabIdsW = { DrawableIds.iconTraining, DrawableIds.iconQuestionnaire,
			DrawableIds.iconThirdPartyService, DrawableIds.iconEnterpriseRecommend, DrawableIds.iconServiceRequest,
			DrawableIds.iconLoanConsulting };
	private int[] secondTabIdsX = { DrawableIds.iconEnvironmentMonitor, DrawableIds.iconTraffic };
	private int[] secondTabIdsY = { DrawableIds.iconPartyNews };
	private int[] secondTabIdsZ = { DrawableIds.iconSubscribeNews, DrawableIds.iconInviteSettle,
			DrawableIds.iconMeetingRoom, DrawableIds.iconPropertyRepair };

	@Override
	public int getLayoutId() {
		// Layout that BaseActivity inflates; every findViewTyped lookup in onCreate expects its
		// ids to exist there.
		return ResourceIds2.activityMoreService;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title text and title bar background are applied before the views are bound.
		initToolbarTitle("服务");
		setTitleBarDrawable(DrawableIds.titleBarBackground);
		recentEmptyText = findViewTyped(ResourceIds.recentTitle, TextView.class);
		serviceTabLayout = findViewTyped(ResourceIds.serviceTab, LinearLayout.class);
		secondTabLayout = findViewTyped(ResourceIds.secondTab, LinearLayout.class);
		recentGrid = findViewTyped(ResourceIds.recentGrid, GridView.class);
		firstTabGridW = findViewTyped(ResourceIds.gridW, GridView.class);
		firstTabGridX = findViewTyped(ResourceIds.gridX, GridView.class);
		firstTabGridY = findViewTyped(ResourceIds.gridY, GridView.class);
		firstTabGridZ = findViewTyped(ResourceIds.gridZ, GridView.class);
		serviceTabText = findViewTyped(ResourceIds.serviceTabText, TextView.class);
		secondTabText = findViewTyped(ResourceIds.secondTabText, TextView.class);
		serviceTabIndicator = findViewTyped(ResourceIds.serviceTabIndicator, View.class);
		secondTabIndicator = findViewTyped(ResourceIds.secondTabIndicator, View.class);
		merchantsEntry = findViewTyped(ResourceIds.merchantsEntry, RelativeLayout.class);
		newsEntry = findViewTyped(ResourceIds.newsEntry, RelativeLayout.class);
		announcementEntry = findViewTyped(ResourceIds.announcementEntry, RelativeLayout.class);
		visitingEntry = findViewTyped(ResourceIds.visitingEntry, RelativeLayout.class);
		needsEntry = findViewTyped(ResourceIds.needsEntry, RelativeLayout.class);
		foodScoreEntry = findViewTyped(ResourceIds.foodScoreEntry, RelativeLayout.class);
		propertyRepairEntry = findViewTyped(ResourceIds.propertyRepairEntry, RelativeLayout.class);
		houseLeaseEntry = findViewTyped(ResourceIds.houseLeaseEntry, RelativeLayout.class);
		scrollView = findViewTyped(ResourceIds.scrollView, CustomScrollView.class);
		anchorLayout = findViewTyped(ResourceIds.anchorLayout, LinearLayout.class);
		contentLayout = findViewTyped(ResourceIds.contentLayout, LinearLayout.class);
		stickyLayout = findViewTyped(ResourceIds.stickyLayout, LinearLayout.class);
		serviceTabContent = findViewTyped(ResourceIds.serviceTabContent, LinearLayout.class);
		secondTabContent = findViewTyped(ResourceIds.secondTabContent, LinearLayout.class);

		// All eight tiles share onClick, which tells them apart by view id.
		merchantsEntry.setOnClickListener(this);
		newsEntry.setOnClickListener(this);
		announcementEntry.setOnClickListener(this);
		visitingEntry.setOnClickListener(this);
		needsEntry.setOnClickListener(this);
		foodScoreEntry.setOnClickListener(this);
		propertyRepairEntry.setOnClickListener(this);
		houseLeaseEntry.setOnClickListener(this);

		// The adapter is built over the shared list itself, so reordering that list changes what
		// the grid draws once the adapter is rebuilt in updateRecentPanel.
		recentAdapter = new ResInfoAdapter(context, App.recentList);
		recentGrid.setAdapter(recentAdapter);

		recentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Opened before the list is reordered, so position still points at the entry that
				// was tapped; reordering first would open whatever entry had moved into that slot.
				openRecentItem(position);
				// Builds a new record from the tapped entry's name and icon id; contains and
				// remove go by ResInfo equality, so only an entry that compares equal to this
				// record is taken out before the new one goes to the front.
				ResInfo resInfo = new ResInfo();
				resInfo.setName(App.recentList.get(position).getName());
				resInfo.setResid(App.recentList.get(position).getResid());
				// Move the used entry to the front of the recent list
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
				// This entry is refreshed right away, while taps on other entries rely on onResume
				// to rebuild the panel when the user comes back.
				if (resInfo.getName().equals("客服中心")) {
					updateRecentPanel();
				}
			}
		});
		// The first tab is loaded by default, matching the tab shown when the screen opens.
		showFirstTab();
		// Places the sticky tab bar once the content has been laid out
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ScreenUtils.getScreenHeight(context);
				getStatusBarHeight();
				anchorLayout.getHeight();
				// The bar is placed at the anchor's top or at the last scroll offset, whichever is
				// larger: with the anchor at 600 px and stickyOffset 0 the bar sits at 600.
				int targetTop = anchorLayout.getTop();
				int offset = Math.max(stickyOffset, targetTop);
				stickyLayout.setTranslationY(offset);
				stickyLayout.setVisibility(View.VISIBLE);
				// The listener removes itself after its first call, so the placement runs once per
				// registration rather than on every layout pass.
				contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		};
		// Registered on the content layout so anchorLayout.getTop() is read only after layout has
		// given it a real position; before layout it would report 0.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		scrollView.setCallbacks(new CustomScrollView.ScrollCallbacks() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// While the scroll position is above the anchor the bar stays at the anchor; once
				// scrolling passes it, the bar moves with the scroll and stays at the top of the
				// visible area. With the anchor at 600, t = 200 gives 600 and t = 800 gives 800.
				int offset = Math.max(t, anchorLayout.getTop());
				stickyLayout.setTranslationY(offset);
				stickyOffset = offset;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so entries added to App.recentList while another
		// screen was open show up here.
		updateRecentPanel();
	}

	/**
	 * Loads the first tab's names and icons into the four shared grids and attaches click handlers
	 * that map each position to a destination; onClick calls it again whenever the first header is
	 * tapped.
	 */
	private void showFirstTab() {
		firstTabAdapterW = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.firstTabNamesW), firstTabIdsW);
		firstTabGridW.setAdapter(firstTabAdapterW);
		firstTabAdapterX = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.firstTabNamesX), firstTabIdsX);
		firstTabGridX.setAdapter(firstTabAdapterX);
		firstTabAdapterY = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.firstTabNamesY), firstTabIdsY);
		firstTabGridY.setAdapter(firstTabAdapterY);
		firstTabAdapterZ = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.firstTabNamesZ), firstTabIdsZ);
		firstTabGridZ.setAdapter(firstTabAdapterZ);
		// Both headers route to onClick, which repaints the tab state and reloads the grids.
		serviceTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
		firstTabGridW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Positions follow the order of firstTabIdsW and ConfContainer.firstTabNamesW;
				// reordering either array without updating these branches would send taps to the
				// wrong screen.
				if (i == 0) {
					navigateTo(WrokInEduActivity.class);
				} else if (i == 1) {
					navigateTo(QuestionnaireActivityNew.class);
				} else if (i == 2) {
					// The park id is read from stored preferences at tap time, and the hotel id is
					// read from App.
					String parkID = SpUtils.getString(AppConstants.KEY_PARK_ID);
					Bundle bundle = new Bundle();
					bundle.putString("park_id", parkID);
					bundle.putString("hotel_id", App.hotelId);
					navigateWithBundle(HotelMenuActivity.class, bundle);
				} else if (i == 3) {
					navigateTo(LEDListActivity.class);
				} else if (i == 4) {
					// Logged-out users are sent to login instead of the guarded screen.
					if (App.isLogin()) {
						navigateTo(IntegralMainActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 5) {
					if (App.isLogin()) {
						navigateTo(WordsActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 6) {
					Bundle bundle = new Bundle();
					bundle.putString("url", "http://oa.portal.example:89/login.do");
					bundle.putString("title", "自主填报");
					navigateWithBundle(WordViewActivity.class, bundle);
				}
				// The record is pushed even when the tap was redirected to login, so a guarded
				// service still appears in the recent list.
				ResInfo resInfo = new ResInfo();
				// The label comes from the same string array the adapter shows, so the recent
				// entry's name matches the text under the icon and the names openRecentItem
				// compares against.
				resInfo.setName(getResources().getStringArray(ConfContainer.firstTabNamesW)[i]);
				resInfo.setResid(firstTabIdsW[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});
		firstTabGridX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					if (App.isLogin()) {
						navigateTo(ParkingManageActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 1) {
					Bundle bundle = new Bundle();
					// Passes a bundled asset page and a title to WordViewActivity rather than
					// opening a dedicated screen.
					bundle.putString("url", "file:///android_asset/jiaotong/hj.html");
					bundle.putString("title", "园区环境监测");
					navigateWithBundle(WordViewActivity.class, bundle);
				} else if (i == 2) {
					navigateTo(JiaotongActivity.class);
				} else if (i == 3) {
					navigateTo(BuildingNavigationActivity.class);
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.firstTabNamesX)[i]);
				resInfo.setResid(firstTabIdsX[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});
		firstTabGridY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					navigateTo(NewsPartyActivity.class);
				} else if (i == 1) {
					navigateTo(HomeActionActivity.class);
				} else if (i == 2) {
					navigateTo(FoodScoreActivity.class);
				} else if (i == 3) {
					// Launch the external app if installed, otherwise open its download page
					if(StringUtils.isAppInstalled(context, "com.dsfa.northhightech")){
						StringUtils.launchApp(context, "com.dsfa.northhightech");
					} else {
						// If the companion app is not installed, a VIEW intent with the download
						// url lets the system pick an app to open it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.APP_DOWNLOAD_URL)));
					}
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.firstTabNamesY)[i]);
				resInfo.setResid(firstTabIdsY[i]);

				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});
		firstTabGridZ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					if (App.isLogin()) {
						navigateTo(SubscribeManageActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 1) {
					navigateTo(HouseLeaseListActivity.class);
				} else if (i == 2) {
					if (App.isLogin()) {
						navigateTo(PropertyRepairActivityNew.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 3) {
					if (App.isLogin()) {
						navigateTo(DocumentinquiryActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 4) {
					navigateTo(PublicRentalHousingActivity.class);
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.firstTabNamesZ)[i]);
				resInfo.setResid(firstTabIdsZ[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});

	}

	/**
	 * Same flow as showFirstTab, but it fills the four shared grids with the second tab's shorter
	 * arrays and attaches handlers whose positions map to that tab's destinations.
	 */
	private void showSecondTab() {
		// The firstTab adapter fields are reused for the second tab's data, so they always hold
		// the adapters of whichever tab was loaded last.
		firstTabAdapterW = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.secondTabNamesW), secondTabIdsW);
		firstTabGridW.setAdapter(firstTabAdapterW);
		firstTabAdapterX = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.secondTabNamesX), secondTabIdsX);
		firstTabGridX.setAdapter(firstTabAdapterX);
		firstTabAdapterY = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.secondTabNamesY), secondTabIdsY);
		firstTabGridY.setAdapter(firstTabAdapterY);
		firstTabAdapterZ = new IconLabelAdapter(context, getResources().getStringArray(ConfContainer.secondTabNamesZ), secondTabIdsZ);
		firstTabGridZ.setAdapter(firstTabAdapterZ);
		serviceTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
		firstTabGridW.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					navigateTo(WrokInEduActivity.class);
				} else if (i == 1) {
					navigateTo(QuestionnaireActivityNew.class);
				} else if (i == 2) {
					navigateTo(ThirdpartyServicesActivity.class);
				} else if (i == 3) {
					navigateTo(EnterpriseTjActivity.class);
				} else if (i == 4) {
					if (App.isLogin()) {
						navigateTo(WordsActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 5) {
					if (App.isLogin()) {
						navigateTo(LoanActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.secondTabNamesW)[i]);
				resInfo.setResid(secondTabIdsW[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});
		// In this tab the environment page is at position 0 and traffic is at 1, one slot earlier
		// than in the first tab's grid X.
		firstTabGridX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					Bundle bundle = new Bundle();
					bundle.putString("url", "file:///android_asset/jiaotong/hj.html");
					bundle.putString("title", "园区环境监测");
					navigateWithBundle(WordViewActivity.class, bundle);
				} else if (i == 1) {
					navigateTo(JiaotongActivity.class);
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.secondTabNamesX)[i]);
				resInfo.setResid(secondTabIdsX[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});
		firstTabGridY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Only one item exists in this grid for the second tab, so position 0 is the only
				// branch.
				if (i == 0) {
					navigateTo(NewsPartyActivity.class);
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.secondTabNamesY)[i]);
				resInfo.setResid(secondTabIdsY[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});
		firstTabGridZ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i == 0) {
					if (App.isLogin()) {
						navigateTo(SubscribeManageActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 1) {
					if (App.isLogin()) {
						navigateTo(ContactMainActivity.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				} else if (i == 2) {
					Bundle bundle = new Bundle();
					// Type "2" selects one meeting room list; openRecentItem passes "1" for the
					// other room entry.
					bundle.putString("type", "2");
					navigateWithBundle(MeetingRoomListActivity.class, bundle);
				} else if (i == 3) {
					if (App.isLogin()) {
						navigateTo(PropertyRepairActivityNew.class);
					} else {
						navigateTo(LoginActivity.class);
					}
				}
				ResInfo resInfo = new ResInfo();
				resInfo.setName(getResources().getStringArray(ConfContainer.secondTabNamesZ)[i]);
				resInfo.setResid(secondTabIdsZ[i]);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
			}
		});

	}

	@Override
	public void onClick(View view) {
		// The tab branches repaint header colors, swap indicator and content visibility, reset
		// grid W's height, then reload all four grids for the selected tab.
		if (view.getId() == ResourceIds.serviceTab) {
			selectedTab = 0;
			serviceTabText.setTextColor(Color.parseColor("#377df1"));
			secondTabText.setTextColor(Color.parseColor("#000000"));
			serviceTabIndicator.setVisibility(View.VISIBLE);
			secondTabIndicator.setVisibility(View.GONE);
			serviceTabContent.setVisibility(View.VISIBLE);
			secondTabContent.setVisibility(View.GONE);
			// The cast expects grid W's parent to be a LinearLayout; the height is set back to 130
			// dp on each switch.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstTabGridW.getLayoutParams();
			params.height = StringUtils.dp2px(context, 130);
			firstTabGridW.setLayoutParams(params);
			showFirstTab();
		} else if (view.getId() == ResourceIds.secondTab) {
			selectedTab = 1;
			serviceTabText.setTextColor(Color.parseColor("#000000"));
			secondTabText.setTextColor(Color.parseColor("#377df1"));
			serviceTabIndicator.setVisibility(View.GONE);
			secondTabIndicator.setVisibility(View.VISIBLE);
			serviceTabContent.setVisibility(View.GONE);
			secondTabContent.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstTabGridW.getLayoutParams();
			params.height = StringUtils.dp2px(context, 130);
			firstTabGridW.setLayoutParams(params);
			showSecondTab();
		} else if (view.getId() == ResourceIds.merchantsEntry) {
			// Tile records use literal names, and openRecentItem must compare against these exact
			// strings for the entry to reopen its screen from the recent panel.
			ResInfo resInfo = new ResInfo();
			resInfo.setName("招商服务");
			resInfo.setResid(DrawableIds.iconMerchants);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(MerchantsActivity.class);
		} else if (view.getId() == ResourceIds.newsEntry) {
			ResInfo resInfo = new ResInfo();
			resInfo.setName("园区新闻");
			resInfo.setResid(DrawableIds.iconParkNews);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(NewsActivity.class);
		} else if (view.getId() == ResourceIds.announcementEntry) {
			ResInfo resInfo = new ResInfo();
			resInfo.setName("园区公告");
			resInfo.setResid(DrawableIds.iconParkAnnouncement);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(ParkAnnouncementListActivity.class);
		} else if (view.getId() == ResourceIds.visitingEntry) {
			ResInfo resInfo = new ResInfo();
			resInfo.setName("园区参观");
			resInfo.setResid(DrawableIds.iconParkVisit);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(VisitingAndPromotingActivityNew.class);
		} else if (view.getId() == ResourceIds.needsEntry) {
			ResInfo resInfo = new ResInfo();
			resInfo.setName("企业供需");
			resInfo.setResid(DrawableIds.iconSupplyDemand);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(CompanyNeedActivityNew.class);
		} else if (view.getId() == ResourceIds.foodScoreEntry) {
			ResInfo resInfo = new ResInfo();
			resInfo.setName("餐饮评分");
			resInfo.setResid(DrawableIds.iconFoodScore);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(FoodScoreActivity.class);
		} else if (view.getId() == ResourceIds.propertyRepairEntry) {
			// This tile records a recent entry only when the user is logged in; logged-out taps go
			// straight to login without touching the list.
			if (App.isLogin()) {
				ResInfo resInfo = new ResInfo();
				resInfo.setName("物业报修");
				resInfo.setResid(DrawableIds.iconPropertyRepair);
				if (!App.recentList.contains(resInfo)) {
					App.recentList.add(0, resInfo);
				} else {
					App.recentList.remove(resInfo);
					App.recentList.add(0, resInfo);
				}
				navigateTo(PropertyRepairActivityNew.class);
			} else {
				navigateTo(LoginActivity.class);
			}
		} else if (view.getId() == ResourceIds.houseLeaseEntry) {
			ResInfo resInfo = new ResInfo();
			resInfo.setName("房屋租赁");
			resInfo.setResid(DrawableIds.iconHouseLease);
			if (!App.recentList.contains(resInfo)) {
				App.recentList.add(0, resInfo);
			} else {
				App.recentList.remove(resInfo);
				App.recentList.add(0, resInfo);
			}
			navigateTo(HouseLeaseListActivity.class);
		}
	}

	/**
	 * Sizes the recent grid from the list length: more than 5 entries gives 130 dp, 1 to 5 entries
	 * give 65 dp, and an empty list hides the grid and its title. For example, 6 entries give 130
	 * dp and 3 give 65 dp.
	 */
	private void updateRecentPanel() {
		if (App.recentList.size() > 5) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recentGrid.getLayoutParams();
			params.height = StringUtils.dp2px(this, 130);
			recentGrid.setLayoutParams(params);
			recentGrid.setVisibility(View.VISIBLE);
			recentEmptyText.setVisibility(View.VISIBLE);
		} else if (App.recentList.size() > 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recentGrid.getLayoutParams();
			params.height = StringUtils.dp2px(this, 65);
			recentGrid.setLayoutParams(params);
			recentGrid.setVisibility(View.VISIBLE);
			recentEmptyText.setVisibility(View.VISIBLE);
		} else {
			recentGrid.setVisibility(View.GONE);
			recentEmptyText.setVisibility(View.GONE);
		}
		// A new adapter is set so the grid reflects the list's current order and size after any
		// taps that happened while away.
		recentAdapter = new ResInfoAdapter(context, App.recentList);
		recentGrid.setAdapter(recentAdapter);

		// The panel's height change moves anchorLayout, so the pinned bar is placed again after
		// the next layout, keeping stickyOffset if the user had already scrolled past the anchor.
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ScreenUtils.getScreenHeight(context);
				getStatusBarHeight();
				anchorLayout.getHeight();
				int targetTop = anchorLayout.getTop();
				int offset = Math.max(stickyOffset, targetTop);
				stickyLayout.setTranslationY(offset);
				stickyLayout.setVisibility(View.VISIBLE);
				contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		};
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		// Installs the same scroll-to-offset rule as onCreate, so the bar keeps following
		// scrolling after the panel is rebuilt.
		scrollView.setCallbacks(new CustomScrollView.ScrollCallbacks() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				int offset = Math.max(t, anchorLayout.getTop());
				stickyLayout.setTranslationY(offset);
				stickyOffset = offset;
			}
		});

	}

	// Opens the service whose name matches the recent entry at the given index
	private void openRecentItem(int index) {
		// The destination is chosen by comparing the entry's name with fixed strings in order, and
		// the first match wins; a name with no matching branch opens nothing. The park id is read
		// up front for the branches that pass it.
		String parkID = SpUtils.getString(AppConstants.KEY_PARK_ID);
		String name = App.recentList.get(index).getName();
		if (name.equals("招商服务")) {
			navigateTo(MerchantsActivity.class);
		} else if (name.equals("房屋租赁")) {
			navigateTo(HouseLeaseListActivity.class);
		} else if (name.equals("物业报修")) {
			if (App.isLogin()) {
				// Coming from the recent panel, property repair also receives the stored park id,
				// which the grid and tile paths do not pass.
				Bundle bundle = new Bundle();
				bundle.putString("park_id", parkID);
				navigateWithBundle(PropertyRepairActivityNew.class, bundle);
			} else {
				navigateTo(LoginActivity.class);
			}
		} else if (name.equals("问卷调查")) {
			navigateTo(QuestionnaireActivityNew.class);
		} else if (name.equals("企业供需")) {
			Bundle bundle = new Bundle();
			bundle.putString("park_id", parkID);
			// Supply-and-demand gets the park id in its bundle here.
			navigateWithBundle(CompanyNeedActivityNew.class, bundle);
		} else if (name.equals("商务服务")) {
			Bundle bundle = new Bundle();
			bundle.putString("park_id", parkID);
			bundle.putString("hotel_id", App.hotelId);
			navigateWithBundle(HotelMenuActivity.class, bundle);
		} else if (name.equals("党建党服")) {
			// Same installed-or-download choice as the first tab's grid Y position 3.
			if(StringUtils.isAppInstalled(context, "com.dsfa.northhightech")){
				StringUtils.launchApp(context, "com.dsfa.northhightech");
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.APP_DOWNLOAD_URL)));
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
			// Type "2" matches the meeting room item in the second tab's grid Z.
			Bundle bundle = new Bundle();
			bundle.putString("type", "2");
			navigateWithBundle(MeetingRoomListActivity.class, bundle);
		} else if (name.equals("酒店会议室")) {
			// Type "1" opens the same list screen for the other kind of room.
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
		} else if (name.equals("园区企业推介")) {
			navigateTo(EnterpriseTjActivity.class);
		} else if (name.equals("积分商城")) {
			if (App.isLogin()) {
				navigateTo(IntegralMainActivity.class);
			} else {
				navigateTo(LoginActivity.class);
			}
		} else if (name.equals("园区企业推介")) {
			navigateTo(EnterpriseTjActivity.class);
		} else if (name.equals("环境监测")) {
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
		} else if (name.equals("园区新闻")) {
			navigateTo(NewsActivity.class);
		} else if (name.equals("客服中心")) {
			// Starts the phone call helper with a fixed number and an empty confirm callback, so
			// nothing else runs here after confirmation.
			StringUtils.callPhone(this, "021-12345678", new CallConfirmListener() {
				@Override
				public void onConfirm() {
				}
			});
		} else if (name.equals("服务诉求")) {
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
			// Opens the same url and title as the first tab's grid W position 6.
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://oa.portal.example:89/login.do");
			bundle.putString("title", "自主填报");
			navigateWithBundle(WordViewActivity.class, bundle);
		}
	}
}
