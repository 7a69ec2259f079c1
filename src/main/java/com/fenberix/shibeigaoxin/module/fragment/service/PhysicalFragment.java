/*
 * Lists checkup plans for the hospital passed as the serialized "hospital" argument.
 * createContentView reads the hospital, finds the views, sets this fragment as the refresh
 * listener and loads the plans. A response refills items in place, and the recycler is set up the
 * first time, or again if it has no layout manager. Each row shows a plan name and price, and a
 * tap opens the detail screen with the plan and hospital id. onLoadMore is empty, so only
 * pull-to-refresh reloads.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.Hospital;
import com.fenberix.shibeigaoxin.bean.Physical;
import com.fenberix.shibeigaoxin.module.activity.service.PhysicalInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import res.LayoutIds;
import app.res.ResourceIds;

public class PhysicalFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {


    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public Hospital hospital;
    public ItemRecyclerAdapter adapter;
    /**
     * Shared with the adapter, and showItems clears and refills it in place.
     */
    public List<Physical.MedicaListBean> items = new ArrayList<>();
    public boolean refreshing = false;

    public Context context;


    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_physical, null);
        Bundle bundle = getArguments();
        // The default Hospital is replaced whenever arguments exist, and a bundle without a
        // "hospital" entry leaves it null; the load then needs both hospital and its nested
        // getHospital() to be non-null.
        hospital = new Hospital();
        if (bundle != null) {
            hospital = (Hospital) bundle.getSerializable("hospital");
        }
        context = getActivity();

        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);
        setOnRefreshListener(this);
        // The listener and enabled state must be set after refreshLayout is found, since both
        // helpers use it directly.
        setRefreshEnabled(true);


        loadMedicalItems();

        return rootView;
    }


    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }


    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }


    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        refreshing = true;
    }


    @Override
    public void onRefresh() {
        loadMedicalItems();
    }

    @Override
    public void onLoadMore() {

    }

    private void loadMedicalItems() {

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        // The id is sent under the key "hospicalId" as spelled, converted to a string with + "".
        param.put("hospicalId", hospital.getHospital().getHospital_id() + "");
        subscribe(apiClient.getApi(param).getMedicaPlanList(param).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {
            public void showItems(Physical object) {
                stopRefresh();
                items.clear();
                for (Physical.MedicaListBean medical : object.getMedicaList()) {
                    items.add(medical);
                }
                // Setup also runs when the recycler has lost its layout manager, not only before
                // the first adapter exists.
                if (adapter == null || recyclerView.getLayoutManager() == null) {
                    setupRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);
                }
                // For example, an empty plan list hides the recycler and shows emptyLayout.
                if (items.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                recyclerView.setAutoLoadMoreEnable(false);
            }

            @Override
            public void onCompleted() {
                stopRefresh();
            }

            // Shows the refresh indicator when the request starts
            @Override
            public void onStart() {
                super.onStart();
                startRefresh();
            }

            @Override
            public void onError(Throwable e) {
                // An error leaves earlier rows and the current visibility unchanged.
                stopRefresh();
            }

            @Override
            public void onNext(Object baseSubObject) {
                showItems((Physical) baseSubObject);

            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter<Physical.MedicaListBean>(getActivity(), items, LayoutIds.item_physical) {
            @Override
            public void bindItem(ItemViewHolder holder, Physical.MedicaListBean item, int position) {
                bindMedical(holder, item, position);
            }

            public void bindMedical(ItemViewHolder holder, final Physical.MedicaListBean medical, final int position) {
                holder.setText(ResourceIds.name_text, medical.getMedical_name());
                // The price is prefixed with a yuan sign, so a total of 299 displays as "¥299".
                holder.setText(ResourceIds.price_text, "¥" + medical.getMedical_total_price());

                LinearLayout layout = (LinearLayout) holder.findView(ResourceIds.item_layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Bundle bundle = new Bundle();
                        // The detail screen receives the plan under "VisitingList" and the same
                        // hospital id that the list request used.
                        bundle.putSerializable("VisitingList", medical);
                        bundle.putString("id", hospital.getHospital().getHospital_id() + "");
                        navigateWithBundle(PhysicalInfoActivity.class, bundle);
                    }
                });

            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }
}
