/*
 * Shows service demand entries page by page, with pull-to-refresh and load-more, and lets the user
 * add, edit, publish or take entries off shelf. loadData asks for pages of ten. It replaces the
 * shared dataList on page 1 or appends to it on later pages, and it builds NeedAdapter on the
 * first response. Row buttons go through confirm listeners that call changeReleaseState, which
 * flips the local release flag of the matching entry and rebinds the list. Returning from the add
 * or edit screen with RESULT_OK reloads from page 1.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import dialogs.ConfirmCallback;
import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.ApplyedServiceDemand;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的供需列表（需求列表）
 */
public class MyNeedListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    /**
     * Request code shared by the add and edit screens; onActivityResult reloads only for this code
     * together with RESULT_OK.
     */
    public int requestCode = 10001;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Rows currently shown, holding ApplyedServiceDemand.DataListBean items; this same list object
     * is handed to NeedAdapter, and loadData and changeReleaseState change it in place before
     * telling the view to rebind.
     */
    public List dataList = new ArrayList<>();
    public ItemRecyclerAdapter adapter;
    /**
     * Next page to request, starting at 1; onNext advances it after each accepted page, while
     * refresh and onActivityResult set it back to 1. For example, two loads returning 10 and then
     * 4 items leave it at 3.
     */
    public int pageNum = 1;
    /**
     * Bumped whenever a page-1 load starts, so responses from requests issued before it are
     * dropped.
     */
    private int loadGeneration = 0;
    public ImageView addIcon;
    public TextView addText;

    @Override
    public int getLayoutId() {
        return ResourceIds2.myNeedListLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add icon and the edit button both start the editor with this request code, so a save
        // from either one reloads the first page; other result codes leave the list as it was.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            this.pageNum = 1;
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        // The add icon and the add text open the same editor with an empty bundle, unlike the edit
        // button, which passes the entry id.
        if (view.getId() == ResourceIds.addIconId) {
            navigateWithBundleForResult(AddCompanyNeedServiceActivity.class, new Bundle(), requestCode);
        } else if (view.getId() == ResourceIds.addTextId) {
            navigateWithBundleForResult(AddCompanyNeedServiceActivity.class, new Bundle(), requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我发布的供需信息");
        setTitleBarDrawable(AppRes.titleBarDrawable);
        recyclerView = findViewTyped(ResourceIds.recyclerViewId, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyViewId, LinearLayout.class);
        addIcon = findViewTyped(ResourceIds.addIconId, ImageView.class);
        addIcon.setVisibility(View.VISIBLE);
        addIcon.setImageResource(AppRes.addIconDrawable);
        addText = findViewTyped(ResourceIds.addTextId, TextView.class);
        // Pull-to-refresh is routed to onRefresh; the first page is then loaded right away, and
        // the adapter is built only when that response arrives.
        setRefreshListener(this);
        setRefreshEnabled(true);
        addIcon.setOnClickListener(this);
        addText.setOnClickListener(this);
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes loadData bump loadGeneration and makes onNext clear the list
        // before refilling it.
        pageNum = 1;
        loadData();
    }

    private void loadData() {
        // Only page-1 loads start a new generation, so load-more requests share the generation of
        // the refresh they follow and are dropped once a newer refresh starts.
        if (pageNum == 1) {
            loadGeneration++;
        }
        // Captured per request so the callback can compare it with the field when the response
        // arrives.
        final int generation = loadGeneration;
        LinkedHashMap<String, String> simpleParams = new LinkedHashMap<>();
        simpleParams.put("pageNum", pageNum + "");
        // Page size is fixed at 10; onNext compares the returned count with this same number to
        // decide whether another page may exist.
        simpleParams.put("pageSize", "10");
        subscribe(apiClient.getApi(simpleParams).getMyApplyedServiceDemandList(simpleParams).map(new ActivityResultFunc()),
                new Subscriber<ApplyedServiceDemand>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only first-page loads show the refresh spinner; load-more requests do
                        // not show it.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshing();
                        // A failed load-more is closed on the list with notifyMoreFinish, and
                        // pageNum is not advanced, so the next onLoadMore asks for the same page
                        // again.
                        if (pageNum != 1) {
                            recyclerView.notifyMoreFinish(true);
                        }
                        ToastUtils.show(context, e.getMessage());
                    }

                    @Override
                    public void onNext(ApplyedServiceDemand needList) {
                        // A response issued before the latest page-1 load is ignored entirely,
                        // including the pageNum increment, so a late page 3 is never appended to a
                        // refreshed list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        stopRefreshing();
                        // Page 1 replaces the rows; later pages append to them.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        for (ApplyedServiceDemand.DataListBean dataListBean : needList.getData_list()) {
                            dataList.add(dataListBean);
                        }
                        System.out.println(dataList.size() + "---");
                        // The first accepted response builds the adapter around dataList; later
                        // responses reuse it.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (pageNum != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                // When page 1 is reloaded, a pending load-more is ended and the adapter
                                // is re-attached so the whole cleared and refilled list is rebound.
                                recyclerView.notifyMoreFinish(true);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                        // The empty view is decided only on page-1 responses, since appending a
                        // page cannot make a non-empty list empty.
                        if (pageNum == 1) {
                            if (dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page of 10 means more may follow, so auto load-more stays on; a
                        // short page, such as 4, turns it off until the next refresh. With exactly
                        // 20 entries, page 3 returns 0 items and only then turns it off.
                        if (needList.getData_list().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                        // Advanced only after a response that passed the generation check.
                        pageNum++;
                    }
                });
    }

    private void initRecyclerView() {
        // Runs once, from the first onNext; later page loads only notify the existing view.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NeedAdapter(this, context, dataList, ResourceIds2.needItemLayout);
        recyclerView.setLoadMoreListener(this);
        // Auto load-more starts enabled here; onNext then sets it from the size of the page just
        // received.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        // Reuses loadData with the current pageNum, which already points at the next page.
        loadData();
    }

    // Toggles the local release state after the server call: 1 (published) -> 2 (off shelf), 2 -> 1
    public final void changeReleaseState(final String id, final int position, final int state) {
        // Only the entry id is sent; the toggle itself is applied locally from the state argument
        // once the call succeeds.
        LinkedHashMap<String, String> simpleParams = new LinkedHashMap<String, String>();
        simpleParams.put("id", id);
        subscribe(apiClient.getApi(simpleParams).releaseOrCancelServiceDemand(simpleParams).map(new ActivityResultFunc()), new Subscriber<String>() {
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
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onNext(String sss) {
                stopRefreshing();
                // Any other state, such as 0, leaves the item unchanged, but the list is still
                // refreshed. The item is found again by its id.
                for (Object item : dataList) {
                    // Every item with a matching id is updated, and the list is rebound even when
                    // no item matches.
                    ApplyedServiceDemand.DataListBean demand = (ApplyedServiceDemand.DataListBean) item;
                    if (!id.equals(demand.getId())) {
                        continue;
                    }
                    if (state == 1) {
                        demand.setIs_release(2);
                    } else if (state == 2) {
                        demand.setIs_release(1);
                    }
                }
                recyclerView.notifyDataChanged();
            }
        });
    }
    /**
     * Publish button listener for one row. It holds the adapter, so it can reach the activity,
     * along with the bound item and its position, and it only opens a confirm dialog.
     */
    private static class ReleaseClickListener implements View.OnClickListener {

        private final MyNeedListActivity.NeedAdapter adapter;
        private final ApplyedServiceDemand.DataListBean bean;
        private final int position;

        public ReleaseClickListener(MyNeedListActivity.NeedAdapter adapter, ApplyedServiceDemand.DataListBean bean, int position) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            StringUtils.showConfirmDialog(adapter.activity, adapter.activity.context, "确定上架吗？", "确定", new ReleaseConfirmListener(this));
        }
    }

    private static class ReleaseConfirmListener implements ConfirmCallback {

        private final ReleaseClickListener listener;

        public ReleaseConfirmListener(ReleaseClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // bindItem shows the publish button only when the flag is 2, so the value passed here
            // is normally 2, which changeReleaseState turns into 1.
            listener.adapter.activity.changeReleaseState(listener.bean.getId(), listener.position, listener.bean.getIs_release());
            dialog.dismiss();
        }
    }

    /**
     * Off-shelf counterpart of ReleaseClickListener, with its own dialog text.
     */
    private static class OffShelfClickListener implements View.OnClickListener {

        private final MyNeedListActivity.NeedAdapter adapter;
        private final ApplyedServiceDemand.DataListBean bean;
        private final int position;

        public OffShelfClickListener(MyNeedListActivity.NeedAdapter adapter, ApplyedServiceDemand.DataListBean bean, int position) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            StringUtils.showConfirmDialog(adapter.activity, adapter.activity.context, "确定下架吗？", "确定", new OffShelfConfirmListener(this));
        }
    }

    private static class OffShelfConfirmListener implements ConfirmCallback {

        private final OffShelfClickListener listener;

        public OffShelfConfirmListener(OffShelfClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // The off-shelf button is shown only for published entries (flag 1), so the flag
            // passed here is normally 1 and becomes 2.
            listener.adapter.activity.changeReleaseState(listener.bean.getId(), listener.position, listener.bean.getIs_release());
            dialog.dismiss();
        }
    }

    /**
     * Opens the editor with the entry id under the key "id", using the activity's request code so
     * that a successful save reloads page 1.
     */
    private static class EditClickListener implements View.OnClickListener {

        private final MyNeedListActivity.NeedAdapter adapter;
        private final ApplyedServiceDemand.DataListBean bean;

        public EditClickListener(MyNeedListActivity.NeedAdapter adapter, ApplyedServiceDemand.DataListBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            adapter.activity.navigateWithBundleForResult(AddCompanyNeedServiceActivity.class, bundle, adapter.activity.requestCode);
        }
    }

    /**
     * Binds each DataListBean into a row and wires the row's publish, off-shelf and edit buttons
     * back to the owning activity.
     */
    private static class NeedAdapter extends ItemRecyclerAdapter {
        private final MyNeedListActivity activity;

        public NeedAdapter(MyNeedListActivity activity, Context context, List dataList, int itemLayoutId) {
            super(context, dataList, itemLayoutId);
            this.activity = activity;
        }

        @Override
        public void bindItem(ItemViewHolder viewHolder, Object item, int position) {
            // The generic hook casts each item to DataListBean, which is the type of every item
            // loadData adds to the list.
            bindItem(viewHolder, (ApplyedServiceDemand.DataListBean) item, position);
        }

        public void bindItem(ItemViewHolder viewHolder, ApplyedServiceDemand.DataListBean bean, int position) {
            viewHolder.setText(ResourceIds.serviceTitleTextId, bean.getService_title());
            // Contact name, mobile phone and fixed phone are joined with four spaces between them,
            // and each phone is passed through StringUtils.orDash.
            viewHolder.setText(ResourceIds.contactTextId, bean.getContact_name() + "    " + StringUtils.orDash(bean.getContact_phone()) + "    " + StringUtils.orDash(bean.getFixtelphone()));
            // Review flag: 0 is unreviewed, 1 is passed, 2 is rejected; any other value leaves the
            // text and visibility from the row's earlier binding.
            if (bean.getIschecked() == 0) {
                viewHolder.setText(ResourceIds.checkStatusTextId, "未审核");
                viewHolder.setVisibility(ResourceIds.checkDetailId, View.GONE);
                viewHolder.setVisibility(ResourceIds.publishedHintId, View.GONE);
                viewHolder.setVisibility(ResourceIds.rejectHintId, View.GONE);
            } else if (bean.getIschecked() == 1) {
                viewHolder.setText(ResourceIds.checkStatusTextId, "通过");
                viewHolder.setVisibility(ResourceIds.checkDetailId, View.VISIBLE);
                viewHolder.setVisibility(ResourceIds.publishedHintId, View.VISIBLE);
                viewHolder.setVisibility(ResourceIds.rejectHintId, View.GONE);
            } else if (bean.getIschecked() == 2) {
                viewHolder.setText(ResourceIds.checkStatusTextId, "拒绝");
                viewHolder.setVisibility(ResourceIds.checkDetailId, View.VISIBLE);
                viewHolder.setVisibility(ResourceIds.publishedHintId, View.GONE);
                viewHolder.setVisibility(ResourceIds.rejectHintId, View.VISIBLE);
            }

            // This block runs after the review block and sets the published hint as well, so for
            // flags 0 to 2 the release state decides that hint; for example, a passed entry that
            // is off shelf hides it.
            if (bean.getIs_release() == 0) {
                viewHolder.setText(ResourceIds.releaseStatusTextId, "未发布");
                viewHolder.setVisibility(ResourceIds.publishedHintId, View.GONE);
                viewHolder.setVisibility(ResourceIds.releaseButtonId, View.GONE);
                viewHolder.setVisibility(ResourceIds.offShelfButtonId, View.GONE);
            } else if (bean.getIs_release() == 1) {
                viewHolder.setText(ResourceIds.releaseStatusTextId, "已发布");
                viewHolder.setVisibility(ResourceIds.publishedHintId, View.VISIBLE);
                viewHolder.setVisibility(ResourceIds.releaseButtonId, View.GONE);
                viewHolder.setVisibility(ResourceIds.offShelfButtonId, View.VISIBLE);
            } else if (bean.getIs_release() == 2) {
                viewHolder.setText(ResourceIds.releaseStatusTextId, "已下架");
                viewHolder.setVisibility(ResourceIds.publishedHintId, View.GONE);
                viewHolder.setVisibility(ResourceIds.releaseButtonId, View.VISIBLE);
                viewHolder.setVisibility(ResourceIds.offShelfButtonId, View.GONE);
            }

            viewHolder.setText(ResourceIds.releaseTimeTextId, DateUtils2.formatIsoDate(DateUtils2.parseDate(bean.getReleasetime())));
            viewHolder.setText(ResourceIds.checkTimeTextId, DateUtils2.formatIsoDate(DateUtils2.parseDate(bean.getCheck_time())));
            viewHolder.setText(ResourceIds.checkRemarkTextId, bean.getCheck_remark());

            TextView typeTextView = (TextView) viewHolder.findView(ResourceIds.typeTextId);
            viewHolder.setText(ResourceIds.typeTextId, bean.getType());
            typeTextView.setTextColor(Color.parseColor("#f15835"));
            typeTextView.setBackground(activity.getResources().getDrawable(
                        AppRes.statusBackgroundDrawable));
            // New listeners are created on every bind, so each one holds the item and position of
            // the current binding rather than those of an earlier use of the row.
            viewHolder.findView(ResourceIds.releaseButtonId).setOnClickListener(new ReleaseClickListener(this, bean, position));
            viewHolder.findView(ResourceIds.offShelfButtonId).setOnClickListener(new OffShelfClickListener(this, bean, position));
            viewHolder.findView(ResourceIds.editButtonId).setOnClickListener(new EditClickListener(this, bean));
        }

    }
}
