/*
 * Reads the "data" query parameter from the URI this screen was opened with and passes it to
 * StringUtils.handleScanData.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;

import res.LayoutIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class QRCodeScanActivity extends BaseActivity {

    @Override
    public int getLayoutId(){
        return LayoutIds.activity_qrcode_scan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // getData() returns null when the launching intent carries no URI, so this screen must be
        // started with one.
        String data = getIntent().getData().getQueryParameter("data");
        StringUtils.handleScanData(data);
    }
}
