/*
 * Shows a paged activity list in a SmartRefreshLayout, where the first page starts with two fixed
 * web-link entries built from a separate URL lookup. Each load first calls getkxurl and rebuilds
 * fixedList, giving each entry the stored token in its URL. It then chains the paged activityList
 * request through flatMap, and onNext merges the result into activeList and advances page. Tapping
 * a type-1 entry needs login, a non-empty URL and location permission before WordViewActivity
 * opens; other entries open ActiveInfoActivity by id. A LoginEvent triggers an auto refresh, so
 * the fixed URLs are rebuilt with the token stored at that time.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ActivityListAdapter;
import app.adapter.ItemBaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ActiveH5UrlBean;
import com.fenberix.shibeigaoxin.bean.ActivityList;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.activity.home.ActiveInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.LogUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import event.LoginEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.app.ActivityCompat;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.functions.Func1;

public class ActiveListFragment extends BaseFragment // 活动列表 Fragment
        implements OnRefreshLoadMoreListener {

    /**
     * Request code matched in onRequestPermissionsResult, which separates this location request
     * from any other result delivered to the fragment.
     */
    private static final int REQ_LOCATION = 1000;

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private ActivityListAdapter adapter;
    /**
     * Shared with the adapter through setItems; holds the two fixed entries followed by every
     * server page loaded since the last refresh.
     */
    private List activeList = new ArrayList();
    /**
     * Rebuilt on every load inside the flatMap, but copied into activeList only when page is 1.
     */
    private List fixedList = new ArrayList();
    /**
     * Next page number to request; onRefresh resets it to 1 and each successful onNext increments
     * it, so a failed load retries the same page.
     */
    private int page = 1;
    private boolean isLoading = false;
    /**
     * Remembers the tapped entry while the permission dialog is open, so the callback can open the
     * right page.
     */
    private ActivityList.ActivityListBean selectedBean;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(ResourceIds2.fragmentActiveList, null);
        refreshLayout = findViewTyped(ResourceIds.refreshLayout, SmartRefreshLayout.class, rootView);
        recyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class, rootView);
        return rootView;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Reuses the current page value, which onNext has already advanced past the last page
        // loaded.
        loadData(true);
    }

    private void checkLocationAndOpen(ActivityList.ActivityListBean bean) {
        selectedBean = bean;
        // Both coarse and fine location must be granted; if either is missing, both are requested
        // and the page opens only from the permission callback.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Calls the fragment's own requestPermissions, so the result arrives in this
            // fragment's onRequestPermissionsResult rather than only the activity's.
            requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    REQ_LOCATION);
            return;
        }

        openWebView(bean);
    }

    private void openWebView(ActivityList.ActivityListBean bean) {
        Bundle bundle = new Bundle();
        // The url already carries the appToken query parameter that loadData appended.
        bundle.putString("url", bean.getActiveUrl());
        bundle.putString("title", bean.getActivity_name());
        // 链接里带有 appToken，日志中不输出
        LogUtils.info("Active", bean.getActivity_name());
        navigateWithBundle(WordViewActivity.class, bundle);
    }

    private void loadData(final boolean isLoadMore) {
        // Declared final because the flatMap callback reuses these params for the second request;
        // page is read now, when loadData is called.
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", page + "");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));

        // getkxurl is called with empty params; its result only supplies the base URLs for the two
        // fixed entries.
        subscribe(apiClient
                .getApi(new LinkedHashMap<String, String>())
                .getkxurl()
                .flatMap(new Func1<HttpResult, Observable<ActivityList>>() {
                    @Override
                    public Observable<ActivityList> call(HttpResult httpResult) {
                        // A null payload leaves both fixed entries without a URL; they are still
                        // listed, and tapping one then goes to login because TextUtils.isEmpty
                        // fails the URL check.
                        ActiveH5UrlBean h5urlBean = (ActiveH5UrlBean) httpResult.getData();
                        // Cleared first, so repeated loads do not pile up duplicate fixed entries.
                        fixedList.clear();
                        ActivityList.ActivityListBean manBuBean = new ActivityList.ActivityListBean();
                        // Type 1 marks the entry as a web link, which the click handler sends
                        // through the login and location checks.
                        manBuBean.setActiveType(1);
                        if (h5urlBean != null) {
                            // Example: a base URL X becomes "X?appToken=" followed by the token
                            // read from SpUtils at load time.
                            manBuBean.setActiveUrl(h5urlBean.getManBu() + "?appToken=" + SpUtils.getString(AppConstants.KEY_TOKEN));
                        }
                        manBuBean.setActivity_name("漫步打卡-打卡赢激励");
                        manBuBean.setActiveImgBg(ColorIds.manBuBg);
                        fixedList.add(manBuBean); // 漫步打卡-打卡赢激励

                        ActivityList.ActivityListBean diBiaoBean = new ActivityList.ActivityListBean();
                        diBiaoBean.setActiveType(1);
                        if (h5urlBean != null) {
                            diBiaoBean.setActiveUrl(h5urlBean.getDiBiao() + "?appToken=" + SpUtils.getString(AppConstants.KEY_TOKEN));
                        }
                        diBiaoBean.setActivity_name("地标探索-探索地标");
                        diBiaoBean.setActiveImgBg(ColorIds.diBiaoBg);
                        fixedList.add(diBiaoBean); // 地标探索-探索地标

                        // The paged request runs only after the URL lookup succeeds;
                        // FragmentResultFunc turns its response into the ActivityList the
                        // subscriber receives.
                        return apiClient
                                .getApi(params)
                                .activityList(params)
                                .map(new FragmentResultFunc<ActivityList>());
                    }
                }), new Subscriber<ActivityList>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                // Stops the header or the footer spinner depending on which gesture started this
                // load.
                finishRefresh(isLoadMore);
            }

            @Override
            public void onError(Throwable e) {
                // Errors also stop the spinner, so the layout does not stay in its loading state;
                // page is left unchanged.
                finishRefresh(isLoadMore);
            }

            @Override
            public void onNext(ActivityList list) {
                // On page 1 the list is replaced and the fixed entries come first; later pages
                // append after what is already there.
                if (page == 1){
                    activeList.clear();
                    activeList.addAll(fixedList);
                }
                activeList.addAll(list.getActivityList());
                // The same list object is passed on every call, so the adapter always sees the
                // full accumulated list.
                adapter.setItems(activeList);
                // Checked only on the first page; with the two fixed entries added above, the list
                // holds at least two items here.
                if (page == 1) {
                    if (!activeList.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Example: after page 1 loads, page becomes 2, and the next onLoadMore sends
                // pageNum=2.
                page++;
            }
        });
    }

    /**
     * 结束加载更多或刷新
     */
    public void finishRefresh(boolean isLoadMore) {
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loadData so the params carry pageNum=1 and onNext replaces the list instead
        // of appending.
        page = 1;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated, which may run again for the same
        // instance while this runs once.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(LoginEvent loginEvent) {
        LogUtils.info("active", "精彩活动,登录成功");
        // autoRefresh drives onRefresh, which reloads from page 1 so the fixed URLs pick up the
        // newly stored token.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_LOCATION) {
            // Only grantResults[0], the coarse-location result requested first, decides; an empty
            // array from a cancelled dialog counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openWebView(selectedBean);
            } else {
                StringUtils.showPermissionDenied(context);
            }
            return;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // SmartRefreshLayout 配置
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setHeaderHeight(60.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ActivityListAdapter(getContext());
        adapter.setOnItemClickListener(new ItemBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Positions index the adapter's items, which are activeList.
                ActivityList.ActivityListBean bean = (ActivityList.ActivityListBean) adapter.getItemAt(position);

                // Type 1 entries are the fixed links built in loadData; any other type opens the
                // detail screen with activity_id passed as a string.
                if (bean.getActiveType() == 1) {
                    // A missing login or an empty URL both send the user to LoginActivity instead.
                    if (App.isLogin() && !TextUtils.isEmpty(bean.getActiveUrl())) {
                        checkLocationAndOpen(bean);
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putString("id", bean.getActivity_id() + "");
                    navigateWithBundle(ActiveInfoActivity.class, b);
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Starts the first load; autoRefresh calls onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }
}
