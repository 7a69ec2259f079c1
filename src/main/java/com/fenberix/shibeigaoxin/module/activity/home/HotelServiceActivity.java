/*
 * Shows one hotel with its room types. Hotel data is fetched on create and on each
 * pull-to-refresh. The response fills the header texts and the room list, and each room row offers
 * booking and a photo-detail dialog. loadHotelInfo's subscriber stores the response in hotelInfo,
 * which the booking, address and detail handlers read later. roomList is the shared backing list:
 * the adapter is built over it once in initViews, and each load clears and refills it in place.
 * Auto load-more stays off, so every refresh replaces the whole list rather than paging.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HotelInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.CallConfirmListener;
import listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HotelServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public LinearLayout emptyView;
    public LinearLayout contentLayout;
    public TextView nameView;
    public TextView addressView;
    public TextView describeView;
    public TextView detailButton;
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Latest response, overwritten on every onNext even when null; the booking button passes it
     * whole to the room screen and the click handlers read its hotel.
     */
    public HotelInfo hotelInfo;
    /**
     * The adapter holds this same list instance, so loads must clear and refill it rather than
     * assign a new list.
     */
    public List<HotelInfo.HotelLayoutBean> roomList = new ArrayList<>();
    public List<String> roomTypes = new ArrayList<String>();
    public int pageIndex = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarDrawable(R.color.bg_blue);
        initToolbarTitle("酒店");
        // Views must be found before loadHotelInfo runs, because the subscriber's onNext writes
        // straight into them.
        initViews();
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadHotelInfo();
    }

    @Override
    public void onRefresh() {
        loadHotelInfo();
    }

    private void loadHotelInfo() {
        // The request sends an empty parameter map; the same map is used both to obtain the API
        // and as the call argument, and the response passes through
        // BaseActivity.ActivityResultFunc before reaching the subscriber.
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(maps).getHotelInfo(maps)
                .map(new BaseActivity.ActivityResultFunc<HotelInfo>()),
                new ProgressSubscriber<HotelInfo>(this, this) {
                    @Override
                    public void onStart() {
                        // The parent's start handling runs first, then the pull-to-refresh spinner
                        // is shown for the whole request.
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the spinner here, so the previous hotel data and list
                        // stay on screen.
                        stopRefreshing();

                    }

                    @Override
                    public void onNext(HotelInfo hotelInfo) {
                        super.onNext(hotelInfo);
                        stopRefreshing();
                        HotelServiceActivity.this.hotelInfo = hotelInfo;
                        // A null response switches to the empty state; the header is filled only
                        // when a hotel object is present, otherwise its texts keep whatever they
                        // showed before.
                        if (hotelInfo == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            if (hotelInfo.getHotel() != null) {
                                initToolbarTitle(hotelInfo.getHotel().getHotel_name());
                                nameView.setText(hotelInfo.getHotel().getHotel_name());
                                addressView.setText(hotelInfo.getHotel().getLocated());
                                describeView.setText(hotelInfo.getHotel().getHotel_describe());
                                detailButton.setVisibility(View.VISIBLE);
                            }
                        }

                        // Each room layout from the response is copied in, so the list always
                        // mirrors the latest load and never accumulates duplicates across
                        // refreshes.
                        roomList.clear();
                        if (hotelInfo != null) {
                            for (HotelInfo.HotelLayoutBean bean : hotelInfo.getHotel_layout()) {
                                roomList.add(bean);
                            }
                        }
                        // initViews already built the adapter, so normally the else branch runs
                        // and re-sets the same adapter to redraw from the refilled list.
                        if (adapter == null) {
                            setupRecyclerView();
                        } else {
                            recyclerView.setAdapter(adapter);
                        }
                        // This runs after the hotel check and can override it: a hotel with zero
                        // room layouts ends with contentLayout and emptyView both visible and the
                        // list hidden.
                        if (roomList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setAutoLoadMoreEnable(false);

                    }
                });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter binds each room row through bindRoomItem and reads roomList directly.
        adapter = new ItemRecyclerAdapter<HotelInfo.HotelLayoutBean>(this, roomList, R.layout.item_home_hotel_room) {
            @Override
            public void bindItem(ItemViewHolder holder, HotelInfo.HotelLayoutBean object, int position) {
                bindRoomItem(holder, object, position);
            }

            public void bindRoomItem(ItemViewHolder holder, final HotelInfo.HotelLayoutBean bean, final int position) {
                Button button = (Button) holder.findView(R.id.btn_book);
                // Booking is enabled only with rooms remaining: a count of 0 gives a gray,
                // disabled button, and 3 gives a green, enabled one.
                if (bean.getPdetermined_number() > 0) {
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.btn_green_4pct);
                } else {
                    button.setEnabled(false);
                    button.setBackgroundResource(R.drawable.btn_gray_4pct);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click re-checks login and the remaining count; logged-out users go
                        // to login instead. The whole hotel plus the row position is sent, so the
                        // next screen selects the room by index into the hotel's layouts.
                        if (App.isLogin()) {
                            if (bean.getPdetermined_number() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("hotel", hotelInfo);
                                bundle.putInt("position", position);
                                navigateWithBundle(HotelRoomInfoActivity.class, bundle);
                            } else {
                                ToastUtils.show(HotelServiceActivity.this, "剩余房间数量不足");
                            }
                        } else {
                            navigateTo(LoginActivity.class);
                        }
                    }
                });
                holder.setText(R.id.tv_room_type, bean.getHotel_layout());
                // Price gets a yuan sign prefix; the remaining count is shown as a bare number.
                holder.setText(R.id.tv_price, "¥" + bean.getReference_price());
                holder.setText(R.id.tv_remain, "" + bean.getPdetermined_number());
                holder.loadImage(R.id.iv_room, R.mipmap.default_img, bean.getPhoto_path());
                TextView roomTextView = (TextView) holder.findView(R.id.tv_room_desc);
                // The description line is built by appending in a fixed order: floor, window flag
                // (1 means a window, anything else none), breakfast, bed type, area, each
                // separated by " | ".
                roomTextView.setText(bean.getFloor());
                if (bean.getHas_window() == 1) {
                    roomTextView.append(" | 有窗");
                } else {
                    roomTextView.append(" | 无窗");
                }
                roomTextView.append(" | " + bean.getBreakfast());
                roomTextView.append(" | " + bean.getBed_type());
                roomTextView.append(" | " + bean.getFloor_space());

                // Image height is two thirds of the screen width, e.g. 1080 px wide gives 720 px
                // high; the cast assumes the image's parent is a RelativeLayout.
                int w = ScreenUtils.getScreenWidth(HotelServiceActivity.this.context);
                int height = w * 2 / 3;
                ImageView ivImage = (ImageView) holder.findView(R.id.iv_room);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                params.height = height;
                ivImage.setLayoutParams(params);
                ImageView imageView = (ImageView) holder.findView(R.id.iv_room);
                // photo_path is a comma-separated list of relative paths and only the first is
                // shown, prefixed with IMAGE_BASE_URL. A value of "," splits to a zero-length
                // array, which the else branch covers with the default image.
                if (StringUtils.isEmpty(bean.getPhoto_path())) {
                    imageView.setImageResource(R.mipmap.default_img);
                } else {
                    String[] paths = bean.getPhoto_path().split(",");
                    if (paths.length >= 1) {
                        ImageLoader2.load(imageView, R.mipmap.default_img
                                , AppConstants.IMAGE_BASE_URL + paths[0]);
                    } else {
                        imageView.setImageResource(R.mipmap.default_img);
                    }
                }
                // Tapping the photo opens the full detail dialog with every photo of this room.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRoomDetailDialog(bean);
                    }
                });
            }
        };
        // Load-more is disabled because the room list arrives in one response.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        //设置Item的自带动画ItemAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initViews() {
        // Each field is found once here and reused by every later load.
        emptyView = findViewTyped(R.id.layout_empty, LinearLayout.class);
        contentLayout = findViewTyped(R.id.layout_content, LinearLayout.class);
        nameView = findViewTyped(R.id.tv_hotel_name, TextView.class);
        addressView = findViewTyped(R.id.tv_address, TextView.class);
        describeView = findViewTyped(R.id.tv_hotel_describe, TextView.class);
        detailButton = findViewTyped(R.id.tv_hotel_detail, TextView.class);
        recyclerView = findViewTyped(R.id.recycler_view, LoadMoreRecyclerView.class);
        // Only the address and detail views are registered here, so only those ids reach onClick
        // through this call.
        addressView.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_address) {
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", hotelInfo.getHotel().getLatitude());
            bundle.putDouble("lon", hotelInfo.getHotel().getLongitude());
            bundle.putString("name", hotelInfo.getHotel().getHotel_name());
            // The address is taken from the displayed text, which is the hotel's located field
            // after a load.
            bundle.putString("address", addressView.getText().toString());
            navigateWithBundle(LocationMapActivity.class, bundle);
        } else if (v.getId() == R.id.layout_phone) {
            StringUtils.callPhone(this, hotelInfo.getHotel().getPhone_number(), new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    // Runs only once the user confirms the call prompt.
                    loadModeInfo(1, "", "13");
                }
            });

        } else if (v.getId() == R.id.tv_hotel_detail) {
            Bundle bundle = new Bundle();
            // The hotel id is sent as a string built by concatenating it to an empty string.
            bundle.putString("id", "" + hotelInfo.getHotel().getHotel_id());
            navigateWithBundle(HotelInfoActivity.class, bundle);
        }
    }

    /**
     * Pages of the most recently opened dialog; replaced with a new list each time a dialog is
     * built.
     */
    public List pagerViews;
    /**
     * Builds and shows a full-width dialog with the room's facilities and a swipeable photo
     * carousel, one page per path in photo_path.
     */
    public final void showRoomDetailDialog(final HotelInfo.HotelLayoutBean bean) {
        View photoView = View.inflate(this, R.layout.ads_room_detail_popup, null);
        final Dialog dialog = new Dialog(this, R.style.MessageDialog);
        dialog.setContentView(photoView);
        TextView roomName = (TextView) dialog.findViewById(R.id.tv_dialog_room_type);
        AbSlidingPlayView slidingPlayView = (AbSlidingPlayView) photoView.findViewById(R.id.sliding_play_view);
        // This local counter view shadows the pageIndex field inside the dialog.
        final TextView pageIndex = (TextView) photoView.findViewById(R.id.tv_page_index);
        final ImageView closeButton = (ImageView) photoView.findViewById(R.id.iv_close);
        TextView networkText = (TextView) photoView.findViewById(R.id.tv_network);
        TextView bathroomText = (TextView) photoView.findViewById(R.id.tv_bathroom);
        TextView windowText = (TextView) photoView.findViewById(R.id.tv_window);
        TextView peopleText = (TextView) photoView.findViewById(R.id.tv_people);
        TextView areaText = (TextView) photoView.findViewById(R.id.tv_area);
        TextView floorText = (TextView) photoView.findViewById(R.id.tv_floor);
        TextView bedText = (TextView) photoView.findViewById(R.id.tv_bed);
        TextView breakfastText = (TextView) photoView.findViewById(R.id.tv_breakfast);
        roomName.setText(bean.getHotel_layout());
        networkText.setText(bean.getNetwork());
        bathroomText.setText(bean.getBathroom());
        // Same window rule as the row: 1 means a window, any other value none.
        if (bean.getHas_window() == 1) {
            windowText.setText("有窗");
        } else {
            windowText.setText("无窗");
        }
        // People count is followed by the unit suffix for persons.
        peopleText.setText(bean.getPeople_number() + "人");
        areaText.setText(bean.getFloor_space());
        floorText.setText(bean.getFloor());
        bedText.setText(bean.getBed_type());
        breakfastText.setText(bean.getBreakfast());
        slidingPlayView.setDotDisplay(false);
        pagerViews = new ArrayList();
        // With no photo path the carousel is hidden; otherwise each comma-separated path becomes
        // one page loaded from IMAGE_BASE_URL.
        if (StringUtils.isEmpty(bean.getPhoto_path())) {
            slidingPlayView.setVisibility(View.GONE);
        } else {
            final String[] paths = bean.getPhoto_path().split(",");
            for (int i = 0; i < paths.length; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.ads_slide_photo_item, slidingPlayView, false);
                ImageView mPicIv = (ImageView) view.findViewById(R.id.iv_slide_photo);
                ImageLoader2.load(mPicIv, R.mipmap.default_img, AppConstants.IMAGE_BASE_URL + paths[i]);
                pagerViews.add(view);
            }
            // The counter starts at page 1 of N; the listener converts the zero-based position, so
            // selecting position 2 of 5 paths shows "3/5".
            pageIndex.setText("1/" + paths.length);
            slidingPlayView.addViews(pagerViews);
            slidingPlayView.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageIndex.setText((position + 1) + "/" + paths.length);
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Width is set to the display's full width, and the attributes are applied after show.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();//设置宽度
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // Besides the close icon, the dialog can be dismissed with back or a tap outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
