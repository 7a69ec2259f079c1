/*
 * Holds one Volley queue for the whole process and sends form POST requests whose responses arrive
 * as strings.
 */
package http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Volley 请求队列：表单 POST，返回字符串
 */
public class RequestManager {

    private static RequestManager instance;

    public RequestQueue queue;

    private RequestManager(Context context) {
        // The application context is kept so the long-lived queue holds no activity; the context
        // of later calls is ignored.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void addPost(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                        final Map<String, String> params) {
        queue.add(new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        });
    }
}
