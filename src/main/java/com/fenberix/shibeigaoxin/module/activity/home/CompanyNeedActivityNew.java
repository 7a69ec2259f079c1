/*
 * Shows a paged, pull-to-refresh list of service and demand entries for the park id stored in
 * preferences, with a call button on each row and a search icon. loadData requests page pageNum
 * with a page size of 10. Its subscriber appends the results to demandList, builds the adapter on
 * the first success and then advances pageNum. onRefresh resets pageNum to 1 so the next success
 * replaces the list; onLoadMore fetches whatever page pageNum now points to. Auto load-more stays
 * on only while full pages of 10 keep arriving.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyNeed;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CompanyNeedActivityNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener
{
    public String parkId;
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ImageView searchIcon;
    /**
     * The adapter is built over this same list, so rows appended here appear once the view is
     * notified or the adapter is reattached.
     */
    public List demandList = new ArrayList();
    /**
     * Next page to request; 1 marks a fresh load, which clears the list and shows the spinner.
     */
    public int pageNum = 1;

    public void initData()
    {
        loadData();
    }

    public int getLayoutId()
    {
        return ResourceIds2.companyNeedListLayout;
    }

    private void loadData()
    {
        LinkedHashMap params = new LinkedHashMap();
        params.put("pageNum", this.pageNum + "");
        // Must match the size check in onSuccess, which decides whether more pages may exist.
        params.put("pageSize", "10");
        // The request uses the park id from preferences, not the parkId field.
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(ApiClient.getApi(params).getServiceDemandList(params).map(new BaseActivity.ActivityResultFunc()), new Subscriber() {
            public void onStart() {
                super.onStart();
                // The spinner is shown only for a first-page load, not for load-more.
                if (pageNum == 1)
                    showRefreshing();
            }

            public void onSuccess(CompanyNeed n)
            {
                stopRefreshing();
                // Only page 1 clears, so a refresh replaces the list while later pages append.
                if (pageNum == 1)
                    demandList.clear();
                for (CompanyNeed.ServiceDemandListBean bean : n.getServiceDemandList()) {
                    demandList.add(bean);
                }
                // The first success builds the adapter, a later page ends the load-more state, and
                // a refresh reattaches the adapter so the list redraws from the cleared and
                // refilled data.
                if (adapter == null)
                    setupRecyclerView();
                else if (pageNum != 1)
                    recyclerView.notifyMoreFinish(true);
                else
                    recyclerView.setAdapter(adapter);

                // The empty view is chosen only on page 1, so an empty later page leaves the
                // loaded rows visible.
                if (pageNum == 1) {
                    if (demandList.size() > 0) {
                        recyclerView.setVisibility( View.VISIBLE);
                        emptyLayout.setVisibility( View.GONE);
                    } else {
                        recyclerView.setVisibility( View.GONE);
                        emptyLayout.setVisibility( View.VISIBLE);
                    }
                }
                // A full page suggests more may follow. For example, 7 items turn load-more off;
                // exactly 10 on the last page leads to one more request that returns 0 and then
                // turns it off.
                if (n.getServiceDemandList().size() == 10)
                    recyclerView.setAutoLoadMoreEnable(true);
                else
                    recyclerView.setAutoLoadMoreEnable(false);
                // Advanced only on success, so after an error the next attempt requests the same
                // page again.
                pageNum += 1;
            }

            public void onCompleted()
            {
                stopRefreshing();
            }

            public void onError(Throwable e)
            {
                stopRefreshing();
                Toast.makeText(CompanyNeedActivityNew.this, "加载失败", Toast.LENGTH_SHORT).show();
                // A failed later page still reports load-more as finished so the list can try
                // again.
                if (pageNum != 1)
                    recyclerView.notifyMoreFinish(true);
            }

            public void onNext(Object o)
            {
                onSuccess((CompanyNeed) o);
            }
        });
    }

    private void setupRecyclerView() {
        // Runs once, on the first successful load, while adapter is still null.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new ItemRecyclerAdapter(this.context, demandList, ResourceIds2.companyNeedItemLayout) {
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindDemand(holder, (CompanyNeed.ServiceDemandListBean)item, position);
            }

            public void bindDemand(ItemViewHolder holder, final CompanyNeed.ServiceDemandListBean demand, int position)
            {
                holder.setText(ResourceIds.titleText, demand.getService_title());
                holder.loadImage(ResourceIds.logoImage, DrawableIds.defaultLogo, demand.getLogopath());
                holder.setText(ResourceIds.itemClickNum, "浏览量 " + demand.getClicknum());
                holder.setText(ResourceIds.abstractText, demand.getAbstract_text());
                holder.setText(ResourceIds.releaseTime, demand.getReleasetime());
                holder.setText(ResourceIds.typeText, demand.getType());
                if ((StringUtils.isEmpty(demand.getContact_phone())) && (StringUtils.isEmpty(demand.getFixtelphone())))
                {
                    holder.setVisibility( ResourceIds.itemCallButton, View.GONE);
                }
                else
                    holder.setVisibility(ResourceIds.itemCallButton, View.VISIBLE);
                // the mobile number is preferred over the landline for calling
                if ((StringUtils.isEmpty(demand.getContact_phone())) && (StringUtils.isEmpty(demand.getFixtelphone()))) {
                    holder.setVisibility( ResourceIds.itemCallButton, View.GONE);
                    demand.setTel("");
                } else {
                    holder.setVisibility( ResourceIds.itemCallButton, View.VISIBLE);
                    if (!StringUtils.isEmpty(demand.getContact_phone()))
                        demand.setTel(demand.getContact_phone());
                    else
                        demand.setTel(demand.getFixtelphone());
                }
                holder.findView(ResourceIds.itemCallButton).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v) {
                        StringUtils.callPhone(CompanyNeedActivityNew.this, demand.getTel(), new CallConfirmListener() {
                            // Nothing runs after a call is confirmed from the list.
                            public void onConfirm() {
                            }
                        });
                    }
                });
            }
        };
        // Off for now; the caller's page-size check right after this sets the real value.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        // Scrolling to the end calls this activity's onLoadMore.
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("企业供需");
        this.setTitleBarDrawable(DrawableIds.demandTitleBar);
        this.setRefreshListener(this);
        this.setRefreshEnabled(true);
        this.parkId = getIntent().getStringExtra("park_id");
        // parkId ends up holding the stored park id, which onClick passes to the search screen.
        this.parkId = SpUtils.getString(AppConstants.KEY_PARK_ID);
        this.searchIcon = findViewTyped(ResourceIds.searchIcon, ImageView.class);
        this.searchIcon.setImageResource(DrawableIds.searchIconDrawable);
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchIcon.setOnClickListener(this);
        // These views must be found before loadData, because its callbacks write to recyclerView
        // and emptyLayout.
        this.recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        this.emptyLayout = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        this.loadData();
    }

    public void onRefresh()
    {
        // Resetting to 1 makes the next success clear the list and re-evaluate the empty view.
        this.pageNum = 1;
        this.loadData();
    }

    public void onLoadMore()
    {
        // pageNum already points past the last loaded page, so this fetches the next one.
        this.loadData();
    }

    public void onClick(View v)
    {
        // Opens the search screen with the park id in the bundle.
        if (v.getId() == ResourceIds.searchIcon) {
            Bundle data = new Bundle();
            data.putString("park_id", this.parkId);
            navigateWithBundle(SearchCompanyNeedActivity.class, data);
        }
    }
}
