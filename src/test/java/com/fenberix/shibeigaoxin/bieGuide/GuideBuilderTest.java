/*
 * Builds a guide page over a plain activity with one rounded highlight and checks the highlight's
 * radius and padded bounds. It then shows the page and checks that the mask sits on top of the
 * decor view. The mask is removed only through its anchor button, and the listener hears show and
 * then remove. A page built without a label is refused.
 */
package com.fenberix.shibeigaoxin.bieGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenberix.shibeigaoxin.R;

import guide.ConfBasePage;
import guide.GuideListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideBuilderTest {

    @Test
    public void highlightMaskShowsOverTheScreenAndItsAnchorRemovesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View target = new View(activity);
        activity.setContentView(target, new FrameLayout.LayoutParams(200, 100));
        // The view is laid out by hand, so the highlight reads real 200 by 100 bounds without a
        // layout pass.
        target.layout(0, 0, 200, 100);
        List<String> heard = new ArrayList<>();

        GuideBuilder builder = new GuideBuilder(activity)
                .addHighLight(target, HighLight.Type.ROUND_RECTANGLE, 15)
                .setLabel("scan")
                .setAnchorAndOffsets(R.id.cancel_button)
                .setListener(new GuideListener() {
                    @Override
                    public void onShowed(ConfBasePage page) {
                        heard.add("showed");
                    }

                    @Override
                    public void onRemoved(ConfBasePage page) {
                        heard.add("removed");
                    }
                });
        // Set straight on the field: this inflated layout supplies the cancel_button that
        // setAnchorAndOffsets named.
        builder.layoutId = R.layout.share_bottom_layout;
        HighLight highLight = (HighLight) builder.getHighLights().get(0);
        assertEquals(15, highLight.getCornerRadius());
        assertEquals(100, highLight.getRadius());
        RectF padded = highLight.getPaddedBounds();
        assertEquals(highLight.getViewBounds().left - 8, padded.left, 0.01);   // 8dp at density 1

        ConfBasePage page = builder.build();
        page.show();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // show adds the mask as the decor view's last child, so it draws above the content.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideLayout);
        page.guideLayout.performClick();                 // not cancelable: the mask stays
        assertTrue(page.isShowing());

        // The anchor id is looked up inside the mask, so the layout set above must contain it.
        page.guideLayout.findViewById(R.id.cancel_button).performClick();
        assertFalse(page.isShowing());
        assertEquals(List.of("showed", "removed"), heard);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPageNeedsALabel() {
        // With no setLabel call, build throws before anything is shown.
        new GuideBuilder(Robolectric.setupActivity(Activity.class)).build();
    }
}
