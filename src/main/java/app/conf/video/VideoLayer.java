/*
 * Represents one layer of a VideoScene. It owns an ordered list of VideoComponents and tracks its
 * size, offset and lifecycle flags. The scene drives it through onRender. When the stored size is
 * zero, the first render runs the work queued by runWhenReady and lays the layer out. Later
 * renders pass the new size on to components and ask the subclass to lay out again. start() waits
 * for an initialized renderer, then sizes, pauses and starts the layer. destroy() tears the
 * components down and zeroes the size, so the next render lays the layer out again. Subclasses
 * supply the abstract hooks, and most other callbacks are empty defaults.
 */
package app.conf.video;

import android.graphics.Rect;
import android.view.MotionEvent;

import app.render.GestureComponent;
import app.render.ReleasableComponent;
import app.render.TouchComponent;
import app.render.VideoComponent;

import com.belrozo.nydus.VideoDimension;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class VideoLayer {
    public VideoScene scene;
    /**
     * attached is the flag that isEnabled and setEnabled report, and the scene uses it to choose
     * which layers to notify. laidOut makes updateSize run once and lets destroy act. started is
     * set by startLayer and cleared by stopLayer and destroy. active lets destroy restart the
     * layer.
     */
    public boolean attached = false, redrawPending = false, laidOut = false, paused = false, started = false, active = false;
    /**
     * A width and height of zero mean the layer has no size yet, and onRender takes that as the
     * cue to flush queued work and lay the layer out.
     */
    public int offsetX = 0, offsetY = 0,width = 0,height = 0;
    /**
     * components are rendered, resized and given touches. pendingComponents only receive
     * components moved in from another layer by moveComponentsTo, and they are only ever released,
     * by releaseComponents.
     */
    public List<VideoComponent> components = new ArrayList<>();
    public List<VideoComponent> pendingComponents = new ArrayList<>();
    /**
     * Filled by runWhenReady while the renderer is not initialized. The queue is drained by the
     * first onRender that finds a zero size.
     */
    public LinkedList<Runnable> pendingRunnables = new LinkedList<Runnable>();

    public VideoLayer (VideoScene scene) {
        this.scene = scene;
    }

    public long getDuration() {
        return 0L;
    }
    /**
     * By default no item is hit (-1); AccessHelper reports any negative index as INVALID_ID.
     */
    public int getItemAt(float x, float y) {
        return -1;
    }
    public CharSequence getItemDescription(int index) {
        return "";
    }
    public void populateVirtualViews(List list) {
    }
    /**
     * The empty default rect is replaced by a 1x1 rect when AccessHelper fills in a node.
     */
    public Rect getItemBounds(int index) {
        return new Rect();
    }
    public void onTouchDown(MotionEvent motionEvent) {
    }
    public void onTouchUp(MotionEvent motionEvent) {
    }
    public void onRedrawRequested() {
    }
    public void onVisibilityChanged(boolean visible) {
    }
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }
    public void onMuteChanged() {
    }
    public void onCreate() {
    }
    public void onAttach() {
    }
    public void onDetach() {
    }
    public void onPrepare() {
    }
    public void onSceneReady() {
    }
    public void onUpdateId(long userId) {
    }
    public void onUserChanged(long userId) {
    }
    public void onSharingChanged(long activeSharer) {
    }
    public void onRateChanged(long sessionId) {
    }
    public void onBeforeRender() {
    }
    /**
     * The first branch runs only when width and height are both zero, that is before the first
     * layout or after destroy. Queued runnables run first, so work deferred by start happens
     * before layout. If such a runnable already laid the layer out, layout returns early in
     * updateSize because laidOut is set. Example: a layer at 0x0 rendered at 1280x720 is laid out
     * at that size. A later 720x1280 frame resizes each non-null component and then requests a
     * relayout through setSizeFromRenderer.
     */
    public void onRender(VideoRenderer renderer, int width, int height) {
        if (!(this.width != 0 || this.height != 0)) {
           this.queueRunnablesFlush();
           this.layout(width, height);
        } else {
           for (VideoComponent videoComponent : this.components) {
              if (videoComponent == null) continue;
              videoComponent.onSizeChanged(width, height);
           }
           this.setSizeFromRenderer(width, height);
        }
    }

    /**
     * The index loop reads size() on every pass. Null entries are skipped.
     */
    public void onRenderEnd() {
        for (int i = 0; i < this.components.size(); ++i) {
           VideoComponent videoComponent = (VideoComponent)this.components.get(i);
           if (videoComponent == null) continue;
           videoComponent.onRender();
         }
    }
    
    public void onSurfaceCreated() {
    }

    public void onLevelChanged(int level) {
    }
    public void onAfterRender() {
    }
    /**
     * onDestroyInternal runs from destroy before the state is reset. onStartInternal runs from
     * startLayer, and from updateSize for a layer that is already started. onStopInternal runs
     * from stopLayer, onReleaseInternal from resume, and onLayoutInternal from the first
     * updateSize with a positive size. onRequestLayout runs on any offset or size change after
     * layout, and from requestRefresh.
     */
    public abstract void onDestroyInternal();
    public abstract void onStartInternal();
    public abstract void onStopInternal();
    public abstract void onReleaseInternal();
    public abstract void onLayoutInternal();
    public abstract void onRequestLayout();
    public void onPostLayout() {
    }
    /**
     * An accessibility change only asks for a relayout; nothing is torn down.
     */
    public void onAccessibilityChanged(boolean enabled) {
        this.requestRefresh();
    }
    public void onPausing() {
    }
    public void onReset() {
    }

    /**
     * Non-null components land in the target's pendingComponents rather than its components, so
     * the target neither renders them nor routes touches to them until its releaseComponents
     * releases them. This layer's list is cleared, nulls included.
     */
    public void moveComponentsTo(VideoLayer videoLayer) {
        for (VideoComponent videoComponent : this.components) {
           if (videoComponent == null) continue;
           videoLayer.pendingComponents.add(videoComponent);
        }
        this.components.clear();
    }
    public boolean hasPendingComponents() {
        return pendingComponents.size() > 0;
    }
    public boolean containsComponent(VideoComponent videoComponent) {
        // indexOf matches by equals, so an equal component counts as contained.
        return this.components.indexOf(videoComponent) >= 0;
    }
    public void addComponent(VideoComponent videoComponent) {
        this.components.add(videoComponent);
    }
    public void removeComponent(VideoComponent videoComponent) {
        this.components.remove(videoComponent);
    }

    public boolean hasComponents () {
        return this.components.size() > 0;
    }
    public boolean isActive () {
        return this.active;
    }
    public boolean isRedrawPending () {
        return this.redrawPending;
    }
    public boolean isStarted () {
        return this.started;
    }
    public void setRedrawPending(boolean pending) {
        this.redrawPending = pending;
    }
    public void setActive(boolean active) {
        this.active = active;
       }
    public boolean isActiveAndPaused () {
        return this.isActive() && this.paused;
    }
    public boolean isPaused() {
        return this.paused;
    }
    /**
     * The flag is set before the components are paused, and the onPausing hook runs last. While
     * paused, dispatchTouch returns false.
     */
    public void pause() {
        this.paused = true;
        for (VideoComponent videoComponent : this.components) {
           if (videoComponent == null) continue;
           videoComponent.pause();
         }
        this.onPausing();
    }
    /**
     * Mirrors pause(): the flag is cleared first, non-null components resume in list order, and
     * then the onReleaseInternal hook runs.
     */
    public void resume() {
        this.paused = false;
        for (VideoComponent videoComponent : this.components) {
           if (videoComponent == null) continue;
           videoComponent.resume();
        }
        this.onReleaseInternal();
    }
    /**
     * The first component that consumes the event ends the search. A GestureComponent only ever
     * gets onGesture, even if it is also a TouchComponent. Components of neither type, and null
     * entries, are skipped.
     */
    public boolean dispatchTouch(MotionEvent motionEvent) {
        if (this.isPaused()) {
           return false;
        }
        for (VideoComponent videoComponent : this.components) {
           if (videoComponent instanceof GestureComponent) {
              if (((GestureComponent)videoComponent).onGesture(motionEvent)) {
                 return true;
              }
              continue;
           }
           if (videoComponent instanceof TouchComponent && ((TouchComponent)videoComponent).onTouch(motionEvent)) {
              return true;
           }
        }
        return false;
    }
    /**
     * Does nothing while the layer still holds components. Otherwise the layer is marked active,
     * which lets destroy restart it later, and the work runs now or on the next zero-size render.
     */
    public void start() {
        if (this.hasComponents()) {
           return;
        }
        this.setActive(true);
        this.runWhenReady(new Runnable(){

           @Override
           public void run() {
              // The offset is set before updateSize, and updateSize is called with resetOffset
              // false so it keeps this offset. updateSize does nothing if the layer is already
              // laid out. The layer is paused before startLayer.
              VideoLayer.this.setOffset(Integer.MIN_VALUE, 0);
              VideoLayer.this.updateSize(VideoLayer.this.getRenderer().getViewWidth(), VideoLayer.this.getRenderer().getViewHeight(), false);
              VideoLayer.this.pause();
              VideoLayer.this.startLayer();
           }
        });
    }
    /**
     * Unlike the sizing done in start(), layout resets the offset to 0,0.
     */
    public void layout(int width, int height) {
        this.updateSize(width, height, true);
    }
    public int getHeight() {
        return this.height;
    }
    public int getWidth() {
        return this.width;
    }
    public int getOffsetX() {
        return this.offsetX;
    }
    public int getOffsetY() {
        return this.offsetY;
    }
    /**
     * The right edge, for example an offset of 100 plus a width of 320 gives 420.
     */
    public int getEndX() {
        return this.offsetX + this.width;
    }
    public boolean isLaidOut() {
        return this.laidOut;
    }
    /**
     * Falls back to 100x100 when the user, the local user, the user's video status or the
     * conference status is missing. For the local user it returns the session's video size while
     * video is started or previewing, and 100x100 otherwise. A remote user who is not sending also
     * gets 100x100.
     */
    public VideoDimension getVideoSize(long userId) {
        VideoDimension videoDimension = new VideoDimension(100, 100);
        var cmmUser = ConfMgr.getInstance().getUserById(userId);
        if (cmmUser == null) {
           return videoDimension;
        }
        var myUser = ConfMgr.getInstance().getMyself();
        if (myUser == null) {
           return videoDimension;
        }
        var cmmVideoStatus = cmmUser.getVideoStatus();
        if (cmmVideoStatus == null) {
           return videoDimension;
        }
        var cmmConfStatus = ConfMgr.getInstance().getConfStatus();
        if (cmmConfStatus == null) {
           return videoDimension;
        }
        if (cmmConfStatus.isSameUser(userId, myUser.getNodeId())) {
           var videoSessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
           if (videoSessionMgr == null) {
              return videoDimension;
           }
           // Also returns early with 100x100 when there is no video session manager.
           videoDimension = videoSessionMgr.isVideoStarted() || videoSessionMgr.isPreviewing() ? videoSessionMgr.getMyVideoSize() : new VideoDimension(100, 100);
        } else {
           if (!cmmVideoStatus.getIsSending()) {
              return videoDimension;
           }
           var currentStatus = cmmUser.getVideoStatus();
           boolean isSending = currentStatus != null && currentStatus.getIsSending();
           if (cmmUser.isAudioOnly() || cmmUser.isVideoOff() && !isSending) {
              videoDimension.height = 100;
              videoDimension.width = 100;
           } else {
              // the resolution packs one dimension above bit 16 and the other in the low 16 bits
              long resolution = cmmVideoStatus.getResolution();
              // Example: a resolution of (720 << 16) | 1280 gives a height of 720 and a width of
              // 1280.
              videoDimension.height = (int)(resolution & 0xFFFFFFFFFFFF0000L) >> 16;
              videoDimension.width = (int)(resolution & 0xFFFFL);
           }
        }
        // A zero or negative dimension, from either source, becomes 16x9. For example, a
        // resolution whose low 16 bits are 0 gives width 0 and ends here.
        if (videoDimension.width <= 0 || videoDimension.height <= 0) {
           videoDimension.width = 16;
           videoDimension.height = 9;
        }
        return videoDimension;
    }

    public boolean isEnabled() {
        return this.attached;
    }
    public void setEnabled(boolean enabled) {
        this.attached = enabled;
    }
    public VideoRenderer getRenderer() {
        return this.scene.getRenderer();
    }
    public VideoScene getScene() {
        return this.scene;
    }
    /**
     * Does nothing unless the layer is laid out. Otherwise it tears the layer down and may restart
     * it, as described in destroy.
     */
    public void refresh() {
        this.destroy(false);
    }
    public ConfActivity getActivity() {
        return this.scene.getActivity();
    }
    /**
     * Runs in two passes, so every ReleasableComponent is released before any component gets
     * onDestroy. Then the list is cleared and the onReset hook runs. The live components list is
     * not touched.
     */
    public void releaseComponents() {
        for (VideoComponent videoComponent : this.pendingComponents) {
           if (videoComponent == null || !(videoComponent instanceof ReleasableComponent)) continue;
           ((ReleasableComponent)videoComponent).release();
        }
        for (VideoComponent videoComponent : this.pendingComponents) {
           if (videoComponent == null) continue;
           videoComponent.onDestroy();
        }
        this.pendingComponents.clear();
        this.onReset();
    }
    public boolean onHoverEvent(MotionEvent motionEvent) {
        return false;
    }
    /**
     * Before layout, or with a non-positive size, the offset is only stored.
     */
    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        if (this.isLaidOut() && this.width > 0 && this.height > 0) {
           this.onRequestLayout();
        }
    }
    /**
     * The offset is relative, for example (10,0) followed by offset(5,-3) gives (15,-3). Relayout
     * follows the same rule as setOffset.
     */
    public void offset(int dx, int dy) {
        this.offsetX += dx;
        this.offsetY += dy;
        if (this.isLaidOut() && this.width > 0 && this.height > 0) {
           this.onRequestLayout();
        }
    }
    /**
     * Lays the layer out at most once until destroy clears laidOut. A non-positive dimension is
     * still stored, but laidOut stays false, so a later call can try again. A layer that is
     * already started gets onStartInternal again once it has a valid size.
     */
    public void updateSize(int width, int height, boolean resetOffset) {
        if (this.laidOut) {
           return;
        }
        if (resetOffset) {
           this.offsetX = 0;
           this.offsetY = 0;
        }
        this.width = width;
        this.height = height;
        if (this.width > 0 && this.height > 0) {
           this.onLayoutInternal();
           this.laidOut = true;
           this.onPostLayout();
           if (this.isStarted()) {
              this.onStartInternal();
           }
           return;
        }
    }
    /**
     * Stores the size even when it is non-positive and does not change laidOut. A layout is
     * requested only for a positive size.
     */
    public void setSizeFromRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        if (this.width > 0 && this.height > 0) {
           this.onRequestLayout();
           return;
        }
    }
    /**
     * Does nothing before the first layout. Pending components are released first, then live
     * components are destroyed and cleared, and then the subclass hook runs. started is cleared
     * and the size zeroed so that a restart passes both the early return in start() and the
     * started check in startLayer, and the next render lays the layer out again.
     */
    public void destroy(boolean noRestart) {
        if (!this.laidOut) {
           return;
        }
        if (this.hasPendingComponents()) {
           this.releaseComponents();
        }
        if (this.components != null && this.components.size() > 0) {
           for (VideoComponent videoComponent : this.components) {
              if (videoComponent == null) continue;
              videoComponent.onDestroy();
           }
           this.components.clear();
        }
        this.onDestroyInternal();
        this.laidOut = false;
        this.started = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.width = 0;
        this.height = 0;
        // Restarts only when noRestart is false, the layer is active and the activity is in the
        // foreground. refresh() passes false, so a refresh can restart the layer.
        if (!(noRestart || !this.isActive() || !this.getActivity().isInForeground())) {
           this.start();
        }
    }
    /**
     * Only asks for a relayout; the layer is not rebuilt.
     */
    public void onActivityChanged(ConfActivity confActivity) {
        this.requestRefresh();
    }
    public void requestRefresh() {
        this.onRequestLayout();
    }
    public final void queueRunnable(Runnable runnable) {
        this.pendingRunnables.add(runnable);
     }
    /**
     * Runs the queued runnables in the order they were added, then empties the queue.
     */
    public final void queueRunnablesFlush() {
        Iterator<Runnable> iterator = this.pendingRunnables.iterator();
        while (iterator.hasNext()) {
           iterator.next().run();
        }
        this.pendingRunnables.clear();
    }
    /**
     * A null runnable, or a scene without a renderer, is dropped without being queued. With an
     * initialized renderer the runnable runs at once on the caller's thread.
     */
    public void runWhenReady(Runnable runnable) {
        if (runnable == null) {
           return;
        }
        VideoRenderer videoRenderer = this.getScene().getRenderer();
        if (videoRenderer == null) {
           return;
        }
        if (videoRenderer.isInitialized()) {
           runnable.run();
        } else {
           this.queueRunnable(runnable);
        }
    }
    /**
     * Calling it again has no effect once the layer is started. While the conference context
     * reports video stopped, started stays false, so a later call can still start the layer. A
     * null context does not block the start.
     */
    public void startLayer() {
        if (this.isStarted()) {
           return;
        }
        var cmmConfContext = ConfMgr.getInstance().getConfContext();
        if (cmmConfContext != null && cmmConfContext.isVideoStopped()) {
           return;
        }
        this.started = true;
        this.onStartInternal();
    }
    /**
     * Only a started layer gets onStopInternal, so repeated stops are harmless.
     */
    public void stopLayer() {
        if (!this.isStarted()) {
           return;
        }
        this.started = false;
        this.onStopInternal();
    }
}
