/*
 * Shows a received screen share inside a video layer, together with a picture-in-picture video
 * tile, a watermark overlay and an expand/collapse button, and turns touch input into zoom, pan,
 * fling or remote pointer events. Zoom state lives in scale (share pixels to view pixels) and
 * contentOffsetX/Y (where the scaled content sits inside the share tile); the layout helpers
 * derive tile rects from shareSize and the layer size, and applyShareBounds pushes the visible
 * region to the share tile and the annotation manager. dispatchTouch sends two-finger input to
 * pinch-zoom or, while input is locked, to a two-finger scroll pan; one-finger input in locked
 * mode becomes delayed messages on mouseHandler. A fling steps a Scroller every 40 ms on handler
 * until it hits an edge or a new touch sets isScrolling. onCreate parks the share tile off-screen
 * so createShareTile can reuse it, and onRedrawRequested destroys it.
 */
package app.conf.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.belrozo.annotate.AnnotateManager;
import com.belrozo.nydus.VideoDimension;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.ConfigPrefs;
import com.belrozo.videobox.util.UserTitleBinder;
import com.belrozo.videobox.view.video.RCMouseView;
import com.belrozo.videobox.view.video.VideoRenderer;

import app.render.GestureComponent;
import app.render.ShareSession;
import app.render.TouchComponent;
import app.render.UnitRect;
import app.render.VideoTileOverlay;

import app.resources.R;

import us.zoom.androidlib.util.UIUtil;

/**
 * 共享场景：显示共享内容及画中画视频
 */
public class ShareSceneVideoView extends VideoLayer implements TouchComponent.ClickListener, View.OnClickListener {
	/**
	 * Multiplier from share pixels to view pixels; stays 0 until resetZoom, zoomAt or pinchZoom
	 * sets it, and isAtMinScale treats any value below 0.01 as the minimum.
	 */
	public double scale = 0;
	/**
	 * Top-left of the scaled content relative to the share tile; clampPosition and applyFling keep
	 * it inside the edge rules.
	 */
	public float contentOffsetX = 0;
	public float contentOffsetY = 0;
	/**
	 * Size passed to setContentArea and the annotation region: the tile size at fit, otherwise the
	 * scaled share size.
	 */
	public float viewWidth = 0;
	public float viewHeight = 0;
	/**
	 * Set by setShareHint: false while the hint is shown, and then dispatchTouch, onFling,
	 * onFlingVelocity and onTouchDown do nothing.
	 */
	public boolean controlsVisible = false;
	public GestureComponent watermark;
	/**
	 * Runs the delayed fling steps posted by postFlingCheck.
	 */
	public Handler handler = new Handler();
	/**
	 * Acts as a stop flag for the fling loop: touch down, touch up and onFling set it to true, and
	 * onFlingVelocity clears it before starting a new fling.
	 */
	public boolean isScrolling = false;
	/**
	 * Set once onSharingChanged sees a receiving status; while it is true the sharer hint is not
	 * shown again.
	 */
	public boolean isShareReceiving = false;
	/**
	 * True when scale is within 0.01 of the level-0 scale; computeFitRect, onRequestLayout and
	 * onShareStarted branch on it.
	 */
	public boolean fitToScreen = true;
	/**
	 * Holds the tile parked by onCreate; createShareTile restores it with oldShareSize, and
	 * onRedrawRequested destroys it.
	 */
	public ShareSession oldShareTile;
	public VideoDimension oldShareSize;
	public ShareSession shareTile;
	public VideoTileOverlay videoTile;
	public TouchComponent expandVideo;
	/**
	 * Whether the picture-in-picture video tile exists; the expand button click flips it through
	 * setExpanded.
	 */
	public boolean isExpanded = true;
	public VideoDimension shareSize;
	/**
	 * Video dimension the tile was last sized for; updateVideoTile moves the tile only when a new
	 * dimension differs from it.
	 */
	public VideoDimension lastVideoSize;
	/**
	 * Layer size the watermark bitmap was last built for; updateWatermark rebuilds the bitmap only
	 * when getWidth or getHeight differs.
	 */
	public int lastWidth = 0;
	public int lastHeight = 0;
	public ShareSessionMgr shareSessionMgr;
	/**
	 * Rebuilt as ten buttons by updateShareButtons; onClick maps a clicked button back to its
	 * index.
	 */
	public ImageButton[] shareButtons;

	/**
	 * When true, gestures drive the remote pointer instead of local zoom, hover events are
	 * consumed, and both edge checks return false.
	 */
	public boolean inputLocked = false;

	/**
	 * Cleared on each new down; set by onFling and onFlingVelocity so that a drag or fling is
	 * never turned into a delayed click.
	 */
	public boolean hasMoved;
	public boolean hasScrolled;
	/**
	 * Set when a pinch ends; onFling and onFlingVelocity ignore events for 300 ms after it.
	 */
	public long lastTouchTime = 0;
	public boolean isPinching = false;
	public long pinchTime = 0;
	/**
	 * Finger positions and spacing recorded on a second-finger down in locked mode; used to tell a
	 * pinch from a two-finger pan.
	 */
	public float pinchStartDistance;
	public float pinchStartX;
	public float pinchStartY;
	/**
	 * Previous two-finger sample; all zeros means no sample yet, so pinchZoom waits for the next
	 * move.
	 */
	public float prevX1;
	public float prevY1;
	public float prevX2;
	public float prevY2;
	/**
	 * Last content-space point sent to the sharer; applyPendingMouse maps it back to the screen
	 * after zoom or scroll, and skips it when both are 0.
	 */
	public float mouseX;
	public float mouseY;
	/**
	 * Private copies made with MotionEvent.obtain and recycled before each replacement; used for
	 * double-tap detection.
	 */
	public MotionEvent lastDownEvent;
	public MotionEvent lastUpEvent;
	/**
	 * Set when a double tap sends a pointer down; the next up sends the matching pointer up and
	 * blocks the delayed click.
	 */
	public boolean longPressPending;
	public boolean isPanning = false;
	/**
	 * Counts two-finger moves in locked mode before a gesture is classified; after 20 moves
	 * without an 80 dp spacing change the gesture becomes a pan.
	 */
	public int pinchCount = 0;
	/**
	 * Set when a pan ends so that the next onFling call is swallowed.
	 */
	public boolean ignoreNextTap = false;
	public Scroller scroller;

	public final String TAG = ShareSceneVideoView.class.getSimpleName();

	/**
	 * 检查位置边界，防止分享内容移出可视区域
	 */
	private void clampPosition() {
		// Unknown share size or no tile leaves the offsets unchanged. Per axis: content wider than
		// the tile may not show a gap at either side, and narrower content stays between 0 and the
		// free space. Example with tile 1000: scaled 1500 and offset -600 gives
		// -600+1500=900<1000, so the offset becomes -500; scaled 800 and offset 300 becomes
		// min(300, 200)=200; scaled 800 and offset -50 becomes 0.
		if (shareTile == null || shareSize == null)
			return;
		float scaledWidth = (float) (scale * shareSize.width);
		float scaledHeight = (float) (scale * shareSize.height);
		if (contentOffsetX > 0) {
			if (scaledWidth >= shareTile.getWidth())
				contentOffsetX = 0;
			else
				contentOffsetX = Math.min(contentOffsetX, shareTile.getWidth() - scaledWidth);
		} else {
			if (scaledWidth >= shareTile.getWidth() && contentOffsetX + scaledWidth < shareTile.getWidth())
				contentOffsetX = shareTile.getWidth() - scaledWidth;
			else if (scaledWidth <= shareTile.getWidth())
				contentOffsetX = 0;
		}
		if (contentOffsetY > 0) {
			if (scaledHeight >= shareTile.getHeight())
				contentOffsetY = 0;
			else
				contentOffsetY = Math.min(contentOffsetY, shareTile.getHeight() - scaledHeight);
		} else {
			if (scaledHeight >= shareTile.getHeight() && contentOffsetY + scaledHeight < shareTile.getHeight())
				contentOffsetY = shareTile.getHeight() - scaledHeight;
			else if (scaledHeight <= shareTile.getHeight())
				contentOffsetY = 0;
		}
	}

	/**
	 * 检查是否处于最小缩放级别
	 */
	private boolean isAtMinScale() {
		// A scale still at its initial 0 counts as minimum, so fitToScreen stays true before the
		// first real zoom.
		if (scale < 0.01)
			return true;
		double minScale = getZoomScale(0);
		if (Math.abs(scale - minScale) < 0.01)
			return true;
		return false;
	}

	/**
	 * 将View坐标转换为内容坐标
	 * @param viewX View X坐标
	 * @param viewY View Y坐标
	 * @param scale 当前缩放比例
	 * @return 内容坐标点
	 */
	private PointF toContentPoint(float viewX, float viewY, double scale) {
		// Inverse of the view mapping: subtract the content offset, then divide by scale. Example:
		// viewX 300, offset -100, scale 2 gives content x 200.
		float localX = viewX - contentOffsetX;
		float localY = viewY - contentOffsetY;
		return new PointF((float) (localX / scale), (float) (localY / scale));
	}

