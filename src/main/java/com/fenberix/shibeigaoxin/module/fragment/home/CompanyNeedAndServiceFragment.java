/*
 * Shows service and demand lists as tabs in a ViewPager, with one CompanyNeedFragment page per
 * type. On creation it builds a single placeholder tab with an empty type_id, so the pager has a
 * page before the network answers. loadTypes then fetches the type list, and setupTabs rebuilds
 * the tabs and pages from it. Each page gets this fragment's type and park_id plus its own
 * type_id. Pull-to-refresh is switched off, so the swipe layout only serves as a progress spinner
 * driven by startRefreshing and stopRefreshing.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.bean.TypeList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CompanyNeedAndServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /** 顶部tab */
    public TabLayout tabLayout;
    /** tab标题 */
    public String[] titles;
    /** viewpager */
    public ViewPager viewPager;
    /** fragment */
    public ArrayList<CompanyNeedFragment> fragments = new ArrayList<>();
    /** 页面root */
    public View rootView;

    // 上下拉组件
    /** 刷新视图 */
    public SwipeRefreshLayout refreshLayout;
    /** 是否正在刷新 */
    public boolean refreshing = false;

    /** 空布局 */
    public LinearLayout emptyLayout;

    /** 企业标签列表 */
    public ArrayList<TypeList.TypeListBean> typeList = new ArrayList<>();

    /** 当前fragment */
    public CompanyNeedFragment currentFragment;

    /** 类型 */
    public int type = 0;

    /** 园区id */
    public String parkId;

    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        // Without arguments, type stays 0 and parkId stays null, and both are passed on to every
        // page as they are.
        Bundle args = getArguments();
        if(args!=null){
            type = args.getInt("type");
            // 园区id
            parkId = args.getString("park_id");
        }
        rootView = layoutInflater.inflate(LayoutIds._xt_fragment_company_need_and_service,null);

        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class ,rootView);
        // 刷新组件
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh,SwipeRefreshLayout.class ,rootView);
        // The listener is registered even though refresh is disabled on the next line, so
        // onRefresh only runs if refresh is enabled again.
        setOnRefreshListener(this);
        setRefreshEnabled(false);
        // 构建默认tab
        setupDefaultTabs();
        // 加载企业标签（下拉刷新已关闭，onRefresh 不会被手势触发）
        loadTypes();
        return rootView;
    }


    /**
     * 企业标签列表
     */
    private void loadTypes() {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // The type request sends no parameters; its response is mapped by FragmentResultFunc
        // before it reaches this subscriber.
        subscribe(ApiClient.getApi(params).getServiceDemandTypeList(params).map(new FragmentResultFunc()), new Subscriber<TypeList>() {
            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            @Override
            public void onNext(TypeList bean) {
                stopRefreshing();
                typeList.clear();
                // titles and typeList are filled in the same order, so in setupTabs index i pairs
                // title i with type_id i. An empty list gives zero tabs and an empty pager.
                titles = new String[bean.getTypeList().size()];
                for(int i=0;i<bean.getTypeList().size();i++){
                    typeList.add(bean.getTypeList().get(i));
                    titles[i] = bean.getTypeList().get(i).getType();
                }
                // 设置tab
                setupTabs();
                // 关闭刷新
                setRefreshEnabled(false);
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    /**
     * 构建tab
     */
    private void setupTabs(){
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class,rootView);
        viewPager = findViewTyped(ResourceIds.view_pager,ViewPager.class,rootView);
        // The empty layout is made visible every time the tabs are rebuilt, whatever the number of
        // types.
        emptyLayout.setVisibility(View.VISIBLE);
        // 清空缓存页面（也移出 FragmentManager，否则新适配器按位置取回旧页面）
        FragmentTransaction removal = getChildFragmentManager().beginTransaction();
        for (CompanyNeedFragment old : fragments) {
            removal.remove(old);
        }
        // The removal runs at once, before the new adapter is attached, and does not throw if the
        // fragment state has already been saved.
        removal.commitNowAllowingStateLoss();
        fragments.clear();
        // 清空tab
        tabLayout.removeAllTabs();
        for (int i=0;i<titles.length;i++) {
            TabLayout.Tab tabButton = tabLayout.newTab();
            tabButton.setText(titles[i]);
            tabLayout.addTab(tabButton);
            // When the loop ends, currentFragment points to the last page created, not to the
            // selected one.
            currentFragment = new CompanyNeedFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            bundle.putString("park_id",parkId);
            // The numeric type_id is turned into a string, for example 5 becomes "5", because
            // CompanyNeedFragment reads it with getString.
            bundle.putString("type_id",""+typeList.get(i).getType_id());
            currentFragment.setArguments(bundle);
            fragments.add(currentFragment);
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so every page is kept alive and swiping back
        // does not reload its list.
        viewPager.setOffscreenPageLimit(titles.length);
        // viewPager页面监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, so the titles
        // given to FragmentTabAdapter decide what the tabs finally show.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 构建默认tab
     */
    public final void setupDefaultTabs(){
        tabLayout = findViewTyped(ResourceIds.tab_layout, TabLayout.class,rootView);
        viewPager = findViewTyped(ResourceIds.view_pager,ViewPager.class,rootView);
        emptyLayout.setVisibility(View.VISIBLE);
        // 清空缓存页面
        fragments.clear();
        // 清空tab
        tabLayout.removeAllTabs();
        // The placeholder has one tab titled "1" and one page whose type_id is empty.
        titles = new String[]{"1"};
        TabLayout.Tab tabButton = tabLayout.newTab();
        tabButton.setText("1");
        tabLayout.addTab(tabButton);
        // 添加单个defaultFragment
        currentFragment = new CompanyNeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("park_id",parkId);
        bundle.putString("type_id","" );
        currentFragment.setArguments(bundle);
        fragments.add(currentFragment);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(titles.length);
        // viewPager页面监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 设置刷新是否有效
     *
     * @param b Flag indicating whether the layout should be enabled.
     */
    public void setRefreshEnabled(boolean b){
        refreshLayout.setEnabled(b);
    }

    /**
     * 绑定刷新回调
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener c){
        refreshLayout.setOnRefreshListener(c);
    }

    @Override
    public void onRefresh() {
        // Reloading the types rebuilds every tab and page through setupTabs.
        loadTypes();
    }

    /**
     * 开始刷新
     */
    public void startRefreshing(){
        refreshLayout.setRefreshing(true);
        refreshing = true;
    }

    /**
     * 结束刷新
     */
    public void stopRefreshing(){
        // The null check lets onDestroy call this safely even if the view was never built.
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭刷新
        stopRefreshing();
    }

}
