/*
 * Shows the company QR code. On create it asks the API for the code record with an empty parameter
 * map, then loads the image at the record's path, prefixed with the base URL, into the image view.
 * The refresh indicator is shown when the subscription starts and stopped on success, completion
 * or error.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.widget.ImageView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyCode;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;

import java.util.LinkedHashMap;

public class CompanyCodeActivity extends BaseActivity {
    public ImageView qrCodeView;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_company_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业二维码");
        setTitleBarDrawable(DrawableIds.top_bg);
        qrCodeView = findViewTyped(ResourceIds.iv_company_code, ImageView.class);
        loadCompanyCode();
    }

    private void loadCompanyCode() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();

        // The response goes through ActivityResultFunc before reaching the subscriber, which
        // receives a CompanyCode. On error the indicator only stops, and nothing is shown.
        subscribe(apiClient.getApi(maps).getQrCode(maps).map(new ActivityResultFunc()), new Subscriber<CompanyCode>() {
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
                stopRefreshing();
            }

            @Override
            public void onNext(CompanyCode companyCode) {
                showQrCode(companyCode);
            }
        });
    }

    private void showQrCode(CompanyCode companyCode) {
        // Stops the indicator as soon as data arrives, without waiting for onCompleted.
        stopRefreshing();
        // A transparent placeholder shows while the image loads.
        ImageLoader2.load(qrCodeView, ColorIds.transparent, AppConstants.BASE_URL + companyCode.getQrcodepath());
    }

}
