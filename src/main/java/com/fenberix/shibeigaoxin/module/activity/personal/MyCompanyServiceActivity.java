/*
 * Shows the signed-in user's company service requests as a paged list with pull-to-refresh and
 * load-more. Each call to loadServices asks for the page in pageNum, 10 items at a time. The
 * response is merged into the services list, which the adapter reads. Only a first-page response
 * clears that list and decides whether the list or the empty view is shown. The adapter is built
 * once, on the first response, by setupRecyclerView; later pages only signal that the load-more
 * has finished. A response of exactly 10 items turns automatic load-more on, and any shorter page
 * turns it off.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.CompanyService;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as both the refresh listener and the load-more listener. Both callbacks end in
 * loadServices, and they differ only in whether pageNum is reset first.
 */
public class MyCompanyServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;

    /**
     * This same list object is handed to the adapter when it is created. Every response changes it
     * in place rather than replacing it.
     */
    public List<CompanyService.DataListBean> services = new ArrayList<>();
    public LinearLayout emptyLayout;


    public ItemRecyclerAdapter adapter;
    /**
     * The next page to request, counting from 1. A successful response raises it by one, so after
     * the first page of 10 items it is 2. A failed request leaves it unchanged, so the next
     * attempt asks for the same page again.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_refresh_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("企业服务申请");
        setTitleBarDrawable(DrawableIds.ic_company_service);

        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);

        setRefreshListener(this);
        setRefreshEnabled(true);

        loadServices();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before loading makes the response handler clear the old items instead of
        // appending to them.
        pageNum = 1;
        loadServices();
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page the last successful response left in pageNum, without changing it
        // here.
        loadServices();
    }

    private void loadServices() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        // The page size must stay in step with the `== 10` check in onNext, which decides whether
        // more pages may exist.
        params.put("pageSize", "10");

        subscribe(apiClient.getApi(params).getMyAppointmentList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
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
                CompanyService response = (CompanyService) o;
                super.onNext(o);

                stopRefreshing();

                // On the first page the list is emptied before the new items are added. On later
                // pages the items are appended, so page 2 with 4 items grows a 10-item list to 14.
                if (pageNum == 1) {
                    services.clear();
                }
                for (CompanyService.DataListBean serviceBean : response.getDataList()) {
                    services.add(serviceBean);
                }

                // There are three cases. With no adapter yet, the recycler is set up for the first
                // time. On a later page, the view is told the load-more has finished. On a
                // first-page reload, the existing adapter is attached again so it shows the
                // refilled list.
                if (adapter == null) {
                    setupRecyclerView();
                } else if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.setAdapter(adapter);
                }

                // The choice between list and empty view is made only on the first page. An empty
                // later page therefore leaves what is already shown in place.
                if (pageNum == 1) {
                    if (services.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                // a full page means more items may follow
                if (response.getDataList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // The page counter is raised only here, after the data has been merged. A request
                // that fails never advances it.
                pageNum++;
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the request text and its time. Empty reply content shows the not-replied
        // text in its own colour and hides both reply-time views. Any reply shows the reply text,
        // its time and its label in the replied colour.
        adapter = new ItemRecyclerAdapter<CompanyService.DataListBean>(this, services, ResourceIds2.item_company_service) {
            @Override
            public void bindItem(ItemViewHolder holder, CompanyService.DataListBean o, int position) {
                bindService(holder, o, position);
            }

            public void bindService(ItemViewHolder holder, CompanyService.DataListBean data, int position) {
                holder.setText(ResourceIds.tv_content, StringUtils.nullToEmpty(data.getApoint_contents()));
                holder.setText(ResourceIds.tv_time, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(data.getApoint_datetimes())));

                if (StringUtils.isEmpty(data.getReply_contents())) {
                    holder.setText(ResourceIds.tv_reply, "未回复");
                    holder.setTextColor(ResourceIds.tv_reply, ColorIds.text_unreplied, MyCompanyServiceActivity.this.context);
                    holder.setVisibility(ResourceIds.tv_reply_time_label, View.GONE);
                    holder.setVisibility(ResourceIds.tv_reply_time, View.GONE);
                } else {
                    holder.setText(ResourceIds.tv_reply, data.getReply_contents());
                    holder.setTextColor(ResourceIds.tv_reply, ColorIds.text_replied, MyCompanyServiceActivity.this.context);
                    holder.setVisibility(ResourceIds.tv_reply_time_label, View.VISIBLE);
                    holder.setVisibility(ResourceIds.tv_reply_time, View.VISIBLE);
                    holder.setText(ResourceIds.tv_reply_time, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(data.getReply_datetimes())));
                }
            }

        };
        // Automatic load-more starts off and is turned on by onNext only after a full page of 10
        // arrives.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
