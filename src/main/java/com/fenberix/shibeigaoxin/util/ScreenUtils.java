/*
 * Reads the screen size in pixels from the context's display metrics and hides the soft keyboard.
 * Only getScreenMetrics also stores the width in AppConstants.SCREEN_WIDTH.
 */
package com.fenberix.shibeigaoxin.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtils {

    /**
     * 读取屏幕尺寸，并记下屏幕宽度
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConstants.SCREEN_WIDTH = metrics.widthPixels;
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        // Unlike getScreenMetrics, this method leaves AppConstants.SCREEN_WIDTH unchanged.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSoftInput(Context context) {
        // A context that is not an activity has no focused view, so nothing is hidden, and the
        // same holds when no view has focus.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
