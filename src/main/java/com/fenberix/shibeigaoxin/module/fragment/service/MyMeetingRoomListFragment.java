/*
 * Lists the user's meeting-room accounts from a request that takes no parameters.
 * createContentView finds the views, sets this fragment as the refresh listener, builds the
 * adapter over the shared rooms list and starts the load. Each response refills rooms in place and
 * switches between the list and the empty layout. Each row shows the account ID, capacity,
 * remaining time and usage, plus a room name built from its position. The row's buttons depend on
 * remaining time and open the package, start-meeting or plan screens.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MeetingRoom;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingPackageActivity;
import com.fenberix.shibeigaoxin.module.activity.service.MeetingPlanActivity;
import com.fenberix.shibeigaoxin.module.activity.service.StartMeetingActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import res.LayoutIds;
import app.res.ResourceIds;

/**
 * Only pull-to-refresh is wired here; no load-more listener is set.
 */
public class MyMeetingRoomListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout refreshLayout;

    public View rootView;
    public ItemRecyclerAdapter adapter;

    /**
     * Shared with the adapter, and showRooms clears and refills it in place.
     */
    public List<MeetingRoom.CustMeetingAccountBean> rooms = new ArrayList<>();
    public boolean refreshing = false;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_my_meeting_room_list, null);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        emptyLayout = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(ResourceIds.swipe_refresh, SwipeRefreshLayout.class, rootView);

        setOnRefreshListener(this);
        setRefreshEnabled(true);
        // Built before the first request so the list already has a layout manager and adapter
        // while the load is running.
        setupRecyclerView();


        loadRooms();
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


    private void loadRooms() {
        // The map stays empty, so the request sends no parameters.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        subscribe(apiClient.getApi(param).getCustMeetingAccount(param).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {
            // Stops the indicator, copies the response accounts into rooms, and shows the list
            // when at least one account is present or the empty layout when there are none.
            public void showRooms(MeetingRoom object) {
                stopRefresh();
                rooms.clear();
                for (MeetingRoom.CustMeetingAccountBean room : object.getCust_meeting_account()) {
                    rooms.add(room);
                }
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    recyclerView.setAdapter(adapter);

                }
                if (rooms.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                setupRecyclerView();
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
                // A failure keeps rows that are already loaded and shows the empty layout only
                // when nothing has been loaded; the toast needs an attached activity and a
                // non-empty message.
                stopRefresh();
                if (rooms.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                if (getActivity() != null && !StringUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(Object baseSubObject) {
                showRooms((MeetingRoom) baseSubObject);

            }
        });
    }

    @Override
    public void onRefresh() {
        loadRooms();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter<MeetingRoom.CustMeetingAccountBean>(getActivity(), rooms, LayoutIds.item_my_meeting) {
            @Override
            public void bindItem(ItemViewHolder holder, MeetingRoom.CustMeetingAccountBean item, int position) {
                bindRoom(holder, item, position);
            }

            // Runs for each visible row, finds its three action views, fills the texts and wires
            // clicks for this room.
            public void bindRoom(ItemViewHolder viewHolder, final MeetingRoom.CustMeetingAccountBean room, final int position) {
                final TextView notStart = (TextView) viewHolder.findView(ResourceIds.buy_package_text);
                final TextView start = (TextView) viewHolder.findView(ResourceIds.start_meeting_text);
                final TextView order = (TextView) viewHolder.findView(ResourceIds.meeting_plan_text);

                viewHolder.setText(ResourceIds.meeting_id_text, "ID号：" + room.getPmi());

                viewHolder.setText(ResourceIds.count_text, "参会方：" + room.getMeeting_capacity() + "方");
                viewHolder.setText(ResourceIds.remaining_time_text, room.getRemaining_time() + "");
                // For example, a total of 30 and a used value of 12 display as "共30天，已使用12天".
                viewHolder.setText(ResourceIds.usage_text, "共" + room.getTotal_time() + "天，" + "已使用" + room.getUsed_time() + "天");
                String name;

                // Room numbers below 10 are zero-padded
                if (position < 9) {
                    // Position 0 gives 会议室01 and position 8 gives 会议室09, while position 9 reaches
                    // the else branch and gives 会议室10.
                    name = "会议室0" + (position + 1);
                } else {
                    name = "会议室" + (position + 1);
                }
                viewHolder.setText(ResourceIds.room_name_text, name);
                // With time left, the start and plan actions show; at zero or below, only the
                // buy-package action shows.
                if (room.getRemaining_time() > 0) {
                    notStart.setVisibility(View.GONE);
                    start.setVisibility(View.VISIBLE);
                    order.setVisibility(View.VISIBLE);
                } else {
                    notStart.setVisibility(View.VISIBLE);
                    start.setVisibility(View.GONE);
                    order.setVisibility(View.GONE);
                }
                // Listeners are set again on every bind and capture this row's room, so a reused
                // row acts on the item it now shows.
                notStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", room.getSvproductid() + "");
                        navigateWithBundle(MeetingPackageActivity.class, bundle);
                    }
                });
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the meeting id, product id, account id, hid and email that
                        // StartMeetingActivity receives as its arguments.
                        Bundle bundle = new Bundle();
                        bundle.putString("meetingid", room.getPmi());
                        bundle.putString("id",room.getSvproductid()+"");
                        bundle.putString("accountid",room.getAccountid());
                        bundle.putString("hid",room.getHid());
                        bundle.putString("email",room.getEmail());
                        navigateWithBundle(StartMeetingActivity.class, bundle);
                    }
                });

                order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // The plan screen gets the account email under the key "emails".
                        bundle.putString("emails", room.getEmail());
                        navigateWithBundle(MeetingPlanActivity.class, bundle);
                    }
                });
            }
        };

        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopRefresh checks for a null layout, so this is harmless even if the views were never
        // set up.
        stopRefresh();
    }


}
