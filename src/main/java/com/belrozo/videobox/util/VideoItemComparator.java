/*
 * Orders video tiles by a fixed chain: fixed items first, capture type 2 last, then among other
 * capture types on-stage items first and, between two on-stage items, remote users first. Screen
 * names compared by a case- and accent-insensitive collator break the remaining ties.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.VideoItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class VideoItemComparator implements Comparator {

    public Collator collator;
    public ConfMgr confMgr = ConfMgr.getInstance();

    public VideoItemComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareItems((VideoItem) a, (VideoItem) b);
    }

    public int compareItems(VideoItem itemA, VideoItem itemB) {
        boolean fixedA = itemA.fixed;
        boolean fixedB = itemB.fixed;
        if (fixedA != fixedB) {
            return fixedA ? -1 : 1;
        }

        long capture_type_A = itemA.captureType;
        long capture_type_B = itemB.captureType;
        if (capture_type_A != 2 && capture_type_B == 2) {
            return -1;
        }
        if (capture_type_A == 2 && capture_type_B != 2) {
            return 1;
        }

        // When both are capture type 2 the stage and remote checks are skipped and names decide
        // directly.
        if (capture_type_A != 2 && capture_type_B != 2) {
            boolean onStageA = itemA.onStage;
            boolean onStageB = itemB.onStage;
            if (onStageA && !onStageB) {
                return -1;
            }
            if (!onStageA && onStageB) {
                return 1;
            }
            if (onStageA && onStageB) {
                // Remote status is read from ConfLocalHelper at compare time, not from the item.
                boolean isRemoteA = ConfLocalHelper.isRemoteUser(itemA.userId);
                boolean isRemoteB = ConfLocalHelper.isRemoteUser(itemB.userId);
                if (isRemoteA != isRemoteB) {
                    return isRemoteA ? -1 : 1;
                }
            }
        }

        return collator.compare(itemA.screenName, itemB.screenName);
    }
}
