/*
 * Shows the detail screen for one recommended service. It reads an id from the launching Intent,
 * requests the detail from the API, and fills in a title, either a single cover image or an image
 * carousel, and an HTML body in a WebView. onCreate runs initViews before loadDetail because the
 * subscriber callbacks write into the view fields that initViews looks up. The comma-separated
 * image path decides the layout: more than one entry shows the carousel, and otherwise the cover
 * image is shown. The WebView's download listener hands http and https links, and file links below
 * Android N, to another app through ACTION_VIEW.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.bean.RecommendServiceDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 功能：营商-详情
 */
public class EnterpriseTjInfoActivity extends BaseActivity {
    /**
     * Taken from the "id" Intent extra and sent as the recommend_id request parameter.
     */
    public String recommendId;
    public AbSlidingPlayView slidingPlayView;//轮播组件
    /**
     * Raw list of inflated slide views handed to the carousel; showImageSlides discards and
     * rebuilds it on each call.
     */
    public ArrayList slideViews;
    public ImageView coverImage;
    public TextView titleText;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return Layouts.activity_business_introduce_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("详情");
        setTitleBarDrawable(Drawables.bg_title_blue);
        // Read before loadDetail, which puts it into the request parameters.
        recommendId = getIntent().getStringExtra("id");
        // Must run before loadDetail so the fields used in the response callbacks are already
        // bound.
        initViews();
        loadDetail();
    }

    private void initViews() {
        slidingPlayView = findViewTyped(Ids.abslidingplayview, AbSlidingPlayView.class);
        coverImage = findViewTyped(Ids.iv_image, ImageView.class);
        titleText = findViewTyped(Ids.tv_name, TextView.class);
        webView = findViewTyped(Ids.webview, WebView.class);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String contentDisposition, String mimetype, String userAgent, long contentLength) {
                if (url != null
                        && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                }
            }
        });
        // Carousel settings are applied once here, before showImageSlides adds any slides.
        slidingPlayView.setPlayType(1);
        slidingPlayView.setSleepTime(5000);
    }

    /**
     * 加载招商推荐产品详情
     */
    private void loadDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("recommend_id", recommendId);

        // The response is mapped through ActivityResultFunc, and the subscriber casts each emitted
        // item to RecommendServiceDetail.
        subscribe(apiClient.getApi(params)
                .getRecommendServiceDetail(params)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        RecommendServiceDetail recommendServiceDetail = (RecommendServiceDetail) o;
                        super.onNext(recommendServiceDetail);
                        stopRefreshing();
                        // For example, "a.jpg,b.jpg" gives two entries, so the carousel is shown,
                        // while "a.jpg" gives one entry, so the cover image is shown.
                        String[] imgUrls = recommendServiceDetail.getImgpath().split(",");
                        if (imgUrls.length > 1) {//多图显示轮播
                            slidingPlayView.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.GONE);
                            showImageSlides(imgUrls);
                        } else {
                            slidingPlayView.setVisibility(View.GONE);
                            coverImage.setVisibility(View.VISIBLE);
                        }
                        // The first entry is always loaded into the cover, even when the cover is
                        // hidden behind the carousel.
                        ImageLoader2.load(coverImage, Colors.cover_placeholder, AppConstants.IMAGE_BASE_URL + imgUrls[0]);
                        titleText.setText(recommendServiceDetail.getCompany_name());

                        // If the intro is null, the page falls back to an empty body.
                        String content = "";
                        if (recommendServiceDetail.getIntro() != null) {
                            content = recommendServiceDetail.getIntro().toString();
                        }
                        // The inline CSS caps images, tables and videos at 100% width with
                        // automatic height, so rich content fits the screen. The base URL is null,
                        // so the HTML is loaded as a string with no origin.
                        webView.loadDataWithBaseURL(null, "<html>\n" +
                                "<head><style type=\"text/css\">\n" +
                                "img {" + "max-width:100% !important;" + "height:auto !important}\n" +
                                "table {" + "max-width:100% !important;" + "height:auto !important}\n" +
                                "video {" + "max-width:100% !important;" + "height:auto !important}\n" +
                                "</style></head>\n" +
                                "<body>" + "\n" +
                                content + "\n" +
                                "</body>" + "\n" +
                                "</html>" + "\n", "text/html", "utf-8", null);
                    }

                    @Override
                    public void onCompleted() {
                        // Stops the spinner also when the stream ends without calling onNext.
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // Failures only show a short toast; the views keep whatever they showed
                        // before.
                        Toast.makeText(EnterpriseTjInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示轮播图片
     */
    private void showImageSlides(String[] imgInfos) {
        // Clears slides from an earlier call so a reload does not append duplicates to the
        // carousel.
        if (null != slideViews) {
            slideViews.clear();
            slideViews = null;
            slidingPlayView.removeAllViews();
        }
        slideViews = new ArrayList();
        for (int i = 0; i < imgInfos.length; i++) {
            View view = LayoutInflater.from(this)
                    .inflate(Layouts.layout_item_image, slidingPlayView, false);
            ImageView iv = (ImageView) view.findViewById(Ids.image_iv);
            // Each entry is prefixed with the same image base URL that the cover uses.
            ImageLoader2.load(iv, Colors.image_placeholder, AppConstants.IMAGE_BASE_URL + imgInfos[i]);
            slideViews.add(view);

        }
        // The focused and normal dot bitmaps are decoded anew on every call.
        slidingPlayView.setIndicatorImages(BitmapFactory.decodeResource(getResources(), Drawables.dot_focused), BitmapFactory.decodeResource(getResources(), Drawables.dot_normal));
        // The slides are added only after the indicator images are set, and play starts after they
        // are added.
        slidingPlayView.addViews(slideViews);//设置播放内容视图集合
        slidingPlayView.startPlay();//开始轮播效果
        slidingPlayView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int arg1) {
            }
        });
    }
}
