/*
 * Full-screen mask view: it fills itself with a translucent colour and then erases a hole at each
 * HighLight's target view so the content beneath shows through. The constructor creates both
 * paints; setHighLights supplies the regions, and onDraw reads their bounds again on each pass, so
 * the holes follow the views' current positions. The layout is clickable, so touches on the mask
 * are consumed instead of reaching the views under it.
 */
package com.fenberix.shibeigaoxin.bieGuide;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import java.util.List;

/**
 * 引导页的遮罩布局，绘制半透明背景并挖空高亮区域
 */
public class GuideLayout extends RelativeLayout {

    //挖空高亮区域的画笔
    public Paint fillPaint;
    //高亮区域外虚线边框的画笔
    public Paint borderPaint;
    //背景遮罩颜色
    public int maskColor = 0xb2000000;

    //高亮区域集合
    public List highLights;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFillPaint();
        initBorderPaint();
    }

    /**
     * 初始化高亮区域的画笔
     */
    public final void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // CLEAR erases this view's own pixels instead of painting over them; the software layer
        // set below gives the view its own buffer for the erase to act on.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // An inner blur of radius 1 softens the edge of each hole by about a pixel.
        fillPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        // A ViewGroup skips onDraw by default; this flag turns it on so the mask and the holes get
        // drawn.
        setWillNotDraw(false);
    }

    /**
     * 初始化高亮区域外虚线边框的画笔
     */
    public final void initBorderPaint() {
        borderPaint = new Paint();
        // The border alternates 20 px dashes with 10 px gaps and starts at phase 0.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        setClickable(true);
        setWillNotDraw(false);
    }

    /**
     * 绘制高亮区域，即透明区域
     *
     * @param canvas Canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The whole view is filled first, and the shapes below then erase parts of that fill.
        canvas.drawColor(maskColor);
        // Until setHighLights is called, the layout draws a plain mask with no holes.
        if (highLights != null) {
            for (Object highLight1 : highLights) {
                HighLight highLight = (HighLight) highLight1;
                // These are screen coordinates drawn as they are, so a hole lines up with its view
                // only when this layout's origin is at the screen's top-left corner.
                RectF rectF = highLight.getViewBounds();
                RectF newRectF = highLight.getPaddedBounds();
                switch (highLight.getType()) {
                    case CIRCLE:
                        // The circle is centred on the view, and its radius is half the view's
                        // larger side. For a 100x40 view the radius is 50, so the circle reaches
                        // past the view's shorter sides.
                        canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), fillPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rectF, highLight.getCornerRadius(), highLight.getCornerRadius(), fillPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rectF, fillPaint);
                        break;
                    // RECTANGLE and any other type get a square hole plus a dashed white rounded
                    // border around the bounds padded by 8dp, so the border sits outside the hole
                    // rather than on top of it.
                    default:
                        canvas.drawRect(rectF, fillPaint);
                        canvas.drawRoundRect(newRectF, 10, 10, borderPaint);
                }
            }
        }
    }

    /**
     * 设置遮罩背景色
     *
     * @param color 背景颜色
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        this.maskColor = color;
    }

    /**
     * 设置高亮区域
     *
     * @param highLights 高亮区域集合
     */
    public void setHighLights(List<HighLight> highLights) {
        this.highLights = highLights;
    }

}
