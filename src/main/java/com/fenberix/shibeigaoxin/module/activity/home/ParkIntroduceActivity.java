/*
 * Tabbed screen built from the subtype list of a NTModuletype.TypeListBean passed in the
 * "listbean" extra. setSubList copies each subtype name into subtypeNames and tabTitles. setupTabs
 * then creates one tab and one fragment per title at matching indices and hands them to a
 * FragmentTabAdapter on the ViewPager. A subtype titled 报修服务 gets a PropertyRepairNTFragment and
 * every other subtype a ParkIntroduceFragment, each receiving its subtypeid and the parent typeid
 * as arguments. setSubList must run first because setupTabs reads tabTitles.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.bean.NTModuletype;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.home.ParkIntroduceFragment;
import com.fenberix.shibeigaoxin.module.fragment.home.PropertyRepairNTFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkIntroduceActivity extends BaseActivity {
    public String title;
    public List subtypeNames=new ArrayList();
    public NTModuletype.TypeListBean typeBean;
    public ArrayList fragments = new ArrayList();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles ;

    /**
     * These fields hold only the most recently created fragment of each kind; the full set lives
     * in fragments.
     */
    public ParkIntroduceFragment parkFragment;
    public PropertyRepairNTFragment propertyRepairFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区介绍");
        setTitleBarDrawable(DrawableIds.toolbarBackground);
        title = getIntent().getStringExtra("title");
        typeBean = (NTModuletype.TypeListBean) getIntent().getSerializableExtra("listbean");
        // A non-empty "title" extra replaces the default toolbar title.
        if (!StringUtils.isEmpty(title)) {
            initToolbarTitle(title);
        }

        setSubList();
        setupTabs();
    }

    private void setSubList() {
        subtypeNames.clear();
        if (typeBean != null) {
            // The title array is sized to the subtype list, so index i in setupTabs matches
            // subtype i.
            tabTitles = new String[typeBean.getSubtypelist().size()];
            for (int i = 0; i < typeBean.getSubtypelist().size(); i++) {
                subtypeNames.add(typeBean.getSubtypelist().get(i).getSubtypename());
                tabTitles[i]=typeBean.getSubtypelist().get(i).getSubtypename();
            }
        }
    }


    private void setupTabs() {
        tabLayout =
                findViewTyped(ResourceIds.tabLayoutId, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.viewPagerId, ViewPager.class);
        for (int i = 0; i < tabTitles.length; i++) {
           TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(tabTitles[i]);
            tabLayout.addTab(newTab);
            // The repair service tab gets its own fragment type
            if ("报修服务".equals(tabTitles[i])){
                propertyRepairFragment = new PropertyRepairNTFragment();
                fragments.add(propertyRepairFragment);
                Bundle bundle = new Bundle();
                // fragments grows by exactly one entry per loop pass, so fragments.get(i) is the
                // fragment just added and gets subtype i's id.
                bundle.putInt("subtypeid", typeBean.getSubtypelist().get(i).getSubtypeid());
                bundle.putInt("typeid", typeBean.getTypeid());
                ((Fragment) fragments.get(i)).setArguments(bundle);
            }else {
                parkFragment = new ParkIntroduceFragment();
                fragments.add(parkFragment);
                Bundle bundle = new Bundle();
                bundle.putInt("subtypeid", typeBean.getSubtypelist().get(i).getSubtypeid());
                bundle.putInt("typeid", typeBean.getTypeid());
                ((Fragment) fragments.get(i)).setArguments(bundle);
            }
        }
        // The adapter receives tabTitles and fragments as parallel sequences, so page i shows
        // title i.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current page alive, so their fragments are
        // not rebuilt when the user moves between nearby tabs.
        viewPager.setOffscreenPageLimit(4);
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
        // Linking the TabLayout to the ViewPager repopulates the tabs from the adapter's page
        // titles, replacing the tabs added in the loop.
        tabLayout.setupWithViewPager(viewPager);
        StringUtils.setTabIndicator(tabLayout, 20.0F);


    }



    @Override
    public int getLayoutId() {
        return ResourceIds2.activityParkIntroduce;
    }
}
