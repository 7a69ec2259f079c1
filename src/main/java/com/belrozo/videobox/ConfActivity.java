package com.belrozo.videobox;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.ConfigPrefs;
import com.belrozo.videobox.view.video.RCMouseView;
import com.belrozo.videobox.view.video.VideoRenderer;

import app.conf.video.ConfPageController;
import app.conf.video.VideoLayer;
import app.render.VideoTileOverlay;
import app.resources.R;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.AccessibilityUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * The meeting window: the video view with its pages (main video, shared screen, gallery pages)
 * under the page indicators, and a bar to mute audio and video.
 */
public class ConfActivity extends ZMActivity implements VideoRenderer.Callback, ConfMgr.UserListener {
    public VideoRenderer renderer;
    public ConfPageController scene;
    public RCMouseView mouseView;
    public View toolbar;
    public Button btnAudio;
    public Button btnVideo;
    public GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigPrefs.setAppContext(getApplicationContext());
        VideoTileOverlay.initLabelStyle();
        setContentView(R.layout.meeting_conf_activity);
        toolbar = findViewById(R.id.confToolbar);
        btnAudio = (Button) findViewById(R.id.btnAudio);
        btnVideo = (Button) findViewById(R.id.btnVideo);
        btnAudio.setOnClickListener(v -> setAudioMuted(!isMyAudioMuted()));
        btnVideo.setOnClickListener(v -> setVideoMuted(ConfMgr.getInstance().getVideoSessionMgr().isSending()));
        renderer = new VideoRenderer(this);
        ((ViewGroup) findViewById(R.id.videoContainer)).addView(renderer);
        scene = new ConfPageController();
        scene.setView(renderer);
        scene.setRenderer(renderer);
        scene.setActivity(this);
        renderer.setCallback(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            /** The controller drags its pages by the distances that a scroll reports. */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scene.onFlingScene(e1, e2, dx, dy);
                return true;
            }

            /** A tap is the pages' press (pin or unpin a video, step the share's zoom); a swipe's finger-down is none. */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                scene.onTouchDownScene(e);
                return true;
            }
        });
        renderer.setOnTouchListener((v, e) -> onVideoTouch(e));
        updateButtons();
        ConfMgr.getInstance().addUserListener(this);
    }

    @Override
    protected void onDestroy() {
        ConfMgr.getInstance().removeUserListener(this);
        super.onDestroy();
    }

    public boolean onVideoTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scene.onTouchUpScene(e);
                // The finger-up ends a drag: the pending page takes over or snaps back.
                scene.onTouchMoveScene(e);
                break;
            default:
                if (scene.onTouchMoveScene(e)) {
                    return true;
                }
        }
        gestureDetector.onTouchEvent(e);
        return true;
    }

    /** Each frame: the scene lays out and renders its layers, then its components draw. */
    @Override
    public void onDrawFrame(VideoRenderer renderer, int width, int height) {
        scene.onRenderFrame(renderer, width, height);
        scene.notifyLayersRenderEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scene.onActivityResume(this);
        renderer.invalidate();
    }

    @Override
    protected void onPause() {
        scene.onActivityPause(this);
        super.onPause();
    }

    public ConfPageController getScene() {
        return scene;
    }

    /** The meeting's active speaker changed: the main page follows the new speaker. */
    public void onActiveSpeakerChanged(long userId) {
        scene.onUserActive(userId);
        renderer.invalidate();
    }

    /** A member started or stopped sharing: the scene moves to or from the share page, and its layers take the sharer's share status. */
    public void onShareChanged(long sharerId) {
        scene.onShareChanged(sharerId);
        scene.notifyUserLeft(sharerId);
        renderer.invalidate();
    }

    /**
     * A member left: their share ends as a share's end does, the main page follows the speaker the meeting passed on
     * when the leaver was the speaker (any other leave keeps the page shown), and the layers are told and re-read their
     * tiles as after an unpin (the meeting dropped a pin on the leaver).
     */
    @Override
    public void onUserLeft(long userId) {
        if (scene.getShareId() == userId) {
            onShareChanged(0);
        }
        scene.notifyUserLeft(userId);
        if (scene.getUserId() == userId) {
            scene.onUserActive(ConfMgr.getInstance().getActiveSpeakerId());
        }
        scene.updateLayerIds();
        refreshVideoLayout();
    }

    public boolean isMyAudioMuted() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me == null || me.getAudioStatus().getIsMuted();
    }

    public void setAudioMuted(boolean muted) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null) {
            me.audioStatus.muted = muted;
        }
        updateButtons();
        scene.notifyLayersPreStart();
        scene.updateLayerIds();
        refreshVideoLayout();
    }

    public void setVideoMuted(boolean muted) {
        ConfMgr.getInstance().getVideoSessionMgr().setSending(!muted);
        updateButtons();
        scene.notifyLayersPreStart();
        scene.updateLayerIds();
        refreshVideoLayout();
    }

    public void updateButtons() {
        btnAudio.setText(isMyAudioMuted() ? "Unmute" : "Mute");
        btnVideo.setText(ConfMgr.getInstance().getVideoSessionMgr().isSending() ? "Stop video" : "Start video");
    }

    public void setInteractionEnabled(boolean enabled) {
        toolbar.setEnabled(enabled);
    }

    public void notifyPageChanged(VideoLayer oldPage, VideoLayer newPage) {
        renderer.invalidate();
    }

    public void refreshVideoLayout() {
        scene.refreshLayers();
        renderer.invalidate();
    }

    public void onVideoFrameReady() {
        renderer.invalidate();
    }

    public View getRootView() {
        return findViewById(R.id.confView);
    }

    public RCMouseView getRCMouseView() {
        if (mouseView == null) {
            mouseView = new RCMouseView(this);
            ((ViewGroup) findViewById(R.id.videoContainer)).addView(mouseView);
        }
        return mouseView;
    }

    public boolean isAccessibilityEnabled() {
        return AccessibilityUtil.isAccessibilityEnabled(this);
    }

    public boolean isInForeground() {
        return isActive();
    }

    public boolean isShareMode() {
        return ConfMgr.getInstance().getShareSessionMgr().isSharingActive();
    }

    public boolean isShareOnlyMode() {
        return ConfMgr.getInstance().getConfContext().isShareOnlyMeeting();
    }

    public boolean isTabletLayout() {
        return UIUtil.isTablet(this);
    }

    public boolean isToolbarShowing() {
        return toolbar.getVisibility() == View.VISIBLE;
    }

    public int getToolbarHeight() {
        return toolbar.getHeight();
    }

    public int getBottomBarHeight() {
        return isToolbarShowing() ? toolbar.getHeight() : 0;
    }

    public int getTopBarHeight() {
        return 0;
    }

    public int getBottomInset() {
        return 0;
    }

    public boolean canShowShareIndicator() {
        return true;
    }
}
