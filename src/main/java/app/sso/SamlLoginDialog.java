/*
 * Shows a full-screen translucent dialog whose WebView loads the SAML login URL and checks each
 * page start for a success or failure redirect. A success URL closes the dialog and reports the
 * token taken from its query, and a failure URL reports an SsoError built from its error and
 * errorMessage parameters. Any other page shows a progress dialog until that page finishes, and
 * the first finished page makes the WebView visible. Cancel, load errors and HTTP auth requests go
 * to the callback, and dismiss hides the progress dialog and stops loading.
 */
package app.sso;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belrozo.sso.WebViewClientError;

import app.resources.ResourceIds2;

public class SamlLoginDialog extends Dialog {
    public WebView webView;
    public FrameLayout container;
    public String loginUrl;
    public SsoLoginCallback callback;
    /**
     * Both markers are matched as substrings anywhere in the URL through indexOf, and the success
     * marker is checked first.
     */
    public String successUrlMarker = "/saml/client_success?";
    public String failureUrlMarker = "/saml/client_failure?";
    public ProgressDialog progressDialog;

    public SamlLoginDialog(Context context, String loginUrl, SsoLoginCallback callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.loginUrl = loginUrl;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This listener is shared with the progress dialog, so cancelling either one closes both
        // and reports onCancel once, because dismiss itself does not fire the cancel listener.
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
                callback.onCancel();
            }
        };
        setOnCancelListener(onCancelListener);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getContext().getString(ResourceIds2.loadingMessage));
        progressDialog.setOnCancelListener(onCancelListener);
        // The progress dialog closes only when a page finishes, the login dialog is dismissed or
        // the back key cancels it.
        progressDialog.setCanceledOnTouchOutside(false);

        // Must be requested before addContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container  = new FrameLayout(getContext());
        // Loading starts here, so webView is null until onCreate runs, which is why dismiss checks
        // for null.
        setupWebView(0);
        addContentView(container, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void dismiss() {
        dismissProgressDialog();
        if (webView != null) {
            webView.stopLoading();
        }

        try {
            // Any exception from the framework's dismiss is ignored.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public final void setupWebView(int padding) {
        LinearLayout webViewContainer = new LinearLayout(getContext());

        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new SamlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(loginUrl);

        webView.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Stays hidden until the first onPageFinished, leaving only the progress dialog on screen.
        webView.setVisibility(View.INVISIBLE);

        /* this makes sure that the password manager doesn't come up */
        webView.getSettings().setSavePassword(false);
        webViewContainer.setPadding(padding, padding, padding, padding);
        webViewContainer.addView(webView);
        container.addView(webViewContainer);
    }

    public final void showProgressDialog() {
        // The progress dialog is shown only while the login dialog is on screen, so a page start
        // that arrives after dismiss does not open it.
        if (!isShowing()) {
            return;
        }

        try {
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    public final void log(String tag, String msg) {
        logWithThrowable(tag, msg, null);
    }

    public final void logWithThrowable(String tag, String msg, Throwable t) {
        callback.onLog(tag, msg, t);
    }

    public final String extractParam(String url, String key) {
        // Example: with url ".../saml/client_success?token=abc&x=1" and key "?token=", the rest is
        // "abc&x=1", which is cut at '&' to give "abc". The value is not percent-decoded, and a
        // missing key gives null.
        int keyIndex = url.indexOf(key);
        if (keyIndex < 0) {
            return null;
        }
        String paramStr = url.substring(keyIndex + key.length());
        int paramEndIndex = paramStr.indexOf('&');
        if (paramEndIndex >= 0) {
            return paramStr.substring(0, paramEndIndex);
        }
        return paramStr;
    }

    public final String extractToken(String url) {
        // The "?token=" form covers the token as the first query parameter and "&token=" covers
        // any later one. An empty value gives "" rather than null, which onPageStarted treats as
        // found.
        String param = extractParam(url, "?token=");
        if (param == null) {
            param = extractParam(url, "&token=");
        }
        return param;
    }

    // hides the token value so it does not end up in logs
    private static String maskToken(String url) {
        // Replaces each token value up to the next '&' or the end of the URL.
        return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
    }

    public static final int parseErrorCode(String errorCodeStr) {
        final int INT_DEFAULT = -1;
        // A missing parameter gives 0, and a non-numeric one gives -1: "401" becomes 401, "x"
        // becomes -1.
        if (errorCodeStr == null) {
            return 0;
        }
        int errorCode = INT_DEFAULT;
        try {
            errorCode = Integer.parseInt(errorCodeStr);
        } catch (NumberFormatException e) {
        }

        return errorCode;
    }

    public class SamlWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            log("WebViewClient", "Webview loading URL: " + maskToken(url));
            if (url.indexOf(successUrlMarker) >= 0) {
                // dismiss comes first, so loading stops and the redirect page is never shown
                // before the result is reported.
                dismiss();
                String token = extractToken(url);
                if (token != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("token", token);
                    callback.onSuccess(bundle);
                } else {
                    // A success URL without a token is reported as an error with code -1.
                    SsoError ssoError = new SsoError(-1, "token not found");
                    callback.onSsoError(ssoError);
                }
            } else if (url.indexOf(failureUrlMarker) >= 0) {
                dismiss();
                // Unlike extractToken, getQueryParameter decodes the values. A missing "error"
                // gives code 0 and a missing "errorMessage" gives a null message.
                Uri uri = Uri.parse(url);
                String errorCodeStr = uri.getQueryParameter("error");
                String errorMessage  = uri.getQueryParameter("errorMessage");
                SsoError ssoError = new SsoError(parseErrorCode(errorCodeStr), errorMessage);
                callback.onSsoError(ssoError);
            } else {
                super.onPageStarted(view, url, bitmap);
                // Each later page start brings the progress dialog back over the visible WebView
                // until that page finishes.
                showProgressDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            log("WebViewClient", "onPageFinished: " + maskToken(url));
            super.onPageFinished(view, url);

            dismissProgressDialog();
            container.setBackgroundColor(Color.TRANSPARENT);

            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            log("WebViewClient", "onReceivedError: " + errorCode + ": " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);

            WebViewClientError wvcError = new WebViewClientError(description, errorCode, failingUrl);
            // The callback runs before dismiss; the manager's wrapper then clears the session.
            callback.onWebViewError(wvcError);
            dismiss();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            log("WebViewClient", "onReceivedHttpAuthRequest: host=" + host + ", realm=" + realm);
            // The page waits until the callback calls proceed or cancel on the handler.
            callback.onHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            log("WebViewClient", "onReceivedSslError: " + error);
            // The default WebViewClient cancels the load on an SSL error, so the page stops and
            // only onLog is called.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
