/*
 * Events a SAML login reports: SamlLoginDialog calls it directly, and SamlAuthManager implements
 * one that forwards to the caller's.
 */
package app.sso;

import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.belrozo.sso.WebViewClientError;

public interface SsoLoginCallback {
    /**
     * The dialog puts "token" in the bundle, and the manager's wrapper adds "siteUrl".
     */
    void onSuccess(Bundle bundle);
    void onWebViewError(WebViewClientError error);
    void onSsoError(SsoError error);
    void onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);
    void onLog(String tag, String message, Throwable tr);
    void onCancel();
}
