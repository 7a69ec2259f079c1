/*
 * Lets other code find a shown instance through its class-name tag and pass a promote or downgrade
 * request on to the meeting's raise-hand handler.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import us.zoom.androidlib.app.ZMDialogFragment;

/** The list of raised hands a host works through; promotes or downgrades attendees. */
public class WebinarRaiseHandFragment extends ZMDialogFragment {
    public static final String TAG = WebinarRaiseHandFragment.class.getName();

    public static WebinarRaiseHandFragment findFragment(FragmentManager fm) {
        // A null manager returns null instead of failing on the lookup.
        return fm == null ? null : (WebinarRaiseHandFragment) fm.findFragmentByTag(TAG);
    }

    public void promoteOrDowngrade(PromoteOrDowngradeItem item) {
        ConfMgr.getInstance().getRaiseHandInWebinar().promoteOrDowngrade(item);
    }
}
