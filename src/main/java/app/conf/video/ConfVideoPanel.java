/*
 * Drives a conference video view with two tiles: an active tile bound to the scene's chosen user
 * or the session, and a preview tile bound to the local user. It also manages an optional
 * watermark layer and a row of page-indicator dots. Base-layer callbacks create the tiles in
 * onLayoutInternal, refresh them through refreshLayout (updateVideoUnits, then updateRemoteVideos)
 * and drop them in onDestroyInternal or after render. The swapped flag decides which tile fills
 * the panel and which sits in the corner, and changing it rebuilds both tiles. computeRectForSize,
 * computePreviewRectFor and fitDimension turn video dimensions into panel rectangles, and the
 * tiles also serve as accessibility virtual views 0 and 1.
 */
package app.conf.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.render.GestureComponent;
import app.render.UnitRect;
import app.render.VideoTileOverlay;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import com.belrozo.nydus.VideoDimension;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.DeviceUtil;

import java.util.List;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * Listens for clicks on the page dots, and for headset changes between onStartInternal and
 * onStopInternal.
 */
public class ConfVideoPanel extends VideoLayer implements View.OnClickListener, HeadsetUtil.HeadsetListener {
	/**
	 * Bound to the scene's user, the session or the user from findUser, depending on layout mode;
	 * it takes the corner rect from computeActiveRect when swapped.
	 */
	public VideoTileOverlay activeVideo;
	/**
	 * Bound to the local user; it sits in the corner unless swapped. Null after release or
	 * destroy, and never created in a webinar when not swapped.
	 */
	public VideoTileOverlay previewVideo;
	/**
	 * Selects which tile is full-size; change it only through setSwapped or updateColumnCount so
	 * the tiles are rebuilt.
	 */
	public boolean swapped = false;
	/**
	 * Last dimension of the remote video; compared with isSameAs so the active tile's bounds are
	 * recomputed only when it changes.
	 */
	public VideoDimension videoSize;
	/**
	 * Created lazily by createWatermark and cleared in onDestroyInternal.
	 */
	public GestureComponent watermark;
	/**
	 * Panel size the watermark bitmap was last built for; zero forces a rebuild the next time the
	 * watermark is shown.
	 */
	public int cachedWidth = 0;
	public int cachedHeight = 0;
	/**
	 * Rebuilt on each updatePageButtons call; a button's index is the zero-based page number that
	 * onClick hands to selectPage.
	 */
	public ImageButton[] pageButtons;
	/**
	 * Column count from ConfLocalHelper; onStartInternal clamps it to at least 1, and two or more
	 * changes how the tiles are flagged.
	 */
	public int columnCount = 1;

	public ConfVideoPanel(VideoScene videoScene) {
		super(videoScene);
	}

	/**
	 * Compares the share manager's share type; false when there is no manager.
	 */
	private boolean isSharingScreen() {
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareSessionMgr();
		if (mgr == null) {
			return false;
		}
		return mgr.getShareType() == 3;
	}

	/**
	 * Pads the page indicator down to 12dp above the panel bottom, or 34dp in landscape. Padding
	 * and relayout are touched only when the value changes, so repeat calls do not keep requesting
	 * layout. Example: height 1920 px at density 3 in portrait gives padding 1920 - 36 = 1884.
	 */
	private void updateVideoPadding() {
		int y = getHeight() - UIUtil.dip2px(getActivity(), 12.0f);
		if (UIUtil.isLandscapeMode(getActivity())) {
			y -= UIUtil.dip2px(getActivity(), 22.0f);
		}
		View findViewById = getActivity().findViewById(ResourceIds.videoPageIndicatorLayout);
		if (findViewById.getPaddingTop() != y) {
			findViewById.setPadding(0, y, 0, 0);
			findViewById.getParent().requestLayout();
		}
	}

	/**
	 * page is zero-based while getPageOffset is one-based, hence the minus one; nothing is
	 * requested when the tapped dot is already current.
	 */
	private void selectPage(int page) {
		ConfPageController videoLayoutController = (ConfPageController) getScene();
		if (videoLayoutController != null) {
			int curIndex = videoLayoutController.getPageOffset() - 1;
			if (page != curIndex) {
				((ConfPageController) getScene()).onOrientationChanged(page);
			}
		}
	}

