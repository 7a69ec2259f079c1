/*
 * Registers member 101 with ConfMgr and makes it the active speaker. It then checks that
 * ConfUserUtil.getAudioIcon gives a drawable resource id for both values of its third argument.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfUserUtilTest {
    @Test
    public void talkingMemberGetsADrawableIcon() {
        ConfMgr.join(false).addUser(101, "Ann", true, false);
        ConfMgr.getInstance().setActiveSpeaker(101);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceTypeName throws for an id that names no resource, so each assertion also
        // proves that the id exists.
        assertEquals("drawable", res.getResourceTypeName(ConfUserUtil.getAudioIcon(false, true, 0, 101)));
        assertEquals("drawable", res.getResourceTypeName(ConfUserUtil.getAudioIcon(false, true, 1, 101)));
    }
}
