/*
 * Builds a business-services screen with up to four service-type tiles and a paged list of
 * recommended services. onCreate reads park_id and hotel_id from the launching intent, binds the
 * views, then starts two independent requests. loadHotelMenuInfo asks by park id, fills
 * serverTypeList, replaces hotelId and redraws the tiles. loadServiceList asks by hotel id and
 * appends pages to serviceList, with pageNum as the state it shares with onLoadMore. Clicks are
 * routed by view id in onClick, and tile clicks read serverTypeList by position.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import res.MipmapIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.HotelMenuInfo;
import com.fenberix.shibeigaoxin.bean.RecommendServiceType;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyAppointmentActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HotelMenuActivity extends BaseActivity implements View.OnClickListener, LoadMoreRecyclerView.LoadMoreListener {
    private TextView appointmentText;
    private ImageView backIcon;
    private LoadMoreRecyclerView recyclerView;
    private String parkId;
    private ItemRecyclerAdapter adapter;
    /**
     * Next page to request. It starts at 1 and is raised only in a successful onNext, so after a
     * failed request the same page is asked for again.
     */
    private int pageNum = 1;
    /**
     * Starts as the intent's hotel_id and is overwritten by the hotel id in the loadHotelMenuInfo
     * response. Later list pages and navigation bundles use whichever value is current.
     */
    private String hotelId;
    /**
     * Accumulates recommended-service items across pages. It is handed to the adapter when the
     * adapter is first built, and later pages are appended to it.
     */
    private List serviceList = new ArrayList();
    private ImageView serviceIcon;
    private ImageView entertainmentIcon;
    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;
    private RelativeLayout item4Layout;
    private ImageView item1Image;
    private ImageView item2Image;
    private ImageView item3Image;
    private ImageView item4Image;
    private TextView item1Name;
    private TextView item2Name;
    private TextView item3Name;
    private TextView item4Name;
    /**
     * Holds the service-type entries from loadHotelMenuInfo. Positions 0 to 3 feed tiles item1 to
     * item4, both for display and for click targets.
     */
    private List serverTypeList = new ArrayList();

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityHotelMenu;
    }

    /**
     * Looks up every view and registers this activity as the click listener. It must run before
     * either request starts, because the callbacks write to these fields.
     */
    private void initViews() {
        serviceIcon = findViewTyped(ResourceIds.serviceIcon, ImageView.class);
        entertainmentIcon = findViewTyped(ResourceIds.entertainmentIcon, ImageView.class);
        item1Layout = findViewTyped(ResourceIds.item1Layout, RelativeLayout.class);
        item2Layout = findViewTyped(ResourceIds.item2Layout, RelativeLayout.class);
        item3Layout = findViewTyped(ResourceIds.item3Layout, RelativeLayout.class);
        item4Layout = findViewTyped(ResourceIds.item4Layout, RelativeLayout.class);
        item1Image = findViewTyped(ResourceIds.item1Image, ImageView.class);
        item2Image = findViewTyped(ResourceIds.item2Image, ImageView.class);
        item3Image = findViewTyped(ResourceIds.item3Image, ImageView.class);
        item4Image = findViewTyped(ResourceIds.item4Image, ImageView.class);
        item1Name = findViewTyped(ResourceIds.item1Name, TextView.class);
        item2Name = findViewTyped(ResourceIds.item2Name, TextView.class);
        item3Name = findViewTyped(ResourceIds.item3Name, TextView.class);
        item4Name = findViewTyped(ResourceIds.item4Name, TextView.class);
        backIcon = findViewTyped(ResourceIds.backIcon, ImageView.class);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        appointmentText = findViewTyped(ResourceIds.appointmentText, TextView.class);

        // The appointment entry starts hidden but still gets a listener, so making it visible is
        // enough to enable its login-gated navigation.
        appointmentText.setVisibility(View.GONE);
        appointmentText.setText("我的预约");


        serviceIcon.setOnClickListener(this);
        entertainmentIcon.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        appointmentText.setOnClickListener(this);
    }

    /**
     * Both requests start only after initViews, so their callbacks find bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initToolbarTitle("商务服务");
        setTitleBarDrawable(MipmapIds.titleBarIcon);

        Intent intent = getIntent();

        parkId = intent.getStringExtra("park_id");
        hotelId = intent.getStringExtra("hotel_id");

        initViews();


        // The two requests run side by side. loadServiceList builds its parameters right away, so
        // its first page uses the intent's hotel id, not the one loadHotelMenuInfo returns later.
        loadHotelMenuInfo();
        loadServiceList();
    }


    // 获取商务服务列表
    private void loadServiceList() {
        // LinkedHashMap keeps the parameters in insertion order for both getApi and the
        // request.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("hotel_id", hotelId);
        map.put("pageNum", "" + pageNum);

        // The response is mapped through ActivityResultFunc before it reaches this subscriber.
        // Each callback below calls stopRefreshing so the indicator is cleared on success, failure
        // and completion.
        subscribe(ApiClient.getApi(map).getRecommendServiceTypeList(map).map(new ActivityResultFunc()), new ProgressSubscriber<RecommendServiceType>(HotelMenuActivity.this, HotelMenuActivity.this) {

            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the refresh indicator. Load-more requests rely on
                // the list's own footer state instead.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // A failed later page still ends the load-more state, so the list can trigger
                // again. Because pageNum did not advance, the retry asks for the same page.
                if (pageNum > 1 && adapter != null) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

            @Override
            public void onNext(RecommendServiceType result) {
                super.onNext(result);
                stopRefreshing();
                // A page-1 response replaces earlier content instead of appending to it, so
                // reloading does not duplicate items.
                if (pageNum == 1) {
                    serviceList.clear();
                }
                for (RecommendServiceType.ServiceListBean aserviceList : result.getServiceList()) {
                    serviceList.add(aserviceList);
                }
                // Three paths: the first response ever builds the adapter, a later page-1 response
                // re-attaches the existing adapter, and any other page tells the list that loading
                // more has finished.
                if (adapter == null) {
                    initRecyclerView();
                } else if (pageNum == 1) {
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.notifyMoreFinish(true);
                }
                // Visibility is decided only on page 1. An empty first page hides the list, while
                // an empty later page leaves it as it is.
                if (pageNum == 1) {
                    if (serviceList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // only a full page of 10 items means more may follow
                if (result.getServiceList().size() == 10) {
                    // For example, a page of 10 items keeps auto-load on, while 9 items or 0 items
                    // turn it off, so onLoadMore stops firing. This check runs after
                    // initRecyclerView, so it overrides the false that initRecyclerView sets on
                    // first creation.
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only after a successful page. After page 1 returns 10 items, pageNum is
                // 2 and the next onLoadMore requests page 2.
                pageNum++;
            }
        });
    }



    /**
     * Runs only while adapter is null, that is, on the first successful list response. It wires
     * the layout manager, the item binder and the load-more listener once.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is bound through bindServiceItem using the recommend-service item layout.
        adapter = new ItemRecyclerAdapter<RecommendServiceType.ServiceListBean>(this, serviceList, ResourceIds2.itemRecommendService) {
            @Override
            public void bindItem(ItemViewHolder holder, RecommendServiceType.ServiceListBean item, int position) {
                bindServiceItem(holder, item, position);
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * Fills one recommended-service row with name, price, daily hours, address and an image, and
     * makes the row open the detail screen for that item.
     */
    private void bindServiceItem(ItemViewHolder holder, final RecommendServiceType.ServiceListBean item, int position) {
        holder.setText(ResourceIds.serviceTypeName, item.getServertypename());
        // Price 88 gives "¥88起" (from ¥88). Start time 08:00 and end time 22:00 give
        // "每日08:00-22:00" (daily) on the next line.
        holder.setText(ResourceIds.priceText, "¥" + item.getPrice() + "起");
        holder.setText(ResourceIds.timeText, "每日" + item.getStarttime() + "-" + item.getEndtime());
        holder.setText(ResourceIds.addressText, item.getAddress());
        int mScreenWidth = ScreenUtils.getScreenWidth(context);
        // Image height is two thirds of the screen width, using integer division. A 1080 px screen
        // gives 720 px, and 1081 px gives 2162 / 3 = 720 px.
        int imageViewH = mScreenWidth * 2 / 3;
        View view = holder.findView(ResourceIds.itemImage);
        ImageView imageView = (ImageView) view;
        // The cast requires the image's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        mParams.height = imageViewH;
        imageView.setLayoutParams(mParams);
        // The row image path is passed as received, whereas the tiles prefix IMAGE_BASE_URL to
        // their paths.
        holder.loadImage(ResourceIds.itemImage, ColorIds.placeholderImage, item.getImg_path());

        holder.findView(ResourceIds.itemLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The content id is turned into a String with "" + so the detail screen reads it
                // as a string extra under "id".
                bundle.putString("id", "" + item.getContentid());
                navigateWithBundle(RecommendserviceInfoActivity.class, bundle);
            }
        });
    }


    /**
     * Dispatches on the clicked view's id. Tiles 1 to 4 read serverTypeList at index 0 to 3, so
     * each tile opens the entry it displays, and that index must exist when the tile is clicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.serviceIcon) {
            navigateTo(HotelServiceActivity.class);
        } else if (v.getId() == ResourceIds.entertainmentIcon) {
            Bundle bundle = new Bundle();
            // The entertainment screen receives the current hotelId, which is the response value
            // once loadHotelMenuInfo has succeeded.
            bundle.putString("hotel_id", hotelId);
            navigateWithBundle(EntertainmentServicesActivity.class, bundle);
        } else if (v.getId() == ResourceIds.item1Layout) {
            Bundle bundle = new Bundle();
            bundle.putString("server_id", "" + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getContentid());
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
        } else if (v.getId() == ResourceIds.item2Layout) {
            Bundle bundle = new Bundle();
            bundle.putString("server_id", "" + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getContentid());
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
        } else if (v.getId() == ResourceIds.item3Layout) {
            Bundle bundle = new Bundle();
            bundle.putString("server_id", "" + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(2)).getContentid());
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
        } else if (v.getId() == ResourceIds.item4Layout) {
            Bundle bundle = new Bundle();
            bundle.putString("server_id", "" + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(3)).getContentid());
            navigateWithBundle(EntertainmentServicesInfoActivity.class, bundle);
        } else if (v.getId() == ResourceIds.appointmentText) {
            // The appointment list needs a logged-in user; otherwise the login screen opens
            // instead.
            if (App.isLogin()) {
                navigateTo(MyAppointmentActivity.class);
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == ResourceIds.hotelInfoButton) {
            Bundle bundle = new Bundle();
            // Hotel info is passed the hotel id under the key "id", not "hotel_id".
            bundle.putString("id", hotelId);
            navigateWithBundle(HotelInfoActivity.class, bundle);
        }
    }

    /**
     * Called by the list when auto-load is enabled and the end is reached. It reuses
     * loadServiceList, which reads the current pageNum.
     */
    @Override
    public void onLoadMore() {
        loadServiceList();
    }


    // 获取HotelMenu的信息
    private void loadHotelMenuInfo() {
        // This request is keyed only by the park id from the intent and is not paged.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("park_id", parkId);
        subscribe(ApiClient.getApi(map).getOtherServerList(map).map(new ActivityResultFunc()), new ProgressSubscriber<HotelMenuInfo>(HotelMenuActivity.this, HotelMenuActivity.this) {

            @Override
            public void onStart() {
                super.onStart();
                // Unlike the list request, this one shows the refresh indicator on every start.
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onNext(HotelMenuInfo result) {
                super.onNext(result);
                stopRefreshing();
                // The list is cleared before refilling so a repeated response replaces the tiles'
                // data instead of adding to it.
                serverTypeList.clear();
                for (HotelMenuInfo.HotelServerTypeListBean aServerTypeList : result.getHotelServerTypeList()) {
                    serverTypeList.add(aServerTypeList);
                }
                // The hotel id from the response replaces the intent value. It is stored as a
                // String through "" + concatenation.
                hotelId = result.getHotel_id() + "";
                refreshServerTypeViews();
            }
        });
    }

    /**
     * Shows one tile per entry, up to four; entries beyond the fourth are ignored. With 3 entries,
     * tiles 1 to 3 are made visible and filled, and tile 4 keeps whatever visibility it already
     * had.
     */
    private void refreshServerTypeViews() {
        if (serverTypeList.size() >= 4) {
            item1Layout.setVisibility(View.VISIBLE);
            item2Layout.setVisibility(View.VISIBLE);
            item3Layout.setVisibility(View.VISIBLE);
            item4Layout.setVisibility(View.VISIBLE);
            // Image paths from the response are relative and are prefixed with
            // AppConstants.IMAGE_BASE_URL.
            ImageLoader2.load(item1Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getImg_path());
            ImageLoader2.load(item2Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getImg_path());
            ImageLoader2.load(item3Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(2)).getImg_path());
            ImageLoader2.load(item4Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(3)).getImg_path());
            item1Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getServertypename());
            item2Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getServertypename());
            item3Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(2)).getServertypename());
            item4Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(3)).getServertypename());
        } else if (serverTypeList.size() == 3) {
            item1Layout.setVisibility(View.VISIBLE);
            item2Layout.setVisibility(View.VISIBLE);
            item3Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(item1Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getImg_path());
            ImageLoader2.load(item2Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getImg_path());
            ImageLoader2.load(item3Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(2)).getImg_path());
            item1Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getServertypename());
            item2Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getServertypename());
            item3Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(2)).getServertypename());
        } else if (serverTypeList.size() == 2) {
            item1Layout.setVisibility(View.VISIBLE);
            item2Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(item1Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getImg_path());
            ImageLoader2.load(item2Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getImg_path());
            item1Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getServertypename());
            item2Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(1)).getServertypename());
        } else if (serverTypeList.size() == 1) {
            item1Layout.setVisibility(View.VISIBLE);
            ImageLoader2.load(item1Image, ColorIds.placeholderImage, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + ((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getImg_path());
            item1Name.setText(((HotelMenuInfo.HotelServerTypeListBean) serverTypeList.get(0)).getServertypename());
        } else {
            // Only an empty list hides all four tiles.
            item1Layout.setVisibility(View.GONE);
            item2Layout.setVisibility(View.GONE);
            item3Layout.setVisibility(View.GONE);
            item4Layout.setVisibility(View.GONE);
        }
    }
}
