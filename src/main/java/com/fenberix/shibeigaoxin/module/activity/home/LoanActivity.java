/*
 * Shows the finance home screen: on creation it binds its views, then requests the loans index
 * from the API and fills a loan summary panel and a product list from the reply. The summary panel
 * is shown only when the reply carries a loan map, and it is hidden otherwise. The reply's
 * products are copied into productList, which the RecyclerView adapter reads, and the recycler is
 * set up again after each reply. Taps on the entry views go through onClick. It sends the
 * repayment, loan application and my-applications entries to the login screen when App.isLogin()
 * is false, and it passes a loantype extra to the product list for the personal and business
 * panels.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.LoansIndex;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 金融首页
 */
public class LoanActivity extends BaseActivity implements View.OnClickListener {
    public TextView repayEntry;
    public TextView loanMoneyView;
    public TextView shouldMoneyView;
    public TextView borrowRateView;
    public TextView repayDayView;
    public LinearLayout loanInfoLayout;

    public TextView loanProductEntry;
    public TextView loanZcEntry;
    public TextView loanAppEntry;
    public LinearLayout personalLoanLayout;
    public LinearLayout businessLoanLayout;
    /**
     * Rebuilt on every initProductRecycler call, so it is null until the first loans index reply
     * arrives.
     */
    public ItemRecyclerAdapter productAdapter;
    public RecyclerView productRecycler;
    /**
     * Backing list handed to the adapter. Each reply clears and refills it in place, so the
     * adapter keeps reading the same list object.
     */
    public List productList = new ArrayList<>();
    public TextView myLoanAppEntry;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_loan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("市北金融");
        setTitleBarDrawable(DrawableIds.web_header);