	/**
	 * 刷新共享内容
	 * 检查并更新共享画面状态
	 */
	private void refreshShareContent() {
		// Needs layout and a share tile; a share id of 0 means nobody is sharing, so the tile is
		// stopped and the hint hidden.
		if (!isLaidOut())
			return;
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareSessionMgr();
		if (mgr == null)
			return;
		if (shareTile == null)
			return;
		long sharerUserId = getScene().getShareId();
		if (sharerUserId != 0) {
			// Re-applies the share rect before showing, so a size change since the last call is
			// reflected.
			UnitRect rect = getShareRect();
			if (rect != null)
				shareTile.setRect(rect);
			long shareId = shareTile.getUserId();
			CmmConfStatus status = ConfMgr.getInstance().getConfStatus();
			// The hint appears only when this layer's horizontal offset is 0, the tile's user is
			// not the sharer according to the conference status, and no share is being received
			// yet.
			if (getOffsetX() == 0 && status != null && !status.isSameUser(shareId, sharerUserId))
				if (!isShareReceiving)
					setShareHint(true);
			shareTile.showShare(sharerUserId);
			updateNameTag(sharerUserId);
		} else {
			shareTile.onStop();
			setShareHint(false);
		}
	}

	/**
	 * 视频Tile更新任务
	 */
	public static void updateVideoTileTask(ShareSceneVideoView instance) {
		instance.updateVideoTile();
	}

	/**
	 * 分享更新任务
	 */
	public static void updateShareTask(ShareSceneVideoView instance) {
		instance.refreshShareContent();
	}

	/**
	 * 判断是否正在滚动
	 */
	public static boolean isScrollingTask(ShareSceneVideoView instance) {
		return instance.isScrolling;
	}

	/**
	 * 处理滚动步骤
	 * @return 如果滚动未完成返回true
	 */
	public static boolean scrollStepTask(ShareSceneVideoView instance) {
		// Advances the fling by one step; true means the caller should schedule another.
		return instance.applyFling();
	}

	/**
	 * 设置分享提示文本
	 * @param show 是否显示提示
	 */
	private void setShareHint(boolean show) {
		// Looks both views up on each call and expects them to exist in the activity layout.
		ConfActivity activity = getActivity();
		View shareHint = activity.findViewById(R.id.asyncShareHint);
		TextView txtView = (TextView) shareHint.findViewById(R.id.txtShareHint);
		if (show) {
			// find the user who is sharing
			CmmUser user = ConfMgr.getInstance().getUserById(getScene().getShareId());
			if (user == null)
				return;
			String name = user.getScreenName();
			// A screen name ending in "s" picks a different string resource; both take the name as
			// their argument.
			if (name.endsWith("s")) {
				String sharing = activity.getString(R.string.zm_msg_another_share, name);
				txtView.setText(sharing);
			} else {
				String sharing = activity.getString(R.string.zm_msg_share, name);
				txtView.setText(sharing);
			}
			shareHint.setVisibility(View.VISIBLE);
			// Showing the hint disables controls, so share touches are ignored until the hint is
			// hidden again.
			controlsVisible = false;
		} else {
			shareHint.setVisibility(View.INVISIBLE);
			controlsVisible = true;
		}
	}

