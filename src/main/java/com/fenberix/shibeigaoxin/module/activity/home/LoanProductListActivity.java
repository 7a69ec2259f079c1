/*
 * Lists loan products page by page, filtered by the "loantype" extra when one is given. pageNum is
 * shared state: each request sends it, each successful response adds one to it, and onRefresh
 * resets it to 1. A page-1 response replaces the list and any later page is appended to it. The
 * adapter is built on the first response, and auto load-more stays on only while a page returns
 * exactly 10 items, with onLoadMore asking for the next page. Tapping a row opens
 * LoanProductInfoActivity with the product's id and name.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.LoansProductList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class LoanProductListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener
{
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    /**
     * This list is handed to the adapter's constructor and then cleared and appended in place; the
     * field is never reassigned.
     */
    public List items = new ArrayList();
    public LinearLayout emptyView;
    public String loanType;
    /**
     * The next page to request; it starts at 1, goes up by one after each successful response and
     * is reset by onRefresh.
     */
    public int pageNum = 1;

    private void loadProductList()
    {
        LinkedHashMap localLinkedHashMap = new LinkedHashMap();
        // loantype is sent only when the extra is non-empty, so a missing type sends just the page
        // number.
        if (!TextUtils.isEmpty(this.loanType))
            localLinkedHashMap.put("loantype", this.loanType);
        // The page goes out as a decimal string, for example "3".
        localLinkedHashMap.put("pageNum", "" + this.pageNum);
        subscribe(ApiClient.getApi(localLinkedHashMap).loansProductList(localLinkedHashMap).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // The full refresh indicator appears only for page 1; later pages come through the
                // list's load-more.
                if (LoanProductListActivity.this.pageNum == 1)
                    showRefreshing();
            }

            public void showProductList(LoansProductList paramLoansProductList)
            {
                super.onNext(paramLoansProductList);
                stopRefreshing();
                // Page 1 clears the old rows, so a pull refresh replaces the list instead of
                // duplicating it.
                if (LoanProductListActivity.this.pageNum == 1)
                    items.clear();
                Iterator localIterator = paramLoansProductList.getLoanProductList().iterator();
                while (localIterator.hasNext())
                {
                    LoansProductList.LoanProductListBean localProductListBean = (LoansProductList.LoanProductListBean)localIterator.next();
                    items.add(localProductListBean);
                }

                // The first response builds the adapter, a later page signals that load-more has
                // finished, and a page-1 refresh with an existing adapter sets it on the list
                // again.
                if (adapter == null)
                    initRecyclerView();
                else if (pageNum != 1)
                    recyclerView.notifyMoreFinish(true);
                else
                    recyclerView.setAdapter(adapter);

                // The empty view is toggled only on page 1, so an empty later page leaves the list
                // showing.
                if (pageNum == 1)
                    if (items.size() > 0)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                // 满一页时才允许继续加载下一页
                if (paramLoansProductList.getLoanProductList().size() == 10)
                    recyclerView.setAutoLoadMoreEnable(true);
                else
                    recyclerView.setAutoLoadMoreEnable(false);
                // The page goes up whatever the size. Page 1 with 10 rows turns load-more on and
                // pageNum becomes 2; page 2 with 4 rows turns it off and pageNum becomes 3.
                pageNum++;
            }

            public void onCompleted()
            {
                stopRefreshing();
            }

            public void onError(Throwable paramAnonymousThrowable)
            {
                // pageNum is unchanged on failure, so the next attempt asks for the same page.
                paramAnonymousThrowable.printStackTrace();
                stopRefreshing();
            }

            public void onNext(Object paramAnonymousObject)
            {
                showProductList((LoansProductList)paramAnonymousObject);
            }
        });
    }

    private void initRecyclerView()
    {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter binds each row from items through bindProduct, using the item_loan_product
        // layout.
        this.adapter = new ItemRecyclerAdapter(LoanProductListActivity.this, this.items, ResourceIds2.item_loan_product)
        {
            @Override
            public void bindItem(ItemViewHolder paramAnonymousItemViewHolder, Object paramAnonymousObject, int paramAnonymousInt)
            {
                bindProduct(paramAnonymousItemViewHolder, (LoansProductList.LoanProductListBean)paramAnonymousObject, paramAnonymousInt);
            }

            public void bindProduct(ItemViewHolder paramAnonymousItemViewHolder, LoansProductList.LoanProductListBean paramAnonymousLoanProductListBean, int paramAnonymousInt)
            {
                paramAnonymousItemViewHolder.setText(ResourceIds.tv_product_name, paramAnonymousLoanProductListBean.getProduct_name());
                // The unlimited-amount label is shown as is, and any other limit gets the "万元"
                // unit, so "50" becomes "50万元".
                if ("金额不限".equals(paramAnonymousLoanProductListBean.getLoan_limit()))
                    paramAnonymousItemViewHolder.setText(ResourceIds.tv_loan_limit, "" + paramAnonymousLoanProductListBean.getLoan_limit());
                else
                    paramAnonymousItemViewHolder.setText(ResourceIds.tv_loan_limit, paramAnonymousLoanProductListBean.getLoan_limit() + "万元");
                // With a month rate of 0.8 and a repay month of 12, this reads "月利率0.8%   12月起借".
                paramAnonymousItemViewHolder.setText(ResourceIds.tv_rate, "月利率" + paramAnonymousLoanProductListBean.getMonth_rate() + "%   " + paramAnonymousLoanProductListBean.getRepay_month() + "月起借");
                paramAnonymousItemViewHolder.setText(ResourceIds.tv_fit_brief, "适用于" + paramAnonymousLoanProductListBean.getFitpeople_brief());
                paramAnonymousItemViewHolder.findView(ResourceIds.layout_item).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View paramAnonymous2View)
                    {
                        Bundle localBundle = new Bundle();
                        // The numeric id is passed as a string, matching the "id" string extra
                        // that LoanProductInfoActivity reads.
                        localBundle.putString("id", "" + paramAnonymousLoanProductListBean.getId());
                        localBundle.putString("name", paramAnonymousLoanProductListBean.getProduct_name());
                        navigateWithBundle(LoanProductInfoActivity.class, localBundle);
                    }
                });
            }
        };
        // Starts off because this runs inside the first response, whose handler then switches it
        // on only for a full page.
        this.recyclerView.setAutoLoadMoreEnable(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLoadMoreListener(this);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore()
    {
        loadProductList();
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.activity_loan_product_list;
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        initToolbarTitle("贷款产品");
        setTitleBarDrawable(DrawableIds.title_loan_product);
        this.loanType = getIntent().getStringExtra("loantype");
        this.recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        this.emptyView = findViewTyped(ResourceIds.layout_empty, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first load asks for page 1, because pageNum starts at 1.
        loadProductList();
    }

    @Override
    public void onRefresh()
    {
        // Resetting to 1 makes the response clear items and update the empty view.
        this.pageNum = 1;
        loadProductList();
    }
}