	/**
	 * Does nothing while paused, and hides the whole indicator while video is hidden.
	 */
	private void updatePageButtons() {
		if (isPaused()) {
			return;
		}
		Activity activity = getActivity();
		View videoPageIndicatorLayout = activity.findViewById(ResourceIds.videoPageIndicatorLayout);
		LinearLayout videoPageIndicatorContainer = (LinearLayout) activity.findViewById(ResourceIds.videoPageIndicatorContainer);
		if (ConfMgr.getInstance().isVideoHidden()) {
			videoPageIndicatorLayout.setVisibility(View.GONE);
			return;
		}
		// Always ten buttons; only the first pageCount are visible, and the rest are GONE so they
		// take no space.
		pageButtons = new ImageButton[10];
		ConfPageController videoLayoutController = (ConfPageController) getScene();
		if (videoLayoutController == null) {
			return;
		}
		int pageCount = videoLayoutController.getPageCount();
		int currentPage = videoLayoutController.getPageOffset();
		// Old dots are removed before new ones are added, so repeated calls never pile up buttons.
		videoPageIndicatorContainer.removeAllViews();
		int size = pageButtons.length;
		for (int i = 0; i < size; i++) {
			pageButtons[i] = new ImageButton(activity);
			pageButtons[i].setBackgroundColor(0x00000000);
			ImageView finalBt = pageButtons[i];
			// With an offset of 2 the dot at index 1 is drawn selected and described as the
			// current page; the others take their page titles.
			int selectedIndex = i == (currentPage - 1) ? DrawableIds.pageDotSelected
					: DrawableIds.pageDotNormal;
			finalBt.setImageResource(selectedIndex);
			pageButtons[i].setVisibility(i < pageCount ? View.VISIBLE
					: View.GONE);
			pageButtons[i].setOnClickListener(this);
			pageButtons[i]
					.setContentDescription(i == (currentPage - 1) ? getActivity()
							.getString(StringIds.currentPageDescription)
							: ((ConfPageController) getScene())
									.getPageTitle(i));
			videoPageIndicatorContainer.addView(pageButtons[i], UIUtil.dip2px(
					activity, 20.0f), UIUtil.dip2px(activity, 40.0f));
		}
		updateVideoPadding();
		// A single page leaves the indicator INVISIBLE rather than GONE, so it keeps its space.
		videoPageIndicatorLayout
				.setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Binds the active tile to a user and sets its rotation, drawing, sharing and visibility from
	 * swapped. It then binds the preview tile to the local user or stops it. It needs a finished
	 * layout and a user list.
	 */
	public final void updateRemoteVideos() {
		if (!isLaidOut()) {
			return;
		}
		CmmUserList userList = ConfMgr.getInstance().getUserList();
		if (userList == null) {
			return;
		}
		// In a webinar any nonzero scene user maps to id 1. Otherwise layout mode 1 does nothing,
		// and mode 2 prefers the user from findUser, keeping the scene user when none is found.
		int layoutMode = ConfLocalHelper.getLayoutMode();
		long userId = 0;
		if (ConfMgr.getInstance().isWebinar()) {
			if (getScene().getUserId() == 0) {
				return;
			}
			userId = 1;
		} else {
			userId = getScene().getUserId();
			if (layoutMode == 1) {
				return;
			}
			if (layoutMode == 2) {
				CmmUser lastUser = userList
						.findUser(false, true);
				if (lastUser != null) {
					userId = lastUser.getUserId();
				}
			}
		}
		boolean spoken = getScene().isAccessibilityEnabled();
		// A zero or negative id after selection leaves both tiles untouched.
		if (userId <= 0) {
			return;
		}
		if (activeVideo != null) {
			VideoDimension videoDimension = getVideoSize(userId);
			// Bounds are recomputed only when the dimension differs; otherwise only the stored
			// reference is refreshed.
			if (this.videoSize == null || !this.videoSize.isSameAs(videoDimension)) {
				this.videoSize = videoDimension;
				UnitRect activeRect = computeActiveRect(true);
				if (activeRect != null) {
					activeVideo.setBounds(activeRect);
				}
			} else {
				this.videoSize = videoDimension;
			}
			if (!swapped) {
				activeVideo.setFlipped(spoken, false);
				activeVideo.setRotation(1);
				activeVideo.setMirrored(false);
			} else {
				activeVideo.setRotation(0);
				activeVideo.setMirrored(true);
			}
			VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
					.getVideoSessionMgr();
			// In layout mode 2 the tile shows the chosen user. Otherwise it shows the session id
			// while video is active, or id 1 when it is not.
			if (layoutMode == 2) {
				activeVideo.updateUser(userId);
			} else if (videoSessionMgr == null || !videoSessionMgr.isVideoActive()) {
				activeVideo.updateUser(1L);
			} else {
				activeVideo.updateUser(videoSessionMgr.getSessionId());
			}
			// When swapped, the active tile draws with the 0xff000000 render mode; its audio stays
			// on when swapped or visible.
			activeVideo.setDrawingEnabled(swapped);
			activeVideo
					.setRenderMode(swapped ? 0xff000000 : 0);
			activeVideo.setSharing(!swapped && canRotateVideo());
			boolean shouldShow = shouldShowDecor(!swapped);
			activeVideo.setVisibleWithFlag(shouldShow,
					shouldShow && columnCount > 1);
			activeVideo.setAudioEnabled(swapped || activeVideo.isVisible());
		}
		if (previewVideo == null) {
			return;
		}
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr == null) {
			return;
		}
		// The preview tile is handled here only when it is primary (layout mode 2 or above);
		// otherwise it is stopped at the end.
		VideoTileOverlay gridVideo = getPrimaryVideo();
		if (gridVideo == previewVideo) {
			ConfMgr instance = ConfMgr.getInstance();
			CmmConfContext confContext = instance.getConfContext();
			if (confContext == null) {
				return;
			}
			boolean isRegularAttendee = true;
			if (confContext.isObserver() || confContext.isPresenterOnly()) {
				isRegularAttendee = false;
			}
			boolean isActiveSpeakerMode = instance.isActiveSpeakerMode();
			// Regular attendees, non-active-speaker mode and layout modes below 2 keep the local
			// preview bound. An observer or presenter-only user in active speaker mode gets it
			// stopped instead.
			if (isRegularAttendee || !isActiveSpeakerMode || layoutMode < 2) {
				CmmUser selfUser = userList.getSelfUser();
				if (selfUser == null) {
					return;
				}
				if (!swapped) {
					gridVideo.setRotation(0);
				} else {
					gridVideo.setRotation(1);
				}
				gridVideo.updateUser(selfUser.getUserId());
				gridVideo
						.setDrawingEnabled(gridVideo == previewVideo && !swapped);
				gridVideo.setRenderMode(gridVideo == previewVideo
						&& !swapped ? 0xff000000 : 0);
				gridVideo.setSharing(swapped && canRotateVideo());
				gridVideo.setVisible(shouldShowDecor(swapped));
				gridVideo.setAudioEnabled(!swapped || gridVideo.isVisible());
				return;
			}
			// Stopping rendering, calling onStop, disabling drawing and clearing the render mode
			// together silence the tile.
			gridVideo.stopRendering(true);
			gridVideo.onStop();
			gridVideo.setDrawingEnabled(false);
			gridVideo.setRenderMode(0);
			return;
		}
		previewVideo.stopRendering(true);
		previewVideo.onStop();
		previewVideo.setDrawingEnabled(false);
		previewVideo.setRenderMode(0);
	}

	/**
	 * Does nothing unless preview is supported. It releases the active tile's id while a session
	 * is running, then tears down the preview tile, which also triggers a relayout.
	 */
	public final void releaseActiveVideo() {
		if (!ConfLocalHelper.isPreviewSupported()) {
			return;
		}
		VideoSessionMgr activeVideoMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (activeVideoMgr != null && activeVideoMgr.isSessionActive() && activeVideo != null) {
			activeVideoMgr.releaseTile(activeVideo.getTileId());
		}
		releasePreviewVideo();
	}

