/*
 * Shows the user's favourites as tabs over a ViewPager, one HotelServerFragment per entry in
 * titles. bindTabs, called from onCreate, creates the tabs and fragments and hands titles and
 * fragments to FragmentTabAdapter. It then links the TabLayout to the pager.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.HotelServerFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

public class MyCollectlistActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * One tab and one fragment are made per entry, so the length of this array sets the page count
     * (1 here).
     */
    private String[] titles = {"商务服务"};
    private ArrayList fragments = new ArrayList<>();
    /**
     * Holds only the last fragment created in the loop.
     */
    private HotelServerFragment fragment;

    private void bindTabs() {
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.view_pager, ViewPager.class);
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles[i]);
            tabLayout.addTab(tab);
            fragment = new HotelServerFragment();
            fragments.add(fragment);
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(
                getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every page stays alive while off screen.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                           int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        // Links tab taps and page swipes; TabLayout fills its tabs from the adapter's page titles
        // here.
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager so it applies to the tabs that call produced.
        StringUtils.setTabIndicator(tabLayout, 10.0F);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_collectlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的收藏");
        setTitleBarDrawable(DrawableIds.bg_my_collect);
        bindTabs();
    }
}
