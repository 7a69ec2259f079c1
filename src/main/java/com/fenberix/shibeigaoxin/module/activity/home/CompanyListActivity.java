/*
 * Lists the resident companies of the stored park, page by page, in a two-column grid. onCreate
 * and onRefresh start loadCompanyList at page 1, and onLoadMore requests the current pageNum. Each
 * reply adds to companyList, which the adapter reads, and moves pageNum forward only when the
 * reply is for the page still expected. The adapter is built on the first reply, and tapping a
 * card opens CompanyInfoNTActivity with that company's id. A page of exactly 10 items turns
 * automatic load-more on, and a shorter page turns it off.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.NTCompanyList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 入驻企业列表
 */
public class CompanyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Backing list shared with the adapter. A page 1 reply clears it; later pages add to it.
     */
    public List companyList = new ArrayList<NTCompanyList.CompanyListBean>();
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;

    /**
     * The page to request next, starting at 1. It is set to one past the page just shown, or back
     * to 1 by onRefresh.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_list;
    }

    private void loadCompanyList() {
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        lhm.put("pageNum", pageNum + "");
        // Captured for each request so that its callbacks know which page they serve, even after
        // pageNum changes.
        final int requestedPage = pageNum;
        lhm.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(ApiClient.getApi(lhm).ntCompanyList(lhm).map(new ActivityResultFunc()),
                new ProgressSubscriber<NTCompanyList>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only a first-page load shows the pull-to-refresh spinner. Later pages
                        // use the list's own load-more state.
                        if (requestedPage == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onNext(NTCompanyList ntCompanyList) {
                        super.onNext(ntCompanyList);
                        // A reply for a page that is no longer the next one is dropped.
                        if (requestedPage != pageNum) {
                            // Example: a load-more for page 3 is in flight when a pull-to-refresh
                            // sets pageNum to 1. The page 3 reply then fails this test, ends the
                            // load-more state and leaves the list unchanged.
                            if (requestedPage != 1) recyclerView.notifyMoreFinish(true);
                            return;
                        }
                        stopRefreshing();
                        if (requestedPage == 1) {
                            companyList.clear();
                        }
                        for (NTCompanyList.CompanyListBean item : ntCompanyList.getCompanyList()) {
                            companyList.add(item);
                        }
                        // The first successful reply builds the adapter over companyList. After
                        // that, page 1 sets the adapter again so the cleared and refilled list is
                        // redrawn, and later pages finish the load-more.
                        if (adapter == null) {
                            initRecycler();
                        } else {
                            if (requestedPage != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }
                        // The empty placeholder replaces the grid only when page 1 returns no
                        // companies. A short later page keeps the grid.
                        if (requestedPage == 1) {
                            if (companyList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // 每页10条，不足10条说明没有更多数据
                        if (ntCompanyList.getCompanyList().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                        // Example: page 2 returns 10 items, so load-more stays on and pageNum
                        // becomes 3. Page 3 returns 4 items, so load-more turns off and pageNum
                        // becomes 4.
                        pageNum = requestedPage + 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // A failed later page still ends the load-more attempt. pageNum does not
                        // move forward, so the next load-more requests the same page again.
                        if (requestedPage != 1 && adapter != null) {
                            recyclerView.notifyMoreFinish(true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }
                });
    }

    private void initRecycler() {
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ItemRecyclerAdapter(this, companyList, R.layout.item_company_nt) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindView(holder, (NTCompanyList.CompanyListBean) item, position);
            }

            public void bindView(ItemViewHolder holder,
                                 final NTCompanyList.CompanyListBean bean, int position) {

                holder.setText(R.id.txtType, "类型：" + bean.getIndustrial_type());
                holder.setText(R.id.txtCompany, bean.getCompany_name());
                holder.loadImage(R.id.imgLogo, R.drawable.default_company_logo, bean.getLogopath());

                holder.findView(R.id.companyView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // Sent as a string, which is the form CompanyInfoNTActivity reads from its
                        // "id" extra. The company name is added to the bundle as well.
                        b.putString("id", "" + bean.getCompany_id());
                        b.putString("name", bean.getCompany_name());
                        navigateWithBundle(CompanyInfoNTActivity.class, b);
                    }
                });
            }
        };
        // Stays off until a full page arrives. On the first reply, onNext sets it right after this
        // method returns.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("入驻企业");
        setTitleBarDrawable(R.drawable.bg_title_company_list);

        recyclerView = findViewTyped(R.id.dataList, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.emptyView, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);
        loadCompanyList();
    }

    @Override
    public void onLoadMore() {
        loadCompanyList();
    }

    @Override
    public void onRefresh() {
        // Resetting before the call makes the request ask for page 1, which clears the list, and
        // makes any older reply still in flight stale.
        pageNum = 1;
        loadCompanyList();
    }
}
