// Stand-in for the wheel picker library's com.bigkoo.pickerview.builder.OptionsPickerBuilder (no registry serves the library).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects a picker's title, text sizes and wheel settings, then builds it. */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String title = "";
    public int buttonTextSize = 17;
    public int titleTextSize = 18;
    public int contentTextSize = 18;
    public int itemVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cancelableOutside = true;
    public boolean dialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Text size, in sp, of the confirm and cancel buttons. */
    public OptionsPickerBuilder setSubCalSize(int size) {
        buttonTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        titleTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    /** Rows shown in each wheel; an even count shows one more so the chosen row sits in the middle. */
    public OptionsPickerBuilder setItemVisibleCount(int count) {
        itemVisibleCount = count;
        return this;
    }

    /** Row height as a multiple of the text height, kept between 1 and 4. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = Math.max(1f, Math.min(4f, multiplier));
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        cancelableOutside = cancelable;
        return this;
    }

    /** true: a centred dialog; false: a panel at the bottom of the screen. */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }

    /** Alignment of the buttons, title and wheel text: kept for the callers; the stand-in's panel centres them. */
    public int buttonGravity, titleGravity, contentGravity;
    public int textPadding;

    public OptionsPickerBuilder setButtonGravity(int gravity) {
        buttonGravity = gravity;
        return this;
    }

    public OptionsPickerBuilder setTitleGravity(int gravity) {
        titleGravity = gravity;
        return this;
    }

    public OptionsPickerBuilder setContentGravity(int gravity) {
        contentGravity = gravity;
        return this;
    }

    public OptionsPickerBuilder setTextPadding(int padding) {
        textPadding = padding;
        return this;
    }
}
