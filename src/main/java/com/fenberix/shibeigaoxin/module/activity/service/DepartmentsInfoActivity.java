/*
 * Shows the doctors of one department as a list. onCreate reads the department code and name from
 * the intent, titles the screen, builds the list through bindViews and setupRecyclerView, and then
 * starts loadDoctors. The network response replaces the contents of the doctors list in place and
 * puts the adapter back on the list. A tap on a row opens DoctorInfoActivity with that row's
 * doctor bean. The static helpers at the end let the anonymous subscriber reach the activity's
 * fields and its loading indicator.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.DoctorList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 科室详情Activity
 *
 * Receives intent extras:
 * - "name": department display name
 * - "id": department code (department_codeid) for API query
 */
public class DepartmentsInfoActivity extends BaseActivity {

    // Views
    public ImageView emptyImage;
    public LoadMoreRecyclerView recyclerView;

    // RecyclerView
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter. It holds DoctorList.TDoctorTableBean items and is
     * cleared and refilled on each response rather than replaced.
     */
    public List doctors = new ArrayList();

    // Data
    public String departmentName;
    /**
     * Read from the "id" extra and sent as department_codeid. If the extra is missing, this is
     * null and the request map carries a null value.
     */
    public String departmentId;

    // ------------------------------------------------------------------
    // Data loading
    // ------------------------------------------------------------------

