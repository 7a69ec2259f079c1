/*
 * Shows the user's followed companies beside a grid of search-list companies, and lets the user
 * search by name, open a company, unfollow one or send a follow request. Every network action goes
 * through subscribe with a ProgressSubscriber: its start shows the refresh indicator, and its
 * result, completion or error stops it. loadConcerns runs in onCreate and again in each onResume;
 * it clears and refills the two shared lists and builds each adapter on first use. removeCompany
 * edits the followed list locally after success, while clearConcerns reloads the whole list.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.ConcernCompanyList;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 界面：智能电表
 */

public class ElecFeeMainActivity extends BaseActivity {

    private ImageView addButton;
    private ImageView searchButton;
    private EditText searchInput;
    /**
     * Backing list of the search grid, handed to searchAdapter; each load refills it in place and
     * never replaces it.
     */
    private List<ConcernCompanyList.SearchListBean> searchResults = new ArrayList<>();
    /**
     * Backing list of the followed-company list, handed to CompanyAdapter; each load refills it,
     * and each successful removal shortens it by one.
     */
    private List<ConcernCompanyList.CompanyListBean> companies = new ArrayList<>();
    private RecyclerView searchList;
    private RecyclerView companyListView;
    private RelativeLayout resultLayout;
    private View divider;
    /**
     * Both adapters stay null until the first list result creates them; later results only set
     * them on their views again.
     */
    private ItemRecyclerAdapter searchAdapter;
    private ItemRecyclerAdapter companyAdapter;
    private LinearLayout headerLayout;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_elec_fee_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("智能电表");

        searchInput = findViewTyped(ResourceIds.search_edit, EditText.class);
        searchButton = findViewTyped(ResourceIds.search_button, ImageView.class);
        addButton = findViewTyped(ResourceIds.add_button, ImageView.class);
        resultLayout = findViewTyped(ResourceIds.result_layout, RelativeLayout.class);
        divider = findViewTyped(ResourceIds.divider_view, View.class);
        searchList = findViewTyped(ResourceIds.search_recycler, RecyclerView.class);

