/*
 * Searches the park's supply and demand entries by title and shows them in a list that pages in
 * steps of ten. A search submitted from the keyboard stores its title and restarts at page 1.
 * Refresh and load-more reuse that stored title with the current pageNum. The reply handler
 * replaces or extends dataList, builds the list view and adapter on the first successful reply,
 * and turns auto load-more on only after a full page. Creating the activity sends no request; the
 * first one comes from a search or a pull-to-refresh.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.CompanyNeed;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchCompanyNeedActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Raw list of ServiceDemandListBean items shared with the adapter; clearing or adding here
     * changes what the rows bind.
     */
    public List dataList = new ArrayList();
    public EditText searchEdit;
    public View loadingView;
    /**
     * Next page to request. Only the success handler advances it, so a failed load asks for the
     * same page again.
     */
    public int pageNum = 1;
    /**
     * The title of the last submitted search, reused by refresh and load-more.
     */
    private String searchTitle = "";
    /**
     * Park id taken from the launching intent and sent unchanged with every request.
     */
    public String parkId;

    /**
     * Scratch value written while each row binds; each row's number is copied out of it before
     * that row's click listener is made.
     */
    public String phone = "";


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_company_need_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("企业供需搜索");
        setTitleBarDrawable(DrawableIds.title_bar_company_need);

        // If the intent carries no "park_id" extra, this is null and is still put into the request
        // parameters.
        parkId = getIntent().getStringExtra("park_id");
        setRefreshListener(this);
        setRefreshEnabled(true);

        searchEdit = findViewTyped(ResourceIds.et_search_need, EditText.class);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty submission sends nothing. It shows a warning, puts focus back on
                    // the box and toggles the keyboard.
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        ToastUtils.show(SearchCompanyNeedActivity.this, "请输入搜索内容!");
                        searchEdit.requestFocus();
                        toggleKeyboard();
                    } else {
                        pageNum = 1;
                        // The title is stored at submit time, so edits that are never submitted do
                        // not change later refresh or load-more results.
                        searchTitle = searchEdit.getText().toString();
                        loadData();
                    }
                }
                // Returning false leaves the action unconsumed for the editor's default handling.
                return false;
            }
        });

    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    public final void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The title is always sent; before any search has been submitted it is the empty string.
        params.put("pageNum", "" + pageNum);
        params.put("park_id", parkId);
        params.put("title", searchTitle);

        subscribe(ApiClient.getApi(params).getServiceDemandList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // pageNum is checked when the request starts, so only first-page loads show the
                // spinner.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            public void handleNeed(CompanyNeed need) {
                super.onNext(need);
                stopRefreshing();

                // A first page replaces the list; later pages append to it.
                if (pageNum == 1) dataList.clear();
                for (CompanyNeed.ServiceDemandListBean bean : need.getServiceDemandList()) {
                    dataList.add(bean);
                }

                // The view and adapter are created on the first successful reply. After that, a
                // first page rebinds through setAdapter, and a later page only ends the footer's
                // loading state.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else recyclerView.setAdapter(adapter);
                }

                // Ten rows count as a full page. 10 rows keep auto load-more on, so the next call
                // asks for the following page; fewer rows turn it off.
                if (need.getServiceDemandList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                // pageNum rises above 1 only after a successful reply, and that reply has already
                // assigned recyclerView, so ending the footer here only happens once the list
                // exists.
                if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                ToastUtils.show(SearchCompanyNeedActivity.this, "加载失败,请重试");
            }

            @Override
            public void onNext(Object o) {
                handleNeed((CompanyNeed) o);
            }
        });
    }

    private void initRecyclerView() {
        // Views are looked up here rather than in onCreate, so recyclerView stays null until the
        // first reply arrives.
        loadingView = findViewTyped(ResourceIds.loading_view, View.class);
        loadingView.setVisibility(View.VISIBLE);

        recyclerView = findViewTyped(ResourceIds.rv_search_need, LoadMoreRecyclerView.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.item_company_need) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object o, int position) {
                bind(holder, (CompanyNeed.ServiceDemandListBean) o, position);
            }

            public void bind(ItemViewHolder holder, final CompanyNeed.ServiceDemandListBean bean, int position) {
                holder.setText(ResourceIds.tv_title, bean.getService_title());
                holder.loadImage(ResourceIds.iv_image, DrawableIds.default_logo, bean.getLogopath());
                holder.setText(ResourceIds.tv_views, "浏览量 " + bean.getClicknum());
                holder.setText(ResourceIds.tv_abstract, bean.getAbstract_text());
                holder.setText(ResourceIds.tv_time, bean.getReleasetime());
                holder.setText(ResourceIds.tv_type, bean.getType());

                // The contact phone is preferred over the fixed line; when both are empty, the
                // call button is hidden.
                if (StringUtils.isEmpty(bean.getContact_phone()) && StringUtils.isEmpty(bean.getFixtelphone())) {
                    holder.setVisibility(ResourceIds.ll_call, View.GONE);
                } else {
                    holder.setVisibility(ResourceIds.ll_call, View.VISIBLE);
                    if (!StringUtils.isEmpty(bean.getContact_phone())) {
                        phone = bean.getContact_phone();
                    } else {
                        phone = bean.getFixtelphone();
                    }
                }
                // each item dials its own number
                final String itemPhone = phone;

                holder.findView(ResourceIds.ll_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.callPhone(SearchCompanyNeedActivity.this, itemPhone, new CallConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
                    }
                });

            }
        };
        // Auto load-more starts on, but the reply that created the list resets it from the page
        // size straight afterwards.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//加线分割效果

    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 with the stored search title.
        pageNum = 1;
        loadData();
    }
}