    /**
     * Load doctor list for the department from the network.
     */
    private void loadDoctors() {
        // LinkedHashMap keeps the insertion order of the parameters. The same map goes to both
        // getApi and getDoctorList.
        LinkedHashMap params = new LinkedHashMap();
        params.put("department_codeid", this.departmentId);

        subscribe(
            apiClient.getApi(params)
                .getDoctorList(params)
                .map(new ActivityResultFunc()),
            new Subscriber() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Shows the refresh indicator when the subscription starts, before any result
                    // arrives.
                    DepartmentsInfoActivity.showLoading(DepartmentsInfoActivity.this);
                }

                // Clears the list and then copies every bean from getT_doctor_table, so a repeated
                // load replaces the rows instead of duplicating them. If no adapter exists yet,
                // rebindViews runs bindViews, which creates one. Otherwise setAdapter is called
                // again so the list redraws from the refilled data.
                public void showDoctors(DoctorList response) {
                    DepartmentsInfoActivity.hideLoadingOnNext(DepartmentsInfoActivity.this);
                    DepartmentsInfoActivity.getDoctors(DepartmentsInfoActivity.this).clear();
                    List doctorList = response.getT_doctor_table();
                    for (int i = 0; i < doctorList.size(); i++) {
                        DepartmentsInfoActivity.getDoctors(DepartmentsInfoActivity.this).add(doctorList.get(i));
                    }
                    if (DepartmentsInfoActivity.getAdapter(DepartmentsInfoActivity.this) == null) {
                        DepartmentsInfoActivity.rebindViews(DepartmentsInfoActivity.this);
                    } else {
                        DepartmentsInfoActivity.getRecyclerView(DepartmentsInfoActivity.this).setAdapter(
                            DepartmentsInfoActivity.getAdapter(DepartmentsInfoActivity.this));
                    }
                    // Auto load-more stays off because the whole list arrives in one response.
                    DepartmentsInfoActivity.this.recyclerView.setAutoLoadMoreEnable(false);
                }

                @Override
                public void onCompleted() {
                    DepartmentsInfoActivity.hideLoadingOnComplete(DepartmentsInfoActivity.this);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure only the indicator stops; the list keeps its previous contents,
                    // which are empty on the first load.
                    DepartmentsInfoActivity.hideLoadingOnError(DepartmentsInfoActivity.this);
                }

                @Override
                public void onNext(Object obj) {
                    // The cast expects the mapped stream to emit a DoctorList; any other type
                    // throws ClassCastException.
                    showDoctors((DoctorList) obj);
                }
            }
        );
    }

    // ------------------------------------------------------------------
    // UI setup
    // ------------------------------------------------------------------

    /**
     * Bind all view references from the layout.
     * Sets up the RecyclerView with adapter, layout manager, and decoration.
     */
    private void bindViews() {
        // bindViews runs from onCreate after super.onCreate.
        this.emptyImage = findViewTyped(ResourceIds.emptyImage, ImageView.class);
        this.recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);

        setupRecyclerView();
    }

    /**
     * Configure RecyclerView adapter, layout manager, and divider decoration.
     */
    private void setupRecyclerView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each row shows the doctor's name, title, type and specialty text. The portrait URL is
        // built by appending the bean's portrait path to IMAGE_BASE_URL, and the colour
        // placeholder stands in for the portrait until the image loads.
        this.adapter = new ItemRecyclerAdapter(this, this.doctors, ResourceIds2.itemDoctor) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object data, final int position) {
                bindDoctorItem(holder, (DoctorList.TDoctorTableBean) data, position);
            }

            public void bindDoctorItem(ItemViewHolder holder, final DoctorList.TDoctorTableBean doctor, int position) {
                holder.setText(ResourceIds.doctorName, doctor.getDoctor_name());
                holder.setText(ResourceIds.doctorTitle, doctor.getTitle());
                holder.setText(ResourceIds.doctorType, doctor.getDoctor_type());
                holder.setText(ResourceIds.doctorAdept, doctor.getDoctor_adept());

                ImageLoader2.load(
                    (ImageView) holder.findView(ResourceIds.portrait),
                    ColorIds.portraitPlaceholder,
                    AppConstants.IMAGE_BASE_URL + doctor.getPortrait()
                );

                ((RelativeLayout) holder.findView(ResourceIds.itemContainer)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The key "VisitingList" must match the one DoctorInfoActivity reads in
                        // its onCreate. The bean is passed as a Serializable.
                        bundle.putSerializable("VisitingList", doctor);
                        navigateWithBundle(DoctorInfoActivity.class, bundle);
                    }
                });
            }
        };

        this.recyclerView.setAutoLoadMoreEnable(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 equals DividerItemDecoration.VERTICAL, so a divider is drawn between stacked rows.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // With nested scrolling off, the list does not dispatch nested scroll events to a parent.
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    // ------------------------------------------------------------------
    // BaseActivity overrides
    // ------------------------------------------------------------------

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityDepartmentsInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The extras are read before loadDoctors runs, because the request sends departmentId.
        this.departmentId = intent.getStringExtra("id");
        this.departmentName = intent.getStringExtra("name");

        initToolbarTitle(this.departmentName);
        setTitleBarDrawable(DrawableIds.departmentsTitle);

        bindViews();
        loadDoctors();
    }

    // ------------------------------------------------------------------
    // Accessors used by the anonymous classes
    // ------------------------------------------------------------------

    private static ItemRecyclerAdapter getAdapter(DepartmentsInfoActivity activity) { return activity.adapter; }
    private static List getDoctors(DepartmentsInfoActivity activity) { return activity.doctors; }
    private static LoadMoreRecyclerView getRecyclerView(DepartmentsInfoActivity activity) { return activity.recyclerView; }
    private static void rebindViews(DepartmentsInfoActivity activity) { activity.bindViews(); }

    // Loading-state helpers
    private static void showLoading(DepartmentsInfoActivity activity) { activity.showRefreshing(); }
    /**
     * All three stop helpers call stopRefreshing, so the indicator stops on the next item, on
     * completion or on error.
     */
    private static void hideLoadingOnComplete(DepartmentsInfoActivity activity) { activity.stopRefreshing(); }
    private static void hideLoadingOnError(DepartmentsInfoActivity activity) { activity.stopRefreshing(); }
    private static void hideLoadingOnNext(DepartmentsInfoActivity activity) { activity.stopRefreshing(); }
}