        // An empty box only toggles the soft keyboard. Otherwise the typed text goes as "name" to
        // ElecFeeCompanyActivity, without the "state" flag that a followed-company tap adds.
        searchButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(searchInput.getText())) {
                toggleKeyboard();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("name", searchInput.getText().toString());
            navigateWithBundle(ElecFeeCompanyActivity.class, bundle);

        });
        // Sends the concernCompanys request with no parameters and reloads on success; see
        // clearConcerns.
        addButton.setOnClickListener(view -> {
            clearConcerns();
        });
        adjustHeaderHeight();
        loadConcerns();
    }

    /**
     * Sets the header height to the status bar plus the title bar. For example, a 72 px status bar
     * and a title bar converting to 144 px give 216 px. When getStatusBarHeight returns -1, the
     * height is left as inflated.
     */
    private void adjustHeaderHeight() {
        headerLayout = findViewTyped(ResourceIds.header_layout, LinearLayout.class);
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            int totalHeight = statusBarHeight + StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            // The header's layout params are cast to LinearLayout.LayoutParams, so its parent must
            // be a LinearLayout or the cast throws.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.height = totalHeight;
            headerLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the list every time the screen returns to the foreground, such as after coming
        // back from ElecFeeCompanyActivity.
        loadConcerns();
    }

    /**
     * 读取关注公司列表
     */
    private void loadConcerns() {
        // The list request takes no parameters; the empty map is still passed to both getApi and
        // the call.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(paramMap).getConcernCompanyList(paramMap).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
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
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleConcernList((ConcernCompanyList) o);
                    }

                    // Both lists are cleared and refilled in place because these same list objects
                    // were given to the adapters.
                    public void handleConcernList(ConcernCompanyList t) {
                        super.onNext(t);
                        stopRefreshing();
                        searchResults.clear();
                        companies.clear();
                        for (ConcernCompanyList.SearchListBean searchListBean : t.getSearchList()) {
                            searchResults.add(searchListBean);
                        }

                        for (ConcernCompanyList.CompanyListBean companyListBean : t.getCompanyList()) {
                            companies.add(companyListBean);
                        }
                        // The search section (result header, grid and divider) is visible only
                        // when the response has at least one search entry.
                        if (searchResults.isEmpty()) {
                            resultLayout.setVisibility(View.GONE);
                            searchList.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                        } else {
                            resultLayout.setVisibility(View.VISIBLE);
                            searchList.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);
                        }
                        if (companies.isEmpty()) {

                        }

                        // The first result creates each adapter; later results set the existing
                        // adapter on its view again, so its rows are bound anew from the refilled
                        // list. companyListView is assigned only in setupCompanyList, so it is set
                        // whenever companyAdapter exists.
                        if (searchAdapter == null) {
                            setupSearchList();
                        } else {
                            searchList.setAdapter(searchAdapter);
                        }

                        if (companyAdapter == null) {
                            setupCompanyList();
                        } else {
                            companyListView.setAdapter(companyAdapter);
                        }
                    }

                }
        );
    }

    /**
     * Builds the two-column search grid. Each row shows a company name, and a tap opens
     * ElecFeeCompanyActivity with only the "name" extra. It runs once, from the first list result.
     */
    private void setupSearchList() {
        searchList = findViewTyped(ResourceIds.search_recycler, RecyclerView.class);
        searchList.setLayoutManager(new GridLayoutManager(this, 2));
        // The anonymous adapter casts every item to SearchListBean, so searchResults may hold only
        // those.
        searchAdapter = new ItemRecyclerAdapter(this, searchResults, ResourceIds2.item_search_company) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                ConcernCompanyList.SearchListBean searchListBean = (ConcernCompanyList.SearchListBean) item;
                bindSearchItem(holder, searchListBean, position);
            }

            public void bindSearchItem(ItemViewHolder holder, ConcernCompanyList.SearchListBean bean, int position) {
                holder.setText(ResourceIds.company_name_text, bean.getCompany_name());
                holder
                        .findView(ResourceIds.item_layout)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", bean.getCompany_name());
                                navigateWithBundle(ElecFeeCompanyActivity.class, bundle);

                            }
                        });

            }
        };
        searchList.setAdapter(searchAdapter);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setNestedScrollingEnabled(false);
    }

    /**
     * 移除关注公司
     */
    public final void removeCompany(String company_name, int position) {
        // The company to unfollow is sent as "companyname"; clearConcerns sends the same
        // concernCompanys call without it.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("companyname", company_name);

        subscribe(ApiClient.getApi(paramMap).concernCompanys(paramMap).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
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
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRemoveResult((HttpResult) o);
                    }

                    public void handleRemoveResult(HttpResult t) {
                        super.onNext(t);
                        stopRefreshing();
                        // On success, the row is dropped locally by index instead of reloading.
                        // position is the adapter position captured when the row was bound, and it
                        // indexes companies directly.
                        companies.remove(position);
                        companyAdapter.notifyDataSetChanged();

                    }

                }
        );
    }

    /**
     * 提交请求后重新读取关注公司列表
     */
    public final void clearConcerns() {
        // Sent with an empty map, unlike removeCompany, which adds "companyname".
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();

        subscribe(ApiClient.getApi(paramMap).concernCompanys(paramMap).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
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
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAddResult((HttpResult) o);
                    }

                    public void handleAddResult(HttpResult t) {
                        super.onNext(t);
                        stopRefreshing();
                        // The reload opens a new subscription, with its own start and stop of the
                        // refresh indicator.
                        loadConcerns();

                    }

                }
        );
    }

    /**
     * Builds the vertical followed-company list with dividers and a CompanyAdapter that holds this
     * activity for navigation and removal.
     */
    public final void setupCompanyList() {
        companyListView = findViewTyped(ResourceIds.company_recycler, RecyclerView.class);
        companyListView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice: once as the listeners' back-reference and once as the
        // adapter's Context.
        companyAdapter = new CompanyAdapter(
                ElecFeeMainActivity.this,
                ElecFeeMainActivity.this,
                companies,
                ResourceIds2.item_concern_company
        );
        companyListView.setAdapter(companyAdapter);
        companyListView.setItemAnimator(new DefaultItemAnimator());
        companyListView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        companyListView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Exposes the base class's context field; CompanyLongClickListener uses it to build the
     * confirm dialog.
     */
    public Context getContext() {
        return context;
    }

}
