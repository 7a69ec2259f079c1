/*
 * Checks two things: that AnnotateManager passes a new share session and region change to its
 * listeners, and that each annotation tool keeps and paints a dragged stroke. Native graphics mode
 * lets pixels be read back. strokeDrawn sends touch events to a tool, draws it into a 200×200
 * bitmap and compares two bands using painted, which counts pixels with any alpha. The text tool
 * is placed by setting its fields instead of dragging, then checked in the same way.
 */
package com.belrozo.annotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.render.ShareSession;
import app.render.UnitRect;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotateManagerTest {
    /** Drags the tool from (20, y) to (150, y + 20) and tells whether that band got paint and the rest of the picture none. */
    static boolean strokeDrawn(AnnotationTool tool, int y, boolean release) {
        tool.touchDown(20, y);
        tool.touchMove(80, y + 2);
        tool.touchMove(150, y + 20);
        if (release) {
            // With release false no touchUp is sent, and the stroke is drawn while still in
            // progress.
            tool.touchUp(150, y + 20);
        }
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        tool.draw(new Canvas(bitmap));
        // With y = 20, the band that must be painted is rows 15 to 44 and the band that must stay
        // empty is rows 80 to 199. The stroke ends at row 40, so paint spreading to row 80 fails
        // the check.
        return painted(bitmap, 0, y - 5, 200, y + 25) > 0 && painted(bitmap, 0, y + 60, 200, 200) == 0;
    }

    /**
     * Counts pixels with alpha above zero in columns left to right-1 and rows top to bottom-1. top
     * is clamped to 0, so a band may start above the bitmap, but any other edge outside it makes
     * getPixel throw.
     */
    static int painted(Bitmap bitmap, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = Math.max(top, 0); y < bottom; y++) {
                n += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void sessionReachesListenersAndEachToolKeepsAndDrawsItsStroke() {
        AnnotateManager manager = AnnotateManager.getInstance();
        // One-element arrays let the anonymous listener hand values back, since captured locals
        // must be effectively final.
        final ShareSession[] seen = new ShareSession[1];
        final float[] region = new float[1];
        manager.addListener(new AnnotateManager.AnnotateListener() {
            public void onRegionChanged(float left, float top, float width, float height) { region[0] = width; }
            public void onSizeChanged(int width, int height) { }
            public void onSessionChanged(ShareSession session) { seen[0] = session; }
        });
        ShareSession share = new ShareSession(new UnitRect(0, 0, 200, 200));
        share.showShare(7);
        manager.setSession(share);
        manager.onRegionChanged(0, 0, 320, 180);
        assertSame(share, seen[0]);
        // Only the region's width is recorded, here 320.
        assertEquals(320f, region[0], 0f);

        assertTrue(strokeDrawn(new PenStroke(8, Color.RED, 255), 20, true));
        assertTrue(strokeDrawn(new HighlighterStroke(16, Color.YELLOW, 128), 20, true));
        ArrowShape arrow = new ArrowShape(8, Color.BLUE, 255);
        arrow.setToolType(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1);
        assertTrue(strokeDrawn(arrow, 20, true));
        GeometricShape rectangle = new GeometricShape(6, Color.GREEN, 255);
        rectangle.setToolType(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE);
        assertTrue(strokeDrawn(rectangle, 20, true));
        TextAnnotation text = new TextAnnotation(30, Color.BLACK, 255);
        text.text = "WWWWWW";
        text.x = 20;
        text.y = 0;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        // Needs more than 50 painted pixels in columns 20 to 199 and rows 0 to 59, so the text
        // must land near where x and y place it.
        assertTrue(painted(bitmap, 20, 0, 200, 60) > 50);
    }
}
