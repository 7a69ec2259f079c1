/*
 * Shows a hospital's outpatient departments as two linked lists: top-level departments in one, and
 * the sub-departments of the selected one in the other. onCreate reads the Hospital passed in the
 * intent. loadDepartments turns its flat department_list rows into unique top-level entries, each
 * holding its grouped children, then builds the first list and shows the first entry's children.
 * Tapping a top-level entry records selectedIndex and rebuilds the second list. Tapping a child
 * opens DepartmentsInfoActivity with that child's code id and name.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.Hospital;
import com.fenberix.shibeigaoxin.bean.HospitalOragn;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门诊科室列表
 */
public class DepartmentsClassActivity extends BaseActivity {
    public RecyclerView primaryList;
    public RecyclerView secondaryList;
    public ItemRecyclerAdapter primaryAdapter;
    public ItemRecyclerAdapter secondaryAdapter;
    public Hospital hospital;
    /**
     * Position of the highlighted top-level entry. It starts at 0 to match the children that
     * loadDepartments shows first.
     */
    public int selectedIndex = 0;
    /**
     * Unique top-level departments in order of first appearance, each carrying its own child list.
     */
    public List primaryDepartments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_departments_class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hospital extra is required, because loadDepartments reads its department list
        // straight away.
        hospital = (Hospital) getIntent().getSerializableExtra("hospital");
        initToolbarTitle("门诊科室");
        setTitleBarDrawable(DrawableIds.title_bar_background);
        primaryList = findViewTyped(ResourceIds.rv_level1, RecyclerView.class);
        loadDepartments();
    }

    private void initPrimaryList() {
        primaryList.setLayoutManager(new LinearLayoutManager(this));
        primaryAdapter = new ItemRecyclerAdapter(this, primaryDepartments, ResourceIds2.item_department_level1) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindPrimaryItem(holder, (HospitalOragn) item, position);
            }

            public void bindPrimaryItem(ItemViewHolder holder, HospitalOragn department, int position) {
                RelativeLayout itemLayout = (RelativeLayout) holder.findView(ResourceIds.item_root);
                TextView textView = (TextView) holder.findView(ResourceIds.tv_name);
                View view = holder.findView(ResourceIds.v_indicator);
                textView.setText(department.getName());
                // The selected row is bold, shows the indicator and uses the selected background.
                // Every other row is reset to normal, because recycled views keep whatever state
                // they last had.
                if (position == selectedIndex) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.setVisibility(View.VISIBLE);
                    itemLayout.setBackgroundColor(getResources().getColor(ColorIds.department_selected));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    view.setVisibility(View.GONE);
                    itemLayout.setBackgroundColor(getResources().getColor(ColorIds.department_normal));
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Refreshing the first list moves the highlight. loadSecondaryList then
                        // replaces the second list's adapter with one built for this department's
                        // children.
                        selectedIndex = position;
                        primaryAdapter.notifyDataSetChanged();
                        loadSecondaryList(department.getList());
                        secondaryAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        primaryList.setAdapter(primaryAdapter);
        primaryList.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadDepartments() {
        primaryDepartments.clear();
        List<HospitalOragn.HospitalSOragn> secondaryDepartments = new ArrayList<>();

        // Each department_list row pairs a level-1 code and name with one level-2 department, so a
        // level-1 department repeats once per child. contains uses equals, so how duplicates are
        // skipped depends on how HospitalOragn defines equality.
        for (int i = 0; i < hospital.getDepartment_list().size(); i++) {
            HospitalOragn primaryDept = new HospitalOragn();
            primaryDept.setId(hospital.getDepartment_list().get(i).getDepartment_code_level1());
            primaryDept.setName(hospital.getDepartment_list().get(i).getDepartment_name_level1());

            HospitalOragn.HospitalSOragn secondaryDept = new HospitalOragn.HospitalSOragn();
            secondaryDept.setId(hospital.getDepartment_list().get(i).getDepartment_code_level2());
            secondaryDept.setName(hospital.getDepartment_list().get(i).getDepartment_name_level2());
            secondaryDept.setParent_id(hospital.getDepartment_list().get(i).getDepartment_code_level1());
            secondaryDept.setDepartment_codeid(hospital.getDepartment_list().get(i).getDepartment_codeid());
            secondaryDepartments.add(secondaryDept);

            if (!primaryDepartments.contains(primaryDept)) {
                primaryDepartments.add(primaryDept);
            }
        }

        // Groups children by parent code, keeping their department_list order within each group.
        // Each group is then attached to the top-level entry with that code.
        Map<String, List<HospitalOragn.HospitalSOragn>> groupedDepartments = new HashMap<>();
        for (HospitalOragn.HospitalSOragn dept : secondaryDepartments) {
            List<HospitalOragn.HospitalSOragn> group = groupedDepartments.get(dept.getParent_id());
            if (group == null) {
                group = new ArrayList<>();
                group.add(dept);
                groupedDepartments.put(dept.getParent_id(), group);
            } else {
                group.add(dept);
            }
        }

        for (HospitalOragn primaryDept : (List<HospitalOragn>) primaryDepartments) {
            primaryDept.setList((List) groupedDepartments.get(primaryDept.getId()));
        }

        initPrimaryList();
        // Shows the first entry's children to match selectedIndex 0. This requires department_list
        // to contain at least one row.
        loadSecondaryList(((HospitalOragn) primaryDepartments.get(0)).getList());
    }

    /**
     * Creates a fresh layout manager and adapter for the given list on every call. Switching the
     * top-level selection therefore swaps in a new adapter rather than changing the old adapter's
     * data.
     */
    public final void loadSecondaryList(List departments) {
        secondaryList = findViewTyped(ResourceIds.rv_level2, RecyclerView.class);
        secondaryList.setLayoutManager(new LinearLayoutManager(this));
        secondaryAdapter = new ItemRecyclerAdapter(this, departments, ResourceIds2.item_department_level2) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindSecondaryItem(holder, (HospitalOragn.HospitalSOragn) item, position);
            }

            public void bindSecondaryItem(ItemViewHolder holder, final HospitalOragn.HospitalSOragn department, int position) {
                holder.setText(ResourceIds.tv_name, department.getName());
                holder.findView(ResourceIds.item_root).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // "id" carries the department code id, not the level-2 code.
                        bundle.putString("id", department.getDepartment_codeid());
                        bundle.putString("name", department.getName());
                        navigateWithBundle(DepartmentsInfoActivity.class, bundle);
                    }
                });
            }
        };
        secondaryList.setAdapter(secondaryAdapter);
        secondaryList.setItemAnimator(new DefaultItemAnimator());
        // The divider is added only on the first call; without this check, each call would stack
        // another divider decoration.
        if (secondaryList.getItemDecorationCount() == 0) {
            secondaryList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }
}
