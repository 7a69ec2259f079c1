/*
 * Shows a paged, two-column grid of integral goods, loaded from the goods-list API twelve at a
 * time and refreshable by pull-to-refresh or by scrolling to the end. onCreate, onRefresh and
 * onLoadMore all call loadGoods, which requests page pageNum with page size 12, and the
 * subscriber's onNext appends the reply to goodsList, which the adapter also holds. The adapter is
 * built on the first accepted reply, later first-page replies re-set it, and replies for other
 * pages end the view's load-more state. pageNum is the shared cursor: refresh resets it to 1, and
 * each accepted reply advances it.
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

import com.fenberix.shibeigaoxin.bean.IntegralGoodsList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AllEntityGoodsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    private LoadMoreRecyclerView recyclerView;
    private LinearLayout emptyView;

    private ItemRecyclerAdapter adapter;
    /**
     * Raw list of IntegralGoodsList.DataListBean items in display order; it is cleared only when a
     * page-1 reply is accepted.
     */
    private List goodsList = new ArrayList();

    /**
     * Next page to request, starting at 1; onNext increments it and onRefresh resets it.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return Layouts.activity_goods_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initToolbarTitle("热门产品");
        setTitleBarDrawable(Drawables.ic_title_bar);
        recyclerView = findViewTyped(Ids.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(Ids.emptyView, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadGoods();
    }

    private void loadGoods() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", this.pageNum + "");
        // Captures the requested page so onNext can drop a reply that arrives after a refresh
        // reset pageNum. Example: page 2 is in flight, refresh sets pageNum to 1, and the page-2
        // reply is dropped because 2 != 1.
        final int requestPage = pageNum;
        // Must match the 12 that onNext compares against, or auto load-more would turn off after a
        // full page or stay on after a short one.
        params.put("pageSize", "12");
        subscribe(apiClient.getApi(params).getIntegralGoodsList(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<IntegralGoodsList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown only for first-page loads, not for load-more.
                if (AllEntityGoodsActivity.this.pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(IntegralGoodsList goodsResponse) {
                super.onNext(goodsResponse);
                // A reply for a page that is no longer the next one is dropped, only ending its
                // load-more state.
                if (requestPage != AllEntityGoodsActivity.this.pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                AllEntityGoodsActivity.this.stopRefreshing();
                // A page-1 reply replaces the list; a later page appends to it.
                if (AllEntityGoodsActivity.this.pageNum == 1) {
                    goodsList.clear();
                }
                for (IntegralGoodsList.DataListBean dataListBean : goodsResponse.getData_list()) {
                    goodsList.add(dataListBean);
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
                // Empty-view visibility is decided only from page 1.
                if (pageNum == 1) {
                    if (goodsList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // a full page means more data may follow
                if (goodsResponse.getData_list().size() == 12) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advances only after an accepted reply, so after an error the same page is asked
                // for again.
                pageNum++;
            }

            @Override
            public void onCompleted() {
                AllEntityGoodsActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AllEntityGoodsActivity.this.stopRefreshing();
                // A failed load-more ends its load-more state; page 1 uses only the refresh
                // spinner, which is stopped above.
                if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }
        });
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Reuses the e-card item layout; the adapter is given goodsList itself, the same list
        // onNext fills.
        adapter = new ItemRecyclerAdapter(this, goodsList, Layouts.ecard_list_item) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, Object item, int position) {
                bindGoods(viewHolder, (IntegralGoodsList.DataListBean) item, position);
            }

            void bindGoods(ItemViewHolder viewHolder, IntegralGoodsList.DataListBean bean, int position) {
                viewHolder.setText(Ids.title, bean.getProductname());
                viewHolder.loadImage(Ids.logo, Drawables.bg_default, bean.getListimg());
                viewHolder.setText(Ids.integral, bean.getIntegration() + "");
                // oldmoney is passed to setText as it stands, with no conversion.
                viewHolder.setText(Ids.cash_equivalent, bean.getOldmoney());

                // Only the product id is handed to the detail screen.
                viewHolder.findView(Ids.item_linearlayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getProduct_id() + "");

                        navigateWithBundle(GoodsInfoActivity.class, bundle);
                    }
                });
            }
        };
        recyclerView.setLoadMoreListener(this);
        // Starts off here; onNext's page-size check runs right after initRecyclerView and sets the
        // final state.
        recyclerView.setAutoLoadMoreEnable(false);
        // Turns off nested scrolling for the grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next accepted reply clear the list, and makes any reply
        // still in flight for a later page stale.
        this.pageNum = 1;
        loadGoods();
    }

    @Override
    public void onLoadMore() {
        // Requests page pageNum, already advanced past the last accepted page.
        loadGoods();
    }
}
