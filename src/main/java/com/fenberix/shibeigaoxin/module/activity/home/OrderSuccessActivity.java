/*
 * Confirmation screen for an order whose id arrives in the "orderid" intent extra. Cancel simply
 * finishes the screen. Confirm builds a small XML transaction request, sends it through
 * WebServiceClient.pay and handles the string reply. An empty reply shows a toast; otherwise the
 * reply is stripped of surrounding quotes, converted from XML to JSON and parsed into checkIn. A
 * true result opens WaitingResultActivity with the order id and order type "1" and closes this
 * screen. A false result shows the server message, and any conversion or parse failure shows a
 * generic toast.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;

import app.net.WebServiceClient;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.alibaba.fastjson.JSON;
import com.fenberix.shibeigaoxin.bean.checkIn;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import xml.json.XmlJsonConverter;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class OrderSuccessActivity extends BaseActivity {

    public Button confirmButton;
    public Button cancelButton;

    public String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("下单");
        setTitleBarDrawable(DrawableIds.orderToolbarBackground);
        // This value is written into the XML Orderid element and forwarded to the waiting screen.
        orderId = getIntent().getStringExtra("orderid");
        confirmButton = (Button) findViewById(ResourceIds.confirmButtonId);
        cancelButton = (Button) findViewById(ResourceIds.cancelButtonId);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String xml = buildRequestXml();
                // Shows the refresh indicator before the request is sent; it is stopped as soon as
                // any reply arrives.
                showRefreshing();
                WebServiceClient client = new WebServiceClient(OrderSuccessActivity.this);
                client.pay(xml, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        stopRefreshing();
                        if (StringUtils.isEmpty(response)) {
                            Toast.makeText(OrderSuccessActivity.this, "服务器未响应~", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            try {
                                // Drop the quotes around the returned XML
                                if (response.startsWith("\"")) {
                                    response = response.substring(1);
                                    // The trailing quote is removed only after a leading one was,
                                    // so a reply wrapped in quotes like "<a/>" becomes <a/>.
                                    if (response.endsWith("\"")) {
                                        response = response.substring(0, response.length() - 1);
                                    }
                                }
                                JSON jsonObject = XmlJsonConverter.toJson(response);
                                System.out.println(jsonObject.toString());
                                checkIn loginObject = null;
                                loginObject = JSON.parseObject(jsonObject.toString(), checkIn.class);
                                // On a true result, control passes to the waiting screen, and
                                // finishing here removes this confirmation screen from the back
                                // stack.
                                if (loginObject.getResult()) {
                                    Intent intent = new Intent(OrderSuccessActivity.this,
                                                               WaitingResultActivity.class);
                                    intent.putExtra("orderid", orderId);
                                    intent.putExtra("ordertype", "1");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(OrderSuccessActivity.this,
                                                   loginObject.getMessage(), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (Exception e) {
                                // Any exception thrown during conversion or parsing ends up here,
                                // including the one raised when getResult is called on a null
                                // loginObject.
                                e.printStackTrace();
                                Toast.makeText(OrderSuccessActivity.this, "解析异常!", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * Serializes a TransactionRequest element whose Deviceid, Orderid and Stps children appear in
     * that order. On IOException it returns the empty string it started with.
     */
    private String buildRequestXml() {
        XmlSerializer s = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = "";
        try {
            s.setOutput(writer);
            s.startDocument("UTF-8", null);
            s.startTag("", "TransactionRequest");

            s.startTag(null, "Deviceid");
            s.text("22222");
            s.endTag(null, "Deviceid");

            s.startTag(null, "Orderid");
            s.text(orderId);
            s.endTag(null, "Orderid");

            s.startTag(null, "Stps");
            s.text("1");
            s.endTag(null, "Stps");
            s.endTag("", "TransactionRequest");
            s.endDocument();
            xml = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return xml;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityOrderSuccess;
    }
}
