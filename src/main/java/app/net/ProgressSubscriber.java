/*
 * Abstract RxJava subscriber that shows the listener's progress indicator on start and hides it on
 * each item, on completion and on error, showing error text as a toast.
 */
package app.net;

import android.content.Context;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

public abstract class ProgressSubscriber<T> extends Subscriber<T> {

    public ProgressCallback listener;
    public Context context;

    public ProgressSubscriber(Context context, ProgressCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.showProgress();
    }

    @Override
    public void onCompleted() {
        listener.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        // A RuntimeException shows its own message, or nothing when the message is empty; any
        // other throwable shows a fixed failure text.
        if (e instanceof RuntimeException) {
            if (!StringUtils.isEmpty(e.getMessage())) {
                ToastUtils.show(context, e.getMessage());
            }
        } else {
            ToastUtils.show(context, "请求失败");
        }
        listener.hideProgress();
    }

    @Override
    public void onNext(T o) {
        // For a one-item stream hideProgress runs here and again in onCompleted, so listeners must
        // tolerate repeated hides.
        listener.hideProgress();
    }
}
