/*
 * A five-star rating bar built as a horizontal LinearLayout of ImageViews, scoring in half stars.
 * The constructor reads drawables and spacing from attributes and precomputes eleven x thresholds;
 * a touch on an editable view finds the first threshold past the touch, giving 0 to 10, and passes
 * it to setRate, which swaps each star's drawable and notifies the listener.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import res.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class StarRatingView extends LinearLayout{
    private Drawable fullStarDrawable;
    private Drawable emptyStarDrawable;
    private Drawable halfStarDrawable;

    private OnRateChangeListener rateListener;
    private boolean editable;
    private float starWidth;
    private float halfStarWidth;
    private float starSpacing;
    /**
     * Entry 2i holds the left edge of star i and entry 2i+1 its midpoint, both measured from the
     * left padding; entry 10 is the last threshold.
     */
    private float[] starBounds = new float[11]; //存储星星的边界
    /**
     * Captured once here, so later padding changes do not move the hit areas.
     */
    private int paddingLeft;

    private List<ImageView> starViews;

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.StarRatingView);
        fullStarDrawable = array.getDrawable(StyleableIds.fullStarDrawable);
        emptyStarDrawable = array.getDrawable(StyleableIds.emptyStarDrawable);
        halfStarDrawable = array.getDrawable(StyleableIds.halfStarDrawable);
        editable = array.getBoolean(StyleableIds.editable, false);

        // fullStarDrawable must be set, since its width is read here; the width is halved as an
        // int before widening, so an odd width of 31 gives 15.
        halfStarWidth = fullStarDrawable.getIntrinsicWidth()/2;
        starWidth = fullStarDrawable.getIntrinsicWidth();

        // Spacing defaults to a third of the star width when the attribute is missing.
        starSpacing = array.getDimension(StyleableIds.starSpacing, starWidth/3);

        paddingLeft = getPaddingLeft();
        //初始化星星边界(用于判断点击的坐标处于哪个星星,进而设置评分)
        starViews = new ArrayList<>();
        for (int i=0; i<5; i++){
            ImageView starView = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Inner stars put half the spacing on both sides, the first and last stars only on the
            // side facing a neighbour, so each gap is one full spacing; the cast comes before the
            // division, so spacing 11 gives margins of 5.
            if(i != 0 && i != 4){
                //中间的margin左右相等
                int sp = (int) starSpacing/2;
                params.setMargins(sp, 0, sp, 0);
                // Example: star width 30 and spacing 10 give 80 for star 2, with its half mark at
                // 80 + 15 = 95.
                starBounds[i*2] = i*starWidth + i*starSpacing;
                starBounds[i*2 + 1] = starBounds[i*2] + halfStarWidth;
            }
            if(i == 0){
                params.setMargins(0, 0, (int) starSpacing/2, 0);
                starBounds[0] = 0;
                starBounds[1] = halfStarWidth;
            }
            if(i == 4){
                params.setMargins((int) starSpacing/2, 0, 0, 0);
                starBounds[i*2] = i*starWidth + i*starSpacing;
                starBounds[i*2 + 1] = starBounds[i*2] + halfStarWidth;
                // The last bound closes star 4. With the numbers above: 160, 175, 182.5.
                starBounds[10] = starBounds[9] + halfStarWidth/2;
            }

            starView.setLayoutParams(params);
            starView.setImageDrawable(emptyStarDrawable);
            starViews.add(starView);
            addView(starViews.get(i));
        }
        this.setOrientation(HORIZONTAL);
        array.recycle();
    }

    private int getRatingAt(float x){
        float left = x - paddingLeft;
        // Returns the index of the first threshold beyond the touch. With width 30 and spacing 10
        // they are 0, 15, 40, 55, 80, 95, 120, 135, 160, 175, 182.5; a touch 50 past the padding
        // first exceeds 55 at index 3, one full star and a half. Touches left of the padding give
        // 0.
        for (int i=0;i<starBounds.length;i++){
            if(starBounds[i] > left){
                return i;
            }
        }
        // A touch at or beyond the last threshold gives the full score.
        return 10;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!editable){
            return super.onTouchEvent(event);
        }

        // When editable, every event of the gesture, moves and the final lift included, recomputes
        // the rating, and returning true keeps the rest of the gesture coming here.
        int rate = getRatingAt(event.getX());
        setRate(rate);
        return true;
    }

    public void setRate(int rate){
        // The same five views are detached and re-added in order as their drawables change.
        removeAllViews();
        // Example: rate 7 gives three full stars, a half star at index 3 and an empty star at
        // index 4; rate 10 fills all five.
        int starFull = rate/2; //全星数量
        boolean hasStarHalf = (rate % 2 == 0) ? false : true; // 是否有半星

        for (int i=0; i<starViews.size(); i++){
            if (i < starFull){
                //全星
                starViews.get(i).setImageDrawable(fullStarDrawable);
            }else {
                //空星
                starViews.get(i).setImageDrawable(emptyStarDrawable);
            }
            if (hasStarHalf){
                if(i == starFull){
                    starViews.get(i).setImageDrawable(halfStarDrawable);
                }
            }
            addView(starViews.get(i));
        }
        // Calls on a non-editable view change the stars without notifying.
        if(editable && rateListener != null){
            rateListener.onRateChanged(rate);
        }
    }

    public void setOnRateChangeListener(OnRateChangeListener listener){
        this.rateListener = listener;
    }

    /**
     * Receives the half-star score, 0 to 10 when it comes from a touch.
     */
    public interface OnRateChangeListener{
        void onRateChanged(int rate);
    }
}
