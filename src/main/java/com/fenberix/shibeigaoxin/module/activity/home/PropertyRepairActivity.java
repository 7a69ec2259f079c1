/*
 * Shows the park's property repair requests as a paged list with pull-to-refresh and load-more,
 * fetched by loadRepairs from the tenement service list endpoint. pageNum is the shared page
 * cursor. Refresh and a successful return from the add screen reset it to 1, and each successful
 * page advances it by one. onLoadMore requests whatever page it currently holds. The first
 * successful response builds the adapter over the shared repairs list, and later pages append to
 * that list and notify the view. Each row can open the order detail screen or, while its status is
 * 0, cancel the request through cancelRepair, which on success marks the row as status 3 in place.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.LayoutIds;
import app.res.ResourceIds;
import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.PropertyRepair;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业报修
 */
public class PropertyRepairActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    public LoadMoreRecyclerView repairList;
    public LinearLayout emptyLayout;
    public Button addButton;

    /**
     * Holds PropertyRepair.ListBean items. The adapter is built over this list, so rows appear by
     * appending or clearing here and then notifying the view.
     */
    public List repairs = new ArrayList<PropertyRepair.ListBean>();

    public ItemRecyclerAdapter adapter;

    public LinearLayout contentLayout;

    public String parkId;

    /**
     * Page to request next. It is incremented only after a page loads successfully, so a failed
     * load-more asks for the same page again on the next attempt.
     */
    public int pageNum = 1;

    /**
     * Request code for the add form. onActivityResult reloads only when both this code and
     * RESULT_OK come back.
     */
    public int requestCode = 10000;

    @Override
    public int getLayoutId() {
        return LayoutIds.layoutPropertyRepair;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.addButton) {
            Bundle bundle = new Bundle();
            bundle.putString("park_id", parkId);
            // The form is started for a result so that a completed submission can trigger a reload
            // of this list.
            navigateWithBundleForResult(PropertyContentActivity.class, bundle, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            pageNum = 1;
            loadRepairs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("物业报修");

        parkId = getIntent().getStringExtra("park_id");

        repairList = findViewTyped(ResourceIds.repairListView, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.emptyLayoutView, LinearLayout.class);
        addButton = findViewTyped(ResourceIds.addButton, Button.class);
        addButton.setOnClickListener(this);

        setRefreshListener(this);
        setRefreshEnabled(true);

        // The height is adjusted before the first load so the content area is laid out under the
        // status and title bars.
        adjustContentHeight();

        loadRepairs();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadRepairs();
    }

    @Override
    public void onLoadMore() {
        loadRepairs();
    }

    private void loadRepairs() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The page number and park id are the only query parameters.
        params.put("pageNum", "" + pageNum);
        params.put("park_id", parkId);
        subscribe(ApiClient.getApi(params).getTenementServiceList(params).map(new ActivityResultFunc()), new ProgressSubscriber<PropertyRepair>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator shows for every load, including load-more.
                showRefreshing();
            }

            @Override
            public void onNext(PropertyRepair result) {
                super.onNext(result);
                stopRefreshing();

                // A page-1 response replaces the list, which is what makes refresh and post-add
                // reloads drop stale rows.
                if (pageNum == 1) {
                    repairs.clear();
                }
                for (PropertyRepair.ListBean listBean : result.getList()) {
                    repairs.add(listBean);
                }

                // The adapter is created lazily on the first successful response, after repairs
                // already holds that page.
                if (adapter == null) {
                    setupAdapter();
                } else {
                    // Later pages tell the list the load-more finished. Page 1 sets the adapter
                    // again so the view rebinds the cleared and refilled list.
                    if (pageNum != 1) {
                        ((LoadMoreRecyclerView)repairList).notifyMoreFinish(true);
                    } else {
                        ((LoadMoreRecyclerView)repairList).setAdapter(adapter);
                    }
                }
                // The empty state is decided only on page 1. An empty later page leaves the rows
                // already shown visible.
                if (pageNum == 1) {
                    if (repairs.size() > 0) {
                        repairList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        repairList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                // A full page of exactly 10 items means more may exist, so auto load-more is
                // turned on. A shorter page, for example 7 items, turns it off and paging stops.
                if (result.getList().size() == 10) {
                    ((LoadMoreRecyclerView)repairList).setAutoLoadMoreEnable(true);
                } else {
                    ((LoadMoreRecyclerView)repairList).setAutoLoadMoreEnable(false);
                }
                // This must come after the page-1 checks above. Incrementing earlier would stop
                // the clear, rebind and empty-state branches from ever running.
                pageNum ++;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(PropertyRepairActivity.this, "加载失败，请重试");
                // pageNum is left unchanged here. In the load-more case the list is told the
                // attempt finished so scrolling can trigger a retry of the same page.
                if (adapter != null && pageNum != 1) {
                    ((LoadMoreRecyclerView)repairList).notifyMoreFinish(true);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    private void setupAdapter() {
        ((LoadMoreRecyclerView)repairList).setLayoutManager(new LinearLayoutManager(this));
        ((LoadMoreRecyclerView)repairList).setLoadMoreListener(this);
        // Each row is bound through bindRepairItem with its model cast to PropertyRepair.ListBean.
        adapter = new ItemRecyclerAdapter(this, repairs, LayoutIds.itemPropertyRepair) {
            @Override
            public void bindItem(ItemViewHolder holder, Object model, int position) {
                bindRepairItem(holder, (PropertyRepair.ListBean) model, position);
            }

            public void bindRepairItem(ItemViewHolder holder, PropertyRepair.ListBean model, int position) {
                // These final copies let the click listeners below use the item and position
                // captured at bind time.
                final PropertyRepair.ListBean bean = model;
                final int p = position;
                holder.setText(ResourceIds.orderNumText, "" + bean.getOrdernumid());
                holder.setText(ResourceIds.repairTimeText, bean.getRepairtime());
                holder.setText(ResourceIds.repairAddressText, bean.getRepairaddress());

                // Status 0 shows the cancel button. Statuses 1, 2 and 3 hide it, and each status
                // sets its own label.
                if (bean.getStatus() == 0) {
                    holder.setText(ResourceIds.statusText, "申请中");
                    holder.setVisibility(ResourceIds.cancelButton, View.VISIBLE);
                } else if (bean.getStatus() == 1) {
                    holder.setText(ResourceIds.statusText, "维修中");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                } else if (bean.getStatus() == 2) {
                    holder.setText(ResourceIds.statusText, "已完成");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                } else if (bean.getStatus() == 3) {
                    holder.setText(ResourceIds.statusText, "已取消");
                    holder.setVisibility(ResourceIds.cancelButton, View.GONE);
                }

                holder.findView(ResourceIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // cancelRepair runs only after the user confirms, and receives the bound
                        // order id and position.
                        StringUtils.showConfirmDialog(PropertyRepairActivity.this, PropertyRepairActivity.this, "确定取消？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                cancelRepair("" + bean.getOrdernumid(), p);
                                dialog.dismiss();
                            }
                        });
                    }
                });
                holder.findView(ResourceIds.detailButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PropertyRepairActivity.this, PropertyOrderActivity.class);
                        // The detail screen gets the order id read from repairs at the bound
                        // position and passed as a string extra.
                        intent.putExtra("ordernumid", "" + ((PropertyRepair.ListBean) repairs.get(p)).getOrdernumid());
                        startActivity(intent);
                    }
                });
            }
        };
        ((LoadMoreRecyclerView)repairList).setAutoLoadMoreEnable(false);
        ((LoadMoreRecyclerView)repairList).setAdapter(adapter);
        ((LoadMoreRecyclerView)repairList).setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * position must still point to the same item in repairs that was bound. On success the item is
     * set to status 3 and only that row is rebound, which shows the cancelled label and hides the
     * cancel button without reloading the list.
     */
    public final void cancelRepair(String orderNumId, final int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("ordernumid", orderNumId);
        subscribe(ApiClient.getApi(params).cancelTenementService(params).map(new ActivityResultFunc()), new ProgressSubscriber<HttpResult>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(HttpResult result) {
                super.onNext(result);
                stopRefreshing();
                ToastUtils.show(PropertyRepairActivity.this, "取消成功！");
                ((PropertyRepair.ListBean) repairs.get(position)).setStatus(3);
                ((LoadMoreRecyclerView)repairList).notifyItemChanged(position);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(PropertyRepairActivity.this, "取消失败，请重试");
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    /**
     * Sets contentLayout's height to the status bar height plus the title bar height converted
     * from dp to pixels. For example, a 72 px status bar and a 150 px title bar give 222 px. When
     * getStatusBarHeight returns -1, the layout is left as it is.
     */
    private void adjustContentHeight() {
        contentLayout = findViewTyped(ResourceIds.contentLayout, LinearLayout.class);

        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            int height = statusBarHeight + StringUtils.dp2px(context, AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.height = height;
            contentLayout.setLayoutParams(params);
        }
    }
}
