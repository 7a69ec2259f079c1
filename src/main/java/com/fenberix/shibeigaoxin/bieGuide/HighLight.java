/*
 * Describes one region to cut out of the guide mask: a target view, a shape type and an optional
 * corner radius. Each geometry method reads the view's current on-screen location and size when it
 * is called, so the results follow layout changes. With a null view, the bounds methods return
 * empty rectangles and getRadius returns 0.
 */
package com.fenberix.shibeigaoxin.bieGuide;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.fenberix.shibeigaoxin.util.StringUtils;

/**
 * 高亮区域，透明区域
 */
public class HighLight {

    public enum Type {
        CIRCLE,//圆形
        RECTANGLE,//矩形
        OVAL,//椭圆形
        ROUND_RECTANGLE;//圆角矩形
    }

    //需要高亮的View
    public View targetView;
    //圆角矩形时的圆角半径
    public int cornerRadius;
    //高亮类型
    public Type type;
    /**
     * Used only to convert the 8dp padding into pixels.
     */
    public Context context;

    public HighLight(View view, Type type, Context context) {
        targetView = view;
        this.type = type;
        this.context = context;
    }

    //获取原始尺寸
    public RectF getViewBounds() {
        // getLocationOnScreen writes the x and y of the view's top-left corner into this
        // two-element array.
        int[] location = new int[2];
        RectF rectF = new RectF();
        if (targetView != null) {
            targetView.getLocationOnScreen(location);
            rectF.left = location[0];
            rectF.top = location[1];
            rectF.right = rectF.left + targetView.getWidth();
            rectF.bottom = rectF.top + targetView.getHeight();
        }
        return rectF;
    }

    //获取扩大8dp尺寸
    public RectF getPaddedBounds() {
        int[] location = new int[2];
        RectF newRectF = new RectF();
        if (targetView != null) {
            targetView.getLocationOnScreen(location);
            // Example: a 50x30 view at (100, 200), with 8dp equal to 24 px at density 3, gives
            // padded bounds (76, 176, 174, 254).
            newRectF.left = (location[0] - StringUtils.dp2px(context, 8));
            newRectF.top = (location[1] - StringUtils.dp2px(context, 8));
            newRectF.right = (location[0] + targetView.getWidth() + StringUtils.dp2px(context, 8));
            newRectF.bottom = (location[1] + targetView.getHeight() + StringUtils.dp2px(context, 8));
        }
        return newRectF;
    }

    //高亮类型
    public Type getType() {
        return type;
    }

    //圆角矩形的圆角半径
    public int getCornerRadius() {
        return cornerRadius;
    }

    //圆形区域的半径
    public int getRadius() {
        // Each side is halved with integer division before the max is taken, so a 101x40 view
        // yields a radius of 50.
        return targetView != null ? Math.max(targetView.getWidth() / 2, targetView.getHeight() / 2) : 0;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
