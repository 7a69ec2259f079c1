/*
 * Holds one video tile sized to the whole layer. The first layout creates it once the session
 * manager exists, later layout requests only move it, and start points it at the shown user.
 */
package app.conf.video;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import app.render.UnitRect;
import app.render.VideoTileOverlay;

/** One tile filling the layer, showing the scene's shared screen or, without one, its user. */
public class SingleVideoPage extends VideoLayer {
    public VideoTileOverlay tile;

    public SingleVideoPage(VideoScene scene) {
        super(scene);
    }

    public long getShownUserId() {
        // A share id above zero wins; with share 0 and user 7, the tile shows user 7.
        return getScene().getShareId() > 0 ? getScene().getShareId() : getScene().getUserId();
    }

    @Override
    public void onLayoutInternal() {
        VideoSessionMgr mgr = ConfMgr.getInstance().getVideoSessionMgr();
        if (tile == null && mgr != null) {
            tile = mgr.createVideoUnit(true, new UnitRect(getOffsetX(), getOffsetY(), getWidth(), getHeight()));
            tile.setActivity(this);
            tile.setDrawingEnabled(true);
            addComponent(tile);
        }
    }

    @Override
    public void onRequestLayout() {
        if (tile != null) {
            tile.setBounds(new UnitRect(getOffsetX(), getOffsetY(), getWidth(), getHeight()));
        }
    }

    @Override
    public void onStartInternal() {
        if (tile != null && getShownUserId() != 0) {
            tile.updateUser(getShownUserId());
        }
    }

    @Override
    public void onStopInternal() {
        if (tile != null) {
            tile.onStop();
        }
    }

    @Override
    public void onReleaseInternal() {
        // Release re-applies the shown user instead of freeing the tile.
        onStartInternal();
    }

    @Override
    public void onDestroyInternal() {
        // Dropping the reference makes the next layout create and add a fresh tile.
        tile = null;
    }
}