	/**
	 * 触发滚动检查任务
	 */
	private void postFlingCheck() {
		// Each tick runs 40 ms after the previous one and reschedules only while no touch has set
		// isScrolling and applyFling reports the fling still running.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isScrollingTask(ShareSceneVideoView.this)) {
					if (scrollStepTask(ShareSceneVideoView.this)) {
						postFlingTask(ShareSceneVideoView.this);
					}
				}
			}
		}, 40);
	}

	/**
	 * 快速滑动任务的入口
	 */
	public static void postFlingTask(ShareSceneVideoView instance) {
		instance.postFlingCheck();
	}

	/**
	 * 执行一步惯性滚动，到达边界时停止
	 * @return 如果滚动未完成且未到达边界返回true
	 */
	private boolean applyFling() {
		// Reads the next Scroller position and clamps it: a positive offset snaps to 0, and a
		// right or bottom gap snaps the content back to the far edge. Returns false once the
		// Scroller is finished or either axis touched an edge, which ends the loop in
		// postFlingCheck.
		boolean running = false;
		if (shareTile != null && shareSize != null) {
			if (!scroller.computeScrollOffset())
				return false;
			contentOffsetX = scroller.getCurrX();
			boolean hitX;
			if (contentOffsetX > 0) {
				contentOffsetX = 0;
				hitX = true;
			} else {
				float scaledWidth = (float) (scale * shareSize.width);
				if (contentOffsetX + scaledWidth < shareTile.getWidth()) {
					contentOffsetX = shareTile.getWidth() - scaledWidth;
					hitX = true;
				} else {
					hitX = false;
				}
			}
			contentOffsetY = scroller.getCurrY();
			boolean hitY;
			if (contentOffsetY > 0) {
				contentOffsetY = 0;
				hitY = true;
			} else {
				float scaledHeight = (float) (scale * shareSize.height);
				if (contentOffsetY + scaledHeight < shareTile.getHeight()) {
					contentOffsetY = shareTile.getHeight() - scaledHeight;
					hitY = true;
				} else {
					hitY = false;
				}
			}
			// Pushes the new region and moves the remote mouse cursor so it stays over the same
			// content point.
			applyShareBounds();
			applyPendingMouse();
			if (!hitX && !hitY)
				running = true;
		}
		return running;
	}

	/**
	 * 应用共享内容边界
	 */
	private void applyShareBounds() {
		// An unknown or zero share size means there is no region to publish yet.
		if (shareSize == null || shareSize.width == 0 || shareSize.height == 0)
			return;
		if (shareTile == null)
			return;
		shareTile.setContentArea((int) contentOffsetX, (int) contentOffsetY, (int) viewWidth, (int) viewHeight);
		// Keeps annotation drawing aligned with the same visible region as the share tile.
		AnnotateManager.getInstance().onRegionChanged(contentOffsetX, contentOffsetY, viewWidth, viewHeight);
	}

	/**
	 * 双指捏合缩放
	 * @param x1 手指1X
	 * @param y1 手指1Y
	 * @param x2 手指2X
	 * @param y2 手指2Y
	 * @param oldX1 旧手指1X
	 * @param oldY1 旧手指1Y
	 * @param oldX2 旧手指2X
	 * @param oldY2 旧手指2Y
	 */
	private void pinchZoom(float x1, float y1, float x2, float y2, float oldX1, float oldY1, float oldX2, float oldY2) {
		// The new scale is the old scale times the ratio of the current finger spacing to the
		// previous one, e.g. spacing 100 then 150 at scale 1 gives 1.5.
		float dx1 = x2 - x1;
		float dy1 = y2 - y1;
		float dx2 = oldX2 - oldX1;
		float dy2 = oldY2 - oldY1;
		double distance1 = Math.sqrt(dx1 * dx1 + dy1 * dy1);
		double distance2 = Math.sqrt(dx2 * dx2 + dy2 * dy2);
		double newScale = scale * (distance1 / distance2);
		// The content point under the old first finger is scaled to the new zoom, then placed
		// under the new first finger. Example: content (200,100) at 1.5 gives (300,150); a finger
		// at view (350,200) yields offsets (50,50) before clamping.
		PointF mid2 = toContentPoint(toViewX(oldX1), toViewY(oldY1), scale);
		float pinchCenterX = (float) (mid2.x * newScale);
		float pinchCenterY = (float) (mid2.y * newScale);
		scale = newScale;
		fitToScreen = isAtMinScale();
		// Runs before toViewX because the share tile rect depends on the new scale and its
		// left/top feed the coordinate conversion.
		refreshLayout();
		float cx = toViewX(x1);
		float cy = toViewY(y1);
		if (shareSize != null && shareSize.width != 0) {
			viewWidth = (float) (shareSize.width * newScale);
			viewHeight = (float) (shareSize.height * newScale);
			contentOffsetX = cx - pinchCenterX;
			contentOffsetY = cy - pinchCenterY;
			clampPosition();
			applyShareBounds();
		}
	}

	/**
	 * 捏合结束处理
	 */
	private void onPinchEnd() {
		// Snaps after a pinch: below the fit scale it returns to fit; above the density scale it
		// jumps to the top zoom level centered on the tile center; in between the pinched scale
		// stays.
		isPinching = false;
		lastTouchTime = System.currentTimeMillis();
		if (scale < getFitScale()) {
			//restore to fit to screen
			resetZoom();
			applyPendingMouse();
		} else if (scale > getDensityScale()) {
			//change to max zoom level
			if (shareTile == null)
				return;
			int level = getZoomLevelCount() - 1;
			// Screen coordinates are passed because zoomAt converts them through toViewX and
			// toViewY.
			float cx = shareTile.getWidth() / 2 + shareTile.getLeft();
			float cy = shareTile.getHeight() / 2 + shareTile.getTop();
			zoomToLevel(level, cx, cy);
			applyPendingMouse();
		}
	}

	/**
	 * 更新分享导航按钮的顶部间距
	 */
	private void updateTopPadding() {
		// Puts the nav buttons near the layer bottom: height minus 12 dp, and minus a further 22
		// dp on tablets.
		int height = getHeight() - UIUtil.dip2px(getActivity(), 12);
		if (UIUtil.isTablet(getActivity()) != false) {
			height -= UIUtil.dip2px(getActivity(), 22);
		}
		View nav = getActivity().findViewById(R.id.shareNavButtons);
		nav.setPadding(0, height, 0, 0);
		nav.getParent().requestLayout();
	}

	/**
	 * 居中到指定坐标
	 * @param x 目标X坐标
	 * @param y 目标Y坐标
	 */
	private void centerOn(float x, float y) {
		if (shareTile == null)
			return;
		// Places the content point (x, y) at the tile center. Example: tile width 1000, x 400,
		// scale 2 gives offset 500-800=-300, then clamping applies.
		contentOffsetX = (shareTile.getWidth() / 2) - (float) (x * scale);
		contentOffsetY = (shareTile.getHeight() / 2) - (float) (y * scale);
		clampPosition();
		applyShareBounds();
	}

	/**
	 * 获取指定缩放级别对应的缩放比例
	 * @param level 缩放级别索引
	 * @return 缩放比例
	 */
	private double getZoomScale(int level) {
		// Unknown size gives 1. Example with fit 0.5 and density 2.0: middle is (0.5+2.0)*2/5=1.0,
		// so three levels map to 0.5, 1.0 and 2.0, and any level above 2 also gives density.
		if (shareSize == null || shareSize.width == 0)
			return 1;
		double fitScale = getFitScale();
		double densityScale = getDensityScale();
		double middleScale = (fitScale + densityScale) * 2 / 5;
		int layerCount = getZoomLevelCount();
		if (layerCount == 1) {
			//for small share size, no zoom or the smaller of fit and density scale
			if (fitScale > densityScale && getScene().isSharing()) {
				return fitScale;
			} else
				return Math.min(fitScale, densityScale);
		} else if (layerCount == 2) {
			//middle size, zoom in to density scale by one layer
			if (level == 0)
				return fitScale;
			else
				return densityScale;
		} else if (layerCount >= 3) {
			//larger share: fit, middle and density levels
			switch (level){
				case 0:
					return fitScale;
				case 1:
					return middleScale;
				default:
					return densityScale;
			}
		}
		return 0;
	}

	/**
	 * 创建ShareSceneVideoView
	 * @param scene 视频场景
	 */
	public ShareSceneVideoView(VideoScene scene) {
		super(scene);
		// Decelerating Scroller built on the application context; its positions become content
		// offsets in applyFling.
		DecelerateInterpolator interpolator = new DecelerateInterpolator(1f);
		scroller = new Scroller(VideoBoxApp.getInstance(), interpolator);
		this.setRedrawPending(true);
		shareSessionMgr = ConfMgr.getInstance().getShareSessionMgr();
	}

	/**
	 * 刷新视频Tile
	 * 更新当前显示的视频流（当前用户视频或本人视频）
	 */
	private void updateVideoTile() {
		// Gives up until the layer is laid out and pending components have been released.
		if (!isLaidOut())
			return;
		if (hasPendingComponents())
			return;
		ConfMgr mgr = ConfMgr.getInstance();
		VideoSessionMgr videoSessionMgr = mgr.getVideoSessionMgr();
		if (videoSessionMgr == null)
			return;
		CmmUserList userList = mgr.getUserList();
		if (userList == null)
			return;

		long userId = getScene().getUserId();
		// In video mode 2 the user found by findUser(false, true) replaces the scene user.
		if (ConfLocalHelper.getVideoMode() == 2) {
			CmmUser user = userList.findUser(false, true);
			if (user != null)
				userId = user.getUserId();
		}

		if (videoTile == null)
			return;
		CmmConfContext context = mgr.getConfContext();
		if (context == null)
			return;
		boolean activeMode = !(context.isAudioOnlyMeeting() || context.isShareOnlyMeeting());
		boolean activeVideoHidden = mgr.isActiveVideoHidden();
		// No user, or a hidden active video outside an audio-only or share-only meeting, falls
		// back to the local user's own video if it is running, otherwise stops the tile and makes
		// it transparent.
		if (userId <= 0 || (!activeMode && activeVideoHidden)) {
			if (videoSessionMgr.isMyVideoStarted()) {
				CmmUser user = userList.getMyself();
				if (user == null)
					return;
				// Moves the tile to the default rect only when it switches to a different
				// attendee.
				if (videoTile.getAttendeeId() != user.getUserId()) {
					UnitRect rect = getDefaultRect();
					if (rect != null)
						videoTile.setBounds(rect);
				}
				videoTile.setVideoType(0);
				videoTile.updateUser(user.getUserId());
				videoTile.setDrawingEnabled(true);
				videoTile.setRenderMode(Color.BLACK);
			} else {
				videoTile.stopVideo(true);
				videoTile.onStop();
				videoTile.setDrawingEnabled(false);
				videoTile.setRenderMode(Color.TRANSPARENT);
			}
		} else {
			VideoDimension dimension = getVideoSize(userId);
			// A missing or zero-sized video falls back to the default size so the tile rect can
			// still be computed.
			if (dimension == null || dimension.width == 0 || dimension.height == 0) {
				dimension = getDefaultVideoSize();
			}
			// Repositions only when the dimension changes, which avoids re-setting bounds on every
			// refresh.
			if (lastVideoSize == null || !lastVideoSize.isSame(dimension)) {
				lastVideoSize = dimension;
				UnitRect rect = getVideoTileRectFor(true);
				if (rect != null)
					videoTile.setBounds(rect);
			} else
				lastVideoSize = dimension;

			videoTile.setVideoType(0);
			videoTile.updateUser(userId);
			videoTile.setDrawingEnabled(true);
			videoTile.setRenderMode(Color.BLACK);
		}
	}

	/**
	 * 重置缩放
	 * 将共享内容恢复到适合屏幕的显示大小
	 */
	private void resetZoom() {
		if (shareTile == null) {
			return;
		}
		// Level 0 is the fit scale in every level count except the single-level case, where it may
		// be the density scale.
		scale = getZoomScale(0);
		fitToScreen = isAtMinScale();
		contentOffsetX = 0;
		contentOffsetY = 0;
		refreshLayout();
		// Read after refreshLayout so the tile size reflects the new scale.
		viewWidth = shareTile.getWidth();
		viewHeight = shareTile.getHeight();
		applyShareBounds();
	}

	/**
	 * 适配视频尺寸到限制范围内
	 */
	public final VideoDimension fitToVideoSize(VideoDimension dimension) {
		// A missing or 0x0 size gives a literal 16x9, not a scaled size. Otherwise the tile width
		// is max(long display side/8, 80 dp) for landscape video or max(short side/8, 45 dp)
		// otherwise, and the height keeps the aspect ratio. Example: display 1920x1080 at 3x
		// density, video 1280x720: max(240, 240)=240 wide, 720*240/1280=135 high.
		if (dimension == null || (dimension.width == 0 && dimension.height == 0)) {
			return new VideoDimension(16, 9);
		}
		int max = Math.max(UIUtil.getDisplayWidth(getActivity()), UIUtil.getDisplayHeight(getActivity())) / 8;
		int min = Math.min(UIUtil.getDisplayWidth(getActivity()), UIUtil.getDisplayHeight(getActivity())) / 8;
		boolean isHorz = dimension.width > dimension.height;
		if (isHorz) {
			max = Math.max(max, UIUtil.dip2px(getActivity(), 80));
		} else {
			max = Math.max(min, UIUtil.dip2px(getActivity(), 45));
		}
		int height = dimension.height * max / dimension.width;
		return new VideoDimension(max, height);
	}

	/**
	 * 将屏幕坐标转换为共享Tile内坐标
	 * @param screenX 屏幕X坐标
	 * @return Tile内X坐标
	 */
	private float toViewX(float screenX) {
		// Without a share tile the coordinate passes through unchanged.
		if (shareTile == null) {
			return screenX;
		}
		return screenX - shareTile.getLeft();
	}

	/**
	 * 将屏幕坐标转换为共享Tile内坐标
	 * @param screenY 屏幕Y坐标
	 * @return Tile内Y坐标
	 */
	private float toViewY(float screenY) {
		if (shareTile == null) {
			return screenY;
		}
		return screenY - shareTile.getTop();
	}

	/**
	 * 获取视频Tile矩形（右下角）
	 */
	public final UnitRect getVideoTileRect(VideoDimension dimension) {
		// Anchors the tile to the bottom-right with a 5 dp margin, lifted above the toolbar when
		// it has height, and shifted by the layer offset.
		int width = dimension.width;
		int height = dimension.height;
		int margin = UIUtil.dip2px(getActivity(), 5);
		int x = getWidth() - margin - width;
		int y = getHeight() - height - margin;
		// place above the bottom control bar
		int bottomBarHeight = getActivity().getToolbarHeight();
		if (bottomBarHeight > 0) {
			y -= bottomBarHeight;
		}
		return new UnitRect(this.getOffsetX() + x, this.getOffsetY() + y, width, height);
	}

	/**
	 * 获取当前视频Tile的矩形
	 */
	public final UnitRect getVideoTileRectFor(boolean animated) {
		UnitRect rect;
		// Uses the last known video size only when asked and when one exists; otherwise the
		// default size.
		if (animated && this.lastVideoSize != null) {
			rect = this.toViewRectFor(this.lastVideoSize);
		} else {
			rect = getDefaultRect();
		}
		return rect;
	}

	/**
	 * 按视频尺寸计算视频Tile矩形
	 */
	public final UnitRect toViewRectFor(VideoDimension dimension) {
		return getVideoTileRect(fitToVideoSize(dimension));
	}

	/**
	 * 创建视频Tile（画中画视频）
	 */
	public final void createVideoTile() {
		// Idempotent; the tile starts with drawing disabled and transparent until updateVideoTile
		// picks a stream.
		if (this.videoTile != null)
			return;
		ConfMgr mgr = ConfMgr.getInstance();
		VideoSessionMgr videoSessionMgr = mgr.getVideoSessionMgr();
		if (videoSessionMgr == null)
			return;
		// A scene user id above 0 makes the initial rect use lastVideoSize if it is set.
		UnitRect rect = getVideoTileRectFor(getScene().getUserId() > 0);
		if (rect == null)
			return;
		videoTile = videoSessionMgr.createVideoTile(false, rect);
		if (videoTile == null)
			return;
		videoTile.setTitle("ActiveVideoInShareScene");
		videoTile.setActivity(this);
		videoTile.setDrawingEnabled(false);
		videoTile.setRenderMode(Color.TRANSPARENT);
		videoTile.setShowBorder(false);
		videoTile.setRoundCorner(true);
		videoTile.setKeepAspectRatio(true);
		this.addComponent(videoTile);
		videoTile.onResume();
	}

	/**
	 * 刷新展开/收缩视频按钮
	 */
	private void refreshExpandVideo() {
		// When expanded the button covers the video tile with a null background; when collapsed it
		// shows the full-screen icon in a corner.
		if (expandVideo == null)
			return;
		Drawable d =null;
		if (!isExpanded) {
			d = getActivity().getResources().getDrawable(R.drawable.zm_ic_full_screen);
		}
		UnitRect rect = computeVideoRect(d);
		if (rect != null) {
			expandVideo.setRect(rect);
			expandVideo.setBackground(d);
		}
	}

	/**
	 * 创建展开/收缩视频按钮
	 */
	private void createExpandVideo() {
		ConfMgr mgr = ConfMgr.getInstance();
		VideoSessionMgr videoSessionMgr = mgr.getVideoSessionMgr();
		if (videoSessionMgr == null)
			return;
		Drawable d =null;
		if (!isExpanded) {
			d = getActivity().getResources().getDrawable(R.drawable.zm_ic_full_screen);
		}
		UnitRect rect = computeVideoRect(d);
		if (rect == null)
			return;
		expandVideo = videoSessionMgr.createTouchComponent(rect);
		if (expandVideo == null)
			return;
		expandVideo.setName("ExpandVideo");
		expandVideo.setListener(this);
		this.addComponent(expandVideo);
		expandVideo.start();
		expandVideo.setBackground(d);
		expandVideo.setClickListener(this);
	}

	/**
	 * 更新水印
	 */
	private void updateWatermark() {
		// Moves the overlay to the full layer each call, but regenerates the bitmap only on a size
		// change.
		if (watermark == null)
			return;
		UnitRect rect = getFullRect();
		if (rect == null)
			return;
		watermark.setRect(rect);
		if (lastWidth != getWidth() || lastHeight != getHeight()) {
			Bitmap bitmap = ConfLocalHelper.createWatermarkBitmap(getWidth(), getHeight(), R.color.share_watermark, 1);
			if (bitmap == null)
				return;
			watermark.setBitmap(bitmap);
			lastWidth = getWidth();
			lastHeight = getHeight();
		}
	}

	/**
	 * 创建水印
	 */
	private void createWatermark() {
		// The bitmap and rect are made before the component; any null result leaves watermark
		// null, and updateWatermark then does nothing.
		ConfMgr mgr = ConfMgr.getInstance();
		VideoSessionMgr videoSessionMgr = mgr.getVideoSessionMgr();
		if (videoSessionMgr == null)
			return;
		Bitmap bitmap = ConfLocalHelper.createWatermarkBitmap(getWidth(), getHeight(), R.color.share_watermark, 1);
		if (bitmap == null)
			return;
		UnitRect rect = getFullRect();
		if (rect == null)
			return;
		watermark = videoSessionMgr.createGestureComponent(rect);
		if (watermark == null)
			return;
		watermark.setName("mGLImageWaterMark");
		watermark.setListener(this);
		this.addComponent(watermark);
		watermark.start();
		watermark.setBitmap(bitmap);
	}

	/**
	 * 更新名牌
	 */
	private void updateNameTag(long userId) {
		// Binds the title even when the tag ends up hidden; it is visible only while enabled,
		// started, receiving a share, and the activity is not in share mode.
		View nameTag = getActivity().findViewById(R.id.nameTagShareScene);
		UserTitleBinder.bindUserTitle(getActivity(), userId, nameTag);
		if (isEnabled() && isStarted() && isShareReceiving())
			if (!getActivity().isShareMode())
				nameTag.setVisibility(View.VISIBLE);
			else
				nameTag.setVisibility(View.GONE);
		else
			nameTag.setVisibility(View.GONE);
	}

	/**
	 * 计算展开/收缩按钮位置
	 */
	private UnitRect computeVideoRect(Drawable d) {
		// Expanded mode mirrors the video tile bounds and returns null if the tile is absent,
		// which stops createExpandVideo. Collapsed mode returns a 45 dp square 12 dp from the
		// bottom-right corner, lifted above the toolbar.
		int x, y, width, height;
		if (isExpanded) {
			if (videoTile == null)
				return null;
			x = videoTile.getLeft();
			y = videoTile.getTop();
			width = videoTile.getWidth();
			height = videoTile.getHeight();
		} else {
			int w = UIUtil.dip2px(getActivity(), 45);
			width = w;
			height = w;
			int margin = UIUtil.dip2px(getActivity(), 12);
			x = getOffsetX() + getWidth() - w - margin;
			y = getOffsetY() + getHeight() - w - margin;
			int bottomBarHeight = getActivity().getToolbarHeight();
			if (bottomBarHeight > 0) {
				y -= bottomBarHeight;
			}
		}
		return new UnitRect(x, y, width, height);
	}

	/**
	 * 获取全屏矩形
	 */
	private UnitRect getFullRect() {
		// The layer's full area in the same offset space as the other component rects.
		int x = getOffsetX();
		int y = getOffsetY();
		int width = getWidth();
		int height = getHeight();
		return new UnitRect(x, y, width, height);
	}

	/**
	 * 获取默认视频Tile矩形
	 */
	private UnitRect getDefaultRect() {
		// Tile rect for the video manager's default size, or 16x9 when there is no manager.
		return getVideoTileRect(fitToVideoSize(getDefaultVideoSize()));
	}

	/**
	 * 获取默认视频尺寸
	 */
	private VideoDimension getDefaultVideoSize() {
		ConfMgr mgr = ConfMgr.getInstance();
		VideoSessionMgr videoSessionMgr = mgr.getVideoSessionMgr();
		if (videoSessionMgr == null)
			return new VideoDimension(16, 9);
		return videoSessionMgr.getDefaultVideoSize();
	}

	/**
	 * 更新共享Tile位置并同步到标注管理器
	 */
	private void clearAnnotation() {
		// Recomputes the share tile rect for the current scale and re-registers the tile as the
		// annotation session.
		if (shareTile != null) {
			UnitRect rect = getShareRect();
			if (rect != null)
				shareTile.setRect(rect);
			AnnotateManager.getInstance().setSession(shareTile);
		}
	}

	/**
	 * 获取共享内容矩形
	 */
	private UnitRect getShareRect() {
		VideoDimension size = shareSize;
		// Falls back to 16:9 so the share tile can be placed before the real share size is known.
		if (shareSize == null || shareSize.width == 0 || shareSize.height == 0) {
			size = new VideoDimension(16, 9);
		}
		return computeFitRect(size);
	}

	/**
	 * 刷新布局
	 */
	private void refreshLayout() {
		// Recomputes every component rect from the current scale and layer size; callers adjust
		// offsets only after this so that they read the new tile bounds.
		this.clearAnnotation();
		updateVideoTileLayout();
		refreshExpandVideo();
		updateWatermark();
	}

	/**
	 * 计算适配矩形
	 */
	private UnitRect computeFitRect(VideoDimension videoSize) {
		// Returns null for a zero-sized source. In fit mode the source is letterboxed: screen
		// 1000x600 with share 1600x900 gives 1000*900=900000, not above 600*1600=960000, so width
		// fits, height 1000*900/1600=562, y (600-562)/2=19. In zoom mode each axis is clipped to
		// the layer when the scaled content is larger, otherwise centered.
		int rectWidth, rectHeight, viewX, viewY, fitWidth, fitHeight;
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		int videoWidth = videoSize.width;
		int videoHeight = videoSize.height;
		if (videoWidth == 0 || videoHeight == 0)
			return null;
		if (fitToScreen && Math.abs(scale - getFitScale()) < 0.01) {
			if (screenWidth * videoHeight > screenHeight * videoWidth) {
				fitHeight = screenHeight;
				fitWidth = screenHeight * videoWidth / videoHeight;
				viewX = (screenWidth - fitWidth) / 2;
				viewY = 0;
				rectWidth = fitWidth;
				rectHeight = fitHeight;
				if (viewX + fitWidth > screenWidth) {
					viewX = Math.max(0, screenWidth - fitWidth);
				}
			} else {
				viewX = 0;
				fitWidth = screenWidth;
				fitHeight = screenWidth * videoHeight / videoWidth;
				viewY = (screenHeight - fitHeight) / 2;
				rectWidth = fitWidth;
				rectHeight = fitHeight;
				if (screenHeight > 0 && viewY + fitHeight > screenHeight) {
					viewY = Math.max(0, screenHeight - fitHeight);
				}
			}
		} else {
			float scaledWidth = (float) (videoWidth * scale);
			float scaledHeight = (float) (videoHeight * scale);
			if (scaledWidth > getWidth()) {
				viewX = 0;
				rectWidth = getWidth();
			} else {
				rectWidth = (int) scaledWidth;
				viewX = (screenWidth - rectWidth) / 2;
				if (viewX + rectWidth > screenWidth) {
					viewX = Math.max(0, screenWidth - rectWidth);
				}
			}
			if (scaledHeight > getHeight()) {
				viewY = 0;
				rectHeight = getHeight();
			} else {
				rectHeight = (int) scaledHeight;
				viewY = (screenHeight - rectHeight) / 2;
				if (screenHeight > 0 && viewY + rectHeight > screenHeight) {
					viewY = Math.max(0, screenHeight - rectHeight);
				}
			}
		}
		// Positions are layer-relative, so the layer offset is added to give the tile's absolute
		// rect.
		return new UnitRect(getOffsetX() + viewX, getOffsetY() + viewY, rectWidth, rectHeight);
	}

	/**
	 * 创建共享Tile
	 */
	private void createShareTile() {
		// A parked tile is reused with its old size and is not started again, because start runs
		// only for a newly created session.
		if (this.shareTile != null)
			return;
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareSessionMgr();
		if (mgr == null)
			return;
		UnitRect rect = this.getShareRect();
		if (rect == null)
			return;
		boolean restore = false;
		if (oldShareTile != null) {
			shareTile = oldShareTile;
			shareSize = oldShareSize;
			oldShareTile = null;
			shareTile.setRect(rect);
			restore = true;
		} else {
			shareTile = mgr.createShareSession(rect);
			if (shareTile == null)
				return;
		}
		shareTile.setListener(this);
		this.addComponent(shareTile);
		if (!restore)
			shareTile.start();
	}



	/**
	 * 将屏幕X坐标转换为内容X坐标
	 * @param x 屏幕X坐标
	 * @return 内容X坐标
	 */
	public float toContentX(float x) {
		// Inverse of toScreenX: subtract the tile origin and content offset, then divide by scale.
		if (shareTile == null) {
			return x;
		}
		return (float) ((x - shareTile.getLeft() - contentOffsetX) / scale);
	}

	/**
	 * 将屏幕Y坐标转换为内容Y坐标
	 * @param y 屏幕Y坐标
	 * @return 内容Y坐标
	 */
	public float toContentY(float y) {
		if (shareTile == null) {
			return y;
		}
		return (float) ((y - shareTile.getTop() - contentOffsetY) / scale);
	}

	/**
	 * Content point at the tile center; onRequestLayout uses it to keep the view centered across a
	 * relayout.
	 */
	private PointF getCenterPoint() {
		if (shareTile == null)
			return null;
		int shareWidth = shareTile.getWidth();
		int shareHeight = shareTile.getHeight();
		return toContentPoint(shareWidth / 2, shareHeight / 2, scale);
	}

	/**
	 * 获取当前最接近的缩放级别索引
	 */
	private int getNearestZoomIndex() {
		// Finds the level whose range [level i, level i+1) contains scale. Example with levels
		// 0.5, 1.0, 2.0: scale 1.4 gives 1, scale 2.5 gives 2, and scale 0.3 also falls through to
		// 2.
		int count = getZoomLevelCount();
		double[] zoomScales = new double[count];
		for (int i = 0; i < count; i++)
			zoomScales[i] = getZoomScale(i);
		for (int i = 0; i < count - 1; i++) {
			if (scale >= zoomScales[i] && scale < zoomScales[i + 1])
				return i;
		}
		return count - 1;
	}

	/**
	 * 获取屏幕密度对应的缩放比例
	 */
	private double getDensityScale() {
		// Scales with display density: density 1.5 gives 160*1.5/120=2.0, density 3 gives 4.0.
		float density = VideoBoxApp.getInstance().getResources().getDisplayMetrics().density;
		return 160f * density / 120;
	}

	/**
	 * 获取适合屏幕的缩放比例
	 */
	private double getFitScale() {
		// Scale that fits the whole share inside the layer; 0 when no size is known. Example:
		// layer 1000x500, share 1600x900: 1000*900 > 500*1600, so height limits:
		// 500*1600/900=888.9, divided by 1600 gives 0.556.
		if (shareSize == null)
			return 0;
		int width = getWidth();
		int height = getHeight();
		double scale;
		if (width * shareSize.height > height * shareSize.width) {
			scale = (double) height * shareSize.width / shareSize.height;
		} else {
			scale = width;
		}
		return scale / shareSize.width;
	}
	/**
	 * 获取缩放级别数量
	 */
	private int getZoomLevelCount(){
		// One level when the share at density scale fits the layer, two when the middle scale
		// fits, otherwise three; an unknown size also gives three. Width is tested with <= and
		// height with <.
		if (shareSize != null && shareSize.width != 0 && shareSize.height != 0) {
			double densityScale = getDensityScale();
			float densityScaleWidth = (float)(densityScale * shareSize.width);
			float densityScaleHeight = (float)(densityScale * shareSize.height);
			if (densityScaleWidth <= getWidth() && densityScaleHeight < getHeight()) {
				return 1;
			} else {
				double fitScale = getFitScale();
				double middleScale = (fitScale + densityScale) * 2.0D / 5.0D;
				float middleScaleWidth = (float)(middleScale * shareSize.width);
				float middleScaleHeight = (float)(middleScale * shareSize.height);
				if (middleScaleWidth <= getWidth() && middleScaleHeight < getHeight()) {
					return 2;
				}
			}
		}
		return 3;
	}
	/**
	 * 缩放到指定级别
	 */
	private void zoomToLevel(int level, float cx, float cy) {
		// Zooms about (cx, cy) in screen coordinates.
		double newScale = getZoomScale(level);
		zoomAt(newScale, cx, cy);
	}

	/**
	 * 发送鼠标移动事件到共享端
	 */
	public boolean sendPointerMove(float screenX, float screenY) {
		// Records the content point so applyPendingMouse can re-place the cursor after later zoom
		// or scroll; false when there is no manager.
		float contentX = toContentX(screenX);
		float contentY = toContentY(screenY);
		mouseX = (float) contentX;
		mouseY = (float) contentY;
		ShareSessionMgr mgr = shareSessionMgr;
		if (mgr != null)
			return mgr.sendPointerMove(contentX, contentY);
		return false;
	}

	/**
	 * 发送鼠标按下事件到共享端
	 */
	public boolean sendPointerDown(float screenX, float screenY) {
		float contentX = toContentX(screenX);
		float contentY = toContentY(screenY);
		mouseX = (float) contentX;
		mouseY = (float) contentY;
		ShareSessionMgr mgr = shareSessionMgr;
		if (mgr != null)
			return mgr.sendPointerDown(contentX, contentY);
		return false;
	}

	/**
	 * 发送鼠标抬起事件到共享端
	 */
	public boolean sendPointerUp(float screenX, float screenY) {
		float contentX = toContentX(screenX);
		float contentY = toContentY(screenY);
		mouseX = (float) contentX;
		mouseY = (float) contentY;
		ShareSessionMgr mgr = shareSessionMgr;
		if (mgr != null)
			return mgr.sendPointerUp(contentX, contentY);
		return false;
	}

	/**
	 * 发送鼠标点击事件到共享端
	 */
	public boolean sendPointerClick(float screenX, float screenY) {
		float contentX = toContentX(screenX);
		float contentY = toContentY(screenY);
		mouseX = (float) contentX;
		mouseY = (float) contentY;
		ShareSessionMgr mgr = shareSessionMgr;
		if (mgr != null)
			return mgr.sendPointerClick(contentX, contentY);
		return false;
	}

	/**
	 * 发送按键码
	 */
	public boolean sendKeyCode(int keyCode) {
		// Goes straight to the manager captured in the constructor.
		return shareSessionMgr.sendKeyCode(keyCode);
	}

	/**
	 * 发送分享文本
	 */
	public boolean sendShareText(String text) {
		return shareSessionMgr.sendText(text);
	}

	/**
	 * 发送滚动事件到共享端
	 */
	public boolean sendScrollEvent(float distanceX, float distanceY) {
		ShareSessionMgr mgr =shareSessionMgr;
		if (mgr != null)
			return mgr.sendScroll(distanceX, distanceY);
		return false;
	}

	/**
	 * 延迟发送长按（what 1）和单击（what 2）事件
	 */
	public final Handler mouseHandler = new Handler() {
		// What 1 is posted 1500 ms after a single down that is not a double tap and sends a
		// pointer move. What 2 is posted 500 ms after a short tap, sends a click, and moves the
		// local remote-control cursor to the raw screen position.
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 1:
					float x = bundle.getFloat("x");
					float y = bundle.getFloat("y");
					sendPointerMove(x, y);
					break;
				case 2:
					float x2 = bundle.getFloat("x");
					float y2 = bundle.getFloat("y");
					float rx = bundle.getFloat("raw_x");
					float ry = bundle.getFloat("raw_y");
					sendPointerClick(x2, y2);
					RCMouseView mouseView = getActivity().getRCMouseView();
					if (mouseView != null)
						mouseView.setMousePosition(rx, ry);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 获取实际的屏幕X坐标
	 */
	public float toScreenX(float x) {
		// Inverse of toContentX. Example: content x 200, scale 2, tile left 10, offset -100 gives
		// 310.
		if (shareTile == null) {
			return x;
		}
		return (float) (x * scale + shareTile.getLeft() + contentOffsetX);
	}

	/**
	 * 获取实际的屏幕Y坐标
	 */
	public float toScreenY(float y) {
		if (shareTile == null) {
			return y;
		}
		return (float) (y * scale + shareTile.getTop() + contentOffsetY);
	}

	/**
	 * 将远程鼠标位置同步到屏幕
	 */
	public final void applyPendingMouse() {
		// A cursor at content (0,0) is treated as not yet set and is not moved.
		if (mouseX == 0 && mouseY == 0)
			return;
		float screenX = toScreenX(mouseX);
		float screenY = toScreenY(mouseY);
		RCMouseView mouseView = getActivity().getRCMouseView();
		if (mouseView != null)
			mouseView.setMousePosition(screenX, screenY);
	}

	/**
	 * 缩放到指定缩放比例
	 */
	private void zoomAt(double scale, float cx, float cy) {
		// Captures the content point under (cx, cy) with the old scale before refreshLayout moves
		// the tile, then centers that point at the new scale rather than keeping it under the
		// finger.
		double oldScale = this.scale;
		this.scale = scale;
		fitToScreen = isAtMinScale();
		PointF c = toContentPoint(toViewX(cx), toViewY(cy), oldScale);
		refreshLayout();
		if (shareSize != null && shareSize.width != 0) {
			float contentPointX = c.x;
			float contentPointY = c.y;
			viewWidth = (float) (shareSize.width * scale);
			viewHeight = (float) (shareSize.height * scale);
			centerOn(contentPointX, contentPointY);
		}
	}

	/**
	 * 判断是否接近左边缘
	 */
	public boolean isAtLeftEdge() {
		// True when no content hangs off the left side; an unknown share size also counts as the
		// edge.
		if (inputLocked)
			return false;
		if (shareTile == null || !isShareReceiving)
			return false;
		if (shareSize == null)
			return true;
		if (contentOffsetX >= 0)
			return true;
		return false;
	}

	/**
	 * 判断是否接近右边缘
	 */
	public boolean isAtRightEdge() {
		if (inputLocked)
			return false;
		if (shareTile == null || !isShareReceiving)
			return false;
		if (shareSize == null)
			return true;
		// True when the right end of the scaled content is at or inside the tile's right side.
		float scaledWidth = (float) (scale * shareSize.width);
		if (contentOffsetX + scaledWidth <= shareTile.getWidth())
			return true;
		return false;
	}

	//回调和视图生命周期方法

	@Override
	public void onCreate() {
		// Removes the share tile, parks it one tile-width to the left of the layer, and keeps its
		// size; nulling the fields makes the other methods treat the share as absent until
		// createShareTile restores it.
		if (shareTile == null) {
			return;
		}
		removeComponent(shareTile);
		int shareWidth = shareTile.getWidth();
		int shareHeight = shareTile.getHeight();
		UnitRect rect = new UnitRect(-shareWidth, shareTile.getTop(), shareWidth, shareHeight);
		shareTile.setRect(rect);
		oldShareTile = shareTile;
		oldShareSize = shareSize;
		shareTile = null;
		shareSize = null;
	}

	@Override
	public void onRender(VideoRenderer renderer, int width, int height) {
		// A parked tile is still told about size changes so it is current if restored.
		if (oldShareTile != null)
			oldShareTile.onViewSizeChanged(width, height);
		if (!isEnabled()) {
			return;
		}
		boolean hadPending = hasPendingComponents();
		// Deferred components are released only once the layer is laid out.
		if (hadPending && isLaidOut()) {
			releaseComponents();
		}
		super.onRender(renderer, width, height);
		// A pinch still flagged when a frame renders is ended here, so the snap rules in
		// onPinchEnd apply.
		if (isPinching)
			onPinchEnd();
	}

	@Override
	public void onRedrawRequested() {
		// Destroys the parked tile and clears share state so the next share starts fresh.
		if (oldShareTile != null) {
			oldShareTile.onDestroy();
			oldShareTile = null;
			oldShareSize = null;
			isShareReceiving = false;
			shareSize = null;
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (!isEnabled()) {
			return;
		}
		updateShareButtons();
	}

	public void refreshAll() {
		// Skipped while the layer is active but paused.
		if (isActiveAndPaused()) {
			return;
		}
		updateVideoTile();
		refreshShareContent();
	}

	@Override
	public void onReset() {
		updateVideoTile();
	}

	public boolean isInputLocked() {
		return inputLocked;
	}

	public void setInputLocked(boolean b) {
		inputLocked = b;
	}

	@Override
	public void onDetach() {
		// Stops only the local user's own video; a remote attendee's stream is left alone.
		if (videoTile == null) {
			return;
		}
		ConfMgr mgr = ConfMgr.getInstance();
		CmmConfStatus status = mgr.getConfStatus();
		if (status == null) {
			return;
		}
		long userId = videoTile.getAttendeeId();
		if (status.isMyself(userId)) {
			videoTile.stopVideo(false);
		}
	}

	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The first call after a pan is swallowed, and any call marks the gesture as moved and
		// stops a running fling loop.
		if (ignoreNextTap) {
			ignoreNextTap = false;
			return;
		}
		hasMoved = true;
		isScrolling = true;
		if (!controlsVisible) {
			return;
		}
		// Ignored for 300 ms after a pinch ends so the lift of the pinch does not drag the
		// content.
		if (System.currentTimeMillis() - lastTouchTime < 300) {
			return;
		}
		// The two values are subtracted from the offsets directly, moving the content like a drag
		// before clamping.
		contentOffsetX -= velocityX;
		contentOffsetY -= velocityY;
		clampPosition();
		if (isInputLocked()) {
			applyPendingMouse();
		}
		applyShareBounds();
	}

	public void onFlingVelocity(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Pinch and pan gestures never start a fling.
		if (isPinching || isPanning)
			return;
		hasScrolled = true;
		if (!controlsVisible || !isLaidOut())
			return;
		if (System.currentTimeMillis() - lastTouchTime < 300)
			return;
		if (shareTile == null || shareSize == null)
			return;
		// The final position is set to the edge in the fling direction: 0 for positive velocity,
		// otherwise the far edge.
		if (velocityX > 0) {
			scroller.setFinalX(0);
		} else {
			float scaledWidth = (float) (scale * shareSize.width);
			scroller.setFinalX((int) (shareTile.getWidth() - scaledWidth));
		}
		if (velocityY > 0) {
			scroller.setFinalY(0);
		} else {
			float scaledHeight = (float) (scale * shareSize.height);
			scroller.setFinalY((int) (shareTile.getHeight() - scaledHeight));
		}
		// limit the fling speed on the main axis, keeping the direction
		int maxVelocity = UIUtil.dip2px(getActivity(), 1500);
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			if (velocityX == 0)
				velocityX = 0.1f;
			float ratio = velocityY / velocityX;
			if (velocityX > maxVelocity)
				velocityX = maxVelocity;
			else if (velocityX < -maxVelocity)
				velocityX = -maxVelocity;
			velocityY = ratio * velocityX;
		} else {
			if (velocityY == 0)
				velocityY = 0.1f;
			float ratio = velocityX / velocityY;
			if (velocityY > maxVelocity)
				velocityY = maxVelocity;
			else if (velocityY < -maxVelocity)
				velocityY = -maxVelocity;
			velocityX = ratio * velocityY;
		}
		// Scroller bounds are unlimited; applyFling does the edge clamping.
		scroller.fling((int) contentOffsetX, (int) contentOffsetY, (int) velocityX, (int) velocityY,
				Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
		// Clearing the stop flag before posting lets the 40 ms loop run.
		isScrolling = false;
		postFlingCheck();
	}

	@Override
	public void onSceneReady() {
		if (isActiveAndPaused()) {
			return;
		}
		// Refreshes only the video tile; the share is refreshed through refreshAll.
		updateVideoTile();
	}

	@Override
	public void onStartInternal() {
		// Deferred until the layer is ready, so the refresh sees laid-out components.
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				refreshAll();
			}
		});
		if (isEnabled()) {
			updateShareButtons();
		}
	}

	@Override
	public void onStopInternal() {
		// Stops both streams without destroying them, then hides the hint, which sets
		// controlsVisible back to true.
		if (shareTile != null) {
			shareTile.onStop();
		}
		if (videoTile != null) {
			videoTile.onStop();
		}

		setShareHint(false);
		updateNameTag(0);
	}

	@Override
	public void onReleaseInternal() {
		// The hint is shown again unless a share is already being received.
		if (!isShareReceiving) {
			setShareHint(true);
		}
		refreshAll();
		updateNameTag(getScene().getShareId());
		updateShareButtons();
	}

	@Override
	public void onRequestLayout() {
		// In fit mode the zoom resets; otherwise the content center is captured before
		// refreshLayout changes the tile rect and is re-centered afterwards, so the view does not
		// jump.
		if (fitToScreen) {
			resetZoom();
		} else {
			PointF c = getCenterPoint();
			refreshLayout();
			if (c == null) {
				return;
			}
			//keep the same content point centered to prevent a jump
			float contentPointX = c.x;
			float contentPointY = c.y;
			centerOn(contentPointX, contentPointY);
		}
		updateNameTag(getScene().getShareId());

		// Nav padding and the accessibility description are updated only while enabled.
		if (isEnabled()) {
			updateTopPadding();
			onPostLayout();
		}
	}

	@Override
	public void onTouchDown(MotionEvent e) {
		// Locked input leaves zoom to the remote-pointer path in dispatchTouch.
		if (inputLocked)
			return;
		// cancel the fling progress
		isScrolling = true;

		if (!controlsVisible)
			return;
		if (shareSize == null || shareSize.width == 0 || shareSize.height == 0)
			return;
		// Each down steps to the next zoom level and wraps around. Example with three levels at
		// level 2: next is 0, so resetZoom runs; with one level next equals index and nothing
		// happens.
		int count = getZoomLevelCount();
		int index = getNearestZoomIndex();
		int nextIndex = (index + 1) % count;
		if (nextIndex == index)
			return;
		if (nextIndex == 0) {
			resetZoom();
		} else {
			zoomToLevel(nextIndex, e.getX(), e.getY());
		}
	}

	@Override
	public void onTouchUp(MotionEvent e) {
		// cancel the fling progress
		isScrolling = true;
	}

	@Override
	public void onLayoutInternal() {
		// The share tile is made first; the expand button's rect is taken from the video tile when
		// expanded, so the video tile has to exist before createExpandVideo; the watermark comes
		// last.
		createShareTile();
		if (!isNoVideoTileOnShare()) {
			if (isExpanded) {
				createVideoTile();
			}
			createExpandVideo();
		}
		createWatermark();
		if (isEnabled()) {
			updateTopPadding();
		}
	}

	@Override
	public void onDestroyInternal() {
		// Only drops references; the receiving flag is kept while a parked tile exists so a
		// restored share keeps its state.
		videoTile = null;
		shareTile = null;
		shareSize = null;
		watermark = null;
		if (oldShareTile == null) {
			isShareReceiving = false;
		}
	}

	/**
	 * 更新VideoTile布局
	 */
	public final void updateVideoTileLayout() {
		if (videoTile == null)
			return;
		// Same rule as createVideoTile: the last video size is used only when the scene has a
		// user.
		UnitRect rect = getVideoTileRectFor(getScene().getUserId() > 0);
		if (rect != null)
			videoTile.setBounds(rect);
	}

	/**
	 * 设置展开/收缩模式
	 */
	public final void setExpanded(boolean expanded) {
		// Collapsing releases the tile, whose relayout moves the button to its collapsed spot.
		// Expanding recreates the tile before refreshExpandVideo, because the button rect is taken
		// from it, then relays out and picks a stream.
		if (isExpanded == expanded)
			return;
		isExpanded = expanded;
		if (!expanded) {
			releaseVideoTile();
		} else {
			createVideoTile();
			refreshExpandVideo();
			onRequestLayout();
			this.updateVideoTile();
		}
	}

	/**
	 * 释放VideoTile
	 */
	public final void releaseVideoTile() {
		if (videoTile == null)
			return;
		// Stops, destroys and removes the tile, then relays out so the expand button moves to its
		// collapsed position.
		videoTile.onStop();
		if (videoTile != null) {
			videoTile.onDestroy();
			this.removeComponent(videoTile);
			videoTile = null;
		}
		onRequestLayout();
	}

	@Override
	public void onPostLayout() {
		// The accessibility description follows the activity mode: share-only, share, or
		// video-only.
		if (getActivity() != null) {
			if (getActivity().isShareOnlyMode()) {
				getScene().setContentDescription(getActivity().getString(R.string.zm_description_only_share));
			} else if (getActivity().isShareMode()) {
				getScene().setContentDescription(getActivity().getString(R.string.zm_description_share));
			} else {
				getScene().setContentDescription(getActivity().getString(R.string.zm_description_only_video));
			}
		}
	}

	@Override
	public boolean onHoverEvent(MotionEvent e) {
		// Locked input consumes hover so it does not reach the default handling.
		if (inputLocked)
			return true;
		return super.onHoverEvent(e);
	}

	@Override
	public boolean dispatchTouch(MotionEvent e) {
		// Hidden controls make the layer ignore touch entirely, and components get the event
		// first.
		if (!controlsVisible)
			return false;
		if (super.dispatchTouch(e))
			return true;
		int pointerCount = e.getPointerCount();
		float newPinchX1 = 0;
		float newPinchY1 = 0;
		float newPinchX2 = 0;
		float newPinchY2 = 0;
		if (pointerCount == 2) {
			// A second finger cancels any pending delayed move or click.
			mouseHandler.removeCallbacksAndMessages(null);
			newPinchX1 = e.getX(0);
			newPinchY1 = e.getY(0);
			newPinchX2 = e.getX(1);
			newPinchY2 = e.getY(1);
			// Clearing the previous points makes the first sample after a new pointer a baseline,
			// not a pinch step.
			if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
				// another pointer goes down, reset the previous points
				prevX1 = prevY1 = prevX2 = prevY2 = 0;
				hasMoved = false;
				hasScrolled = false;
			}
			// Locked mode classifies the gesture: a spacing change of more than 80 dp within the
			// first 20 moves is a pinch; reaching 21 moves without that is a pan. Unlocked mode
			// treats every two-finger event as a pinch.
			if (inputLocked) {
				if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					pinchStartX = newPinchX1;
					pinchStartY = newPinchY1;
					float dx = newPinchX1 - newPinchX2;
					float dy = newPinchY1 - newPinchY2;
					pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
					pinchTime = System.currentTimeMillis();
				}
				if (!isPinching && !isPanning) {
					if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
						float dx = newPinchX1 - newPinchX2;
						float dy = newPinchY1 - newPinchY2;
						double change = Math.abs(Math.sqrt(dx * dx + dy * dy) - pinchStartDistance);
						double ddpi = UIUtil.px2dip(getActivity(), (int) change);
						if (pinchCount <= 20 && ddpi > 80) {
							isPinching = true;
							return true;
						}
						if (pinchCount > 20) {
							isPanning = true;
							return true;
						}
						pinchCount++;
					}
				}
			} else {
				isPinching = true;
			}
			// While panning, at most one scroll step is sent per 150 ms: up when the first finger
			// moved up, down otherwise, and only when vertical motion dominates; the start point
			// is reset either way.
			if (isPanning) {
				long dt = System.currentTimeMillis() - pinchTime;
				if (dt > 150) {
					pinchTime = System.currentTimeMillis();
					float dx = Math.abs(newPinchX1 - pinchStartX);
					float dy = Math.abs(newPinchY1 - pinchStartY);
					if (dx < dy) {
						float change = pinchStartY - newPinchY1;
						if (change > 0) {
							// slide up
							sendScrollEvent(0, 1);
						} else {
							// slide down
							sendScrollEvent(0, -1);
						}
					}
					pinchStartX = newPinchX1;
					pinchStartY = newPinchY1;
				}
				return true;
			}

			if (e.getActionMasked() == MotionEvent.ACTION_UP) {
				if (isPinching) {
					onPinchEnd();
					applyPendingMouse();
					return true;
				}
				if (isPanning) {
					isPanning = false;
					pinchCount = 0;
					ignoreNextTap = true;
					return true;
				}
			}
			// Zero previous coordinates are the no-sample marker, so a pinch step needs a full
			// previous sample.
			if (isPinching && prevX1 != 0 && prevY1 != 0 && prevX2 != 0 && prevY2 != 0) {
				pinchZoom(newPinchX1, newPinchY1, newPinchX2, newPinchY2, prevX1, prevY1, prevX2, prevY2);
			}
			prevX1 = newPinchX1;
			prevY1 = newPinchY1;
			prevX2 = newPinchX2;
			prevY2 = newPinchY2;
			return true;
		}
		// The first event after leaving two-finger state ends any pinch or pan; this is where
		// pinchCount returns to 0.
		if (isPinching) {
			onPinchEnd();
			applyPendingMouse();
			pinchCount = 0;
			return true;
		}
		if (isPanning) {
			isPanning = false;
			pinchCount = 0;
			ignoreNextTap = true;
			return true;
		}
		if (pointerCount == 1) {
			// One-finger handling happens only in locked mode; unlocked single touches fall
			// through as unhandled.
			if (inputLocked) {
				if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
					hasMoved = false;
					hasScrolled = false;
					// A down that is not a double tap schedules a pointer move after 1500 ms. A
					// double tap cancels the pending click and sends a pointer down, starting a
					// press that the next up releases.
					if (lastDownEvent == null || lastUpEvent == null
							|| !isDoubleTap(lastDownEvent, lastUpEvent, e)) {
						Message msg = Message.obtain();
						Bundle bundle = new Bundle();
						bundle.putFloat("x", e.getX());
						bundle.putFloat("y", e.getY());
						msg.what = 1;
						msg.setData(bundle);
						mouseHandler.sendMessageDelayed(msg, 1500);
					} else {
						mouseHandler.removeMessages(2);
						longPressPending = true;
						sendPointerDown(e.getX(), e.getY());
					}
					if (lastDownEvent != null) {
						lastDownEvent.recycle();
					}
					lastDownEvent = MotionEvent.obtain(e);
				} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
					if (lastDownEvent != null) {
						// Moving more than 10 px from the down cancels every pending message and
						// leaves the event unhandled.
						if (Math.abs(lastDownEvent.getX() - e.getX()) > 10
								|| Math.abs(lastDownEvent.getY() - e.getY()) > 10) {
							mouseHandler.removeCallbacksAndMessages(null);
							return false;
						}
					}
				} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
					mouseHandler.removeMessages(1);
					if (lastDownEvent != null) {
						// A tap shorter than 200 ms with no move, scroll or press schedules a
						// click after 500 ms, which leaves room for a following double tap to
						// cancel it.
						if (!longPressPending
								&& e.getEventTime() - lastDownEvent.getEventTime() < 200
								&& !hasMoved
								&& !hasScrolled) {
							Message msg = Message.obtain();
							Bundle bundle = new Bundle();
							bundle.putFloat("x", e.getX());
							bundle.putFloat("y", e.getY());
							bundle.putFloat("raw_x", e.getRawX());
							bundle.putFloat("raw_y", e.getRawY());
							msg.setData(bundle);
							msg.what = 2;
							mouseHandler.sendMessageDelayed(msg, 500);
						}
					}
					if (longPressPending) {
						sendPointerUp(e.getX(), e.getY());
					}
					longPressPending = false;
					if (lastUpEvent != null) {
						lastUpEvent.recycle();
					}
					lastUpEvent = MotionEvent.obtain(e);
				}
			}
		}
		return false;

	}

	/**
	 * 判断第二次按下是否与上一次点击构成双击
	 */
	public final boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		// The second down must come within 300 ms of the previous up and within px2dip(100) pixels
		// of the first down, about 33 px at density 3.
		if (secondDown.getEventTime() - firstUp.getEventTime() > 300)
			return false;
		int dx = (int) firstDown.getX() - (int) secondDown.getX();
		int dy = (int) firstDown.getY() - (int) secondDown.getY();
		return dx * dx + dy * dy < UIUtil.px2dip(getActivity(), 100) * UIUtil.px2dip(getActivity(), 100);
	}

	public void hideTags() {
		// Each view is hidden only if it is present in the activity.
		View nameTag2 = getActivity().findViewById(R.id.nameTagShareScene);
		if (nameTag2 != null) {
			nameTag2.setVisibility(View.GONE);
		}
		View shareNavButtons = getActivity().findViewById(R.id.shareNavButtons);
		if (shareNavButtons != null) {
			shareNavButtons.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Finds the index of the clicked button by identity and selects that page.
		for (int i = 0; i < shareButtons.length; i++) {
			if (shareButtons[i] == v)
				onButtonSelected(i);
		}
	}

	@Override
	public void onComponentClick(TouchComponent component) {
		// Any registered component click toggles the picture-in-picture state.
		setExpanded(!isExpanded);
	}

	public boolean isNoVideoTileOnShare() {
		// Preference that, when true, keeps the video tile and expand button from being created in
		// onLayoutInternal.
		return ConfigPrefs.getBoolean("no_video_tile_on_share_screen", false);
	}

	public boolean isShareReceiving() {
		return isShareReceiving;
	}

	private void onButtonSelected(int index) {
		// Page offsets are one-based, so index offset-1 is the current page and clicking it does
		// nothing.
		ConfPageController scene = (ConfPageController) getScene();
		if (scene == null) {
			return;
		}
		if (index == scene.getPageOffset() - 1) {
			return;
		}
		((ConfPageController) getScene()).onOrientationChanged(index);
	}

	private void updateShareButtons() {
		// Rebuilds all ten buttons on each call: the first pageCount are visible and the current
		// page uses the normal drawable. The nav bar is INVISIBLE, keeping its space, when there
		// is one page or none.
		if (isPaused())
			return;
		Activity activity = getActivity();
		View tagLayout = activity.findViewById(R.id.shareNavButtons);
		ViewGroup catImage = (LinearLayout) activity.findViewById(R.id.shareNavButtonsContainer);
		shareButtons = new ImageButton[10];
		ConfPageController controller = (ConfPageController) getScene();
		if (controller == null)
			return;
		int pageCount = controller.getPageCount();
		int pageIndex = controller.getPageOffset();
		catImage.removeAllViews();
		for (int i = 0; i < shareButtons.length; i++) {
			shareButtons[i] = new ImageButton(activity);
			shareButtons[i].setBackgroundColor(Color.TRANSPARENT);
			shareButtons[i].setImageResource((i == pageIndex - 1) ? R.drawable.zm_orientation_normal :
					R.drawable.zm_orientation_dot);
			shareButtons[i].setVisibility((i < pageCount) ? View.VISIBLE : View.GONE);
			shareButtons[i].setOnClickListener(this);
			shareButtons[i].setContentDescription((i == pageIndex - 1)
					? getActivity().getString(R.string.zm_description_only_share)
					: ((ConfPageController) getScene()).getPageTitle(i));
			catImage.addView(shareButtons[i], UIUtil.dip2px(activity, 20), UIUtil.dip2px(activity, 40));
		}

		updateTopPadding();
		tagLayout.setVisibility((pageCount <= 1) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onSharingChanged(long activeSharer) {
		// A receiving status marks the share as received, hides the hint, releases deferred
		// components, and starts the share if its size is already known; otherwise the hint shows
		// unless a share was already received.
		ConfMgr mgr = ConfMgr.getInstance();
		CmmUser userView = mgr.getUserById(activeSharer);
		if (userView == null) {
			return;
		}
		ConfAppProtos.CmmShareStatus status = userView.getShareStatus();
		if (status == null) {
			return;
		}
		if (status.getIsReceiving()) {
			isShareReceiving = true;
			setShareHint(false);
			releaseComponents();
			ShareSessionMgr shareMgr = mgr.getShareSessionMgr();
			if (shareMgr != null) {
				VideoDimension dim = shareMgr.getShareSize(activeSharer);
				if (dim != null && dim.width > 0 && dim.height > 0) {
					onShareStarted(activeSharer);
				}
			}
		} else if (!isShareReceiving) {
			setShareHint(true);
		}

		updateNameTag(getScene().getShareId());
	}

	@Override
	public void onAttach() {

		// Re-sends rotation only for the local user's own video.
		if (videoTile == null) {
			return;
		}
		ConfMgr mgr = ConfMgr.getInstance();
		CmmConfStatus status = mgr.getConfStatus();
		if (status == null) {
			return;
		}
		long userId = videoTile.getAttendeeId();
		if (status.isMyself(userId)) {
			videoTile.sendRotation();
		}
	}

	@Override
	public void onUpdateId(long userId) {
		// Deferred until ready; refreshes only the video tile.
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				updateVideoTileTask(ShareSceneVideoView.this);
			}
		});
	}

	@Override
	public void onUserChanged(long userId) {
		// Deferred until ready; refreshes only the share content.
		runWhenReady(new Runnable() {
			@Override
			public void run() {
				updateShareTask(ShareSceneVideoView.this);
			}
		});
	}

	public void onShareStarted(long userId) {
		// An invalid reported size returns early and keeps the previous shareSize.
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareSessionMgr();
		if (mgr == null) {
			return;
		}
		// Captured before shareSize is replaced so the first valid size always resets zoom.
		boolean wasEmpty = shareSize == null || shareSize.width == 0 || shareSize.height == 0;
		VideoDimension dimension = mgr.getShareSize(userId);
		if (dimension == null || dimension.width == 0 || dimension.height == 0) {
			return;
		} else {
			shareSize = dimension;
		}
		AnnotateManager.getInstance().onSizeChanged(shareSize.width, shareSize.height);
		VideoScene scene = getScene();
		if (scene == null) {
			return;
		}
		boolean sharing = mgr.isSharing();
		// A change from not sharing to sharing forces fit mode for the new share.
		if (sharing && !scene.isSharing()) {
			fitToScreen = true;
		}
		scene.setSharing(sharing);

		if (shareSize == null || shareSize.width == 0 || shareSize.height == 0) {
			return;
		}
		// The first size or fit mode resets zoom; otherwise the current zoom is kept, the layout
		// and offsets are recomputed for the new size, and viewWidth is taken from the tile at fit
		// or from the scaled share when zoomed.
		if (wasEmpty || fitToScreen) {
			resetZoom();
		} else {
			int index = getNearestZoomIndex();
			int count = getZoomLevelCount();
			if (index >= count) {
				scale = getZoomScale(count - 1);
			}
			fitToScreen = isAtMinScale();

			refreshLayout();

			clampPosition();

			if (fitToScreen) {
				if (shareTile != null) {
					viewWidth = shareTile.getWidth();
					viewHeight = shareTile.getHeight();
				}
			} else {
				viewWidth = (float) (scale * shareSize.width);
				viewHeight = (float) (scale * shareSize.height);
			}
			applyShareBounds();
		}
	}

}
