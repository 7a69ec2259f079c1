/*
 * Shows meeting records in four tabs: all, not started, in progress and ended. Each tab is backed
 * by its own MeetingRecordFragment in a ViewPager. Each fragment gets its tab index, 0 to 3, as
 * the "type" argument, in the same order as tabTitles.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.service.MeetingRecordFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

public class MeetingRecordsActivity extends BaseActivity {
    public TabLayout tabLayout;
    public MeetingRecordFragment currentFragment;
    public ViewPager viewPager;
    public ArrayList fragments = new ArrayList();
    public String[] tabTitles = new String[]{"全部", "未进行", "进行中", "已结束"};

    private void setupTabs() {
        this.tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        this.viewPager = findViewTyped(ResourceIds.record_pager, ViewPager.class);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(this.tabTitles[i]);
            this.tabLayout.addTab(tab);
            // After the loop, currentFragment holds the last fragment built, the one for the ended
            // tab.
            this.currentFragment = new MeetingRecordFragment();
            this.fragments.add(currentFragment);
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            this.currentFragment.setArguments(bundle);
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, this.fragments);
        this.viewPager.setAdapter(adapter);
        // A limit of 4 covers the three other pages, so all four tabs' pages stay loaded while the
        // user moves between them.
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float f, int i) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // setupWithViewPager clears the tab row and rebuilds it from the adapter's page titles, so
        // the tabs added in the loop are replaced; the adapter was given the same tabTitles.
        this.tabLayout.setupWithViewPager(viewPager);
        StringUtils.setTabIndicator(this.tabLayout, 20.0f);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_meeting_records;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("会议记录");
        setTitleBarDrawable(DrawableIds.title_icon);
        setupTabs();
    }
}
