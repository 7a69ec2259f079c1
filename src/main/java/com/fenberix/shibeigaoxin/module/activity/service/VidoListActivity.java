/*
 * Shows the video categories for the stored park as tabs, each backed by a VideoListFragment that
 * is given that category's id. onCreate and every pull-to-refresh call loadVideoTypes. Its result
 * replaces videoTypes, and setupTabs then rebuilds the tabs, titles and fragment list together.
 * Finally the pager gets a fresh adapter and is linked to the tab layout.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.bean.VideoType;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.find.VideoListFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VidoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds VideoType.ListBean items from the last response. Tab titles and fragments are built
     * from it by index, so the three stay aligned.
     */
    public List videoTypes = new ArrayList();
    public String[] tabTitles;
    public ArrayList fragments = new ArrayList();
    public LinearLayout emptyLayout;
    /**
     * Ends up holding the fragment for the last category once setupTabs finishes.
     */
    public VideoListFragment currentFragment;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_vido_list;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("市北好邻居");
        setTitleBarDrawable(DrawableIds.title_bg_default);
        // Registers this activity so a swipe-down reloads the categories through onRefresh.
        setRefreshListener(this);
        showRefreshing();
        loadVideoTypes();
    }

    private void loadVideoTypes() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // The park id comes from SpUtils, so the list follows whichever park is stored.
        linkedHashMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        // This is a plain Subscriber rather than a ProgressSubscriber: on error it only stops the
        // refresh indicator and shows nothing to the user.
        subscribe(apiClient.getApi(linkedHashMap).getVideoTypeList(linkedHashMap).map(new ActivityResultFunc()), new Subscriber<VideoType>() {
            @Override
            public void onStart() {
                super.onStart();
                VidoListActivity.this.showRefreshing();
            }

            public void onSuccess(VideoType videoType) {
                VidoListActivity.this.stopRefreshing();
                // Cleared before refilling so a refresh replaces the categories instead of
                // appending to them.
                videoTypes.clear();
                for (VideoType.ListBean listBean : videoType.getData_list()) {
                    videoTypes.add(listBean);
                }
                setupTabs();
                VidoListActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(VideoType videoType) {
                onSuccess(videoType);
            }

            @Override
            public void onError(Throwable th) {
                VidoListActivity.this.stopRefreshing();
            }

            @Override
            public void onCompleted() {
                VidoListActivity.this.stopRefreshing();
            }
        });
    }

    private void setupTabs() {
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.view_pager, ViewPager.class);
        emptyLayout = findViewTyped(ResourceIds.ll_content, LinearLayout.class);
        emptyLayout.setVisibility(View.VISIBLE);
        tabTitles = new String[videoTypes.size()];
        // Both the fragments and the tabs are emptied first, because setupTabs runs again on every
        // successful reload.
        fragments.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < videoTypes.size(); i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(((VideoType.ListBean) videoTypes.get(i)).getTypename());
            tabTitles[i] = ((VideoType.ListBean) videoTypes.get(i)).getTypename();
            tabLayout.addTab(newTab);
            currentFragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its category's typeid under the key "id".
            bundle.putString("id", ((VideoType.ListBean) videoTypes.get(i)).getTypeid());
            currentFragment.setArguments(bundle);
            fragments.add(currentFragment);
        }
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(fragmentTabAdapter);
        // Keeps every page's fragment alive off-screen. With no categories the value is 0, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(videoTypes.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        // Links the tabs to the pager so that selecting a tab and swiping between pages stay in
        // step.
        tabLayout.setupWithViewPager(viewPager);
        StringUtils.setTabIndicator(tabLayout, 10.0f);
    }

    @Override
    public void onRefresh() {
        loadVideoTypes();
    }
}
