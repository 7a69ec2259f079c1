/*
 * Fills a title view for one user: it sets a default background and writes the user's name through
 * one of two string patterns. When ConfLocalHelper.shouldShowMyName() is true it switches the
 * background and shows the current user's own name in a small label. A userId of zero or less
 * changes only the background.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.resources.ColorIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

/**
 * Bind user name
 */
public abstract class UserTitleBinder {
    public static void bindUserTitle(Context context, long userId, View view) {
        view.setBackgroundResource(ColorIds.zm_lower_d0);
        if (userId > 0) {
            CmmUser userItem = ConfMgr.getInstance().getUserById(userId);
            String userName;
            if (userItem != null) {
                userName = userItem.getScreenName();
                TextView tv = (TextView) view.findViewById(ResourceIds.txtUser);
                // A name ending in lowercase "s" picks the second pattern resource.
                if (userName.endsWith("s")) {
                    tv.setText(context.getString(ResourceIds2.zm_webinar_title_user_name_pattern_s, userName));
                } else {
                    tv.setText(context.getString(ResourceIds2.zm_webinar_title_user_name_pattern, userName));
                }
            }
            // The small label is hidden first and shown again only when the own user is found.
            TextView txtSmallLabel = (TextView) view.findViewById(ResourceIds.txtSmallLabel);
            txtSmallLabel.setVisibility(View.GONE);
            if (ConfLocalHelper.shouldShowMyName()) {
                view.setBackgroundResource(ColorIds.zm_lower_e0);
                userItem = ConfMgr.getInstance().getMyself();
                if (userItem != null) {
                    txtSmallLabel.setVisibility(View.VISIBLE);
                    txtSmallLabel.setText(userItem.getScreenName());
                }
            }
        }
    }
}
