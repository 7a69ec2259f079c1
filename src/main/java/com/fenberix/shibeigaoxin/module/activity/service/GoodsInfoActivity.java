/*
 * Shows one points-mall product and lets a logged-in user exchange points for it. onCreate reads
 * the product id from the launching Intent, binds the views, then fetches the detail. The detail
 * callback fills the header texts and renders the HTML description in a WebView. Tapping the
 * exchange button either sends an order request for the same id or, when not logged in, opens the
 * login screen. A successful order opens the order-info screen, with the returned order passed
 * along in a Bundle.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.GoodsDetail;
import com.fenberix.shibeigaoxin.bean.OrderInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

public class GoodsInfoActivity extends BaseActivity {

    /**
     * Product id read from the "id" Intent extra in onCreate; IntegralMainActivity puts it there
     * as a string. Both the detail request and the order request send it.
     */
    public String goodsId;
    public ImageView imageView;
    public TextView nameView;
    public TextView integrationView;
    public TextView marketPriceView;
    public TextView pickupView;
    public TextView exchangeView;
    public TextView exchangeButton;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_good_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("热门产品");
        setTitleBarDrawable(DrawableIds.TitleBarBack);
        goodsId = getIntent().getStringExtra("id");
        initViews();
        requestGoodsDetail();
    }

    /**
     * Creates a points order for goodsId. The order request uses the key "productid" while the
     * detail request uses "product_id", so the two parameter maps are not interchangeable.
     */
    private void requestOrder(){
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("productid",goodsId);
        subscribe(apiClient.getApi(params).addIntegralOrder(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber(GoodsInfoActivity.this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // Called through onNext below. The order goes to GoodOrderInfoActivity as a
            // Serializable under "info", with "type" set to "1".
            public void handleOrderInfo(OrderInfo orderInfo) {
                super.onNext(orderInfo);
                stopRefreshing();

                Bundle bundle = new Bundle();
                bundle.putSerializable("info",orderInfo);
                bundle.putString("type","1");

                navigateWithBundle(GoodOrderInfoActivity.class,bundle);

            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(GoodsInfoActivity.this.context,e.getMessage());
            }

            // The subscriber is untyped, so each emitted item is cast here; a result of any other
            // type throws ClassCastException before reaching the handler.
            @Override
            public void onNext(Object o) {
                handleOrderInfo((OrderInfo) o);
            }
        });
    }

    /**
     * Fetches the product detail for goodsId and fills the screen from it; the refresh indicator
     * shows from onStart until onNext, onCompleted or onError stops it.
     */
    private void requestGoodsDetail(){
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("product_id",goodsId);
        subscribe(apiClient.getApi(params).getIntegralGoodsDetail(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber(GoodsInfoActivity.this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleGoodsDetail(GoodsDetail goodsDetail) {
                super.onNext(goodsDetail);
                stopRefreshing();

                // The detail image path is appended to BASE_URL to form the full address that is
                // loaded.
                ImageLoader2.load(imageView, DrawableIds.v1_bg_place_1, AppConstants.BASE_URL + goodsDetail.getDetailimg());
                nameView.setText(goodsDetail.getProductname());
                // Appending "" turns the points value into a String whatever the getter returns,
                // so setText takes the text overload rather than the int one that Android treats
                // as a resource id.
                integrationView.setText(goodsDetail.getIntegration() + "");
                marketPriceView.setText("市场参考价：" + goodsDetail.getOldmoney() +"元");
                pickupView.setText(goodsDetail.getRangeoraddress() + " 领取物品");
                exchangeView.setText("兑换：" + goodsDetail.getIntegration() + "积分");

                //中划线
                marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //抗锯齿
                marketPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);

                // A missing description leaves detail empty, so the page loads with an empty body
                // instead of the text "null" that concatenating a null would produce.
                String detail = "";
                if (goodsDetail.getProductdetail() != null) {
                    detail = goodsDetail.getProductdetail().toString();
                }
                // The style block caps images, tables and videos at the page width and lets their
                // height follow, so wide content in the server HTML fits the screen.
                String head = "<html>\n" +
                        "<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n<body>\n";
                String foot = "\n</body>\n</html>\n";

                // The assembled page is passed in as a UTF-8 HTML string; no base URL or history
                // URL is given.
                webView.loadDataWithBaseURL(null,head + detail + foot,"text/html","utf-8",null);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(GoodsInfoActivity.this.context,e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleGoodsDetail((GoodsDetail) o);
            }
        });
    }

    private void initViews(){
        imageView = findViewTyped(ResourceIds.productImage, ImageView.class);
        nameView = findViewTyped(ResourceIds.nameText, TextView.class);
        integrationView = findViewTyped(ResourceIds.integrationText, TextView.class);
        marketPriceView = findViewTyped(ResourceIds.priceText, TextView.class);
        pickupView = findViewTyped(ResourceIds.pickupText, TextView.class);
        exchangeView = findViewTyped(ResourceIds.exchangeText, TextView.class);
        exchangeButton = findViewTyped(ResourceIds.exchangeButton, TextView.class);
        webView = findViewTyped(ResourceIds.webView, WebView.class);

        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSavePassword(false);
        //设置下载监听器
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4)
            {
                //当有可下载content的时候，调用这个方法
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        // Login is checked at tap time. Logged-in users place the order at once; others are sent
        // to LoginActivity and no order is made.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isLogin()) {
                    requestOrder();
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });
    }
}
