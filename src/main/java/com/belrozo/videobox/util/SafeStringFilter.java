/*
 * Passes input through when StringUtil considers it safe and returns null otherwise.
 */
package com.belrozo.videobox.util;

import us.zoom.androidlib.util.StringUtil;

public class SafeStringFilter implements StringFilter {

    @Override
    public String filter(String input) {
        return StringUtil.isSafeString(input) ? input : null;
    }

}
