/*
 * Shows three parking coupon lists, valid, used and expired, in one container. Tab rows switch
 * between them: the chosen tab's label turns black and its indicator shows. Each fragment is
 * created on its first selection and is afterwards hidden and shown rather than replaced, so it
 * keeps its state while other tabs are open. currentFragment tracks which fragment is visible, and
 * initViews selects the valid tab at start.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyParkingcouponAlreadyUsedFragment;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyParkingcouponValidityFragment;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyParkingcouponoverdueFragment;

/**
 * 我的停车券
 */

public class MyParkingcouponActivty extends BaseActivity implements View.OnClickListener {

    public LinearLayout validityTab;
    public TextView validityLabel;
    public ImageView validityIndicator;
    public LinearLayout usedTab;
    public TextView usedLabel;
    public ImageView usedIndicator;
    public LinearLayout overdueTab;
    public TextView overdueLabel;
    public ImageView overdueIndicator;
    public MyParkingcouponValidityFragment validityFragment;
    public MyParkingcouponAlreadyUsedFragment usedFragment;
    public MyParkingcouponoverdueFragment overdueFragment;
    /**
     * The fragment now visible in the container; it is null until the first onClick, so nothing is
     * hidden on that first call.
     */
    public Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return ResourceIds2.myParkingCouponLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的停车券");
        setTitleBarDrawable(AppRes.titleBarDrawable);
        initViews();
    }

    private void initViews() {
        validityTab = findViewTyped(ResourceIds.validityTabId, LinearLayout.class);
        usedTab = findViewTyped(ResourceIds.usedTabId, LinearLayout.class);
        overdueTab = findViewTyped(ResourceIds.overdueTabId, LinearLayout.class);
        validityLabel = findViewTyped(ResourceIds.validityLabelId, TextView.class);
        usedLabel = findViewTyped(ResourceIds.usedLabelId, TextView.class);
        overdueLabel = findViewTyped(ResourceIds.overdueLabelId, TextView.class);
        validityIndicator = findViewTyped(ResourceIds.validityIndicatorId, ImageView.class);
        usedIndicator = findViewTyped(ResourceIds.usedIndicatorId, ImageView.class);
        overdueIndicator = findViewTyped(ResourceIds.overdueIndicatorId, ImageView.class);
        validityTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        overdueTab.setOnClickListener(this);
        // Drops tab fragments restored from saved state, so only the new instances fill the container.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == ResourceIds.fragmentContainerId) {
                restored.remove(fragment);
            }
        }
        // This removal is committed before the first tab's transaction, and commits run in order,
        // so the valid tab is added to a container that has just been emptied.
        restored.commit();
        // Selects the first tab by running the same path as a tap.
        onClick(validityTab);
    }
    @Override
    public void onClick(View v) {
        // One transaction per tap holds both the hide of the old fragment and the show or add of
        // the new one, so they take effect together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (v.getId() == ResourceIds.validityTabId) {
            // The chosen label turns black and the others grey, and only the chosen indicator
            // stays visible.
            validityLabel.setTextColor(Color.BLACK);
            validityIndicator.setVisibility(View.VISIBLE);
            usedLabel.setTextColor(Color.parseColor("#808080"));
            usedIndicator.setVisibility(View.GONE);
            overdueLabel.setTextColor(Color.parseColor("#808080"));
            overdueIndicator.setVisibility(View.GONE);
            if (validityFragment == null) {
                validityFragment = new MyParkingcouponValidityFragment();
            }
            // Tapping the tab that is already shown hides and shows the same fragment in one
            // transaction, which leaves it visible.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = validityFragment;
            // A fragment is added to the container only once; later selections only show it again.
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(ResourceIds.fragmentContainerId, currentFragment);
            }
            transaction.commit();
        } else if (v.getId() == ResourceIds.usedTabId) {
            validityLabel.setTextColor(Color.parseColor("#808080"));
            validityIndicator.setVisibility(View.GONE);
            usedLabel.setTextColor(Color.BLACK);
            usedIndicator.setVisibility(View.VISIBLE);
            overdueLabel.setTextColor(Color.parseColor("#808080"));
            overdueIndicator.setVisibility(View.GONE);
            if (usedFragment == null) {
                usedFragment = new MyParkingcouponAlreadyUsedFragment();
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = usedFragment;
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(ResourceIds.fragmentContainerId, currentFragment);
            }
            transaction.commit();
        } else if (v.getId() == ResourceIds.overdueTabId) {
            validityLabel.setTextColor(Color.parseColor("#808080"));
            validityIndicator.setVisibility(View.GONE);
            usedLabel.setTextColor(Color.parseColor("#808080"));
            usedIndicator.setVisibility(View.GONE);
            overdueLabel.setTextColor(Color.BLACK);
            overdueIndicator.setVisibility(View.VISIBLE);
            if (overdueFragment == null) {
                overdueFragment = new MyParkingcouponoverdueFragment();
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            currentFragment = overdueFragment;
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(ResourceIds.fragmentContainerId, currentFragment);
            }
            transaction.commit();
        }
    }
}
