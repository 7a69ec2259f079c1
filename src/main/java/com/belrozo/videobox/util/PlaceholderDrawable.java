/*
 * Draws an avatar placeholder: a background color picked from the name, with the buddy placeholder
 * drawable drawn over the bounds on top.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.belrozo.videobox.VideoBoxApp;
import app.resources.ColorIds;
import app.resources.DrawableIds;

public class PlaceholderDrawable extends Drawable {
    /**
     * The constructor always replaces this default with the color picked from the name.
     */
    public int color = 0xff4a4c4e;

    public Drawable placeholder = null;

    public final static int[] AVATAR_COLORS = new int[]{
            ColorIds.avatar_bg_1,
            ColorIds.avatar_bg_5,
            ColorIds.avatar_bg_6,
            ColorIds.avatar_bg_7,
            ColorIds.avatar_bg_8,
            ColorIds.avatar_bg_9,
            ColorIds.avatar_bg_10,
            ColorIds.avatar_bg_11,
            ColorIds.avatar_bg_12,

            ColorIds.avatar_bg_2,
            ColorIds.avatar_bg_3,
            ColorIds.avatar_bg_4
    };

    @SuppressWarnings("deprecation")
    public PlaceholderDrawable(String name) {
        Context ctx = VideoBoxApp.getInstance();
        color = this.pickColor(ctx, name);
        placeholder = ctx.getResources().getDrawable(DrawableIds.zm_buddy_holder120);
    }

    // picks a background color from the characters of the name
    @SuppressWarnings("deprecation")
    public final int pickColor(Context ctx, String name) {
        // Sums the character codes modulo the table size: "ab" gives 97 % 12 = 1, then (1 + 98) %
        // 12 = 3, which is avatar_bg_7. A null or empty name uses index 0.
        int position = 0;
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                position = (position + name.charAt(i)) % AVATAR_COLORS.length;
            }
        }
        return ctx.getResources().getColor(AVATAR_COLORS[position]);
    }

    /**
     * Alpha and color filter requests are ignored.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // drawColor fills the whole canvas clip, not just the bounds, before the placeholder is
        // drawn within the bounds.
        canvas.drawColor(color);

        // draw avatar
        placeholder.setBounds(bounds);
        placeholder.draw(canvas);
    }
}