	/**
	 * Returns the primary tile's id, or 0 when there is no primary tile.
	 */
	@Override
	public long getDuration() {
		VideoTileOverlay primaryVideo = getPrimaryVideo();
		if (primaryVideo != null) {
			return primaryVideo.getTileId();
		}
		return 0L;
	}

	/**
	 * Builds the active tile at computeActiveRect, treating a positive scene user as present. It
	 * starts with drawing off, and later updates turn drawing on. The tile is added to the layer
	 * before clearDestroyed, and nothing is created when the rect or the tile is null.
	 */
	public final void createActiveVideo(VideoSessionMgr videoSessionMgr) {
		UnitRect activeRect = computeActiveRect(getScene().getUserId() > 0);
		if (activeRect != null) {
			activeVideo = videoSessionMgr
					.createVideoTile(false, activeRect);
			if (activeVideo != null) {
				activeVideo.setTitle("ActiveVideo");
				activeVideo.setActivity(this);
				boolean shouldShow = shouldShowDecor(!swapped);
				activeVideo.setVisibleWithFlag(shouldShow,
						shouldShow && columnCount > 1);
				activeVideo.setDrawingEnabled(false);
				activeVideo.setRenderMode(swapped ? 0xff000000 : 0);
				activeVideo.setAudioEnabled(swapped || activeVideo.isVisible());
				activeVideo.setSharing(swapped || !canRotateVideo() ? false : true);
				videoSessionMgr.setTileLayer(activeVideo.getTileId(), 3);
				addComponent(activeVideo);
				activeVideo.clearDestroyed();
			}
		}
	}

	/**
	 * Swapped with a user and video enabled gives a corner rect sized by fitDimension(videoSize).
	 * Video disabled or no user gives the default-dimension rect, and any other case fits
	 * videoSize to the panel. A null videoSize in the swapped case falls back to fitted 16:9 in
	 * computePreviewRectFor.
	 */
	public final UnitRect computeActiveRect(boolean hasUserId) {
		if (!swapped || !hasUserId || !ConfMgr.getInstance().isVideoEnabled()) {
			if (!ConfMgr.getInstance().isVideoEnabled() || !hasUserId) {
				return computeDefaultRect();
			}
			return computeRectForSize(videoSize);
		}
		VideoDimension videoDimension = videoSize;
		if (videoDimension != null) {
			videoDimension = fitDimension(videoDimension);
		}
		return computePreviewRectFor(videoDimension);
	}

	/**
	 * Uses the manager's current dimension, or 100x100 without video, which fits as a square.
	 */
	public final UnitRect computeDefaultRect() {
		return computeRectForSize(getDefaultDimension());
	}

	/**
	 * Centers a source aspect inside the panel. A null or 0x0 dimension is treated as 16:9. Both
	 * ratios compare long side to short side, so source orientation picks the axis. Null comes
	 * back only when exactly one side is zero.
	 */
	public final UnitRect computeRectForSize(VideoDimension videoDimension) {
		int srcWidth;
		int srcHeight;
		if (videoDimension != null && (videoDimension.width != 0 || videoDimension.height != 0)) {
			srcWidth = videoDimension.width;
			srcHeight = videoDimension.height;
		} else {
			srcWidth = 16;
			srcHeight = 9;
		}
		if (srcWidth != 0 && srcHeight != 0) {
			int panelWidth = getWidth();
			int panelHeight = getHeight();
			float sourceRatio = srcWidth > srcHeight ? (float) srcWidth / srcHeight
					: (float) srcHeight / srcWidth;
			float targetRatio = srcWidth > srcHeight ? (float) panelWidth / panelHeight
					: (float) panelHeight / panelWidth;
			int x = 0;
			int y = 0;
			// Letterbox only when the aspect ratios differ noticeably
			if (Math.abs(sourceRatio - targetRatio) < 0.45d) {
				// Ratios within 0.45 fill the whole panel with no bars; for example, 16:9 video on
				// a 1920x1080 panel gives 1.78 for both.
				y = 0;
			} else if (panelWidth * srcHeight <= srcWidth * panelHeight) {
				// The panel is relatively taller, so full width is kept and the video is
				// letterboxed. Example: 16:9 on 1080x1920 gives fittedHeight 1080*9/16 = 607 and y
				// = (1920-607)/2 = 656.
				int fittedHeight = (panelWidth * srcHeight) / srcWidth;
				y = (panelHeight - fittedHeight) / 2;
				panelHeight = fittedHeight;
			} else {
				// The panel is relatively wider, so full height is kept and the video is
				// pillarboxed. Example: 4:3 on 2400x1080 gives fittedWidth 1440 and x = 480.
				int fittedWidth = (panelHeight * srcWidth) / srcHeight;
				x = (panelWidth - fittedWidth) / 2;
				panelWidth = fittedWidth;
			}
			// The panel's offsets are added so the rect lands inside the panel wherever the panel
			// is placed.
			return new UnitRect(x + getOffsetX(), y + getOffsetY(),
					panelWidth, panelHeight);
		}
		return null;
	}

