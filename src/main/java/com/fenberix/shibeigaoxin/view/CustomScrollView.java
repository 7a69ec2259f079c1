/*
 * A NestedScrollView that passes every change of scroll position, after the parent class has
 * handled it, to a single ScrollCallbacks. setCallbacks replaces the earlier one, and null turns
 * the forwarding off.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 滚动时回调滚动位置的 NestedScrollView（用于吸顶的标签栏）；它不限高度地量里面的列表，每个分组都排得下
 */
public class CustomScrollView extends NestedScrollView {

    public interface ScrollCallbacks {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollCallbacks callbacks;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * l and t are the new scroll offsets in pixels, oldl and oldt the previous ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