        // Views must be bound before the request starts, because the reply callbacks write into
        // these fields.
        bindViews();
        loadLoanIndex();
    }

    /**
     * Sends an empty parameter map to the loans index call, and ActivityResultFunc maps the raw
     * response to LoansIndex before it reaches the subscriber. onError and onCompleted both stop
     * the refresh indicator, so it is cleared whichever way the request ends.
     */
    private void loadLoanIndex() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        ProgressSubscriber<LoansIndex> subscriber = new ProgressSubscriber<LoansIndex>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(LoansIndex loansIndex) {
                super.onNext(loansIndex);
                stopRefreshing();
                // A missing loan map hides the whole summary panel instead of showing empty
                // values.
                if (loansIndex.getLoanMap()!=null){
                    loanInfoLayout.setVisibility(View.VISIBLE);
                    // The amounts are joined to an empty string so that setText gets text; if a
                    // getter returns an int, setText(int) would read it as a string resource id.
                    loanMoneyView.setText(""+loansIndex.getLoanMap().getLoans_money());
                    shouldMoneyView.setText(""+loansIndex.getLoanMap().getShouldMoney());
                    borrowRateView.setText(loansIndex.getLoanMap().getBorrow_rate());
                    // The repay day is passed through DateUtils2.toSlashDate before it is shown.
                    repayDayView.setText(DateUtils2.toSlashDate(loansIndex.getLoanMap().getRepayDay()));
                }else {
                    loanInfoLayout.setVisibility(View.GONE);
                }

                // Clearing first keeps repeated loads from appending the same products again.
                productList.clear();
                productList.addAll(loansIndex.getProductList());
                // The recycler and its adapter are set up only after the list is filled, not in
                // bindViews.
                initProductRecycler();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        };
        subscribe(ApiClient.getApi(params)
                .loansIndex(params)
                .map(new BaseActivity.ActivityResultFunc()), subscriber);
    }

    private void bindViews() {
        repayEntry = findViewTyped(ViewIds.loan_info_more, TextView.class);
        loanMoneyView = findViewTyped(ViewIds.loan_info_money, TextView.class);
        shouldMoneyView = findViewTyped(ViewIds.loan_info_should_money, TextView.class);
        borrowRateView = findViewTyped(ViewIds.loan_info_rate, TextView.class);
        repayDayView = findViewTyped(ViewIds.loan_info_repay_day, TextView.class);
        loanInfoLayout = findViewTyped(ViewIds.ll_loan_info, LinearLayout.class);
        loanProductEntry = findViewTyped(ViewIds.loan_product, TextView.class);
        loanZcEntry = findViewTyped(ViewIds.loan_zc, TextView.class);
        loanAppEntry = findViewTyped(ViewIds.loan_app, TextView.class);
        personalLoanLayout = findViewTyped(ViewIds.ll_personal_loan, LinearLayout.class);
        businessLoanLayout = findViewTyped(ViewIds.ll_business_loan, LinearLayout.class);
        myLoanAppEntry = findViewTyped(ViewIds.loan_my_app, TextView.class);

        repayEntry.setOnClickListener(this);
        loanProductEntry.setOnClickListener(this);
        loanZcEntry.setOnClickListener(this);
        loanAppEntry.setOnClickListener(this);
        personalLoanLayout.setOnClickListener(this);
        businessLoanLayout.setOnClickListener(this);
        myLoanAppEntry.setOnClickListener(this);
    }

    /**
     * Looks up the product RecyclerView, gives it a vertical LinearLayoutManager and sets an
     * adapter over productList that uses the item_product_list layout. Each bound item is cast to
     * LoansIndex.ProductListBean, so productList must hold only that type.
     */
    private void initProductRecycler() {
        productRecycler = findViewTyped(ViewIds.rcv_product_list, RecyclerView.class);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));

        productAdapter = new ItemRecyclerAdapter(this, productList, LayoutIds.item_product_list) {
            @Override
            public void bindItem(ItemViewHolder itemHolder, Object o, int position) {
                LoansIndex.ProductListBean item= (LoansIndex.ProductListBean) o;
                bindProduct(itemHolder,item,position);
            }

            public void bindProduct(ItemViewHolder itemHolder, final LoansIndex.ProductListBean item, int position) {
                itemHolder.setText(ViewIds.product_name, item.getProduct_name());
                // When the loan limit is the literal "金额不限" it is shown as is. Any other value
                // gets "万元" appended; for example, a limit of 50 shows as "50万元".
                if ("金额不限".equals(item.getLoan_limit())){
                    itemHolder.setText(ViewIds.product_money, ""+item.getLoan_limit());
                }else {
                    itemHolder.setText(ViewIds.product_money, item.getLoan_limit()+"万元");
                }
                // Joins the monthly rate and the starting term. For example, month_rate 0.5 and
                // repay_month 3 give "月利率0.5%   3月起借".
                itemHolder.setText(ViewIds.product_rate, "月利率"+item.getMonth_rate()+"%   "+item.getRepay_month()+"月起借");
                itemHolder.setText(ViewIds.product_people, "适用于"+item.getFitpeople_brief());
                itemHolder.findView(ViewIds.item_ll_product_apply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The product id is stringified, because the detail screen reads it as a
                        // String extra under "id".
                        bundle.putString("id",""+item.getId());
                        bundle.putString("name",item.getProduct_name());
                        navigateWithBundle(LoanProductInfoActivity.class,bundle);
                    }
                });

            }
        };
        productRecycler.setAdapter(productAdapter);
        // Disables nested scrolling for the list and gives it the default item animator.
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Dispatches on the clicked view id. Every id compared here is one that bindViews registered
     * with this listener.
     */
    public void onClick(View v) {
        if (v.getId()== ViewIds.loan_info_more){
            // The repayment list needs a logged-in user; otherwise the login screen opens in its
            // place.
            if (App.isLogin()){
                navigateTo(RepaymentListActivity.class);
            }else {
                navigateTo(LoginActivity.class);
            }

        }else if (v.getId()== ViewIds.loan_product){
            navigateTo(LoanProductListActivity.class);

        }else if (v.getId()== ViewIds.loan_zc){
            navigateTo(LoanZCActivity.class);

        }else if (v.getId()== ViewIds.loan_app){
            if (App.isLogin()) {
                navigateTo(LoanAppActivity.class);
            }else {
                navigateTo(LoginActivity.class);
            }

        }else if (v.getId()== ViewIds.ll_personal_loan){
            Bundle bundle = new Bundle();
            // Personal loans open the product list with loantype "1", and business loans below use
            // "0"; the no-extra entry above opens it unfiltered by this extra.
            bundle.putString("loantype","1");
            navigateWithBundle(LoanProductListActivity.class,bundle);

        }else if (v.getId()== ViewIds.loan_my_app){
            if (App.isLogin()) {
                navigateTo(MyLoanAppListActivity.class);
            }else {
                navigateTo(LoginActivity.class);
            }

        }else if (v.getId()== ViewIds.ll_business_loan){
            Bundle bundle = new Bundle();
            bundle.putString("loantype","0");
            navigateWithBundle(LoanProductListActivity.class,bundle);
        }
    }
}
