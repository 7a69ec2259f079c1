/*
 * Checks how a ProgressSubscriber reports a failed request. Each test builds a fresh subscriber
 * whose callback counts hideProgress calls, passes one exception to onError, and reads the latest
 * toast through Robolectric's shadow. A RuntimeException's message reaches the toast unchanged, an
 * IOException gets a fixed failure text, and an empty message shows no toast at all. In each case
 * progress is hidden exactly once.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ProgressSubscriberTest {

    /**
     * Counts hideProgress calls. JUnit makes a new test object for each test method, so every test
     * starts this at zero.
     */
    int hidden = 0;

    ProgressSubscriber<String> subscriber() {
        // The empty body after the constructor call makes an anonymous subclass of
        // ProgressSubscriber.
        return new ProgressSubscriber<String>(RuntimeEnvironment.getApplication(), new ProgressCallback() {
            @Override
            public void showProgress() {
            }

            @Override
            public void hideProgress() {
                hidden++;
            }
        }) {
        };
    }

    @Test
    public void serverMessageIsShown() {
        subscriber().onError(new RuntimeException("token不正确"));
        assertEquals("token不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, hidden);
    }

    @Test
    public void otherFailureShowsRequestFailed() {
        subscriber().onError(new IOException("connect timed out"));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, hidden);
    }

    @Test
    public void emptyMessageShowsNothing() {
        subscriber().onError(new RuntimeException(""));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, hidden);
    }
}
