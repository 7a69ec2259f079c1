/*
 * Shows a hotel's name, phone number, HTML introduction and grouped service facilities for the
 * "id" extra passed to onCreate. onCreate sets up the views, then loadHotelInfo sends the id as
 * "hotel_id". On a response it fills the text views and WebView, refills serviceTypes and calls
 * setupServiceList, which builds a vertical list with one row per service type, each row holding
 * its own three-column grid of type names. phoneNumber is shared between the response handler,
 * which sets it, and the phone view's click listener, which dials it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.HotelInfoNew;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HotelInfoActivity extends BaseActivity {

    public RecyclerView serviceList;
    public TextView nameView;
    public TextView phoneView;
    public WebView introWebView;
    /**
     * Holds the outer adapter from the latest setupServiceList call; it is replaced on each
     * response.
     */
    public ItemRecyclerAdapter serviceAdapter;
    /**
     * Reassigned each time a service-type row is bound, so after binding it refers only to the
     * last bound row's grid adapter.
     */
    public ItemRecyclerAdapter typeAdapter;
    /**
     * Refilled from each response before the outer adapter is rebuilt over it.
     */
    public List<HotelInfoNew.ServertypeListBean> serviceTypes = new ArrayList<>();
    public List<HotelInfoNew.ServertypeListBean.TypenamelistBean> serviceItems = new ArrayList<>();
    /**
     * Null until a response arrives; read by the phone view's click listener.
     */
    public String phoneNumber;
    public String hotelId;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityHotelInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null if the extra is absent; it is still sent as the "hotel_id" parameter.
        hotelId = getIntent().getStringExtra("id");
        initToolbarTitle("详情与设施");
        setTitleBarDrawable(DrawableIds.hotelTitleDrawable);
        // The views must be found before loadHotelInfo runs, because its response handler writes
        // into them.
        initViews();
        loadHotelInfo();
    }

    private void initViews() {
        serviceList = findViewTyped(ResourceIds.recyclerViewId, RecyclerView.class);
        nameView = findViewTyped(ResourceIds.textViewId, TextView.class);
        phoneView = findViewTyped(ResourceIds.phoneTextId, TextView.class);
        introWebView = findViewTyped(ResourceIds.webViewId, WebView.class);


        introWebView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = introWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);

        introWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDispos, String mimetype, long l) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://") || (url
                        .startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });


        // The listener dials whatever phoneNumber holds at click time, so a tap before the
        // response passes null to StringUtils.callPhone.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.callPhone(HotelInfoActivity.this, phoneNumber, new CallConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
            }
        });
    }


    /**
     * Requests hotel details for hotelId. onStart shows the refresh indicator and onNext,
     * onCompleted and onError stop it; onError does nothing else, so a failed load leaves the
     * views as the layout set them.
     */
    private void loadHotelInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("hotel_id", hotelId);
        // The ProgressSubscriber receives this activity twice, and its own onStart and onNext run
        // through the super calls in the overrides.
        this.subscribe(ApiClient.getApi(map).getHotelInfoNew(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            public void onStart() {
                super.onStart();
                dismissLoadingOnStart(HotelInfoActivity.this);
            }

            public void showHotelInfo(HotelInfoNew data) {
                super.onNext(data);
                hideLoadingOnNext(HotelInfoActivity.this);
                // A null result skips every update below.
                if (data != null) {
                    getNameView(HotelInfoActivity.this).setText(data.getHotel_name());
                    setPhoneNumber(HotelInfoActivity.this, data.getPhone_number());
                    // The displayed text adds a label prefix, while phoneNumber keeps the bare
                    // value for dialing.
                    getPhoneView(HotelInfoActivity.this).setText("酒店电话 " + data.getPhone_number());
                    getPhoneView(HotelInfoActivity.this).setClickable(true);

                    // The introduction is converted with toString, and a null introduction gives
                    // an empty body rather than the text "null".
                    String detail = data.getIntroduce() != null ? data.getIntroduce().toString() : "";
                    // Wrap the introduction so images, tables and videos fit the page width
                    String html = "<html>\n<head><style type=\"text/css\">\n" +
                            "img {max-width:100% !important;height:auto !important}\n" +
                            "table {max-width:100% !important;height:auto !important}\n" +
                            "video {max-width:100% !important;height:auto !important}\n" +
                            "</style></head>\n<body>\n" + detail + "\n</body>\n</html>\n";
                    // With a null base URL, relative resource paths in the introduction do not
                    // resolve.
                    getIntroWebView(HotelInfoActivity.this).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);


                    // Clearing first makes a repeated response replace the service types rather
                    // than append to them. getServertypeList must be non-null here, since
                    // ArrayList.addAll throws NullPointerException on null.
                    getServiceTypes(HotelInfoActivity.this).clear();
                    getServiceTypes(HotelInfoActivity.this).addAll(data.getServertypeList());
                    // Rebuilds the layout manager and adapters from scratch rather than notifying
                    // an existing adapter.
                    refreshServiceList(HotelInfoActivity.this);

                }
            }

            public void onCompleted() {
                hideLoadingOnComplete(HotelInfoActivity.this);
            }

            public void onError(Throwable e) {
                hideLoadingOnError(HotelInfoActivity.this);
            }

            public void onNext(Object data) {
                // The cast relies on ActivityResultFunc yielding a HotelInfoNew.
                this.showHotelInfo((HotelInfoNew) data);
            }
        });
    }

    /**
     * Creates a fresh outer adapter over serviceTypes on each call. Every bound row then creates
     * its own GridLayoutManager and inner adapter over that row's getTypenamelist, so recycled
     * rows get new inner objects on each bind. Example: two service types with 5 and 2 names give
     * two rows, the first grid holding 3 + 2 cells on two lines and the second 2 cells on one
     * line.
     */
    public final void setupServiceList() {
        serviceList.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new ItemRecyclerAdapter(this, serviceTypes, ResourceIds2.itemHotelServiceType) {
            @Override
            public void bindItem(ItemViewHolder helper, Object data, int position) {
                bindServiceType(helper, (HotelInfoNew.ServertypeListBean) data, position);
            }

            public void bindServiceType(ItemViewHolder helper, HotelInfoNew.ServertypeListBean entity, int position) {
                helper.setText(ResourceIds.serviceTypeTextId, entity.getServertype());
                RecyclerView typeList = (RecyclerView) helper.findView(ResourceIds.innerRecyclerId);
                // Three columns per grid, so a list of 7 names fills lines of 3, 3 and 1.
                int ncol = 3;
                GridLayoutManager layoutManager = new GridLayoutManager(HotelInfoActivity.getContext(HotelInfoActivity.this), ncol);
                typeList.setLayoutManager(layoutManager);
                // The assignment and the read through getTypeAdapter happen within one bind, so
                // each row's grid gets the adapter just created for it even though the field is
                // shared.
                typeAdapter = new ItemRecyclerAdapter(HotelInfoActivity.getContextForTypes(HotelInfoActivity.this), entity.getTypenamelist(), ResourceIds2.itemHotelServiceName) {
                    @Override
                    public void bindItem(ItemViewHolder helper, Object data, int position) {
                        bindTypeName(helper, (HotelInfoNew.ServertypeListBean.TypenamelistBean) data, position);
                    }

                    public void bindTypeName(ItemViewHolder helper, HotelInfoNew.ServertypeListBean.TypenamelistBean entity, int position) {
                        helper.setText(ResourceIds.typeNameTextId, entity.getTypename());
                    }
                };
                typeList.setAdapter(getTypeAdapter(HotelInfoActivity.this));
                typeList.setItemAnimator(new DefaultItemAnimator());
            }
        };
        serviceList.setAdapter(serviceAdapter);
        serviceList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Called from the response handler after serviceTypes is refilled.
     */
    public static void refreshServiceList(HotelInfoActivity activity) {
        activity.setupServiceList();
    }

    public static ItemRecyclerAdapter getTypeAdapter(HotelInfoActivity activity) {
        return activity.typeAdapter;
    }

    public static void setTypeAdapter(HotelInfoActivity activity, ItemRecyclerAdapter typeAdapter) {
        activity.typeAdapter = typeAdapter;
    }

    public static List<HotelInfoNew.ServertypeListBean> getServiceTypes(HotelInfoActivity activity) {
        return activity.serviceTypes;
    }

    public static Context getContextForTypes(HotelInfoActivity activity) {
        return activity.context;
    }

    /**
     * Returns the same inherited context field as getContextForTypes.
     */
    public static Context getContext(HotelInfoActivity activity) {
        return activity.context;
    }

    public static String getPhoneNumber(HotelInfoActivity activity) {
        return activity.phoneNumber;
    }

    public static void setPhoneNumber(HotelInfoActivity activity, String phoneNumber) {
        activity.phoneNumber = phoneNumber;
    }

    public static TextView getPhoneView(HotelInfoActivity activity) {
        return activity.phoneView;
    }

    public static TextView getNameView(HotelInfoActivity activity) {
        return activity.nameView;
    }

    public static WebView getIntroWebView(HotelInfoActivity activity) {
        return activity.introWebView;
    }

    /**
     * Shows the refresh indicator; called from the subscriber's onStart.
     */
    public static void dismissLoadingOnStart(HotelInfoActivity activity) {
        activity.showRefreshing();
    }

    /**
     * These three each stop the refresh indicator; a successful load runs hideLoadingOnNext and
     * then hideLoadingOnComplete, and an error runs only hideLoadingOnError.
     */
    public static void hideLoadingOnComplete(HotelInfoActivity activity) {
        activity.stopRefreshing();
    }

    public static void hideLoadingOnError(HotelInfoActivity activity) {
        activity.stopRefreshing();
    }

    public static void hideLoadingOnNext(HotelInfoActivity activity) {
        activity.stopRefreshing();
    }

}
