/*
 * Shows one coupon product's details and lets a logged-in user exchange points for it. onCreate
 * reads the product id from the launching intent, binds the views, then requests the ticket
 * detail. The response fills either the merchant block (type "1") or the park block (any other
 * type), plus the shared title, validity, range and price texts and an HTML detail page. The
 * stored product type then decides whether the exchange button asks for confirmation before
 * placing the points order. A successful order opens the order screen with the returned order.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import res.LayoutIds;
import res.MipmapIds;
import res.ViewIds;
import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.bean.TicketDetail;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 优惠券详情
 */
public class ECardInfoActivity extends BaseActivity {

    /**
     * Exactly one of these two blocks is made visible when the detail arrives: the merchant one
     * for product type "1", the park one otherwise.
     */
    private RelativeLayout merchantLayout;
    private RelativeLayout parkLayout;

    private TextView merchantNameText;
    private TextView merchantProductNameText;
    private TextView merchantValidityText;
    private TextView merchantIntegrationText;

    private TextView parkNameText;
    private TextView durationText;
    private TextView parkProductNameText;
    private TextView parkValidityEndText;
    private TextView parkIntegrationText;

    private TextView titleText; //优惠券名称
    private TextView validityText; //有效期
    private TextView integrationText; //积分价格
    private TextView rangeText; //使用范围
    private TextView exchangeText; //兑换价格

    private WebView detailWebView; //图文详情

    private TextView exchangeButton; //兑换按钮

    /**
     * Read from the "id" intent extra and sent with both the detail request and the exchange
     * order.
     */
    private String productId; //优惠券ID
    /**
     * Stays null until the detail response arrives; the exchange click handler compares it with
     * "2" to decide whether to confirm first.
     */
    private String productType; //商品类型

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_ecard_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("优惠券");
        setTitleBarDrawable(MipmapIds.title_bar_ecard);

        // Must be set before loadTicketDetail runs, since that request puts it into the product_id
        // parameter.
        productId = getIntent().getStringExtra("id");

        initViews();

