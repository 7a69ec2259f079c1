/*
 * Touches a SideBar laid out 40 by 560 at chosen heights and records what its SideBarListener
 * hears. A letter is reported only when the row under the finger changes, a touch below the strip
 * is ignored, and lifting the finger reports "end".
 */
package com.fenberix.shibeigaoxin.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import dialogs.SideBarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void fingerPicksLetterOnceAndReleaseEndsTouch() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication(), null);
        // Laying it out 560 px tall gives the height that the touch rows are computed from.
        sideBar.layout(0, 0, 40, 560);
        List<String> heard = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                heard.add(letter);
            }

            @Override
            public void onTouchingEnd() {
                heard.add("end");
            }
        });

        touch(sideBar, MotionEvent.ACTION_DOWN, 100);   // 100 / 560 * 28 = row 5
        touch(sideBar, MotionEvent.ACTION_MOVE, 105);   // same row: not heard again
        touch(sideBar, MotionEvent.ACTION_MOVE, 555);   // last row
        touch(sideBar, MotionEvent.ACTION_MOVE, 600);   // below the strip: ignored
        touch(sideBar, MotionEvent.ACTION_UP, 600);

        // Row 5 is heard as "D" and the last row as "Z"; the repeated row and the touch below the
        // strip add nothing.
        assertEquals(List.of("D", "Z", "end"), heard);
    }

    private static void touch(SideBar sideBar, int action, float y) {
        // The arguments are down time, event time, action, x, y and meta state; x of 10 falls
        // inside the 40 px width, and the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        sideBar.dispatchTouchEvent(event);
        event.recycle();
    }
}
