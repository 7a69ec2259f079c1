/*
 * Fetches a list of sales staff from the server, lets the user mark one of them, and dispatches a
 * work order to that person. onCreate reads the order id and wires up the views and refresh
 * listener, then starts the first load. Each load replaces the contents of the shared salerList
 * and resets selectedCustId. A tap on a row sets selectedCustId, and the submit button checks that
 * value before submitApply sends the order id and staff id, posts a refresh event, returns
 * RESULT_OK and closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.SalerList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.ApplyRefreshEvent;

/**
 * 选择销售列表页面
 */
public class ChooseSalerListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public Button button;

    // 列表数据
    public List<SalerList.DataListBean> salerList = new ArrayList<>();
    public ItemRecyclerAdapter adapter;

    // 工单id
    public String applyId;
    // 当前选中的销售id
    public int selectedCustId = -1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityChooseSalerList;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("选择销售");
        setTitleBarDrawable(DrawableIds.titleBarIcon);

        // The id is later sent as apply_id in submitApply, so the starting Intent must put it
        // under the key "id".
        applyId = getIntent().getStringExtra("id");

        recyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        button = findViewTyped(ResourceIds.submitButton, Button.class);
        button.setOnClickListener(this);

        // Pull-to-refresh is routed to onRefresh, which simply reloads the list.
        setRefreshListener(this);
        setRefreshEnabled(true);

        loadSalerList();
    }

    @Override
    public void onLoadMore() {
        // The request params map is empty, so a load-more call fetches the same list again and
        // replaces the current contents rather than appending a page.
        loadSalerList();
    }

    /**
     * 加载销售列表
     */
    private void loadSalerList() {
        // No paging or filter parameters are added; the map is still passed to getApi as well as
        // to the request.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).getSalerList(params).map(new BaseActivity.ActivityResultFunc<SalerList>()), new ProgressSubscriber<SalerList>(this, this) {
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
                // On failure the refresh indicator stops and a message is shown; the current list stays as it is.
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(SalerList salerListData) {
                super.onNext(salerListData);
                stopRefreshing();

                // The list is cleared before refilling, so repeated loads never duplicate rows.
                // The old selection is dropped because the checked item may no longer exist.
                salerList.clear();
                selectedCustId = -1;
                for (SalerList.DataListBean item : salerListData.getData_list()) {
                    salerList.add(item);
                }
                // The adapter is built only on the first successful load; later loads just
                // reattach it so it redraws from the refilled salerList.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // An empty result hides the list and shows the empty layout instead; either way
                // only one of the two views is visible.
                if (salerList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed the same salerList field object that onNext clears and refills and
        // that the click handler walks through.
        adapter = new ItemRecyclerAdapter<SalerList.DataListBean>(this, salerList, LayoutIds.itemSaler) {
            @Override
            public void bindItem(ItemViewHolder helper, SalerList.DataListBean item, int position) {
                helper.setText(ResourceIds.nicknameText, item.getNickname());
                helper.setText(ResourceIds.phoneText, item.getTelphone());
                helper.loadImage(ResourceIds.avatarImage, DrawableIds.defaultAvatar, item.getImg());

                // The check icon follows each item's ischeck flag, so the drawn state is always
                // taken from the data rather than kept in the view.
                if (item.isIscheck()) {
                    helper.setImageRes(ResourceIds.checkImage, DrawableIds.checkedIcon);
                } else {
                    helper.setImageRes(ResourceIds.checkImage, DrawableIds.uncheckedIcon);
                }

                helper.findView(ResourceIds.selectItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every flag first keeps the selection single. For example, if
                        // row 0 is checked and row 2 is tapped, row 0 becomes false, row 2 true,
                        // and selectedCustId takes row 2's custid.
                        for (int i = 0; i < salerList.size(); i++) {
                            salerList.get(i).setIscheck(false);
                        }
                        item.setIscheck(true);
                        selectedCustId = item.getCustid();
                        // A full rebind is used because both the previously checked row and the
                        // new row change their icons.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        loadSalerList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.submitButton) {
            // -1 is the "nothing chosen" marker, set at startup and after each reload, so the user
            // must tap a row after every load.
            if (selectedCustId == -1) {
                ToastUtils.show(context, "请选择销售人员");
            } else {
                submitApply();
            }
        }
    }

    /**
     * 派单给选中的销售
     */
    public final void submitApply() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // String concatenation turns the values into the text params the API expects; for example,
        // a selectedCustId of 17 is sent as "17".
        params.put("apply_id", "" + applyId);
        params.put("custid", "" + selectedCustId);
        subscribe(apiClient.getApi(params).sendOrders(params).map(new BaseActivity.ActivityResultFunc<String>()), new ProgressSubscriber<String>(this, this) {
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
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(String result) {
                super.onNext(result);
                stopRefreshing();
                ToastUtils.show(context, "派单成功！");
                // Subscribers to ApplyRefreshEvent are told the order changed, so they can reload
                // their own data after this screen closes.
                EventBus.getDefault().post(new ApplyRefreshEvent());
                // The caller sees the dispatch as successful.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
