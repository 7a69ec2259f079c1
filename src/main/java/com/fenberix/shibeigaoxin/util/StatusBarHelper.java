/*
 * Colours the status and navigation bars of one activity once tinting is enabled. The status bar
 * gets a View created on first use, as tall as the status bar and pinned to the top of the
 * window's decor view; the navigation bar is coloured through the window. setTintEnabled(true)
 * must come before either setter, or they return without doing anything.
 */
package com.fenberix.shibeigaoxin.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * 透明状态栏下，在状态栏位置放一个着色的 View；导航栏直接着色
 */
public class StatusBarHelper {

    public Activity activity;
    public boolean tintEnabled = false;
    public View statusBarTintView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorId) {
        if (!tintEnabled) {
            return;
        }
        // The tint view is created and added only once; later calls just recolour it. Disabling
        // tint afterwards leaves the added view in place with its last colour.
        if (statusBarTintView == null) {
            statusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            params.gravity = Gravity.TOP;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView, params);
        }
        statusBarTintView.setBackgroundColor(ContextCompat.getColor(activity, colorId));
    }

    public void setNavigationBarTintResource(int colorId) {
        if (tintEnabled) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    public int getStatusBarHeight() {
        Resources resources = activity.getResources();
        // Looks the platform dimen up by name; when it is absent the id is 0 and the height used
        // is 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
