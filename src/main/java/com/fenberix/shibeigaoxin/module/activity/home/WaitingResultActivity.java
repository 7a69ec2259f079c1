/*
 * Polls a payment result for one order every five seconds until it succeeds or fails. A daemon
 * `Timer` runs `PollTask`, which posts message 1 to `pollHandler`. On each message the handler
 * builds an XML request from the order id and type read in `onCreate` and sends it through
 * `WebServiceClient.payReturn`. The reply is unquoted, converted from XML to JSON and parsed into
 * `PayResult`. State "1" shows success. State "0", a false result or any exception goes through
 * `showPayFailed`. Both outcomes cancel the timer, and `onDestroy` cancels it too.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.net.WebServiceClient;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenberix.shibeigaoxin.bean.PayResult;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlSerializer;

import xml.json.XmlJsonConverter;

public class WaitingResultActivity extends BaseActivity {

    public ImageView statusIcon;
    public TextView statusText;
    public ProgressBar progressBar;
    public Button confirmButton;
    public Button retryButton;
    public String orderId;
    public String orderType;
    public Timer pollTimer;
    /**
     * Created as a field while the activity is constructed, so `handleMessage` runs on that
     * thread's looper rather than on the timer thread, which lets it change views.
     */
    public Handler pollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 starts a request, and `PollTask` always sends 1. Each tick sends a new
            // request, whether or not an earlier one has answered.
            if (msg.what == 1) {
                String pramars = buildRequestXml();
                WebServiceClient client = new WebServiceClient(WaitingResultActivity.this);
                client.payReturn(pramars, new Response.Listener() {

                    @Override
                    public void onResponse(Object t) {
                        handleResponse((String) t);
                    }

                    private void handleResponse(String result) {
                        // An empty reply closes the screen. `finish` leads to `onDestroy`, which
                        // stops the timer.
                        if(StringUtils.isEmpty(result)){
                            Toast.makeText(WaitingResultActivity.this, "服务器未响应~", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        try {
                            // The leading quote is removed first, and a trailing quote is removed
                            // only in that case. For example `"<x/>"` with quotes becomes `<x/>`,
                            // while `<x/>"` is left unchanged.
                            if (result.startsWith("\"")) {
                                result = result.substring(1, result.length());
                                if (result.endsWith("\"")) {
                                    result = result.substring(0, result.length() - 1);
                                }
                            }
                            JSON json = XmlJsonConverter.toJson(result);
                            System.out.println(json.toString());
                            PayResult payResult = JSON.parseObject(json.toString(), PayResult.class);
                            if (payResult.getResult()) {
                                // A null data list returns without cancelling the timer, so the
                                // next tick asks again.
                                if(payResult.getData()==null){
                                    return;
                                }
                                PayResult.DataBean dataBean = payResult.getData().get(0);
                                // Only the first entry's state is read. Any value other than "0"
                                // or "1" changes nothing and polling continues.
                                String tag = dataBean.getState();
                                if ("0".equals(tag)) {
                                    showPayFailed("支付失败!" + payResult.getMessage());
                                } else if ("1".equals(tag)) {
                                    // The timer is cancelled before the views change, so no
                                    // further ticks replace the success state. Only the confirm
                                    // button is shown.
                                    pollTimer.cancel();
                                    progressBar.setVisibility(View.GONE);
                                    statusIcon.setVisibility(View.VISIBLE);
                                    statusIcon.setImageResource(DrawableIds.pay_success);
                                    statusText.setText("支付成功!");
                                    confirmButton.setVisibility(View.VISIBLE);
                                    confirmButton.setEnabled(true);
                                }

                            } else {
                                showPayFailed("支付失败!" + payResult.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showPayFailed("支付失败!");
                        }
                    }

                });
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 构建xml
     */
    private String buildRequestXml() {
        // Stays empty if serializing throws an `IOException`, in which case an empty body is sent.
        String xmlContent = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag("", "TransactionRequest");
            // The device id is a fixed literal. The order id and type come from the intent extras
            // read in `onCreate`.
            serializer.startTag(null, "Deviceid");
            serializer.text("22222");
            serializer.endTag(null, "Deviceid");
            serializer.startTag(null, "Orderid");
            serializer.text(orderId);
            serializer.endTag(null, "Orderid");
            serializer.startTag(null, "Stps");
            serializer.text(orderType);
            serializer.endTag(null, "Stps");
            serializer.endTag("", "TransactionRequest");
            serializer.endDocument();
            xmlContent = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xmlContent;
    }

    /**
     * 循环机制
     */

    public class PollTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            pollHandler.sendMessage(message);
        }

    }

    @Override
    public int getLayoutId() {

        return LayoutIds.activity_waitingresult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the timer is scheduled, because the first tick runs at once and
        // builds the XML from these fields.
        orderId = getIntent().getStringExtra("orderid");
        orderType = getIntent().getStringExtra("ordertype");
        initToolbarTitle("支付结果");
        setTitleBarDrawable(DrawableIds.title_waiting_result);
        statusIcon = (ImageView) findViewById(ResourceIds.iv_status);
        statusText = (TextView) findViewById(ResourceIds.tv_status);
        progressBar = (ProgressBar) findViewById(ResourceIds.pb_waiting);
        confirmButton = (Button) findViewById(ResourceIds.btn_confirm);
        retryButton = (Button) findViewById(ResourceIds.btn_retry);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PollTask task = new PollTask();
        // A daemon timer with delay 0 and period 5000 ms polls immediately, then every 5 seconds,
        // e.g. at 0 s, 5 s and 10 s.
        pollTimer = new Timer(true);
        pollTimer.schedule(task, 0, 5 * 1000);
    }

    /**
     * Stops polling and shows the failed state with the given text and the retry button.
     */
    private void showPayFailed(String text) {
        // Calling cancel on an already cancelled `Timer` has no effect, so reaching this from
        // several paths only updates the views again.
        pollTimer.cancel();
        progressBar.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(DrawableIds.pay_failed);
        statusText.setText(text);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any further ticks once the screen is gone, including when it closes through
        // `finish` after an empty reply.
        pollTimer.cancel();
    }

}
