/*
 * Hosts two tabs, each backed by its own fragment, in a ViewPager linked to a TabLayout, and opens
 * on the page chosen by the launching intent. onCreate sets up the toolbar and reads the "type"
 * extra into initialTab. It then calls initViews, which builds tabs and fragments in the order of
 * tabTitles, hands both to the adapter, links the strip to the pager, and only then selects the
 * starting page.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import res.AppRes;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyMeetingroomApplyFragment;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyShiyanshiApplyFragment;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class MyMeetingroomApplyActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The order matters: index 0 pairs with MyMeetingroomApplyFragment and index 1 with
     * MyShiyanshiApplyFragment, as built in initViews.
     */
    public String[] tabTitles = new String[]{"\u4f1a\u8bae\u5ba4", "\u5b9e\u9a8c\u5ba4"};
    /**
     * The fragments in tab order, handed to FragmentTabAdapter as page content.
     */
    public ArrayList fragments = new ArrayList();
    public MyMeetingroomApplyFragment meetingroomFragment;
    public MyShiyanshiApplyFragment shiyanshiFragment;
    /**
     * The index of the page shown first; it is 0 when the intent carries no "type" extra.
     */
    public int initialTab = 0;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMyMeetingroomApply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("\u5171\u4eab\u7a7a\u95f4\u9884\u7ea6\u7533\u8bf7");
        this.setTitleBarDrawable(AppRes.titleBarBackground);
        this.initialTab = this.getIntent().getIntExtra("type", 0);
        this.initViews();
    }

    private void initViews() {
        this.tabLayout = this.findViewTyped(ResourceIds.tabLayout, TabLayout.class);
        this.viewPager = this.findViewTyped(ResourceIds.viewPager, ViewPager.class);
        // dividers between the tabs of the tab strip
        LinearLayout linearLayout = (LinearLayout) this.tabLayout.getChildAt(0);
        // Dividers appear only between tabs and never at the ends.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, DrawableIds.divider));

        // Index 0 gets the meeting room fragment and any later title gets a new
        // MyShiyanshiApplyFragment, so the titles and fragments stay in step only while there are
        // two titles.
        for (int i = 0; i < this.tabTitles.length; ++i) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(this.tabTitles[i]);
            this.tabLayout.addTab(tab);
            if (i == 0) {
                this.meetingroomFragment = new MyMeetingroomApplyFragment();
                this.fragments.add(this.meetingroomFragment);
            } else {
                this.shiyanshiFragment = new MyShiyanshiApplyFragment();
                this.fragments.add(this.shiyanshiFragment);
            }
        }

        FragmentTabAdapter adapter = new FragmentTabAdapter(this.getSupportFragmentManager(), this.tabTitles, this.fragments);
        this.viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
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
        // Links the strip to the pager, which rebuilds the tabs from the adapter's pages and keeps
        // the selection of the two in sync.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The page is selected after linking, so the selected tab follows the chosen page.
        this.viewPager.setCurrentItem(this.initialTab);
    }
}
