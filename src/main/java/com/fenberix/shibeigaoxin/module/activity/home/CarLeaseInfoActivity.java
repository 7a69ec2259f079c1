/*
 * Shows the detail page for one car rental entry passed in through the intent: its name, its
 * location, a cover image sized from the screen width and an HTML introduction in a WebView.
 * onCreate must read the entry before calling initViews, because initViews fills every view from
 * it. The phone button starts a confirmed call, and tapping the location opens a map screen with
 * the entry's coordinates.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.CarRental;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.CallConfirmListener;

/**
 * 车辆租赁介绍
 *
 */
public class CarLeaseInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Deserialized from the "intentdata" extra in onCreate. Every view and click handler reads
     * from it, so it must be non-null before initViews runs.
     */
    public CarRental.TModuleTableBean rental;
    public WebView introWebView;

    public TextView nameText;
    public ImageButton phoneButton;
    public ImageView coverImage;
    public TextView locatedText;

    private void initViews() {
        phoneButton = findViewTyped(ResourceIds.btn_phone, ImageButton.class);
        coverImage = findViewTyped(ResourceIds.car_lease_cover, ImageView.class);
        locatedText = findViewTyped(ResourceIds.car_lease_locate, TextView.class);
        nameText = findViewTyped(ResourceIds.car_lease_company, TextView.class);

        introWebView = findViewTyped(ResourceIds.webview_intro,
                WebView.class);
        // 设置封面高度
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        // The height keeps a 400:750 ratio to SCREEN_WIDTH, and density scales both dp2px calls
        // alike. At density 2 and a width of 1080: 800 * 1080 / 1500 = 576. Multiplying before
        // dividing keeps integer precision.
        coverParams.height = StringUtils.dp2px(this, 400.0F) * AppConstants.SCREEN_WIDTH
                / StringUtils.dp2px(this, 750.0F);
        coverImage.setLayoutParams(coverParams);

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.callPhone(CarLeaseInfoActivity.this, rental.getPhone_number(), new CallConfirmListener() {
                    @Override
                    public void onConfirm() {
                        loadModeInfo(1, "", "10");
                    }
                });
            }
        });
        nameText.setText(rental.getModule_name());
        locatedText.setText(rental.getLocated());
        // The location text is the base address, with the description appended directly, without a
        // separator, only when it is non-empty. The map screen later receives this combined text.
        if(!StringUtils.isEmpty(rental.getLocated_describe())){
            locatedText.append(rental.getLocated_describe());
        }
        ImageLoader2.load(coverImage,
                DrawableIds.coverPlaceholder,
                AppConstants.IMAGE_BASE_URL + rental.getPhoto_path());

        locatedText.setOnClickListener(this);

        introWebView.setVerticalScrollbarOverlay(true);
        introWebView.getSettings().setJavaScriptEnabled(true);
        introWebView.getSettings().setAllowFileAccess(false);
        introWebView.getSettings().setSavePassword(false);
        introWebView.setDownloadListener(new DownloadListener() {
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
        // A null introduction yields an empty body rather than the text "null".
        String introContent=(rental.getIntroduce()!=null) ? rental.getIntroduce().toString() : "";
        // The inline CSS caps images, tables and videos at the WebView width so server-supplied
        // HTML does not overflow sideways. The page is loaded with no base URL.
        String intro = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n"
                + introContent
                + "\n</body>\n</html>\n";
        introWebView.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_car_lease_intro;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.car_lease_locate) {
            Bundle data = new Bundle();
            // Coordinates, the name and the displayed address travel in a Bundle for
            // LocationMapActivity to read.
            data.putDouble("lat", rental.getLatitude());
            data.putDouble("lon", rental.getLongitude());
            data.putString("name", rental.getModule_name());
            data.putString("address", locatedText.getText().toString());
            navigateWithBundle(LocationMapActivity.class, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("车辆租赁");
        setTitleBarDrawable(DrawableIds.car_lease);
        rental = (CarRental.TModuleTableBean) getIntent().getSerializableExtra(
                "intentdata");
        initViews();
    }
}
