/*
 * Builds the personal tab: it inflates the layout, binds every view, registers on EventBus, and
 * loads the profile and order counts through apiClient when a user is logged in. onResume repaints
 * from values cached in SpUtils, which loadUserInfo writes back after each profile load. onResume
 * also shows at most one role row, chosen by the stored user type. Two adapters hold
 * PersonalFunctionBean items, a vertical management list and a four-column service grid; each item
 * carries a target activity and an options Bundle. setAppealMark and loadActiveH5Urls later edit
 * those Bundles in place, matching items by title, and a tap opens the item's activity only when
 * logged in.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PersonalFunctionAdapter;
import app.adapter.PersonalIconAdapter;
import event.ApplyRefreshEvent;
import event.LoginEvent;
import event.MessageEvent;
import event.OrderNumChangedEvent;
import res.R;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ActiveH5UrlBean;
import com.fenberix.shibeigaoxin.bean.OrderNumList;
import com.fenberix.shibeigaoxin.bean.PersonalFunctionBean;
import com.fenberix.shibeigaoxin.bean.User;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.ChooseCompanyListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.DataActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.EnterpriseActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MeetingApplyListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MsgListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyActiveActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyAppealActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyAppointmentActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyCollectlistActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyCompanyServiceActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyHotelOrderActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyHouseLeaseListPermissionActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyIntegralActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyLedListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyNeedListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyParkingcouponActivty;
import com.fenberix.shibeigaoxin.module.activity.personal.MySalerJDListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyVisitingActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyWorkineduActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.SettingActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.StaffVerifyActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.ThirdServicelListPermissionActivity;
import com.fenberix.shibeigaoxin.module.activity.service.DaySigninActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab fragment for the signed-in user's profile, order badges, role-specific entry rows and two
 * function lists. Most data is reloaded from the network or from SpUtils in onResume,
 * onHiddenChanged and EventBus events.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public TextView nicknameText;

    /**
     * Vertical management list. refreshManageFunctions replaces its items, and setAppealMark
     * toggles the "mark" option of the "我的诉求" entry.
     */
    public PersonalFunctionAdapter listAdapter;
    /**
     * Four-column service grid. loadActiveH5Urls writes url and title options into two of its
     * items after they are built.
     */
    public PersonalIconAdapter gridAdapter;
    public TextView loginText;
    public CircleImageView avatarView;
    public TextView companyText;

    public LinearLayoutCompat profileLayout;
    public TextView integralText;
    public LinearLayout signinLayout;
    /**
     * Set in createContentView before initViews; every findViewTyped call in initViews searches
     * from this view.
     */
    public View rootView;
    public RecyclerView functionGrid;
    public RecyclerView functionList;
    public TextView communityText;
    public ImageView settingIcon;
    public ImageView msgIcon;
    public RelativeLayout headerLayout;
    public TextView titleText;
    public RelativeLayout staffVerifyLayout;
    public RelativeLayout needListLayout;
    public RelativeLayout thirdServiceLayout;
    public RelativeLayout salerJdLayout;
    public RelativeLayout houseLeaseLayout;
    /**
     * Both dividers are shown together, and only when onResume makes one of the role rows visible.
     */
    public View dividerTop;
    public View dividerBottom;
    /**
     * The four order badges are filled by loadOrderNums and hidden when the count is not positive.
     */
    public TextView waitPayBadge;
    public TextView waitServiceBadge;
    public TextView waitReviewBadge;
    public TextView waitCommentBadge;
    /**
     * Found in createContentView before initViews. showRefreshing assumes it is set, while
     * hideRefreshing checks it for null.
     */
    public SwipeRefreshLayout refreshLayout;
    public FrameLayout userInfoLayout;
    public LinearLayout companyLayout;
    public RelativeLayout enterpriseLayout;
    /**
     * Written by showRefreshing and hideRefreshing alongside the spinner state.
     */
    public boolean isRefreshing = false;

    /**
     * Makes the header tall enough to sit under a transparent status bar: status bar height plus
     * AppConstants.STATUS_BAR_HEIGHT converted from dp. If getStatusBarHeight returns -1, the
     * header keeps its layout height and background.
     */
    private void adjustHeaderHeight() {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            // For example, a 24 px status bar plus a dp value that converts to 48 px gives a 72 px
            // header.
            int height = statusBarHeight + StringUtils.dp2px(getActivity(), AppConstants.STATUS_BAR_HEIGHT);
            // The cast requires the header's parent to be a LinearLayout; with another parent type
            // this line throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.height = height;
            headerLayout.setLayoutParams(layoutParams);
            // 0x0 is fully transparent in ARGB, so whatever lies behind the enlarged header shows
            // through the status bar area.
            headerLayout.setBackgroundColor(0x0);
        }
    }

    /**
     * Requests the order counts with an empty parameter map, which is passed both to getApi and to
     * the call itself. FragmentResultFunc maps the response before onNext sees it. onStart shows
     * the spinner, and onNext, onCompleted and onError each hide it.
     */
    private void loadOrderNums() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        subscribe(apiClient.getApi(maps).getAllOrderNumList(maps).map(new FragmentResultFunc()),
                new Subscriber<OrderNumList>() {
            @Override
            public void onNext(OrderNumList orderListBean) {

                // The spinner is hidden as soon as data arrives. The later onCompleted call hides
                // it again, which has no further effect.
                hideRefreshing();

                // The "" + int concatenation turns the count into a String; passing a bare int to
                // setText would be read as a string resource id.
                waitReviewBadge.setText("" + orderListBean.getNum());
                waitPayBadge.setText("" + orderListBean.getNum());
                waitServiceBadge.setText("" + orderListBean.getNum());
                waitCommentBadge.setText("" + orderListBean.getNum());

                // A positive count shows all four badges and zero or below hides them. For
                // example, a count of 3 shows "3" on each badge, and 0 removes them from the
                // layout.
                if (orderListBean.getNum() > 0) {
                    waitPayBadge.setVisibility(View.VISIBLE);
                    waitServiceBadge.setVisibility(View.VISIBLE);
                    waitReviewBadge.setVisibility(View.VISIBLE);
                    waitCommentBadge.setVisibility(View.VISIBLE);
                } else {
                    waitPayBadge.setVisibility(View.GONE);
                    waitServiceBadge.setVisibility(View.GONE);
                    waitReviewBadge.setVisibility(View.GONE);
                    waitCommentBadge.setVisibility(View.GONE);
                }


                // A getIsshow value of exactly 1 sets the appeal mark, and any other value clears
                // it. This needs listAdapter to hold items already, which initFunctionList ensures
                // during createContentView.
                PersonalFragment.this.setAppealMark(orderListBean.getIsshow() == 1);


            }


            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
            }

            @Override
            public void onStart() {
                super.onStart();

                // onStart runs at subscription, before the request goes out, so the spinner is
                // visible while loading even though the swipe gesture is disabled.
                showRefreshing();
            }
        });
    }

    /**
     * Fetches the profile, paints the nickname, company line, points and avatar at once, then
     * caches the nickname, the full avatar URL and the points in SpUtils. The next onResume can
     * then repaint without the network. The company name is shown here but is not written to
     * KEY_COMPANY_NAME by this method.
     */
    private void loadUserInfo() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        subscribe(apiClient.getApi(maps).getPersonalInformation(maps).map(new FragmentResultFunc()),
                new Subscriber<User>() {
            @Override
            public void onNext(User user) {

                hideRefreshing();


                // nullToEmpty keeps a missing nickname or company from showing as the text "null".
                nicknameText.setText(StringUtils.nullToEmpty(user.getNickname()));
                companyText.setText("所属企业：" + StringUtils.nullToEmpty(user.getCompany_name()));
                integralText.setText(user.getIntegral() + "积分");
                // The avatar URL is BASE_URL joined with the relative path from getImg. The
                // default drawable is the placeholder shown until the image loads.
                ImageLoader2.load(avatarView, R.drawable.ic_avatar_default, AppConstants.BASE_URL + user.getImg());

                SpUtils.put(AppConstants.KEY_NAME, StringUtils.nullToEmpty(user.getNickname()));
                // An empty image path stores an empty string rather than BASE_URL alone, so the
                // cached avatar is either a full URL or empty.
                SpUtils.put(AppConstants.KEY_AVATAR, StringUtils.isEmpty(user.getImg()) ? "" : AppConstants.BASE_URL + user.getImg());
                // onResume reads this key back to show the points text before the next network
                // load.
                SpUtils.put(AppConstants.INTEGRAL_KEY, user.getIntegral());

            }


            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
            }

            @Override
            public void onStart() {
                super.onStart();

                showRefreshing();
            }
        });
    }


    /**
     * Binds all views from rootView, routes clicks to onClick, and builds both adapters. It must
     * run after rootView is inflated and before any loader touches listAdapter or gridAdapter.
     */
    private void initViews() {

        headerLayout = rootView.findViewById(R.id.rl_header);

        titleText = rootView.findViewById(R.id.tv_title);
        nicknameText = findViewTyped(R.id.tv_nickname, TextView.class, rootView);
        companyLayout = findViewTyped(R.id.ll_company, LinearLayout.class, rootView);
        loginText = findViewTyped(R.id.tv_login, TextView.class, rootView);
        avatarView = findViewTyped(R.id.cv_avatar, CircleImageView.class, rootView);
        companyText = findViewTyped(R.id.tv_company, TextView.class, rootView);
        profileLayout = findViewTyped(R.id.ll_profile, LinearLayoutCompat.class, rootView);
        userInfoLayout = findViewTyped(R.id.fl_user, FrameLayout.class, rootView);

        functionGrid = findViewTyped(R.id.rv_grid, RecyclerView.class, rootView);
        functionList = findViewTyped(R.id.rv_list, RecyclerView.class, rootView);
        communityText = findViewTyped(R.id.tv_community, TextView.class, rootView);
        msgIcon = findViewTyped(R.id.iv_msg, ImageView.class, rootView);
        settingIcon = findViewTyped(R.id.iv_setting, ImageView.class, rootView);
        signinLayout = findViewTyped(R.id.checkLayout, LinearLayout.class, rootView);
        integralText = findViewTyped(R.id.integral_text, TextView.class, rootView);
        staffVerifyLayout = findViewTyped(R.id.rl_staff_verify, RelativeLayout.class, rootView);
        enterpriseLayout = findViewTyped(R.id.rl_enterprise, RelativeLayout.class, rootView);

        needListLayout = findViewTyped(R.id.rl_need_list, RelativeLayout.class, rootView);
        thirdServiceLayout = findViewTyped(R.id.rl_third_services, RelativeLayout.class, rootView);
        salerJdLayout = findViewTyped(R.id.rl_saler_jd, RelativeLayout.class, rootView);
        houseLeaseLayout = findViewTyped(R.id.rl_house_lease, RelativeLayout.class, rootView);

        dividerTop = findViewTyped(R.id.v_divider_top, View.class, rootView);
        dividerBottom = findViewTyped(R.id.v_divider_bottom, View.class, rootView);

        waitPayBadge = findViewTyped(R.id.tv_wait_pay_badge, TextView.class, rootView);
        waitServiceBadge = findViewTyped(R.id.tv_wait_service_badge, TextView.class, rootView);
        waitReviewBadge = findViewTyped(R.id.tv_wait_review_badge, TextView.class, rootView);
        waitCommentBadge = findViewTyped(R.id.tv_wait_comment_badge, TextView.class, rootView);

        // Clears the title and forces both header icons visible, whatever the layout defaults are.
        titleText.setText("");
        msgIcon.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);

        // Runs after headerLayout is bound above, because it reads and replaces that view's layout
        // params.
        adjustHeaderHeight();

        // Each view registered here is dispatched by its id in onClick; a view added here without
        // a matching branch there does nothing on tap.
        settingIcon.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        loginText.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        signinLayout.setOnClickListener(this);
        staffVerifyLayout.setOnClickListener(this);
        enterpriseLayout.setOnClickListener(this);
        needListLayout.setOnClickListener(this);
        thirdServiceLayout.setOnClickListener(this);
        salerJdLayout.setOnClickListener(this);
        houseLeaseLayout.setOnClickListener(this);

        userInfoLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);


        // Both adapters start filled with default items, so the click handlers and setAppealMark
        // find entries before any network result arrives.
        initServiceGrid();

        initFunctionList();

    }


    /**
     * Turns the spinner on. refreshLayout must already be found, since this method does not check
     * it for null.
     */
    public void showRefreshing() {

        refreshLayout.setRefreshing(true);
        isRefreshing = true;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflating with a null parent means the container's layout params are not applied at
        // inflation time.
        rootView = inflater.inflate(R.layout.fragment_personal, null);

        refreshLayout = findViewTyped(R.id.srl, SwipeRefreshLayout.class, rootView);
        // The listener is this fragment, but the swipe gesture is disabled on the next line, so
        // the spinner appears only through showRefreshing.
        setRefreshListener(this);
        setRefreshEnabled(false);

        initViews();


        // Registered here and unregistered in onDestroy; from now on the four onMoonEvent methods
        // receive events on the main thread.
        EventBus.getDefault().register(this);


        // Order of steps: find refreshLayout, disable the swipe, bind the views, register for
        // events, and only then start network loads, which need the views and adapters to exist.
        if (App.isLogin()) {

            loadUserInfo();

            loadOrderNums();

            // User type 6 reveals the saler row immediately. onResume hides every role row and
            // decides again, so this only matters until the next resume.
            if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 6) {
                salerJdLayout.setVisibility(View.VISIBLE);
            }


        }

        return rootView;
    }

    /**
     * Replaces the list with freshly built items that have new empty Bundles. Any appeal mark set
     * earlier is lost until loadOrderNums runs again and calls setAppealMark.
     */
    public final void refreshManageFunctions(boolean import_data) {
        ArrayList manageFunctions = buildManageFunctions(import_data);
        listAdapter.setItems(manageFunctions);
    }

    /**
     * Finds every entry titled "我的诉求" by exact match, writes "mark" into its options Bundle, and
     * redraws only that row. Null or empty items skip silently. Because matching is by title,
     * renaming that entry in buildManageFunctions stops the mark from appearing.
     */
    public final void setAppealMark(boolean show) {

        List<PersonalFunctionBean> items = (List<PersonalFunctionBean>) listAdapter.getItems();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                PersonalFunctionBean bean = items.get(i);
                if (TextUtils.equals(bean.getTitle(), "我的诉求")) {
                    bean.getOptions().putBoolean("mark", show);
                    listAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Fetches two H5 page URLs and stores them, with the user's token appended as a query
     * parameter, in the options of the grid items titled "我的勋章" and "我的数字身份". Until this succeeds,
     * those items keep the empty Bundles from buildServiceFunctions. Unlike the other loaders,
     * onStart does not show the spinner; onCompleted and onError still call hideRefreshing.
     */
    public final void loadActiveH5Urls() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        subscribe(apiClient.getApi(maps).getkxurl().map(new FragmentResultFunc()),
                new Subscriber<ActiveH5UrlBean>() {
            @Override
            public void onNext(ActiveH5UrlBean activeH5UrlBean) {

                // Items that match neither title are left unchanged; only the matching positions
                // are redrawn.
                List<PersonalFunctionBean> items = (List<PersonalFunctionBean>) gridAdapter.getItems();
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        PersonalFunctionBean bean = items.get(i);
                        if (TextUtils.equals("我的勋章", bean.getTitle())) {
                            String url = activeH5UrlBean.getXunZhang();
                            Bundle options = bean.getOptions();
                            // For example, a returned URL U and a stored token T give
                            // "U?appToken=T"; the token is read from SpUtils at the moment the
                            // response arrives.
                            options.putString("url", url + "?appToken=" + SpUtils.getString(AppConstants.KEY_TOKEN));
                            options.putString("title", "我的勋章");

                            gridAdapter.notifyItemChanged(i);
                        } else if (TextUtils.equals("我的数字身份", bean.getTitle())) {

                            String url = activeH5UrlBean.getShuZi();
                            Bundle options = bean.getOptions();
                            options.putString("url", url + "?appToken=" + SpUtils.getString(AppConstants.KEY_TOKEN));
                            options.putString("title", "我的数字身份");

                            gridAdapter.notifyItemChanged(i);


                        }
                    }
                }
            }


            @Override
            public void onCompleted() {
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
            }

            @Override
            public void onStart() {
                super.onStart();

            }
        });
    }

    /**
     * Dispatches on view id. Most targets need a logged-in user and send anyone else to
     * LoginActivity instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_setting) {
            if (App.isLogin()) {
                navigateTo(SettingActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if (v.getId() == R.id.iv_msg) {
            if (App.isLogin()) {
                navigateTo(MsgListActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }


        } else if (v.getId() == R.id.tv_login) {

            // Started for a result with request code 1321, unlike the other branches, which use
            // navigateTo.
            navigateForResult(LoginActivity.class, 1321);

        } else if (v.getId() == R.id.fl_user) {


            // Unlike the other branches, a tap on the user area while logged out does nothing.
            if (App.isLogin()) {
                navigateTo(PersonalInfoActivity.class);
            }


        } else if (v.getId() == R.id.ll_company) {

            if (App.isLogin()) {
                navigateTo(ChooseCompanyListActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }


        } else if (v.getId() == R.id.checkLayout) {
            if (App.isLogin()) {
                navigateTo(DaySigninActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if (v.getId() == R.id.rl_staff_verify) {


            if (App.isLogin()) {
                navigateTo(StaffVerifyActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }


        } else if (v.getId() == R.id.rl_need_list) {


            if (App.isLogin()) {
                navigateTo(MyNeedListActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }


        } else if (v.getId() == R.id.rl_third_services) {

            if (App.isLogin()) {
                navigateTo(ThirdServicelListPermissionActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if (v.getId() == R.id.rl_house_lease) {


            if (App.isLogin()) {
                navigateTo(MyHouseLeaseListPermissionActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }


        } else if (v.getId() == R.id.rl_saler_jd) {

            if (App.isLogin()) {
                navigateTo(MySalerJDListActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if (v.getId() == R.id.rl_enterprise) {
            if (App.isLogin()) {
                navigateTo(EnterpriseActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }

        }


    }

    /**
     * Unregistering lets the bus stop holding this fragment. hideRefreshing is null-safe, so it
     * can run here whatever state the view setup reached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        hideRefreshing();

        EventBus.getDefault().unregister(this);

    }

    /**
     * Called when the tab is shown or hidden. It repaints the park name from SpUtils and, only
     * when becoming visible with a logged-in user, reloads the order counts. An empty stored park
     * name leaves the previous text in place.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (SpUtils.contains(AppConstants.KEY_PARK_NAME)) {

            if (!TextUtils.isEmpty(SpUtils.getString(AppConstants.KEY_PARK_NAME))) {
                communityText.setText("当前园区：" + SpUtils.getString(AppConstants.KEY_PARK_NAME));
            }


        }

        if (!hidden && App.isLogin()) {
            loadOrderNums();
        }
    }


    /**
     * A change in order counts reloads the profile, such as the points, but not the badges.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OrderNumChangedEvent event) {

        loadUserInfo();
    }

    /**
     * After login, reloads the profile and counts and shows the saler row for type 6. The
     * remaining login-dependent header state is set in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(LoginEvent event) {
        loadUserInfo();

        loadOrderNums();

        if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 6) {
            salerJdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only the badges and the appeal mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ApplyRefreshEvent event) {


        loadOrderNums();

    }


    /**
     * Reloads the profile so the nickname, company line, points and avatar are repainted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {

        loadUserInfo();
    }

    /**
     * Repaints from cached SpUtils values; loadActiveH5Urls is the only network call made here.
     * While logged out, it shows the login prompt, hides the company line, resets the avatar and
     * rebuilds the list without the data entry.
     */
    @Override
    public void onResume() {
        super.onResume();


        //判断是否登录
        if (!App.isLogin()) {
            loginText.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_avatar_default);

            refreshManageFunctions(false);

        } else {

            loadActiveH5Urls();

            loginText.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);

            // The nickname falls back to empty when loadUserInfo has not cached one yet.
            if (SpUtils.contains(AppConstants.KEY_NAME)) {
                nicknameText.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            } else {
                nicknameText.setText("");
            }


            // The stored avatar is either a full URL cached by loadUserInfo or an empty string
            // when the profile had no image.
            if (SpUtils.contains(AppConstants.KEY_AVATAR)) {
                if (SpUtils.getString(AppConstants.KEY_AVATAR).startsWith(AppConstants.BASE_URL)) {
                    ImageLoader2.load(avatarView, R.drawable.ic_avatar_default, SpUtils.getString(AppConstants.KEY_AVATAR));
                } else {
                    ImageLoader2.load(avatarView, R.drawable.ic_avatar_default, SpUtils.getString(AppConstants.KEY_AVATAR));
                }
            } else {
                avatarView.setImageResource(R.drawable.ic_avatar_default);
            }

            if (SpUtils.contains(AppConstants.KEY_COMPANY_NAME)) {
                companyText.setText("所属企业：" + StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_COMPANY_NAME)));
            } else {
                companyText.setText("所属企业：");
            }


            // Points default to "0积分" until the first profile load has cached them.
            if (SpUtils.contains(AppConstants.INTEGRAL_KEY)) {
                integralText.setText(SpUtils.getString(AppConstants.INTEGRAL_KEY) + "积分");
            } else {
                integralText.setText("0积分");
            }

            // An empty stored park name keeps whatever text communityText already shows.
            if (SpUtils.contains(AppConstants.KEY_PARK_NAME)) {

                if (!TextUtils.isEmpty(SpUtils.getString(AppConstants.KEY_PARK_NAME))) {
                    communityText.setText("当前园区：" + SpUtils.getString(AppConstants.KEY_PARK_NAME));
                }


            }

            // Every role row and both dividers are hidden first, and then at most one branch below
            // shows its row again. A change of user type therefore never leaves an old row
            // visible.
            staffVerifyLayout.setVisibility(View.GONE);
            needListLayout.setVisibility(View.GONE);
            thirdServiceLayout.setVisibility(View.GONE);
            salerJdLayout.setVisibility(View.GONE);
            houseLeaseLayout.setVisibility(View.GONE);

            enterpriseLayout.setVisibility(View.GONE);


            dividerTop.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.GONE);


            if (SpUtils.contains(AppConstants.IS_STATIC_VIEW)) {

                // A stored IS_STATIC_VIEW of 1 includes the data-analysis entry; any other value,
                // or no stored value, leaves it out.
                refreshManageFunctions(SpUtils.getInt(AppConstants.IS_STATIC_VIEW) == 1);

            } else {
                refreshManageFunctions(false);
            }


            // Type 4 or 13 shows the enterprise row, 5 the third-service row, 6 the saler row and
            // 11 the house-lease row, each with both dividers. Any other type keeps everything
            // hidden. For example, type 11 leaves only houseLeaseLayout and the two dividers
            // visible.
            if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 4) {

                staffVerifyLayout.setVisibility(View.GONE);
                needListLayout.setVisibility(View.GONE);

                enterpriseLayout.setVisibility(View.VISIBLE);

                dividerTop.setVisibility(View.VISIBLE);
                dividerBottom.setVisibility(View.VISIBLE);

            } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 5) {

                thirdServiceLayout.setVisibility(View.VISIBLE);

                dividerTop.setVisibility(View.VISIBLE);
                dividerBottom.setVisibility(View.VISIBLE);

            } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 6) {

                salerJdLayout.setVisibility(View.VISIBLE);

                dividerTop.setVisibility(View.VISIBLE);
                dividerBottom.setVisibility(View.VISIBLE);

            } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 11) {

                houseLeaseLayout.setVisibility(View.VISIBLE);

                dividerTop.setVisibility(View.VISIBLE);
                dividerBottom.setVisibility(View.VISIBLE);

            } else if (SpUtils.getInt(AppConstants.KEY_USER_TYPE) == 13) {

                enterpriseLayout.setVisibility(View.VISIBLE);

                dividerTop.setVisibility(View.VISIBLE);
                dividerBottom.setVisibility(View.VISIBLE);

            } else {

                staffVerifyLayout.setVisibility(View.GONE);
                needListLayout.setVisibility(View.GONE);
                thirdServiceLayout.setVisibility(View.GONE);
                salerJdLayout.setVisibility(View.GONE);
                houseLeaseLayout.setVisibility(View.GONE);

                dividerTop.setVisibility(View.GONE);
                dividerBottom.setVisibility(View.GONE);

            }

        }


    }


    /**
     * Builds a new list with fresh empty Bundles on each call: nine fixed entries, plus the
     * data-analysis entry when import_data is true, giving 9 or 10 items. The "我的诉求" title must
     * match the one setAppealMark searches for.
     */
    public final ArrayList buildManageFunctions(boolean import_data) {

        ArrayList list = new ArrayList<>();


        list.add(new PersonalFunctionBean("企业切换", R.drawable.ic_company_change, ChooseCompanyListActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("会议室预约申请", R.drawable.ic_meeting_apply, MeetingApplyListActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("培训预约申请", R.drawable.ic_training_apply, MyWorkineduActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("参观推荐报名申请", R.drawable.ic_apply_recommend, MyVisitingActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("企业服务申请", R.drawable.ic_company_service, MyCompanyServiceActivity.class, new Bundle()));

        list.add(new PersonalFunctionBean("我的诉求", R.drawable.ic_my_appeal, MyAppealActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("LED申请", R.drawable.ic_apply_general, MyLedListActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("我的停车券", R.drawable.ic_my_parking_coupon, MyParkingcouponActivty.class, new Bundle()));
        list.add(new PersonalFunctionBean("我的收藏", R.drawable.ic_collect, MyCollectlistActivity.class, new Bundle()));
        if (import_data) {
            list.add(new PersonalFunctionBean("APP大数据分析", R.drawable.ic_big_data, DataActivity.class, new Bundle()));
        }

        return list;
    }

    /**
     * Six grid entries. The last two both open WordViewActivity and start with empty Bundles,
     * which loadActiveH5Urls fills by matching their titles.
     */
    public final ArrayList buildServiceFunctions() {

        ArrayList list = new ArrayList<>();

        list.add(new PersonalFunctionBean("商务服务订单", R.drawable.ic_my_service_order, MyHotelOrderActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("我的活动", R.drawable.ic_my_active, MyActiveActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("我的积分", R.drawable.ic_my_integral, MyIntegralActivity.class, new Bundle()));
        list.add(new PersonalFunctionBean("我的看房预约", R.drawable.ic_my_appointment, MyAppointmentActivity.class, new Bundle()));
        Bundle options1 = new Bundle();

        list.add(new PersonalFunctionBean("我的勋章", R.drawable.ic_my_badge, WordViewActivity.class, options1));
        Bundle options2 = new Bundle();

        list.add(new PersonalFunctionBean("我的数字身份", R.drawable.ic_my_digit, WordViewActivity.class, options2));


        return list;
    }

    /**
     * The swipe gesture is disabled in createContentView, so the user cannot trigger this callback
     * by pulling.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * The null check lets this run from onDestroy or from a late network callback even when
     * refreshLayout was never found.
     */
    public void hideRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            isRefreshing = false;
        }
    }


    /**
     * Starts with the list that has no data entry; onResume rebuilds it according to
     * IS_STATIC_VIEW. The click lambda forwards the adapter's arguments unchanged.
     */
    public final void initFunctionList() {

        ArrayList manageFunctions = buildManageFunctions(false);

        functionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        listAdapter = new PersonalFunctionAdapter(getContext());
        listAdapter.setOnItemClickListener((view, vh, position) -> {
            onFunctionItemClick(view, vh, position);
        });
        functionList.setAdapter(listAdapter);

        listAdapter.setItems(manageFunctions);


    }

    /**
     * With 4 spans, the six service entries fill one full row of four and a second row of two.
     */
    public final void initServiceGrid() {

        ArrayList serviceFunctions = buildServiceFunctions();

        functionGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        gridAdapter = new PersonalIconAdapter(getContext());
        gridAdapter.setOnItemClickListener((view, vh, position) -> {
            onServiceItemClick(view, vh, position);
        });
        functionGrid.setAdapter(gridAdapter);

        gridAdapter.setItems(serviceFunctions);

    }


    /**
     * Looks up the tapped item by position and passes its activity and its options Bundle, the one
     * setAppealMark writes into, to navigateWithBundle. A logged-out tap goes to LoginActivity
     * instead.
     */
    public final void onFunctionItemClick(RecyclerView parent, View view, int position) {

        PersonalFunctionBean item = (PersonalFunctionBean) listAdapter.getItemAt(position);

        if (App.isLogin()) {
            navigateWithBundle(item.getActivity(), item.getOptions());
        } else {
            navigateTo(LoginActivity.class);
        }

    }

    /**
     * Same flow for the grid. The Bundle passed on holds the url and title that loadActiveH5Urls
     * stored for the two H5 entries.
     */
    public final void onServiceItemClick(RecyclerView parent, View view, int position) {


        PersonalFunctionBean item = (PersonalFunctionBean) gridAdapter.getItemAt(position);


        if (App.isLogin()) {
            navigateWithBundle(item.getActivity(), item.getOptions());
        } else {
            navigateTo(LoginActivity.class);
        }


    }

    /**
     * Called with false in createContentView, so the user cannot pull to refresh this tab.
     */
    public void setRefreshEnabled(boolean refreshEnabled) {

        refreshLayout.setEnabled(refreshEnabled);

    }

    /**
     * refreshLayout must already be found; createContentView calls this right after findViewTyped
     * sets it.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

}
