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

/**
 * A scene owns its layers, a single video unit subscription, the current user, session and share
 * IDs, and the accessibility helper for its view. Most notifications reach only layers that are
 * both enabled and started.
 */
public abstract class VideoScene {
    public VideoRenderer renderer;
    public ConfActivity activity;
    public VideoTileOverlay subscription;
    public View view;
    public AccessHelper accessHelper;
    public List<VideoLayer> layers = new ArrayList<VideoLayer>();
    public long userId = 0L;
    public long sessionId = 0L;
    public long shareId = 0L;
    public boolean sharing = false;
    public long lastTimestamp = 0L;
    public boolean accessibilityEnabled = false;
    /**
     * True until a frame renders. onRenderFrame sets it to false and onSurfaceDestroyed sets it
     * back to true.
     */
    public boolean ready = true;


    public void onOrientationChanged(int n) {
    }
    public abstract void onScrollScene(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);
    public abstract void onFlingScene(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2);
    public abstract void onTouchDownScene(MotionEvent motionEvent);
    public abstract void onTouchUpScene(MotionEvent motionEvent);
    public abstract boolean onTouchMoveScene(MotionEvent motionEvent);
    public void onFrameRendered(VideoRenderer videoRenderer, int n, int n2) {
    }
    public abstract boolean onHoverScene(MotionEvent motionEvent);
    public abstract void setMuted(boolean bl);
    public abstract boolean isVideoReady();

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
     * Stops started layers while conference video is stopped. Otherwise it asks every enabled
     * layer to start; startLayer rechecks the video state and ignores layers that are already
     * started.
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

