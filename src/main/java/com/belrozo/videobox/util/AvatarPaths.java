/*
 * Builds the file path of a user's or room's avatar image under the app data directory from a user
 * id and an avatar index; a null or empty id gives null.
 */
package com.belrozo.videobox.util;

import storage.AppDirs;

public abstract class AvatarPaths {
    public static String buildAvatarPath(int index, String userId) {
        return buildAvatarPathWithType(index, userId, false);
    }

    public static String buildAvatarPathWithType(int index, String userId, boolean isRoom) {
        if (userId == null || userId.length() == 0) {
            return null;
        }
        String strToken = userId;
        // Only index 0 trims the id to the text between its first '-' and a later first '@', so
        // "abc-123@host" becomes "123" and the path ends in "/avatar_123_0".
        if (index == 0) {
            int pos1 = strToken.indexOf('-');
            int pos2 = strToken.indexOf('@');
            if (pos1 >= 0 && pos2 >= 0 && pos1 < pos2) {
                strToken = strToken.substring(pos1 + 1, pos2);
            }
        }
        StringBuffer strPath = new StringBuffer();
        strPath.append(AppDirs.getDataPath());
        if (isRoom) {
            strPath.append("/conf_avatar_");
        } else {
            strPath.append("/avatar_");
        }
        // A single leading '-' is dropped, so index 1 with id "-u7" ends in "/avatar_u7_1".
        if (strToken.startsWith("-")) {
            strPath.append(strToken.substring(1));
        } else {
            strPath.append(strToken);
        }
        strPath.append('_');
        strPath.append(String.valueOf(index));
        return strPath.toString();
    }
}
