/*
 * Lets the user pick one of the companies returned by the server and switch the account to it.
 * loadCompanyList fills items, records the entry flagged "1" as the current choice, and shows
 * either the list or the empty view. The adapter draws a checkbox per row, and a tap moves the "1"
 * flag to that row. The right-hand text view calls submitCompany, which sends the chosen id to
 * switchCompany, then logs in again with stored credentials. That login saves the returned session
 * fields, posts a LogoutEvent and closes the screen. selectedCompanyId and selectedCompanyName are
 * written by loading, binding and taps, and are read on submit.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.CompanyList;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.UserBean;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseCompanyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    public LinearLayout emptyView;
    public TextView submitButton;
    /**
     * Holds CompanyList.CompanyListBean entries. The same list instance is given to the adapter,
     * so it is cleared and refilled in place and the adapter keeps seeing current data.
     */
    public List items = new ArrayList<>();
    /**
     * Sent as "companyid" on submit. It stays null until a loaded entry is flagged "1" or a row is
     * tapped.
     */
    public String selectedCompanyId;
    /**
     * Written to the stored company name once switchCompany succeeds.
     */
    public String selectedCompanyName;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_choose_company_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("选择企业");
        setTitleBarDrawable(DrawableIds.title_bar_gradient);
        this.recyclerView = findViewTyped(ResourceIds.ryItem, RecyclerView.class);
        this.emptyView = findViewTyped(ResourceIds.ryEmptyLayout, LinearLayout.class);
        // The right-hand text view doubles as the submit button; this activity is its click
        // listener.
        this.submitButton = findViewTyped(ResourceIds.tvRight, TextView.class);
        this.submitButton.setOnClickListener(this);
        this.submitButton.setText("完成");
        // Pull-to-refresh calls onRefresh, which repeats the same load as the first open.
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadCompanyList();
    }

    @Override
    public void onRefresh() {
        loadCompanyList();
    }

    private void loadCompanyList() {
        // The list request adds no parameters of its own, but the empty map is still passed to
        // both getApi and the call.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).belongCompanyListss(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<CompanyList>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                ChooseCompanyListActivity.this.showRefreshing();
            }

            public void onNext(CompanyList list) {
                super.onNext(list);
                ChooseCompanyListActivity.this.stopRefreshing();
                // Clearing first keeps a refresh from appending duplicates to the previous result.
                ChooseCompanyListActivity.this.items.clear();
                for (CompanyList.CompanyListBean bean : list.getCompanyList()) {
                    ChooseCompanyListActivity.this.items.add(bean);
                    // The loop keeps overwriting, so if the server flags two entries "1", say A
                    // then C, the selection ends as C's id and name.
                    if ("1".equals(bean.getIsdefault())) {
                        ChooseCompanyListActivity.this.selectedCompanyId = bean.getCompanyid();
                        ChooseCompanyListActivity.this.selectedCompanyName = bean.getCompany_name();
                    }
                }
                // The first successful load builds the adapter. Later loads set the same adapter
                // again, which makes the view rebuild its rows from the refilled items.
                if (ChooseCompanyListActivity.this.adapter == null) {
                    ChooseCompanyListActivity.this.setupAdapter();
                } else {
                    ChooseCompanyListActivity.this.recyclerView.setAdapter(ChooseCompanyListActivity.this.adapter);
                }
                // With no companies the submit button is hidden, so nothing can be submitted from an
                // empty list.
                if (ChooseCompanyListActivity.this.items.size() > 0) {
                    ChooseCompanyListActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    ChooseCompanyListActivity.this.emptyView.setVisibility(View.GONE);
                    ChooseCompanyListActivity.this.submitButton.setVisibility(View.VISIBLE);
                    return;
                }
                ChooseCompanyListActivity.this.recyclerView.setVisibility(View.GONE);
                ChooseCompanyListActivity.this.emptyView.setVisibility(View.VISIBLE);
                ChooseCompanyListActivity.this.submitButton.setVisibility(View.GONE);
            }

            // The spinner is stopped in onNext, onCompleted and onError, so it ends whichever way
            // the request finishes.
            public void onCompleted() {
                ChooseCompanyListActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // On failure items are not cleared, so the previous list stays on screen.
                super.onError(e);
                e.printStackTrace();
                ChooseCompanyListActivity.this.stopRefreshing();
            }
        });
    }

    private void setupAdapter() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ItemRecyclerAdapter(this, this.items, LayoutIds.item_select_company) {

            @Override
            public void bindItem(ItemViewHolder holder, Object obj, int position) {
                // The cast holds because only loaded CompanyList.CompanyListBean entries are ever
                // added to items.
                bindCompany(holder, (CompanyList.CompanyListBean) obj, position);
            }

            public void bindCompany(ItemViewHolder holder, final CompanyList.CompanyListBean bean, int position) {
                holder.setText(ResourceIds.tvName, bean.getCompany_name());
                holder.setText(ResourceIds.tvDetail, "管理员 " + StringUtils.nullToEmpty(bean.getNickname()));
                holder.loadImage(ResourceIds.ivAvatar, DrawableIds.default_company_logo, bean.getLogopath());
                if ("1".equals(bean.getIsdefault())) {
                    // Binding also picks up the server's default: the row flagged "1" sets the id
                    // to submit, so the row shown as checked is the one sent when the user taps
                    // nothing. Only the id is set here; the name is set on load or by a tap.
                    ChooseCompanyListActivity.this.selectedCompanyId = bean.getCompanyid();
                    holder.setImageRes(ResourceIds.ivCheckbox, DrawableIds.checkbox_checked);
                } else {
                    holder.setImageRes(ResourceIds.ivCheckbox, DrawableIds.checkbox_normal);
                }
                // The listener sits on the whole option row, not only on the checkbox image.
                holder.findView(ResourceIds.optionLayout).setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Only one company can be the default; clear the others before marking this one
                        if ("0".equals(bean.getIsdefault())) {
                            // Tapping a row already flagged "1" does nothing, since the check
                            // needs "0". Trace with A "1" and B "0": tapping B resets both to "0",
                            // then sets B to "1" and copies B's id and name.
                            for (int i = 0; i < ChooseCompanyListActivity.this.items.size(); i++) {
                                ((CompanyList.CompanyListBean) ChooseCompanyListActivity.this.items.get(i)).setIsdefault("0");
                            }
                            bean.setIsdefault("1");
                            ChooseCompanyListActivity.this.selectedCompanyId = bean.getCompanyid();
                            ChooseCompanyListActivity.this.selectedCompanyName = bean.getCompany_name();
                            // Rebinding every row redraws the checkboxes from the flags. Binding
                            // also sets the id again, which agrees with the tap.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 1 is LinearLayout.VERTICAL, so a divider is drawn between stacked rows.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    // Logs in again with the stored credentials so the saved session matches the selected company
    private void loginWithStoredCredentials() {
        // Called only after switchCompany succeeds, so the new login happens after the server has
        // accepted the switch.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject data = new JSONObject();
        data.put("deviceType", "0");
        data.put("username", SpUtils.getString(AppConstants.KEY_USERNAME));
        // The stored password is kept encoded and is sent as it is. The whole login body goes as one JSON
        // string under the key "data".
        data.put("password", SpUtils.getString(AppConstants.KEY_PASSWORD));
        params.put("data", data.toString());
        subscribe(apiClient.getApi(params).custLogin(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<UserBean>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            public void onNext(UserBean bean) {
                super.onNext(bean);
                // Every session field in the login reply is saved. This includes the company name
                // and id, which replace the name written in submitCompany.
                SpUtils.put(AppConstants.KEY_TOKEN, bean.getToken());
                SpUtils.put(AppConstants.KEY_USER_TYPE, bean.getTypes());
                SpUtils.put(AppConstants.KEY_PASS_CAR, bean.getIs_parkingpermission());
                SpUtils.put(AppConstants.KEY_PHONE, bean.getTelphone());
                SpUtils.put(AppConstants.KEY_COMPANY_NAME, bean.getCompany_name());
                SpUtils.put(AppConstants.KEY_COMPANY_ID, bean.getCompany_id());
                SpUtils.put(AppConstants.IS_STATIC_VIEW, bean.getIs_staticview());
                SpUtils.put(AppConstants.IS_REPORTER, bean.getIsreporter());
                SpUtils.put(AppConstants.KEY_CUST_ID, bean.getCustid());
                SpUtils.put(AppConstants.KEY_BUS_SIGN, bean.getIsbussigner());
                // Other subscribers get the LogoutEvent only after the new values are saved, and
                // then this screen closes.
                EventBus.getDefault().post(new LogoutEvent());
                ChooseCompanyListActivity.this.finish();
            }

            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // If the login fails, the screen stays open and the stored company name keeps the
                // value written in submitCompany.
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    public final void submitCompany() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The id comes from the shared selection: the server default after loading or binding, or
        // the last tapped row.
        params.put("companyid", this.selectedCompanyId);
        subscribe(apiClient.getApi(params).switchCompany(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<HttpResult>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                ChooseCompanyListActivity.this.showRefreshing();
            }

            public void onNext(HttpResult result) {
                super.onNext(result);
                ChooseCompanyListActivity.this.stopRefreshing();
                // The name is saved before the login call, and that login's reply overwrites it
                // again.
                SpUtils.put(AppConstants.KEY_COMPANY_NAME, ChooseCompanyListActivity.this.selectedCompanyName);
                ChooseCompanyListActivity.this.loginWithStoredCredentials();
            }

            public void onCompleted() {
                ChooseCompanyListActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                // When the switch fails, nothing is stored and no login is attempted.
                ChooseCompanyListActivity.this.stopRefreshing();
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Only the submit button is registered with this listener, and the id check keeps any
        // other view from submitting.
        if (v.getId() == ResourceIds.tvRight) {
            submitCompany();
        }
    }
}
