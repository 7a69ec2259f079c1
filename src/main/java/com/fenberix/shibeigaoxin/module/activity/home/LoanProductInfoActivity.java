/*
 * Shows one loan product's detail, fetched by the "id" extra, and lets the user apply for it.
 * onCreate binds the views and WebView settings before loadProductDetail sends the request,
 * because the response handler fills those views. A non-null response sets companyId, reveals the
 * apply button, shows the suitable-people text and loads the product description as HTML. A tap on
 * apply goes to LoanAppActivity when logged in and to LoginActivity otherwise.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.LoansProductDetail;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.LinkedHashMap;

public class LoanProductInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Suitable-people text, filled only from the loaded detail.
     */
    public TextView fitPeopleView;
    /**
     * Filled from the response's loan_company_id and sent as "module_id" when applying.
     */
    public String companyId;
    public String productId;
    public String productName;
    public LinearLayout contentLayout;
    public WebView introWebView;
    public TextView applyButton;

    private void loadProductDetail()
    {
        LinkedHashMap<String, String> localLinkedHashMap = new LinkedHashMap<>();
        // The request key here is "id", and the value is the product id from the intent.
        localLinkedHashMap.put("id", this.productId);
        subscribe(ApiClient.getApi(localLinkedHashMap).loansProductDetail(localLinkedHashMap).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this)
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showRefreshing();
            }

            // Reached through onNext; a null detail only stops the indicator, leaving the apply
            // button and content untouched.
            public void showProductDetail(LoansProductDetail paramLoansProductDetail)
            {
                super.onNext(paramLoansProductDetail);
                stopRefreshing();
                if (paramLoansProductDetail != null)
                {
                    // The numeric company id becomes a string by concatenation, so 12 becomes
                    // "12".
                    companyId = (paramLoansProductDetail.getLoan_company_id() + "");
                    // The apply button is shown only once a non-null detail has arrived.
                    applyButton.setVisibility(View.VISIBLE);
                    // Four full-width spaces are prefixed to indent the description by four
                    // characters.
                    fitPeopleView.setText("　　　　" + paramLoansProductDetail.getFitpeople_describe());
                    // 加载产品介绍
                    String introduce = "";
                    // A null description gives an empty body instead of the text "null".
                    if (paramLoansProductDetail.getProduct_describe() != null)
                    {
                        introduce = paramLoansProductDetail.getProduct_describe();
                    }

                    final String mimeType = "text/html";
                    final String encoding = "utf-8";
                    // The CSS caps images, tables and videos at full width with auto height so the
                    // server HTML fits the screen.
                    final String html = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\n" +
                            "table {max-width:100% !important;height:auto !important}\n" +
                            "video {max-width:100% !important;height:auto !important}\n" +
                            "</style></head>\n<body>\n" +
                            introduce +
                            "\n</body>\n</html>\n";
                    introWebView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
                    return;
                }
            }

            public void onCompleted()
            {
                stopRefreshing();
            }

            public void onError(Throwable paramAnonymousThrowable)
            {
                paramAnonymousThrowable.printStackTrace();
                // A failure only prints the trace and stops the indicator; the apply button stays
                // as the layout left it.
                stopRefreshing();
            }

            public void onNext(Object paramAnonymousObject)
            {
                showProductDetail((LoansProductDetail)paramAnonymousObject);
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.activity_loan_product_info;
    }

    /**
     * If App.isLogin() is false, the user is sent to LoginActivity instead of the application screen.
     * companyId goes out as "module_id" and is null until the detail has loaded.
     */
    public void onClick(View paramView)
    {
        // Only the apply view is registered with this listener, in onCreate.
        if (paramView.getId() == ResourceIds.tv_apply)
            if (App.isLogin())
            {
                Bundle localBundle = new Bundle();
                localBundle.putString("id", this.productId);
                localBundle.putString("module_id", this.companyId);
                navigateWithBundle(LoanAppActivity.class, localBundle);
            }
            else
            {
                navigateTo(LoginActivity.class);
            }
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setTitleBarDrawable(DrawableIds.title_loan_product);
        // Both extras are read before the toolbar and request need them; a missing id is sent as a
        // null "id" value.
        this.productName = getIntent().getStringExtra("name");
        this.productId = getIntent().getStringExtra("id");
        initToolbarTitle(StringUtils.nullToEmpty(this.productName));
        this.fitPeopleView = findViewTyped(ResourceIds.tv_fit_people, TextView.class);
        this.contentLayout = findViewTyped(ResourceIds.layout_content, LinearLayout.class);
        this.introWebView = findViewTyped(ResourceIds.webview, WebView.class);
        this.applyButton = findViewTyped(ResourceIds.tv_apply, TextView.class);
        // Taps on the apply button go to this class's onClick.
        this.applyButton.setOnClickListener(this);
        this.introWebView.setVerticalScrollbarOverlay(true);

        // JavaScript is enabled for the description, while file access and saved passwords are
        // switched off.
        this.introWebView.getSettings().setJavaScriptEnabled(true);
        this.introWebView.getSettings().setAllowFileAccess(false);
        this.introWebView.getSettings().setSavePassword(false);
        // Only http and https download URLs are handed to an external ACTION_VIEW activity; null
        // and other schemes are dropped.
        this.introWebView.setDownloadListener(new DownloadListener()
        {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if ((url == null) || (!url.startsWith("http://") && !url.startsWith("https://")))
                    return;
                LoanProductInfoActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });

        // Runs last so every view the response handler touches is already bound.
        loadProductDetail();
    }
}
