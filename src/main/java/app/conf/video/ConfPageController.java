/*
 * Coordinates the conference video pages: an optional preview page, the main panel, the share view
 * and two gallery pages used in turn. It decides which page is current and moves between them.
 * Changes come from direct calls such as switchToPage or showDefaultPage, from index navigation
 * (setMuted steps to onOrientationChanged), and from flings. A fling drags a pendingPage alongside
 * currentPage until a touch-up completes or cancels the drag. Completed changes go through
 * onPageChanged, which saves and mutes the microphone and video state on entering the preview
 * page, restores it on leaving, and keeps it in the conference prefs. The switching flag blocks
 * overlapping transitions, and canShowPage filters targets by conference status.
 */
package app.conf.video;

import android.view.MotionEvent;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmVideoStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.ConfigPrefs;
import com.belrozo.videobox.util.FeatureSupport;
import com.belrozo.videobox.view.NormalMessageTip;
import com.belrozo.videobox.view.video.VideoRenderer;

import app.resources.ResourceIds;

import us.zoom.androidlib.util.ParamsBundle;

public class ConfPageController extends VideoScene {

    /** 主页面 */
    public ConfVideoPanel mainPage = null;
    /** 共享页面 */
    public ShareSceneVideoView sharePage = null;
    /** 画廊分页（与 rightVideoPage 交替使用） */
    public VideoGalleryPage leftVideoPage = null;
    /** 画廊分页（与 leftVideoPage 交替使用） */
    public VideoGalleryPage rightVideoPage = null;
    /** 预览页面 */
    public PreviewPage previewPage = null;
    /** 当前页面 */
    public VideoLayer currentPage;
    /** 待选中页面 */
    public VideoLayer pendingPage;
    /** 行车模式前的麦克风静音状态 */
    public int micMutedBeforeDriving = -1;
    /** 行车模式前的视频状态 */
    public int videoMutedBeforeDriving = -1;
    /** 进入行车模式恢复状态的标志 */
    public boolean hasPendingDrivingRestore = false;
    /** 视频数量 */
    public int galleryCapacity = 0;
    /** 共享前的页面 */
    public VideoLayer pageBeforeShare = null;
    public int pendingIndex = -1;
    /** 是否向右滑动 */
    public boolean swipingRight = false;
    /** 是否向左滑动 */
    public boolean swipingLeft = false;
    /** 正在切换到待选中的页面 */
    public boolean switching = false;
    /**
     * Pending mute values override the live status when savePreDrivingMuteState records the
     * pre-preview state. -1 means no override, and 0 or 1 is taken as is. They are set by
     * showPreviewPage and restorePreDrivingState, and reset by clearPreDrivingMuteState.
     */
    public int pendingMicMuted = -1;
    public int pendingVideoMuted = -1;

    /**
     * The preview page exists only when FeatureSupport reports support, so previewPage may stay
     * null, which is why many checks below guard it. The order of layers.add is the order
     * updateLayerIds visits. mainPage starts as the only enabled page and as the current page.
     */
    public ConfPageController() {
        if (FeatureSupport.isSupported()) {
            previewPage = new PreviewPage(this);
            layers.add(previewPage);
        }
        mainPage = new ConfVideoPanel(this);
        mainPage.setEnabled(true);
        layers.add(mainPage);
        sharePage = new ShareSceneVideoView(this);
        layers.add(sharePage);
        leftVideoPage = new VideoGalleryPage(this);
        layers.add(leftVideoPage);
        rightVideoPage = new VideoGalleryPage(this);
        layers.add(rightVideoPage);
        currentPage = mainPage;
        galleryCapacity = ConfLocalHelper.getVideoCount();
    }

    /**
     * The swap flag is cleared even when mainPage is already current, because switchToPage does
     * nothing for a page that is already shown.
     */
    public void showMainPage() {
        if (mainPage != null) {
            if (mainPage.isSwapped()) {
                mainPage.setSwapped(false);
            }
            switchToPage(mainPage);
        }
    }

    public void showDefaultPage() {
        // 有共享时切换到共享页
        switchToPage(getShareId() > 0 ? sharePage : mainPage);
    }

    /**
     * Previewing is turned on unless a pending video mute of 1 is set, so both -1 and 0 start the
     * preview. With a null previewPage, switchToPage ignores the null target and the current page
     * stays.
     */
    public void showPreviewIfNeeded() {
        if (canShowPage(previewPage)) {
            if (previewPage != null) {
                previewPage.setPreviewing(pendingVideoMuted != 1);
            }
            switchToPage(previewPage);
        }
    }