	/**
	 * Creates the watermark only when the conference context enables it. It starts hidden with the
	 * panel as listener, and updateWatermarkState decides when to show it.
	 */
	public final void createWatermark() {
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr == null) {
			return;
		}
		CmmConfContext confContext = ConfMgr.getInstance()
				.getConfContext();
		if (confContext != null && confContext.isWatermarkEnabled()) {
			UnitRect fullRect = computeFullRect();
			if (fullRect != null) {
				watermark = videoSessionMgr
						.createWatermarkComponent(fullRect);
				if (watermark != null) {
					watermark.setName("mGLImageWaterMark");
					watermark.setListener(this);
					addComponent(watermark);
					watermark.init();
					watermark.setVisible(false);
				}
			}
		}
	}

	/**
	 * The whole panel area, used for the watermark.
	 */
	public final UnitRect computeFullRect() {
		return new UnitRect(getOffsetX(), getOffsetY(),
				getWidth(), getHeight());
	}

	/**
	 * Builds the local tile the same way as createActiveVideo. Its render mode is set only when
	 * not swapped and two or more columns are shown.
	 */
	public final void createPreviewVideo(VideoSessionMgr videoSessionMgr) {
		UnitRect previewRect = computePreviewRect();
		if (previewRect != null) {
			previewVideo = videoSessionMgr.createVideoTile(false,
					previewRect);
			if (previewVideo != null) {
				previewVideo.setTitle("MyPreview");
				previewVideo.setActivity(this);
				previewVideo.setVisibleWithFlag(shouldShowDecor(swapped), false);
				previewVideo.setDrawingEnabled(false);
				previewVideo.setRenderMode(swapped
						|| columnCount <= 1 ? 0 : 0xff000000);
				previewVideo.setAudioEnabled(!swapped || previewVideo.isVisible());
				previewVideo.setSharing((swapped && canRotateVideo()) ? true : false);
				videoSessionMgr.setTileLayer(previewVideo.getTileId(), 3);
				addComponent(previewVideo);
				previewVideo.clearDestroyed();
			}
		}
	}

	/**
	 * Not swapped gives a small corner rect; swapped makes the preview the fitted full-panel tile.
	 */
	public final UnitRect computePreviewRect() {
		if (!swapped) {
			return computePreviewRectFor(getPreferredDimension());
		}
		return computeRectForSize(getPreferredDimension());
	}

	/**
	 * Anchors the size at the bottom-right corner with a 5dp margin, lifted above any bottom
	 * inset. A null or zero-sided size becomes fitted 16:9. Example: a 1080x1920 panel with a
	 * 240x180 tile at density 3 (15 px margin) gives x = 825 and y = 1725, minus the inset.
	 */
	public final UnitRect computePreviewRectFor(VideoDimension videoDimension) {
		if (videoDimension == null || videoDimension.width == 0 || videoDimension.height == 0) {
			videoDimension = fitDimension(new VideoDimension(16, 9));
		}
		int width = videoDimension.width;
		int height = videoDimension.height;
		int margin = UIUtil.dip2px(getActivity(), 5.0f);
		int x = getWidth() - margin - width;
		int y = getHeight() - height - margin;
		int bottomInset = getActivity().getBottomInset();
		if (bottomInset > 0) {
			y -= bottomInset;
		}
		return new UnitRect(x + getOffsetX(), y + getOffsetY(),
				width, height);
	}

	/**
	 * Called from onLayoutInternal after tile creation; it does nothing here.
	 */
	public final void onSessionChanged(VideoSessionMgr videoSessionMgr) {
	}

	/**
	 * When the scene's user is the local user, videoSize is refreshed from the manager. The level
	 * goes to the active tile only while a session is running, then a refresh is requested. A
	 * missing self user or status returns before any of this.
	 */
	@Override
	public void onLevelChanged(int level) {
		long userId = getScene().getUserId();
		CmmUser myself = ConfMgr.getInstance().getMyself();
		if (myself == null) {
			return;
		}
		CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatus();
		if (confStatusObj == null) {
			return;
		}
		VideoSessionMgr selfVideoMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (selfVideoMgr != null && confStatusObj.isSameUser(userId, myself.getUserId())) {
			videoSize = selfVideoMgr.getVideoDimension();
		}
		VideoSessionMgr activeVideoMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (activeVideoMgr != null && activeVideoMgr.isSessionActive() && activeVideo != null) {
			activeVideoMgr.notifyLevelChanged(level, activeVideo.getTileId());
		}
		requestRefresh();
	}

	/**
	 * Always toggles swapped, so each call rebuilds the tiles; the column count read here is not
	 * clamped.
	 */
	public final void updateColumnCount() {
		columnCount = ConfLocalHelper.getColumnCount();
		setSwapped(!swapped);
	}

	/**
	 * Returns the active tile in layout mode 2 or above, and null otherwise.
	 */
	public final VideoTileOverlay getGridVideo() {
		return ConfLocalHelper.getLayoutMode() >= 2 ? activeVideo : null;
	}

	/**
	 * Falls back to 100x100 when there is no manager, or when neither video nor a session is
	 * active.
	 */
	public final VideoDimension getDefaultDimension() {
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr == null) {
			return new VideoDimension(100, 100);
		}
		boolean hasVideo = videoSessionMgr.hasVideo() || videoSessionMgr.isSessionActive();
		if (hasVideo) {
			return videoSessionMgr.getVideoDimension();
		}
		return new VideoDimension(100, 100);
	}

	/**
	 * When enabled, redraws the page dots and flips the grid tile only while its rotation is 1.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (isEnabled()) {
			updatePageButtons();
			VideoTileOverlay videoTileOverlay = getGridVideo();
			if (videoTileOverlay != null && videoTileOverlay.getRotation() == 1) {
				videoTileOverlay.setFlipped(visible, true);
			}
		}
	}

	/**
	 * In layout mode 2 or above the preview tile is primary and the active tile is the grid tile;
	 * below that, the active tile is primary.
	 */
	public final VideoTileOverlay getPrimaryVideo() {
		return ConfLocalHelper.getLayoutMode() >= 2 ? previewVideo : activeVideo;
	}

	/**
	 * A 0x0 dimension becomes 16:9 on tablets or 4:3 elsewhere before it is fitted.
	 */
	public final VideoDimension getPreferredDimension() {
		VideoDimension videoDimension = getDefaultDimension();
		if (videoDimension.width == 0 && videoDimension.height == 0) {
			videoDimension = DeviceUtil.isTablet(getActivity()) ? new VideoDimension(
					16, 9) : new VideoDimension(4, 3);
		}
		return fitDimension(videoDimension);
	}

	/**
	 * Refreshes the tiles first so the dots reflect the current state, then hides the left switch
	 * arrow.
	 */
	@Override
	public void onReleaseInternal() {
		refreshLayout();
		updatePageButtons();
		hideSharePlaceholder();
	}

	/**
	 * Scales to a thumbnail width based on one eighth of the display, keeping the source aspect
	 * for the height. Landscape sources use the long side over 8 with an 80dp floor; others use
	 * the short side over 8 with a 45dp floor. Example: a 1080x1920 display at density 3 and a
	 * 640x480 source give width 240 and height 480*240/640 = 180. Null or 0x0 returns a literal
	 * 4x3.
	 */
	public final VideoDimension fitDimension(VideoDimension videoDimension) {
		if (videoDimension == null
				|| (videoDimension.width == 0 && videoDimension.height == 0)) {
			return new VideoDimension(4, 3);
		}
		int maxWidth = Math.max(UIUtil.getDisplayWidth(getActivity()),
				UIUtil.getDisplayHeight(getActivity())) / 8;
		int maxHeight = Math.min(UIUtil.getDisplayWidth(getActivity()),
				UIUtil.getDisplayHeight(getActivity())) / 8;
		if (videoDimension.width > videoDimension.height) {
			maxWidth = Math.max(maxWidth, UIUtil.dip2px(getActivity(), 80.0f));
		} else {
			maxWidth = Math.max(maxHeight, UIUtil.dip2px(getActivity(), 45.0f));
		}
		return new VideoDimension(maxWidth,
				(videoDimension.height * maxWidth) / videoDimension.width);
	}

	public boolean isSwapped() {
		return swapped;
	}

	/**
	 * Hit-tests the corner tile: the preview when not swapped, the active tile when swapped. A
	 * tile without a positive attendee id never counts, and the strict comparisons exclude its
	 * edges.
	 */
	public final boolean isTouchingActiveVideo(MotionEvent motionEvent) {
		VideoTileOverlay videoTileOverlay = previewVideo;
		if (swapped) {
			videoTileOverlay = activeVideo;
		}
		if (videoTileOverlay == null) {
			return false;
		}
		if (videoTileOverlay.getAttendeeId() <= 0) {
			return false;
		}
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		return x > videoTileOverlay.getLeft()
				&& x < videoTileOverlay.getLeft() + videoTileOverlay.getWidth()
				&& y > videoTileOverlay.getTop()
				&& y < videoTileOverlay.getTop()
						+ videoTileOverlay.getHeight();
	}

	@Override
	public void onAudioStateChanged(boolean audioEnabled) {
	}

	/**
	 * True only for the tile passed as primary, outside the tablet layout and while video is not
	 * hidden.
	 */
	public final boolean shouldShowDecor(boolean isPrimary) {
		return isPrimary && !getActivity().isTabletLayout()
				&& !ConfMgr.getInstance().isVideoHidden();
	}

	/**
	 * True when the app allows rotation or the tablet layout is in use.
	 */
	public final boolean canRotateVideo() {
		return VideoBoxApp.getInstance().canRotate()
				|| getActivity().isTabletLayout();
	}

	/**
	 * Clamps columns to at least 1 and defers the rest until the layer is ready. With fewer than
	 * two columns the deferred step flips swapped back and resets videoSize, then relays out. The
	 * headset listener added here is removed in onStopInternal.
	 */
	@Override
	public void onStartInternal() {
		columnCount = ConfLocalHelper.getColumnCount();
		if (columnCount < 1) {
			columnCount = 1;
		}
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				if (columnCount < 2) {
					if (swapped) {
						updateColumnCount();
					}
					videoSize = getDefaultDimension();
				}
				refreshLayout();
			}
		});
		if (isEnabled()) {
			updatePageButtons();
		}
		CmmUser myself = ConfMgr.getInstance().getMyself();
		if (myself != null) {
			onUserStatusChanged(myself.getUserId());
		}
		HeadsetUtil.getInstance().addListener(this);
	}

	/**
	 * Unregisters the headset listener before the manager check, so it is removed even without a
	 * manager. Tiles are stopped only if they are still in the component list.
	 */
	@Override
	public void onStopInternal() {
		HeadsetUtil.getInstance().removeListener(this);
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr == null) {
			return;
		}
		if (containsComponent(activeVideo)) {
			activeVideo.onStop();
		}
		if (containsComponent(previewVideo)) {
			previewVideo.onStop();
		}
	}

	/**
	 * Hides the left switch arrow that playShowAnimation shows.
	 */
	public final void hideSharePlaceholder() {
		((ImageView) getActivity().findViewById(ResourceIds.switchIndicatorLeft))
				.setVisibility(View.GONE);
	}

	/**
	 * Stops and destroys the tile, removes it from the layer, then nulls the field so later null
	 * checks skip it. The relayout recomputes the remaining tile.
	 */
	public final void releasePreviewVideo() {
		if (previewVideo == null) {
			return;
		}
		previewVideo.onStop();
		previewVideo.onDestroy();
		removeComponent(previewVideo);
		previewVideo = null;
		onRequestLayout();
	}

	/**
	 * Recomputes bounds and flags for both tiles from the current swapped state, then padding and
	 * content description when enabled. The watermark is updated last because it depends on the
	 * final tile state.
	 */
	@Override
	public void onRequestLayout() {
		if (activeVideo != null) {
			UnitRect activeRect = computeActiveRect(getScene().getUserId() > 0);
			if (activeRect != null) {
				activeVideo.setBounds(activeRect);
				activeVideo.setSharing(!swapped && canRotateVideo());
				boolean shouldShow = shouldShowDecor(!swapped);
				activeVideo.setVisibleWithFlag(shouldShow,
						shouldShowDecor(shouldShow) && columnCount > 1);
				activeVideo.setAudioEnabled(swapped || activeVideo.isVisible());
			}
		}
		if (previewVideo != null) {
			UnitRect previewRect = computePreviewRect();
			if (previewRect != null) {
				previewVideo.setBounds(previewRect);
				previewVideo.setSharing((swapped && canRotateVideo()) ? true : false);
				previewVideo.setVisibleWithFlag(shouldShowDecor(swapped), false);
				previewVideo.setAudioEnabled(!swapped || previewVideo.isVisible());
			}
		}
		if (isEnabled()) {
			updateVideoPadding();
			onPostLayout();
		}
		updateWatermarkState();
	}

	/**
	 * Returns at once when unchanged. When active and paused, the tiles are only destroyed. When
	 * enabled, the layer stops, the size is read before destroy, passed back to layout, and the
	 * layer starts again. In any other state only the flag changes.
	 */
	public void setSwapped(boolean swapped) {
		if (this.swapped == swapped) {
			return;
		}
		this.swapped = swapped;
		if (isActiveAndPaused()) {
			destroy(true);
		} else if (isEnabled()) {
			stopLayer();
			int width = getWidth();
			int height = getHeight();
			destroy(true);
			layout(width, height);
			startLayer();
		}
	}

	/**
	 * With video enabled, positions the primary tile and binds it to the local user. With video
	 * disabled and no session running, it hides the active tile and resets it to the default rect.
	 */
	public final void updateVideoUnits() {
		if (!isLaidOut()) {
			return;
		}
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr == null) {
			return;
		}
		if (ConfMgr.getInstance().isVideoEnabled()) {
			VideoTileOverlay primaryVideo = getPrimaryVideo();
			if (primaryVideo == null) {
				return;
			}
			int rotation;
			// If the active tile is primary, it fills the default rect and the preview tile is
			// stopped. Otherwise the preview takes the full rect when swapped and the corner rect
			// when not, with rotation 1 only when swapped.
			if (primaryVideo == activeVideo) {
				UnitRect defaultRect = computeDefaultRect();
				activeVideo.setBounds(defaultRect);
				rotation = !swapped ? 1 : 0;
				if (previewVideo != null) {
					previewVideo.stopRendering(true);
					previewVideo.onStop();
					previewVideo.setDrawingEnabled(false);
					previewVideo.setRenderMode(0);
				}
			} else {
				primaryVideo.setBounds(swapped ? computeDefaultRect()
						: computePreviewRect());
				rotation = swapped ? 1 : 0;
			}
			ConfMgr instance = ConfMgr.getInstance();
			CmmUserList userList = instance.getUserList();
			if (userList == null) {
				return;
			}
			CmmUser selfUser = userList.getSelfUser();
			if (selfUser == null) {
				return;
			}
			CmmConfContext confContext = instance.getConfContext();
			if (confContext == null) {
				return;
			}
			boolean isRegularAttendee = true;
			if (confContext.isObserver() || confContext.isPresenterOnly()) {
				isRegularAttendee = false;
			}
			boolean isActiveSpeakerMode = instance.isActiveSpeakerMode();
			// Observer or presenter-only users in active speaker mode with two or more columns get
			// the primary tile stopped rather than bound.
			if (!isRegularAttendee && isActiveSpeakerMode && columnCount >= 2) {
				primaryVideo.stopRendering(true);
				primaryVideo.onStop();
				primaryVideo.setDrawingEnabled(false);
				primaryVideo.setRenderMode(0);
				return;
			}
			primaryVideo.setRotation(rotation);
			primaryVideo.updateUser(selfUser.getUserId());
			primaryVideo.setDrawingEnabled(primaryVideo == previewVideo
					&& !swapped);
			primaryVideo.setRenderMode(primaryVideo == previewVideo
					&& !swapped ? 0xff000000 : 0);
			// Sharing and visibility are on only for the tile in the full-size role: the preview
			// when swapped, the active tile when not.
			primaryVideo
					.setSharing(((primaryVideo == previewVideo && swapped)
							|| (primaryVideo == activeVideo && !swapped))
							&& canRotateVideo());
			primaryVideo.setVisibleWithFlag(((primaryVideo == previewVideo
					&& swapped)
					|| (primaryVideo == activeVideo
							&& !swapped)) && !getActivity().isTabletLayout()
					&& !ConfMgr.getInstance().isVideoHidden(), false);
			primaryVideo.setAudioEnabled(primaryVideo.isVisible()
					|| (primaryVideo == previewVideo
							&& !swapped));

		} else {
			if (activeVideo == null) {
				return;
			}
			if (videoSessionMgr.isSessionActive()) {
				return;
			}
			activeVideo.setSharing(false);
			activeVideo.setVisibleWithFlag(false, false);
			// Session info is pushed only while the video layout is shown, a meeting is active and
			// the status is neither 0 nor 14.
			if (ConfUI.getInstance().isVideoLayoutVisible()
					&& ConfMgr.getInstance().isMeetingActive()
					&& ConfMgr.getInstance().getMeetingStatus() != 0
					&& ConfMgr.getInstance().getMeetingStatus() != 14) {
				activeVideo.onSessionUpdate(videoSessionMgr.getSessionInfo());
			}
			UnitRect defaultRect = computeDefaultRect();
			activeVideo.setBounds(defaultRect);
		}
	}

	/**
	 * Acts only with video enabled and layout mode 2 or above; hovering the corner tile toggles
	 * the swap and consumes the event.
	 */
	@Override
	public boolean onHoverEvent(MotionEvent hoverEvent) {
		if (!ConfMgr.getInstance().isVideoEnabled()) {
			return false;
		}
		if (ConfLocalHelper.getLayoutMode() < 2) {
			return false;
		}
		if (isTouchingActiveVideo(hoverEvent)) {
			updateColumnCount();
			return true;
		}
		return false;
	}

	/**
	 * Shows both switch arrows and scales them out and back; only the left animation's listener
	 * hides them afterward.
	 */
	public final void playShowAnimation() {
		final Activity activity = getActivity();
		final ImageView leftArrow = (ImageView) activity
				.findViewById(ResourceIds.switchIndicatorLeft);
		final ImageView rightArrow = (ImageView) activity
				.findViewById(ResourceIds.switchIndicatorRight);
		// The left arrow grows from its left edge and the right arrow from its right edge.
		Animation leftScale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation rightScale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		leftScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.GONE);
			}
		});
		leftScale.setDuration(1000);
		rightScale.setDuration(1000);
		// One repeat in REVERSE mode grows and then shrinks, about 2 seconds in total. Only
		// the first animation's end hides both arrows.
		leftScale.setRepeatCount(1);
		rightScale.setRepeatCount(1);
		leftScale.setRepeatMode(Animation.REVERSE);
		rightScale.setRepeatMode(Animation.REVERSE);
		leftArrow.setVisibility(View.VISIBLE);
		rightArrow.setVisibility(View.VISIBLE);
		leftArrow.startAnimation(leftScale);
		rightArrow.startAnimation(rightScale);
	}

	/**
	 * Runs only when both tiles exist and more than one column is configured. It sets the scene's
	 * user to the one from findUser and resizes the active tile if its dimension changed. It then
	 * binds the active tile to that user and the preview to the local user. The active tile draws
	 * when swapped and the preview when not, and neither draws for an observer or presenter-only
	 * user in active speaker mode.
	 */
	public final void updateUserVideos() {
		if (!isLaidOut()) {
			return;
		}
		ConfMgr instance = ConfMgr.getInstance();
		if (instance.getVideoSessionMgr() == null) {
			return;
		}
		CmmUserList userList = instance.getUserList();
		if (userList == null) {
			return;
		}
		if (activeVideo != null && previewVideo != null) {
			if (ConfLocalHelper.getColumnCount() <= 1) {
				return;
			}
			CmmUser lastUser = userList.findUser(false, true);
			if (lastUser == null) {
				return;
			}
			long userId = lastUser.getUserId();
			getScene().setUserId(userId);
			VideoDimension videoSize = getVideoSize(userId);
			if (this.videoSize == null
					|| !this.videoSize.isSameAs(videoSize)) {
				this.videoSize = videoSize;
				UnitRect activeRect = computeActiveRect(true);
				if (activeRect != null) {
					activeVideo.setBounds(activeRect);
				}
			} else {
				this.videoSize = videoSize;
			}
			CmmConfContext confContext = instance.getConfContext();
			if (confContext == null) {
				return;
			}
			boolean isRegularAttendee = true;
			if (confContext.isObserver() || confContext.isPresenterOnly()) {
				isRegularAttendee = false;
			}
			boolean isActiveSpeakerMode = instance
					.isActiveSpeakerMode();
			activeVideo.setRotation(1);
			activeVideo.updateUser(userId);
			activeVideo.setDrawingEnabled(swapped
					&& (isRegularAttendee || !isActiveSpeakerMode));
			activeVideo.setRenderMode(swapped ? 0xff000000 : 0);
			CmmUser selfUser = userList.getSelfUser();
			if (selfUser == null) {
				return;
			}
			previewVideo.setRotation(0);
			previewVideo.updateUser(selfUser.getUserId());
			previewVideo.setDrawingEnabled(!swapped
					&& (isRegularAttendee || !isActiveSpeakerMode));
			previewVideo.setRenderMode(!swapped ? 0xff000000 : 0);
		}
	}

	/**
	 * Resends the primary tile's rotation on attach; onDetach stops its rendering.
	 */
	@Override
	public void onAttach() {
		VideoTileOverlay primaryVideo = getPrimaryVideo();
		if (primaryVideo != null) {
			primaryVideo.sendRotation();
		}
	}

	/**
	 * Skipped while active and paused, and while a session is active; otherwise local tiles update
	 * before remote ones.
	 */
	public void refreshLayout() {
		if (isActiveAndPaused()) {
			return;
		}
		VideoSessionMgr activeVideoMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (activeVideoMgr != null && activeVideoMgr.isSessionActive()) {
			return;
		}
		updateVideoUnits();
		updateRemoteVideos();
	}

	/**
	 * Shows the watermark only while the full-size tile (the preview when swapped, else the active
	 * tile) reports media type 2 and has sent its rotation. Hiding it zeroes the cache so the next
	 * show builds a fresh bitmap.
	 */
	public final void updateWatermarkState() {
		if (watermark == null) {
			createWatermark();
		}
		if (watermark == null) {
			return;
		}
		UnitRect fullRect = computeFullRect();
		if (fullRect != null) {
			VideoTileOverlay videoTileOverlay = swapped ? previewVideo : activeVideo;
			if (videoTileOverlay != null && videoTileOverlay.getMediaType() == 2 && videoTileOverlay.isRotationSent()) {
				watermark.setBounds(fullRect);
				watermark.setVisible(true);
				// Regenerate the watermark bitmap only when the panel size changed
				if (cachedWidth != getWidth() || cachedHeight != getHeight()) {
					Bitmap createBitmap = ConfLocalHelper.createBitmap(getWidth(), getHeight(), ColorIds.watermarkColor, 1.0f);
					if (createBitmap != null) {
						watermark.setBitmap(createBitmap);
						// The cache is updated only after a bitmap was created, so a failed
						// creation is retried on the next update.
						cachedWidth = getWidth();
						cachedHeight = getHeight();
					}
				}
			} else {
				watermark.setVisible(false);
				cachedWidth = 0;
				cachedHeight = 0;
			}
		}
	}

	@Override
	public void onDetach() {
		VideoTileOverlay primaryVideo = getPrimaryVideo();
		if (primaryVideo != null) {
			primaryVideo.stopRendering(false);
		}
	}

	/**
	 * Ignored while paused; the remote refresh waits until the layer is ready.
	 */
	@Override
	public void onUpdateId(long userId) {
		if (isPaused()) {
			return;
		}
		CmmUser userById = ConfMgr.getInstance().getUserById(userId);
		if (userById != null) {
			userById.getDisplayName();
		}
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				updateRemoteVideos();
			}
		});
	}

	/**
	 * Refreshes audio on whichever tile shows the given user. The active tile's attendee id is
	 * mapped through getUserById when a user is found, and a zero id never matches.
	 */
	public final void onUserStatusChanged(long userId) {
		CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatus();
		if (confStatusObj != null) {
			if (activeVideo != null) {
				long attendeeId = activeVideo.getAttendeeId();
				CmmUser userById = ConfMgr.getInstance().getUserById(attendeeId);
				if (userById != null) {
					attendeeId = userById.getUserId();
				}
				if (attendeeId != 0 && confStatusObj.isSameUser(userId, attendeeId)) {
					activeVideo.refreshAudio();
				}
			}
			if (previewVideo != null
					&& previewVideo.getAttendeeId() != 0
					&& confStatusObj.isSameUser(userId, previewVideo.getAttendeeId())) {
				previewVideo.refreshAudio();
			}
		}
	}

	public void onViewChanged(boolean showPreview, boolean showPage) {
	}

	/**
	 * The tile update waits for readiness, while the page dots are redrawn at once.
	 */
	@Override
	public void onMuteChanged() {
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				updateVideoUnits();
			}
		});
		updatePageButtons();
	}

	/**
	 * Matches the clicked view against the dots by identity; the matching index is the page
	 * number.
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < pageButtons.length; i++) {
			if (pageButtons[i] == v) {
				selectPage(i);
			}
		}
	}

	/**
	 * Defers updateUserVideos until the layer is ready.
	 */
	@Override
	public void onBeforeRender() {
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				updateUserVideos();
			}
		});
	}

	/**
	 * Releases the tiles where preview is supported, then refreshes the content description and
	 * accessibility.
	 */
	@Override
	public void onAfterRender() {
		releaseActiveVideo();
		onPostLayout();
		getScene().sendAccessibilityUpdate();
	}

	/**
	 * Sets the no-video text when video is off, otherwise the tablet or phone text.
	 */
	@Override
	public void onPostLayout() {
		if (!ConfMgr.getInstance().isVideoEnabled()) {
			getScene().setContentDescription(
					getActivity().getString(StringIds.noVideoDescription));
		} else if (getActivity() != null) {
			if (getActivity().isTabletLayout()) {
				getScene().setContentDescription(
						getActivity().getString(StringIds.tabletVideoDescription));
			} else {
				getScene().setContentDescription(
						getActivity().getString(StringIds.videoDescription));
			}
		}
	}

	/**
	 * In active speaker mode while swapped, an observer or presenter-only user has the swap
	 * toggled back, which rebuilds the tiles, instead of a refresh. A missing context skips both.
	 */
	@Override
	public void onSceneReady() {
		if (ConfMgr.getInstance().isActiveSpeakerMode() && swapped) {
			CmmConfContext confContext = ConfMgr.getInstance()
					.getConfContext();
			if (confContext == null) {
				return;
			}
			if (confContext.isObserver() || confContext.isPresenterOnly()) {
				updateColumnCount();
				return;
			}
		}
		refreshLayout();
	}

	/**
	 * Creation order follows the swapped flag, and a webinar gets no preview tile when not
	 * swapped. The watermark is created last, after the tiles exist.
	 */
	@Override
	public void onLayoutInternal() {
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr == null) {
			return;
		}
		if (swapped) {
			createPreviewVideo(videoSessionMgr);
			createActiveVideo(videoSessionMgr);
		} else {
			createActiveVideo(videoSessionMgr);
			if (!ConfMgr.getInstance().isWebinar()) {
				createPreviewVideo(videoSessionMgr);
			}
		}
		onSessionChanged(videoSessionMgr);
		if (isEnabled()) {
			updateVideoPadding();
			onPostLayout();
			getScene().sendAccessibilityUpdate();
		}
		createWatermark();
	}

	/**
	 * Returns 0 for the active tile, checked first so it wins where the tiles overlap, 1 for the
	 * preview and -1 for neither.
	 */
	@Override
	public int getItemAt(float x, float y) {
		if (activeVideo != null && activeVideo.contains(x, y)) {
			return 0;
		}
		if (previewVideo != null && previewVideo.contains(x, y)) {
			return 1;
		}
		return -1;
	}

	/**
	 * Drops the tile references and resets the cache so the next layout and watermark update start
	 * fresh.
	 */
	@Override
	public void onDestroyInternal() {
		activeVideo = null;
		previewVideo = null;
		watermark = null;
		cachedWidth = 0;
		cachedHeight = 0;
	}

	/**
	 * Returns the display name of the user in tile 0 or 1, or an empty string for an unknown id, a
	 * missing tile or a missing user.
	 */
	@Override
	public CharSequence getItemDescription(int virtualViewId) {
		StringBuilder sb = new StringBuilder();
		CmmUser userObjById;
		switch (virtualViewId) {
		case 0:
			if (activeVideo != null) {
				userObjById = ConfMgr.getInstance().getUserById(
						activeVideo.getAttendeeId());
				if (userObjById != null) {
					sb.append(userObjById.getDisplayName());
				}
			}
			break;
		case 1:
			if (previewVideo != null) {
				userObjById = ConfMgr.getInstance().getUserById(
						previewVideo.getAttendeeId());
				if (userObjById != null) {
					sb.append(userObjById.getDisplayName());
				}
			}
			break;
		}
		return sb.toString();
	}

	/**
	 * Adds ids only for tiles that exist, active before preview.
	 */
	@Override
	public void populateVirtualViews(List ids) {
		if (activeVideo != null) {
			ids.add(Integer.valueOf(0));
		}
		if (previewVideo != null) {
			ids.add(Integer.valueOf(1));
		}
	}

	/**
	 * Returns the screen bounds of tile 0 or 1, or an empty Rect when the tile is absent.
	 */
	@Override
	public Rect getItemBounds(int virtualViewId) {
		switch (virtualViewId) {
		case 0:
			if (activeVideo != null) {
				return new Rect(activeVideo.getLeft(), activeVideo.getTop(),
						activeVideo.getRight(), activeVideo.getBottom());
			}
			break;
		case 1:
			if (previewVideo != null) {
				return new Rect(previewVideo.getLeft(),
						previewVideo.getTop(), previewVideo.getRight(),
						previewVideo.getBottom());
			}
			break;
		}
		return new Rect();
	}

	/**
	 * Reacts only while video is active and the controller agrees to stop the subscription.
	 * Outside webinars it pauses during screen sharing, then plays the arrow hint and shows a
	 * centered long toast.
	 */
	@Override
	public void onTouchDown(MotionEvent motionEvent) {
		ConfPageController controller = (ConfPageController) getScene();
		if (controller == null) {
			return;
		}
		VideoSessionMgr videoSessionMgr = ConfMgr.getInstance()
				.getVideoSessionMgr();
		if (videoSessionMgr != null && videoSessionMgr.isVideoActive()) {
			if (!controller.stopVideoSubscription()) {
				return;
			}
			if (!ConfMgr.getInstance().isWebinar()) {
				if (isSharingScreen()) {
					pause();
				}
				playShowAnimation();
				Toast toast = Toast.makeText(getActivity(),
						StringIds.switchVideoToast, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
