/*
 * Loads the list of news categories and turns it into a tab row over a ViewPager, with one
 * NewsFragment per category. loadTypes fetches the categories, and handleTypes refills typeList
 * and calls setupTabs, which rebuilds the tabs, the fragments and the pager adapter from scratch.
 * Pull-to-refresh is offered only until the categories load; after that it is switched off and
 * each category fragment handles its own refreshing.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.bean.NewsType;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsInfoListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Category beans from the last successful reply, in server order; index i gives tab i and
     * fragment i.
     */
    private List typeList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean loading = false;
    LinearLayout emptyView;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private ArrayList fragments = new ArrayList<>();
    /**
     * Assigned in each pass of the setupTabs loop, so afterwards it holds the fragment for the
     * last category.
     */
    NewsFragment currentFragment;

    View rootView;


    //请求分类
    private void loadTypes() {
        // The category request sends no parameters.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        subscribe(apiClient.getApi(map)
                .getNewsType(map)
                .map(new FragmentResultFunc<NewsType>()), new Subscriber<NewsType>() {

            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            @Override
            public void onNext(NewsType object) {
                handleTypes(object);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            private void handleTypes(NewsType newsList) {
                stopRefreshing();
                // Cleared first so that a repeated load replaces the categories instead of
                // appending to them.
                typeList.clear();
                for (NewsType.ListBean newsBean : newsList.getList()) {
                    typeList.add(newsBean);
                }

                setupTabs();
                setRefreshEnabled(false);//启用Tab以后就禁用下拉刷新
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }
        });
    }

    //初始化tabs显示列表
    private void setupTabs() {
        //初始化控件
        tabLayout = findViewTyped(ResourceIds.tabLayout, TabLayout.class, rootView);
        viewPager = findViewTyped(ResourceIds.viewPager, ViewPager.class, rootView);
        // Titles are kept in an array sized to the category count and passed to the adapter
        // alongside the fragments.
        tabTitles = new String[typeList.size()];
        //数据加载成功，显示主界面
        emptyView.setVisibility(View.VISIBLE);
        fragments.clear();
        //之前创建的都要修改
        tabLayout.removeAllTabs();
        for (int i = 0; i < typeList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(((NewsType.ListBean) typeList.get(i)).getType_name());
            tabTitles[i] = ((NewsType.ListBean) typeList.get(i)).getType_name();
            tabLayout.addTab(tab);
            // Each category gets a fresh NewsFragment whose "id" argument is set before the
            // adapter receives it; NewsFragment reads it in createContentView to choose its
            // category.
            currentFragment = new NewsFragment();
            fragments.add(currentFragment);
            //将获取的参数传到fragment中
            Bundle bundle = new Bundle();
            bundle.putString("id", ((NewsType.ListBean) typeList.get(i)).getNews_type_id());
            currentFragment.setArguments(bundle);
        }
        // Fragment中无法使用getSupportFragmentManager()，子Fragment应使用getChildFragmentManager()
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, every category page stays alive, so switching
        // tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(typeList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // setupWithViewPager repopulates the tab row from the adapter's page titles, replacing the
        // tabs added in the loop.
        tabLayout.setupWithViewPager(viewPager);
        StringUtils.setTabIndicator(tabLayout, 10.0F);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(ResourceIds2.activity_new_info_list, null);
        //初始化下拉刷新控件
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipeRefresh, SwipeRefreshLayout.class, rootView);
        //设置下拉刷新监听器
        setRefreshListener(this);
        //设置下拉刷新是否可用
        setRefreshEnabled(true);
        // Categories are requested as soon as the layout exists; pull-to-refresh stays available
        // until they arrive, so it can retry after a failure.
        loadTypes();
        return rootView;
    }

    //停止刷新
    protected void stopRefreshing() {
        // Does nothing before createContentView has set the layout, so onDestroy can call it at
        // any point.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    /**
     * 设置下拉刷新是否可用
     */
    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    //开始刷新
    protected void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
    }

    @Override
    public void onRefresh() {
        // Reached only while refresh is still enabled, which means before the categories first
        // load or after a failed attempt.
        loadTypes();
    }


}
