/*
 * Detail page for one laboratory, chosen by the "id" intent extra and titled with the "name"
 * extra. onCreate reads both extras, initViews binds the views, click listeners and banner height,
 * and loadData then requests the details. The reply fills the text fields, the description web
 * view and the equipment tag flow, and rebuilds the banner through loadBannerImages. The contact
 * phone from the reply feeds the call row, and the apply button opens the booking form for
 * logged-in users and the login screen for everyone else.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import dialogs.CallConfirmListener;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.LabortoryInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.fenberix.shibeigaoxin.view.FlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 实验室详情
 */
public class ShiyanshiInfoActivity extends BaseActivity implements View.OnClickListener {

    public AbSlidingPlayView bannerView;
    /**
     * Banner pages built from the latest reply; the list is replaced on each load.
     */
    public ArrayList imageViews;
    public TextView nameView, companyView, addressView, linkmanView, areaView, decorateView, releaseTimeView, paymentView;
    public LinearLayout callLayout;
    public Button appointButton;
    public FlowLayout equipmentLayout;
    public WebView descWebView;
    /**
     * Reused tag list, cleared at the start of each reply before the new names are added.
     */
    public ArrayList equipmentNames = new ArrayList();
    public TextView dayPriceView, monthPriceView;
    public String laborId;
    public String laborName;
    /**
     * Set from the reply, so it stays null until the details have loaded.
     */
    public String phone;