    public void showPreviewPage() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return;
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }
        if (!canShowPage(previewPage)) {
            return;
        }

        // These must be set before switchToPage, because entering the preview runs onPageChanged
        // and then savePreDrivingMuteState, which reads them. Microphone 0 and video 0 or 1 are
        // then stored in place of the live status.
        pendingMicMuted = 0;
        pendingVideoMuted = confContext.isVideoAllowed() ? 0 : 1;
        // Marks this entry so that clearPreDrivingMuteState drops the saved microphone state and
        // does not unmute the microphone on leaving.
        hasPendingDrivingRestore = true;

        switchToPage(previewPage);
    }

    public void restorePreDrivingState() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return;
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }
        ParamsBundle prefs = confContext.getPrefs();
        // Values saved by an earlier savePreDrivingMuteState are read back, with -1 when a key is
        // absent (for example, after clearPreDrivingMuteState removed it). They then act as
        // pending overrides when the preview is shown again.
        pendingMicMuted = prefs.getInt("micMutedPreDrivingMode", -1);
        pendingVideoMuted = prefs.getInt("videoMutedPreDrivingMode", -1);
        showPreviewIfNeeded();
    }

    /**
     * Runs when the preview page is left. Pending overrides are reset first so that later saves
     * use the live status. If the activity or ConfMgr is missing, it returns before
     * hasPendingDrivingRestore or the prefs are touched.
     */
    public final void clearPreDrivingMuteState() {
        pendingMicMuted = -1;
        pendingVideoMuted = -1;
        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return;
        }
        if (hasPendingDrivingRestore) {
            // 经 showPreviewPage 进入时，离开后不恢复麦克风
            micMutedBeforeDriving = -1;
            hasPendingDrivingRestore = false;
        }
        // The microphone is unmuted, with a 3000 ms tip, only if audio is joined and it was
        // recorded as unmuted (0). Otherwise, if the user is still muted on an audio type other
        // than 2, a muted tip is shown instead.
        if (confMgr.isAudioJoined() && micMutedBeforeDriving == 0) {
            activity.setAudioMuted(false);
            String tipTitle = TipMessageType.TIP_AUDIO_UNMUTED.name();
            String tipText = activity.getResources().getString(ResourceIds.zm_mm_unmuted_audio_tip);
            NormalMessageTip.showTip(activity.getRootView(), tipTitle,
                    null, tipText, 3000L);
        } else {
            // 仍处于静音时提示用户
            CmmUser me = confMgr.getMyself();
            if (me != null) {
                ConfAppProtos.CmmAudioStatus current = me.getAudioStatus();
                if (current != null
                        && current.getAudiotype() != 2L) {
                    if (current.getIsMuted()) {
                        String tipTitle = TipMessageType.TIP_AUDIO_UNMUTED.name();
                        String tipText = activity.getResources().getString(ResourceIds.zm_mm_muted_audio_tip);
                        NormalMessageTip.showTip(activity.getRootView(), tipTitle,
                                null, tipText, 3000L);
                    }
                }
            }
        }
        // Video is restored only when it was recorded as unmuted (0). Both 1 and -1 leave the
        // camera as it is.
        if (videoMutedBeforeDriving == 0) {
            activity.setVideoMuted(false);
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }
        ParamsBundle prefs = confContext.getPrefs();
        // Removing the keys makes a later restorePreDrivingState read -1. When the conference
        // context is null, the mute restore above has still happened, but the keys stay.
        prefs.remove("micMutedPreDrivingMode");
        prefs.remove("videoMutedPreDrivingMode");
        confContext.savePrefs(prefs);
    }

    /**
     * Runs when the preview page is entered: it mutes a live microphone and camera and records
     * what they were. Example: with the microphone open, the camera sending and no pending values,
     * both get muted and 0/0 is stored, so leaving the preview unmutes both again.
     */
    public final void savePreDrivingMuteState() {
        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr == null) {
            return;
        }
        CmmUser me = confMgr.getMyself();
        if (me == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = me.getAudioStatus();
        if (audioStatus == null) {
            return;
        }
        ConfAppProtos.CmmVideoStatus videoStatus = me.getVideoStatus();
        if (videoStatus == null) {
            return;
        }

        final int micMuted = audioStatus.getIsMuted() ? 1 : 0;
        if (micMuted == 0) {
            // 先静音自己的麦克风
            activity.setAudioMuted(true);
        }

        VideoSessionMgr videoSessionMgr = confMgr.getVideoSessionMgr();
        // Without a video session manager, video counts as unmuted (0) and nothing is muted.
        int videoMuted = 0;
        if (videoSessionMgr != null) {
            videoMuted = videoSessionMgr.isSending() ? 0 : 1;
            if (videoMuted == 0) {
                activity.setVideoMuted(true);
            }
        }

        // The microphone value is -1 for audio type 2. The video value is -1 when the user is not
        // a video source. Either way, clearPreDrivingMuteState will not restore that channel.
        if (pendingMicMuted < 0) {
            if (audioStatus.getAudiotype() == 2L) {
                micMutedBeforeDriving = -1;
            } else {
                micMutedBeforeDriving = micMuted;
            }
        } else {
            micMutedBeforeDriving = pendingMicMuted;
        }
        if (pendingVideoMuted < 0) {
            videoMutedBeforeDriving = videoStatus.getIsSource() ? videoMuted : -1;
        } else {
            videoMutedBeforeDriving = pendingVideoMuted;
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }
        ParamsBundle prefs = confContext.getPrefs();
        prefs.putInt("micMutedPreDrivingMode", micMutedBeforeDriving);
        prefs.putInt("videoMutedPreDrivingMode", videoMutedBeforeDriving);
        confContext.savePrefs(prefs);
    }

    /**
     * Finishes a drag on touch-up once the threshold was crossed, and expects pendingPage to be
     * set. Unlike switchToPage, it does not lay out or start the new page, because onFlingScene
     * already did that when the drag began. The active video subscription is stopped when the old
     * page was enabled.
     */
    public final void completeDrag() {
        switching = true;
        final VideoLayer oldPage = currentPage;
        if (currentPage != null) {
            if (currentPage.isEnabled()) {
                // 停止当前的视频订阅
                stopVideoSubscription();
                if (currentPage.isRedrawPending()) {
                    currentPage.onCreate();
                }
                currentPage.setEnabled(false);
                currentPage.stopLayer();
                oldPage.refresh();
                currentPage = null;
            }
        }
        // The dragged page is snapped to offset 0. Interaction is then enabled, while a cancelled
        // drag disables it.
        pendingPage.setOffset(0, 0);
        currentPage = pendingPage;
        pendingPage = null;
        switching = false;
        onPageChanged(oldPage, currentPage);
        applyActivityState(true);
        currentPage.resume();
        updateSelfVideoHint();
    }

    /**
     * Does nothing when the target is refused by canShowPage, is null, is already current, when
     * there is no current page, or while another switch runs. Between tearing down the old page
     * and starting the new one, currentPage is null.
     */
    public void switchToPage(VideoLayer page) {
        if (!canShowPage(page)) {
            return;
        }
        if (currentPage != null && currentPage != page) {
            if (page != null) {
                if (!switching) {
                    switching = true;
                    if (currentPage.isRedrawPending()) {
                        currentPage.onCreate();
                    }
                    final VideoLayer oldPage = currentPage;
                    oldPage.setEnabled(false);
                    page.setEnabled(true);
                    currentPage = null;
                    oldPage.pause();
                    oldPage.stopLayer();
                    oldPage.refresh();
                    // Gallery pages recompute their layout for the renderer size before layout and
                    // startLayer place them.
                    if (page instanceof VideoGalleryPage) {
                        ((VideoGalleryPage) page).onLayoutChanged(renderer.getWidth(), renderer.getHeight());
                    }
                    page.layout(renderer.getWidth(), renderer.getHeight());
                    page.setOffset(0, 0);
                    page.startLayer();
                    currentPage = page;
                    // switching is cleared before onPageChanged, so a switch requested from that
                    // path is not dropped by the guard above.
                    switching = false;
                    onPageChanged(oldPage, page);
                    currentPage.resume();
                }
            }
        }
    }

    /**
     * The parameter currentPage shadows the field. Entering the preview saves and mutes the
     * pre-preview state, leaving it restores that state, and a change between other pages touches
     * neither.
     */
    public final void onPageChanged(VideoLayer oldPage, VideoLayer currentPage) {
        getActivity().notifyPageChanged(oldPage, currentPage);
        final boolean isPreviewPage = (oldPage == previewPage && previewPage != null);
        if (currentPage == previewPage && previewPage != null) {
            savePreDrivingMuteState();
        } else if (isPreviewPage) {
            clearPreDrivingMuteState();
        }
        refreshActivityLayout();
        refreshLayers();
        updateSelfVideoHint();
    }

    @Override
    public void notifyRenderEnd() {
        // After rendering ends, the main and preview pages are marked for redraw, and the gallery
        // and preview pages are started again. sharePage is not touched here.
        super.notifyRenderEnd();
        mainPage.setRedrawPending(true);
        leftVideoPage.start();
        rightVideoPage.start();
        if (previewPage != null) {
            previewPage.setRedrawPending(true);
            previewPage.start();
        }
    }

    /**
     * The current page is paused and hands its components to sharePage before the switch, unless
     * it already is sharePage.
     */
    public final void releasePendingPage() {
        if (currentPage != null && currentPage != sharePage) {
            currentPage.pause();
            currentPage.moveComponentsTo(sharePage);
        }
        switchToPage(sharePage);
    }

    @Override
    public void onShareIdChanged(long shareId) {
        // A new share is handled only if sharePage is not already enabled. A drag in progress is
        // cancelled, the current page is remembered in pageBeforeShare, and the view moves to
        // sharePage, except while previewing.
        if (shareId > 0) {
            // 有人开始共享
            if (currentPage != null && !sharePage.isEnabled()) {
                if (pendingPage != null) {
                    currentPage.setOffset(0, 0);
                    releasePendingPageState();
                }
                // 记住共享之前的页面
                pageBeforeShare = currentPage;
                if (currentPage != previewPage || previewPage == null) {
                    releasePendingPage();
                }
            }
        } else {
            if (currentPage == sharePage) {
                if (pendingPage != null) {
                    releasePendingPageState();
                }
                // Redraw is suppressed on sharePage while it is switched away from, then enabled
                // again. In single-video mode, a gallery page that was shown before the share is
                // returned to via scrollVideoPageBy(0), which sets leftVideoPage to page
                // getPageOffset(). Otherwise the main page is shown.
                sharePage.setRedrawPending(false);
                // 共享停止之后，恢复到上一个页面
                // 如果是画廊页面，且为单画面，则使用翻页操作
                if (pageBeforeShare instanceof VideoGalleryPage
                        && ConfLocalHelper.isSingleVideoMode()) {
                    scrollVideoPageBy(0);
                } else {
                    showFirstPage();
                }
                pageBeforeShare = null;
                sharePage.setRedrawPending(true);
            } else {
                // When the share ends while another page is current, only the remembered page is
                // forgotten.
                pageBeforeShare = null;
            }
        }
    }

    @Override
    public void onVideoActive(long userId) {
        // Any change in video or audio activity re-checks, through refreshPageForUsers, whether
        // the current page is still allowed for the conference status.
        refreshPageForUsers();
    }

    @Override
    public void onAudioActive(long userId) {
        refreshPageForUsers();
    }

    public void onUserActive(long userId) {
        super.onUserChanged(userId);
        refreshPageForUsers();
    }

    @Override
    public void onFrameRendered(VideoRenderer renderer, int frameWidth, int frameHeight) {
        // When the current page is active but paused, the next rendered frame snaps it back to
        // offset 0 and resumes it.
        if (currentPage != null && currentPage.isActiveAndPaused()) {
            currentPage.setOffset(0, 0);
            currentPage.resume();
        }
    }

    /**
     * The index is a page slot. With feature support, 0 is the preview, 1 the default page (share
     * or main) and 2 or more a gallery page at index-2. Without it, 0 is the default page and 1 or
     * more is gallery page index-1. Example: supported, index 3 gives gallery page 1.
     */
    @Override
    public void onOrientationChanged(int index) {
        if (FeatureSupport.isSupported()) {
            if (index == 0) {
                showPreviewIfNeeded();
                return;
            } else if (index == 1) {
                showDefaultPage();
                return;
            }
        } else {
            if (index == 0) {
                showDefaultPage();
                return;
            }
        }
        // The gallery page that is not enabled is used, left unless left is enabled. If both are
        // enabled, as during a drag between them, the request is dropped.
        VideoGalleryPage page = leftVideoPage;
        if (page.isEnabled()) {
            page = rightVideoPage;
        }
        if (page.isEnabled()) {
            return;
        }
        if (!canShowPage(page)) {
            return;
        }
        page.setPage(index - getPageOffset());
        switchToPage(page);
    }

    /**
     * The flag is used as a direction. It is ignored during a conference transition, when there is
     * only one page, or mid-switch.
     */
    @Override
    public void setMuted(boolean muted) {
        if (ConfMgr.getInstance().isInTransition()) {
            return;
        }
        if (getPageCount() <= 1) {
            return;
        }
        if (switching) {
            return;
        }
        // Index of the current slot: main and share map to 1 with the preview slot, else 0;
        // gallery pages map to page+offset; the preview stays 0. Example: supported, gallery page
        // 0 gives 2, next gives 3, which is used only if getPageCount() is over 3.
        int supported = FeatureSupport.isSupported() ? 1 : 0;
        int current = 0;
        if (currentPage == mainPage || currentPage == sharePage) {
            current = supported;
        } else if (currentPage instanceof VideoGalleryPage) {
            current = ((VideoGalleryPage) currentPage).getPage() + getPageOffset();
        }
        // true 时为上一页，false 时为下一页
        int index = current + (muted ? -1 : 1);
        // Stepping back from slot 0 clamps to 0, which asks for the preview again. Stepping past
        // the last slot does nothing.
        if (index < 0) {
            index = 0;
        }
        if (index > getPageCount() - 1) {
            return;
        }
        onOrientationChanged(index);
    }

    @Override
    public boolean onTouchMoveScene(MotionEvent e) {
        // The current page gets the first chance at the touch. Only an unconsumed ACTION_UP ends a
        // drag.
        if (currentPage != null && currentPage.dispatchTouch(e)) {
            return true;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (pendingPage != null && !switching) {
                // Thresholds on renderer width W: with swipingRight, the drag completes once the
                // pending page's offsetX is below 2W/3. With swipingLeft, it completes once its
                // end x passes W/3. Example: W=900 completes at offsetX<600 or endX>300.
                if ((swipingRight && pendingPage.getOffsetX() < renderer.getWidth() * 2 / 3)
                        || (swipingLeft && pendingPage.getEndX() > renderer.getWidth() / 3)) {
                    completeDrag();
                } else {
                    // Cancelling pushes the pending page far off-screen, snaps the current page
                    // back to 0 and resumes it, then stops and drops the pending page. Interaction
                    // is disabled afterwards.
                    if (pendingPage.isEnabled()) {
                        switching = true;
                        if (pendingPage.isRedrawPending()) {
                            pendingPage.onCreate();
                        }
                        if (currentPage != null) {
                            pendingPage.setOffset(Integer.MIN_VALUE, 0);
                            currentPage.setOffset(0, 0);
                            currentPage.resume();
                        }
                        pendingPage.setEnabled(false);
                        pendingPage.stopLayer();
                        pendingPage.refresh();
                        pendingPage = null;
                        switching = false;
                        applyActivityState(false);
                    }
                }
                return true;
            }
        }
        // Any other touch-up also disables activity interaction.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            applyActivityState(false);
        }
        return false;
    }

    @Override
    public VideoLayer getActiveLayer() {
        return currentPage;
    }

    @Override
    public void onTouchDownScene(MotionEvent e) {
        if (currentPage != null) {
            currentPage.onTouchDown(e);
        }
    }

    @Override
    public void onTouchUpScene(MotionEvent e) {
        if (currentPage != null) {
            currentPage.onTouchUp(e);
        }
    }

    @Override
    public void onScrollScene(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (currentPage != null) {
            currentPage.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void onFlingScene(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Each fling step either picks and places the neighbour page on the first step, or slides
        // the pending and current pages together on later steps. With only one page, it proceeds
        // only when isDragAtEdge finds a gallery neighbour.
        if (ConfMgr.getInstance().isInTransition()) {
            return;
        }
        if (currentPage != null) {
            currentPage.onFling(e1, e2, distanceX, distanceY);
        }
        // 页面数量为一页时，不允许滑动
        if (getPageCount() <= 1) {
            // 除了画廊页在滑动方向上还有页面的情况
            if (!isDragAtEdge(distanceX)) {
                return;
            }
        }
        // The neighbour starts just outside the screen on the side it comes from: at W - distanceX
        // for positive steps and -W - distanceX for negative ones. Example: W=1000, distanceX=20
        // gives 980.
        if (distanceX != 0 && !switching) {
            if (pendingPage == null) {
                if (currentPage == previewPage && previewPage != null) {
                    if (distanceX > 0) {
                        // 共享页或主页
                        pendingPage = getShareId() > 0 ? sharePage : mainPage;
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (renderer.getWidth() - distanceX), 0);
                    }
                } else if (currentPage == mainPage) {
                    // From the main page, a positive step opens gallery page 0 only with at least
                    // two videos and the gallery not hidden. A negative step opens the preview
                    // only when it is supported.
                    if (distanceX > 0 && ConfLocalHelper.getVideoCount() >= 2 && !hasNoGalleryVideos()) {
                        leftVideoPage.setPage(0);
                        pendingPage = leftVideoPage;
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (renderer.getWidth() - distanceX), 0);
                    } else if (distanceX < 0 && FeatureSupport.isSupported()) {
                        pendingPage = previewPage;
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (-renderer.getWidth() - distanceX), 0);
                    }
                } else if (currentPage == sharePage) {
                    // From the share page, the same moves are allowed only when the share view is
                    // scrolled to the matching edge. This lets a fling pan the shared content
                    // first.
                    if (distanceX > 0
                            && sharePage.isAtLeftEdge()
                            && !hasNoGalleryVideos()) {
                        leftVideoPage.setPage(0);
                        pendingPage = leftVideoPage;
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (renderer.getWidth() - distanceX), 0);
                    } else if (distanceX < 0
                            && FeatureSupport.isSupported()
                            && sharePage.isAtRightEdge()) {
                        pendingPage = previewPage;
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (-renderer.getWidth() - distanceX), 0);
                    }
                } else if (currentPage == leftVideoPage) {
                    // 向右滑动
                    if (distanceX < 0) {
                        if (!leftVideoPage.hasPreviousPage()) {
                            // 左边已经没有页面了
                            // 共享页或主页
                            pendingPage = getShareId() > 0 ? sharePage : mainPage;
                        } else {
                            pendingPage = rightVideoPage;
                            rightVideoPage.onLayoutChanged(renderer.getWidth(), renderer.getHeight());
                            rightVideoPage.setPage(leftVideoPage.getPage() - 1);
                        }
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (-renderer.getWidth() - distanceX), 0);
                    } else {
                        // 向左滑动
                        if (leftVideoPage.hasNextPage()) {
                            rightVideoPage.onLayoutChanged(renderer.getWidth(), renderer.getHeight());
                            rightVideoPage.setPage(leftVideoPage.getPage() + 1);
                            pendingPage = rightVideoPage;
                            pendingPage.setEnabled(true);
                            pendingPage.setOffset((int) (renderer.getWidth() - distanceX), 0);
                        }
                    }
                } else if (currentPage == rightVideoPage) {
                    if (distanceX < 0) {
                        if (!rightVideoPage.hasPreviousPage()) {
                            // 共享页或主页
                            pendingPage = getShareId() > 0 ? sharePage : mainPage;
                        } else {
                            pendingPage = leftVideoPage;
                            leftVideoPage.setPage(rightVideoPage.getPage() - 1);
                        }
                        pendingPage.setEnabled(true);
                        pendingPage.setOffset((int) (-renderer.getWidth() - distanceX), 0);
                    } else {
                        // 向左滑动
                        if (rightVideoPage.hasNextPage()) {
                            leftVideoPage.setPage(rightVideoPage.getPage() + 1);
                            pendingPage = leftVideoPage;
                            pendingPage.setEnabled(true);
                            pendingPage.setOffset((int) (renderer.getWidth() - distanceX), 0);
                        }
                    }
                }
                // Once a neighbour is chosen, the direction is fixed for the whole drag. The page
                // is refreshed, sized, paused and started so it draws while being dragged.
                if (pendingPage != null) {
                    swipingRight = distanceX > 0;
                    swipingLeft = distanceX < 0;
                    if (pendingPage instanceof VideoGalleryPage) {
                        ((VideoGalleryPage) pendingPage).requestRefresh();
                    }
                    pendingPage.updateSize(renderer.getWidth(), renderer.getHeight(), false);
                    pendingPage.pause();
                    pendingPage.startLayer();
                }
            } else {
                // Later steps move the pending page by -distanceX but never past 0, its resting
                // place. Example: offset 15 and step 20 gives 0, not -5.
                if (swipingRight) {
                    if (pendingPage.getOffsetX() - (int) distanceX < 0) {
                        pendingPage.setOffset(0, 0);
                    } else {
                        pendingPage.offset(-(int) distanceX, 0);
                    }
                } else if (swipingLeft) {
                    if (pendingPage.getOffsetX() - (int) distanceX > 0) {
                        pendingPage.setOffset(0, 0);
                    } else {
                        pendingPage.offset(-(int) distanceX, 0);
                    }
                }
            }
            if (pendingPage != null) {
                if (currentPage != null) {
                    currentPage.pause();
                    if (swipingRight) {
                        // 防止当前页面过量滑动
                        if (currentPage.getOffsetX() - (int) distanceX + currentPage.getWidth() < 0) {
                            currentPage.setOffset(-currentPage.getWidth(), 0);
                        } else {
                            currentPage.offset(-(int) distanceX, 0);
                        }
                    } else if (swipingLeft) {
                        // The current page may slide out by at most one renderer width to the
                        // right, matching the clamp of one page width on the other side.
                        if (currentPage.getOffsetX() - (int) distanceX > renderer.getWidth()) {
                            currentPage.setOffset(renderer.getWidth(), 0);
                        } else {
                            currentPage.offset(-(int) distanceX, 0);
                        }
                    }
                }
            }
            if (pendingPage != null) {
                // The pending page is prepared and the activity layout refreshed on every step
                // that moved a page.
                pendingPage.onPrepare();
                refreshActivityLayout();
            }
        }
    }

    /**
     * 判断当前画廊页在滑动方向上是否还有可翻的页面
     * @param distanceX x偏移量
     * @return 是否还有可翻的页面
     */
    public final boolean isDragAtEdge(float distanceX) {
        // Only a gallery page can have a neighbour: a previous page for negative distances, a next
        // page for positive ones. A distance of 0, or any other page, gives false.
        if (currentPage instanceof VideoGalleryPage) {
            VideoGalleryPage page = (VideoGalleryPage) currentPage;
            if (page.hasPreviousPage() && distanceX < 0) {
                return true;
            }
            return page.hasNextPage() && distanceX > 0;
        }
        return false;
    }

    @Override
    public boolean setAccessibilityEnabled(boolean enabled) {
        // The current page is told only when the base class reports that the setting changed.
        boolean shouldRefresh = super.setAccessibilityEnabled(enabled);
        if (shouldRefresh && currentPage != null) {
            currentPage.onAccessibilityChanged(enabled);
        }
        return shouldRefresh;
    }

    /**
     * Turns off the active video subscription. It returns false when there is no session manager,
     * no active video or a user id of 0. On success, the layers re-read their ids.
     */
    public boolean stopVideoSubscription() {
        ConfMgr confMgr = ConfMgr.getInstance();
        VideoSessionMgr videoSessionMgr = confMgr.getVideoSessionMgr();
        if (videoSessionMgr == null) {
            return false;
        }
        // 有打开视频才能关闭视频
        if (!videoSessionMgr.hasActiveVideo()) {
            return false;
        }
        long userId = videoSessionMgr.getActiveVideoUserId();
        if (userId == 0) {
            return false;
        }
        videoSessionMgr.setVideoActive(false, userId);
        updateLayerIds();
        return true;
    }

    /** The speaker id is unchanged (an unpin, a pinned member's leave), so the layers re-read their tiles here as a speaker change has them do. */
    public void updateLayerIds() {
        // Only layers that are both enabled and started get the id, so idle gallery pages are
        // skipped.
        for (VideoLayer layer : layers) {
            if (layer.isEnabled() && layer.isStarted()) {
                layer.onUpdateId(getUserId());
            }
        }
    }

    /**
     * Returns true only if there is a session manager, a non-zero speaker, and video is not
     * stopped.
     */
    public boolean trySubscribeVideo(long activeSpeaker) {
        ConfMgr confMgr = ConfMgr.getInstance();
        VideoSessionMgr videoSessionMgr = confMgr.getVideoSessionMgr();
        if (videoSessionMgr == null) {
            return false;
        }
        if (activeSpeaker == 0) {
            return false;
        }
        if (canStartVideo()) {
            videoSessionMgr.setVideoActive(true, activeSpeaker);
            return true;
        }
        return false;
    }

    public boolean canStartVideo() {
        ConfMgr confMgr = ConfMgr.getInstance();
        VideoSessionMgr videoSessionMgr = confMgr.getVideoSessionMgr();
        if (videoSessionMgr == null) {
            return false;
        }
        return !videoSessionMgr.isVideoStopped();
    }

    /**
     * True after a completed drag, false after a cancelled drag or any unhandled touch-up.
     */
    public final void applyActivityState(boolean enabled) {
        ConfActivity activity = getActivity();
        activity.setInteractionEnabled(enabled);
    }

    /**
     * Uses leftVideoPage only and does nothing while it is enabled, either current or being
     * dragged in. The page number is getPageOffset() + offset.
     */
    public void scrollVideoPageBy(int offset) {
        final VideoGalleryPage page = leftVideoPage;
        if (page.isEnabled()) {
            return;
        }
        if (page.isEnabled()) {
            return;
        }
        page.setPage(getPageOffset() + offset);
        switchToPage(page);
    }

    public void showFirstPage() {
        switchToPage(mainPage);
    }

    /**
     * Slots map as in onOrientationChanged. With support, 0 gets the mic title, 1 the share or
     * gallery title, and later slots the video title. Without it, the titles shift down by one.
     */
    public String getPageTitle(int index) {
        if (FeatureSupport.isSupported()) {
            if (index == 0) {
                return getActivity().getString(ResourceIds.zm_sdk_mic_page_title_252629);
            } else if (index == 1) {
                return getCurrentPageTitle();
            } else {
                return getActivity().getString(ResourceIds.zm_sdk_video_page_title_252629);
            }
        } else {
            if (index == 0) {
                return getCurrentPageTitle();
            } else {
                return getActivity().getString(ResourceIds.zm_sdk_video_page_title_252629);
            }
        }
    }

    /**
     * The default slot is titled as the share while a share is active, and as the gallery
     * otherwise.
     */
    public final String getCurrentPageTitle() {
        if (getShareId() > 0) {
            return getActivity().getString(ResourceIds.zm_sdk_share_page_title_252629);
        }
        return getActivity().getString(ResourceIds.zm_sdk_gallery_page_title_252629);
    }

    /**
     * The number of slots before the gallery pages: preview and default page, or only the default
     * page.
     */
    public int getPageOffset() {
        return FeatureSupport.isSupported() ? 2 : 1;
    }

    /**
     * Pages = ceil(videos / pageSize) + offset. Example: 7 videos, page size 4, offset 2 gives 1 +
     * 1 + 2 = 4, and 8 videos gives 2 + 0 + 2 = 4. It is 1 outside a conference or in view-only
     * mode, and only the offset when the gallery is hidden or has no room.
     */
    public int getPageCount() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isInConf()) {
            return 1;
        }
        if (confMgr.isViewOnly()) {
            return 1;
        }
        if (hasNoGalleryVideos()) {
            return getPageOffset();
        }
        final int num = ConfLocalHelper.getVideoCount();
        if (num < 2 && getShareId() == 0 && !(currentPage instanceof VideoGalleryPage)) {
            return getPageOffset();
        }
        int pageOffset = getPageOffset();
        int pageSize = 0;
        VideoGalleryPage page;
        // The grid of the current gallery page is used when one is shown. Otherwise
        // leftVideoPage's grid is refreshed first, since it is the page a fling opens.
        if (currentPage instanceof VideoGalleryPage) {
            page = (VideoGalleryPage) currentPage;
        } else {
            page = leftVideoPage;
            page.updateGridSize();
        }
        if (page != null) {
            pageSize = page.getPageSize();
            if (pageSize == 0) {
                page.updateGridSize();
                pageSize = page.getPageSize();
            }
        }
        // A page size still at 0 after refreshing counts as no gallery pages. This also keeps the
        // division below from dividing by zero.
        if (pageSize == 0) {
            return pageOffset;
        }
        return num / pageSize + (num % pageSize > 0 ? 1 : 0) + pageOffset;
    }

    @Override
    public boolean onHoverScene(MotionEvent event) {
        if (currentPage != null) {
            return currentPage.onHoverEvent(event);
        }
        return false;
    }

    @Override
    public boolean isPreviewing() {
        return previewPage != null && currentPage == previewPage;
    }

    @Override
    public boolean isVideoReady() {
        // True only while sharePage is current and is receiving a share.
        return currentPage == sharePage && sharePage.isShareReceiving();
    }

    public final boolean isOnGalleryPage() {
        // The same as isPrimaryPage(currentPage). refreshPageForUsers uses it for status 2 with
        // sub-status 0.
        return currentPage == mainPage || (currentPage == sharePage && getShareId() > 0);
    }

    public final boolean isPrimaryPage(VideoLayer page) {
        return page == mainPage || (page == sharePage && getShareId() > 0);
    }

    /**
     * The same as isVideoSlot(currentPage): a gallery page, or sharePage while a share is active.
     */
    public final boolean isSecondaryPage() {
        return currentPage == leftVideoPage || currentPage == rightVideoPage
                || (currentPage == sharePage && getShareId() > 0);
    }

    public final boolean isVideoSlot(VideoLayer page) {
        return page == leftVideoPage || page == rightVideoPage
                || (page == sharePage && getShareId() > 0);
    }

    /**
     * When conference video is off, every page is allowed. Otherwise, a primary page is allowed
     * outside single-video mode. Then status 0, or 2 with sub-status 0, allows only primary pages,
     * and status 1, or 2 with sub-status 1, allows only video slots. Example: status 1 refuses
     * mainPage and allows leftVideoPage. Any other status, or a null one, allows the page. The
     * preview is neither kind, so these statuses refuse it.
     */
    public final boolean canShowPage(VideoLayer page) {
        if (ConfLocalHelper.isConfVideoEnabled()) {
            // 如果不是单视频模式，且操作是画廊项目，则允许操作当前项目
            boolean isGalleryPage = isPrimaryPage(page);
            if (isGalleryPage && !ConfLocalHelper.isSingleVideoMode()) {
                return true;
            }
            CmmConfStatus status = ConfMgr.getInstance().getConfStatus();
            if (status != null) {
                int statusCode = status.getStatusCode();
                if (statusCode == 0) {
                    return isGalleryPage;
                } else if (statusCode == 2) {
                    int subStatusCode = status.getSubStatusCode();
                    if (subStatusCode == 0) {
                        return isGalleryPage;
                    } else if (subStatusCode == 1) {
                        return isVideoSlot(page);
                    }
                } else if (statusCode == 1) {
                    return isVideoSlot(page);
                }
            }
        }
        return true;
    }

    /**
     * Moves the view to a page that canShowPage would allow for the same status. It returns true
     * after the switches it requests in the non-single-mode, status 0, and video-slot branches. A
     * video-slot status opens gallery page 0 unless a secondary page is already shown.
     */
    public final boolean refreshPageForUsers() {
        if (ConfLocalHelper.isConfVideoEnabled()) {
            if (!ConfLocalHelper.isSingleVideoMode()) {
                showDefaultPage();
                return true;
            }
            CmmConfStatus status = ConfMgr.getInstance().getConfStatus();
            if (status != null) {
                int statusCode = status.getStatusCode();
                if (statusCode == 0) {
                    if (currentPage != mainPage) {
                        showDefaultPage();
                        return true;
                    }
                } else if (statusCode == 2) {
                    int subStatusCode = status.getSubStatusCode();
                    if (subStatusCode == 0) {
                        if (!isOnGalleryPage()) {
                            showDefaultPage();
                        }
                    } else if (subStatusCode == 1) {
                        if (!isSecondaryPage()) {
                            leftVideoPage.setPage(0);
                            switchToPage(leftVideoPage);
                            return true;
                        }
                    }
                } else if (statusCode == 1) {
                    if (!isSecondaryPage()) {
                        leftVideoPage.setPage(0);
                        switchToPage(leftVideoPage);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void updateSelfVideoHint() {
        CmmUser my = ConfMgr.getInstance().getMyself();
        if (my == null) {
           return;
        }
        // Only for the host: main or preview sets layout state 0, a gallery page sets 1, and the
        // share page leaves it as it is.
        if (my.isHost()) {
            if (currentPage == mainPage || currentPage == previewPage) {
                ConfLocalHelper.setVideoLayoutState(0);
            } else if (currentPage == leftVideoPage || currentPage == rightVideoPage) {
                ConfLocalHelper.setVideoLayoutState(1);
            }
        }
    }

    /**
     * Expects pendingPage to be set. It tears down only the dragged page and leaves the current
     * page, its offset and the switching flag to the caller.
     */
    public final void releasePendingPageState() {
        pendingPage.setEnabled(false);
        pendingPage.stopLayer();
        pendingPage.refresh();
        pendingPage = null;
    }

    public final boolean hasNoGalleryVideos() {
        // When true, flings never open a gallery page, and getPageCount stops at the offset.
        return ConfigPrefs.getBoolean("no_gallery_videos_view", false);
    }

    public final void refreshActivityLayout() {
        ConfActivity activity = getActivity();
        activity.refreshVideoLayout();
    }
}
