/*
 * Adds no behaviour to AppCompatEditText; the two-argument constructor is the one layout inflation
 * uses.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text field of the edit-info screen. */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
