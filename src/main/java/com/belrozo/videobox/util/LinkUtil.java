/*
 * Removes clickable URL links from spannable text when they match a list of scheme prefixes; by
 * default the list is ftp, telnet and file. A TextView's text is changed in place, and only when
 * it is a SpannableString; other text types are left alone.
 */
package com.belrozo.videobox.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.widget.TextView;

public abstract class LinkUtil {
    public static String[] blockedSchemes = new String[]{"ftp://", "telnet://", "file://"};

    /**
     * Each URLSpan that isPrefixedSpan accepts is removed; the characters stay and only the link
     * goes.
     */
    public static void removeLinksWithPrefixes(SpannableString ss, String[] prefixes) {
        if (TextUtils.isEmpty(ss) || prefixes == null || prefixes.length <= 0) {
            return;
        }

        int length = ss.length();
        URLSpan[] spans = ss.getSpans(0, length, URLSpan.class);
        if (spans != null && spans.length > 0) {
            for (URLSpan span : spans) {
                if (isPrefixedSpan(ss, span, prefixes)) {
                    ss.removeSpan(span);
                }
            }
        }
    }

    public static void removeBlockedLinks(TextView textview) {
        removeLinksWithPrefixesFrom(textview, blockedSchemes);
    }

    public static void removeLinksWithPrefixesFrom(TextView textview, String[] prefixes) {
        if (textview == null || prefixes == null
                || TextUtils.isEmpty(textview.getText())
                || prefixes.length <= 0) {
            return;
        }

        CharSequence text = textview.getText();
        if (!(text instanceof SpannableString)) {
            return;
        }

        SpannableString ss = (SpannableString)text;
        removeLinksWithPrefixes(ss, prefixes);
    }

    public static boolean isPrefixedSpan(SpannableString ss, URLSpan span, String[] prefixes) {
        if (TextUtils.isEmpty(ss) || span == null || prefixes == null || prefixes.length <= 0) {
            return false;
        }

        int start = ss.getSpanStart(span);
        int end = ss.getSpanEnd(span);
        if (end <= start || (start-end) > ss.length()) {
            return false;
        }

        for (String prefix : prefixes) {
            // Empty prefixes are skipped so they cannot match every span.
            if (TextUtils.isEmpty(prefix)) {
                continue;
            }

            String text = ss.subSequence(start, end).toString();
            if (!TextUtils.isEmpty(text) && (text.length() >= prefix.length())) {
                String pre = text.substring(0, prefix.length());
                if (prefix.equalsIgnoreCase(pre)) {
                    return true;
                }
            }

            // The before-span check needs at least as many characters before the span as the
            // prefix is long.
            if (start >= prefix.length()) {
                String before = ss.subSequence(start - prefix.length(), start).toString();
                if (!TextUtils.isEmpty(before) && prefix.equalsIgnoreCase(before)) {
                    return true;
                }
            }
        }

        return false;
    }
}
