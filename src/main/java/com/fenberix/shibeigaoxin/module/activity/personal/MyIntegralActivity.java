/*
 * Builds the points screen: a header sized to the status bar plus the title bar, and three tabs
 * that each show a MyIntegralFragment with its own type argument. The fragments go through
 * FragmentTabAdapter into the ViewPager, and the TabLayout is linked to that pager. A fragment
 * reports the total through onTotalIntegral, which writes into totalText. totalText is assigned in
 * initTabs, so initTabs must run before any fragment can report.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.home.MyIntegralFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

/**
 * 职责:
 * 1. 承载“积分”主界面，包含头部汇总信息与积分规则入口。
 * 2. 通过 TabLayout + ViewPager + FragmentTabAdapter 展示不同积分流水。
 * 3. 接收 MyIntegralFragment 回调更新总积分文案，并跳转积分规则页。
 */
public class MyIntegralActivity extends BaseActivity implements MyIntegralFragment.IntegralListener {
    public LinearLayout headerLayout;
    public TabLayout tabLayout;
    public TextView totalText;
    public TextView ruleText;
    public ViewPager viewPager;
    /**
     * After the loop this points at the last fragment created, the one for the third tab.
     */
    public MyIntegralFragment currentFragment;

    /* 积分流水 tab 标题 */
    public String[] titles = {"全部", "支出", "收入"};
    /**
     * Kept in the same order as titles, so page i shows titles[i].
     */
    public ArrayList fragments = new ArrayList<>();

    /**
     * 头部高度 = 状态栏高度 + 标题栏高度。
     */
    private void initHeader() {
        this.headerLayout = findViewTyped(ResourceIds.headerLayout, LinearLayout.class);
        int statusBarHeight = getStatusBarHeight();
        // When getStatusBarHeight returns -1, the header keeps the height given in its layout.
        if (statusBarHeight != -1) {
            // For example, a 72 px status bar and a title bar that converts to 144 px give a
            // header 216 px tall.
            int i = statusBarHeight + StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.headerLayout.getLayoutParams();
            layoutParams.height = i;
            this.headerLayout.setLayoutParams(layoutParams);
        }
    }

    public final void initTabs() {
        this.totalText = findViewTyped(ResourceIds.mainText, TextView.class);
        this.ruleText = findViewTyped(ResourceIds.ruleText, TextView.class);
        this.ruleText.setOnClickListener(new View.OnClickListener() {
            /**
             * 点击积分规则，查看积分获取、消费规则。
             */
            @Override
            public void onClick(View view) {
                navigateTo(IntegralruleActivity.class);
            }
        });
        this.tabLayout = findViewTyped(ResourceIds.tabLayout, TabLayout.class);
        this.viewPager = findViewTyped(ResourceIds.viewPager, ViewPager.class);
        for (int i = 0; i < this.titles.length; i++) {
            TabLayout.Tab newTab = this.tabLayout.newTab();
            newTab.setText(this.titles[i]);
            this.tabLayout.addTab(newTab);
            this.currentFragment = new MyIntegralFragment();
            this.fragments.add(this.currentFragment);
            Bundle bundle = new Bundle();
            // The type argument is not the tab index: tab 0 ("全部") gets 0, tab 1 ("支出") gets 2,
            // and tab 2 ("收入") gets 1.
            if (i == 0) {
                bundle.putInt("type", 0);
            } else if (i == 1) {
                bundle.putInt("type", 2);
            } else if (i == 2) {
                bundle.putInt("type", 1);
            }
            this.currentFragment.setArguments(bundle);
        }
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this.titles, this.fragments);
        this.viewPager.setAdapter(fragmentTabAdapter);
        // With only three pages, this limit keeps every fragment alive while the user switches
        // tabs.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 页面滚动回调，未做处理。
             */
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            /**
             * 滚动状态回调，保持空实现以满足接口。
             */
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            /**
             * 选中页面回调，保持空实现以满足接口。
             */
            @Override
            public void onPageSelected(int i) {
            }
        });
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the tabs added in the
        // loop above are replaced by tabs built from that adapter.
        this.tabLayout.setupWithViewPager(this.viewPager);
        StringUtils.setTabIndicator(this.tabLayout, 40.0f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityMyIntegral;
    }

    @Override
    /**
     * 设置标题，初始化头部与 Tab。
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("我的积分");
        initHeader();
        // Must follow initHeader's use of the layout and must assign totalText before any fragment
        // calls onTotalIntegral.
        initTabs();
    }

    /**
     * Fragment 回调：展示用户总积分。
     */
    @Override
    public void onTotalIntegral(int totalIntegral) {
        // Concatenating with an empty string turns the int into display text.
        this.totalText.setText("" + totalIntegral);
    }
}
