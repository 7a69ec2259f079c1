/*
 * Posts XML payloads as form requests through RequestManager to three actions of the web service
 * at AppConstants.WEB_SERVICE_URL: starting a payment, fetching the order menu and reporting a
 * payment return. Each method wraps its string under the single form key xml and passes the
 * caller's listener for the response text. A new ErrorListener bound to the stored context is
 * created for every call.
 */
package app.net;

import android.content.Context;

import com.android.volley.Response;

import java.util.LinkedHashMap;

import com.fenberix.shibeigaoxin.util.AppConstants;

import http.ErrorListener;
import http.RequestManager;

public class WebServiceClient {

    public Context context;

    public WebServiceClient(Context context) {
        this.context = context;
    }

    /**
     * Description: 发起支付
     */
    public void pay(String payXmlRequest, Response.Listener<String> listener) {
        // The map carries the one xml entry, and the caller's string is posted as given.
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put("xml", payXmlRequest);
        RequestManager.getInstance(context)
                .addPost(AppConstants.WEB_SERVICE_URL + "/demo/webservice.opi?action=goPay", listener, new ErrorListener(context), dataMap);
    }


    /**
     * Description: 订单菜单请求
     */
    public void orderMenu(String request, Response.Listener<String> listener) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put("xml", request);
        RequestManager.getInstance(context)
                .addPost(AppConstants.WEB_SERVICE_URL + "/demo/webservice.opi?action=orderMenu", listener, new ErrorListener(context), dataMap);
    }

    /**
     * Description: 支付回调
     */
    public void payReturn(String payReturnXmlRequest, Response.Listener<String> listener) {
        LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        dataMap.put("xml", payReturnXmlRequest);
        RequestManager.getInstance(context)
                .addPost(AppConstants.WEB_SERVICE_URL + "/demo/webservice.opi?action=payReturn", listener, new ErrorListener(context), dataMap);
    }

}
