/*
 * Shows the details of one building project whose id arrives in the launching intent, and lets the
 * user share it to WeChat. onCreate wires the views and the WeChat API, then loadBuildInfo fetches
 * the detail; its success callback fills the text views, rebuilds the banner carousel and refills
 * the list of sub-buildings. The fields title, description, url and thumbBitmap are set by that
 * callback and read later by the click handler and the share code. Pull-to-refresh simply runs the
 * same fetch again, so each of those steps must tolerate being repeated.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import listener.OnItemClickListener;
import app.net.ProgressSubscriber;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.BuildInfoDetail;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WordViewActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 楼盘详情页
 */
public class SceneMarketInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public String buildId;

    public TextView tvBuildName;
    public TextView tvLocation;
    public String phone;
    public AbSlidingPlayView slidingPlayView;
    public ArrayList<View> imageViews;
    public RecyclerView recyclerView;


    public TextView tvTraffic;//交通配置

    public List hairList = new ArrayList<>();
    public List hairListCopy = new ArrayList<>();
    public ItemRecyclerAdapter adapter;
    public IWXAPI wxApi;
    public ArrayList<String> imageUrls = new ArrayList<>();
    public String url;
    public String title = "";
    public String description = "";
    public Bitmap thumbBitmap;
    public ImageView shareButton;

    /**
     * Makes the WeChat request transaction tag by appending the current time in milliseconds to
     * the given prefix, so "webpage" becomes "webpage" followed by the millisecond count; a null
     * prefix yields the millisecond count alone.
     */
    private String buildTransactionId(String str) {
        return str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis();
    }

    private void initViews() {
        // The share icon starts disabled and is enabled only in onNext, so a share cannot be sent
        // before title, description and the share link's building id context have been loaded.
        shareButton = findViewTyped(R.id.shareIcon, ImageView.class);
        shareButton.setImageResource(R.drawable.icon_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);
        tvBuildName = findViewTyped(R.id.buildNameText, TextView.class);
        tvLocation = findViewTyped(R.id.locationText, TextView.class);
        tvTraffic = findViewById(R.id.trafficText);
        // Tapping the traffic text opens a document view of the traffic_config value, handled in
        // onClick.
        tvTraffic.setOnClickListener(this);
        slidingPlayView = (AbSlidingPlayView) findViewById(R.id.slidingPlayView);
        recyclerView = findViewTyped(R.id.recyclerView, RecyclerView.class);


    }

    /**
     * 加载楼盘详情数据
     */
    private void loadBuildInfo() {
        // The request carries a single parameter, build_id, taken from the intent extra read in
        // onCreate.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("build_id", buildId);
        subscribe(ApiClient.getApi(params)
                        .getScenemarketInfoDetail(params)
                        .map(new ActivityResultFunc()),
                new ProgressSubscriber<BuildInfoDetail>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onCompleted() {
                       // Both completion and error end the pull-to-refresh spinner, so a failed
                       // load does not leave it spinning.
                       stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(BuildInfoDetail buildInfo) {
                        super.onNext(buildInfo);
                        stopRefreshing();

                        // The callback depends on initViews having run first, because it writes
                        // straight into the view fields.
                        shareButton.setEnabled(true);
                        title = buildInfo.getBuildingInfo().getBuild_name();
                        description = buildInfo.getBuildingInfo().getProject_location();
                        // The traffic_config value serves both as the visible traffic text and as
                        // the url handed to WordViewActivity when that text is tapped.
                        url = buildInfo.getBuildingInfo().getTraffic_config();
                        showBannerImages(buildInfo.getBuildingInfo());
                        tvBuildName.setText(StringUtils.nullToEmpty(buildInfo.getBuildingInfo().getBuild_name()));
                        tvLocation.setText(StringUtils.nullToEmpty(buildInfo.getBuildingInfo().getProject_location()));
                        tvTraffic.setText(StringUtils.nullToEmpty(buildInfo.getBuildingInfo().getTraffic_config()));
                        // Both lists are cleared before refilling, so a refresh replaces the
                        // previous entries instead of appending duplicates.
                        hairList.clear();
                        hairListCopy.clear();
                        for (int i = 0; i < buildInfo.getBuildingInfo().getBuildHair().size(); i++) {
                            hairListCopy.add(buildInfo.getBuildingInfo().getBuildHair().get(i));
                            hairList.add(buildInfo.getBuildingInfo().getBuildHair().get(i));
                        }
                        // The adapter is created once around hairList; on later refreshes the same
                        // adapter, which already references the refilled hairList, is set again on
                        // the RecyclerView so it redraws with the new entries.
                        if (adapter == null)
                            setupRecyclerView();
                        else {
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Builds the list of sub-buildings: each row shows the first picture, the name, the
     * characteristics and, when present, a hotline that dials on tap.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(SceneMarketInfoActivity.this));
        adapter = new ItemRecyclerAdapter<BuildInfoDetail.BuildingInfoBean.BuildHairBean>(this, hairList, R.layout.list_item_build_info) {
            @Override
            public void bindItem(ItemViewHolder holder, BuildInfoDetail.BuildingInfoBean.BuildHairBean hairBean, int i) {
                // The picture field may hold several comma-separated paths; only the first is
                // shown, so "p1.jpg,p2.jpg" displays "p1.jpg". An empty value is passed through
                // unchanged and the placeholder colour stands in.
                String s = hairBean.getPicture();
                String img = s;
                if (!StringUtils.isEmpty(s)) {
                    String[] images = s.split(",");
                    img = images[0];
                }
                holder.loadImage(R.id.hairPicture, R.color.placeholder, img);
                holder.setText(R.id.buildName, hairBean.getBuilding_name());
                holder.setText(R.id.houseCharacteristics, hairBean.getHouse_characteristics());
                // Rows are recycled, so visibility is set in both branches; otherwise a row
                // without a hotline could keep the visible hotline of a previous item.
                if (StringUtils.isEmpty(hairBean.getHotline()))
                    holder.setVisibility(R.id.hotline, View.GONE);
                else {
                    holder.setVisibility(R.id.hotline, View.VISIBLE);
                }
                String phoneStr = hairBean.getHotline();
                if (!StringUtils.isEmpty(phoneStr)) {

                    // A hotline such as "111,222" becomes a two-entry list, and callPhones
                    // receives all numbers for the user to choose from.
                    String[] phones=phoneStr.split(",");
                    List<String> phoneArray = new ArrayList<>();
                    for (int j = 0; j < phones.length; j++) {
                        phoneArray.add(phones[j]);
                    }
                        holder.findView(R.id.hotline).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                StringUtils.callPhones(SceneMarketInfoActivity.this, phoneArray, new CallConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                    }
                                });
                            }
                        });
                    }

            }
        };
        // Nested scrolling is turned off so the list scrolls together with the surrounding page
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 显示房源图片
     */
    private void showBannerImages(BuildInfoDetail.BuildingInfoBean buildings) {
        // On a refresh the previous banner pages are dropped and removed from the carousel before
        // new ones are added, so pages do not pile up.
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
            slidingPlayView.removeAllViews();
        }
        // The images field is a comma-separated list of relative paths; each one is prefixed with
        // IMAGE_BASE_URL, so "a.jpg,b.jpg" yields two banner pages and two entries in imageUrls.
        String[] allPics = buildings.getImages().split(",");

        imageViews = new ArrayList<>();
        // imageUrls is cleared and refilled in the same order as the pages, so the position passed
        // on a banner click indexes the matching full-size URL.
        imageUrls.clear();
        if (allPics != null) {
            for (int i = 0; i < allPics.length; i++) {
                imageUrls.add(AppConstants.IMAGE_BASE_URL + allPics[i]);
                View bannerView = LayoutInflater.from(this).inflate(R.layout.list_item_sliding_view, slidingPlayView, false);
                ImageView imageView = (ImageView) bannerView.findViewById(R.id.itemImage);
                ImageLoader2.load(imageView, R.color.placeholder, AppConstants.IMAGE_BASE_URL + allPics[i]);
                imageViews.add(bannerView);
                // Only the first image is also downloaded as a bitmap; the listener stores it in
                // thumbBitmap, which shareWebPage uses as the share thumbnail.
                if (i == 0) {
                    ImageLoader imageLoader;
                    DisplayImageOptions defaultOptions;
                    String url = AppConstants.IMAGE_BASE_URL + allPics[i];
                    imageLoader = ImageLoader.getInstance();
                    defaultOptions = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.default_loading_2) //设置图片在下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.default_loading_2)//设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.default_loading_2)  //设置图片加载/解码过程中错误时候显示的图片
                            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                            .resetViewBeforeLoading(true)
                            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                            .considerExifParams(false)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                            .build();//构建完成

                    imageLoader.loadImage(url, defaultOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // This fires asynchronously, so a share started before the download
                            // finishes falls back to the bundled default thumbnail.
                            thumbBitmap = loadedImage;
                        }
                    });
                }
            }

            slidingPlayView.setIndicatorImages(BitmapFactory.decodeResource(getResources(), R.drawable.dot_blue),
                    BitmapFactory.decodeResource(getResources(), R.drawable.dot_gray));
            slidingPlayView.addViews(imageViews);
            slidingPlayView.startPlay();
            slidingPlayView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int i) {

                    // The viewer receives the tapped index and the full URL list, so it can open
                    // at that image and page through the rest.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    bundle.putStringArrayList("urlList", imageUrls);
                    navigateWithBundle(ImgViewPagerActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Shows a bottom-anchored share sheet with cancel, WeChat chat and WeChat Moments buttons;
     * each share button sends the page and then dismisses the sheet.
     */
    private void showShareDialog() {
        View view = View.inflate(this, R.layout.dialog_share, null);
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        dialog.setContentView(view);
        ((Button) view.findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.wechatButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebPage(true, true, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.momentsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWebPage(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The dialog is stretched to the full display width; the attributes are applied after
        // show() so the width and gravity take effect on the shown window.
        p.width = d.getWidth();
        dialog.show();
        dialogWindow.setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shares a link to the building's web page; the title parameter shadows the field, which is
     * why the message title is read as this.title.
     */
    private void shareWebPage(boolean pic, boolean title,int scene) {
        String url = AppConstants.BASE_URL + "cnp_hui/sharePages/scenemarket.html?id=" + buildId;
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = this.title;
        wxMediaMessage.description = description;

        // The thumbnail is scaled to 99 by 99 pixels before conversion to bytes; the downloaded
        // bitmap is not recycled because the field keeps it for later shares.
        if (thumbBitmap != null) {
            Bitmap bmp = thumbBitmap;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
            byte[] bytes = BitmapUtil.bmpToByteArray(thumbBmp, true);
            wxMediaMessage.thumbData = bytes;
        } else {
            // Without a downloaded image the bundled default thumbnail is decoded, scaled, and its
            // full-size source recycled since only the scaled copy is needed.
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_thumb);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
            bmp.recycle();
            byte[] bytes = BitmapUtil.bmpToByteArray(thumbBmp, true);
            wxMediaMessage.thumbData = bytes;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = wxMediaMessage;
        // scene selects the target: WXSceneSession sends to a chat, WXSceneTimeline posts to
        // Moments.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_market_info;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.contactButton) {

            // Only the phone field is consulted here, and an empty value shows a toast instead of
            // dialling.
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.show(context, "暂无联系方式!");
            } else {
                StringUtils.callPhone(this, phone, new CallConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }


        } else if (v.getId() == R.id.shareIcon) {
            showShareDialog();
        } else if (v.getId() == R.id.trafficText) {
            Bundle bundle = new Bundle();
            // The traffic url and building title are only filled after a successful load; before
            // that they are null and empty respectively.
            bundle.putString("url", url);
            bundle.putString("title", title);
            navigateWithBundle(WordViewActivity.class, bundle);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildId is read before loadBuildInfo and is also embedded in the shared page link as its
        // id query parameter.
        this.buildId = getIntent().getStringExtra("id");
        initToolbarTitle("详情");
        setTitleBarDrawable(R.drawable.titlebar_background);
        // The WeChat API is created and registered under the same app id before any share can
        // reach wxApi.sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        setRefreshEnabled(true);
        setRefreshListener(this);
        // Views must be bound before the first load, because the load callback writes into them.
        initViews();
        loadBuildInfo();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reruns the full load, which rebuilds the banner and list from scratch.
        loadBuildInfo();
    }
}
