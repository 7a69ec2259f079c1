/*
 * Shows news categories as tabs over a swipeable pager. onCreate and pull-to-refresh both call
 * loadData, which fetches the category list through ApiClient and hands the mapped NewsType result
 * to handleNewsType. handleNewsType copies the categories into newsList and calls setupTabs, which
 * builds one tab, one title and one NewsFragment per category and attaches them to the ViewPager.
 * newsList, fragments and titles are shared by these steps and are rebuilt from scratch on every
 * successful load.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.bean.NewsType;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.find.NewsFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout contentLayout;
    /**
     * Categories from the latest response; it is cleared before each refill so a repeated load
     * does not duplicate entries.
     */
    public List<NewsType.ListBean> newsList = new ArrayList<>();
    /**
     * Fragments handed to the adapter, paired by index with titles[i] and newsList.get(i).
     */
    public ArrayList fragments = new ArrayList<>();
    public String[] titles;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_find_news;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("新闻资讯");
        setTitleBarDrawable(DrawableIds.title_bar_news);

        setRefreshListener(this);
        // Pull-to-refresh is on only until the first successful load, because handleNewsType turns
        // it off after building the tabs.
        setRefreshEnabled(true);

        // 从服务器获取数据
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * 从服务器获取数据
     */
    private void loadData() {
        // 接口
        LinkedHashMap<String,String> params = new LinkedHashMap<>();

        // 订阅
        subscribe(ApiClient.getApi(params).getNewsType(params).map(new ActivityResultFunc()), new Subscriber(){

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onNext(Object object) {
                // The emission has already passed through ActivityResultFunc, so it is cast
                // straight to NewsType; any other type would throw ClassCastException here.
                handleNewsType(((NewsType)object));
            }
        });
    }

    /**
     * 对返回的Json数据进行逻辑处理
     * @param newsType Json数据
     */
    private void handleNewsType(NewsType newsType) {
        hideProgress();

        newsList.clear();
        for(NewsType.ListBean newsList_bean : newsType.getList()) {
            newsList.add(newsList_bean);
        }

        // 刷新Fragment
        setupTabs();

        setRefreshEnabled(false);
    }

    private void setupTabs() {
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.view_pager, ViewPager.class);
        contentLayout = findViewTyped(ResourceIds.content_layout, LinearLayout.class);

        // Sized to the category count, so an empty response gives a pager with no pages and an
        // empty tab bar.
        titles = new String[newsList.size()];
        contentLayout.setVisibility(View.VISIBLE);

        fragments.clear();

        tabLayout.removeAllTabs();
        for (int i = 0; i < newsList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(newsList.get(i).getType_name());
            titles[i] = newsList.get(i).getType_name();
            tabLayout.addTab(tab);

            currentFragment = new NewsFragment();
            fragments.add(currentFragment);

            Bundle args = new Bundle();
            // Each fragment learns its category only through the "id" argument.
            args.putString("id", newsList.get(i).getNews_type_id());
            currentFragment.setArguments(args);
        }

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the number of categories, so every page stays alive once
        // created instead of being destroyed while swiping away.
        viewPager.setOffscreenPageLimit(newsList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        // Links the tab bar and the pager, so selecting a tab changes the page and swiping moves
        // the tab selection.
        tabLayout.setupWithViewPager(viewPager);

        StringUtils.setTabIndicator(tabLayout, 10.0F);
    }

    /**
     * After setupTabs this holds the fragment created last, the one for the final category, not
     * the page on screen.
     */
    public NewsFragment currentFragment;
}
