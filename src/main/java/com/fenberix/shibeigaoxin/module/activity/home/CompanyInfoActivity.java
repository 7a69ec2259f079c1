/*
 * Loads one company's details from the server by the id in the intent and shows them as a title, a
 * sliding gallery of cover images and two WebViews holding the presentation and the product
 * information as HTML. onCreate must call initViews before loadCompanyInfo, because the response
 * handler writes into the views that initViews looks up. The info area becomes visible only once
 * data arrives, and the product section only when product information is present. setupImageSlider
 * turns a comma-separated list of image paths into slider pages.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.CompanyInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 企业信息
 */

public class CompanyInfoActivity extends BaseActivity {

    public String companyId;
    public WebView presentationWebView;
    public WebView productWebView;
    public TextView titleText;
    public AbSlidingPlayView slidingPlayView;
    public LinearLayout infoLayout;
    public LinearLayout productLayout;
    /**
     * The last successful response, stored in onNext; it stays null until a request succeeds.
     */
    public CompanyInfo companyInfo;

    public String companyName;
    /**
     * Slider pages, rebuilt on each setupImageSlider call.
     */
    public ArrayList<View> imageViews;

    /**
     * Requests the company by company_id. The result is mapped through ActivityResultFunc, and the
     * subscriber below drives the refresh indicator from onStart until onNext, onCompleted or
     * onError.
     */
    private void loadCompanyInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("company_id", companyId);

        subscribe(ApiClient.getApi(params).getCompanyDetail(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<CompanyInfo>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(CompanyInfo response) {
                super.onNext(response);
                companyInfo = response;
                stopRefreshing();
                // The info area is made visible only on a successful response.
                infoLayout.setVisibility(View.VISIBLE);
                titleText.setText(response.getCompany_name());

                // The slider is set up only when a cover path is present; otherwise it gets no
                // pages.
                if (!StringUtils.isEmpty(response.getCoverpath())) {
                    setupImageSlider(response.getCoverpath());
                }

                // This uses the same wrapper as the product HTML below: CSS limits images, tables
                // and videos to the view width, and a null presentation becomes an empty body.
                String intro = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n"
                        + (response.getConmpany_presentation() != null ? response
                        .getConmpany_presentation() : "") + "\n</body>\n</html>\n";
                presentationWebView.loadDataWithBaseURL(null, intro,
                        "text/html", "utf-8", null);
                String producturl = "";

                // The product WebView is always loaded, with an empty body when there is no
                // product information, but its container is shown only when that string is
                // non-empty.
                if (!StringUtils.isEmpty(response.getProductinfo())) {
                    producturl = response.getProductinfo();
                    productLayout.setVisibility(View.VISIBLE);
                }

                String productUrls = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n"
                        + producturl + "\n</body>\n</html>\n";
                productWebView.loadDataWithBaseURL(null, productUrls,
                        "text/html", "utf-8", null);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged and the indicator stopped; no message is shown and the
                // views keep their initial state.
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    private void initViews() {
        infoLayout = findViewTyped(ResourceIds.info_layout, LinearLayout.class);
        titleText = findViewTyped(ResourceIds.company_title, TextView.class);
        productLayout = findViewTyped(ResourceIds.product_layout, LinearLayout.class);
        slidingPlayView = findViewTyped(ResourceIds.mAbSlidingPlayView,
                AbSlidingPlayView.class);

        // 设置封面高度
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) slidingPlayView.getLayoutParams();
        // The height uses the same 400:750 ratio to screen width as other cover areas. At density
        // 3 and a width of 1080: 1200 * 1080 / 2250 = 576.
        coverParams.height = StringUtils.dp2px(this, 400.0F) * AppConstants.SCREEN_WIDTH
                / StringUtils.dp2px(this, 750.0F);
        slidingPlayView.setLayoutParams(coverParams);

        presentationWebView = findViewTyped(ResourceIds.webview_intro,
                WebView.class);
        presentationWebView.setVerticalScrollbarOverlay(true);
        presentationWebView.getSettings().setJavaScriptEnabled(true);
        presentationWebView.getSettings().setAllowFileAccess(false);
        presentationWebView.getSettings().setSavePassword(false);
        presentationWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (url == null
                        || !(url.startsWith("http://") || url
                        .startsWith("https://") || (url.startsWith("file:///")
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                    return;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        productWebView = findViewTyped(ResourceIds.product_intro,
                WebView.class);
        productWebView.setVerticalScrollbarOverlay(true);
        productWebView.getSettings().setJavaScriptEnabled(true);
        productWebView.getSettings().setAllowFileAccess(false);
        productWebView.getSettings().setSavePassword(false);
        productWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                if (url == null
                        || !(url.startsWith("http://") || url
                        .startsWith("https://") || (url.startsWith("file:///")
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                    return;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
    }

    /**
     * Expects a non-null path. It replaces the page list, inflates one item layout per path and
     * loads each image from IMAGE_BASE_URL plus the path. It then passes the pages to the slider
     * and starts it.
     */
    public final void setupImageSlider(String imagePath) {
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        imageViews = new ArrayList<>();
        // 多张图片以逗号分隔
        List<String> imageUrls = new ArrayList<>();
        // "a.jpg,b.jpg" splits into two pages and "a.jpg" alone gives one. split drops trailing
        // empty pieces, so "a.jpg," also gives one page.
        if (imagePath.contains(",")) {
            imageUrls = Arrays.asList(imagePath.split(","));
        } else {
            imageUrls.add(imagePath);
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            View imageLayout = LayoutInflater.from(this).inflate(LayoutIds.m_abslidingplay_itemslayout,
                    null, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(ResourceIds.mAbSlidingPlayItemImage);
            ImageLoader2.load(imageView,
                    ColorIds.placeholderColor,
                    AppConstants.IMAGE_BASE_URL + imageUrls.get(i));
            imageViews.add(imageLayout);
        }
        // The indicator bitmaps are decoded from the loading and error placeholder drawables on
        // every call.
        slidingPlayView.setIndicatorImages(
                BitmapFactory.decodeResource(this.getResources(),
                        DrawableIds.placeholderLoading),
                BitmapFactory.decodeResource(this.getResources(),
                        DrawableIds.placeholderError)
        );
        slidingPlayView.addViews(imageViews);
        slidingPlayView.startPlay();
        slidingPlayView
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_company_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // The "id" extra becomes company_id in the request made by loadCompanyInfo.
        companyId = data.getStringExtra("id");
        companyName = data.getStringExtra("name");
        initToolbarTitle("企业信息");
        setTitleBarDrawable(DrawableIds.company);
        initViews();
        loadCompanyInfo();
    }
}
