/*
 * Builds a TextBannerView under Robolectric with two notices and checks that its first child, a
 * ViewFlipper, holds one page per notice showing the title and a reformatted time, that a click on
 * the flipper reports the displayed notice as id@position, and that a later empty list keeps the
 * pages and their clicks.
 */
package com.fenberix.shibeigaoxin.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenberix.shibeigaoxin.bean.HomeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class TextBannerViewTest {

    /**
     * A fixed creation time makes the formatted time text checked below predictable.
     */
    private static HomeData.GgListBean notice(int id, String title) {
        HomeData.GgListBean bean = new HomeData.GgListBean();
        bean.setBulletin_id(id);
        bean.setTitle(title);
        bean.setCreatetime("2026-12-01 09:30:00");
        return bean;
    }

    @Test
    public void noticesFlipInTurnAndAClickNamesTheShownOne() {
        TextBannerView banner = new TextBannerView(RuntimeEnvironment.getApplication(), null);
        List<String> clicked = new ArrayList<>();
        banner.setItemOnClickListener((id, position) -> clicked.add(id + "@" + position));
        banner.setDatas(List.of(notice(7, "停水通知"), notice(9, "园区活动")));

        ViewFlipper flipper = (ViewFlipper) banner.getChildAt(0);
        assertEquals(2, flipper.getChildCount());
        ViewGroup first = (ViewGroup) flipper.getChildAt(0);
        assertEquals("停水通知", ((TextView) first.findViewById(ResourceIds.itemTitle)).getText().toString());
        // The stored time is shown with slashes in place of dashes and without its seconds.
        assertEquals("2026/12/01 09:30", ((TextView) first.findViewById(ResourceIds.itemTime)).getText().toString());

        flipper.performClick();
        flipper.showNext();
        flipper.performClick();
        // a click names the notice on show: its id and position
        int shown = flipper.getDisplayedChild();
        // Which child shows at the first click is not fixed, so the expected order follows from
        // the one shown now: if child 0 shows after showNext, the first click saw child 1 (9@1)
        // and the second child 0 (7@0); otherwise the reverse.
        assertEquals(List.of((shown == 0 ? "9@1" : "7@0"), (shown == 0 ? "7@0" : "9@1")), clicked);

        banner.setDatas(List.of());   // no notices now: the shown ones stay and a click still names one
        flipper.performClick();
        // Three entries: the two earlier clicks plus this one.
        assertEquals(3, clicked.size());
    }
}
