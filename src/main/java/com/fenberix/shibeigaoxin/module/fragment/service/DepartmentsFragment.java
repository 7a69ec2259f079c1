/*
 * Shows a hospital's departments as a two-level list without any network call. The Hospital passed
 * in the "hospital" argument holds one row per level-two department, each also naming its
 * level-one parent. refreshDepartments turns those rows into level-one HospitalOragn entries with
 * their children attached, and setupAdapter builds an outer vertical list whose rows each hold a
 * four-column grid of the children. Tapping a child opens DepartmentsInfoActivity with its code
 * and name, and "more" opens DepartmentsClassActivity with the whole Hospital. Swipe refresh is
 * switched off and the refresh and load-more callbacks do nothing.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import res.LayoutIds;
import res.ViewIds;

import decoration.DividerItemDecoration2;

import com.fenberix.shibeigaoxin.bean.Hospital;
import com.fenberix.shibeigaoxin.bean.HospitalOragn;
import com.fenberix.shibeigaoxin.module.activity.service.DepartmentsClassActivity;
import com.fenberix.shibeigaoxin.module.activity.service.DepartmentsInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 科室(一级)
 */

public class DepartmentsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Outer adapter over departments; built once by setupAdapter and re-attached on later
     * refreshes.
     */
    private ItemRecyclerAdapter adapter;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Starts as an empty Hospital and is replaced by the "hospital" argument when arguments exist;
     * it is read by refreshDepartments and passed on by the "more" click.
     */
    private Hospital hospital;
    private LinearLayout emptyView;

    private Context activityContext;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Cleared by stopRefreshing; nothing in this class sets it to true.
     */
    public boolean loading = false;
    /**
     * Level-one HospitalOragn entries; the outer adapter shares this same list, so it must be
     * filled before that adapter is attached.
     */
    private List departments = new ArrayList();

    public DepartmentsFragment() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The hospital must be read and the views looked up before refreshDepartments, which uses
        // all of them.
        rootView = inflater.inflate(LayoutIds.departments_fragment, null);
        hospital = new Hospital();

        Bundle bundle = getArguments();
        if (bundle != null) {
            hospital = (Hospital) bundle.getSerializable("hospital");
        }
        activityContext = getActivity();
        recyclerView = findViewTyped(ViewIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ViewIds.empty_layout,LinearLayout.class,rootView);
        refreshLayout = findViewTyped(ViewIds.swipe_refresh_layout, SwipeRefreshLayout.class, rootView);
        // setRefreshListener and setRefreshEnabled dereference refreshLayout without a null check,
        // so they only work after the lookup above.
        setRefreshListener(this);
        // Swiping is disabled, so the empty onRefresh is not reached by a swipe gesture.
        setRefreshEnabled(false);

        refreshDepartments();
        return rootView;
    }

    @Override
    public void onRefresh() {
    }


    /**
     * Guards against a null refreshLayout because onDestroy calls this even if the content view
     * was never created.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false); // 停止刷新动画，很关键
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
    }

    /**
     * 刷新表单
     */
    private void refreshDepartments() {

        // Emptied first so that a repeat call does not append the same departments twice.
        departments.clear();

        List SOraganlist = new ArrayList();
        // Each row yields one level-two child; its parent id is the level-one code, which is also
        // the id of the level-one entry built from the same row.
        for (int i = 0; i < hospital.getDepartment_list().size(); i++) {
            HospitalOragn oragn = new HospitalOragn();
            oragn.setId(hospital.getDepartment_list().get(i).getDepartment_code_level1());
            oragn.setName(hospital.getDepartment_list().get(i).getDepartment_name_level1());

            HospitalOragn.HospitalSOragn SOragn = new HospitalOragn.HospitalSOragn();
            SOragn.setId(hospital.getDepartment_list().get(i).getDepartment_code_level2());
            SOragn.setName(hospital.getDepartment_list().get(i).getDepartment_name_level2());
            SOragn.setParent_id(hospital.getDepartment_list().get(i).getDepartment_code_level1());
            SOragn.setDepartment_codeid(hospital.getDepartment_list().get(i).getDepartment_codeid());

            SOraganlist.add(SOragn);

            // Whether a second row with the same level-one code adds a second entry depends on how
            // HospitalOragn defines equals.
            if (!departments.contains(oragn)) {
                departments.add(oragn);
            }
        }

        // Groups the children by parent code. For example, rows (A,a1), (A,a2), (B,b1) give the
        // map {A:[a1,a2], B:[b1]}.
        Map<String, List<HospitalOragn.HospitalSOragn>> Smap = new HashMap<>();
        for (HospitalOragn.HospitalSOragn SOragn : (List<HospitalOragn.HospitalSOragn>) SOraganlist) {
            List<HospitalOragn.HospitalSOragn> SOragns = Smap.get(SOragn.getParent_id());
            if (SOragns == null) {
                SOragns = new ArrayList<>();
                SOragns.add(SOragn);
                Smap.put(SOragn.getParent_id(), SOragns);
            } else {
                SOragns.add(SOragn);
            }
        }

        for (HospitalOragn oragn : (List<HospitalOragn>) departments) {
            // Every level-one entry came from a row that also added a child with its code as
            // parent, so this lookup finds at least one child.
            List<HospitalOragn.HospitalSOragn> SOragns = Smap.get(oragn.getId());
            oragn.setList(SOragns);
        }

        // The adapter is created only once; on later calls the existing one is re-attached, which
        // makes the list rebind from the updated departments.
        if (adapter == null || recyclerView.getLayoutManager() == null) {
            setupAdapter();
        } else {
            recyclerView.setAdapter(adapter);
        }

        if (departments.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Runs after setupAdapter, so the true value set there is overridden and auto load-more
        // ends up disabled.
        recyclerView.setAutoLoadMoreEnable(false);

    }

    /**
     * 设置adapter
     */
    private void setupAdapter() {


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), departments, LayoutIds.departments_item_layout2) {

            // Each outer row gets a new grid adapter over its own children, so a recycled row
            // never shows another row's children.
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                HospitalOragn a = (HospitalOragn) item;
                LoadMoreRecyclerView lvDepartments = (LoadMoreRecyclerView) holder.findView(ViewIds.recycler_view);

                lvDepartments.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                ItemRecyclerAdapter departAdapter = new ItemRecyclerAdapter(getActivity(), ((HospitalOragn) departments.get(position)).getList(), LayoutIds.hospital_info_layout) {
                    @Override
                    public void bindItem(ItemViewHolder holder, Object item, int position) {
                        HospitalOragn.HospitalSOragn a = (HospitalOragn.HospitalSOragn) item;
                        holder.setText(ViewIds.name_text, a.getName());

                        View itemLayout = holder.findView(ViewIds.item_layout);
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id",a.getDepartment_codeid());
                                bundle.putString("name",a.getName());
                                navigateWithBundle(DepartmentsInfoActivity.class,bundle);
                            }
                        });
                    }
                };
                lvDepartments.setAdapter(departAdapter);

                // Rows are recycled, so decorations are added only the first time; without the
                // check every rebind would add two more dividers.
                if (lvDepartments.getItemDecorationCount() == 0) {
                    lvDepartments.addItemDecoration(new DividerItemDecoration2(DepartmentsFragment.this.context, 0, StringUtils.dp2px(getActivity(), 0.5f), getResources().getColor(ColorIds.dedede2), 7));
                    lvDepartments.addItemDecoration(new DividerItemDecoration2(DepartmentsFragment.this.context, 1, StringUtils.dp2px(getActivity(), 0.5f), getResources().getColor(ColorIds.dedede2), 7));
                }
                // Sets the header from the level-one name; "more" then passes the whole hospital
                // rather than this row's department.
                holder.setText(ViewIds.title_text, a.getName());

                TextView textView = (TextView) holder.findView(ViewIds.more_text);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("hospital", hospital);
                        navigateWithBundle(DepartmentsClassActivity.class, bundle);
                    }
                });


            }
        };

        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

    }
}
