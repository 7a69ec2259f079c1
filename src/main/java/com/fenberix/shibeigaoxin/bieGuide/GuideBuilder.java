/*
 * Collects the settings for one guide step through chained setters that each return the builder:
 * the host activity, a required label, an optional anchor view id with offsets, a listener,
 * highlight regions and the cancelable and auto-next flags. addHighLight wraps a view in a
 * HighLight that uses the builder's activity as its Context, so the constructor must have supplied
 * the activity first. build() checks only that a label is present, then passes the whole builder
 * to ConfBasePage, which reads the values back through the getters.
 */
package com.fenberix.shibeigaoxin.bieGuide;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import guide.ConfBasePage;
import guide.GuideListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建引导页步骤配置信息
 */
public class GuideBuilder {

    public Activity activity;
    public Fragment fragment;
    public String label;
    public int layoutId;
    public int anchorId;
    public int [] offsets;
    public GuideListener listener;
    /**
     * Raw list of HighLight objects, kept in the order addHighLight is called; GuideLayout casts
     * each element back to HighLight when it draws.
     */
    public List highLights=new ArrayList<>();
    public boolean cancelable = false;
    public boolean autoNext = false;

    public GuideBuilder(Activity activity){
        this.activity =activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getLabel() {
        return label;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public List getHighLights() {
        return highLights;
    }

    /**
     * 定义高亮区域
     * @param targetView 需要高亮的View
     * @param type 高亮类型,参见HighLight.Type
     * @param radius 圆角半径,仅对圆角矩形有效
     * @return Builder
     */
    public GuideBuilder addHighLight(View targetView, HighLight.Type type, int  radius) {
        HighLight highLight=new HighLight(targetView,type,activity);
        // A radius of zero or less leaves cornerRadius at its default 0, so a ROUND_RECTANGLE is
        // then drawn with square corners.
        if(radius >0){
            highLight.setCornerRadius(radius);
        }
        highLights.add(highLight);
        return this;
    }

    public GuideListener getListener() {
        return listener;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public boolean isAutoNext (){
        return autoNext;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * 设置是否可取消
     * @param cancelable 是否可取消
     * @return Builder
     */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
    /**
     * 设置提示信息标签
     * @param label 标签
     * @return Builder
     */
    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     *
     * @param id Anchor锚点视图资源ID
     * @param offsets Anchor锚点的偏移量
     * @return Builder
     */
    public GuideBuilder setAnchorAndOffsets(int id , int ...offsets) {
        this.anchorId =id;
        // Varargs always arrive as an array, so calling with only the id stores an empty array
        // rather than null.
        this.offsets=offsets;
        return this;
    }

    /**
     * 设置监听器
     * @param listener GuideListener
     * @return Builder
     */
    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置是否自动进入下一步
     */
    public GuideBuilder setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
        return this;
    }


    /**
     *  构建步骤配置信息
     * @return ConfBasePage实例
     */
    public ConfBasePage build() {
        // TextUtils.isEmpty rejects both null and "", so setLabel() must be called before build()
        // on every step.
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("缺少必要参数：label,通过setLabel()方法设置");
        }
        return new ConfBasePage(this);
    }

}
