/*
 * Hosts the hotel-order screen as two tabs over a ViewPager: hotel orders, then service
 * appointments, each shown by its own fragment. setupViews creates the tabs and fragments in
 * matching order. It then styles the tab strip with dividers, builds the pager adapter from the
 * titles and fragments, and finally links the TabLayout to the pager.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.HotelOrderFragment;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyHotelAppointmentFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

public class MyHotelOrderActivity extends BaseActivity {


    public TabLayout tabLayout;
    public ViewPager viewPager;

    public HotelOrderFragment orderFragment;
    public MyHotelAppointmentFragment appointmentFragment;
    /**
     * Index i of this array labels the fragment at index i of fragments, so both must be filled in
     * the same order.
     */
    public String[] titles = {"酒店订单","服务预约"};
    public ArrayList fragments = new ArrayList();

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_myhotelorder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("酒店订单");
        setTitleBarDrawable(DrawableIds.ic_hotel_order);

        setupViews();
    }

    private void setupViews() {
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.view_pager, ViewPager.class);

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(titles[0]);
        tabLayout.addTab(tab1);
        // The fragment is stored in its field and added to the pager list in one step. The list
        // order sets the page order.
        fragments.add(orderFragment = new HotelOrderFragment());

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(titles[1]);
        tabLayout.addTab(tab2);
        fragments.add(appointmentFragment = new MyHotelAppointmentFragment());

        // The first child of a TabLayout is the strip that holds the tab views. Setting middle
        // dividers on it draws a separator between adjacent tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, ColorIds.tab_divider));
        linearLayout.setDividerPadding(StringUtils.dp2px(this, 0.0F));

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);

        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        // setupWithViewPager rebuilds the tabs from the pager adapter's pages, replacing the ones
        // added by hand above. It then keeps tab selection and page position in sync.
        tabLayout.setupWithViewPager(viewPager);

    }

}