    /**
     * Forwarded to each layer as onSharingChanged.
     */
    public void notifyUserLeft(long l) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onSharingChanged(l);
        }
    }

    public void setLayerLevel(int n) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onLevelChanged(n);
        }
    }

    public abstract VideoLayer getActiveLayer();

    public long getLayerDuration() {
        VideoLayer videoLayer = this.getActiveLayer();
        if (videoLayer != null) {
           return videoLayer.getDuration();
        }
        return 0L;
    }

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
     * Returns true only when the value actually changed.
     */
    public boolean setAccessibilityEnabled(boolean bl) {
        if (this.accessibilityEnabled != bl) {
           this.accessibilityEnabled = bl;
           return true;
        }
        return false;
    }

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

    public void fireAccessibilityEvent() {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        if (this.accessHelper != null) {
           this.accessHelper.invalidateRoot();
        }
    }

    public abstract void onVideoActive(long l);
    public abstract void onAudioActive(long l);

    public void setContentDescription(String string) {
        if (this.view == null || this.getActivity() == null) {
           return;
        }
        this.view.setContentDescription(string);
    }

    public void setAccessibilityFocus(int n) {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        // The announcement (16384, TYPE_ANNOUNCEMENT) is sent only when item n already holds
        // accessibility focus.
        if (this.accessHelper != null && this.accessHelper.getAccessibilityFocusedVirtualViewId() == n) {
           this.accessHelper.sendEventForVirtualView(n, 16384);
        }
    }

    public void fireAccessibilitySpeak(int n) {
        if (!AccessibilityUtil.isAccessibilityEnabled(this.getActivity())) {
           return;
        }
        if (this.accessHelper != null) {
           this.accessHelper.invalidateVirtualView(n);
        }
    }

    /**
     * Forwarded to each layer as onMuteChanged.
     */
    public void notifyLayersPreStart() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onMuteChanged();
        }
    }

    public void onSurfaceDestroyed() {
        // The subscription is released before layers are refreshed.
        this.releaseSubscription();
        for (int i = 0; i < this.layers.size(); ++i) {
           var videoLayer = (VideoLayer)this.layers.get(i);
           // refresh() is destroy(false), so an active layer in the foreground restarts
           // immediately. Layers with a pending redraw are notified even when they were not
           // refreshed.
           if (videoLayer.isEnabled() || videoLayer.hasComponents()) {
              videoLayer.refresh();
           }
           if (!videoLayer.isRedrawPending()) continue;
           videoLayer.onRedrawRequested();
        }
        this.ready = true;
    }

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

    public void setSharing(boolean bl) {
        this.sharing = bl;
    }

    public long getTimestamp() {
        return this.lastTimestamp;
    }
    public void onShareIdChanged(long l) {
    }

    public void onUserSwitch(long l) {
    }

    public void onSessionIdChanged(long l) {
        this.sessionId = l;
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onRateChanged(l);
        }
        // When sessions act as the active user, the session ID also becomes the user ID.
        if (ConfMgr.getInstance().useSessionAsActiveUser()) {
           this.onUserChanged(l);
        }
    }

    public void setLastTimestamp(long l) {
        this.lastTimestamp = l;
        ConfUI.getInstance().setLastTimestamp(this.lastTimestamp);
    }
    public void onUserChanged(long l) {
        // Unchanged IDs are ignored. The ID is stored before onUserSwitch, so subclasses see the
        // new value.
        if (this.getUserId() == l) {
           return;
       }
       this.setUserId(l);
       this.onUserSwitch(l);
       for (VideoLayer videoLayer : this.layers) {
          if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
          videoLayer.onUpdateId(l);
       }
    }

    public void setShareId(long l) {
        this.shareId = l;
    }

    public void onShareChanged(long l) {
        this.setShareId(l);
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareSessionMgr();
        // Without a share session manager, the sharing flag keeps its previous value.
        if (shareSessionMgr != null) {
           this.setSharing(shareSessionMgr.isSharingActive());
        }
        this.onShareIdChanged(l);
        // Layers receive the share ID through onUserChanged.
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled() || !videoLayer.isStarted()) continue;
           videoLayer.onUserChanged(l);
        }
    }

    public void setUserId(long l) {
        this.userId = l;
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

    public final void releaseSubscription() {
        if (this.subscription == null) {
           return;
        }
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
        // Without a video session manager the reference is kept, so the next frame reuses it
        // through onViewportChanged instead of creating a new unit.
        if (videoSessionMgr == null) {
           return;
        }
        videoSessionMgr.destroyVideoUnit(this.subscription);
        this.subscription = null;
    }

    public final void createSubscription() {
        var videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
        if (videoSessionMgr == null) {
           return;
        }
        // If the manager is missing, subscription stays null and the next frame tries again.
        this.subscription = videoSessionMgr.createVideoUnit(true, new UnitRect(0, 0, 1, 1));
    }

    public void onRenderFrame(VideoRenderer videoRenderer, int n, int n2) {
        this.renderer = videoRenderer;
        this.ready = false;
        // The first frame only creates the subscription; later frames pass it the new viewport
        // size.
        if (this.subscription == null) {
           this.createSubscription();
        } else {
           this.subscription.onViewportChanged(n, n2);
        }
        this.onFrameRendered(videoRenderer, n, n2);
        for (VideoLayer videoLayer : this.layers) {
           // A layer renders when it is enabled, has a redraw pending, holds components, or is
           // active and paused, the state start() leaves it in.
           if (!videoLayer.isEnabled() && !videoLayer.isRedrawPending() && !videoLayer.hasComponents() && !videoLayer.isActiveAndPaused()) continue;
           videoLayer.onRender(videoRenderer, n, n2);
        }
    }

    public void refreshLayers() {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.requestRefresh();
        }
    }

    public void setActivity(ConfActivity confActivity) {
        this.activity = confActivity;
        // A new AccessHelper is installed only when the view is already set, so setView has to
        // come before setActivity for accessibility to work.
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

    public void onActivityPause(ConfActivity confActivity) {
        for (VideoLayer videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.stopLayer();
        }
    }

    public void onActivityResume(ConfActivity confActivity) {
        // After layers restart, share, user and session IDs are reconciled with the values held by
        // ConfUI and the share manager.
        this.lastTimestamp = ConfUI.getInstance().getLastTimestamp();
        for (var videoLayer : this.layers) {
           if (!videoLayer.isEnabled()) continue;
           videoLayer.startLayer();
        }
        var shareSessionMgr = ConfMgr.getInstance().getShareSessionMgr();
        // 0 stands for "no share session manager".
        long l = shareSessionMgr == null ? 0L : shareSessionMgr.getActiveSharerId();
        long l2 = ConfUI.getInstance().getUserId();
        long l3 = ConfUI.getInstance().getSessionId();
        if (l != this.shareId) {
           CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatus();
           // A share change is skipped when the active sharer is the local user, or when the
           // conference status is missing.
           if (cmmConfStatus != null && !cmmConfStatus.isMyself(l)) {
              this.onShareChanged(l);
           }
        }
        if (l2 != this.userId) {
           this.onUserChanged(l2);
        }
        if (l3 != this.sessionId) {
           this.onSessionIdChanged(l3);
        }
    }

    public class AccessHelper extends ExploreByTouchHelper {
        public AccessHelper(View view) {
           super(view);
        }
        
        public final Rect getItemBounds(int n) {
           var videoLayer = VideoScene.this.getActiveLayer();
           if (videoLayer != null) {
              return videoLayer.getItemBounds(n);
           }
           return new Rect();
        }
        
        public final CharSequence getItemDescription(int n) {
           var videoLayer = VideoScene.this.getActiveLayer();
           if (videoLayer != null) {
              return videoLayer.getItemDescription(n);
           }
           return "";
        }

        public final int getItemAtPoint(float f, float f2) {
           var videoLayer = VideoScene.this.getActiveLayer();
           if (videoLayer != null) {
              return videoLayer.getItemAt(f, f2);
           }
           return -1;
        }

        @Override
        public int getVirtualViewAt(float f, float f2) {
           // getItemAt returns -1 for "no item"; any negative index is reported as
           // Integer.MIN_VALUE.
           int n = this.getItemAtPoint(f, f2);
           if (n >= 0) {
              return n;
           }
           return Integer.MIN_VALUE;
        }
        
        @Override
        public void getVisibleVirtualViews(List list) {
           if (VideoScene.this.getActiveLayer() != null) {
              VideoScene.this.getActiveLayer().populateVirtualViews(list);
           }
        }

        @Override
        public boolean onPerformActionForVirtualView(int n, int n2, Bundle bundle) {
           return false;
        }

        @Override
        public void onPopulateEventForVirtualView(int n, AccessibilityEvent accessibilityEvent) {
           accessibilityEvent.setContentDescription(this.getItemDescription(n));
        }

        @Override
        public void onPopulateNodeForVirtualView(int n, AccessibilityNodeInfoCompat node) {
           node.setContentDescription(this.getItemDescription(n));
           var rect = this.getItemBounds(n);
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
