/*
 * Switches between three tabs, each showing its own MyECardListFragment created with type "0", "1"
 * or "2". A tab click restyles the three labels and indicators, hides the current fragment and
 * either shows the tab's fragment again or adds it under its tag. After a restart the fragments
 * are found again by those same tags and hidden, and the first tab is then selected.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.service.MyECardListFragment;

public class MyECardListActivity extends BaseActivity implements View.OnClickListener{

    public LinearLayout tabLayoutFirst,tabLayoutSecond,tabLayoutThird;
    public TextView  textFirst, textSecond,textThird;
    public ImageView indicatorFirst, indicatorSecond, indicatorThird;
    public MyECardListFragment fragmentFirst, fragmentSecond, fragmentThird;
    /**
     * Null until the first tab click, which onCreate triggers through initViews.
     */
    public Fragment currentFragment; //当前显示的Fragment



    @Override
    public int getLayoutId() {
        return R.layout._activity_my_ecard_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的电券");
        setTitleBarDrawable(R.drawable.i_mine);
        // Fragments restored by the system are hidden here because currentFragment is still null
        // and the first tab click could not hide them.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tags looked up here must match the tags used when each fragment is added in
            // onClick.
            fragmentFirst = findRestored(transaction, "ecard_list_0");
            fragmentSecond = findRestored(transaction, "ecard_list_1");
            fragmentThird = findRestored(transaction, "ecard_list_2");
            transaction.commit();
        }
        initViews();
    }

    /**
     * Returns the fragment under the tag, or null if none, queueing a hide on the caller's
     * transaction when one is found.
     */
    private MyECardListFragment findRestored(FragmentTransaction transaction, String tag) {
        MyECardListFragment fragment = (MyECardListFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.hide(fragment);
        }
        return fragment;
    }

    private void initViews() {
        tabLayoutFirst = findViewTyped(R.id.btn_my_ecard_list_first,LinearLayout.class);
        tabLayoutSecond = findViewTyped(R.id.btn_my_ecard_list_second,LinearLayout.class);
        tabLayoutThird = findViewTyped(R.id.btn_my_ecard_list_third,LinearLayout.class);

        textFirst = findViewTyped(R.id.tv_my_ecard_list_first,TextView.class);
        textSecond = findViewTyped(R.id.tv_my_ecard_list_second,TextView.class);
        textThird = findViewTyped(R.id.tv_my_ecard_list_third,TextView.class);

        indicatorFirst = findViewTyped(R.id.id_tab_indicator_task_center_highlight, ImageView.class);
        indicatorSecond = findViewTyped(R.id.id_tab_indicator_task_left_highlight, ImageView.class);
        indicatorThird = findViewTyped(R.id.id_tab_indicator_task_right_highlight, ImageView.class);


        tabLayoutFirst.setOnClickListener(this);
        tabLayoutSecond.setOnClickListener(this);
        tabLayoutThird.setOnClickListener(this);

        // Selecting the first tab here shows its fragment, reusing a restored one when present.
        onClick(tabLayoutFirst);
    }

    @Override
    public void onClick(View v) {
        // A single transaction hides the old fragment and shows or adds the new one, so both
        // changes commit together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (v.getId() == R.id.btn_my_ecard_list_first) {
            textFirst.setTextColor(Color.BLACK);
            indicatorFirst.setVisibility(View.VISIBLE);

            textSecond.setTextColor(Color.parseColor("#808080"));
            indicatorSecond.setVisibility(View.GONE);
            textThird.setTextColor(Color.parseColor("#808080"));
            indicatorThird.setVisibility(View.GONE);
            // Each tab's fragment is created once and reused after that; its type argument picks
            // which list the fragment serves.
            if (fragmentFirst == null) {
                fragmentFirst = new MyECardListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type","0");
                fragmentFirst.setArguments(bundle);
            }
            // Clicking the tab already shown hides and then shows the same fragment in the same
            // transaction.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            currentFragment = fragmentFirst;
            // An already-added fragment is only shown again, which keeps a second copy out of the
            // container.
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(R.id.id_fragment_container, currentFragment, "ecard_list_0");
            }
            transaction.commit();
        }else if(v.getId() == R.id.btn_my_ecard_list_second){
            textFirst.setTextColor(Color.parseColor("#808080"));
            indicatorFirst.setVisibility(View.GONE);

            textSecond.setTextColor(Color.BLACK);
            indicatorSecond.setVisibility(View.VISIBLE);
            textThird.setTextColor(Color.parseColor("#808080"));
            indicatorThird.setVisibility(View.GONE);
            if (fragmentSecond == null) {
                fragmentSecond = new MyECardListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type","1");
                fragmentSecond.setArguments(bundle);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            currentFragment = fragmentSecond;
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(R.id.id_fragment_container, currentFragment, "ecard_list_1");
            }
            transaction.commit();
        }else if(v.getId() == R.id.btn_my_ecard_list_third){
            textFirst.setTextColor(Color.parseColor("#808080"));
            indicatorFirst.setVisibility(View.GONE);

            textSecond.setTextColor(Color.parseColor("#808080"));
            indicatorSecond.setVisibility(View.GONE);
            textThird.setTextColor(Color.BLACK);
            indicatorThird.setVisibility(View.VISIBLE);
            if (fragmentThird == null) {
                fragmentThird = new MyECardListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type","2");
                fragmentThird.setArguments(bundle);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            currentFragment = fragmentThird;
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(R.id.id_fragment_container, currentFragment, "ecard_list_2");
            }
            transaction.commit();
        }

    }
}
