/*
 * Lists the user's points records, optionally filtered by type, with pull-to-refresh and
 * load-more, and reports the points total to the hosting activity. loadPage requests pageNum, and
 * its subscriber replaces the list for page 1 or appends. It then builds or notifies the adapter
 * and sets the empty layout. Load-more is enabled when a full page of 10 arrives, pageNum is
 * advanced, and the reply's total goes to IntegralListener. The hosting activity must implement
 * IntegralListener, since onAttach casts it.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.RecordList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 积分fragment
 */
public class MyIntegralFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    public List<RecordList.RecordListBean> items = new ArrayList<>();
    public View rootView;
    public LinearLayout emptyView;
    /**
     * 0 means no filter, and loadPage then omits the type parameter.
     */
    public int type;
    public boolean loading = false;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Read by the subscriber at callback time rather than captured, so onStart and handleRecords
     * see the page being loaded until the increment at the end of handleRecords.
     */
    public int pageNum = 1;

    /**
     * The hosting activity, set in onAttach; it receives the total after each page.
     */
    public IntegralListener listener;

    @Override
    public View createContentView(LayoutInflater inflater) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        rootView = inflater.inflate(ResourceIds2.fragment_refresh_list, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);
        // The list starts visible with the empty layout hidden until the first reply decides.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadPage();
        return rootView;
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement IntegralListener.
        listener = (IntegralListener) getActivity();
    }

    private void loadPage() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        // Example: type 0 sends only pageNum, while type 2 sends pageNum and type=2.
        if (type != 0) {
            params.put("type", type + "");
        }
        subscribe(ApiClient.getApi(params).getIntegralRecordList(params).map(new FragmentResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                if (pageNum == 1) {
                    startRefresh();
                }
            }

            @Override
            public void onNext(Object response) {
                handleRecords((RecordList) response);
            }

            public void handleRecords(RecordList recordList) {
                stopRefresh();
                // A first page replaces the list; later pages append to it.
                if (pageNum == 1) {
                    items.clear();
                }
                for (RecordList.RecordListBean bean : recordList.getRecordList()) {
                    items.add(bean);
                }
                // The first reply builds the adapter; after that, a later page is reported with
                // notifyMoreFinish(true), and notifyDataSetChanged redraws the changed list.
                if (adapter == null) {
                    setupRecycler();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    }
                    adapter.notifyDataSetChanged();
                }
                if (pageNum == 1) {
                    if (items.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // No page size is sent, so a full page is taken to be 10 records: a reply of 10
                // keeps load-more on, and fewer turns it off.
                if (recordList.getRecordList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // The increment comes before the listener call and happens only on success, so a
                // failed page is requested again next time.
                pageNum++;
                // Called for every page, so the host shows the total from the latest reply.
                listener.onTotalIntegral(recordList.getTotalIntegral());
            }

            @Override
            public void onError(Throwable e) {
                // An error only clears the spinner and the loading flag; no message is shown.
                stopRefresh();
            }

            @Override
            public void onCompleted() {
                stopRefresh();
            }
        });
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), items, ResourceIds2.item_instance) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindBean(holder, (RecordList.RecordListBean) item, position);
            }

            public void bindBean(ItemViewHolder holder, final RecordList.RecordListBean bean, final int position) {
                // type 1 shows a gain and 2 a spend, e.g. score 5 gives "+5积分" or "-5积分"; other
                // types show the bare score.
                if (bean.getType() == 1) {
                    holder.setText(ResourceIds.score, "+" + bean.getScore() + "积分");
                } else if (bean.getType() == 2) {
                    holder.setText(ResourceIds.score, "-" + bean.getScore() + "积分");
                } else {
                    holder.setText(ResourceIds.score, bean.getScore() + "积分");
                }
                holder.setText(ResourceIds.add_date, bean.getAdd_date());
                holder.setText(ResourceIds.remark, bean.getRemark());
            }

        };
        // Off until handleRecords, which runs right after this on the first reply, turns it on for
        // a full page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onRefresh() {
        // A pull during a request only hides the new spinner, so requests do not overlap.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        pageNum = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // Set before the request so that a pull is ignored while the next page loads.
        loading = true;
        loadPage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }

    /**
     * Implemented by the hosting activity to receive the points total from each loaded page.
     */
    public interface IntegralListener {
        void onTotalIntegral(int totalIntegral);
    }
}
