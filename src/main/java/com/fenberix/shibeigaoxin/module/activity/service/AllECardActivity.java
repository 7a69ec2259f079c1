/*
 * Shows a paged, two-column grid of ticket products, loaded from the ticket-list API and
 * refreshable by pull-to-refresh or by scrolling to the end. onCreate, onRefresh and onLoadMore
 * all call loadTickets, which requests page pageNum, and the subscriber's onNext appends the reply
 * to ticketList, which the adapter also holds. The adapter is built on the first accepted reply,
 * later first-page replies re-set it, and replies for other pages end the view's load-more state.
 * pageNum is the shared cursor: refresh resets it to 1, and each accepted reply advances it.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.Drawables;
import res.Ids;
import res.Layouts;

import com.fenberix.shibeigaoxin.bean.TicketList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AllECardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    private LoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;

    private ItemRecyclerAdapter adapter;
    /**
     * Raw list of TicketList.DataListBean items in display order; it is cleared only when a page-1
     * reply is accepted.
     */
    private List ticketList = new ArrayList();
    /**
     * Next page to request, starting at 1; onNext increments it and onRefresh resets it.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return Layouts.activity_ecard_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("积分电券商城");
        setTitleBarDrawable(Drawables.ic_title_bar);
        recyclerView = findViewTyped(Ids.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(Ids.emptyView, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // Builds the first page; the adapter does not exist until its reply arrives.
        loadTickets();
    }

    private void loadTickets() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", this.pageNum + "");
        // Captures the page this request asks for so onNext can tell a stale reply. Example: a
        // load-more for page 3 is in flight, the user pulls to refresh and pageNum becomes 1; the
        // page-3 reply then has requestPage 3 != 1 and is dropped.
        final int requestPage = pageNum;
        subscribe(apiClient.getApi(params).getTicketList(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<TicketList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown only for first-page loads, not for load-more.
                if (pageNum == 1) {
                    AllECardActivity.this.showRefreshing();
                }
            }

            @Override
            public void onNext(TicketList ticketResponse) {
                super.onNext(ticketResponse);
                // A reply for a page that is no longer the next one is dropped, only ending its
                // load-more state.
                if (requestPage != pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                // Only accepted replies reach here, and the pageNum checks below still see the
                // page this reply belongs to, because pageNum++ runs last.
                AllECardActivity.this.stopRefreshing();
                if (pageNum == 1) {
                    ticketList.clear();
                }
                for (TicketList.DataListBean dataListBean : ticketResponse.getData_list()) {
                    ticketList.add(dataListBean);
                }
                // The first accepted reply builds the grid; a later page-1 reply re-sets the
                // adapter so the rebuilt list is drawn, and a later page ends the load-more state
                // instead.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is decided only from page 1; a later page that adds nothing keeps
                // the current visibility.
                if (pageNum == 1) {
                    if (ticketList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // a full page means more data may follow
                if (ticketResponse.getData_list().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advances only after an accepted reply, so a failed request is retried with the
                // same page number.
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
                // A failed load-more ends its load-more state; page 1 uses only the refresh
                // spinner, which is stopped above.
                if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }
        });
    }

    private void initRecyclerView() {
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is given ticketList itself, the same list onNext clears and appends to.
        adapter = new ItemRecyclerAdapter(this, ticketList, Layouts.ecard_list_item) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, Object item, int position) {
                bindTicket(viewHolder, (TicketList.DataListBean) item, position);
            }

            void bindTicket(ItemViewHolder viewHolder, TicketList.DataListBean bean, int position) {
                viewHolder.setText(Ids.title, bean.getProductname());
                viewHolder.loadImage(Ids.logo, Drawables.bg_default, bean.getListimg());
                viewHolder.setText(Ids.integral, bean.getIntegration() + "");
                // The integral row is hidden in this list, even though its text is set above.
                viewHolder.setVisibility(Ids.ll_integral, View.GONE);
                viewHolder.findView(Ids.item_linearlayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getProduct_id() + "");
                        bundle.putString("type", bean.getProducttype());
                        // The whole bean travels as a Serializable along with its id and type.
                        bundle.putSerializable("bean", bean);
                        navigateWithBundle(ECardInfoActivity.class, bundle);
                    }
                });
            }
        };
        recyclerView.setLoadMoreListener(this);
        // Starts off here; onNext's page-size check runs right after initRecyclerView and sets the
        // final state.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next accepted reply clear the list, and makes any reply
        // still in flight for a later page stale.
        this.pageNum = 1;
        loadTickets();
    }

    @Override
    public void onLoadMore() {
        // Requests page pageNum, already advanced past the last accepted page.
        loadTickets();
    }
}
