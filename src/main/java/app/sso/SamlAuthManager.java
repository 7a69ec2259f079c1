/*
 * Starts a SAML sign-in for a site and passes the outcome to a caller's SsoLoginCallback.
 * authorize stores the callback and site URL, opens a SamlLoginDialog on the site's login path and
 * wraps the caller's callback. On success the wrapper syncs WebView cookies, stores the token and
 * adds siteUrl to the result bundle. Error and cancel events are forwarded first, then
 * clearSession wipes WebView cookies, saved HTTP auth credentials, form data and the stored token.
 */
package app.sso;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.belrozo.sso.WebViewClientError;

import java.util.Locale;

import us.zoom.androidlib.util.StringUtil;

public class SamlAuthManager {
    public static final String TAG = "b";

    /**
     * Each authorize call replaces this, and the wrapper reads it when each event fires, so a
     * dialog from an earlier authorize reports to the latest callback.
     */
    public SsoLoginCallback callback;
    public String token;
    public String siteUrl;

    public void authorize(final Activity activity, String siteUrl, SsoLoginCallback callback) {
        // Invalid input returns without calling any callback, so the caller gets no event at all.
        if (activity == null || StringUtil.isEmptyOrNull(siteUrl) || callback == null) {
            return;
        }

        this.callback = callback;
        this.siteUrl = siteUrl;

        // siteUrl is used verbatim as the prefix, so S becomes S/saml/login?from=client.
        String authUrl = String.format(Locale.getDefault(), "%s/saml/login?from=client", siteUrl);
        logDebug(TAG, "authorize, authUrl=" + authUrl);

        SamlLoginDialog samlLoginDialog = new SamlLoginDialog(activity, authUrl, new SsoLoginCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // createInstance must come before getInstance, which otherwise throws; the sync
                // keeps the cookies set during login.
                CookieSyncManager.createInstance(activity);
                CookieSyncManager.getInstance().sync();
                String token = data.getString("token");

                setToken(token);
                // This is the same bundle the dialog built, so the caller receives both "token"
                // and "siteUrl".
                data.putString("siteUrl", getSiteUrl());
                SamlAuthManager.this.callback.onSuccess(data);
            }

            @Override
            public void onWebViewError(WebViewClientError e) {
                onLog(TAG, "onWebViewClientError, e=" + e.toString(), null);
                SamlAuthManager.this.callback.onWebViewError(e);
                // clearSession runs after the caller's callback returns, so during that callback
                // getToken still returns any earlier token.
                clearSession(activity);
            }

            @Override
            public void onSsoError(SsoError e) {
                onLog(TAG, "onGoogleError, e=" + e.toString(), null);
                SamlAuthManager.this.callback.onSsoError(e);
                clearSession(activity);
            }

            @Override
            public void onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                SamlAuthManager.this.callback.onHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onLog(String tag, String message, Throwable tr) {
                SamlAuthManager.this.callback.onLog(tag, message, tr);
            }

            @Override
            public void onCancel() {
                onLog(TAG, "onCancel", null);
                SamlAuthManager.this.callback.onCancel();
                clearSession(activity);
            }
        });

        samlLoginDialog.show();
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getToken() {
        return token;
    }

    public final void logDebug(String tag, String message) {
        logMessage(tag, message, null);
    }

    public final void logMessage(String tag, String message, Throwable t) {
        // Until authorize sets a callback, log calls do nothing.
        SsoLoginCallback ssoCallback = callback;
        if (ssoCallback != null) {
            ssoCallback.onLog(tag, message, t);
        }
    }

    public void clearSession(Context activity) {
        if (activity == null) {
            return;
        }

        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every WebView cookie in the app, not only those for siteUrl.
        cookieManager.removeAllCookie();

        WebViewDatabase database = WebViewDatabase.getInstance(activity);
        if (database != null) {
            database.clearHttpAuthUsernamePassword();
            database.clearFormData();
        }

        // A null context returns early above, which also leaves the token unchanged.
        setToken(null);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
