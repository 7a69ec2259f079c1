/*
 * A banner that cycles bulletin items through a ViewFlipper on a timer. init reads styling
 * attributes, adds the flipper, starts the timer and wires the click handler; setDatas or
 * setDatas2 fill the flipper with one inflated view per item, styled from the same fields.
 * AutoScrollTask reposts itself while running, and the attach and detach callbacks restart and
 * stop it through startFlipping and stopFlipping, which share the running and detached flags.
 * Clicks report the displayed item's bulletin id and position.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import res.ConfBasePage;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import res.StyleableIds;

import com.fenberix.shibeigaoxin.bean.HomeData;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import dialogs.OnItemClickListener;

import java.util.List;

public class TextBannerView extends RelativeLayout {

    private ViewFlipper flipper;
    private List<HomeData.GgListBean> datas;
    private Context context;

    /**
     * Milliseconds before the first flip, and the pause added to the animation time between later
     * flips.
     */
    private int interval = 3000;
    /**
     * True while the scroll task is posted or repeating; it keeps the task from being posted
     * twice.
     */
    private boolean running;
    /**
     * Set while off the window so startFlipping does nothing.
     */
    private boolean detached;

    private boolean singleLine = true;
    private int textColor = Color.BLACK;
    /**
     * Holds scaled pixels until init converts it to pixels.
     */
    private int textSize = 12;
    private int gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
    private  OnItemClickListener itemClickListener;

    private boolean hasAnimationType = false;
    /**
     * Read from attributes; the value 0 selects the default in and out animations.
     */
    private int animationType = 0;
    private int inAnimationRes = ConfBasePage.defaultInAnimation;
    private int outAnimationRes = ConfBasePage.defaultOutAnimation;

    private boolean hasDuration = false;
    /**
     * Milliseconds each in and out animation runs; it overrides the duration in the animation
     * resources.
     */
    private int animationDuration = 1500;

    /**
     * -1 until init maps the attribute to Paint flags.
     */
    private int paintFlags = -1;
    private int typefaceStyle = Typeface.NORMAL;

    private AutoScrollTask scrollTask = new AutoScrollTask();

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }

    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            // Reloads the animations on each tick, shows the next child, wrapping after the last,
            // and waits interval plus animation time, e.g. 3000 + 1500 = 4500 ms, so the pause
            // starts after the animation ends.
            if(running){
                setAnimations(inAnimationRes, outAnimationRes);
                flipper.showNext();
                postDelayed(this, interval + animationDuration);
            }else{
                stopFlipping();
            }
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextBannerView, defStyle, 0);
        interval = typedArray.getInteger(StyleableIds.interval, interval);
        singleLine = typedArray.getBoolean(StyleableIds.singleLine, true);

        textColor = typedArray.getColor(StyleableIds.textColor, textColor);
        if(typedArray.hasValue(StyleableIds.textSize)){
            textSize = (int) typedArray.getDimension(StyleableIds.textSize, textSize);
            // When a size is set in XML, it is replaced by 14 sp converted to pixels. Without it,
            // the default 12 sp is converted to pixels.
            textSize= StringUtils.spToPx(context,14.0F);
        }else{
            textSize= StringUtils.spToPx(context,textSize);
        }

        // Attribute values 0, 1 and 2 mean left, centre and right, each vertically centred; any
        // other value keeps the left default.
        int gravityValue = typedArray.getInt(StyleableIds.gravity, 0);

        switch (gravityValue){
            case 0:
                gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                break;
        }

        hasDuration = typedArray.hasValue(StyleableIds.animationDuration);
        animationDuration = typedArray.getInt(StyleableIds.animationDuration, animationDuration);

        hasAnimationType = typedArray.hasValue(StyleableIds.animationType);
        animationType = typedArray.getInt(StyleableIds.animationType, animationType);

        if(hasAnimationType){
            if (animationType == 0){
                inAnimationRes = ConfBasePage.defaultInAnimation;
                outAnimationRes = ConfBasePage.defaultOutAnimation;
            }
        }else {
            inAnimationRes = ConfBasePage.defaultInAnimation;
            outAnimationRes = ConfBasePage.defaultOutAnimation;
        }

        // Attribute 0 adds strike-through and 1 underline; the default -1 or any other value
        // leaves antialiasing only.
        paintFlags = typedArray.getInt(StyleableIds.paintFlags, paintFlags);

        switch (paintFlags){
            case 0: paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG; break;
            case 1: paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG; break;
            default: paintFlags = Paint.ANTI_ALIAS_FLAG; break;
        }

        typefaceStyle = typedArray.getInt(StyleableIds.typefaceStyle, typefaceStyle);

        // Values 1 to 3 map to bold, italic and bold italic; any other value, including the NORMAL
        // default, passes through unchanged.
        switch (typefaceStyle){
            case 1: typefaceStyle = Typeface.BOLD; break;
            case 2: typefaceStyle = Typeface.ITALIC; break;
            case 3: typefaceStyle = Typeface.BOLD_ITALIC; break;
        }

        flipper = new ViewFlipper(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        flipper.setLayoutParams(params);
        addView(flipper);

        // The timer starts here, before the view is attached; the later onAttachedToWindow call
        // finds running already true and does not post again.
        startFlipping();

        //设置点击监听
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed child index equals the list index because both data setters add
                // one view per item in list order; data must be set before a click reaches a
                // listener.
                int position = flipper.getDisplayedChild();

                if(itemClickListener != null){
                    itemClickListener.onItemClick("" + datas.get(position).getBulletin_id(), position);
                }
            }
        });

    }

    private void setAnimations(int inAnimationRes, int outAnimationRes){
        // Loads new Animation objects on every call and gives both the configured duration.
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimationRes);
        in.setDuration(animationDuration);
        flipper.setInAnimation(in);

        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimationRes);
        out.setDuration(animationDuration);
        flipper.setOutAnimation(out);
    }

    private void bindItemViews(TextView title, TextView time, int positon){
        // createtime is formatted through DateUtils2; the title gets single-line ellipsis and the
        // styling read in init.
        time.setText(DateUtils2.toSlashDateTimeMinute(datas.get(positon).getCreatetime()));
        title.setText(datas.get(positon).getTitle());
        title.setSingleLine(singleLine);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(textColor);
        // Pixels, since textSize was converted in init.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setGravity(gravity);
        // setFlags replaces every flag on the title's paint, so flags it already had are cleared.
        title.getPaint().setFlags(paintFlags);
        title.setTypeface(null, typefaceStyle);
    }

    public void startFlipping(){
        // Skips posting when already running or while detached, so repeated calls keep a single
        // pending task.
        if (!running && !detached){
            running = true;
            postDelayed(scrollTask,interval);
        }
    }

    public void stopFlipping(){
        if (running){
            // Removes the pending task so no further flip runs.
            removeCallbacks(scrollTask);
            running = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing detached first lets startFlipping restart the timer after the view returns to a
        // window.
        detached = false;
        startFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting detached before stopping makes any startFlipping call while off the window do
        // nothing.
        detached = true;
        stopFlipping();
    }

    public void setDatas(List<HomeData.GgListBean> datas){
        // An empty list leaves the views and data already shown in place.
        if(datas.isEmpty()) return;
        this.datas = datas;

        // Replaces all existing item views; the caller's list is kept, not copied, and is read
        // again on clicks.
        flipper.removeAllViews();
        for(int i=0;i<this.datas.size();i++){
            // Inflated with the flipper as parent for its layout params but not attached, then
            // added at index i.
            View view = LayoutInflater.from(context)
                    .inflate(ResourceIds2.itemTextBannerView, flipper, false);
            bindItemViews(view.findViewById(ResourceIds.itemTitle),
                    view.findViewById(ResourceIds.itemTime), i);
            flipper.addView(view, i);
        }
    }

    public void setDatas2(List<HomeData.GgListBean> datas){
        if(datas.isEmpty()) return;
        this.datas = datas;

        flipper.removeAllViews();
        for(int i=0;i<this.datas.size();i++){

			// Unlike setDatas, this inflates a different item layout and fills only the title,
			// with no time view.
			View view = LayoutInflater.from(context)
                    .inflate(ResourceIds2.itemTextBannerView3, flipper, false);
            TextView title = view.findViewById(ResourceIds.itemTitle);

            title.setText(datas.get(i).getTitle());
            title.setSingleLine(singleLine);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextColor(textColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setGravity(gravity);
            title.getPaint().setFlags(paintFlags);
            title.setTypeface(null, typefaceStyle);


            flipper.addView(view, i);
        }
    }

    public void setItemOnClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
