/*
 * Shows investment-service information in tabs, one per type. onCreate starts two independent
 * requests, both keyed by the stored park id. One fetches the info types and, on success, builds
 * the tabs and pages; the other fetches service phone numbers and keeps the first in telephone.
 * Each type's id reaches a MerchantsFragment as its "typeid" argument, and a ViewPager paired with
 * the TabLayout switches between them. The title bar's right icon, shown once the tabs exist,
 * opens the order-service screen when the user is logged in and the login screen otherwise.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.net.ProgressSubscriber;
import res.id;
import res.layout;
import res.mipmap;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.MerchatType;
import com.fenberix.shibeigaoxin.bean.TelList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.home.MerchantsFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 招商服务分类显示
 */
public class MerchantsActivity extends BaseActivity implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds the last fragment created in setupTabs.
     */
    public MerchantsFragment currentFragment;
    public String[] typeNames;
    public ArrayList fragments = new ArrayList();
    public List typeNameList = new ArrayList();
    /**
     * typeBeans, typeNameList and typeNames are filled in parallel, so index i refers to the same
     * type in each.
     */
    public ArrayList<MerchatType.InfotypelistBean> typeBeans = new ArrayList<>();
    public String telephone;
    public ImageView backView;

    @Override
    public int getLayoutId() {
        return layout.activity_merchants;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("招商服务");
        setTitleBarDrawable(mipmap.title_merchants);

        loadMerchantTypes();
        loadTelephone();
    }

    @SuppressWarnings("unchecked")
    public final void loadTelephone() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Sends font_moduleid fixed at "1" together with the saved park id.
        params.put("font_moduleid", "1");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(ApiClient.getApi(params).getServiceTelList(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<TelList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(TelList telList) {
                super.onNext(telList);
                // Only the first entry is kept; an empty list leaves telephone null.
                if (telList.getTelList().size() > 0)
                    telephone = telList.getTelList().get(0).getTelphone();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取招商信息类型
     */
    @SuppressWarnings("unchecked")
    public final void loadMerchantTypes() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(ApiClient.getApi(params).getInfoTypeList(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<MerchatType>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(MerchatType merchatType) {
                super.onNext(merchatType);
                // The lists are cleared first so a repeated response does not append duplicates,
                // and typeNames is reallocated at the new size; e.g. three types give a three-slot
                // array.
                typeBeans.clear();
                typeNameList.clear();
                typeNames = new String[merchatType.getInfotypelist().size()];
                for (int i = 0; i < merchatType.getInfotypelist().size(); i++) {
                    typeBeans.add(merchatType.getInfotypelist().get(i));
                    typeNameList.add(merchatType.getInfotypelist().get(i).getAinfo_type());
                    typeNames[i] = merchatType.getInfotypelist().get(i).getAinfo_type();
                }
                // Tabs are built only after the types arrive, so the views and the right icon stay
                // unset until then.
                setupTabs();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * 创建类型标签
     */
    private void setupTabs() {
        backView = (ImageView) findViewById(id.right_image);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(mipmap.order_service);
        backView.setOnClickListener(this);

        tabLayout = findViewTyped(id.tab_layout, TabLayout.class);
        viewPager = findViewTyped(id.view_pager, ViewPager.class);
        // For each j, the tab text, the fragment and its typeid come from index j of typeNames,
        // fragments and typeBeans.
        for (int j = 0; j < typeNames.length; j++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(typeNames[j]);
            tabLayout.addTab(tab);
            //对每个Tab传参，存入fragments中
            currentFragment = new MerchantsFragment();
            fragments.add(currentFragment);
            Bundle bundle = new Bundle();
            bundle.putInt("typeid", typeBeans.get(j).getAinfo_typeid());
            ((Fragment) fragments.get(j)).setArguments(bundle);
        }
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), typeNames, fragments);
        viewPager.setAdapter(tabAdapter);
        // With a limit of 4, up to four pages on each side of the current one stay created.
        viewPager.setOffscreenPageLimit(4); //设置预加载数量

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter's
        // page titles, so the labels shown come from FragmentTabAdapter. It also keeps tab
        // selection and page position in sync.
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        StringUtils.setTabIndicator(tabLayout, 20f);
    }

    @Override
    public void onClick(View v) {
        // Login is checked when the icon is tapped, not when it is set up.
        if (v.getId() == id.right_image) {
            if (App.isLogin())
                navigateTo(OrderCompanyServiceActivity.class);
            else navigateTo(LoginActivity.class);
        }
    }
}
