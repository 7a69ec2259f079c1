/*
 * Shows the progress timeline of one record passed in by DocumentinquiryActivity under the key
 * "VisitingList". onCreate reads the record's five step timestamps and pairs each with a fixed
 * label. It adds only the steps whose timestamp is non-empty to mScheduleList, newest step first,
 * and then calls setupScheduleList. setupScheduleList binds that list once. The first row is
 * styled as the current step and the others as past steps, with the connector lines trimmed at
 * both ends. The empty view is shown when no step has a time.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.CRMlIST;
import com.fenberix.shibeigaoxin.bean.PropertyInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DocumentinquiryInfoActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyView;
    ItemRecyclerAdapter mCommonRecyclerViewAdapter;
    /**
     * Ordered newest step first; bindItem depends on this order to style index 0 as the current
     * step.
     */
    List<PropertyInfo.ScheduleListBean> mScheduleList = new ArrayList<>();
    private CRMlIST.ListBean mVisitingRecord;

    @Override
    public int getLayoutId() {
        return ResourceIds2.resId2131492934;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarDrawable(DrawableIds.title_bar_drawable);
        initToolbarTitle("查询");
        // The extra must be present, because every getter below is called on this record without a
        // null check.
        mVisitingRecord = (CRMlIST.ListBean) getIntent().getSerializableExtra("VisitingList");

        // All five rows are built up front, each with the time from its own field and a fixed
        // label; the checks below decide which of them are shown.
        PropertyInfo.ScheduleListBean scheduleListBean1 = new PropertyInfo.ScheduleListBean();
        scheduleListBean1.setCreatetime(mVisitingRecord.getNew_received());
        scheduleListBean1.setRemark("收到客户核名材料");

        PropertyInfo.ScheduleListBean scheduleListBean2 = new PropertyInfo.ScheduleListBean();
        scheduleListBean2.setCreatetime(mVisitingRecord.getNew_submited());
        scheduleListBean2.setRemark("提交市场监督管理局");

        PropertyInfo.ScheduleListBean scheduleListBean3 = new PropertyInfo.ScheduleListBean();
        scheduleListBean3.setCreatetime(mVisitingRecord.getNew_notice());
        scheduleListBean3.setRemark("核名通知书");

        PropertyInfo.ScheduleListBean scheduleListBean4 = new PropertyInfo.ScheduleListBean();
        scheduleListBean4.setCreatetime(mVisitingRecord.getNew_application());
        scheduleListBean4.setRemark("收到客户注册登记材料");

        PropertyInfo.ScheduleListBean scheduleListBean5 = new PropertyInfo.ScheduleListBean();
        scheduleListBean5.setCreatetime(mVisitingRecord.getNew_license());
        scheduleListBean5.setRemark("营业执照签收");

        // Latest step first; each step is shown only when its own time is set
        if (!StringUtils.isEmpty(mVisitingRecord.getNew_license())) {
            mScheduleList.add(scheduleListBean5);
        }
        if (!StringUtils.isEmpty(mVisitingRecord.getNew_application())) {
            mScheduleList.add(scheduleListBean4);
        }
        if (!StringUtils.isEmpty(mVisitingRecord.getNew_notice())) {
            mScheduleList.add(scheduleListBean3);
        }
        if (!StringUtils.isEmpty(mVisitingRecord.getNew_submited())) {
            mScheduleList.add(scheduleListBean2);
        }
        if (!StringUtils.isEmpty(mVisitingRecord.getNew_received())) {
            mScheduleList.add(scheduleListBean1);
        }
        // Must run after the list is complete, since the adapter is created over mScheduleList
        // once and the list is not changed afterward.
        setupScheduleList();

    }

    private void setupScheduleList() {
        // Looks up the views, attaches the adapter and chooses between the list and the empty
        // view.
        mEmptyView = findViewTyped(ResourceIds.ll_nodata, LinearLayout.class);
        mRecyclerView = findViewTyped(ResourceIds.recyclerview, RecyclerView.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommonRecyclerViewAdapter = new ItemRecyclerAdapter<PropertyInfo.ScheduleListBean>(this, mScheduleList, ResourceIds2.resId2131493416) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, PropertyInfo.ScheduleListBean scheduleListBean, int position) {
                // With three steps, row 0 has no top line, shows its bottom line and uses the
                // current colours; row 1 shows both lines in past colours; row 2 shows only its
                // top line.
                if (position == 0) {
                    viewHolder.setVisibility(ResourceIds.line_top,View.INVISIBLE);
                    // A single step is both first and last, so both connector lines are hidden
                    // here.
                    if (mScheduleList.size() == 1) {
                        viewHolder.setVisibility(ResourceIds.line_bottom,View.INVISIBLE);
                    } else {
                        viewHolder.setVisibility(ResourceIds.line_bottom,View.VISIBLE);
                    }
                    viewHolder.setTextColor(ResourceIds.tv_time, ColorIds.text_current,DocumentinquiryInfoActivity.this);
                    viewHolder.setTextColor(ResourceIds.tv_content, ColorIds.text_current,DocumentinquiryInfoActivity.this);
                    viewHolder.setImageRes(ResourceIds.iv_status,DrawableIds.ic_progress_current);
                } else if (position == mScheduleList.size() - 1) {
                    viewHolder.setVisibility(ResourceIds.line_top,View.VISIBLE);
                    viewHolder.setVisibility(ResourceIds.line_bottom,View.INVISIBLE);
                    viewHolder.setTextColor(ResourceIds.tv_time, ColorIds.text_past,DocumentinquiryInfoActivity.this);
                    viewHolder.setTextColor(ResourceIds.tv_content, ColorIds.text_past,DocumentinquiryInfoActivity.this);
                    viewHolder.setImageRes(ResourceIds.iv_status,DrawableIds.ic_progress_past);
                } else {
                    viewHolder.setVisibility(ResourceIds.line_top,View.VISIBLE);
                    viewHolder.setVisibility(ResourceIds.line_bottom,View.VISIBLE);
                    viewHolder.setTextColor(ResourceIds.tv_time, ColorIds.text_past,DocumentinquiryInfoActivity.this);
                    viewHolder.setTextColor(ResourceIds.tv_content, ColorIds.text_past,DocumentinquiryInfoActivity.this);
                    viewHolder.setImageRes(ResourceIds.iv_status,DrawableIds.ic_progress_past);
                }

                // The time is shown exactly as the record's field holds it, with no parsing or
                // formatting.
                viewHolder.setText(ResourceIds.tv_time, scheduleListBean.getCreatetime());
                viewHolder.setText(ResourceIds.tv_content, scheduleListBean.getRemark());


            }
        };
        mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // This check runs only once: when no timestamp is set, the list is empty, the RecyclerView
        // is hidden and the empty view is shown.
        if (mScheduleList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
