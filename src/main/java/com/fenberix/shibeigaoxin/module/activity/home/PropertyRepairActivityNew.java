/*
 * Hosts two tabs in a ViewPager: a form for a new repair request and the list of repair orders.
 * initTabs creates one fragment per entry in tabTitles, the form at index 0 and the order list
 * after it, then links the TabLayout to the pager. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy. Any MoonEvent posted in between switches the pager to the
 * order-list tab on the main thread.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.home.AddPropertyRepairFragment;
import com.fenberix.shibeigaoxin.module.fragment.home.PropertyRepairOrderFragment;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

import event.MoonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyRepairActivityNew extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles = {"我要报修","报修记录"};
    /**
     * Filled in tab order, so each page index matches its title's index in tabTitles.
     */
    public ArrayList fragments = new ArrayList();

    public AddPropertyRepairFragment addFragment;
    public PropertyRepairOrderFragment orderFragment;

    @Override
    public int getLayoutId() {
        return LayoutIds.layoutPropertyRepairNew;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("物业报修");
        setTitleBarDrawable(DrawableIds.titleBarBg);

        initTabs();

        EventBus.getDefault().register(this);
    }

    private void initTabs() {
        tabLayout = findViewTyped(ResourceIds.tabLayout, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.viewPager, ViewPager.class);

        for (int i=0;i<tabTitles.length;i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);

            if (i == 0) {
                addFragment = new AddPropertyRepairFragment();
                fragments.add(addFragment);
            } else {
                orderFragment = new PropertyRepairOrderFragment();
                fragments.add(orderFragment);
            }
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        // Rebuilds the tab strip from the pager's adapter, so it is called after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);

        // Center each of the two tab indicators (80dp wide) within its half of the screen
        int padding = (ScreenUtils.getScreenWidth(this)/2-StringUtils.dp2px(this, 80.0F))/2;
        // For example, a 1080 px wide screen where 80 dp is 240 px gives (540 - 240) / 2 = 150 px
        // on each side.
        StringUtils.setTabIndicator(this, tabLayout, padding, padding);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MoonEvent event) {
        // Index 1 is the order-list fragment.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
