/*
 * Takes the text of a scanned code from the "str" extra and, depending on its form, asks to join a
 * company, signs in to an activity, claims a parking coupon, or just shows the raw text. onCreate
 * parses the text and chooses one of four request methods. Each method sends a single-entry map
 * through apiClient, maps the reply with ActivityResultFunc and handles it in a
 * ProgressSubscriber. onCreate writes the matching id field before the request starts, and
 * companyName is filled by the company lookup before the confirm dialog shows it. Joining a
 * company is reached only through that confirm dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import event.MessageEvent;

import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.CompanyInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.ConfirmCallback;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TwocodeResultActivity extends BaseActivity {
    /**
     * Made selectable in onCreate so the shown text can be copied. It receives the raw scan text
     * only on paths that make no request, or after a failed join.
     */
    public TextView resultView;
    /**
     * Holds the raw scan text from the "str" extra. Both the JSON branch and the plain-text branch
     * test it with substring checks.
     */
    public String scannedText;
    public String companyId;
    public String companyName;
    public String activityId;
    public String qrCode;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_twocode_result;
    }

    /**
     * Looks up the company given by companyId. On success it stores the company's name and asks
     * the user to confirm joining; only the confirm button goes on to joinCompany.
     */
    public final void loadCompanyInfo() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("company_id", companyId);
        subscribe(apiClient.getApi(linkedHashMap).appGetCompany(linkedHashMap).map(new ActivityResultFunc()), new ProgressSubscriber<CompanyInfo>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                TwocodeResultActivity.this.showRefreshing();
            }

            // Called from onNext. The call to super.onNext keeps the ProgressSubscriber's own
            // handling of the item before this screen does its work.
            public void onSuccess(CompanyInfo companyInfo) {
                super.onNext(companyInfo);
                TwocodeResultActivity.this.stopRefreshing();
                // The dialog text built on the next line reads companyName, so it must be set
                // first.
                TwocodeResultActivity.this.companyName = companyInfo.getCompany_name();
                StringUtils.showConfirmDialog(TwocodeResultActivity.this, TwocodeResultActivity.this, "是否加入企业 " + TwocodeResultActivity.this.companyName, "加入", new ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // joinCompany only starts the async request, so the dialog is dismissed
                        // right away rather than after the reply.
                        TwocodeResultActivity.this.joinCompany();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, th.getMessage());
            }

            @Override
            public void onCompleted() {
                TwocodeResultActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(CompanyInfo companyInfo) {
                onSuccess(companyInfo);
            }
        });
    }

    /**
     * Sends companyId to the change-company endpoint. The screen closes on success and on error.
     */
    public final void joinCompany() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("company_id", companyId);
        subscribe(apiClient.getApi(linkedHashMap).appChangeCompany(linkedHashMap).map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                TwocodeResultActivity.this.showRefreshing();
            }

            public void onSuccess(String str) {
                super.onNext(str);
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, "申请成功!");
                // Posts on the default EventBus so other registered subscribers learn the join
                // went through before this activity finishes.
                EventBus.getDefault().post(new MessageEvent("加入企业成功!"));
                TwocodeResultActivity.this.finish();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, th.getMessage());
                // Puts the raw scan text back into the view before finishing, the same text the
                // screen shows when no request is made.
                TwocodeResultActivity.this.resultView.setText(TwocodeResultActivity.this.scannedText);
                TwocodeResultActivity.this.finish();
            }

            @Override
            public void onCompleted() {
                TwocodeResultActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(String str) {
                onSuccess(str);
            }
        });
    }

    /**
     * Signs in to activityId. Unlike the other requests, it leaves the screen open after both
     * success and failure.
     */
    public final void signIn() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("activity_id", activityId);
        subscribe(apiClient.getApi(linkedHashMap).signInActivity(linkedHashMap).map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                TwocodeResultActivity.this.showRefreshing();
            }

            public void onSuccess(String str) {
                super.onNext(str);
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, "签到成功！");
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, th.getMessage());
            }

            @Override
            public void onCompleted() {
                TwocodeResultActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(String str) {
                onSuccess(str);
            }
        });
    }

    /**
     * Sends qrCode as "relevanceid". The screen closes after the toast on both success and error.
     */
    public final void claimParkingCoupon() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("relevanceid", qrCode);
        subscribe(apiClient.getApi(linkedHashMap).getParkTicketsByCode(linkedHashMap).map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                TwocodeResultActivity.this.showRefreshing();
            }

            public void onSuccess(String str) {
                super.onNext(str);
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, "领取成功，请在我的停车券中查看！");
                TwocodeResultActivity.this.finish();
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                TwocodeResultActivity.this.stopRefreshing();
                ToastUtils.show(TwocodeResultActivity.this, th.getMessage());
                TwocodeResultActivity.this.finish();
            }

            @Override
            public void onCompleted() {
                TwocodeResultActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(String str) {
                onSuccess(str);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("扫描结果");
        setTitleBarDrawable(DrawableIds.title_bg_default);
        // The text may be JSON or plain text. The try block decides which by whether org.json can
        // parse it as an object.
        this.scannedText = getIntent().getStringExtra("str");
        this.resultView = findViewTyped(ResourceIds.tv_result, TextView.class);
        this.resultView.setTextIsSelectable(true);
        // JSON content carries a company or activity id; plain text starting with "qr-" is a parking coupon
        try {
            JSONObject jSONObject = new JSONObject(this.scannedText);
            // The check is a substring match on the raw text, not a key lookup, and company_id is
            // tested first. Text containing both names therefore goes down the company path. If
            // the name appears only inside a value, optString on the next line returns an empty
            // string.
            if (this.scannedText.contains("company_id")) {
                this.companyId = jSONObject.optString("company_id");
                if (App.isLogin()) {
                    loadCompanyInfo();
                } else {
                    // When the user is not logged in, the JSON branches only show the text instead
                    // of opening the login screen, unlike the "qr-" branch below.
                    this.resultView.setText(this.scannedText);
                }
            } else if (this.scannedText.contains("activity_id")) {
                this.activityId = jSONObject.optString("activity_id");
                if (App.isLogin()) {
                    signIn();
                } else {
                    this.resultView.setText(this.scannedText);
                }
            } else {
                this.resultView.setText(this.scannedText);
            }
        } catch (JSONException e) {
            // Reached for any text that cannot be parsed as a JSON object.
            if (this.scannedText.contains("qr-")) {
                // replace removes every "qr-", not just a leading one: "qr-123" gives "123", and
                // "abqr-9" gives "ab9".
                this.qrCode = this.scannedText.replace("qr-", "");
                if (App.isLogin()) {
                    claimParkingCoupon();
                } else {
                    // Without a login the coupon cannot be claimed, so the login screen is opened
                    // instead.
                    navigateTo(LoginActivity.class);
                }
            } else {
                this.resultView.setText(this.scannedText);
            }
        }
    }
}
