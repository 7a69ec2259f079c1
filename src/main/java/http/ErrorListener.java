/*
 * Answers every failed Volley request with the same toast.
 */
package http;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenberix.shibeigaoxin.util.ToastUtils;

/**
 * 请求失败时提示
 */
public class ErrorListener implements Response.ErrorListener {

    public Context context;

    public ErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's type and details are not shown; every failure gives the same text.
        ToastUtils.show(context, "请求失败");
    }
}
