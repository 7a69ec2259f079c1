/*
 * Adds three 40 by 20 views with 5 px margins to a TagLayout 110 px wide and checks that two fit
 * on the first row and the third wraps. Each tag takes 50 px with its margins, so the second
 * starts at 50 + 5 = 55. A third tag on that row would need 150 px, more than 110, so it wraps to
 * left 5 and top 30 + 5 = 35.
 */
package com.fenberix.shibeigaoxin.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagLayoutTest {

    @Test
    public void tagsFlowOntoTheNextRowWhenTheyDoNotFit() {
        TagLayout tags = new TagLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            View tag = new View(tags.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 20);
            params.setMargins(5, 5, 5, 5);
            tags.addView(tag, params);
        }
        // The exact width sets the wrap point; the unspecified height lets the layout report the
        // height of its rows.
        tags.measure(MeasureSpec.makeMeasureSpec(110, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());

        assertEquals(60, tags.getMeasuredHeight());   // two rows of 5 + 20 + 5
        assertEquals(55, tags.getChildAt(1).getLeft());
        assertEquals(5, tags.getChildAt(2).getLeft());
        assertEquals(35, tags.getChildAt(2).getTop());
    }
}
