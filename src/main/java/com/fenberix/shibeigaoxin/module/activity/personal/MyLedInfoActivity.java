/*
 * Shows the details of one screen-booking request, identified by the "id" intent extra, and lets
 * the user cancel it. onCreate binds the views, then loadLedDetail fetches the record with
 * selectMyLedById and fills six text views. The cancel button asks for confirmation, then
 * cancelById is called with the same id. The cancelled flag links cancelling to leaving: it
 * becomes true only when a cancel succeeds, and onBackPressed, onKeyDown and the toolbar's back
 * arrow each read it to return RESULT_OK. After a successful cancel the button is relabelled and
 * made unclickable.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.LedInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.ConfirmCallback;

import java.util.LinkedHashMap;

/**
 * 页面用于展示大屏预约单详情，支持取消申请操作。
 */
public class MyLedInfoActivity extends BaseActivity implements View.OnClickListener {

    public Button cancelButton;
    public TextView contactText;
    /**
     * Starts false and is set only in cancelApplication's success path.
     */
    public boolean cancelled = false;
    /**
     * Read from the "id" extra in onCreate and sent as the only parameter of both requests.
     */
    public String ledId;
    public TextView nameText;
    public TextView phoneText;
    public TextView remarkText;
    public TextView siteText;
    public TextView timeText;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityMyLedInfo;
    }

    @Override
    public void onBackPressed() {
        if (cancelled) {
            // RESULT_OK is reported only after a cancel succeeded, so the caller refreshes only then.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is registered with this listener, and only that id is handled.
        if (view.getId() == ResourceIds.cancelButton) {
            StringUtils.showConfirmDialog(this, this, "确定取消该申请吗?", "确定", new ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // The request starts and the dialog closes at once; the outcome arrives later
                    // in cancelApplication's subscriber.
                    cancelApplication();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The id must be read before loadLedDetail, which puts it in the request map.
        this.ledId = getIntent().getStringExtra("id");
        initToolbarTitle("大屏预约详情");
        setTitleBarDrawable(DrawableIds.detailTitleDrawable);
        // Views are bound before the request so onNext has text views to fill.
        initViews();
        loadLedDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every key other than back goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Repeats onBackPressed's rule, so a hardware back reports RESULT_OK only after a
        // successful cancel.
        if (this.cancelled) {
            setResult(RESULT_OK);
        }
        finish();
        return false;
    }

    private void loadLedDetail() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("id", this.ledId);
        subscribe(apiClient.getApi(map).selectMyLedById(map).map(new ActivityResultFunc()), new ProgressSubscriber<LedInfo>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                MyLedInfoActivity.this.showRefreshing();
            }

            @Override
            public void onNext(LedInfo ledInfo) {
                super.onNext(ledInfo);
                MyLedInfoActivity.this.stopRefreshing();
                // Each field passes through StringUtils.nullToEmpty before it is shown.
                MyLedInfoActivity.this.nameText.setText(StringUtils.nullToEmpty(ledInfo.getData_list().getLedname()));
                MyLedInfoActivity.this.contactText.setText(StringUtils.nullToEmpty(ledInfo.getData_list().getContacts()));
                MyLedInfoActivity.this.siteText.setText(StringUtils.nullToEmpty(ledInfo.getData_list().getLedsite()));
                MyLedInfoActivity.this.phoneText.setText(StringUtils.nullToEmpty(ledInfo.getData_list().getPhone()));
                // Start and end are joined with a dash; for example "09:00" and "18:00" show as
                // "09:00-18:00".
                MyLedInfoActivity.this.timeText.setText(StringUtils.nullToEmpty(ledInfo.getData_list().getStarttime()) + "-" + StringUtils.nullToEmpty(ledInfo.getData_list().getEndtime()));
                MyLedInfoActivity.this.remarkText.setText(StringUtils.nullToEmpty(ledInfo.getData_list().getRemark()));
            }

            @Override
            public void onCompleted() {
                MyLedInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MyLedInfoActivity.this.stopRefreshing();
                // The user sees the exception message as a toast, and the fields keep their layout
                // text.
                ToastUtils.show(MyLedInfoActivity.this, e.getMessage());
            }
        });
    }

    private void initViews() {
        this.cancelButton = findViewTyped(ResourceIds.cancelButton, Button.class);
        // Field and view ids differ: nameText is bound to the mainText view, and contactText to
        // the nameText view.
        this.nameText = findViewTyped(ResourceIds.mainText, TextView.class);
        this.contactText = findViewTyped(ResourceIds.nameText, TextView.class);
        this.phoneText = findViewTyped(ResourceIds.phoneText, TextView.class);
        this.siteText = findViewTyped(ResourceIds.siteText, TextView.class);
        this.timeText = findViewTyped(ResourceIds.timeText, TextView.class);
        this.remarkText = findViewTyped(ResourceIds.remarkText, TextView.class);
        this.cancelButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            /**
             * 返回按钮：关闭加载框后按返回键逻辑处理。
             */
            @Override
            public void onClick(View view) {
                // The loading indicator is stopped first so leaving mid-request does not leave it
                // showing.
                MyLedInfoActivity.this.stopRefreshing();
                // Goes through onBackPressed so the cancelled check decides the result.
                MyLedInfoActivity.this.onBackPressed();
            }
        });
    }

    public final void cancelApplication() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("id", this.ledId);
        subscribe(apiClient.getApi(map).cancelById(map).map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                MyLedInfoActivity.this.showRefreshing();
            }

            @Override
            public void onNext(String str) {
                super.onNext(str);
                MyLedInfoActivity.this.stopRefreshing();
                // Setting the flag here makes any later exit report RESULT_OK to the caller.
                cancelled = true;
                cancelButton.setText("已取消");
                cancelButton.setBackgroundResource(ColorIds.disabledColor);
                // Blocks a second cancel of the same request.
                cancelButton.setClickable(false);
            }

            @Override
            public void onCompleted() {
                MyLedInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure cancelled stays false and the button stays active, so the user can
                // try again.
                MyLedInfoActivity.this.stopRefreshing();
                ToastUtils.show(MyLedInfoActivity.this, e.getMessage());
            }
        });
    }
}
