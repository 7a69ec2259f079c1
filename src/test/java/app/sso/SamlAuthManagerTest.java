package app.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.belrozo.sso.WebViewClientError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SamlAuthManagerTest {
    @Test
    public void loginDialogLoadsTheSignInAddressAndReportsAPageError() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<WebViewClientError> errors = new ArrayList<>();
        SamlAuthManager manager = new SamlAuthManager();
        manager.setToken("old");
        manager.authorize(activity, "https://sso.example.test", new SsoLoginCallback() {
            public void onSuccess(Bundle bundle) { }
            public void onWebViewError(WebViewClientError error) { errors.add(error); }
            public void onSsoError(SsoError error) { }
            public void onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) { }
            public void onLog(String tag, String message, Throwable tr) { }
            public void onCancel() { }
        });

        SamlLoginDialog dialog = (SamlLoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://sso.example.test/saml/login?from=client", shadowOf(dialog.webView).getLastLoadedUrl());

        shadowOf(dialog.webView).getWebViewClient().onReceivedError(dialog.webView, -2, "host not found", dialog.loginUrl);
        assertEquals(1, errors.size());
        assertEquals(-2, errors.get(0).errorCode);
        assertEquals(dialog.loginUrl, errors.get(0).failingUrl);
        assertFalse(dialog.isShowing());
        assertNull(manager.getToken());
    }
}
