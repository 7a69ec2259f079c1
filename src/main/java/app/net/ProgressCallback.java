/*
 * Progress indicator hooks that ProgressSubscriber calls when a request starts and ends.
 */
package app.net;

public interface ProgressCallback {
    /**
     * 开启进度条
     */
    void showProgress();

    /**
     * 关闭进度条
     */
    void hideProgress();
}
