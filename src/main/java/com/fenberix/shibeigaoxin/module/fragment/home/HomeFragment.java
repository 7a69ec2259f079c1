/*
 * Builds and drives a park-services home screen. createContentView binds the views, then starts
 * four independent requests for home data, weather, a visit log entry and module types, and their
 * callbacks write straight into the bound views. Home data flows through updateParkData, which
 * picks the current park from a location fix within 2000 m of a park center or from the park
 * flagged as default, refills the module, hotel-service and article lists for that park, and calls
 * refreshHomeView to rebuild the sections. The chosen park is shared state held in parkIndex,
 * parkId and parkName and mirrored into SpUtils and App.hotelId; the park picker and the location
 * callback change it the same way, and park id "16" switches the page to a different set of
 * sections and a server-driven module list. QR scan results come back through onActivityResult and
 * are routed to company, activity sign-in or parking-coupon requests, while login and logout
 * events reload the home data.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.net.ApiClient;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HomeGridAdapter;
import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.adapter.ListPagerAdapter;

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
import com.fenberix.shibeigaoxin.module.activity.home.CompanyInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyInfoNTActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.CompanyNeedActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.DeliciousFoodActivity;
import com.fenberix.shibeigaoxin.module.activity.home.EntertainmentServicesActivity;
import com.fenberix.shibeigaoxin.module.activity.home.EntertainmentServicesInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeActionActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HomeImageActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HotelMenuActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HotelServiceActivity;
import com.fenberix.shibeigaoxin.module.activity.home.HouseLeaseListActivity;
import com.fenberix.shibeigaoxin.module.activity.home.LoanActivity;
import com.fenberix.shibeigaoxin.module.activity.home.MerchantsActivity;
import com.fenberix.shibeigaoxin.module.activity.home.MerchantsInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.home.MoreServiceActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.ParkIntroduceActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkIntroduceNoTypeActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ParkingManageActivity;
import com.fenberix.shibeigaoxin.module.activity.home.PropertyRepairActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.QuestionnaireActivityNew;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MsgListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyParkingcouponActivty;
import com.fenberix.shibeigaoxin.module.activity.service.ArticleInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.service.BuildingNavigationActivity;
import com.fenberix.shibeigaoxin.module.activity.service.CaptureActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ContactMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.DocumentinquiryActivity;
import com.fenberix.shibeigaoxin.module.activity.service.FoodScoreActivity;
import com.fenberix.shibeigaoxin.module.activity.service.JiaotongActivity;
import com.fenberix.shibeigaoxin.module.activity.service.LEDListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MedicalMainActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRoomListActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ParkAnnouncementInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.service.PublicRentalHousingActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ShareShiyanshiActivity;
import com.fenberix.shibeigaoxin.module.activity.service.SubscribeManageActivity;
import com.fenberix.shibeigaoxin.module.activity.service.ThirdpartyServicesActivity;
import com.fenberix.shibeigaoxin.module.activity.service.TwocodeResultActivity;
import com.fenberix.shibeigaoxin.module.activity.service.VisitingAndPromotingActivityNew;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.module.fragment.service.WrokInEduActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.LogUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.NetworkView;
import com.fenberix.shibeigaoxin.view.TextBannerView;

import event.LoginEvent;
import event.LogoutEvent;
import event.MessageEvent;

import com.fenberix.shibeigaoxin.bieGuide.GuideBuilder;
import guide.ConfBasePage;
import guide.GuideListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import dialogs.ConfirmCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.ColorIds;
import res.ConfContainer;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Observable;

import listener.OnItemClickListener;
import sliding.SlidingTouchListener;

/**
 * The fragment is its own refresh listener, the click listener for the header icons and service
 * tiles, and the location listener for the AMap client created in startLocation. All three kinds
 * of callback change the same park fields and lists, and all of them run on the main thread.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AMapLocationListener {

    /**
     * Root of the inflated layout. The view lookups in bindViews, initModulePager and
     * setupArticleList search inside it, so it must be set before any of them run.
     */
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Mirrors the spinner state. showRefreshing sets it true, and hideRefresh sets it false only
     * when refreshLayout is non-null.
     */
    public boolean refreshing = false;

    public ScrollView scrollView;
    public RelativeLayout headerLayout;
    public TextView parkSelectText, parkNameText, parkTitleText;
    public TextView weatherText, tempText, waterQualityText, aqiText, pm25Text, extraText;
    public ImageView weatherIcon, ecoPic1, ecoPic2, ecoPic3, ecoPic4, ecoPic5, ecoPic6;


    public LinearLayout serviceLayout,activitySection,ecoPicLayout, parkSelectLayout, envMonitorLayout,meetingLayout,documentLayout;
    public ViewPager moduleViewPager;
    public LayoutInflater layoutInflater;

    public LinearLayout pageIndicatorLayout;
    public List<View> pageViews;
    public ImageView pageIndicator1, pageIndicator2;

    public RelativeLayout menuLayout;
    public LinearLayout attractLayout;
    public ImageView msgIcon, contactIcon, scanIcon, attractImage;

    /**
     * Request code passed to navigateForResult when CaptureActivity opens. onActivityResult
     * handles only results carrying this code, and compares against this.requestCode because its
     * own parameter has the same name.
     */
    public int requestCode = 999;
    public int pageIndex = 1;
    /**
     * Modules per grid page. HomeGridAdapter receives this value and the grid click mapping
     * multiplies the current page by it, but initModulePager computes the page count with a
     * literal 8, so the two numbers must stay equal.
     */
    public int pageSize = 8;
    /**
     * Index of the module page on screen. The page-change listener writes it and refreshHomeView
     * resets it to 0. Grid clicks add currentPage * pageSize to the tapped cell's position to get
     * the index into the module list.
     */
    public int currentPage = 0;

    public AbSlidingPlayView bannerSlider, companySlider;
    public TextBannerView noticeBanner;
    public RelativeLayout noticeLayout;

    /**
     * Display names kept parallel to parkInfos: entry i of both lists describes the same park. The
     * picker index, parkIndex and the index into the server's info list all address them the same
     * way.
     */
    public List<String> parkNames = new ArrayList<>();
    public List<HomeData.IndexDataBean.InfoListBean> parkInfos = new ArrayList<>();
    /**
     * Modules of the current park. They are refilled from homeData for parkIndex before each
     * refreshHomeView, which builds the module pager from this list.
     */
    public List<HomeData.IndexDataBean.InfoListBean.ModuleListBean> moduleList = new ArrayList<>();
    /**
     * Hotel service types of the current park, gathered from each otherList entry that carries
     * hotel data. Its size decides how many of the four service tiles refreshHomeView shows.
     */
    public List<HomeData.IndexDataBean.InfoListBean.OtherListBean.HotelDataBean.HotelServerTypeListBean> hotelServiceList = new ArrayList<>();
    /**
     * Articles copied from homeData's article map. The copy is the same for every park because it
     * is not read from the per-park info.
     */
    public List<HomeData.ArticleMapBean.ArticleListBean> articles = new ArrayList<>();
    public List<HomeData.NtmapDataBean.CompanyListBean> companyList = new ArrayList<>();

    public ArrayList<View> broadcastViews, bannerViews;
    /**
     * Local images shown in the banner whenever the current park has no server images or home data
     * has not loaded yet.
     */
    public int[] bannerImageIds = new int[]{DrawableIds.banner_0, DrawableIds.banner_1};
    public int[] indicatorImageIds = new int[]{DrawableIds.banner_indicator};
    /**
     * Position of the current park in homeData's info list and in parkInfos. It starts at 0 and
     * changes only in the default-park search, the location match and the picker.
     */
    public int parkIndex = 0;



    /**
     * Last weather response, or null until one arrives. Park updates read it to decide whether the
     * environment section is shown.
     */
    public Weather weather;

    public RelativeLayout serviceLayout1, serviceLayout2, serviceLayout3, serviceLayout4;
    public LinearLayout articleLayout,emptyLayout1,emptyLayout2,contentLayout;

    /**
     * Last home payload, replaced on each successful loadHomeData. Click handlers read it at tap
     * time, so they see the newest payload rather than the one present when the view was bound.
     */
    public HomeData homeData;

    public ItemRecyclerAdapter articleAdapter;
    public TextView serviceName1, serviceName2, serviceName3, serviceName4;

    public ArrayList cachedList = new ArrayList();
    /**
     * parkId is the server id of the current park; the literal "16" is compared against it in many
     * places to switch sections and to choose which recent-services list to update. hotelId is set
     * only when a park's other list has hotel data, so it keeps the last such id, or null if none
     * was ever found.
     */
    public String parkId, hotelId, currentDate;
    public String parkName = "";
    public String cityCode, currentTime;
    /**
     * Non-null only while a location request is running. startLocation sets it, and it is cleared
     * after a fix passes the validity check, after a location error, or in onDestroy.
     */
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    /**
     * Position of the latest error-free fix, stored before the validity check. The distance to
     * each park center is measured from it.
     */
    public LatLng currentLatLng;

    public NetworkView networkView;
    public TextView unusedText, statusText,subscribeText;
    public RecyclerView companyGrid,articleList;
    public RelativeLayout parkingLayout;
    public ItemRecyclerAdapter companyAdapter;
    public TextView merchantText, hotelMenuText;
    public ImageView merchantIcon, hotelIcon, entertainIcon,hotelIcon3,serviceIcon3,serviceIcon2,hotelIcon1;
    public LinearLayout foodLayout;

    /**
     * Attract entry matched to the current park. The attract image's click listener reads this
     * field when tapped, so it opens the entry chosen by the latest refreshHomeView.
     */
    public HomeData.AttractlistBean attractBean = new HomeData.AttractlistBean();



    /**
     * Creates the view tree and starts loading, and the order matters. refreshLayout must be found
     * before the refresh helpers use it. Views must be bound before any request starts, because
     * the callbacks write to them. EventBus registration made here is undone in onDestroy.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so this call applies no parent layout parameters. The same view
        // is returned and kept in rootView.
        View view = rootView = inflater.inflate(LayoutIds.frag_home_new, null);
        refreshLayout = findViewTyped(ResourceIds.swipeRefreshLayout, SwipeRefreshLayout.class, view);
        setRefreshListener(this);
        // Pull-to-refresh starts disabled, so onRefresh runs only if something enables the layout
        // later. showRefreshing still shows the spinner from code during requests.
        setRefreshEnabled(false);

        bindViews();
        // The date string is computed here and again in onResume, because the traffic status
        // compares the current time with fixed clock times on this date.
        currentDate = DateUtils2.formatIsoDate(new Date());
        cityCode = "352";
        EventBus.getDefault().register(this);
        // The four requests run independently and may finish in any order. Weather can arrive
        // before or after home data, which is why each park update checks weather again before it
        // shows the environment section.
        loadHomeData();
        loadWeather();
        logVisitAction();
        loadNtModuleType();
        return rootView;
    }

    /**
     * Sends a fixed visit record to the addLog endpoint, with every parameter set to "1". The
     * response is ignored and failures are only logged, so nothing on screen depends on it. The
     * network view's retry tap sends it again.
     */
    public void logVisitAction() {

        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("actionmark", "1");
        params.put("isapp", "1");
        params.put("ismode", "1");
        params.put("modeid", "1");
        params.put("operationdesc", "1");

        // FragmentResultFunc from BaseFragment maps the raw response before the subscriber sees
        // it, and BaseFragment's subscribe attaches the subscriber.
        Observable observable = ApiClient.getApi(params).addLog(params).map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.log("HOME", "怎么了?");
                throwable.printStackTrace();
            }

            @Override
            public void onNext(String s) {

            }
        });
    }

    /**
     * Asks the server to switch the user's company to companyId. The spinner shows while the call
     * runs. An error with a non-empty message appears in a one-button dialog. Success broadcasts a
     * MessageEvent on EventBus and then shows a fixed confirmation dialog.
     */
    public final void joinCompany(String companyId) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("company_id", companyId);
        Observable observable = ApiClient.getApi(params).appChangeCompany(params)
                .map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }
            @Override
            public void onCompleted() {
                // hideRefresh is called from onNext, onError and onCompleted. A second call only
                // sets the same state again.
                hideRefresh();
            }
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                hideRefresh();
                String msg = throwable.getMessage();
                // A failure without a message shows nothing beyond hiding the spinner.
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
            public void onNext(String result) {
                hideRefresh();
                // Posted before the dialog, so other EventBus subscribers can react to the company
                // change without waiting for the user to confirm it.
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
     * Logout and login both reload the home data, because loadHomeData reads the stored customer
     * id at call time. After logout the request is sent without it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(LogoutEvent event) {loadHomeData();}

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {loadHomeData();}

    /**
     * Acts only on request code 1000, the location request made by updateParkData. Only
     * grantResults[0], the coarse-location entry of that request, is checked; if it was granted,
     * startLocation begins the fix that will choose the park.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                // On denial this method picks no park; it shows the permission-denied prompt
                // instead.
                StringUtils.showPermissionDenied(getActivity());

            }
        }
    }


    /**
     * Looks up the company from a scan. JoinCompanySubscriber handles the response and any
     * follow-up step; it receives this fragment and the company id.
     */
    public final void bindCompanyByScan(String companyId) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("company_id", companyId);
        Observable observable = ApiClient.getApi(params).appGetCompany(params)
                .map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new JoinCompanySubscriber(this, companyId));
    }

    /**
     * Signs the logged-in user in to the scanned activity. On success the server's result text is
     * shown in a dialog when it is non-empty, and an error's message is shown the same way.
     */
    public final void scanActivity(String activityId) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("activity_id", activityId);
        Observable observable = ApiClient.getApi(params).signInActivity(params).map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }
            @Override
            public void onCompleted() {
                hideRefresh();
            }
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                hideRefresh();
                String msg = throwable.getMessage();
                if (!StringUtils.isEmpty(msg)) {
                    StringUtils.showConfirmDialog(getActivity(), context, msg, "确定",
                            new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            @Override
            public void onNext(String result) {
                hideRefresh();
                if (!StringUtils.isEmpty(result)) {
                    StringUtils.showConfirmDialog(getActivity(), context, result, "确定",
                            new ConfirmCallback() {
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
     * Claims the parking coupon named by the text after "relevanceid=" in a scan. An error with an
     * empty message falls back to a fixed invalid-or-claimed notice. Success opens the user's
     * coupon list once the dialog is confirmed.
     */
    private void redeemParkingCoupon(String relevanceId) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("relevanceid", relevanceId);
        Observable observable = ApiClient.getApi(params).getParkTicketsByCode(params)
                .map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }
            @Override
            public void onCompleted() {
                hideRefresh();
            }
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                hideRefresh();
                String msg = throwable.getMessage();
                if (!StringUtils.isEmpty(msg)) {
                    StringUtils.showConfirmDialog(getActivity(), context, msg, "确定",
                            new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    StringUtils.showConfirmDialog(getActivity(), context, "此二维码已失效或被领取", "确定",
                            new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            @Override
            public void onNext(String result) {
                hideRefresh();
                StringUtils.showConfirmDialog(getActivity(), context, "成功领取停车券！", "确定",
                        new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Navigation runs in the dialog's confirm callback, so the coupon list
                        // opens only after the user acknowledges the success message.
                        navigateTo(MyParkingcouponActivty.class);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Undoes the registration made in createContentView and releases any location client still
     * running, for example when the fragment is destroyed before a valid fix has arrived.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Recomputes the traffic label on every resume with the same comparison as bindViews. A user
     * who returns to the screen later in the day sees the status for the current time.
     */
    @Override
    public void onResume() {
        super.onResume();

        currentDate = DateUtils2.formatIsoDate(new Date());
        currentTime = DateUtils2.formatDateTimeSeconds(new Date());

        // Both bounds are full timestamps built by appending fixed clock times to today's date.
        // The first label is shown only when both DateUtils2.isOnOrAfter checks return false.
        boolean afterRushStart = !DateUtils2.isOnOrAfter(currentTime, currentDate + " 17:08:00");
        boolean beforeRushEnd = !DateUtils2.isOnOrAfter(currentDate + " 17:32:00", currentTime);

        if (afterRushStart && beforeRushEnd) {
            statusText.setText("目前状态：拥堵");
        } else {
            statusText.setText("目前状态：畅通");
        }
    }


    /**
     * Routes a QR scan result from CaptureActivity, which returns the scanned text in the "str"
     * extra. JSON text is tested for "company_id" first and "activity_id" second. Logged-in users
     * get the matching request, while guests and any other text go to TwocodeResultActivity with
     * the raw text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                String responeStr = data.getStringExtra("str");
                if (!StringUtils.isEmpty(responeStr)) {
                    try {
                        JSONObject json = new JSONObject(responeStr);
                        // The key test runs on the raw text, not on the parsed object, so any JSON
                        // whose text contains "company_id" anywhere takes this branch. optString
                        // returns an empty string when the key is absent.
                        if (responeStr.contains("company_id")) {
                            String companyId = json.optString("company_id");
                            if (App.isLogin()) {
                                bindCompanyByScan(companyId);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("str", responeStr);
                                navigateWithBundle(TwocodeResultActivity.class, bundle);
                            }
                        } else if (responeStr.contains("activity_id")) {
                            // For example, {"activity_id":"7"} scanned by a logged-in user calls
                            // scanActivity("7"); a guest scanning the same text is sent to
                            // TwocodeResultActivity.
                            String activityId = json.optString("activity_id");
                            if (App.isLogin()) {
                                scanActivity(activityId);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("str", responeStr);
                                navigateWithBundle(TwocodeResultActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("str", responeStr);
                            navigateWithBundle(TwocodeResultActivity.class, bundle);
                        }
                    } catch (JSONException e) {
                        // Scan results that are not valid JSON land here. Only text with a value
                        // after "relevanceid=" is treated as a parking coupon. Everything else goes
                        // to TwocodeResultActivity.
                        if (responeStr.contains("relevanceid") && responeStr.split("relevanceid=").length > 1) {
                            // The id is the part between the first "relevanceid=" and the next
                            // one, or the end of the text. So "park?relevanceid=abc" gives "abc",
                            // and "park?relevanceid=abc&x=1" gives "abc&x=1".
                            String relevanceId = responeStr.split("relevanceid=")[1];
                            if (App.isLogin()) {
                                redeemParkingCoupon(relevanceId);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("str", responeStr);
                                navigateWithBundle(TwocodeResultActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("str", responeStr);
                            navigateWithBundle(TwocodeResultActivity.class, bundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * These helpers use refreshLayout directly, and only hideRefresh checks it for null. They must
     * run only after createContentView has found the layout.
     */
    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
        refreshing = true;
    }

    public void hideRefresh() {
        SwipeRefreshLayout layout = refreshLayout;
        if (layout != null) {
            layout.setRefreshing(false);
            refreshing = false;
        }
    }
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener lsn) {
        refreshLayout.setOnRefreshListener(lsn);
    }

    /**
     * Pull-to-refresh reloads only home data and weather. Module types and the visit log are not
     * requested again here.
     */
    @Override
    public void onRefresh() {
        loadHomeData();
        loadWeather();
    }


    /**
     * Opens the module at a global index counted across all pager pages. For park "16" the names
     * come from the current park's server module list; otherwise they come from the string array
     * ConfContainer.module_names, so the index is matched against the resource order rather than
     * the server list. Names are compared with literal labels, an unmatched name opens
     * MoreServiceActivityNew, and many branches move a recent-service entry to the front of
     * App.recentNtServices (park "16") or App.recentServices.
     */
    private void handleModuleClick(int position) {
        Bundle bundle;
        String[] moduleNames;
        System.out.println(parkId+"seletedparkid");
        if("16".equals(parkId)){
            // With no index data the tap is ignored, because there are no server names to match.
            if (homeData.getIndexData()==null){
                return;
            } else {
                // The array is sized and filled from the park at parkIndex, so position must be
                // below that park's module count.
                moduleNames = new String[homeData.getIndexData().getInfoList().get(parkIndex).getModuleList().size()];
                for (int i = 0;i<homeData.getIndexData().getInfoList().get(parkIndex).getModuleList().size();i++){
                    moduleNames[i] = homeData.getIndexData().getInfoList().get(parkIndex).getModuleList().get(i).getModulename();
                }
            }
        }  else {
            moduleNames = getActivity().getResources().getStringArray(ConfContainer.module_names);
        }


        // position must lie inside the chosen name array. For example, the eleventh cell (index
        // 10) needs at least 11 names.
        String temp = moduleNames[position];
        if (temp.equals("招商服务")) {
            if("16".equals(parkId)){
                if(moduleType!=null){
                    // The type bean is fetched with the same index as the name, so the server's
                    // type list must be in the same order as the module list. While moduleType is
                    // still null, the tap does nothing.
                    NTModuletype.TypeListBean bean = moduleType.getTypeList().get(position);
                    bundle=new Bundle();
                    bundle.putSerializable("listbean", bean);
                    bundle.putString("title",moduleNames[position]);
                    navigateWithBundle(ParkIntroduceActivity.class,bundle);
                    ResInfo info = new ResInfo();
                    info.setName("招商服务");
                    info.setResid(DrawableIds.icon_merchants);
                    // Move-to-front: contains and remove compare with ResInfo.equals, and the
                    // entry is then inserted at index 0. With [A, B] in the list, tapping B gives
                    // [B, A], and a new entry C gives [C, A, B].
                    if(!App.recentNtServices.contains(info)){
                        App.recentNtServices.add(0,info);
                    } else {
                        App.recentNtServices.remove(info);
                        App.recentNtServices.add(0,info);
                    }
                }

            }else {
                navigateTo(MerchantsActivity.class);
                ResInfo info = new ResInfo();
                info.setName("招商服务");
                info.setResid(DrawableIds.icon_merchants);
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }


        } else if (temp.equals("房屋租赁")) {
            ResInfo info = new ResInfo();
            info.setName("房屋租赁");
            info.setResid(DrawableIds.icon_house_lease);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
            // Some branches record the recent entry before navigating and others after. Both steps
            // run synchronously inside this tap, so the order has no visible effect.
            navigateTo(HouseLeaseListActivity.class);
        } else if (temp.equals("物业报修")) {
            // Repair requests need a logged-in user. Guests go to the login screen, and nothing is
            // recorded.
            if (App.isLogin()) {
                Bundle bundle_r = new Bundle();
                bundle_r.putString("park_id", parkId);
                navigateWithBundle(PropertyRepairActivityNew.class, bundle_r);
                ResInfo info = new ResInfo();
                info.setName("物业报修");
                info.setResid(DrawableIds.icon_property_repair);
                if("16".equals(parkId)){
                    if(!App.recentNtServices.contains(info)){
                        App.recentNtServices.add(0,info);
                    } else {
                        App.recentNtServices.remove(info);
                        App.recentNtServices.add(0,info);
                    }
                }else {
                    if(!App.recentServices.contains(info)){
                        App.recentServices.add(0,info);
                    } else {
                        App.recentServices.remove(info);
                        App.recentServices.add(0,info);
                    }
                }
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (temp.equals("问卷调查")) {
            // The questionnaire and supply-demand branches open their screens without recording a
            // recent entry.
            navigateTo(QuestionnaireActivityNew.class);
        } else if (temp.equals("企业供需")) {
            Bundle bundle_ = new Bundle();
            bundle_.putString("park_id", parkId);
            navigateWithBundle(CompanyNeedActivityNew.class, bundle_);
        } else if (temp.equals("商务服务")) {
            Bundle bundle_ = new Bundle();
            bundle_.putString("park_id", parkId);
            bundle_.putString("hotel_id", hotelId);
            // Both park id and hotel id are passed. hotelId is whatever the most recent park
            // rebuild that found hotel data set, or null if none has.
            navigateWithBundle(HotelMenuActivity.class, bundle_);
            ResInfo info = new ResInfo();info.setName("商务服务");info.setResid(DrawableIds.icon_business_service);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        }  else if (temp.equals("党建党服")) {
            // If the app with this package name is installed, it is launched directly. Otherwise a
            // VIEW intent opens AppConstants.PARTY_APP_URL and the system picks a handler.
            if (StringUtils.isAppInstalled(getActivity(), "com.dsfa.northhightech")) {
                StringUtils.launchApp(getActivity(), "com.dsfa.northhightech");
            } else {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.PARTY_APP_URL)));
            }
        } else if (temp.equals("智慧停车")) {
            if (App.isLogin()) {
                navigateTo(ParkingManageActivity.class);
                ResInfo info = new ResInfo();
                info.setName("智慧停车");
                info.setResid(DrawableIds.icon_smart_parking);
                if("16".equals(parkId)){
                    if(!App.recentNtServices.contains(info)){
                        App.recentNtServices.add(0,info);
                    } else {
                        App.recentNtServices.remove(info);
                        App.recentNtServices.add(0,info);
                    }
                }else {
                    if(!App.recentServices.contains(info)){
                        App.recentServices.add(0,info);
                    } else {
                        App.recentServices.remove(info);
                        App.recentServices.add(0,info);
                    }
                }
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (temp.equals("市北金融")) {
            // Finance, hot activities, training, meeting rooms, park visits, third-party services
            // and building navigation share one pattern: open the screen, then move the entry to
            // the front of the list that parkId selects.
            navigateTo(LoanActivity.class);
            ResInfo info = new ResInfo();
            info.setName("市北金融");
            info.setResid(DrawableIds.icon_finance);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        } else if (temp.equals("热门活动")) {
            ResInfo info = new ResInfo();
            info.setName("热门活动");
            info.setResid(DrawableIds.icon_hot_activity);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
            navigateTo(HomeActionActivity.class);
        } else if (temp.equals("在职培训")) {
            navigateTo(WrokInEduActivity.class);
            ResInfo info = new ResInfo();
            info.setName("在职培训");
            info.setResid(DrawableIds.icon_training);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        } else if (temp.equals("餐饮美食")) {
            navigateTo(DeliciousFoodActivity.class);
        } else if (temp.equals("LED广告屏")) {
            navigateTo(LEDListActivity.class);
        } else if (temp.equals("医疗门诊")) {
           navigateTo(MedicalMainActivity.class);
        } else if (temp.equals("酒店会议室")) {
            // Both meeting-room entries open the same list screen and differ only in the "type"
            // extra: "1" here and "2" for the shared rooms.
            bundle = new Bundle();
            bundle.putString("type", "1");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);
            ResInfo info = new ResInfo();
            info.setName("酒店会议室");
            info.setResid(DrawableIds.icon_meeting_room);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        } else if (temp.equals("共享会议室")) {
            bundle = new Bundle();
            bundle.putString("type", "2");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);
            ResInfo info = new ResInfo();
            info.setName("共享会议室");
            info.setResid(DrawableIds.icon_meeting_room);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        } else if (temp.equals("办证办照")) {
            // The document branch checks login but records no recent entry. The document tile in
            // onClick does record one.
            if (App.isLogin()) {
                navigateTo(DocumentinquiryActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (temp.equals("周边交通")) {
            navigateTo(JiaotongActivity.class);
        } else if (temp.equals("园区参观")) {
            navigateTo(VisitingAndPromotingActivityNew.class);
            ResInfo info = new ResInfo();
            info.setName("园区参观");
            info.setResid(DrawableIds.icon_park_visit);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        } else if (temp.equals("餐饮评分")) {
            navigateTo(FoodScoreActivity.class);
        }  else if (temp.equals("第三方服务")) {
            navigateTo(ThirdpartyServicesActivity.class);
            ResInfo info = new ResInfo();
            info.setName("第三方服务");
            info.setResid(DrawableIds.icon_third_party);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        }else if (temp.equals("公租房")) {
            navigateTo(PublicRentalHousingActivity.class);
        }
        else if (temp.equals("共享实验室")) {
            navigateTo(ShareShiyanshiActivity.class);
        }else if (temp.equals("楼宇导航")) {
            navigateTo(BuildingNavigationActivity.class);
            ResInfo info = new ResInfo();
            info.setName("楼宇导航");
            info.setResid(DrawableIds.icon_building_navigation);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }else {
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            }
        }else if (temp.equals("园区介绍")) {
            // This branch and the next three write to App.recentNtServices without checking
            // parkId, and each opens ParkIntroduceActivity with the type bean and the module name
            // as title.
            if(moduleType!=null){
                NTModuletype.TypeListBean bean = moduleType.getTypeList().get(position);
                bundle=new Bundle();
                bundle.putSerializable("listbean", bean);
                bundle.putString("title",moduleNames[position]);
                navigateWithBundle(ParkIntroduceActivity.class,bundle);
                ResInfo info = new ResInfo();
                info.setName("园区介绍");
                info.setResid(DrawableIds.icon_park_introduce);
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }

        }
        else if (temp.equals("企业服务")) {
            if(moduleType!=null){
                NTModuletype.TypeListBean bean = moduleType.getTypeList().get(position);
                bundle=new Bundle();
                bundle.putSerializable("listbean", bean);
                bundle.putString("title",moduleNames[position]);
                navigateWithBundle(ParkIntroduceActivity.class,bundle);
                ResInfo info = new ResInfo();
                info.setName("企业服务");
                info.setResid(DrawableIds.icon_company_service);
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }

        }else if (temp.equals("园区管理")) {
            if(moduleType!=null){
                NTModuletype.TypeListBean bean = moduleType.getTypeList().get(position);
                bundle=new Bundle();
                bundle.putSerializable("listbean", bean);
                bundle.putString("title",moduleNames[position]);
                navigateWithBundle(ParkIntroduceActivity.class,bundle);
                ResInfo info = new ResInfo();
                info.setName("园区管理");
                info.setResid(DrawableIds.icon_park_manage);
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }

        }
        else if (temp.equals("领导关怀")) {
            // The two branches that open ParkIntroduceNoTypeActivity also pass the bean's type id,
            // as a string, under "typeid".
            if(moduleType!=null){
                NTModuletype.TypeListBean bean = moduleType.getTypeList().get(position);
                bundle=new Bundle();
                bundle.putSerializable("listbean", bean);
                bundle.putString("title",moduleNames[position]);
                bundle.putString("typeid",bean.getTypeid()+"");
                navigateWithBundle(ParkIntroduceNoTypeActivity.class,bundle);
                ResInfo info = new ResInfo();
                info.setName("领导关怀");
                info.setResid(DrawableIds.icon_leader_care);
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }

        }
        else if (temp.equals("园区新闻")) {
            if(moduleType!=null){
                NTModuletype.TypeListBean bean = moduleType.getTypeList().get(position);
                bundle=new Bundle();
                bundle.putSerializable("listbean", bean);
                bundle.putString("title",moduleNames[position]);
                bundle.putString("typeid",bean.getTypeid()+"");
                navigateWithBundle(ParkIntroduceNoTypeActivity.class,bundle);
                ResInfo info = new ResInfo();
                info.setName("园区新闻");
                info.setResid(DrawableIds.icon_park_news);
                if(!App.recentNtServices.contains(info)){
                    App.recentNtServices.add(0,info);
                } else {
                    App.recentNtServices.remove(info);
                    App.recentNtServices.add(0,info);
                }
            }

        } else if (temp.equals("入驻企业")) {
            // Opens the company list with no type lookup, and records into App.recentNtServices
            // whatever parkId is.
            navigateTo(CompanyListActivity.class);
            ResInfo info = new ResInfo();
            info.setName("入驻企业");
            info.setResid(DrawableIds.icon_settled_company);
            if(!App.recentNtServices.contains(info)){
                App.recentNtServices.add(0,info);
            } else {
                App.recentNtServices.remove(info);
                App.recentNtServices.add(0,info);
            }
        }
        else {
            // Any label not matched above opens the more-services screen, so a module the server
            // renames lands here.
            navigateTo(MoreServiceActivityNew.class);
        }
    }

    /**
     * Keeps currentPage and the two indicator dots in step with the pager. Only pages 0 and 1
     * recolor the dots. Any page still updates currentPage, which the grid click mapping depends
     * on.
     */
    public void setupPageChangeListener() {
        moduleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    pageIndicator1.setImageResource(DrawableIds.dot_blue);
                    pageIndicator2.setImageResource(DrawableIds.dot_gray);
                } else if (position == 1) {
                    pageIndicator1.setImageResource(DrawableIds.dot_gray);
                    pageIndicator2.setImageResource(DrawableIds.dot_blue);
                }

                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fetches the module type list with no parameters. The result replaces moduleType and the
     * shared App.ntTypeList, which is cleared and then refilled. handleModuleClick reads
     * moduleType by index for the park "16" entries.
     */
    public final void loadNtModuleType() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Observable observable = ApiClient.getApi(params).getNTModuleType(params)
                .map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<NTModuletype>() {
            @Override
            public void onStart() {
                super.onStart();
                // Error types used on the shared network view: 2 when a request starts and 1 on
                // failure; loadHomeData also sets 4 on success.
                networkView.setErrorType(2);
            }
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable throwable) {
                hideRefresh();
                throwable.printStackTrace();
                networkView.setErrorType(1);
            }
            @Override
            public void onNext(NTModuletype result) {
                hideRefresh();
                // moduleType is replaced on each success, and handleModuleClick uses whichever
                // list arrived last.
                moduleType = result;
                App.ntTypeList.clear();
                App.ntTypeList.addAll(moduleType.getTypeList());
            }
        });
    }

    /**
     * Null until the first module-type response. The handleModuleClick branches that need it do
     * nothing while it is null.
     */
    public NTModuletype moduleType;

    /**
     * Loads the whole home payload. The customer id is sent only when one is stored, so guests get
     * the request without it. Success runs the park rebuild through updateParkData.
     */
    public final void loadHomeData() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String custid = SpUtils.getString(AppConstants.KEY_CUST_ID);
        if (!StringUtils.isEmpty(custid)){
            params.put("custid", custid);

        }
        Observable observable = ApiClient.getApi(params).getHomeData(params)
                .map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<HomeData>() {
            @Override
            public void onStart() {
                super.onStart();
                networkView.setErrorType(2);

            }
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                hideRefresh();
                throwable.printStackTrace();
                networkView.setErrorType(1);
            }
            @Override
            public void onNext(HomeData result) {
                hideRefresh();
                // The refresh layout is made visible here, when home data has arrived.
                refreshLayout.setVisibility(View.VISIBLE);
                networkView.setErrorType(4);
                homeData = result;
                // homeData must be assigned before updateParkData runs, because that method and
                // everything it calls read the field.
                updateParkData();
            }
        });
    }

    /**
     * Loads environment data into the header. Text fields pass through nullToEmpty. The icon is
     * chosen by an exact match of the weather text against a fixed set of labels, and an unmatched
     * label gets ColorIds.weather_default. A failure hides the environment section.
     */
    public final void loadWeather() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Observable observable = ApiClient.getApi(params).getSBWeatherInfo(params)
                .map(new BaseFragment.FragmentResultFunc());
        subscribe(observable, new Subscriber<Weather>() {
            @Override
            public void onStart() {
                super.onStart();

            }
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                envMonitorLayout.setVisibility(View.GONE);
            }
            @Override
            public void onNext(Weather result) {
                weather = result;
                weatherText.setText(StringUtils.nullToEmpty(result.getWeather()));
                tempText.setText(result.getTemperature() + "℃");
                waterQualityText.setText(StringUtils.nullToEmpty(result.getWaterquality()));
                aqiText.setText(StringUtils.nullToEmpty(result.getAqi()));
                pm25Text.setText(StringUtils.nullToEmpty(result.getPm25()));
                if ("晴".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.qing_);
                } else if ("暴雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.bao_yu);
                } else if ("暴雨转大暴雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.bao_yu_zhuan_huan);
                } else if ("大暴雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_daxia_rain);
                } else if ("大暴雨转特大暴雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_huge_rain);
                } else if ("大雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_dayu_snow);
                } else if ("大雪转暴雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_daxue_zhuan_baoxue);
                } else if ("大雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_da_rain);
                } else if ("大雨转暴雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_dayu_zhuanbao_yu);
                } else if ("冻雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_dongyu);
                } else if ("多云".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_duoyun);
                } else if ("浮沉".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_funchen);
                } else if ("雷阵雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_lei_yu);
                } else if ("雷阵雨伴有冰雹".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_lei_yu_bangyou_bingbao);
                } else if ("霾".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_mai);
                } else if ("沙尘暴".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_sand_storm);
                } else if ("特大暴雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_dark_rain);
                } else if ("特强沙尘暴".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_special_sand_storm);
                } else if ("雾".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_wu);
                } else if ("小雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_xiao_xue);
                } else if ("小雪转中雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_xiaoxue_zhuan__hongsnow);
                } else if ("小雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_xiao_yu);
                } else if ("小雨转中雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_xiao_yuzhong_yu);
                } else if ("扬沙".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_yangsha);
                } else if ("阴".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_yin);
                } else if ("雨夹雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_yujiaxue);
                } else if ("阵雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_zhen_xue);
                } else if ("阵雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_zhen_yu);
                }else if ("中雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_zhong_xue);
                } else if ("中雪转大雪".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_zhong_xue_zhuan);
                } else if ("中雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_zhong_yu);
                } else if ("中雨转大雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_zhong_yu_zhuan);
                }   else if ("雨".equals(result.getWeather())) {
                    weatherIcon.setImageResource(DrawableIds.mo_add_xiao_yuzhong_yu);
                }
                else {
                    weatherIcon.setImageResource(ColorIds.weather_default);
                }

                // weather was just set to result, so the section is shown whenever a result object
                // arrives. Park updates repeat this check in case they run after the weather
                // response.
                if (weather!=null){
                    envMonitorLayout.setVisibility(View.VISIBLE);
                }else{
                    envMonitorLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the module pager from moduleList as one GridView per page; each grid gets its page
     * number, the page size and the whole list. bindViews calls it first while moduleList is
     * empty, which gives zero pages and hides the menu until data arrives. Each refreshHomeView
     * calls it again.
     */
    public final void initModulePager() {

        layoutInflater = LayoutInflater.from(getActivity());
        moduleViewPager = (ViewPager) rootView.findViewById(ResourceIds.module_view_pager);
        pageIndicator1 = (ImageView) rootView.findViewById(ResourceIds.page_indicator_1);
        pageIndicator2 = (ImageView) rootView.findViewById(ResourceIds.page_indicator_2);

        pageViews = new ArrayList<View>();
        int pageCount;
        // Ceiling division by 8: 13 modules give 13 / 8 + 1 = 2 pages, 16 give exactly 2, and 0
        // give 0 pages, so the loop below builds no grids.
        if (moduleList.size() % 8 == 0) {
            pageCount = moduleList.size() / 8;
        } else {
            pageCount = (moduleList.size() / 8) + 1;
        }
        // The dots are shown only when there is more than one page, and they are reset to the
        // first page to match refreshHomeView resetting currentPage to 0.
        if (pageCount > 1) {
            pageIndicatorLayout.setVisibility(View.VISIBLE);
            pageIndicator1.setImageResource(DrawableIds.dot_blue);
            pageIndicator2.setImageResource(DrawableIds.dot_gray);
        } else {
            pageIndicatorLayout.setVisibility(View.GONE);
        }

        if (moduleList.size()>0){
            menuLayout.setVisibility(View.VISIBLE);
        }else{
            menuLayout.setVisibility(View.GONE);
        }


        for (int i = 0; i < pageCount; i++) {
            GridView moduleGrid = (GridView) layoutInflater
                    .inflate(LayoutIds.view_module_grid, moduleViewPager, false);
            // parkId is passed to each adapter along with the full list. The grid at page i
            // receives i and pageSize to choose its own slice.
            moduleGrid.setAdapter(new HomeGridAdapter(getActivity(), i, pageSize, moduleList,parkId));
            pageViews.add(moduleGrid);
            moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses currentPage rather than the loop's page number, so the mapping depends
                    // on the page listener tracking the visible page. Tapping cell 2 on the second
                    // page gives 2 + 1 * 8 = 10.
                    int itemIndex = position + (currentPage * pageSize);
                    handleModuleClick(itemIndex);
                }
            });
        }

        // A new adapter replaces the earlier pages on each call, so grids from an earlier park are
        // dropped.
        moduleViewPager.setAdapter(new ListPagerAdapter(pageViews));

        setupPageChangeListener();
    }

    /**
     * Replaces the banner pages for the current park. Old views are removed first. The park's
     * server images are used when every step from homeData down to the park at parkIndex is
     * present and its image list is not empty; a null or empty step falls back to the local
     * images.
     */
    public final void loadBannerImages(int[] bannerImageIds) {

        if (bannerViews!=null){
            bannerViews.clear();
            bannerViews=null;
            bannerSlider.removeAllViews();
        }

        bannerViews =new ArrayList<View>();

        if (homeData==null){
            loadDefaultBanner(bannerImageIds);
        } else {
            if (homeData.getIndexData()==null){
                loadDefaultBanner(bannerImageIds);
            } else {
                if (homeData.getIndexData().getInfoList()==null){
                    loadDefaultBanner(bannerImageIds);
                }else {
                    if (homeData.getIndexData().getInfoList().isEmpty()){
                        loadDefaultBanner(bannerImageIds);
                    } else {
                        if (homeData.getIndexData().getInfoList().get(parkIndex)==null){
                            loadDefaultBanner(bannerImageIds);
                        } else {

                            if (homeData.getIndexData().getInfoList().get(parkIndex).getParkImgList().isEmpty()){
                                loadDefaultBanner(bannerImageIds);
                            }

                            else {
                                for (int i = 0; i<homeData.getIndexData().getInfoList().get(parkIndex).getParkImgList().size(); i++){
                                    View bannerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_viewpager_image,bannerSlider, false);
                                    ImageView poster = (ImageView) bannerView.findViewById(ResourceIds.lunbo_picture);
                                    // Server image paths are joined to
                                    // AppConstants.IMAGE_BASE_URL, and ImageLoader2 also receives
                                    // ColorIds.white for each page.
                                    ImageLoader2.load(poster, ColorIds.white, AppConstants.IMAGE_BASE_URL+homeData.getIndexData().getInfoList().get(parkIndex).getParkImgList().get(i).getImgpath());
                                    bannerViews.add(bannerView);
                                }

                                bannerSlider.setIndicatorImages(BitmapFactory.decodeResource(getResources(), DrawableIds.dot_blue),
                                        BitmapFactory.decodeResource(getResources(), DrawableIds.dot_gray));

                                bannerSlider.addViews(bannerViews);
                                // stopPlay before startPlay restarts autoplay with the new pages,
                                // even if the slider was already playing the old ones.
                                bannerSlider.stopPlay();
                                bannerSlider.startPlay();



                                // The handler reads homeData and parkIndex when tapped, so it
                                // resolves against the current park's list. A non-empty url is
                                // opened. If there is no url, an entry with status true is opened
                                // by id. Any other entry does nothing.
                                bannerSlider.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int itemIndex) {
                                        Bundle bundle = new Bundle();
                                        String bannerUrl = homeData.getIndexData().getInfoList().get(parkIndex).getParkImgList().get(itemIndex).getUrl();
                                        String postid = homeData.getIndexData().getInfoList().get(parkIndex).getParkImgList().get(itemIndex).getId();
                                        boolean status = homeData.getIndexData().getInfoList().get(parkIndex).getParkImgList().get(itemIndex).isStatus();

                                        if (!StringUtils.isEmpty(bannerUrl)) {
                                            bundle.putString("url", bannerUrl);
                                            navigateWithBundle(HomeImageActivity.class, bundle);
                                        } else if (status){
                                            bundle.putString("id", postid);
                                            navigateWithBundle(HomeImageActivity.class, bundle);
                                        }

                                    }
                                });



                            }
                        }
                    }
                }
            }
        }
}




    /**
     * Adds one page per local image id. bannerViews must already be a fresh list, and
     * loadBannerImages creates one before calling this.
     */
    public final void loadDefaultBanner(int[] bannerImageIds) {
        for (int i = 0; i<bannerImageIds.length; i++){
            View bannerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_viewpager_image,bannerSlider, false);
            ImageView poster = (ImageView) bannerView.findViewById(ResourceIds.lunbo_picture);
            poster.setImageResource(bannerImageIds[i]);
            bannerViews.add(bannerView);
        }
        bannerSlider.setIndicatorImages(BitmapFactory.decodeResource(getResources(), DrawableIds.dot_blue),
                BitmapFactory.decodeResource(getResources(), DrawableIds.dot_gray));

        bannerSlider.addViews(bannerViews);
        bannerSlider.stopPlay();
        bannerSlider.startPlay();
    }

    /**
     * Fills the three-column company grid from the map data's company list. The list is cleared
     * first, so repeated refreshes do not duplicate entries. Tapping a company icon opens
     * CompanyInfoNTActivity with its id. With no home data the grid is hidden.
     */
    public final void setupCompanyGrid() {
        companyList.clear();
        if (homeData!=null){
            companyGrid.setVisibility(View.VISIBLE);
            // The map data and its company list are read without a null check, so the payload must
            // carry them whenever this grid is built.
            for (int i = 0; i < homeData.getNtmapData().getCompanyList().size(); i++) {
                companyList.add(homeData.getNtmapData().getCompanyList().get(i));
            }
            companyGrid.setLayoutManager(new GridLayoutManager(getActivity(),3));
            companyAdapter = new ItemRecyclerAdapter(context, companyList, LayoutIds.item_company) {

                @Override
                public void bindItem(ItemViewHolder holder, Object item, int position) {
                    HomeData.NtmapDataBean.CompanyListBean bean = (HomeData.NtmapDataBean.CompanyListBean) item;
                    bindCompany(holder, bean, position);
                }

                public void bindCompany(ItemViewHolder holder, final HomeData.NtmapDataBean.CompanyListBean company, int position) {
                    holder.loadImage(ResourceIds.company_icon, ColorIds.white, company.getLogopath());
                    holder.findView(ResourceIds.company_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putString("id", company.getCompany_id()+"");
                            navigateWithBundle(CompanyInfoNTActivity.class, bundle);
                        }
                    });
                }
            };
            // Nested scrolling is off, so the grid moves with the outer ScrollView instead of
            // scrolling by itself.
            companyGrid.setNestedScrollingEnabled(false);
            companyGrid.setAdapter(companyAdapter);
            companyGrid.setItemAnimator(new DefaultItemAnimator());
        } else {
            companyGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the company broadcast slider from the companylb data, one image page per entry,
     * after removing the old pages. A tap opens CompanyInfoActivity with that entry's name and id.
     * This method hides the slider only when homeData is null; refreshHomeView sets its visibility
     * per park before calling it.
     */
    public final void loadCompanyBroadcast() {
        if (homeData!=null){
            if (broadcastViews!=null){
                broadcastViews.clear();
                broadcastViews=null;
                companySlider.removeAllViews();
            }

            broadcastViews =new ArrayList<View>();

            for (int i = 0; i<homeData.getCompanylbData().getCompanylbList().size(); i++){
                View bannerView = LayoutInflater.from(getActivity()).inflate(LayoutIds.view_viewpager_image,companySlider, false);
                ImageView poster = (ImageView) bannerView.findViewById(ResourceIds.lunbo_picture);
                ImageLoader2.load(poster, ColorIds.white, AppConstants.IMAGE_BASE_URL+homeData.getCompanylbData().getCompanylbList().get(i).getBroadcastpath());
                broadcastViews.add(bannerView);
            }

            companySlider.setIndicatorImages(BitmapFactory.decodeResource(getResources(), DrawableIds.company_dot),
                    BitmapFactory.decodeResource(getResources(), DrawableIds.dot_gray));

            companySlider.addViews(broadcastViews);



            // The slider supplies the position, and it indexes the list read at tap time.
            companySlider.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    LogUtils.log("HOME", "是点击的这儿吗?");

                    Bundle bundle = new Bundle();
                    bundle.putString("name", homeData.getCompanylbData().getCompanylbList().get(position).getCompany_name());
                    bundle.putString("id", homeData.getCompanylbData().getCompanylbList().get(position).getCompany_id()+"");
                    navigateWithBundle(CompanyInfoActivity.class, bundle);
                }
            });
        }else{
            companySlider.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a new home payload into a current park. It refills the two parallel park lists, then
     * takes one of three paths: start location, so the park is chosen later in onLocationChanged;
     * request permission; or, when a location permission is denied, pick the default park at once
     * and rebuild the page.
     */
    public final void updateParkData() {
        if (homeData!=null){
            parkInfos.clear();
            parkNames.clear();
            for (HomeData.IndexDataBean.InfoListBean info : homeData.getIndexData().getInfoList()) {
                parkInfos.add(info);
                parkNames.add(info.getPark_profile());
            }
            // 自动定位园区
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PermissionChecker.PERMISSION_DENIED && PermissionChecker.checkSelfPermission(getActivity(), Manifest
                    .permission.ACCESS_FINE_LOCATION) != PermissionChecker.PERMISSION_DENIED) {
                // With PermissionChecker, the inner else is reached only when neither check
                // returns PERMISSION_DENIED and they are not both PERMISSION_GRANTED, that is when
                // at least one returns PERMISSION_DENIED_APP_OP.
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(getActivity
                        (), Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker
                        .PERMISSION_GRANTED) { // 已有权限，开始定位
                    // On this path the lists and page are not rebuilt until a fix or a location
                    // error reaches onLocationChanged.
                    startLocation();
                } else { // 动态申请定位权限
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            1000);
                }
            } else { // 定位权限被拒绝，则使用默认设置的园区
                // The loop does not break, so if several parks are flagged as default the last one
                // wins. If none is flagged, parkIndex, parkId and parkName keep their earlier
                // values.
                for (int i = 0; i<parkInfos.size(); i++){
                    if (parkInfos.get(i).getIs_defaultpark()==1){
                        parkName = parkNames.get(i);
                        parkIndex = i;
                        parkId = parkInfos.get(i).getPark_id();
                        SpUtils.put(AppConstants.KEY_PARK_NAME, parkInfos.get(i).getPark_name());
                        SpUtils.put(AppConstants.KEY_PARK_ID, parkId);

                    }
                }



                parkSelectLayout.setVisibility(View.VISIBLE);
                parkNameText.setText(parkName);
                parkTitleText.setText(parkName);

                if (weather!=null){
                    envMonitorLayout.setVisibility(View.VISIBLE);
                }else{
                    envMonitorLayout.setVisibility(View.GONE);
                }

                moduleList.clear();
                hotelServiceList.clear();
                articles.clear();

                // This park rebuild also appears in showParkPicker and in both branches of
                // onLocationChanged, so a change here must be repeated in those three places. Each
                // otherList entry with hotel data sets hotelId and App.hotelId and appends its
                // service types. With two hotel entries the second id wins and both service lists
                // are joined.
                if (homeData.getIndexData().getInfoList().get(parkIndex).getOtherList()!=null){
                    for (int k = 0; k<homeData.getIndexData().getInfoList().get(parkIndex).getOtherList().size(); k++) {
                        if (homeData.getIndexData().getInfoList().get(parkIndex)
                                .getOtherList()
                                .get(k)
                                .getHotelData() != null) {
                            hotelId = homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData()
                                    .getHotel_id()+"";
                            App.hotelId = hotelId;
                            for (int j = 0; j <homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData().getHotelServerTypeList().size(); j++) {
                                hotelServiceList.add(homeData.getIndexData().getInfoList().get(parkIndex)
                                        .getOtherList()
                                        .get(k).getHotelData().getHotelServerTypeList().get(j));
                            }
                        }

                    }
                }

                // Modules come from the selected park, while articles come from the payload's
                // global article map.
                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module:homeData.getIndexData().getInfoList().get(parkIndex)
                        .getModuleList()) {
                    moduleList.add(module);
                }
                if (homeData.getArticleMap()!=null){
                    for (HomeData.ArticleMapBean.ArticleListBean articleListBean : homeData.getArticleMap().getArticleList()) {
                        articles.add(articleListBean);
                    }
                }
                // refreshHomeView needs the three lists filled first, because it sizes the pager,
                // the article section and the service tiles from them.
                refreshHomeView();
            }
        }
    }



    /**
     * Creates a new adapter over the shared articles list on each call, so it shows what the
     * latest park rebuild put there.
     */
    public final void setupArticleList() {
        (articleList = findViewTyped(ResourceIds.article_list_recycler, RecyclerView.class, rootView))
                .setLayoutManager(new LinearLayoutManager(context));
        articleAdapter = new ItemRecyclerAdapter(context, articles, LayoutIds.view_article_new) {

            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                HomeData.ArticleMapBean.ArticleListBean bean = (HomeData.ArticleMapBean.ArticleListBean) item;
                bindArticle(holder, bean, position);
            }

            public void bindArticle(ItemViewHolder holder, final HomeData.ArticleMapBean.ArticleListBean article, int position) {
                holder.setText(ResourceIds.artticle_title, article.getArticle_title());
                holder.setText(ResourceIds.view_num, article.getClicknum()+"");
                holder.setText(ResourceIds.article_date, article.getPublish_date());
                holder.setText(ResourceIds.article_source, "来源：" + article.getSource());
                // The new badge appears when istoday is the string "0" and is hidden for any other
                // value, including null.
                if("0".equals(article.getIstoday())) {
                    holder.setVisibility(ResourceIds.article_new, View.VISIBLE);
                } else {
                    holder.setVisibility(ResourceIds.article_new, View.GONE);
                }

                holder.findView(ResourceIds.rootview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening an article requires login, and guests go to the login screen.
                        // The recent entry goes to App.recentServices whatever the park.
                        if (App.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", article.getArticle_id()+"");
                            navigateWithBundle(ArticleInfoActivity.class, bundle);
                            ResInfo info = new ResInfo();
                            info.setName("订阅新闻");
                            info.setResid(DrawableIds.icon_subscribe_news);
                            if(!App.recentServices.contains(info)){
                                App.recentServices.add(0,info);
                            } else {
                                App.recentServices.remove(info);
                                App.recentServices.add(0,info);
                            }

                        } else {
                            navigateTo(LoginActivity.class);
                        }
                    }
                });
            }
        };
        articleList.setNestedScrollingEnabled(false);
        articleList.setAdapter(articleAdapter);
        articleList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows the park announcements whose park id equals the current parkId. The notice layout is
     * made visible and filled when at least one matches; with no match this method leaves it
     * unchanged.
     */
    public final void setupNoticeBanner() {
        List<HomeData.GgListBean> ggListBeans = new ArrayList<>();
        ggListBeans.clear();
        // The announcement list and each entry's park id are used without null checks, so the
        // payload must supply them.
        for (int i = 0; i<homeData.getGgList().size(); i++){
            if (homeData.getGgList().get(i).getPark_id().equals(parkId)){
                ggListBeans.add(homeData.getGgList().get(i));
            }
        }

        if (ggListBeans.size()>0){
            noticeLayout.setVisibility(View.VISIBLE);
            noticeBanner.setDatas(ggListBeans);
            noticeBanner.setItemOnClickListener(new dialogs.OnItemClickListener() {
                @Override
                public void onItemClick(String id,int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",id);
                    navigateWithBundle(ParkAnnouncementInfoActivity.class, bundle);
                }
            });

        }
    }




    /**
     * Dispatches taps on header icons and service tiles by view id. Branches that open a service
     * often move its entry to the front of a recent-services list. Some choose
     * App.recentNtServices for park "16", and others always use App.recentServices.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.park_select_layout) {
            showParkPicker();
        } else if (id == ResourceIds.merchant_text) {
            navigateTo(MerchantsActivity.class);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("招商服务");
            resInfo.setResid(DrawableIds.icon_merchants);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(resInfo)){
                    App.recentNtServices.add(0,resInfo);
                } else {
                    App.recentNtServices.remove(resInfo);
                    App.recentNtServices.add(0,resInfo);
                }
            }else {
                if(!App.recentServices.contains(resInfo)){
                    App.recentServices.add(0,resInfo);
                } else {
                    App.recentServices.remove(resInfo);
                    App.recentServices.add(0,resInfo);
                }
            }


        } else if (id == ResourceIds.merchant_icon) {
            // The merchant text and the merchant icon behave the same: both open the merchants
            // screen and record the same entry in the list chosen by parkId.
            navigateTo(MerchantsActivity.class);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("招商服务");
            resInfo.setResid(DrawableIds.icon_merchants);
            if("16".equals(parkId)){
                if(!App.recentNtServices.contains(resInfo)){
                    App.recentNtServices.add(0,resInfo);
                } else {
                    App.recentNtServices.remove(resInfo);
                    App.recentNtServices.add(0,resInfo);
                }
            }else {
                if(!App.recentServices.contains(resInfo)){
                    App.recentServices.add(0,resInfo);
                } else {
                    App.recentServices.remove(resInfo);
                    App.recentServices.add(0,resInfo);
                }
            }
        } else if (id == ResourceIds.hotel_menu_text) {
            Bundle bundle = new Bundle();
            bundle.putString("park_id", parkId);
            bundle.putString("hotel_id", hotelId);
            navigateWithBundle(HotelMenuActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.icon_business_service);
            // The hotel branches record into App.recentServices without checking parkId.
            if(!App.recentServices.contains(resInfo)){
                App.recentServices.add(0,resInfo);
            } else {
                App.recentServices.remove(resInfo);
                App.recentServices.add(0,resInfo);
            }
        } else if (id == ResourceIds.hotel_icon) {
            navigateTo(HotelServiceActivity.class);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.icon_business_service);
            if(!App.recentServices.contains(resInfo)){
                App.recentServices.add(0,resInfo);
            } else {
                App.recentServices.remove(resInfo);
                App.recentServices.add(0,resInfo);
            }
        } else if (id == ResourceIds.food_layout) {
            // The food tile opens its screen and records nothing.
            navigateTo(DeliciousFoodActivity.class);
        } else if (id == ResourceIds.entertain_icon) {
            Bundle bundle = new Bundle();
            bundle.putString("hotel_id", hotelId);
            navigateWithBundle(EntertainmentServicesActivity.class, bundle);
            ResInfo resInfo = new ResInfo();
            resInfo.setName("商务服务");
            resInfo.setResid(DrawableIds.icon_business_service);
            if(!App.recentServices.contains(resInfo)){
                App.recentServices.add(0,resInfo);
            } else {
                App.recentServices.remove(resInfo);
                App.recentServices.add(0,resInfo);
            }
        }
        else if(id==ResourceIds.msg_icon){

            // Messages need login, and this branch records nothing.
            if (App.isLogin()) {
                navigateTo(MsgListActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if(id==ResourceIds.subscribe_text){
            if (App.isLogin()) {
                navigateTo(SubscribeManageActivity.class);
                ResInfo info = new ResInfo();
                info.setName("订阅新闻");
                info.setResid(DrawableIds.icon_subscribe_news);
                if("16".equals(parkId)){
                    if(!App.recentNtServices.contains(info)){
                        App.recentNtServices.add(0,info);
                    } else {
                        App.recentNtServices.remove(info);
                        App.recentNtServices.add(0,info);
                    }
                }else {
                    if(!App.recentServices.contains(info)){
                        App.recentServices.add(0,info);
                    } else {
                        App.recentServices.remove(info);
                        App.recentServices.add(0,info);
                    }
                }
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if(id==ResourceIds.contact_icon){
            if (App.isLogin()) {
                navigateTo(ContactMainActivity.class);
                ResInfo info = new ResInfo();
                info.setName("邀请入驻");
                info.setResid(DrawableIds.icon_invite
                );
                if("16".equals(parkId)){
                    if(!App.recentNtServices.contains(info)){
                        App.recentNtServices.add(0,info);
                    } else {
                        App.recentNtServices.remove(info);
                        App.recentNtServices.add(0,info);
                    }
                }else {
                    if(!App.recentServices.contains(info)){
                        App.recentServices.add(0,info);
                    } else {
                        App.recentServices.remove(info);
                        App.recentServices.add(0,info);
                    }
                }

            } else {
                navigateTo(LoginActivity.class);
            }

        } else if(id==ResourceIds.ecoPic1){
            // All six eco tiles open the viewer with the complete picture list, starting at the
            // tapped tile's picture.
            ArrayList<String> stringList = new ArrayList<>();
            // The viewer gets the list in server order, so tile positions 0 to 5 match the order
            // refreshHomeView used to load the six tiles.
            for (int i = 0; i<homeData.getNtmapData().getEcoPicList().size(); i++){
                stringList.add(AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);//选中的图片所在位置
            bundle.putStringArrayList("urlList", stringList);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        } else if(id==ResourceIds.ecoPic2){
            ArrayList<String> stringList = new ArrayList<>();
            for (int i = 0; i<homeData.getNtmapData().getEcoPicList().size(); i++){
                stringList.add(AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 1);//选中的图片所在位置
            bundle.putStringArrayList("urlList", stringList);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        }else if(id==ResourceIds.ecoPic3){
            ArrayList<String> stringList = new ArrayList<>();
            for (int i = 0; i<homeData.getNtmapData().getEcoPicList().size(); i++){
                stringList.add(AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 2);//选中的图片所在位置
            bundle.putStringArrayList("urlList", stringList);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        }else if(id==ResourceIds.ecoPic4){
            ArrayList<String> stringList = new ArrayList<>();
            for (int i = 0; i<homeData.getNtmapData().getEcoPicList().size(); i++){
                stringList.add(AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 3);//选中的图片所在位置
            bundle.putStringArrayList("urlList", stringList);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        }else if(id==ResourceIds.ecoPic5){
            ArrayList<String> stringList = new ArrayList<>();
            for (int i = 0; i<homeData.getNtmapData().getEcoPicList().size(); i++){
                stringList.add(AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 4);//选中的图片所在位置
            bundle.putStringArrayList("urlList", stringList);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        }
        else if(id==ResourceIds.ecoPic6){
            ArrayList<String> stringList = new ArrayList<>();
            for (int i = 0; i<homeData.getNtmapData().getEcoPicList().size(); i++){
                stringList.add(AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(i).getPictureurl());
            }
            Bundle bundle = new Bundle();
            bundle.putInt("position", 5);//选中的图片所在位置
            bundle.putStringArrayList("urlList", stringList);
            navigateWithBundle(ImgViewPagerActivity.class, bundle);
        }

        else if (ResourceIds.scan_icon == v.getId()) {
            if (App.isLogin()) {
                // 检测相机权限
                int checkPermissionOnOff = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                // checkSelfPermission returns 0 for PERMISSION_GRANTED, so any other value asks
                // for the camera with request code 1001 instead of opening the scanner.
                if (checkPermissionOnOff != 0) {
                    this.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            1001);
                } else {
                    /* 用于二维码扫描 */
                    navigateForResult(CaptureActivity.class, requestCode);
                }
            } else {
                // Guests get a dialog whose confirm button opens the login screen, and no scanner
                // is opened.
                StringUtils.showConfirmDialog(getActivity(), context, "请登录账户再扫描此二维码!", "登录",
                        new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        navigateTo(LoginActivity.class);
                        dialog.dismiss();
                    }
                });
            }
        }else if (id == ResourceIds.env_monitor_layout) {
            // Opens a page bundled in the app's assets rather than a server page, under the
            // environment-monitor title.
            Intent intent = new Intent(getActivity(), WordViewActivity.class);
            intent.putExtra("url", "file:///android_asset/jiaotong/hj.html");
            intent.putExtra("title", "园区环境监测");
            startActivity(intent);
        } else if (id == ResourceIds.parking_layout) {
            // The parking tile checks login but records no recent entry, unlike the 智慧停车 module in
            // handleModuleClick.
            if (App.isLogin()) {
                navigateTo(ParkingManageActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if (id == ResourceIds.meting_layout) {
            // Same screen and type "1" as the hotel meeting-room module, but this tile records
            // into App.recentServices whatever the park.
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            navigateWithBundle(MeetingRoomListActivity.class, bundle);
            ResInfo info = new ResInfo();
            info.setName("酒店会议室");
            info.setResid(DrawableIds.icon_meeting_room);
            if(!App.recentServices.contains(info)){
                App.recentServices.add(0,info);
            } else {
                App.recentServices.remove(info);
                App.recentServices.add(0,info);
            }

        } else if (id == ResourceIds.document_layout) {
            // The document tile needs login and records its entry in App.recentServices only.
            if (App.isLogin()) {
                navigateTo(DocumentinquiryActivity.class);
                ResInfo info = new ResInfo();
                info.setName("办证办照");
                info.setResid(DrawableIds.icon_document);
                if(!App.recentServices.contains(info)){
                    App.recentServices.add(0,info);
                } else {
                    App.recentServices.remove(info);
                    App.recentServices.add(0,info);
                }
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (id == ResourceIds.service_layout_1) {
            Bundle bundle_ = new Bundle();
            // Each service tile reads the entry at its own index. After refreshHomeView runs, tile
            // n + 1 is visible only when hotelServiceList has more than n entries, so a visible
            // tile has its entry.
            bundle_.putString("server_id", hotelServiceList.get(0).getContentid()+"");
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle_);
            ResInfo info = new ResInfo();
            info.setName("商务服务");
            info.setResid(DrawableIds.icon_business_service);
            if(!App.recentServices.contains(info)){
                App.recentServices.add(0,info);
            } else {
                App.recentServices.remove(info);
                App.recentServices.add(0,info);
            }
        }else if (id == ResourceIds.service_layout_2) {
            Bundle bundle_ = new Bundle();
            bundle_.putString("server_id", hotelServiceList.get(1).getContentid()+"");
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle_);
            ResInfo info = new ResInfo();
            info.setName("商务服务");
            info.setResid(DrawableIds.icon_business_service);
            if(!App.recentServices.contains(info)){
                App.recentServices.add(0,info);
            } else {
                App.recentServices.remove(info);
                App.recentServices.add(0,info);
            }
        }else if (id == ResourceIds.service_layout_3) {
            Bundle bundle_ = new Bundle();
            bundle_.putString("server_id", hotelServiceList.get(2).getContentid()+"");
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle_);
            ResInfo info = new ResInfo();
            info.setName("商务服务");
            info.setResid(DrawableIds.icon_business_service);
            if(!App.recentServices.contains(info)){
                App.recentServices.add(0,info);
            } else {
                App.recentServices.remove(info);
                App.recentServices.add(0,info);
            }
        }
        else if (id == ResourceIds.service_layout_4) {
            Bundle bundle_ = new Bundle();
            bundle_.putString("server_id", hotelServiceList.get(3).getContentid()+"");
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle_);
            ResInfo info = new ResInfo();
            info.setName("商务服务");
            info.setResid(DrawableIds.icon_business_service);
            if(!App.recentServices.contains(info)){
                App.recentServices.add(0,info);
            } else {
                App.recentServices.remove(info);
                App.recentServices.add(0,info);
            }
        }
    }


    /**
     * Lets the user pick a park from parkNames, with parkIndex preselected. A selection updates
     * the park fields and stores the name and id in SpUtils, then runs the same list rebuild as
     * updateParkData and refreshes the page.
     */
    private void showParkPicker() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                parkName = parkNames.get(options1);
                parkNameText.setText(parkNames.get(options1));
                parkTitleText.setText(parkNames.get(options1));
                parkIndex = options1;
                parkId = parkInfos.get(options1).getPark_id();
                parkSelectText.setText(parkNames.get(parkIndex));
                SpUtils.put(AppConstants.KEY_PARK_NAME, parkInfos.get(options1).getPark_name());
                SpUtils.put(AppConstants.KEY_PARK_ID, parkId);

                if (weather!=null){
                    envMonitorLayout.setVisibility(View.VISIBLE);
                }else{
                    envMonitorLayout.setVisibility(View.GONE);
                }


                moduleList.clear();
                hotelServiceList.clear();
                articles.clear();

                if (homeData.getIndexData().getInfoList().get(parkIndex).getOtherList()!=null){
                    for (int k = 0; k<homeData.getIndexData().getInfoList().get(parkIndex).getOtherList().size(); k++) {
                        if (homeData.getIndexData().getInfoList().get(parkIndex)
                                .getOtherList()
                                .get(k)
                                .getHotelData() != null) {
                            hotelId = homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData()
                                    .getHotel_id()+"";
                            App.hotelId = hotelId;
                            for (int j = 0; j <homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData().getHotelServerTypeList().size(); j++) {
                                hotelServiceList.add(homeData.getIndexData().getInfoList().get(parkIndex)
                                        .getOtherList()
                                        .get(k).getHotelData().getHotelServerTypeList().get(j));
                            }
                        }
                    }
                }



                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module:homeData.getIndexData().getInfoList().get(parkIndex)
                        .getModuleList()) {
                    moduleList.add(module);
                }
                if (homeData.getArticleMap()!=null){
                    for (HomeData.ArticleMapBean.ArticleListBean articleListBean : homeData.getArticleMap().getArticleList()) {
                        articles.add(articleListBean);
                    }
                }
                refreshHomeView();
            }
        }).setTitleText("园区选择").setSubCalSize(17).setTitleSize(17)
                .setContentTextSize(17).build();
        // Only the first picker column is filled, and options1 indexes parkNames and parkInfos
        // together.
        pickerView.setPicker(parkNames, null, null);
        pickerView.setSelectOptions(parkIndex);
        pickerView.show();
    }

    /**
     * Requires the host activity to implement HomeFragmentNew.HomeDataListener. Any other host
     * makes attachment throw a ClassCastException that names the activity. The cast result is not
     * stored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            HomeFragmentNew.HomeDataListener listener = (HomeFragmentNew.HomeDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SomeEventListener ");
        }
    }

    public TextView attractTitle;
    /**
     * Finds the views inside rootView, points click listeners at this fragment, sets up both
     * sliders and the traffic label, and builds a first, empty module pager. It runs before any
     * request starts, so later callbacks can rely on these fields being set.
     */
    private void bindViews() {
        networkView = (NetworkView) findViewTyped(ResourceIds.network_view,LinearLayout.class, rootView);
        contentLayout = findViewTyped(ResourceIds.contentLayout, LinearLayout.class, rootView);
        weatherText = findViewTyped(ResourceIds.weather_text, TextView.class, rootView);
        tempText = findViewTyped(ResourceIds.temp_text, TextView.class, rootView);
        waterQualityText = findViewTyped(ResourceIds.water_quality_text, TextView.class, rootView);
        scrollView = findViewTyped(ResourceIds.scroll_view, ScrollView.class, rootView);

        headerLayout = (RelativeLayout) rootView.findViewById(ResourceIds.header_layout);
        parkSelectText = (TextView) rootView.findViewById(ResourceIds.park_select_text);
        parkSelectLayout = (LinearLayout) rootView.findViewById(ResourceIds.park_select_layout);
        parkNameText = (TextView) rootView.findViewById(ResourceIds.park_name_text);
        extraText = (TextView) rootView.findViewById(ResourceIds.extra_text);
        weatherIcon = (ImageView) rootView.findViewById(ResourceIds.weather_icon);

        bannerSlider = (AbSlidingPlayView) rootView.findViewById(ResourceIds.banner_slider);
        companySlider = (AbSlidingPlayView) rootView.findViewById(ResourceIds.company_slider);


        envMonitorLayout = (LinearLayout) rootView.findViewById(ResourceIds.env_monitor_layout);

        merchantText = (TextView) rootView.findViewById(ResourceIds.merchant_text);
        merchantIcon = (ImageView) rootView.findViewById(ResourceIds.merchant_icon);
        hotelMenuText = (TextView) rootView.findViewById(ResourceIds.hotel_menu_text);
        hotelIcon = (ImageView) rootView.findViewById(ResourceIds.hotel_icon);

        foodLayout = (LinearLayout) rootView.findViewById(ResourceIds.food_layout);
        emptyLayout1 = (LinearLayout) rootView.findViewById(ResourceIds.empty_layout_1);
        emptyLayout2 = (LinearLayout) rootView.findViewById(ResourceIds.empty_layout_2);
        articleLayout = (LinearLayout) rootView.findViewById(ResourceIds.section_layout_3);


        entertainIcon = findViewTyped(ResourceIds.entertain_icon, ImageView.class, rootView);
        hotelIcon3 = findViewTyped(ResourceIds.hotel_icon_3, ImageView.class, rootView);


        serviceLayout4 = findViewTyped(ResourceIds.service_layout_4, RelativeLayout.class, rootView);
        serviceLayout1 = findViewTyped(ResourceIds.service_layout_1, RelativeLayout.class, rootView);
        hotelIcon1 = findViewTyped(ResourceIds.hotel_icon_1, ImageView.class, rootView);
        serviceLayout3 = findViewTyped(ResourceIds.service_layout_3, RelativeLayout.class, rootView);
        serviceIcon3 = findViewTyped(ResourceIds.service_icon_3, ImageView.class, rootView);
        serviceIcon2 = findViewTyped(ResourceIds.service_icon_2, ImageView.class, rootView);
        pageIndicatorLayout = findViewTyped(ResourceIds.page_indicator_layout,LinearLayout.class, rootView);
        parkingLayout = findViewTyped(ResourceIds.parking_layout,RelativeLayout.class, rootView);
        unusedText = findViewTyped(ResourceIds.unused_text,TextView.class, rootView);
        statusText = findViewTyped(ResourceIds.status_text,TextView.class, rootView);
        menuLayout = findViewTyped(ResourceIds.menu_layout,RelativeLayout.class, rootView);
        msgIcon = findViewTyped(ResourceIds.msg_icon,ImageView.class, rootView);

        contactIcon = findViewTyped(ResourceIds.contact_icon,ImageView.class, rootView);
        scanIcon = findViewTyped(ResourceIds.scan_icon,ImageView.class,rootView);
        meetingLayout = findViewTyped(ResourceIds.meting_layout,LinearLayout.class, rootView);
        documentLayout = findViewTyped(ResourceIds.document_layout,LinearLayout.class, rootView);
        serviceName1 = findViewTyped(ResourceIds.service_name_1, TextView.class, rootView);
        serviceLayout2 = findViewTyped(ResourceIds.service_layout_2, RelativeLayout.class, rootView);
        serviceName2 = findViewTyped(ResourceIds.service_name_2, TextView.class, rootView);
        serviceName3 = findViewTyped(ResourceIds.service_name_3, TextView.class, rootView);
        serviceName4 = findViewTyped(ResourceIds.service_name_4, TextView.class, rootView);
        subscribeText = findViewTyped(ResourceIds.subscribe_text,TextView.class,rootView);
        noticeLayout = findViewTyped(ResourceIds.rl_view,RelativeLayout.class,rootView);
        noticeBanner = findViewTyped(ResourceIds.text_banner,TextBannerView.class,rootView);
        parkTitleText = findViewTyped(ResourceIds.park_title_text,TextView.class, rootView);
        serviceLayout = findViewTyped(ResourceIds.service_layout, LinearLayout.class, rootView);
        activitySection = findViewTyped(ResourceIds.activity_section,LinearLayout.class,rootView);

        aqiText = findViewTyped(ResourceIds.aqi_text,TextView.class,rootView);
        pm25Text = findViewTyped(ResourceIds.pm25_text,TextView.class,rootView);

        attractLayout = findViewTyped(ResourceIds.attract_layout, LinearLayout.class,rootView);
        attractImage = findViewTyped(ResourceIds.merchant_icon,ImageView.class,rootView);
        attractTitle = findViewTyped(ResourceIds.attract_title,TextView.class,rootView);


        ecoPicLayout = findViewTyped(ResourceIds.ecoPic_layout,LinearLayout.class,rootView);
        ecoPic1 = findViewTyped(ResourceIds.ecoPic1,ImageView.class,rootView);
        ecoPic2 = findViewTyped(ResourceIds.ecoPic2,ImageView.class,rootView);
        ecoPic3 = findViewTyped(ResourceIds.ecoPic3,ImageView.class,rootView);
        ecoPic4 = findViewTyped(ResourceIds.ecoPic4,ImageView.class,rootView);
        ecoPic5 = findViewTyped(ResourceIds.ecoPic5,ImageView.class,rootView);
        ecoPic6 = findViewTyped(ResourceIds.ecoPic6,ImageView.class,rootView);
        ecoPic1.setOnClickListener(this);
        ecoPic2.setOnClickListener(this);
        ecoPic3.setOnClickListener(this);
        ecoPic4.setOnClickListener(this);
        ecoPic5.setOnClickListener(this);
        ecoPic6.setOnClickListener(this);

        companyGrid = findViewTyped(ResourceIds.company_grid,RecyclerView.class,rootView);

        scanIcon.setVisibility(View.VISIBLE);
        msgIcon.setVisibility(View.VISIBLE);

        contactIcon.setVisibility(View.VISIBLE);
        contactIcon.setImageResource(DrawableIds.scan_icon);


        currentDate = DateUtils2.formatIsoDate(new Date());
        currentTime = DateUtils2.formatDateTimeSeconds(new Date());

        // Same traffic check as onResume, run here once so the label has text before the first
        // resume.
        boolean afterRushStart = !DateUtils2.isOnOrAfter(currentTime, currentDate + " 17:08:00");
        boolean beforeRushEnd = !DateUtils2.isOnOrAfter(currentDate + " 17:32:00", currentTime);

        if (afterRushStart && beforeRushEnd) {
            statusText.setText("目前状态：拥堵");
        } else {
            statusText.setText("目前状态：畅通");
        }

        bannerSlider.setPlayType(1);
        bannerSlider.setSleepTime(5000);
        bannerSlider.setParentScrollView(scrollView);

        // Touch control for the banner. Pressing or dragging stops autoplay, and lifting or any
        // other action starts it again.
        bannerSlider.setOnTouchListener(new SlidingTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
             switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bannerSlider.stopPlay();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        bannerSlider.stopPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                        bannerSlider.startPlay();
                        // falls through: restart once more
                    default:
                        bannerSlider.startPlay();
                        break;
                }
            }
        });

        companySlider.setPlayType(1);
        companySlider.setSleepTime(5000);
        companySlider.setParentScrollView(scrollView);

        // The park selector stays hidden until updateParkData, the location callback or the error
        // fallback chooses a park and shows it.
        parkSelectLayout.setVisibility(View.GONE);

        parkSelectLayout.setOnClickListener(this);
        merchantText.setOnClickListener(this);
        merchantIcon.setOnClickListener(this);
        hotelMenuText.setOnClickListener(this);
        hotelIcon.setOnClickListener(this);
        foodLayout.setOnClickListener(this);
        emptyLayout1.setOnClickListener(this);
        entertainIcon.setOnClickListener(this);
        serviceLayout4.setOnClickListener(this);
        serviceLayout3.setOnClickListener(this);

        serviceLayout1.setOnClickListener(this);
        serviceLayout2.setOnClickListener(this);

        emptyLayout2.setOnClickListener(this);
        envMonitorLayout.setOnClickListener(this);
        parkingLayout.setOnClickListener(this);

        scanIcon.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        meetingLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);

        // adjustHeaderHeight needs headerLayout, and initModulePager needs menuLayout and
        // pageIndicatorLayout; all three are found above.
        adjustHeaderHeight();
        initModulePager();

        parkSelectText.setVisibility(View.GONE);

        subscribeText.setOnClickListener(this);
        contactIcon.setOnClickListener(this);

        // Tapping the network view retries home data, weather and the visit log. Module types are
        // not retried here.
        networkView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHomeData();
                loadWeather();
                logVisitAction();
            }
        });
    }

    /**
     *
     * 发起定位
     *
     */
    private void startLocation(){
        // Any earlier client is stopped and destroyed first, so only one client reports fixes when
        // updateParkData runs again for a new payload.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        //声明AMapLocationClient类对象
        locationClient = new AMapLocationClient(getActivity());
        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000L);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Chooses the park from a location result. A fix that passes the validity check, or an error
     * result, stops the client and rebuilds the page once. A null result is ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            if (location.getErrorCode() == 0) {
                currentLatLng = new LatLng(location.getLatitude(),location.getLongitude());
                // The client is released after a fix passes StringUtils.isLocationValid, or on an
                // error. Fixes that fail that check leave it running at the 2-second interval, so
                // this method is called again until one passes.
                if (StringUtils.isLocationValid(location)){
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    locationClient = null;
                    locationOption = null;
                    // For each park, the default flag sets the fallback first, then a center
                    // within 2000 m selects that park and ends the loop. With [A default and far,
                    // B at 500 m], A is set and then B wins. With [A at 500 m, B default], the
                    // loop stops at A. With no park in range, the last default-flagged park stays
                    // chosen.
                    for (int i = 0;i<parkInfos.size();i++) {
                        if (parkInfos.get(i).getIs_defaultpark()==1) {

                            parkName = parkNames.get(i);
                            parkIndex = i;
                            parkId = parkInfos.get(i).getPark_id();

                            SpUtils.put(AppConstants.KEY_PARK_NAME, parkInfos.get(i).getPark_name());
                            SpUtils.put(AppConstants.KEY_PARK_ID, parkId);
                        }


                        // Missing coordinates stay 0, so that park's center is the point (0, 0)
                        // and matches only a fix within 2000 m of it.
                        double lat = 0;
                        double log = 0;
                        if (!StringUtils.isEmpty(parkInfos.get(i).getPark_lat())){
                            lat = Double.valueOf(parkInfos.get(i).getPark_lat());
                        }

                        if (!StringUtils.isEmpty(parkInfos.get(i).getPark_log())){
                            log = Double.valueOf(parkInfos.get(i).getPark_log());
                        }
                        LatLng centerLatLng = new LatLng(lat,log);

                        // 当前位置与园区中心距离不超过2000米时选中该园区
                        double distance = AMapUtils.calculateLineDistance(centerLatLng, currentLatLng);
                        if (distance<=2000){
                            parkName = parkNames.get(i);
                            parkIndex = i;
                            parkId = parkInfos.get(i).getPark_id();
                            SpUtils.put(AppConstants.KEY_PARK_NAME, parkInfos.get(i).getPark_name());
                            SpUtils.put(AppConstants.KEY_PARK_ID, parkId);
                            break;
                        }
                    }
                    // From here the code repeats the shared park rebuild described at
                    // updateParkData.
                    parkSelectLayout.setVisibility(View.VISIBLE);
                    parkNameText.setText(parkName);
                    parkTitleText.setText(parkName);

                    if (weather!=null){
                        envMonitorLayout.setVisibility(View.VISIBLE);
                    }else{
                        envMonitorLayout.setVisibility(View.GONE);
                    }

                    moduleList.clear();
                    hotelServiceList.clear();
                    articles.clear();
                    if (homeData.getIndexData().getInfoList().get(parkIndex).getOtherList()!=null){
                        for (int k = 0; k<homeData.getIndexData().getInfoList().get(parkIndex).getOtherList().size(); k++) {
                            if (homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData() != null) {
                                hotelId = homeData.getIndexData().getInfoList().get(parkIndex)
                                        .getOtherList()
                                        .get(k)
                                        .getHotelData()
                                        .getHotel_id()+"";
                                App.hotelId = hotelId;
                                for (int j = 0; j <homeData.getIndexData().getInfoList().get(parkIndex)
                                        .getOtherList()
                                        .get(k)
                                        .getHotelData().getHotelServerTypeList().size(); j++) {
                                    hotelServiceList.add(homeData.getIndexData().getInfoList().get(parkIndex)
                                            .getOtherList()
                                            .get(k).getHotelData().getHotelServerTypeList().get(j));
                                }
                            }

                        }
                    }

                    for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module:homeData.getIndexData().getInfoList().get(parkIndex)
                            .getModuleList()) {
                        moduleList.add(module);
                    }
                    if (homeData.getArticleMap()!=null){
                        for (HomeData.ArticleMapBean.ArticleListBean articleListBean : homeData.getArticleMap().getArticleList()) {
                            articles.add(articleListBean);
                        }
                    }
                    refreshHomeView();
                }
            } else {
                // The client is stopped and released on an error code, so this default-park
                // fallback rebuilds the page once.
                Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                locationClient.stopLocation();
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
                // Same default-park search as updateParkData: the last flagged park wins, and with
                // none the earlier values stay.
                for (int i = 0; i < parkInfos.size(); i++) {
                    if (parkInfos.get(i).getIs_defaultpark()==1) {
                        parkName = parkNames.get(i);
                        parkIndex = i;
                        parkId = parkInfos.get(i).getPark_id();
                        SpUtils.put(AppConstants.KEY_PARK_NAME, parkInfos.get(i).getPark_name());
                        SpUtils.put(AppConstants.KEY_PARK_ID, parkId);
                    }
                }
                parkSelectLayout.setVisibility(View.VISIBLE);
                parkNameText.setText(parkName);
                parkTitleText.setText(parkName);

                if (weather!=null){
                    envMonitorLayout.setVisibility(View.VISIBLE);
                }else{
                    envMonitorLayout.setVisibility(View.GONE);
                }

                moduleList.clear();
                hotelServiceList.clear();
                articles.clear();

                if (homeData.getIndexData().getInfoList().get(parkIndex).getOtherList()!=null){
                    for (int k = 0; k<homeData.getIndexData().getInfoList().get(parkIndex).getOtherList().size(); k++) {
                        if (homeData.getIndexData().getInfoList().get(parkIndex)
                                .getOtherList()
                                .get(k)
                                .getHotelData() != null) {
                            hotelId = homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData()
                                    .getHotel_id()+"";
                            App.hotelId = hotelId;
                            for (int j = 0; j <homeData.getIndexData().getInfoList().get(parkIndex)
                                    .getOtherList()
                                    .get(k)
                                    .getHotelData().getHotelServerTypeList().size(); j++) {
                                hotelServiceList.add(homeData.getIndexData().getInfoList().get(parkIndex)
                                        .getOtherList()
                                        .get(k).getHotelData().getHotelServerTypeList().get(j));
                            }
                        }

                    }
                }

                for (HomeData.IndexDataBean.InfoListBean.ModuleListBean module:homeData.getIndexData().getInfoList().get(parkIndex)
                        .getModuleList()) {
                    moduleList.add(module);
                }
                if (homeData.getArticleMap()!=null){
                    for (HomeData.ArticleMapBean.ArticleListBean articleListBean : homeData.getArticleMap().getArticleList()) {
                        articles.add(articleListBean);
                    }
                }
                refreshHomeView();
            }
        }

    }

    /**
     * Rebuilds the sections for the current park from the lists and homeData. Park "16" gets the
     * company grid and eco pictures in place of the service, activity and broadcast sections. Then
     * the attract card, module pager, broadcast, notices, articles, banner, hotel tiles, eco tiles
     * and first-run guide are set up, and for park "16" module types are reloaded.
     */
    private void refreshHomeView() {
        if ("16".equals(parkId)){
            serviceLayout.setVisibility(View.GONE);
            activitySection.setVisibility(View.GONE);
            companySlider.setVisibility(View.GONE);
            ecoPicLayout.setVisibility(View.VISIBLE);
            setupCompanyGrid();
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
            activitySection.setVisibility(View.VISIBLE);
            companyGrid.setVisibility(View.GONE);
            companySlider.setVisibility(View.VISIBLE);
            ecoPicLayout.setVisibility(View.GONE);
        }

        // The attract card is hidden first, then shown for each attract entry whose park id equals
        // parkId. With several matches, the last one sets the image, the title and attractBean.
        attractLayout.setVisibility(View.GONE);
        if (homeData.getAttractlist()!=null){
            for (int i = 0;i<homeData.getAttractlist().size();i++) {
                if (parkId.equals(homeData.getAttractlist().get(i).getPark_id())) {
                    attractLayout.setVisibility(View.VISIBLE);
                    String url = AppConstants.IMAGE_BASE_URL+homeData.getAttractlist().get(i).getImg_path();
                    ImageLoader2.load(attractImage, ColorIds.transparent, url);
                    attractBean = homeData.getAttractlist().get(i);
                    attractTitle.setText(homeData.getAttractlist().get(i).getTitle());
                    // A listener is set for each match. It reads attractBean when tapped, so it
                    // opens the final match.
                    attractImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", ""+attractBean.getAinforid());
                            bundle.putString("summary", attractBean.getSummary());
                            bundle.putString("img", AppConstants.IMAGE_BASE_URL + attractBean.getImg_path());
                            navigateWithBundle(MerchantsInfoActivity.class, bundle);
                        }
                    });
                }
            }
        }
        // contentLayout is made visible here, once a park rebuild has happened.
        contentLayout.setVisibility(View.VISIBLE);
        initModulePager();
        loadCompanyBroadcast();
        setupNoticeBanner();
        emptyLayout1.setVisibility(View.GONE);
        emptyLayout2.setVisibility(View.GONE);
        // The article section is shown only when the park rebuild copied at least one article.
        if (!articles.isEmpty()) {
            articleLayout.setVisibility(View.VISIBLE);
        } else {
            articleLayout.setVisibility(View.GONE);
        }
        setupArticleList();

        loadBannerImages(bannerImageIds);
        // Reset after initModulePager has built page 0, so the first grid click after a park
        // change is mapped from page 0.
        currentPage = 0;
        // Layouts beyond the current count are hidden in the 1 to 3 branches, so none keeps the
        // visibility it had from an earlier park. An empty list hides all four.
        if (hotelServiceList.size() >= 4) {
            serviceLayout1.setVisibility(View.VISIBLE);
            serviceLayout2.setVisibility(View.VISIBLE);
            serviceLayout3.setVisibility(View.VISIBLE);
            serviceLayout4.setVisibility(View.VISIBLE);
            ImageLoader2.load(hotelIcon1, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(0).getImg_path());
            ImageLoader2.load(serviceIcon2, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(1).getImg_path());
            ImageLoader2.load(serviceIcon3, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(2).getImg_path());
            ImageLoader2.load(hotelIcon3, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(3).getImg_path());
            serviceName1.setText(hotelServiceList.get(0).getServertypename());
            serviceName2.setText(hotelServiceList.get(1).getServertypename());
            serviceName3.setText(hotelServiceList.get(2).getServertypename());
            serviceName4.setText(hotelServiceList.get(3).getServertypename());
        } else if (hotelServiceList.size() == 3) {
            serviceLayout4.setVisibility(View.GONE);
            serviceLayout1.setVisibility(View.VISIBLE);
            serviceLayout2.setVisibility(View.VISIBLE);
            serviceLayout3.setVisibility(View.VISIBLE);
            ImageLoader2.load(hotelIcon1, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(0).getImg_path());
            ImageLoader2.load(serviceIcon2, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(1).getImg_path());
            ImageLoader2.load(serviceIcon3, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(2).getImg_path());
            serviceName1.setText(hotelServiceList.get(0).getServertypename());
            serviceName2.setText(hotelServiceList.get(1).getServertypename());
            serviceName3.setText(hotelServiceList.get(2).getServertypename());
        } else if (hotelServiceList.size() == 2) {
            serviceLayout3.setVisibility(View.GONE);
            serviceLayout4.setVisibility(View.GONE);
            serviceLayout1.setVisibility(View.VISIBLE);
            serviceLayout2.setVisibility(View.VISIBLE);
            ImageLoader2.load(hotelIcon1, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(0).getImg_path());
            ImageLoader2.load(serviceIcon2, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(1).getImg_path());
            serviceName1.setText(hotelServiceList.get(0).getServertypename());
            serviceName2.setText(hotelServiceList.get(1).getServertypename());
        } else if (hotelServiceList.size() == 1) {
            serviceLayout2.setVisibility(View.GONE);
            serviceLayout3.setVisibility(View.GONE);
            serviceLayout4.setVisibility(View.GONE);
            serviceLayout1.setVisibility(View.VISIBLE);
            ImageLoader2.load(hotelIcon1, ColorIds.transparent, AppConstants.IMAGE_BASE_URL+hotelServiceList.get(0).getImg_path());
            serviceName1.setText(hotelServiceList.get(0).getServertypename());
        } else {
            serviceLayout1.setVisibility(View.GONE);
            serviceLayout2.setVisibility(View.GONE);
            serviceLayout3.setVisibility(View.GONE);
            serviceLayout4.setVisibility(View.GONE);
        }


        if ("16".equals(parkId)){
            if (homeData!=null){
                // The six tiles are loaded only when the list has at least six entries. onClick
                // indexes the same list with tile positions 0 to 5 when a tile is tapped.
                if (homeData.getNtmapData().getEcoPicList()!=null&&homeData.getNtmapData().getEcoPicList().size()>=6){
                    ecoPicLayout.setVisibility(View.VISIBLE);
                    String url1 = AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(0).getPictureurl();
                    ImageLoader2.load(ecoPic1, ColorIds.transparent, url1);

                    String url2 = AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(1).getPictureurl();
                    ImageLoader2.load(ecoPic2, ColorIds.transparent, url2);

                    String url3 = AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(2).getPictureurl();
                    ImageLoader2.load(ecoPic3, ColorIds.transparent, url3);

                    String url4 = AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(3).getPictureurl();
                    ImageLoader2.load(ecoPic4, ColorIds.transparent, url4);

                    String url5 = AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(4).getPictureurl();
                    ImageLoader2.load(ecoPic5, ColorIds.transparent, url5);

                    String url6 = AppConstants.IMAGE_BASE_URL+homeData.getNtmapData().getEcoPicList().get(5).getPictureurl();
                    ImageLoader2.load(ecoPic6, ColorIds.transparent, url6);
                }



            } else {
                ecoPicLayout.setVisibility(View.GONE);
            }
        }else{
            ecoPicLayout.setVisibility(View.GONE);
        }

        // showScanGuide's onShowed clears KEY_SHOW_GUIDE, so the guide chain appears on the first
        // refresh that finds the flag set and not on later ones.
        if (SpUtils.getBoolean(AppConstants.KEY_SHOW_GUIDE)) {
            showScanGuide();
        }
        // Park "16" reloads module types on each refresh, so handleModuleClick's index lookups use
        // the latest server list.
        if("16".equals(parkId)){
            loadNtModuleType();
        }
    }

    /**
     * Grows the header by the status-bar height. A getStatusBarHeight result of -1 leaves the
     * header untouched. Otherwise the height is the status bar in px plus TITLE_BAR_HEIGHT run
     * through dp2px; a 72 px status bar and a title bar that converts to 144 px give 216 px. The
     * cast needs headerLayout's parent to be a LinearLayout.
     */
    private void adjustHeaderHeight() {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            int headerHeight = statusBarHeight + StringUtils.dp2px(getActivity(), AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.height = headerHeight;
            headerLayout.setLayoutParams(params);
            headerLayout.setBackgroundResource(DrawableIds.main_theme_bg);
        }
    }
    /**
     * First of four chained guide overlays: scan icon, then contact icon, message icon and module
     * menu. Each is shown from the previous one's onRemoved. Only this first step clears
     * KEY_SHOW_GUIDE, as soon as it is shown, so leaving the chain partway does not bring it back
     * on a later refresh.
     */
    public final void showScanGuide() {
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
                .addHighLight(scanIcon, HighLight.Type.ROUND_RECTANGLE, 3)
                .setAnchorAndOffsets(ResourceIds.guide_content)
                .setLabel("scan");
        builder.layoutId = LayoutIds.guide_item_5;
        builder.build().show();
    }
    /**
     * Second step of the chain; removing it opens the message-icon guide.
     */
    public final void showContactGuide() {
        GuideBuilder builder = new GuideBuilder(getActivity())
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage guide) {
                    }

                    @Override
                    public void onRemoved(ConfBasePage guide) {
                        showMsgGuide();
                    }
                })
                .setCancelable(true)
                .addHighLight(contactIcon, HighLight.Type.ROUND_RECTANGLE, 3)
                .setAnchorAndOffsets(ResourceIds.guide_content)
                .setLabel("contact");
        builder.layoutId = LayoutIds.guide_item_4;
        builder.build().show();
    }

    /**
     * Third step of the chain; removing it opens the module-menu guide.
     */
    public final void showMsgGuide() {
        GuideBuilder builder = new GuideBuilder(getActivity())
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage guide) {
                    }

                    @Override
                    public void onRemoved(ConfBasePage guide) {
                        showMenuGuide();
                    }
                })
                .setCancelable(true)
                .addHighLight(msgIcon, HighLight.Type.ROUND_RECTANGLE, 3)
                .setAnchorAndOffsets(ResourceIds.guide_content)
                .setLabel("msg");
        builder.layoutId = LayoutIds.guide_item_3;
        builder.build().show();
    }

    /**
     * Last step of the chain; its onRemoved does nothing, which ends the sequence.
     */
    public final void showMenuGuide() {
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
                .addHighLight(menuLayout, HighLight.Type.ROUND_RECTANGLE, 3)
                .setAnchorAndOffsets(ResourceIds.guide_content)
                .setLabel("menu");
        builder.layoutId = LayoutIds.guide_item_menu;
        builder.build().show();
    }
}
