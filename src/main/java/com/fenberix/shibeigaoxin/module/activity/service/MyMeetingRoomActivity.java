/*
 * Lists meeting room accounts and lets each row open the package, start-meeting or plan screens.
 * loadMeetingRooms fetches the whole list in one request with an empty parameter map, refills
 * dataList and then calls initRecyclerView, which builds a fresh adapter after every successful
 * load. Pull-to-refresh repeats that same load; there is no paging, and load-more is switched off.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import res.ResId;
import res.ResLayout;

import com.fenberix.shibeigaoxin.bean.MeetingRoom;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyMeetingRoomActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Holds the rows of the latest reply; it is cleared before each refill, so a refresh does not
     * duplicate rows.
     */
    public List dataList = new ArrayList();

    @Override
    public int getLayoutId() {
        return ResLayout.activity_my_meeting_room_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("我的会议室");
        setTitleBarDrawable(AppRes.header_meeting_room);
        setRefreshEnabled(true);
        setRefreshListener(this);

        // Views are looked up before the first load so recyclerView exists when the reply reaches
        // initRecyclerView.
        findViews();
        loadMeetingRooms();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new layout manager and adapter are created every time this runs, which is after each
        // successful load.
        adapter = new ItemRecyclerAdapter<MeetingRoom.CustMeetingAccountBean>(this, dataList, ResLayout.item_my_meeting_room_layout) {
            @Override
            public void bindItem(final ItemViewHolder holder, final MeetingRoom.CustMeetingAccountBean data, final int position) {
                bindRoom(holder, data, position);
            }

            public void bindRoom(ItemViewHolder holder, final MeetingRoom.CustMeetingAccountBean bean, final int position) {
                final TextView packageTextView = (TextView) holder.findView(ResId.service_package_text_view);
                final TextView startTextView = (TextView) holder.findView(ResId.start_text_view);
                final TextView planTextView = (TextView) holder.findView(ResId.plan_text_view);

                holder.setText(ResId.meeting_id_text_view, "ID号：" + bean.getPmi());
                holder.setText(ResId.content_text_view, "参会方：" + bean.getMeeting_capacity() + "方");
                holder.setText(ResId.meeting_length_text_view, bean.getRemaining_time() + "");
                holder.setText(ResId.package_length_text_view, "共" + bean.getTotal_time() + "天，已使用" + bean.getUsed_time() + "天");

                // Rooms are numbered from the list position and padded to two digits: position 0
                // gives 01, position 8 gives 09, position 9 gives 10.
                String title = "";
                if (position < 9) {
                    title = "会议室0" + (position + 1);
                } else {
                    title = "会议室" + (position + 1);
                }
                holder.setText(ResId.meeting_room_name_text_view, title);

                // Rows with time left show the start and plan actions; a remaining time of 0 or
                // less shows only the package action.
                if (bean.getRemaining_time() > 0) {
                    packageTextView.setVisibility(View.GONE);
                    startTextView.setVisibility(View.VISIBLE);
                    planTextView.setVisibility(View.VISIBLE);
                } else {
                    packageTextView.setVisibility(View.VISIBLE);
                    startTextView.setVisibility(View.GONE);
                    planTextView.setVisibility(View.GONE);
                }

                // Listeners are set on every bind, replacing any left from the row this recycled
                // view showed before, so each click acts on the bean currently bound.
                packageTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The product id is passed as a string under key id, the same key the
                        // start screen receives below.
                        bundle.putString("id", "" + bean.getSvproductid());
                        MyMeetingRoomActivity.this.navigateWithBundle(MeetingPackageActivity.class, bundle);
                    }
                });

                startTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The start screen receives the meeting id, product id, account id, hid
                        // and email, all as strings in one bundle.
                        bundle.putString("meetingid", bean.getPmi());
                        bundle.putString("id", "" + bean.getSvproductid());
                        bundle.putString("accountid", bean.getAccountid());
                        bundle.putString("hid", bean.getHid());
                        bundle.putString("email", bean.getEmail());
                        MyMeetingRoomActivity.this.navigateWithBundle(StartMeetingActivity.class, bundle);
                    }
                });

                planTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The plan screen gets the email under key emails, while the start screen
                        // gets it under key email.
                        bundle.putString("emails", bean.getEmail());
                        MyMeetingRoomActivity.this.navigateWithBundle(MeetingPlanActivity.class, bundle);
                    }
                });
            }
        };

        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void findViews() {
        recyclerView = findViewTyped(ResId.recycler_view, LoadMoreRecyclerView.class);
    }

    public final void loadMeetingRooms() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).getCustMeetingAccount(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<MeetingRoom>(this, this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Every load shows the spinner, since each one reloads the full list.
                        showRefreshing();
                    }

                    @Override
                    public void onNext(MeetingRoom meetingRoom) {
                        super.onNext(meetingRoom);
                        stopRefreshing();

                        dataList.clear();
                        for (MeetingRoom.CustMeetingAccountBean bean : meetingRoom.getCust_meeting_account()) {
                            dataList.add(bean);
                        }

                        // The adapter is rebuilt from the refilled list on each reply instead of
                        // being kept between loads.
                        initRecyclerView();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Clearing the spinner on completion and on error keeps it from staying up
                        // when no data arrives.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        stopRefreshing();
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // Reloads the whole list; because onNext clears dataList first, the refresh replaces rows
        // rather than appending them.
        loadMeetingRooms();
    }
}