        loadTicketDetail();
    }

    private void initViews() {

        merchantLayout = findViewTyped(ViewIds.layout_merchant, RelativeLayout.class);
        parkLayout = findViewTyped(ViewIds.layout_park, RelativeLayout.class);

        merchantNameText = findViewTyped(ViewIds.tv_merchant_name, TextView.class);
        merchantProductNameText = findViewTyped(ViewIds.tv_title, TextView.class);
        merchantIntegrationText = findViewTyped(ViewIds.tv_merchant_integration, TextView.class);
        merchantValidityText = findViewTyped(ViewIds.tv_merchant_validityenddate, TextView.class);

        parkNameText = findViewTyped(ViewIds.tv_park_name, TextView.class);
        durationText = findViewTyped(ViewIds.tv_duration, TextView.class);
        parkProductNameText = findViewTyped(ViewIds.tv_park_product_name, TextView.class);
        parkValidityEndText = findViewTyped(ViewIds.tv_park_validityenddate, TextView.class);
        parkIntegrationText = findViewTyped(ViewIds.tv_park_integration, TextView.class);

        titleText = findViewTyped(ViewIds.tv_ecard_title, TextView.class);
        validityText = findViewTyped(ViewIds.tv_validity, TextView.class);
        integrationText = findViewTyped(ViewIds.tv_integration, TextView.class);
        rangeText = findViewTyped(ViewIds.tv_range, TextView.class);
        exchangeText = findViewTyped(ViewIds.tv_exchange, TextView.class);

        detailWebView = findViewTyped(ViewIds.ecard_detail_web, WebView.class);
        // The detail pane only renders static HTML from the server, so JavaScript, file access and
        // password saving are turned off.
        detailWebView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        // Downloads triggered inside the detail page are handed to another app through an
        // ACTION_VIEW intent rather than handled in this WebView.
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String contentDisposition,
                                        String userAgent, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://")
                        || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        exchangeButton = findViewTyped(ViewIds.text_exchange, TextView.class);

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login screen and no order is placed.
                if (App.isLogin()) {
                    // Park coupons (type "2") ask for confirmation, with the park name in the
                    // prompt; every other type, including a null type, exchanges at once.
                    if ("2".equals(productType)) {
                        StringUtils.showConfirmDialog(ECardInfoActivity.this, ECardInfoActivity.this,
                                "您确定要兑换" + parkNameText.getText().toString() + "的优惠券吗？", "确定兑换", new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        exchange();
                                        // exchange only starts the asynchronous request, so the
                                        // dialog is closed right after it is issued.
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        exchange();
                    }
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Requests the detail for productId and fills the screen from the single TicketDetail emitted;
     * refreshing is shown from start until completion or error.
     */
    private void loadTicketDetail() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("product_id", productId);

        subscribe(apiClient.getApi(params).getTicketDetail(params)
                        .map(new ActivityResultFunc()),
                new ProgressSubscriber<TicketDetail>(this, this) {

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
                        stopRefreshing();
                        // After a failed load the exchange button is disabled, so no order can be
                        // placed for a product whose detail was never shown.
                        exchangeButton.setEnabled(false);
                        ToastUtils.show(context, e.getMessage());
                    }

                    @Override
                    public void onNext(TicketDetail item) {
                        super.onNext(item);
                        stopRefreshing();

                        // Saved for the exchange click handler, which reads it later.
                        productType = item.getProducttype();

                        if ("1".equals(productType)) {

                            merchantLayout.setVisibility(View.VISIBLE);
                            parkLayout.setVisibility(View.GONE);

                            merchantNameText.setText(item.getMerchantname());
                            merchantProductNameText.setText(item.getProductname());
                            merchantIntegrationText.setText(item.getIntegration() + "");
                            merchantValidityText.setText("有效期至" + item.getValidityenddate());

                        } else {

                            merchantLayout.setVisibility(View.GONE);
                            parkLayout.setVisibility(View.VISIBLE);

                            parkNameText.setText(item.getParkname());
                            // Duration text drops a zero part: hours "2", mins "0" gives "2小时" at
                            // 24dp; hours "0", mins "45" gives "45分钟" at 24dp; hours "1", mins
                            // "30" gives "1小时30分钟" at the smaller 16dp so the longer text fits. If
                            // both are "0" the first branch wins and shows "0小时".
                            if (item.getMins().equals("0")) {
                                durationText.setText(item.getHours() + "小时");
                                durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                            } else if (item.getHours().equals("0")) {
                                durationText.setText(item.getMins() + "分钟");
                                durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                            } else {
                                durationText.setText(item.getHours() + "小时"
                                        + item.getMins() + "分钟");
                                durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            }
                            parkProductNameText.setText(item.getProductname());
                            parkValidityEndText.setText(item.getValidityenddate());
                            parkIntegrationText.setText(item.getIntegration() + "积分");
                        }

                        // These fields are filled for both product types, independent of which
                        // block is visible.
                        titleText.setText(item.getProductname());
                        integrationText.setText(item.getIntegration() + "");
                        rangeText.setText("适用于" + item.getRangeoraddress());
                        exchangeText.setText("兑换：" + item.getIntegration() + "积分");
                        validityText.setText("有效期" + item.getValiditystartdate()
                                + "至" + item.getValidityenddate());

                        // When the detail is null the page is rendered with an empty body.
                        String html = "";

                        if (item.getProductdetail() != null) {
                            html = item.getProductdetail().toString();
                        }

                        // The injected stylesheet caps images, tables and videos at the page width
                        // and keeps their aspect ratio, so server HTML does not overflow the
                        // WebView horizontally.
                        String body = "<html>\n" +
                                "<head><style type=\"text/css\">\n" +
                                "img {max-width:100% !important;height:auto !important}\n" +
                                "table {max-width:100% !important;height:auto !important}\n" +
                                "video {max-width:100% !important;height:auto !important}\n" +
                                "</style></head>\n" +
                                "<body>\n" + html + "\n</body>\n" +
                                "</html>\n";
                        // With a null base URL, relative links in the detail HTML have no site to
                        // resolve against; absolute URLs load as written.
                        detailWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                    }
                });
    }

    /**
     * Places a points order for productId and, on success, opens the order screen; failures only
     * show the error message.
     */
    private void exchange() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        // This request uses the key "productid", while the detail request uses "product_id".
        params.put("productid", productId);

        subscribe(apiClient.getApi(params).addIntegralOrder(params)
                        .map(new ActivityResultFunc()),
                new ProgressSubscriber<OrderInfo>(this, this) {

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
                        stopRefreshing();
                        ToastUtils.show(context, e.getMessage());
                    }

                    @Override
                    public void onNext(OrderInfo item) {
                        super.onNext(item);
                        stopRefreshing();

                        // The returned OrderInfo is passed as a Serializable under "info" along
                        // with type "0" to GoodOrderInfoActivity.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", item);
                        bundle.putString("type", "0");
                        navigateWithBundle(GoodOrderInfoActivity.class, bundle);
                    }
                });
    }

}
