/*
 * Looks up the parking records for the plate passed in the "plateId" extra and picks the next
 * screen from the answer. onCreate binds the views and click listener, then starts
 * queryWaitingList. Its subscriber switches between three panels (loading, result, error) so that
 * one of them shows at a time. When the response lists no failures, the passable records and the
 * plate go straight to WaitCouponListActivity and this screen closes. Otherwise the failures are
 * shown, and the user can copy them, leave, or continue with the passable records. The parkList
 * field links the network callback to onClick: it holds the last response, which the next button
 * forwards.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.ParkList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 按车牌查询停车记录，无失败项时直接进入券包选择
 */
public class WaitPassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Three panels, of which the query callbacks make one visible at a time: loading while the
     * request runs, result when there are failures, and error when the request fails.
     */
    public LinearLayout loadingLayout;
    public LinearLayout resultLayout;
    public LinearLayout errorLayout;
    public TextView nextButton;
    public TextView backButton;
    public TextView closeButton;
    public TextView failMessageView;
    public TextView copyButton;

    /**
     * Read once from the launching intent in onCreate and sent both as the "plates" request value
     * and as the "plateId" extra for the coupon screen.
     */
    public String plateId;
    /**
     * Set only in onNext, so the next button reads the last successful response. That button is
     * only made visible after a response with passable records.
     */
    public ParkList parkList;

    @Override
    public int getLayoutId() {
        return LayoutIds.ac_wait_pass;
    }

    @Override
    public void onClick(View v) {
        // Back and close both just end this activity with no result.
        if (v.getId() == ResourceIds.bt_back) {
            finish();
        } else if (v.getId() == ResourceIds.bt_close) {
            finish();
        } else if (v.getId() == ResourceIds.bt_next) {
            //进入券包选择界面
            Bundle bundle = new Bundle();
            // The cast lets the list be stored with putSerializable. At runtime the list object
            // must implement Serializable, or the cast throws ClassCastException.
            bundle.putSerializable("parklist", (Serializable) parkList.getParklist());
            bundle.putString("plateId", plateId);
            navigateWithBundle(WaitCouponListActivity.class, bundle);
            // Finishing after navigating removes this waiting screen from the back stack, so
            // returning from the coupon screen does not land here again.
            finish();
        } else if (v.getId() == ResourceIds.btnCopy) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text shown in the failure view, which is the semicolon-joined failure
            // list built in onNext.
            android.content.ClipData clip = android.content.ClipData.newPlainText("Label", failMessageView.getText().toString());
            clipboard.setPrimaryClip(clip);
            ToastUtils.show(context, "已复制到剪切版");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("查询等待");
        setTitleBarDrawable(DrawableIds.bg_title_hx);

        // Can be null if the launcher omitted the extra; the value is used as is for the request.
        plateId = getIntent().getStringExtra("plateId");

        loadingLayout = findViewTyped(ResourceIds.ll_loading, LinearLayout.class);
        resultLayout = findViewTyped(ResourceIds.ll_result, LinearLayout.class);
        errorLayout = findViewTyped(ResourceIds.ll_error, LinearLayout.class);
        nextButton = findViewTyped(ResourceIds.bt_next, TextView.class);
        backButton = findViewTyped(ResourceIds.bt_back, TextView.class);
        closeButton = findViewTyped(ResourceIds.bt_close, TextView.class);
        failMessageView = findViewTyped(ResourceIds.tv_failmsg, TextView.class);
        copyButton = findViewTyped(ResourceIds.btnCopy, TextView.class);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // Starts the query right after the views are bound, because the subscriber callbacks
        // change these views.
        queryWaitingList();
    }


    public final void queryWaitingList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The request sends a single "plates" parameter carrying the plate from the intent.
        params.put("plates", plateId);
        subscribe(ApiClient.getApi(params).letPass(params)
                        .map(new ActivityResultFunc<ParkList>())
                , new ProgressSubscriber<ParkList>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Resets the screen to the loading state before the request runs, hiding
                        // any earlier result or error panel.
                        loadingLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // On any failure, only the error panel stays visible, and parkList keeps
                        // its previous value.
                        loadingLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ParkList parkList) {
                        super.onNext(parkList);
                        stopRefreshing();
                        // Stored on the activity instead of the callback parameter so that onClick
                        // can forward the same list later.
                        WaitPassActivity.this.parkList = parkList;

                        // An empty failure list means every record can pass. The screen then skips
                        // the result view and forwards the bundle exactly as the next button
                        // would.
                        if (parkList.getFaillists().size() == 0) {//直接跳转到券包界面
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parklist", (Serializable) parkList.getParklist());
                            bundle.putString("plateId", plateId);
                            navigateWithBundle(WaitCouponListActivity.class, bundle);
                            finish();
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            // The next button shows only when at least one record can pass. For
                            // example, 2 passable records and 1 failure show both the button and
                            // the failure text.
                            if (parkList.getParklist().size() > 0) {
                                nextButton.setVisibility(View.VISIBLE);
                                // Clears the view before the loop below appends to it.
                                failMessageView.setText("");
                            } else {
                                nextButton.setVisibility(View.GONE);
                            }
                            // Each failure entry is followed by ";". For example, failures "A" and
                            // "B" produce "A;B;".
                            for (int i = 0; i < parkList.getFaillists().size(); i++) {
                                failMessageView.append(parkList.getFaillists().get(i) + ";");
                            }
                        }
                    }
                }

        );
    }

}
