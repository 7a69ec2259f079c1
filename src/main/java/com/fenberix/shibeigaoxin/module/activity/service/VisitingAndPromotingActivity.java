/*
 * Builds a two-page tabbed screen where each page is its own ShowFragment, told apart only by a
 * "type" argument of "0" or "1". setupViews finds the tab strip and pager, creates both fragments
 * with their arguments, hands titles and fragments to a FragmentTabAdapter, links the tabs to the
 * pager and then sizes the tab indicator from the screen width. onCreate sets the toolbar title
 * and background before calling setupViews.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.service.ShowFragment;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import app.adapter.FragmentTabAdapter;
import res.R;

import java.util.ArrayList;

/**
 * 参观与推介
 */
public class VisitingAndPromotingActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] titles = {"展示中心", "园区参观"};

    public ShowFragment promoteFragment, showFragment;
    public ArrayList fragments = new ArrayList();

    private void setupViews() {
        tabLayout = findViewTyped(R.id.tablayout, TabLayout.class);
        viewPager = findViewTyped(R.id.viewpager, ViewPager.class);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(titles[0]);
        tabLayout.addTab(tab);
        showFragment = new ShowFragment();
        fragments.add(showFragment);
        Bundle bundle = new Bundle();
        // The two fragments differ only in this argument: the first tab's page gets "0" and the
        // second tab's page gets "1".
        bundle.putString("type", "0");
        showFragment.setArguments(bundle);
        tab = tabLayout.newTab();
        tab.setText(titles[1]);
        tabLayout.addTab(tab);
        promoteFragment = new ShowFragment();
        fragments.add(promoteFragment);
        Bundle promoteBundle = new Bundle();
        promoteBundle.putString("type", "1");
        promoteFragment.setArguments(promoteBundle);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // TabLayout.setupWithViewPager removes the existing tabs, rebuilds them from the adapter's
        // page titles, and keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        // Half the screen width is one tab's width. The helper's value for 80 is subtracted from
        // it and the rest is halved. For example, a 1080 px screen where the helper returns 240
        // gives (540 - 240) / 2 = 150, which is used for both sides.
        int width = (ScreenUtils.getScreenWidth(this) / 2 - StringUtils.dp2px(this, 80.0F)) / 2;
        StringUtils.setTabIndicator(this, tabLayout, width, width);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_promote;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("参观与推介");
        setTitleBarDrawable(R.mipmap.bg_seg);
        setupViews();
    }
}
