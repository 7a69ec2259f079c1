/*
 * Fetches the user's meeting records of one type from the API and shows them in a pull-to-refresh
 * list. The "type" argument is sent as the only request parameter. loadRecords runs at creation,
 * on each swipe, and when MeetingRecordInfoActivity returns RESULT_OK for requestCode. Its
 * Subscriber shows the spinner on start, stops it on error or completion, and replaces the
 * contents of records with the response. The adapter was built over that same list, so
 * re-attaching it redraws the rows.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import res.LayoutIds;
import res.ViewIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MeetingRecord;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingRecordInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ItemRecyclerAdapter adapter;
    private LoadMoreRecyclerView recyclerView;

    private View rootView;
    /**
     * Shared by the adapter and the Subscriber; the Subscriber clears and refills it on each
     * successful load.
     */
    private List records = new ArrayList();
    private SwipeRefreshLayout refreshLayout;
    public boolean loading = false;
    private LinearLayout emptyView;
    /**
     * Defaults to 0 when no arguments are given.
     */
    private int type;
    /**
     * Used both when opening a record's details and in onActivityResult, to tell that record's
     * result apart from others.
     */
    private int requestCode = 10001;

    public MeetingRecordFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.meeting_record_fragment, null);
        recyclerView = findViewTyped(ViewIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(ViewIds.empty_layout,LinearLayout.class,rootView);
        refreshLayout = findViewTyped(ViewIds.swipe_refresh_layout, SwipeRefreshLayout.class, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        setRefreshListener(this);
        // refreshLayout must already be found, because these helpers dereference it directly.
        setRefreshEnabled(true);

        // The adapter exists before the first load, so showRecords only re-attaches it.
        setupAdapter();
        loadRecords();
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadRecords();
    }

    /**
     * 加载数据
     */
    private void loadRecords() {

        // A LinkedHashMap keeps the order of the parameters; the same map is given to both getApi
        // and getCustMeeting.
        LinkedHashMap<String, String> par = new LinkedHashMap<>();
        par.put("type", "" + type);

        subscribe(apiClient.getApi(par).getCustMeeting(par).map(new FragmentResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                showRecords((MeetingRecord) o);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            private void showRecords(MeetingRecord meetingRecord) {
                // Stops the spinner as soon as data arrives; onCompleted stops it again
                // afterwards.
                stopRefreshing();

                // Cleared before refilling so that a reload replaces the rows instead of adding to
                // them.
                records.clear();

                for(MeetingRecord.CustMeetingBean a : meetingRecord.getCust_meeting()) {
                    records.add(a);
                }

                if(adapter == null) {
                    setupAdapter();
                } else {
                    recyclerView.setAdapter(adapter);
                }

                if (records.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the requestCode field trigger a reload; other codes and a
        // RESULT_CANCELED result leave the list unchanged.
        if(requestCode == this.requestCode) {
            if(resultCode == getActivity().RESULT_OK) {
                loadRecords();
            }
        }
    }

    /**
     * The null check lets onDestroy call this before the views exist.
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

    public void startRefreshing() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
    }

    /**
     * 设置adapter
     */
    private void setupAdapter() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), records, LayoutIds.custom_meeting_item) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                MeetingRecord.CustMeetingBean a = (MeetingRecord.CustMeetingBean) item;
                holder.setText(ViewIds.meeting_title_text,"会议主题：" + StringUtils.nullToEmpty(a.getTitle()));
                TextView finishIs = (TextView) holder.findView(ViewIds.meeting_status_text);
                TextView idTv = (TextView) holder.findView(ViewIds.meeting_id_text);
                // Status 0 and 1 both show the status in te0027a. Status 0 greys the ID, status 1
                // colours it, and any other value greys both the status and the ID.
                if(a.getMeeting_status() == 0) {
                    finishIs.setTextColor(getResources().getColor(ColorIds.te0027a));
                    idTv.setTextColor(getResources().getColor(ColorIds.tebbaaaa));
                    finishIs.setText("未进行");
                } else if(a.getMeeting_status() == 1) {
                    finishIs.setTextColor(getResources().getColor(ColorIds.te0027a));
                    idTv.setTextColor(getResources().getColor(ColorIds.te0027a));
                    finishIs.setText("进行中");
                } else {
                    finishIs.setTextColor(getResources().getColor(ColorIds.tebbaaaa));
                    idTv.setTextColor(getResources().getColor(ColorIds.tebbaaaa));
                    finishIs.setText("已结束");
                }
                idTv.setText("ID:" + a.getMeetingid());
                TextView meetTimeTv = (TextView) holder.findView(ViewIds.meeting_time_text);
                // The start time is written in full, then the end time is appended after " - ".
                meetTimeTv.setText("会议时间：" + DateUtils2.toSlashDateTimeMinute(a.getStarttimes()) + " - ");
                String endTime = DateUtils2.toSlashDateTimeMinute(a.getEndtimes());
                // When the formatted end time contains a space, only the token after the first
                // space is appended. For example, "D T" appends "T". A trailing space such as "X "
                // splits to one token, so the whole string is appended instead.
                if(endTime.contains(" ")) {
                    if(endTime.split(" ").length >= 2) {
                        meetTimeTv.append(endTime.split(" ")[1]);
                    } else {
                        meetTimeTv.append(endTime);
                    }
                } else {
                    meetTimeTv.append(endTime);
                }
                LinearLayout linearLayout = (LinearLayout) holder.findView(ViewIds.meeting_item_layout);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id",a.getCustmid());
                        // Opens the details for a result, so a RESULT_OK return reloads the list
                        // through onActivityResult.
                        navigateWithBundleForResult(MeetingRecordInfoActivity.class,bundle,requestCode);
                    }
                });
            }
        };

        // Records come in one request, so load-more stays off.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
