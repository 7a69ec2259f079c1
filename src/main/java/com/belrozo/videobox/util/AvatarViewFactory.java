/*
 * Builds one avatar row view from a layout: the text view gets the title, and the avatar view gets
 * the avatar value or is hidden when none is given. A null context or an empty title yields null
 * instead of a view.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.view.AvatarView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public abstract class AvatarViewFactory {
    public static View createAvatarItem(Context context, CharSequence title, Object avatar) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        View v = View.inflate(context, LayoutIds.zm_avatar_item, null);
        TextView text = (TextView) v.findViewById(ResourceIds.txtAvatarText);
        text.setText(title);
        AvatarView avatarView = (AvatarView) v.findViewById(ResourceIds.avatarView);
        if (avatar != null) {
            // An Integer goes to the int overload; any other object is passed as its toString()
            // text.
            if (avatar instanceof Integer) {
                avatarView.setAvatar(((Integer) avatar).intValue());
            } else {
                avatarView.setAvatar(avatar.toString());
            }
        } else {
            avatarView.setVisibility(View.GONE);
        }
        return v;
    }
}
