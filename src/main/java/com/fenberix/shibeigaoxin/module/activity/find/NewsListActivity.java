/*
 * Fetches the news categories and builds one tab with a NewsFragment page for each, in a
 * ViewPager. onCreate and pull-to-refresh both call loadNewsTypes. Its onNext replaces newsTypes,
 * rebuilds the tabs through initTabs and then turns refresh off, so after one successful load the
 * categories are not fetched again. Each fragment gets its category id under the "id" argument.
 */
package com.fenberix.shibeigaoxin.module.activity.find;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.bean.NewsType;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.find.NewsFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public NewsFragment currentFragment;
    public String[] titleArray;
    public List<NewsType.ListBean> newsTypes = new ArrayList<>();
    /**
     * Raw list of NewsFragment pages, index-aligned with newsTypes and titleArray.
     */
    public ArrayList fragments = new ArrayList<NewsFragment>();

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_news_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("新闻资讯");
        setTitleBarDrawable(DrawableIds.title_bar_icon);
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadNewsTypes();
    }

    @Override
    public void onRefresh() {
        loadNewsTypes();
    }

    private void initTabs() {
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class);
        viewPager = findViewTyped(ResourceIds.view_pager, ViewPager.class);
        // The title array is sized to the current categories, and the old fragments and tabs are
        // cleared first so a rebuild does not add duplicates; 3 categories give 3 tabs, 3 titles
        // and 3 fragments.
        titleArray = new String[newsTypes.size()];
        fragments.clear();
        tabLayout.removeAllTabs();
        for (int i = 0; i < newsTypes.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(newsTypes.get(i).getType_name());
            titleArray[i] = newsTypes.get(i).getType_name();
            tabLayout.addTab(tab);
            // After the loop, currentFragment is the fragment of the last category.
            currentFragment = new NewsFragment();
            fragments.add(currentFragment);
            Bundle bundle = new Bundle();
            bundle.putString("id",newsTypes.get(i).getNews_type_id());
            currentFragment.setArguments(bundle);
        }
        // A new adapter is built on each rebuild from the titles and fragments made above.
        FragmentTabAdapter mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titleArray, fragments);
        viewPager.setAdapter(mAdapter);
        // The offscreen limit equals the category count, so with 5 categories every page stays
        // created while switching tabs.
        viewPager.setOffscreenPageLimit(newsTypes.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // setupWithViewPager refills the TabLayout from the adapter's page titles, replacing the
        // tabs added in the loop.
        tabLayout.setupWithViewPager(viewPager);
        StringUtils.setTabIndicator(tabLayout, 10f);
    }

    public final void loadNewsTypes() {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // The categories request sends an empty parameter map. An error only stops the spinner and
        // leaves refresh on, so the user can pull again to retry.
        subscribe(apiClient.getApi(params).getNewsType(params).map(new ActivityResultFunc()), new Subscriber<NewsType>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onNext(NewsType newsType) {
                stopRefreshing();
                // The list is cleared and refilled in response order, which sets the tab order.
                newsTypes.clear();
                for (NewsType.ListBean info : newsType.getList()) {
                    newsTypes.add(info);
                }
                initTabs();
                // Refresh is turned off only after a successful load and tab build.
                setRefreshEnabled(false);
            }
        });
    }
}
