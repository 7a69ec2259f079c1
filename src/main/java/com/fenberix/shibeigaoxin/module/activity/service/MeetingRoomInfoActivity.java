/*
 * Shows the details of one meeting room, looked up by the id passed in the launching intent. On
 * creation it binds the views and sizes the image, then requests the room detail from the API.
 * When the response arrives it fills the text views, collects the time slots into a list and
 * builds a two-column grid adapter over that list. The response also fills the contact and id
 * fields that the call and apply buttons use later, so both buttons act on null values until a
 * response has arrived.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.Subscriber;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.MeetingRoomInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.util.AppConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import dialogs.CallConfirmListener;

public class MeetingRoomInfoActivity extends BaseActivity implements View.OnClickListener {

    public ImageView roomImage;
    public RecyclerView timeslotRecycler;
    public TextView callButton;
    public TextView applyButton;
    public TextView nameView;
    public TextView numView;
    public TextView scaleView;
    public TextView typeView;
    public TextView equipmentView;
    public TextView addressView;
    public View timeslotContainer;
    public LinearLayout detailLayout;

    /**
     * Raw list shared with the grid adapter; it is cleared and refilled on each response before a
     * new adapter is built over it.
     */
    public List timeslots = new ArrayList<>();
    public ItemRecyclerAdapter timeslotAdapter;
    /**
     * Read from the intent extra "id"; sent as "room_id" in the request and passed on as "id" when
     * applying.
     */
    public String roomId;
    /**
     * These four are null until the detail response fills them; the call and apply handlers read
     * them as they are at click time.
     */
    public String telephone;
    public String hotelId;
    public String hardwareType;
    public String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("会议室详情");
        setTitleBarDrawable(R.mipmap.title_bar_icon);
        // Must be read before loadRoomInfo, because the request parameters are built from it.
        roomId = getIntent().getStringExtra("id");
        // Views are bound before the request starts so the response callback finds them set.
        bindViews();
        loadRoomInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting_room_info;
    }

    private void loadRoomInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("room_id", roomId);

        // The API response is mapped to a MeetingRoomInfo before it reaches the subscriber below;
        // the refresh indicator starts in onStart and is stopped by onNext, onCompleted or
        // onError.
        subscribe(apiClient.getApi(params).getMeetingInfoDetail(params).map(new ActivityResultFunc()),
                new Subscriber<MeetingRoomInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The error's own message is shown as a toast.
                        ToastUtils.show(MeetingRoomInfoActivity.this, e.getMessage());
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(MeetingRoomInfo roomInfo) {
                        // The indicator stops as soon as data arrives, without waiting for
                        // onCompleted.
                        stopRefreshing();
                        // The content layout becomes visible only once a room has loaded.
                        detailLayout.setVisibility(View.VISIBLE);
                        // type and hardwareType both hold the room type as text, e.g. a room type
                        // of 2 gives "2" in each.
                        type = roomInfo.getRoom_type() + "";
                        telephone = roomInfo.getRoom_telphone();
                        hotelId = roomInfo.getHotel_id();
                        hardwareType = roomInfo.getRoom_type() + "";

                        // The image path from the response is appended to the base image URL; the
                        // default drawable is passed along with it.
                        ImageLoader2.load(roomImage, R.drawable.default_image, AppConstants.IMAGE_BASE_URL + roomInfo.getImagepath());
                        nameView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_name()));
                        numView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_num()));
                        scaleView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_scale()));

                        // Room type 1 shows the hotel label and 2 the company label; any other
                        // value leaves the type view's text unchanged.
                        if (roomInfo.getRoom_type() == 1) {
                            typeView.setText(StringUtils.nullToEmpty("酒店"));
                        } else if (roomInfo.getRoom_type() == 2) {
                            typeView.setText(StringUtils.nullToEmpty("企业"));
                        }

                        equipmentView.setText(StringUtils.nullToEmpty(roomInfo.getEquipment()));
                        addressView.setText(StringUtils.nullToEmpty(roomInfo.getRoom_address()));

                        // Clearing first keeps slots from an earlier response from being added
                        // twice.
                        timeslots.clear();
                        for (MeetingRoomInfo.TimeslotListBean bean : roomInfo.getTimeslotList()) {
                            timeslots.add(bean);
                        }

                        // The slot section is only ever made visible here; an empty slot list
                        // leaves it as the layout sets it.
                        if (timeslots.size() > 0) {
                            timeslotContainer.setVisibility(View.VISIBLE);
                        }

                        buildTimeslotAdapter();
                    }
                });
    }

    public final void bindViews() {
        roomImage = findViewTyped(R.id.iv_meeting_room, ImageView.class);
        timeslotRecycler = findViewTyped(R.id.rv_timeslot, RecyclerView.class);
        callButton = findViewTyped(R.id.tv_call, TextView.class);
        applyButton = findViewTyped(R.id.tv_apply, TextView.class);
        nameView = findViewTyped(R.id.tv_room_name, TextView.class);
        numView = findViewTyped(R.id.tv_room_num, TextView.class);
        scaleView = findViewTyped(R.id.tv_room_scale, TextView.class);
        typeView = findViewTyped(R.id.tv_room_type, TextView.class);
        equipmentView = findViewTyped(R.id.tv_equipment, TextView.class);
        addressView = findViewTyped(R.id.tv_room_address, TextView.class);
        timeslotContainer = findViewTyped(R.id.layout_timeslot, View.class);
        detailLayout = findViewTyped(R.id.layout_content, LinearLayout.class);

        callButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // Room image is two thirds as high as the screen is wide
        int height = ScreenUtils.getScreenWidth(this) * 2 / 3;

        // The cast needs the image's parent to be a LinearLayout. Multiplying before dividing
        // keeps integer precision: a width of 1080 gives 2160 / 3 = 720.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roomImage.getLayoutParams();

        layoutParams.height = height;

        roomImage.setLayoutParams(layoutParams);
    }

    private void buildTimeslotAdapter() {
        // Two columns, so slots fill the grid in rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        timeslotRecycler.setLayoutManager(layoutManager);

        timeslotAdapter = new ItemRecyclerAdapter(this, timeslots, R.layout.item_meeting_room_timeslot) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTimeslot(holder, (MeetingRoomInfo.TimeslotListBean) item, position);
            }

            public void bindTimeslot(ItemViewHolder holder, MeetingRoomInfo.TimeslotListBean bean, int position) {
                holder.setText(R.id.tv_time_slot, bean.getTime_slot());
                // The charge is shown with a yen sign in front, e.g. a charge of 200 shows as
                // "¥200".
                holder.setText(R.id.tv_slot_charge, "¥" + bean.getSlot_charge());
            }
        };

        timeslotRecycler.setAdapter(timeslotAdapter);
        // Nested scrolling is turned off for the grid, so it does not take part in nested
        // scrolling with the page that holds it.
        timeslotRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_call) {
            // The stored telephone is handed to the call helper; loadModeInfo runs with fixed
            // arguments only when the listener's confirm callback fires.
            StringUtils.callPhone(this, telephone, new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    loadModeInfo(1, "", "22");
                }
            });
        } else if (view.getId() == R.id.tv_apply) {
            // Applying needs a login; without one the user is sent to the login screen and no room
            // data is passed.
            if (App.isLogin()) {
                Bundle data = new Bundle();
                data.putString("id", roomId);
                data.putString("hotel_id", hotelId);
                data.putString("hardware_type", hardwareType);
                data.putString("type", type);
                navigateWithBundle(MeetingRoomApplyActivity.class, data);
            } else {
                navigateTo(LoginActivity.class);
            }
        }
    }
}
