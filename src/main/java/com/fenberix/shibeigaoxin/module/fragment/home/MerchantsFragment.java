/*
 * Pages through merchant-attraction items of one type from the server and lists them with
 * pull-to-refresh and load-more. loadPage sends the type, page number and page size. Its
 * subscriber clears the list for page 1 or appends, then rebinds or notifies the recycler and
 * toggles the empty layout. It also decides from the page length whether more pages exist and
 * advances pageNum. The loading flag, set by startRefresh and onLoadMore and cleared by
 * stopRefresh, makes a pull be ignored while a request runs. Opening a row records its position so
 * the result from the detail screen can grey it as read.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.Merchats;
import com.fenberix.shibeigaoxin.module.activity.home.MerchantsInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MerchantsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    public List<Merchats.InfomationBean> items = new ArrayList<>();
    public View rootView;
    public LinearLayout emptyView;
    /**
     * Sent as ainfo_typeid; stays 0 when there are no arguments.
     */
    public int typeId;
    public boolean loading = false;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Next page to request; starts at 1, is reset by onRefresh and is increased after each
     * successful page.
     */
    public int pageNum = 1;
    /**
     * A reply with exactly this many items means another page may follow.
     */
    public int pageSize = 10;
    public final int REQUEST_CODE_DETAIL = 10000;
    /**
     * Row last opened, used by onActivityResult to mark it read.
     */
    public int selectedPosition = 0;

    @Override
    public View createContentView(LayoutInflater inflater) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getInt("typeid");
        }
        rootView = inflater.inflate(ResourceIds2.fragment_refresh_list, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // loadPage only starts the request; the rows appear when its subscriber handles the reply.
        loadPage(pageNum);
        setupRecycler();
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

    /**
     * Shows the spinner and sets loading, so onRefresh ignores further pulls until stopRefresh
     * runs.
     */
    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    /**
     * page is captured by the subscriber, so its branches depend on the page that was requested,
     * not on pageNum, which is advanced on success.
     */
    private void loadPage(final int page) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ainfo_typeid", typeId + "");
        params.put("pageNum", page + "");
        params.put("pageSize", pageSize + "");
        subscribe(ApiClient.getApi(params).getAttractInfoList(params).map(new FragmentResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the pull spinner; later pages go through the
                // recycler's load-more path.
                if (page == 1) {
                    startRefresh();
                }
            }

            @Override
            public void onNext(Object response) {
                handleMerchants((Merchats) response);
            }

            public void handleMerchants(Merchats merchats) {
                stopRefresh();
                // A first page replaces the list, so a refresh drops the older rows; later pages
                // append.
                if (page == 1) {
                    items.clear();
                }
                for (Merchats.InfomationBean bean : merchats.getInfomation()) {
                    items.add(bean);
                }
                if (adapter == null) {
                    setupRecycler();
                } else {
                    // For page 1 the adapter is set again so the recycler rebinds the replaced
                    // list; for later pages notifyMoreFinish(true) reports the finished append.
                    if (page != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // Only a first page can leave the list empty, so the empty layout is decided only
                // then.
                if (page == 1) {
                    if (items.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Example with pageSize 10: 23 items arrive as 10, 10 and 3, so load-more stays on
                // after the first two pages and turns off after the third.
                if (merchats.getInfomation().size() == pageSize) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only on success, so after an error onLoadMore asks for the same page
                // again.
                pageNum++;
            }

            @Override
            public void onError(Throwable e) {
                stopRefresh();
                // A failed later page still reports finish to the recycler; the error text is then
                // shown in a toast.
                if (page != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                ToastUtils.show(getActivity(), e.getMessage());
            }

            @Override
            public void onCompleted() {
                // stopRefresh only clears the spinner and the flag, so repeating it after onNext
                // changes nothing.
                stopRefresh();
            }
        });
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), items, ResourceIds2.item_merchants) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindBean(holder, (Merchats.InfomationBean) item, position);
            }

            public void bindBean(ItemViewHolder holder, final Merchats.InfomationBean bean, final int position) {
                // The image path is passed here as given, while the click handler prefixes it with
                // IMAGE_BASE_URL.
                holder.loadImage(ResourceIds.image, ColorIds.placeholder, bean.getImg_path());
                holder.setText(ResourceIds.title, bean.getTitle());
                holder.setText(ResourceIds.summary, bean.getSummary());
                holder.setText(ResourceIds.update_time, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getXupdatetimes())));
                holder.setText(ResourceIds.view_num, "浏览量：" + bean.getView_num());
                RelativeLayout itemLayout = (RelativeLayout) holder.findView(ResourceIds.item_layout);
                TextView titleView = (TextView) holder.findView(ResourceIds.title);
                TextView summaryView = (TextView) holder.findView(ResourceIds.summary);
                TextView timeView = (TextView) holder.findView(ResourceIds.update_time);
                TextView viewNumView = (TextView) holder.findView(ResourceIds.view_num);
                // readstatus 1 greys every text and other values restore the normal colours; both
                // branches are needed because a recycled holder keeps the previous row's colours.
                if (bean.getReadstatus() == 1) {
                    titleView.setTextColor(Color.parseColor("#999999"));
                    summaryView.setTextColor(Color.parseColor("#999999"));
                    timeView.setTextColor(Color.parseColor("#999999"));
                    viewNumView.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleView.setTextColor(Color.parseColor("#333333"));
                    summaryView.setTextColor(Color.parseColor("#808080"));
                    timeView.setTextColor(Color.parseColor("#595757"));
                    viewNumView.setTextColor(Color.parseColor("#595757"));
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before opening the detail screen so that onActivityResult knows
                        // which row to mark.
                        selectedPosition = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getAinforid());
                        bundle.putString("summary", bean.getSummary());
                        bundle.putString("img", AppConstants.IMAGE_BASE_URL + bean.getImg_path());
                        navigateWithBundleForResult(MerchantsInfoActivity.class, bundle, REQUEST_CODE_DETAIL);
                    }
                });
            }

        };
        // Starts enabled; each reply then sets it from the page length.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onRefresh() {
        // A pull during a request only hides the new spinner, so two first-page requests cannot
        // overlap.
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        pageNum = 1;
        loadPage(pageNum);
    }

    @Override
    public void onLoadMore() {
        // Set before the request so that a pull cannot start a refresh alongside it.
        loading = true;
        loadPage(pageNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts: returning from the detail screen marks the saved row read and
        // redraws only that row.
        if (requestCode == REQUEST_CODE_DETAIL) {
            items.get(selectedPosition).setReadstatus(1);
            recyclerView.notifyItemChanged(selectedPosition);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }
}
