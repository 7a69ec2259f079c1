/*
 * Shows a loan product fetched from the server by its id. onCreate reads the id, module_id and
 * title extras, sets up the views and only then calls loanIntroduction with product_id. The
 * subscriber fills in the product name, stores the telephone number and loads the product
 * introduction as HTML into the WebView, and contentLayout is made visible only once a result
 * arrives. The consult button dials the stored number, which stays null until the response comes,
 * and the apply button opens LoanApplyActivity with the product and module ids from the intent.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.LoanInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.CallConfirmListener;

import java.util.LinkedHashMap;

public class LoanInfoActivity extends BaseActivity
{
    public TextView productNameView;
    public ImageView imageView;
    public Button consultButton;
    public Button applyButton;
    /**
     * productId and moduleId come from the intent extras and are sent on unchanged by the apply
     * button.
     */
    public String productId;
    public String title;
    /**
     * Written only by the response handler; read when the consult button is tapped.
     */
    public String telephone;
    public String moduleId;
    public WebView introWebView;
    public RelativeLayout contentLayout;

    private void loadProductInfo()
    {
        // The request carries the single key product_id, and the same map goes both to getApi and
        // to the call.
        LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
        localLinkedHashMap.put("product_id", this.productId);
        // ActivityResultFunc maps the response before the subscriber sees it, and onNext then
        // casts each item to LoanInfo.
        subscribe(ApiClient.getApi(localLinkedHashMap).loanIntroduction(localLinkedHashMap).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // The refresh indicator starts here, and showLoanInfo, onCompleted and onError
                // each stop it.
                showRefreshing();
            }

            public void showLoanInfo(LoanInfo paramLoanInfo)
            {
                // Reached through onNext below; the item is first passed on to the parent
                // subscriber's onNext.
                super.onNext(paramLoanInfo);
                stopRefreshing();
                // The content becomes visible only when a result arrives.
                contentLayout.setVisibility(View.VISIBLE);
                productNameView.setText(paramLoanInfo.getT_product_table().getProduct_name());
                // The number stored here is what the consult button dials later.
                telephone = paramLoanInfo.getT_product_table().getTelphone();

                String introduce = "";
                // A null introduction gives an empty body rather than the text "null".
                if (paramLoanInfo.getT_product_table().getProduct_introduce() != null)
                {
                    introduce = paramLoanInfo.getT_product_table().getProduct_introduce().toString();
                }

                final String mimeType = "text/html";
                final String encoding = "utf-8";
                // The same CSS wrapper as on the company page, capping images, tables and videos
                // at full width with auto height.
                final String html = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n<body>\n" +
                        introduce +
                        "\n</body>\n</html>\n";
                introWebView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
            }

            public void onCompleted()
            {
                stopRefreshing();
            }

            public void onError(Throwable paramAnonymousThrowable)
            {
                // A failure only prints the trace and stops the indicator, so the views keep
                // whatever they showed before.
                paramAnonymousThrowable.printStackTrace();
                stopRefreshing();
            }

            public void onNext(Object paramAnonymousObject)
            {
                showLoanInfo((LoanInfo)paramAnonymousObject);
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initViews()
    {
        this.contentLayout = findViewTyped(ResourceIds.layout_content, RelativeLayout.class);
        this.imageView = findViewTyped(ResourceIds.iv_banner, ImageView.class);
        this.consultButton = findViewTyped(ResourceIds.btn_call, Button.class);
        this.applyButton = findViewTyped(ResourceIds.btn_apply, Button.class);

        // The cast requires the banner's parent to be a LinearLayout. The height uses int
        // arithmetic, multiplying first: a width of 1080 at density 3 gives 1080 * 1200 / 2250 =
        // 576 px.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        // 按400:750的比例根据屏幕宽度计算图片高度
        localLayoutParams.height = AppConstants.SCREEN_WIDTH * StringUtils.dp2px(LoanInfoActivity.this, 400f) / StringUtils.dp2px(LoanInfoActivity.this, 750f);
        imageView.setLayoutParams(localLayoutParams);

        this.productNameView = findViewTyped(ResourceIds.tv_product_name, TextView.class);
        this.introWebView = findViewTyped(ResourceIds.webview, WebView.class);
        this.introWebView.setVerticalScrollbarOverlay(true);

        // JavaScript is enabled for the introduction, while file access and saved passwords are
        // switched off.
        this.introWebView.getSettings().setJavaScriptEnabled(true);
        this.introWebView.getSettings().setAllowFileAccess(false);
        this.introWebView.getSettings().setSavePassword(false);
        // Only http and https download URLs are handed to an external ACTION_VIEW activity; others
        // are ignored.
        this.introWebView.setDownloadListener(new DownloadListener()
        {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if ((url == null) || (!url.startsWith("http://") && !url.startsWith("https://")))
                    return;
                LoanInfoActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });

        // 咨询贷款
        this.consultButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // telephone is null if the button is tapped before the product response has
                // arrived.
                StringUtils.callPhone(LoanInfoActivity.this, LoanInfoActivity.this.telephone, new CallConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        loadModeInfo(1, "", "12");
                    }
                });
            }
        });

        // 贷款申请
        this.applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both ids are taken straight from this screen's intent extras.
                Bundle localBundle = new Bundle();
                localBundle.putString("id", LoanInfoActivity.this.productId);
                localBundle.putString("module_id", LoanInfoActivity.this.moduleId);
                navigateWithBundle(LoanApplyActivity.class, localBundle);
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.activity_loan_info;
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.productId = getIntent().getStringExtra("id");
        this.moduleId = getIntent().getStringExtra("module_id");
        this.title = getIntent().getStringExtra("title");
        // The toolbar title is set only for a non-empty title extra.
        if (!StringUtils.isEmpty(this.title))
            initToolbarTitle(this.title);
        setTitleBarDrawable(DrawableIds.title_loan_info);
        // initViews must run before loadProductInfo, because the response handler writes into the
        // views it finds.
        initViews();
        loadProductInfo();
    }
}
