/*
 * Shows a paged, pull-to-refresh list of hotel service entries fetched from the collection-list
 * endpoint, where tapping a row opens a detail screen. createContentView builds the views and
 * fires the first request. Swipe-refresh resets pageNum to 1 before requesting, while load-more
 * requests the current pageNum, and both go through requestHotelServers. Each response fills the
 * shared dataList that the adapter wraps, creates the adapter on the first response, advances
 * pageNum and switches between the list and the empty view. showRefreshing and hideRefreshing
 * bracket every request.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CollectiontList;
import com.fenberix.shibeigaoxin.module.activity.home.EntertainmentServicesInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HotelServerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public View rootView;
    /**
     * Backing store shared with the adapter by reference; it is cleared only when a page-1
     * response arrives and is appended to otherwise.
     */
    public List dataList = new ArrayList();
    public ItemRecyclerAdapter adapter;
    public boolean loading = false;
    /**
     * Next page to request, starting at 1 and incremented after every successful response, so a
     * first load followed by one load-more asks for pages 1 then 2.
     */
    public int pageNum = 1;


    @Override
    public void onLoadMore() {
        // Sends the current pageNum without resetting it, so this fetches the page after the last
        // one received.
        requestHotelServers();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_list, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);
        refreshLayout.setColorSchemeResources(ColorIds.refresh_first, ColorIds.refresh_second, ColorIds.refresh_third);

        // The fragment itself handles pull-to-refresh through onRefresh.
        setRefreshListener(this);
        setRefreshEnabled(true);

        // The adapter is not built here; the first successful response creates it in onNext.
        requestHotelServers();

        return rootView;
    }

    private void requestHotelServers() {
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        // The page number is sent as a string because the request map holds only strings.
        requestParams.put("pageNum", pageNum + "");

        subscribe(apiClient.getApi(requestParams)
                .getCollectionList(requestParams)
                .map(new FragmentResultFunc<CollectiontList>()),
                new Subscriber<CollectiontList>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The spinner shows as soon as any request starts, whether it came from a
                        // pull, a load-more or the first load.
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        hideRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only stops the spinner; dataList and pageNum stay as they were,
                        // so the next request asks for the same page again.
                        hideRefreshing();
                    }

                    @Override
                    public void onNext(CollectiontList myCollectionList) {
                        hideRefreshing();

                        // Only a page-1 response replaces the data, so a refresh keeps the old
                        // rows until its response arrives.
                        if (pageNum == 1) dataList.clear();
                        for (CollectiontList.MyCollectionListBean item : myCollectionList.getMyCollectionList()) {
                            dataList.add(item);
                        }
                        // The adapter wraps dataList by reference. Page 1 sets it again so the view
                        // rebinds every row; a later page ends the load-more state, which redraws
                        // the list with the appended rows and keeps its scroll position.
                        if (adapter == null) {
                            setupRecyclerView();
                        } else if (pageNum != 1) {
                            recyclerView.notifyMoreFinish(true);
                        } else {
                            recyclerView.setAdapter(adapter);
                        }

                        // A full page of 10 items means more may follow
                        if(myCollectionList.getMyCollectionList().size() == 10){
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }

                        // Example: page 1 returns 10 items, so auto load-more turns on and pageNum
                        // becomes 2; if page 2 then returns 4 items, load-more turns off and
                        // pageNum becomes 3 until a refresh resets it.
                        pageNum++;

                        // Checked after every page, using the total row count rather than the size
                        // of this response.
                        if (dataList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }


                    }
                });
    }

    /**
     * Called from the first onNext, after dataList already holds the first page.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), dataList, LayoutIds.item_hotel_server) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                // Every item is cast to the collection bean, so dataList must hold only that type.
                final CollectiontList.MyCollectionListBean bean = (CollectiontList.MyCollectionListBean) item;

                holder.setText(ResourceIds.server_type_name, bean.getServertypename());
                holder.setText(ResourceIds.server_content, StringUtils.nullToEmpty(bean.getServercontent()));
                holder.loadImage(ResourceIds.server_image, ColorIds.placeholder, bean.getImg_path());
                holder.setText(ResourceIds.hotel_name, "所属酒店：" + bean.getHotel_name() );
                RelativeLayout layout = (RelativeLayout) holder.findView(ResourceIds.item_layout);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the server id as a string under the key
                        // server_id.
                        bundle.putString("server_id",""+bean.getServer_id());

                        navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
                    }
                });
            }
        };
        // Starts with auto load-more off; onNext turns it on right after this call when the first
        // page is full.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Registers this fragment so reaching the end of the list calls onLoadMore.
        recyclerView.setLoadMoreListener(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    public void hideRefreshing() {
        // The null check lets this run before the views exist; loading is cleared only together
        // with the spinner.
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

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onRefresh() {
        // Resets paging so the response clears dataList and rebinds from the top.
        pageNum = 1;
        requestHotelServers();
    }
}
