/*
 * Hosts two tabs, company needs and services. Each tab is a CompanyNeedAndServiceFragment in the
 * same container, given type 0 or 1 and the park id. onClick shows the tapped tab's indicator and
 * creates its fragment on first use. It then hides the fragment in currentFragment and shows or
 * adds the new one under the tag company_need_0 or company_need_1. When the activity is recreated,
 * onCreate finds the fragments under those tags and hides them, so the next tab choice reuses them
 * instead of adding copies.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.home.CompanyNeedAndServiceFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

/**
 * 企业诉求
 */
public class CompanyNeedActivity extends BaseActivity implements View.OnClickListener {
    public TextView needTab, serviceTab;
    public ImageView needIndicator, serviceIndicator;
    public RelativeLayout titleBar;
    public ImageView backButton, searchButton;

    public String parkId;


    /**
     * Created on first use by onClick or recovered by tag in onCreate. A fragment created here
     * keeps its arguments for later restores.
     */
    public CompanyNeedAndServiceFragment needFragment;
    public CompanyNeedAndServiceFragment serviceFragment;

    /**
     * The fragment now shown. It is null until the first tab choice, which then has nothing to
     * hide.
     */
    public Fragment currentFragment;
    /**
     * 0 for needs, 1 for services. This is also the value put into each new fragment's "type"
     * argument.
     */
    public int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_need;
    }

    private void initTabs() {
        needTab = findViewTyped(R.id.txtNeed, TextView.class);
        serviceTab = findViewTyped(R.id.txtService, TextView.class);

        needIndicator = findViewTyped(R.id.imgNeedIndicator, ImageView.class);
        serviceIndicator = findViewTyped(R.id.imgServiceIndicator, ImageView.class);

        needTab.setOnClickListener(this);
        serviceTab.setOnClickListener(this);

        // Selecting the need tab here follows the same path as a tap, so the first fragment is
        // added and shown.
        onClick(needTab);
    }

    public final void initViews() {
        titleBar = findViewTyped(R.id.titleBar, RelativeLayout.class);
        backButton = findViewTyped(R.id.backButton, ImageView.class);
        searchButton = findViewTyped(R.id.searchView, ImageView.class);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("park_id", parkId);
                navigateWithBundle(SearchCompanyNeedActivity.class, b);
            }
        });
        // A result of -1 leaves the title bar at its layout height. Otherwise the bar grows to the
        // status bar height plus TITLE_BAR_HEIGHT dp, which places its content below the status
        // bar.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            int actionBarHeight = StringUtils.dp2px
                    (this, AppConstants.TITLE_BAR_HEIGHT);
            int tabBarHeight = statusBarHeight + actionBarHeight;
            // The cast only works while titleBar sits inside a LinearLayout.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleBar
                    .getLayoutParams();
            titleParams.height = tabBarHeight;
            titleBar.setLayoutParams(titleParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parkId = getIntent().getStringExtra("park_id");
        // The park id given to the fragments and to search comes from the stored KEY_PARK_ID
        // value.
        parkId = SpUtils.getString(AppConstants.KEY_PARK_ID);
        // After recreation, the fragment manager has already restored the tagged fragments. They
        // are hidden and kept so onClick does not add them again. currentFragment is still null at
        // this point, so initTabs then shows the need fragment.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            needFragment = findRestored(transaction, "company_need_0");
            serviceFragment = findRestored(transaction, "company_need_1");
            transaction.commit();
        }
        initViews();
        initTabs();
    }

    /**
     * Returns null when no fragment has the tag, for example when only one tab had been opened
     * before recreation.
     */
    private CompanyNeedAndServiceFragment findRestored(FragmentTransaction transaction, String tag) {
        CompanyNeedAndServiceFragment fragment = (CompanyNeedAndServiceFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (v.getId() == R.id.txtNeed) {
            type = 0;
            needIndicator.setVisibility(View.VISIBLE);
            serviceIndicator.setVisibility(View.GONE);
            if (null == needFragment) {
                needFragment = new CompanyNeedAndServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("park_id", parkId);
                needFragment.setArguments(bundle);
            }
            if (null != currentFragment) {
                ft.hide(currentFragment);
            }
            this.currentFragment = needFragment;
            if (currentFragment.isAdded()) {
                ft.show(currentFragment);
            } else {
                // This tag must match the one findRestored looks up in onCreate.
                ft.add(R.id.fragment, currentFragment, "company_need_0");
            }
            ft.commit();

        } else if (v.getId() == R.id.txtService) {
            type = 1;
            needIndicator.setVisibility(View.GONE);
            serviceIndicator.setVisibility(View.VISIBLE);
            if (null == serviceFragment) {
                serviceFragment = new CompanyNeedAndServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("park_id", parkId);
                serviceFragment.setArguments(bundle);
            }

            if (null != currentFragment) {
                ft.hide(currentFragment);
            }
            this.currentFragment = serviceFragment;
            if (currentFragment.isAdded()) {
                ft.show(currentFragment);
            } else {
                ft.add(R.id.fragment, currentFragment, "company_need_1");
            }
            ft.commit();
        }
    }

}