    /**
     * Uses a plain Subscriber, unlike the list screen, so showing and stopping the spinner is
     * handled entirely in these callbacks.
     */
    private void loadData() {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("labor_id", laborId);
        subscribe(ApiClient.getApi(param).getLaboratoryDetail(param).map(new ActivityResultFunc()),
                new Subscriber() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    // Fills every view from one reply; the views come from initViews, which must
                    // run before this.
                    public void onInfoLoaded(LabortoryInfo info) {
                        stopRefreshing();
                        equipmentNames.clear();

                        phone = info.getContact_phone();
                        // The call row is made clickable once the phone value has been stored.
                        callLayout.setClickable(true);
                        nameView.setText(info.getLabor_name());
                        companyView.setText(info.getCompany_name());
                        addressView.setText(info.getLabor_address());
                        linkmanView.setText(info.getLinkman());
                        // Area and monthly price get unit suffixes, while the daily price is
                        // turned into text with an empty-string concatenation and shown without a
                        // unit.
                        areaView.setText(info.getArea() + "平方米");
                        decorateView.setText(info.getDecorate_situation());
                        releaseTimeView.setText(info.getRelease_times());
                        paymentView.setText(info.getPayment_mean());
                        dayPriceView.setText(info.getPrice_day() + "");
                        monthPriceView.setText(info.getPrice_month() + "元/月");

                        // A null description becomes an empty body. The wrapper's CSS caps images,
                        // tables and video at 100% width so wide content fits the web view.
                        String content = info.getLabor_description() != null ? info.getLabor_description() : "";
                        descWebView.loadDataWithBaseURL(null, "<html>\n" + "<head><style type=\"text/css\">\n"
                                + "img {max-width:100% !important;height:auto !important}\n"
                                + "table {max-width:100% !important;height:auto !important}\n"
                                + "video {max-width:100% !important;height:auto !important}\n"
                                + "</style></head>\n" + "<body>\n" + content + "\n" + "</body>\n" + "</html>\n",
                                "text/html", "utf-8", null);

                        // 仪器设备
                        String[] equipments = info.getEquipmentNames().split(",");
                        if (equipments == null) {
                            equipmentLayout.setVisibility(View.GONE);
                        } else {
                            // Each comma-separated equipment name becomes one tag; an empty string
                            // splits into a single empty entry.
                            for (int i = 0; i < equipments.length; i++) {
                                equipmentNames.add(equipments[i]);
                            }
                            // 流式标签
                            equipmentLayout.setTags(equipmentNames, new FlowLayout.TagClickListener() {
                                @Override
                                public void onTagClick(String s) {

                                }
                            });
                        }
                        // The banner is rebuilt last, after the text fields are filled.
                        loadBannerImages(info);
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the views keep whatever they showed before.
                        e.printStackTrace();
                        stopRefreshing();

                    }

                    @Override
                    public void onNext(Object o) {
                        onInfoLoaded((LabortoryInfo) o);
                    }
                });

    }


    /**
     * Binds every view used by onInfoLoaded and registers this activity for the call row and apply
     * button.
     */
    private void initViews() {
        bannerView = (AbSlidingPlayView) findViewById(ResourceIds.sliding_play_view);
        nameView = findViewTyped(ResourceIds.tv_labor_name, TextView.class);
        callLayout = findViewTyped(ResourceIds.ll_call, LinearLayout.class);
        appointButton = findViewTyped(ResourceIds.btn_apply, Button.class);
        companyView = findViewTyped(ResourceIds.tv_company_name, TextView.class);
        addressView = findViewTyped(ResourceIds.tv_address, TextView.class);
        linkmanView = findViewTyped(ResourceIds.tv_linkman, TextView.class);
        areaView = findViewTyped(ResourceIds.tv_area, TextView.class);
        decorateView = findViewTyped(ResourceIds.tv_decorate, TextView.class);
        releaseTimeView = findViewTyped(ResourceIds.tv_info_release_time, TextView.class);
        paymentView = findViewTyped(ResourceIds.tv_payment, TextView.class);
        dayPriceView = findViewTyped(ResourceIds.tv_day_price, TextView.class);
        monthPriceView = findViewTyped(ResourceIds.tv_month_price, TextView.class);
        descWebView = findViewTyped(ResourceIds.web_view, WebView.class);
        equipmentLayout = findViewTyped(ResourceIds.flow_layout, FlowLayout.class);

        bannerView.setPlayType(0);
        bannerView.setSleepTime(5000);

        callLayout.setOnClickListener(this);

        appointButton.setOnClickListener(this);

        // 动态设置ImageView的高度
        int height = ScreenUtils.getScreenWidth(this) * 2 / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        params.height = height;
        bannerView.setLayoutParams(params);
    }

    /**
     * 加载图片
     */
    public final void loadBannerImages(LabortoryInfo info) {
        // Drops the previous page list before building a new one for this reply.
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        // One banner page is built per comma-separated name, loaded from IMAGE_BASE_URL plus that
        // name, so "a.jpg,b.jpg" gives two pages, each showing a placeholder while its image
        // loads.
        String[] images = info.getImages().split(",");
        imageViews = new ArrayList();
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                View v = LayoutInflater.from(this).inflate(LayoutIds.item_banner_image, bannerView, false);
                ImageView imageView = (ImageView) v.findViewById(ResourceIds.iv_banner);
                ImageLoader2.load(imageView, ColorIds.banner_placeholder, AppConstants.IMAGE_BASE_URL + images[i]);
                imageViews.add(v);
            }
            // Selected and unselected indicator bitmaps are decoded from resources on each call.
            bannerView.setIndicatorImages(BitmapFactory.decodeResource(this.getResources(), DrawableIds.dot_selected),
                    BitmapFactory.decodeResource(this.getResources(), DrawableIds.dot_unselected));
            bannerView.addViews(imageViews);
            bannerView.startPlay();
        }
    }


    /**
     * 抽象方法 获取布局文件
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_shiyanshi_info;
    }

    /**
     * 初始化组件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read before loadData, which sends it as labor_id.
        laborId = getIntent().getStringExtra("id");

        // 初始化标题
        laborName = getIntent().getStringExtra("name");
        // The title comes from the caller's "name" extra rather than from the loaded details.
        initToolbarTitle(laborName);
        setTitleBarDrawable(DrawableIds.title_bar_icon);

        initViews();

        // Runs after initViews, because the reply callback writes into the views bound there.
        loadData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ll_call) {
            // 拨打电话
            StringUtils.callPhone(ShiyanshiInfoActivity.this, phone, new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    loadModeInfo(1, "", "21");
                }
            });
        } else if (id == ResourceIds.btn_apply) {
            // Logged-in users go to the booking form with the lab id under "id", which
            // ShiyanshiAppointActivity reads; everyone else is sent to the login screen.
            if (App.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("id", laborId);
                navigateWithBundle(ShiyanshiAppointActivity.class, bundle);
            } else {
                navigateTo(LoginActivity.class);
            }
        }
    }

}
