/*
 * Hosts the property-repair screen as two swipeable tabs, a new-request form and the request
 * history, over one ViewPager. initViews creates one tab per title and a matching child fragment
 * in the same order, and gives titles and fragments to FragmentTabAdapter. It then links the
 * TabLayout to the pager so the tabs follow the adapter. The tab indicator width is computed from
 * the screen width last.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.adapter.FragmentTabAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

public class PropertyRepairNTFragment extends BaseFragment {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Order matters: index 0 pairs with AddPropertyRepairFragment and every later index with
     * PropertyRepairOrderFragment.
     */
    public String[] tabTitles = {"我要报修", "报修记录"};
    public AddPropertyRepairFragment addFragment;
    public PropertyRepairOrderFragment orderFragment;
    /**
     * Child fragments in tab order; the adapter gets the child fragment manager, so these live
     * inside this fragment.
     */
    public ArrayList fragments = new ArrayList();
    public int typeId;
    public int subTypeId;

    public PropertyRepairNTFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.typeId = arguments.getInt("typeid");
            this.subTypeId = arguments.getInt("subtypeid");
        }
        rootView = inflater.inflate(ResourceIds2.fragment_property_repair_nt,null);
        initViews();
        return rootView;
    }

    private void initViews() {
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class, rootView);
        viewPager = findViewTyped(ResourceIds.view_pager, ViewPager.class, rootView);
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
            // With two titles this yields exactly one form fragment and one list fragment.
            if (i == 0) {
                addFragment = new AddPropertyRepairFragment();
                fragments.add(addFragment);
            } else {
                orderFragment = new PropertyRepairOrderFragment();
                fragments.add(orderFragment);
            }
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // 设立缓存数量为2个
        viewPager.setOffscreenPageLimit(2);
        // All three callbacks are empty; page changes need no handling here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // when scrolled, run
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // when changed,run
            @Override
            public void onPageSelected(int i) {

            }
        });
        //把TabLayout和 ViewPager 关联起来
        tabLayout.setupWithViewPager(viewPager);
        // Half the screen width minus 80dp, halved. For example, a 1080px screen where 80dp is
        // 240px gives (540 - 240) / 2 = 150px, passed as both values to setTabIndicator.
        int width = (ScreenUtils.getScreenWidth(getActivity())/2 - StringUtils.dp2px(getActivity(), 80.0F))/2;
        StringUtils.setTabIndicator(getActivity(), tabLayout,  width, width);
    }
}
