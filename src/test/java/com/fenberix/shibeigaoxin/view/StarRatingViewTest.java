/*
 * Builds a StarRatingView from attributes that give full, half and empty star drawables, an
 * editable flag and 8 px spacing, then sends it ACTION_DOWN touches at computed x positions. The
 * editable test reads each rate the listener gets and compares the five stars' drawables by
 * identity. The other test checks that neither a touch nor setRate reaches the listener when
 * editing is off. Rates count half stars, so a star and a half is 3 and five full stars is 10.
 */
package com.fenberix.shibeigaoxin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenberix.shibeigaoxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarRatingViewTest {

    private StarRatingView stars(boolean editable) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fullStarDrawable, "@drawable/activity_enroll_red_bg")
                .addAttribute(R.attr.halfStarDrawable, "@drawable/default_share_thumb")
                .addAttribute(R.attr.emptyStarDrawable, "@drawable/activity_enroll_gray_bg")
                .addAttribute(R.attr.editable, String.valueOf(editable))
                .addAttribute(R.attr.starSpacing, "8px")
                .build();
        return new StarRatingView(activity, attrs);
    }

    @Test
    public void touchSetsHalfStarStepsWhenEditable() {
        StarRatingView view = stars(true);
        List<Integer> rates = new ArrayList<>();
        view.setOnRateChangeListener(rates::add);
        // Positions are derived from the first star's intrinsic width, so the test holds for any
        // drawable size.
        int star = ((ImageView) view.getChildAt(0)).getDrawable().getIntrinsicWidth();

        // just past the second star's left edge (star + spacing): a star and a half
        touch(view, star + 8 + 1);
        assertEquals(List.of(3), rates);
        assertEquals(5, view.getChildCount());
        // Identity comparison works because stars in the same state share one drawable instance,
        // as the assertSame on stars 2 and 4 shows.
        assertNotSame(drawable(view, 0), drawable(view, 1));   // full, half
        assertNotSame(drawable(view, 1), drawable(view, 2));   // half, empty
        assertSame(drawable(view, 2), drawable(view, 4));

        touch(view, 10_000);   // past the last star: full marks
        assertEquals(List.of(3, 10), rates);
        // At full marks the first and last stars hold the same full drawable.
        assertSame(drawable(view, 0), drawable(view, 4));

        // The third star starts at 2 * (star + 8); 0.4 of a star into it lies in its second
        // quarter, which gives two and a half stars, a rate of 5.
        touch(view, 2 * (star + 8) + star * 0.4f);   // the second quarter of the third star: two and a half
        assertEquals(List.of(3, 10, 5), rates);
    }

    @Test
    public void touchIsIgnoredWhenNotEditable() {
        StarRatingView view = stars(false);
        List<Integer> rates = new ArrayList<>();
        view.setOnRateChangeListener(rates::add);
        touch(view, 10_000);
        // setRate on a view that is not editable also stays silent.
        view.setRate(4);
        assertEquals(List.of(), rates);
    }

    private static Object drawable(StarRatingView view, int star) {
        return ((ImageView) view.getChildAt(star)).getDrawable();
    }

    private static void touch(StarRatingView view, float x) {
        // The y of 5 only needs to fall on the view; the rate is taken from x.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
