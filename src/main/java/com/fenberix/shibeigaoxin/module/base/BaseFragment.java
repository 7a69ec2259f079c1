/*
 * Gives fragments the same request and navigation helpers as the activity base. onCreate stores
 * the host activity as the context and creates an ApiClient, and onCreateView asks the subclass
 * for its view and shows a toast when there is no network. subscribe runs work on the io
 * scheduler, delivers results on the main thread and keeps the latest Subscription, which
 * onDestroy cancels. FragmentResultFunc turns a failed HttpResult into an error, and NetReceiver
 * passes connectivity changes to the fragment held in its own field.
 */
package com.fenberix.shibeigaoxin.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.util.NetworkUtil;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import app.net.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import listener.NetworkStateListener;

import rx.functions.Func1;

public abstract class BaseFragment extends Fragment {

    public Subscription subscription;
    public ApiClient apiClient;
    public NetworkStateListener networkListener;
    public Context context;
    /**
     * When true, NetReceiver also shows a toast when connectivity is lost.
     */
    public boolean showNetworkToast = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured here, so context is already set when onCreateView runs.
        context = getActivity();
        apiClient = new ApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = createContentView(inflater);
        // This check runs on every view creation, so the toast also appears again each time the
        // view is recreated while offline.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, "网络连接不可用");
        }
        return contentView;
    }

    /**
     * Subclasses inflate and return their root view here.
     */
    public abstract View createContentView(LayoutInflater inflater);

    public void unsubscribeRequest() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * BroadcastReceiver 内部类 用于监听网络发生变化
     */
    public class NetReceiver extends BroadcastReceiver {

        /**
         * Must be assigned before a broadcast arrives, because onReceive reads the fragment's
         * listener and context through it.
         */
        public BaseFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    fragment.networkListener.onNetworkChanged(true);
                } else {
                    if (fragment.showNetworkToast) {
                        ToastUtils.show(fragment.context, "网络连接不可用");
                    }
                    fragment.networkListener.onNetworkChanged(false);
                }
            }
        }
    }

    public class FragmentResultFunc<T> implements Func1<HttpResult, T> {

        @Override
        public T call(HttpResult response) {
            // A false state becomes a RuntimeException carrying the server message; the data is
            // logged and returned only on success.
            if (!response.isState()) {
                throw new RuntimeException(response.getMessage());
            }
            Log.e("response", String.valueOf(response.getData()));
            return (T) response.getData();
        }

    }

    /**
     * Searches inside the given parent, so it can be used in createContentView before getView
     * returns anything.
     */
    public <T> T findViewTyped(int viewId, Class<T> clz, View parentView) {
        return (T) parentView.findViewById(viewId);
    }

    public int getStatusBarHeight() {
        int result = -1;
        // getContext requires the fragment to be attached. A value of -1 means the status bar
        // dimension was not found.
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void hideKeyboard() {
        // Requires an attached activity with a focused view, whose window token is used to hide
        // the keyboard.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void toggleKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled only while the input method is active.
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void navigateTo(Class<?> cls) {
        // The host activity is the Intent's context, so the fragment must be attached.
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void navigateWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void navigateForResult(Class<?> cls, int requestcode) {
        // Because this goes through the fragment's own startActivityForResult, the result comes
        // back to this fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), cls), requestcode);
    }

    public void navigateWithBundleForResult(Class<?> cls, Bundle bundle,
                                            int requestcode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestcode);
    }

    /**
     * 订阅数据
     */
    public void subscribe(Observable o, Subscriber s) {
        // Same threading as the activity version; each call replaces the stored Subscription.
        subscription = o
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())// 这一步之后的代码，运行在主线程
                .subscribe(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest request is cancelled when the fragment is destroyed.
        unsubscribeRequest();
    }
}
