/*
 * Parses URL actions through PTApp into result codes, and applies an audio state to PTApp and its
 * product helper.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.UrlActionInfo;
import com.belrozo.videobox.ptapp.ZoomProductHelper;

public abstract class UrlActionUtil  {
    public static final int AUTO_ACTION_SUCCEED = 0;
    public static final int AUTO_ACTION_NO_NEED = 1;
    public static final int AUTO_ACTION_FAILED_INVALID_PARAMETERS = -999;

    /**
     * Enabled and not disabled gives AUTO_ACTION_NO_NEED, and disabled and not enabled gives
     * AUTO_ACTION_SUCCEED. Both set, neither set or a failed parse gives
     * AUTO_ACTION_FAILED_INVALID_PARAMETERS.
     */
    public static int parseUrlAction(String action) {
        UrlActionInfo info = new UrlActionInfo();
        PTApp ptApp = PTApp.getInstance();
        if (ptApp.parseUrlAction(info, action, false)) {
            if (info.isEnabled()) {
                if (!info.isDisabled()) {
                    return AUTO_ACTION_NO_NEED;
                }
            } else if (info.isDisabled()) {
                return AUTO_ACTION_SUCCEED;
            }
        }

        return AUTO_ACTION_FAILED_INVALID_PARAMETERS;
    }

    public static void applyAudioState(int audioState) {
        // Only states 0 and 1 are applied, and the flag passed on is true for 0. Nothing happens
        // in read-only mode, and updateState is skipped while disconnected.
        if (audioState != 1 && audioState != 0) {
            return;
        }
        final PTApp ptApp = PTApp.getInstance();
        if (!ptApp.isReadOnly()) {
            if (ptApp.isConnected()) {
                ptApp.updateState(0, audioState == 0);
            }
            ZoomProductHelper productHelper = ptApp.getZoomProductHelper();
            if (productHelper != null) {
                productHelper.setState(audioState);
                ptApp.updateProductState(audioState == 0);
            }
        }
    }
}
