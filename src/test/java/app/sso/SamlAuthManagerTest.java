/*
 * Checks the sign-in dialog SamlAuthManager opens. authorize shows a SamlLoginDialog over a fresh
 * activity; the test picks it up through ShadowDialog and drives the dialog's WebViewClient by
 * hand. A page error must reach the callback as one WebViewClientError, close the dialog and clear
 * the earlier token. A page start on the client_success address must hand the callback a Bundle
 * with the token and site address, store that token and close the dialog.
 */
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
import org.robolectric.shadows.ShadowCookieSyncManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SamlAuthManagerTest {
    /**
     * Everything the callback reports, in arrival order; only onSuccess and onWebViewError add to
     * it.
     */
    final List<Object> heard = new ArrayList<>();
    final SamlAuthManager manager = new SamlAuthManager();

    SamlLoginDialog open() {
        manager.authorize(Robolectric.setupActivity(Activity.class), "https://sso.example.test", new SsoLoginCallback() {
            public void onSuccess(Bundle bundle) { heard.add(bundle); }
            public void onWebViewError(WebViewClientError error) { heard.add(error); }
            public void onSsoError(SsoError error) { }
            public void onHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) { }
            public void onLog(String tag, String message, Throwable tr) { }
            public void onCancel() { }
        });
        // The dialog is read from Robolectric's record of the last shown dialog, so authorize must
        // show it before returning.
        return (SamlLoginDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginDialogLoadsTheSignInAddressAndReportsAPageError() {
        manager.setToken("old");
        SamlLoginDialog dialog = open();
        // The address loaded is the given site plus /saml/login with from=client.
        assertEquals("https://sso.example.test/saml/login?from=client", shadowOf(dialog.webView).getLastLoadedUrl());

        // The error code and the failing URL, which is the dialog's own login URL, must come back
        // unchanged in the reported error.
        shadowOf(dialog.webView).getWebViewClient().onReceivedError(dialog.webView, -2, "host not found", dialog.loginUrl);
        assertEquals(1, heard.size());
        WebViewClientError error = (WebViewClientError) heard.get(0);
        assertEquals(-2, error.errorCode);
        assertEquals(dialog.loginUrl, error.failingUrl);
        assertFalse(dialog.isShowing());
        assertNull(manager.getToken());
    }

    @Test
    public void firstSuccessInAProcessHandsTheCallerItsTokenAndSite() {
        // Clears Robolectric's cached CookieSyncManager so no instance is left over from an
        // earlier test, as on the first success in a process.
        ReflectionHelpers.setStaticField(ShadowCookieSyncManager.class, "sRef", null);
        SamlLoginDialog dialog = open();
        // Only the page start is simulated. The token is a query parameter, and the extra x
        // parameter must not end up in it.
        shadowOf(dialog.webView).getWebViewClient().onPageStarted(dialog.webView, "https://sso.example.test/saml/client_success?uid=7&token=t0k&x=1", null);
        Bundle data = (Bundle) heard.get(0);
        assertEquals("t0k", data.getString("token"));
        // siteUrl is the address passed to authorize, not the success page's address.
        assertEquals("https://sso.example.test", data.getString("siteUrl"));
        assertEquals("t0k", manager.getToken());
        assertFalse(dialog.isShowing());
    }
}
