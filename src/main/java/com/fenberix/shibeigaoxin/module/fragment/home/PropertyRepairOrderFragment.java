/*
 * Lists the user's property-repair requests for the park stored under KEY_PARK_ID, page by page,
 * with pull-to-refresh, load-more, cancel and a detail screen. loadRepairs builds each request
 * from the shared pageNum; handled responses append to repairList, which the adapter reads, and
 * then advance pageNum. Every page-1 request bumps refreshGeneration, and a response is discarded
 * when its generation or page no longer matches, so a slow older load can't overwrite a newer
 * refresh. A MoonEvent on EventBus, subscribed from createContentView until onDestroy, reloads
 * from page 1. cancelRepair removes the cancelled row locally once the server confirms.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Subscriber;

import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.PropertyRepair;
import com.fenberix.shibeigaoxin.module.activity.home.PropertyOrderActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.MoonEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PropertyRepairOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener{
    /**
     * PropertyRepair.ListBean items shared with the adapter; cleared only when a current page-1
     * response arrives.
     */
    public List repairList = new ArrayList();
    public ItemRecyclerAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Next page to request; reset to 1 by a refresh or a MoonEvent and incremented after each
     * accepted response.
     */
    public int pageNum = 1;
    /**
     * Incremented for each page-1 request; a callback compares its captured value with this to
     * tell whether a newer refresh started after it was sent.
     */
    private int refreshGeneration = 0;
    /**
     * Set by showRefreshing and cleared by stopRefreshing; the cancel request uses the same
     * spinner and flag.
     */
    public boolean loading = false;
    public LoadMoreRecyclerView recyclerView;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public PropertyRepairOrderFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(ResourceIds2.fragment_property_repair_order, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        swipeRefreshLayout = findViewTyped(ResourceIds.swipe_refresh_layout, SwipeRefreshLayout.class, rootView);
        EventBus.getDefault().register(this);
        setRefreshListener(this);
        // pull to refresh功能
        setRefreshEnabled(true);
        loadRepairs();
        return rootView;
    }

    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopRefreshing();
    }

    /**
     * Runs on the main thread because it touches views and pageNum; any MoonEvent restarts the
     * list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MoonEvent event) {
        pageNum = 1;
        loadRepairs();
    }

    /**
     * Sends only pageNum and park_id; the full-page size of 10 used below is fixed in code.
     */
    private void loadRepairs() {
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("pageNum", "" + pageNum);
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        // Only first-page requests start a new generation, so load-more calls share the generation
        // of the refresh they follow.
        if (pageNum == 1) {
            refreshGeneration++;
        }
        // Captured so the callback can compare them with the fields as they stand when the
        // response lands.
        final int requestPage = pageNum;
        final int generation = refreshGeneration;
        subscribe(ApiClient.getApi(map).getTenementServiceList(map).map(new FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                // Every request here shows the spinner, load-more included.
                showRefreshing();
            }

            public void handleRepair(PropertyRepair t) {
                stopRefreshing();
                // Example: a load-more sends page 3 in generation 1; the user then refreshes, so
                // pageNum becomes 1 and the generation 2. When page 3 returns, 3 != 1, so it is
                // dropped and only the load-more footer is closed. A superseded page-1 response
                // fails the generation check the same way.
                if (generation != refreshGeneration || requestPage != pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                // Past the check above, pageNum equals requestPage.
                if (pageNum == 1) {
                    repairList.clear();
                }
                for (PropertyRepair.ListBean b : t.getList()) {
                    repairList.add(b);
                }
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                if (pageNum == 1) {
                    if (repairList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Ten items mean more may follow; fewer switch auto load-more off.
                if (t.getList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                pageNum = pageNum + 1;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // Closes the load-more footer only for later pages and only once an adapter
                // exists; pageNum is unchanged, so the same page is requested again.
                if (requestPage != 1 && adapter != null) {
                    recyclerView.notifyMoreFinish(true);
                }
                // The throwable's message is shown to the user as a toast.
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleRepair((PropertyRepair) o);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), repairList, ResourceIds2.item_property_repair_order) {

            @Override
            public void bindItem(ItemViewHolder holder, Object o, int position) {
                bindRepair(holder, (PropertyRepair.ListBean) o, position);
            }

            public void bindRepair(ItemViewHolder holder, final PropertyRepair.ListBean bean, final int position) {
                holder.setText(ResourceIds.repair_part_text, bean.getRepairpart());
                holder.setText(ResourceIds.repair_time_text, bean.getRepairtime());
                holder.setText(ResourceIds.repair_address_text, bean.getRepairaddress());
                holder.setText(ResourceIds.repair_content_text, bean.getRepaircontent());
                // Status 1 (awaiting acceptance) is the only state with a visible cancel button; 2
                // and 3 are awaiting repair and in repair; any other value, 0 included, shows as
                // repaired.
                if (bean.getStatus() == 1) {
                    holder.setText(ResourceIds.status_text, "待受理");
                    holder.setVisibility(ResourceIds.cancel_button, View.VISIBLE);
                } else if (bean.getStatus() == 2) {
                    holder.setText(ResourceIds.status_text, "待维修");
                    holder.setVisibility(ResourceIds.cancel_button, View.GONE);
                } else if (bean.getStatus() == 3) {
                    holder.setText(ResourceIds.status_text, "维修中");
                    holder.setVisibility(ResourceIds.cancel_button, View.GONE);
                } else {
                    holder.setText(ResourceIds.status_text, "已维修");
                    holder.setVisibility(ResourceIds.cancel_button, View.GONE);
                }
                // The listener is set on every bind, even when the button is hidden, replacing the
                // one left by a recycled row.
                holder.findView(ResourceIds.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定取消该报修申请？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dlg) {
                                // On success the row is removed by its order id.
                                cancelRepair(bean.getOrdernumid() + "");
                                dlg.dismiss();
                            }
                        });
                    }
                });
                holder.findView(ResourceIds.order_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getActivity(), PropertyOrderActivity.class);
                        // Reads the order id from repairList at the position captured when the row
                        // was bound.
                        it.putExtra("ordernumid", ((PropertyRepair.ListBean) repairList.get(position)).getOrdernumid() + "");
                        startActivity(it);
                    }
                });
            }
        };
        // Off until the first page shows that it is full.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        loadRepairs();
    }

    @Override
    public void onRefresh() {
        // Unlike the news list, a pull here is not blocked while loading; the generation check
        // drops whatever older response comes back.
        pageNum = 1;
        loadRepairs();
    }

    /**
     * no is the order id as a string; on success only the first row with a matching id is removed.
     */
    private void cancelRepair(String no) {
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("ordernumid", no);
        subscribe(ApiClient.getApi(map).cancelTenementService(map).map(new FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(HttpResult t) {
                stopRefreshing();
                ToastUtils.show(getActivity(), "取消成功！");
                // Matches by id rather than adapter position, so the right row goes even if the
                // list changed while the dialog was open.
                for (int i = 0; i < repairList.size(); i++) {
                    if (no.equals(((PropertyRepair.ListBean) repairList.get(i)).getOrdernumid() + "")) {
                        repairList.remove(i);
                        break;
                    }
                }
                recyclerView.notifyDataChanged();
                // The empty view appears only when the last row goes; the list is not reloaded
                // from the server.
                if (repairList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((HttpResult) o);
            }

        });
    }
}
