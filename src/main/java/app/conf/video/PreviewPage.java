/*
 * Shows this device's own video in the single tile while previewing, and stops the tile otherwise;
 * setPreviewing re-runs the start step so that a change shows at once.
 */
package app.conf.video;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The safe-driving page: this device's own video across the layer while previewing, nothing
 * otherwise.
 */
public class PreviewPage extends SingleVideoPage {
    public boolean previewing;

    public PreviewPage(VideoScene scene) {
        super(scene);
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        if (isStarted()) {
            onStartInternal();
        }
    }

    @Override
    public long getShownUserId() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return previewing && me != null ? me.getUserId() : 0;
    }

    @Override
    public void onStartInternal() {
        // The parent's start only updates the tile for a nonzero id, so a zero here would leave
        // the last video showing.
        if (tile != null && getShownUserId() == 0) {
            tile.onStop();
        }
        super.onStartInternal();
    }
}
