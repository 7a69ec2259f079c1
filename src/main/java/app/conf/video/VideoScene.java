/*
 * Holds the renderer, activity, view and an ordered list of VideoLayers, and fans conference,
 * render and lifecycle events out to those layers. Most notifications go only to layers that are
 * both enabled and started. Starting, refreshing and activity callbacks need only enabled.
 * onRenderFrame is the per-frame entry point: it records the renderer, creates or resizes a
 * full-viewport video-unit subscription, and renders the eligible layers. The scene caches the
 * user, session and share ids and reconciles them with ConfUI and the share session manager on
 * resume. The inner AccessHelper exposes the active layer's items to accessibility services.
 */
package app.conf.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;

import app.render.UnitRect;
import app.render.VideoTileOverlay;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.view.video.VideoRenderer;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import us.zoom.androidlib.util.AccessibilityUtil;

import androidx.customview.widget.ExploreByTouchHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoScene {
    public VideoRenderer renderer;
    public ConfActivity activity;
    /**
     * A video unit that covers the whole viewport (unit rect 0,0,1,1). It is created on the first
     * rendered frame and released when the surface is destroyed.
     */
    public VideoTileOverlay subscription;
    public View view;
    public AccessHelper accessHelper;
    /**
     * The list order is the order in which every loop below notifies the layers.
     */
    public List<VideoLayer> layers = new ArrayList<VideoLayer>();
    /**
     * userId, sessionId and shareId are the values last applied. onActivityResume compares them
     * with the current ones to decide which change callbacks to fire.
     */
    public long userId = 0L;
    public long sessionId = 0L;
    public long shareId = 0L;
    public boolean sharing = false;
    /**
     * Written through to ConfUI by setLastTimestamp and read back on resume.
     */
    public long lastTimestamp = 0L;
    public boolean accessibilityEnabled = false;
    /**
     * Starts true, is set to false by each rendered frame, and is set back to true by
     * onSurfaceDestroyed.
     */
    public boolean ready = true;


    public void onOrientationChanged(int index) {
    }
    public abstract void onScrollScene(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    public abstract void onFlingScene(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    public abstract void onTouchDownScene(MotionEvent motionEvent);
    public abstract void onTouchUpScene(MotionEvent motionEvent);
    public abstract boolean onTouchMoveScene(MotionEvent motionEvent);
    public void onFrameRendered(VideoRenderer renderer, int frameWidth, int frameHeight) {
    }
    public abstract boolean onHoverScene(MotionEvent motionEvent);
    public abstract void setMuted(boolean muted);
    public abstract boolean isVideoReady();

    /**
     * startLayer makes this idempotent, and a layer does not start while the conference context
     * reports video stopped.
     */
    public void startEnabledLayers() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.startLayer();
        }
    }

    public void stopActiveLayers() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.stopLayer();
        }
    }

    /**
     * With a null context, layers are started rather than stopped.
     */
    public void syncLayersWithVideoState() {
        CmmConfContext cmmConfContext = ConfMgr.getInstance().getConfContext();
        if (cmmConfContext != null && cmmConfContext.isVideoStopped()) {
           for (VideoLayer videoLayer : this.layers) {
              if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
              videoLayer.stopLayer();
           }
        } else {
           for (VideoLayer videoLayer : this.layers) {
              if (!videoLayer.isEnabled()) continue;
              videoLayer.startLayer();
           }
        }
    }

    /**
     * Each notify method uses the same filter: a layer must be enabled and started. Layers that
     * are disabled or stopped miss the event and are not told about it later.
     */
    public void notifyLayersDetach() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onDetach();
        }
    }

    public void notifyLayersAttach() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onAttach();
        }
    }

    public void notifyLayersReady() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onSceneReady();
        }
    }

    public void notifyRenderEnd() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onAfterRender();
        }
    }

    public void notifyRenderStart() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onBeforeRender();
        }
    }

    public void notifyUserLeft(long userId) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onSharingChanged(userId);
        }
    }

    public void setLayerLevel(int level) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onLevelChanged(level);
        }
    }

    public abstract VideoLayer getActiveLayer();

    /**
     * Returns 0 when there is no active layer, which matches the VideoLayer default.
     */
    public long getLayerDuration() {
        VideoLayer videoLayer = this.getActiveLayer();
        if (videoLayer != null) {
           return videoLayer.getDuration();
        }
        return 0L;
    }

    /**
     * Returns false when no helper exists; a helper is only created by setActivity once a view is
     * set.
     */
    public boolean isTouchOnLayer(MotionEvent motionEvent) {
        return this.accessHelper != null && this.accessHelper.dispatchHoverEvent(motionEvent);
    }

    public boolean isPreviewing() {
        return false;
    }

    public boolean isAccessibilityEnabled() {
        return this.accessibilityEnabled;
    }

    /**
     * Returns whether the flag changed, for example setting true while already true returns false.
     */
    public boolean setAccessibilityEnabled(boolean enabled) {
        if (this.accessibilityEnabled != enabled) {
           this.accessibilityEnabled = enabled;
           return true;
        }
        return false;
    }

    /**
     * Does nothing without a view, without an activity, or while system accessibility is off.
     */
    public void sendAccessibilityUpdate() {
        if (this.view == null || this.getActivity() == null || !AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        try {
           // Any exception from the view is swallowed.
           this.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        catch (Exception e) {
        }
    }

    /**
     * invalidateRoot makes the helper report a change to its virtual view tree, which is the
     * active layer's items.
     */
    public void fireAccessibilityEvent() {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        if (this.accessHelper != null) {
           this.accessHelper.invalidateRoot();
        }
    }

    public abstract void onVideoActive(long userId);
    public abstract void onAudioActive(long userId);

    /**
     * Ignored when the view or the activity is missing.
     */
    public void setContentDescription(String description) {
        if (this.view == null || this.getActivity() == null) {
           return;
        }
        this.view.setContentDescription(description);
    }

    public void setAccessibilityFocus(int index) {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        // The announcement is sent only when item index already holds
        // accessibility focus.
        if (this.accessHelper != null && this.accessHelper.getAccessibilityFocusedVirtualViewId() == index) {
           this.accessHelper.sendEventForVirtualView(index, AccessibilityEvent.TYPE_ANNOUNCEMENT);
        }
    }

    /**
     * Asks the helper to refresh the node for item index only. Nothing is sent while accessibility
     * is off or there is no helper.
     */
    public void fireAccessibilitySpeak(int index) {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        if (this.accessHelper != null) {
           this.accessHelper.invalidateVirtualView(index);
        }
    }

    public void notifyLayersPreStart() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onMuteChanged();
        }
    }

    /**
     * The subscription is released before the layers are touched. A layer that is enabled or holds
     * components is refreshed, which tears it down and may restart it. Layers with a pending
     * redraw then get onRedrawRequested. ready goes back to true at the end.
     */
    public void onSurfaceDestroyed() {
        this.releaseSubscription();
        for (int i = 0; i < this.layers.size(); ++i) {
           var videoLayer = (VideoLayer)this.layers.get(i);
           if (videoLayer.isEnabled() || videoLayer.hasComponents()) {
              videoLayer.refresh();
           }
           if (!videoLayer.isRedrawPending()) continue;
           videoLayer.onRedrawRequested();
        }
        this.ready = true;
    }

    /**
     * Needs only enabled and calls onRenderEnd. notifyRenderEnd needs started as well and calls
     * onAfterRender.
     */
    public void notifyLayersRenderEnd() {
        for (int i = 0; i < this.layers.size(); ++i) {
           VideoLayer videoLayer = (VideoLayer)this.layers.get(i);
           if (!videoLayer.isEnabled()) continue;
           videoLayer.onRenderEnd();
        }
    }

    public ConfActivity getActivity() {
     return this.activity;
    }

    public VideoRenderer getRenderer() {
        return this.renderer;
    }

    public long getShareId() {
        return this.shareId;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public long getTimestamp() {
        return this.lastTimestamp;
    }
    public void onShareIdChanged(long shareId) {
    }

    public void onUserSwitch(long userId) {
    }

    /**
     * The new id is stored before the layers hear onRateChanged. It may then be applied as the
     * active user through onUserChanged, which does nothing if that id is already current.
     */
    public void onSessionIdChanged(long sessionId) {
        this.sessionId = sessionId;
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onRateChanged(sessionId);
        }
        if (ConfMgr.getInstance().useSessionAsActiveUser()) {
           this.onUserChanged(sessionId);
        }
    }

    /**
     * Written through to ConfUI so that onActivityResume can restore the value.
     */
    public void setLastTimestamp(long timestamp) {
        this.lastTimestamp = timestamp;
        ConfUI.getInstance().setLastTimestamp(this.lastTimestamp);
    }
    /**
     * Does nothing for the id already stored. The order is: store the id, run the subclass
     * onUserSwitch hook, then call onUpdateId on each enabled, started layer.
     */
    public void onUserChanged(long userId) {
        if (this.getUserId() == userId) {
           return;
       }
       this.setUserId(userId);
       this.onUserSwitch(userId);
       for (VideoLayer videoLayer : this.layers) {
          if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
          videoLayer.onUpdateId(userId);
       }
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    /**
     * The sharing flag is refreshed only when a share session manager exists; otherwise it keeps
     * its old value. Layers receive the share id through onUserChanged.
     */
    public void onShareChanged(long shareId) {
        this.setShareId(shareId);
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareSessionMgr();
        if (shareSessionMgr != null) {
           this.setSharing(shareSessionMgr.isSharingActive());
        }
        this.onShareIdChanged(shareId);
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onUserChanged(shareId);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return this.userId;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isSharing() {
        return this.sharing;
    }

    /**
     * Without a video session manager the subscription is kept rather than nulled, so a later call
     * can still destroy it.
     */
    public final void releaseSubscription() {
        if (this.subscription == null) {
           return;
        }
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoSessionMgr == null) {
           return;
        }
        videoSessionMgr.destroyVideoUnit(this.subscription);
        this.subscription = null;
    }

    /**
     * Overwrites the field without checking it. If there is no manager the field stays as it was,
     * and onRenderFrame tries again on the next frame when it is null.
     */
    public final void createSubscription() {
        var videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoSessionMgr == null) {
           return;
        }
        this.subscription = videoSessionMgr.createVideoUnit(true, new UnitRect(0, 0, 1, 1));
    }

    /**
     * Each frame marks the scene as not ready. It creates the subscription on the first frame and
     * only resizes it on later frames.
     */
    public void onRenderFrame(VideoRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.ready = false;
        if (this.subscription == null) {
           this.createSubscription();
        } else {
           this.subscription.onViewportChanged(width, height);
        }
        this.onFrameRendered(renderer, width, height);
        for (VideoLayer videoLayer : this.layers) {
           // A layer is rendered if any one of these holds: it is enabled, it has a redraw
           // pending, it holds components, or it is active and paused. For example, a disabled
           // layer that still holds components is rendered.
           if (!videoLayer.isEnabled() && !videoLayer.isRedrawPending() && !videoLayer.hasComponents() && !videoLayer.isActiveAndPaused()) continue;
           videoLayer.onRender(renderer, width, height);
        }
    }

    /**
     * requestRefresh only asks for a relayout; layers are not destroyed.
     */
    public void refreshLayers() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.requestRefresh();
        }
    }

    /**
     * The helper is created only if setView was already called, so the view must be set before the
     * activity. A null activity leaves the flag and the helper as they were.
     */
    public void setActivity(ConfActivity confActivity) {
        this.activity = confActivity;
        if (this.activity != null) {
           this.accessibilityEnabled = this.activity.isAccessibilityEnabled();
           if (this.view != null) {
              this.accessHelper = new AccessHelper(this.view);
           ViewCompat.setAccessibilityDelegate(this.view, this.accessHelper);
           }
        }
    }

    public void setRenderer(VideoRenderer videoRenderer) {
        this.renderer = videoRenderer;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void onActivityAttached(ConfActivity confActivity) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.onActivityChanged(confActivity);
        }
    }

    /**
     * stopLayer makes this safe for layers that were never started.
     */
    public void onActivityPause(ConfActivity confActivity) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.stopLayer();
        }
    }

    /**
     * The timestamp is restored and the enabled layers are started before the ids are reconciled.
     * A missing share manager counts as sharer 0. A sharer change is skipped when the conference
     * status is null or the sharer is the local user, which leaves shareId unchanged. Example:
     * with a cached userId of 5 and ConfUI reporting 7, onUserChanged(7) runs.
     */
    public void onActivityResume(ConfActivity confActivity) {
        this.lastTimestamp = ConfUI.getInstance().getLastTimestamp();
        for (var videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.startLayer();
        }
        var shareSessionMgr = ConfMgr.getInstance().getShareSessionMgr();
        long sharerId = shareSessionMgr == null ? 0L : shareSessionMgr.getActiveSharerId();
        long currentUserId = ConfUI.getInstance().getUserId();
        long currentSessionId = ConfUI.getInstance().getSessionId();
        if (sharerId != this.shareId) {
           CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatus();
           if (cmmConfStatus != null && !cmmConfStatus.isMyself(sharerId)) {
              this.onShareChanged(sharerId);
           }
        }
        if (currentUserId != this.userId) {
           this.onUserChanged(currentUserId);
        }
        if (currentSessionId != this.sessionId) {
           this.onSessionIdChanged(currentSessionId);
        }
    }

    /**
     * Each call looks up the current active layer, so switching the active layer changes the
     * exposed items without a new helper.
     */
    public class AccessHelper extends ExploreByTouchHelper {
        public AccessHelper(View view) {
           super(view);
        }
        
        public final Rect getItemBounds(int index) {
           var videoLayer = VideoScene.this.getActiveLayer();
           if (videoLayer != null) {
              return videoLayer.getItemBounds(index);
           }
           return new Rect();
        }
        
        public final CharSequence getItemDescription(int index) {
           var videoLayer = VideoScene.this.getActiveLayer();
           if (videoLayer != null) {
              return videoLayer.getItemDescription(index);
           }
           return "";
        }

        public final int getItemAtPoint(float x, float y) {
           var videoLayer = VideoScene.this.getActiveLayer();
           if (videoLayer != null) {
              return videoLayer.getItemAt(x, y);
           }
           return -1;
        }

        @Override
        public int getVirtualViewAt(float x, float y) {
           // getItemAt returns -1 for "no item"; any negative index is reported as
           // INVALID_ID.
           int index = this.getItemAtPoint(x, y);
           if (index >= 0) {
              return index;
           }
           return INVALID_ID;
        }
        
        @Override
        public void getVisibleVirtualViews(List list) {
           if (VideoScene.this.getActiveLayer() != null) {
              VideoScene.this.getActiveLayer().populateVirtualViews(list);
           }
        }

        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
           return false;
        }

        @Override
        public void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
           event.setContentDescription(this.getItemDescription(virtualViewId));
        }

        @Override
        public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
           node.setContentDescription(this.getItemDescription(virtualViewId));
           var rect = this.getItemBounds(virtualViewId);
           // the node needs non-empty bounds, so fall back to a 1x1 rect
           if (rect.isEmpty()) {
              rect.left = 1;
              rect.right = 2;
              rect.top = 1;
              rect.bottom = 2;
           }
           node.setBoundsInParent(rect);
        }
    }
}
