/*
 * Builds two tabs inside a ViewPager, each showing a MyVisitingFragment that is told which list to
 * show through a "type" argument: "0" for the first tab and "1" for the second. The titles array
 * names the tabs and is also passed to FragmentTabAdapter along with the fragments list. The final
 * setupWithViewPager call links tab selection with paging.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import res.AppRes;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyVisitingFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

public class MySignupProActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MyVisitingFragment exhibitionFragment, visitFragment;
    /**
     * The order of these titles must match the order in which the fragments are added to
     * fragments.
     */
    public String[] titles = new String[]{"展示中心", "园区参观"};
    public ArrayList fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_signup_pro;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("参观推介报名申请");
        this.setTitleBarDrawable(AppRes.title_bar_bg);
        this.setupTabs();
    }

    private void setupTabs() {
        this.tabLayout = this.findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        this.viewPager = this.findViewTyped(ResourceIds.view_pager, ViewPager.class);
        TabLayout.Tab tab0 = this.tabLayout.newTab();
        tab0.setText(this.titles[0]);
        this.tabLayout.addTab(tab0);
        this.exhibitionFragment = new MyVisitingFragment();
        this.fragments.add(this.exhibitionFragment);
        // The "type" arguments are set before the adapter attaches the fragments, so each fragment
        // can read them once it is created.
        Bundle tab0Bundle = new Bundle();
        tab0Bundle.putString("type", "0");
        this.exhibitionFragment.setArguments(tab0Bundle);
        TabLayout.Tab tab1 = this.tabLayout.newTab();
        tab1.setText(this.titles[1]);
        this.tabLayout.addTab(tab1);
        this.visitFragment = new MyVisitingFragment();
        this.fragments.add(this.visitFragment);
        Bundle tab1Bundle = new Bundle();
        tab1Bundle.putString("type", "1");
        this.visitFragment.setArguments(tab1Bundle);
        // Dividers between the tabs of the tab strip
        LinearLayout tabStrip = (LinearLayout)this.tabLayout.getChildAt(0);
        // No divider before the first tab or after the last one.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, ColorIds.tab_divider));
        // A padding of 0 dp lets the dividers run the full height of the strip.
        tabStrip.setDividerPadding(StringUtils.dp2px(this, 0.0F));
        FragmentTabAdapter adapter = new FragmentTabAdapter(this.getSupportFragmentManager(), this.titles, this.fragments);
        this.viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the tabs
        // added by hand above, and keeps tab selection and paging in step.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }
}
