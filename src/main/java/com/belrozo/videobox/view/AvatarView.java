package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a member's picture, from a drawable or from a file path. */
public class AvatarView extends ImageView {
    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(int resId) {
        setImageResource(resId);
    }

    public void setAvatar(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
