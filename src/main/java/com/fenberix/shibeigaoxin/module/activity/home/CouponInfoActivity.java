/*
 * Shows one coupon order and lets the user redeem it. onCreate reads the order id and coupon type
 * from the intent, initViews binds the views, sets up the WebView and buttons and styles the card
 * by type, and loadCouponDetail then fetches the order and fills in the text and HTML detail.
 * Confirming the redeem dialog calls redeemCoupon, which posts the order id to the verification
 * endpoint. On success it shows a success dialog, marks the card used, hides the redeem button and
 * posts a CouponRefresh event on EventBus. couponType must be set before initViews runs, because
 * initViews calls equals on it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;

import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.bean.CouponRefresh;
import com.fenberix.shibeigaoxin.bean.OrderDetail;
import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.ConfirmCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

public class CouponInfoActivity extends BaseActivity {

    public TextView merchantView;
    public TextView productNameView;
    public TextView integrationView;
    public TextView validDateView;
    public RelativeLayout couponBackground;
    public LinearLayout codeLayout;
    public TextView productDetailView;
    public TextView validityRangeView;
    public TextView exchangeCodeView;
    public TextView showCodeButton;
    public TextView verifyButton;
    public WebView detailWebView;
    /**
     * Taken from the "id" extra and sent to both endpoints under the key "orderid".
     */
    public String orderId;
    /**
     * Taken from the "type" extra. "0" shows the valid background and the redeem button, "1" the
     * used background and "2" the expired background. Any other value leaves the layout's default
     * look.
     */
    public String couponType;

    private void loadCouponDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderid", orderId);
        // The response passes through ActivityResultFunc before reaching the subscriber. onStart
        // shows the refresh indicator, and onNext, onCompleted and onError each stop it, so it is
        // cleared whether the call succeeds or fails.
        subscribe(ApiClient.getApi(params).selectOrderDetailById(params).map(new ActivityResultFunc<>()), new ProgressSubscriber<OrderDetail>(this, this) {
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
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                stopRefreshing();
                // The failure is reported to the user as a toast holding the throwable's message.
                ToastUtils.show(context, throwable.getMessage());
            }

            @Override
            public void onNext(OrderDetail orderDetail) {
                super.onNext(orderDetail);
                stopRefreshing();
                merchantView.setText(orderDetail.getMerchantname());
                productNameView.setText(orderDetail.getProductname());
                // Appending "" turns the value into text, so the CharSequence overload of setText
                // is the one used.
                integrationView.setText(orderDetail.getIntegration() + "");
                validDateView.setText("有效期至" + orderDetail.getValidityenddate());
                productDetailView.setText(orderDetail.getProductname());
                exchangeCodeView.setText(orderDetail.getExchangecode() + "");
                // Builds "有效期" + start date + "至" + end date. For example, dates A and B give
                // "有效期A至B".
                validityRangeView.setText("有效期" + orderDetail.getValiditystartdate() + "至" + orderDetail.getValidityenddate());
                // Product type "1" shows the code layout and applies the same couponType styling
                // as initViews. Type "3" hides both the code layout and the redeem button. Any
                // other type keeps whatever initViews set.
                if ("1".equals(orderDetail.getProducttype())) {
                    codeLayout.setVisibility(View.VISIBLE);
                    if (couponType.equals("0")) {
                        couponBackground.setBackgroundResource(R.drawable.bg_coupon_valid);
                        verifyButton.setVisibility(View.VISIBLE);
                    }
                    else if (couponType.equals("1")) {
                        couponBackground.setBackgroundResource(R.drawable.bg_coupon_used);
                    }
                    else if (couponType.equals("2")) {
                        couponBackground.setBackgroundResource(R.drawable.bg_coupon_expired);
                    }
                }
                else if ("3".equals(orderDetail.getProducttype())) {
                    codeLayout.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.GONE);
                }
                String detail = "";
                // When the detail is null, the body stays empty instead of containing the text
                // "null".
                if (orderDetail.getProductdetail() != null) detail = orderDetail.getProductdetail().toString();
                // The inline CSS caps images, tables and videos at the page width and keeps their
                // aspect ratio, so server HTML fits the WebView without sideways scrolling.
                String data = "<html>\n"
                        + "<head><style type=\"text/css\">\n"
                        + "img {max-width:100% !important;height:auto !important}\n"
                        + "table {max-width:100% !important;height:auto !important}\n"
                        + "video {max-width:100% !important;height:auto !important}\n"
                        + "</style></head>\n"
                        + "<body>\n"
                        + detail
                        + "\n</body>\n</html>\n";
                // The markup is loaded as a string with no base URL, so relative links inside it
                // have nothing to resolve against.
                detailWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_info;
    }

    /**
     * Must run after couponType is assigned in onCreate, because the styling at the end calls
     * equals on it.
     */
    private void initViews() {
        couponBackground = findViewTyped(R.id.coupon_background, RelativeLayout.class);
        merchantView = findViewTyped(R.id.merchant_view, TextView.class);
        productNameView = findViewTyped(R.id.name_text, TextView.class);
        integrationView = findViewTyped(R.id.integration_view, TextView.class);
        validDateView = findViewTyped(R.id.valid_date_view, TextView.class);
        productDetailView = findViewTyped(R.id.product_detail_view, TextView.class);
        validityRangeView = findViewTyped(R.id.validity_range_view, TextView.class);
        exchangeCodeView = findViewTyped(R.id.exchange_code_view, TextView.class);
        showCodeButton = findViewTyped(R.id.show_code_button, TextView.class);
        verifyButton = findViewTyped(R.id.verify_button, TextView.class);
        detailWebView = findViewTyped(R.id.detail_web_view, WebView.class);
        codeLayout = findViewTyped(R.id.code_layout, LinearLayout.class);
        detailWebView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        showCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the exchange code and removes the button, so the reveal cannot be undone
                // on this screen.
                exchangeCodeView.setVisibility(View.VISIBLE);
                showCodeButton.setVisibility(View.GONE);
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt names the product by reading productNameView, which shows the fetched
                // name once loadCouponDetail has filled it. On confirm, the request is started and
                // then the dialog is dismissed.
                StringUtils.showConfirmDialog(CouponInfoActivity.this, CouponInfoActivity.this, "您确定要核销" + productNameView.getText().toString() + "的优惠券吗？", "确定核销", new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        redeemCoupon();
                        dialog.dismiss();
                    }
                });
            }
        });
        // Styles the card from the intent's type right away, before the detail request returns.
        if (couponType.equals("0")) {
            couponBackground.setBackgroundResource(R.drawable.bg_coupon_valid);
            verifyButton.setVisibility(View.VISIBLE);
        }
        else if (couponType.equals("1")) {
            couponBackground.setBackgroundResource(R.drawable.bg_coupon_used);
        }
        else if (couponType.equals("2")) {
            couponBackground.setBackgroundResource(R.drawable.bg_coupon_expired);
        }
    }

    /**
     * Builds a dialog from the shared success layout and sets its window width to the full display
     * width.
     */
    public final void showRedeemSuccessDialog() {
        View view = View.inflate(this, R.layout.common_success_dialog, null);
        Dialog dialog = new Dialog(this, R.style.dialogStyle);
        dialog.setContentView(view);
        TextView successMessage = view.findViewById(R.id.success_message);
        ImageView successIcon = view.findViewById(R.id.success_icon_view);
        successIcon.setImageResource(R.drawable.success_icon);
        successMessage.setText("核销成功");
        Display display = getWindowManager().getDefaultDisplay();
        // The width is written into the window attributes and applied after show(), once the
        // dialog window exists.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.show();
        Window window = dialog.getWindow();
        window.setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Sends the order id to the verification endpoint with the same progress handling as
     * loadCouponDetail.
     */
    public final void redeemCoupon() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderid", orderId);
        subscribe(ApiClient.getApi(params).verificationCoupon(params).map(new ActivityResultFunc<>()), new ProgressSubscriber<OrderInfo>(this, this) {
            @Override
            public void onNext(OrderInfo orderInfo) {
                super.onNext(orderInfo);
                stopRefreshing();
                showRedeemSuccessDialog();
                // Updates the card in place instead of reloading the detail. CouponRefresh tells
                // EventBus subscribers that a coupon has changed state.
                couponBackground.setBackgroundResource(R.drawable.bg_coupon_used);
                verifyButton.setVisibility(View.GONE);
                EventBus.getDefault().post(new CouponRefresh());
            }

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
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                stopRefreshing();
                ToastUtils.show(context, throwable.getMessage());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("优惠券详情");
        setTitleBarDrawable(R.drawable.coupon_title_bar);
        Intent intent = getIntent();
        // Both extras are read before initViews and loadCouponDetail, which depend on them.
        orderId = intent.getStringExtra("id");
        couponType = intent.getStringExtra("type");
        initViews();
        loadCouponDetail();
    }
}
