/*
 * Subclasses AppCompatTextView with only the code constructor and the AttributeSet constructor
 * that layout inflation uses, each passing straight to the parent, and overrides nothing, so it
 * behaves exactly as its parent.
 */
package com.fenberix.shibeigaoxin.calendardaterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view, used in its pickers. */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
