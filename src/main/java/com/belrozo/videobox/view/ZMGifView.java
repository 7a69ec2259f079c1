/*
 * An ImageView that loads a GIF from a file path by decoding it as a plain bitmap, so it shows a
 * single still frame.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a GIF file (its first frame). */
public class ZMGifView extends ImageView {
    public ZMGifView(Context context) {
        super(context);
    }

    public ZMGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResourse(String path) {
        // If the file can't be decoded, decodeFile returns null and the view shows nothing.
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
