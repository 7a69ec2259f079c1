/*
 * Manages the overlays that the video session manager draws on one video tile: avatar, name label,
 * mute, share and quality icons, and four border strips. Each overlay follows one pattern: if a
 * cached RenderEntries.Entry exists the overlay is only moved; otherwise a bitmap is built, the
 * slot is cleared, the bitmap is added, and the returned handle is cached with its size. Clearing
 * an entry field therefore forces a rebuild on the next draw. Binding an attendee goes through
 * updateSubscription and updateMediaState, which either request video via sendRotation or fall
 * back to the avatar; pause, onResume, resetVideo and onDestroy undo or restore that. Each method
 * that adds, moves or removes an overlay returns early once destroyed is set.
 */
package app.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.conf.video.VideoLayer;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApp;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmAudioStatus;
import com.belrozo.videobox.confapp.ConfAppProtos.CmmVideoStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.BitmapLoader;
import com.belrozo.videobox.util.ShareIndicatorUtil;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * Overlay slots used with the session manager: 0 avatar, 1 name label, 3 mute icon,
 * 4 share icon, 5 video quality icon, 6-9 frame edges.
 */
public class VideoTileOverlay implements ReleasableComponent {
	/**
	 * When positive, getVideoIconWidth returns this fixed value; otherwise it measures the default
	 * quality drawable on each call.
	 */
	public static int videoIconWidth;
	/**
	 * When positive, getAudioIconWidth returns this fixed value; otherwise it measures the muted
	 * drawable for the current audio type on each call.
	 */
	public static int audioIconWidth;
	public static Typeface labelTypeface;
	/**
	 * Shared by all tiles; initLabelStyle must run before createNameBitmap, which reads it without
	 * a null check.
	 */
	public static TextPaint labelPaint;
	public static int labelHeight;
	public static int labelMargin;

	/**
	 * Sets up the static label style once for all tiles: white anti-aliased text at 16sp in the
	 * default TextView typeface. labelHeight is the font's full top-to-bottom box plus 4dp. It is
	 * the height of every name bitmap and of the band in which the mute and quality icons are
	 * centred.
	 */
	public static void initLabelStyle() {
		labelPaint = new TextPaint();
		labelTypeface = new TextView(VideoBoxApp.getInstance()).getTypeface();
		labelPaint.setTypeface(labelTypeface);
		labelPaint.setTextSize(UIUtil.sp2px(VideoBoxApp.getInstance(), 16f));
		labelPaint.setColor(Color.WHITE);
		labelPaint.setAntiAlias(true);
		Paint.FontMetrics fm = labelPaint.getFontMetrics();
		labelHeight = (int)(fm.bottom - fm.top) + UIUtil.dip2px(VideoBoxApp.getInstance(), 4);
		labelMargin = UIUtil.dip2px(VideoBoxApp.getInstance(), 8);
	}

	/**
	 * Log tag; setTitle appends the title after a colon.
	 */
	public String tag = VideoTileOverlay.class.getSimpleName();

	/**
	 * Cached overlay handles with their bitmap sizes. Null means the overlay is rebuilt from a new
	 * bitmap on its next draw; non-null means it is only moved. As drawFrame places them, slot 6
	 * is the left strip, 8 the right strip, 7 the top strip and 9 the bottom strip.
	 */
	public RenderEntries.Entry topLeftEntry;
	public RenderEntries.Entry bottomLeftEntry;
	public RenderEntries.Entry topRightEntry;
	public RenderEntries.Entry bottomRightEntry;
	public RenderEntries.Entry avatarEntry;
	public RenderEntries.Entry nameEntry;
	public RenderEntries.Entry muteIconEntry;
	public RenderEntries.Entry qualityIconEntry;
	public RenderEntries.Entry shareIconEntry;
	/**
	 * Identifies this tile's view in every session manager call.
	 */
	public long tileId;
	public boolean destroyed = false;

	public VideoLayer hostView;
	public boolean isMain = false;
	public String title = null;
	public int left;
	public int top;
	public int width;
	public int height;
	public long attendeeId = 0;
	/**
	 * Attendee requested while paused; onResume binds it in preference to attendeeId.
	 */
	public long pendingAttendeeId = 0;

	/**
	 * Last subscription type acted on. After stopRendering it is -1, which means none, so
	 * updateMediaState treats the next type as a change; pause sets it to 0.
	 */
	public long lastState = -1;
	/**
	 * Set when video or a preview is requested. stopRendering clears it, and so does stopVideo
	 * when no attendee is bound.
	 */
	public boolean rotationSent = false;
	/**
	 * Set by onSessionUpdate when a preview starts; stopVideo clears it.
	 */
	public boolean pendingRotation = false;
	/**
	 * 0 selects showVideo and 1 selects showPreviewVideo in sendRotation.
	 */
	public int rotation = 0;
	public boolean thumbnailShown = false;
	/**
	 * True once drawFrame has run; releaseEdges acts only while it is set.
	 */
	public boolean overlaysDrawn = false;
	/**
	 * True while the share icon overlay is added.
	 */
	public boolean pinnedDrawn = false;
	public boolean sendingVideo = false;
	public boolean paused = false;
	public boolean visible = true;
	public boolean drawingEnabled = false;
	public boolean sharing = false;
	public boolean audioEnabled = false;
	public boolean qualityVisible = false;
	public boolean muted = false;
	public long audioType = 0;
	/**
	 * Defaults to 2, the same value updateSubscription uses when the session manager returns a
	 * negative type.
	 */
	public int subscriptionType = 2;
	/**
	 * -1 means no quality icon is drawn.
	 */
	public int videoQuality = -1;
	/**
	 * Record whether the cached name bitmap left room for the mute icon (nameDrawn) and the
	 * quality icon (qualityDrawn); updateNameLabel rebuilds the bitmap when they no longer match.
	 */
	public boolean nameDrawn = false;
	public boolean qualityDrawn = false;
	// 2 selects the larger minimum avatar size
	public int avatarType = 0;
	public int backgroundStyle = 0;
	public boolean isHostUser = false;
	public boolean isCoHostUser = false;

	public String userName;
	public String pictureUrl;
	public String avatarUrl;

	public boolean mirror = false;
	public int renderMode = 0;
	public boolean flipped = false;

	/**
	 * A null bound leaves position and size at zero until setBounds.
	 */
	public VideoTileOverlay(boolean main, long tileId, UnitRect bound) {
		this.isMain = main;
		this.tileId = tileId;
		if (bound != null) {
			this.left = bound.left;
			this.top = bound.top;
			this.width = bound.width;
			this.height = bound.height;
		}
	}

	/**
	 * @return true if the attendee is sending video
	 */
	public boolean isSendingVideo() {
		return sendingVideo;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public boolean isQualityVisible() {
		return qualityVisible;
	}

	/**
	 * Null counts as different, although setBounds rejects null before calling this.
	 */
	private boolean sameBounds(UnitRect rect) {
		if (rect == null) {
			return false;
		}
		return left == rect.left && top == rect.top && width == rect.width && height == rect.height;
	}

	/**
	 * Draws or repositions the four border strips. A cached left and right pair is only moved;
	 * otherwise a vertical strip bitmap is built and its width becomes the strip thickness. Each
	 * slot is removed before it is added, so a stale overlay in that slot is replaced. An add that
	 * returns 0 leaves the entry null so the next call retries, yet overlaysDrawn is still set.
	 */
	private void drawFrame() {
		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long viewId = tileId;

		int w = getWidth();
		int h = getHeight();

		Bitmap bitmapLine = null;
		Bitmap bitmapSquare = null;
		// Thickness shared by all four strips; the horizontal strip bitmap uses the same 2dp, so
		// the strips match.
		int edge = 0;
		if (topLeftEntry != null && topRightEntry != null) {
			edge = topLeftEntry.width;
		} else {
			bitmapSquare = createBackgroundBitmap();
			if (bitmapSquare == null) {
				return;
			}
			edge = bitmapSquare.getWidth();
		}

		if (topLeftEntry == null) {
			sessionMgr.removeOverlay(viewId, 6);
			long entry = sessionMgr.addOverlay(viewId, 6, bitmapSquare, 0xFF, 0, 0, 0, edge, h);

			if (entry != 0) {
				topLeftEntry = new RenderEntries.Entry(entry, bitmapSquare.getWidth(), bitmapSquare.getHeight());
			}
		} else {
			sessionMgr.moveOverlay(viewId, 6, 0, 0, edge, h);
		}

		if (topRightEntry == null) {
			sessionMgr.removeOverlay(viewId, 8);
			long entry = sessionMgr.addOverlay(viewId, 8, bitmapSquare, 0xFF, 0,
					w - edge, 0, w, h);

			if (entry != 0) {
				topRightEntry = new RenderEntries.Entry(entry, bitmapSquare.getWidth(), bitmapSquare.getHeight());
			}
		} else {
			sessionMgr.moveOverlay(viewId, 8, w - edge, 0, w, h);
		}

		// The horizontal strip bitmap is as wide as the tile and edge pixels high.
		if (bottomLeftEntry == null || bottomRightEntry == null) {
			bitmapLine = createSeparatorBitmap();
			if (bitmapLine == null) {
				return;
			}
		}
		if (bottomLeftEntry == null) {
			sessionMgr.removeOverlay(viewId, 7);

			long entry = sessionMgr.addOverlay(viewId, 7, bitmapLine, 0xFF, 0,
					1, 0, w - 1, edge);

			if (entry != 0) {
				bottomLeftEntry = new RenderEntries.Entry(entry, bitmapLine.getWidth(), bitmapLine.getHeight());
			}
		} else {
			sessionMgr.moveOverlay(viewId, 7, 0, 0, w,
					edge);
		}
		if (bottomRightEntry == null) {
			sessionMgr.removeOverlay(viewId, 9);

			long entry = sessionMgr.addOverlay(viewId, 9, bitmapLine, 0xFF, 0,
					1, h - edge, w - 1, h);

			if (entry != 0) {
				bottomRightEntry = new RenderEntries.Entry(entry, bitmapLine.getWidth(), bitmapLine.getHeight());
			}
		} else {
			sessionMgr.moveOverlay(viewId, 9, 0, h - edge, w, h);
		}

		// Both bitmaps are recycled after being passed to addOverlay; later calls only move the
		// cached entries and need no bitmap.
		overlaysDrawn = true;
		if (bitmapSquare != null) {
			bitmapSquare.recycle();
		}
		if (bitmapLine != null) {
			bitmapLine.recycle();
		}
	}

	/**
	 * Acts only on the first call. Rendering is stopped, without clearing the view, only if video
	 * had been requested.
	 */
	@Override
	public void pause() {
		if (!paused) {
			paused = true;
			lastState = 0;
			if (rotationSent) {
				stopRendering(false);
			}
		}
	}

	/**
	 * An attendee queued by updateSubscription while paused wins. Otherwise the bound attendee is
	 * refreshed and video, which pause stopped, is requested again.
	 */
	@Override
	public void onResume() {
		if (paused) {
			paused = false;
			if (pendingAttendeeId != 0) {
				updateUser(pendingAttendeeId);
			} else if (attendeeId != 0) {
				updateUser(attendeeId);
				sendRotation();
			}
		}
	}

	public boolean isMirrored() {
		return mirror;
	}

	public boolean isDrawingEnabled() {
		return drawingEnabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return left + width;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return top + height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getMediaType() {
		return subscriptionType;
	}

	/**
	 * Edges are inclusive: with left 0 and width 100, x 100 is inside, so a point on the border
	 * between two adjacent tiles matches both.
	 */
	public boolean contains(float x, float y) {
		return (x >= getLeft() && x <= getRight() && y >= getTop() && y <= getBottom());
	}

	public long getAttendeeId() {
		return attendeeId;
	}

	public void setActivity(VideoLayer activity) {
		this.hostView = activity;
	}

	public void setTitle(String title) {
		this.title = title;
		if (StringUtil.isEmptyOrNull(title)) {
			tag = VideoTileOverlay.class.getSimpleName();
		} else {
			tag = VideoTileOverlay.class.getSimpleName() + ":" + this.title;
		}
	}

	public boolean isRotationSent() {
		return rotationSent;
	}

	public int getRotation() {
		return rotation;
	}

	public final String getUserName(CmmUser user) {
		if (user == null) {
			return null;
		}
		return user.getScreenName();
	}

	/**
	 * Builds the vertical border strip: 2dp wide (4 pixels at density 2) and as tall as the tile.
	 * It is filled with the colour for backgroundStyle 1 or 2, or the default colour. Sizes of 0
	 * or less become 1 so that createBitmap, which rejects non-positive sizes, does not throw for
	 * an unsized tile.
	 */
	public final Bitmap createBackgroundBitmap() {
		float lineWidth = 2.0f;
		lineWidth = UIUtil.dip2px(VideoBoxApp.getInstance(), lineWidth);
		int height = getHeight();
		int width = (int)lineWidth;
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int colorId = 0;
		switch (backgroundStyle) {
		case 1:
			colorId = ColorIds.edgeColorStyle1;
			break;
		case 2:
			colorId = ColorIds.edgeColorStyle2;
			break;
		default:
			colorId = ColorIds.edgeColorDefault;
			break;
		}
		canvas.drawColor(VideoBoxApp.getInstance().getResources().getColor(colorId));
		return result;
	}

	/**
	 * Same as createBackgroundBitmap but turned: as wide as the tile and 2dp high, for the top and
	 * bottom strips.
	 */
	public final Bitmap createSeparatorBitmap() {
		float lineWidth = 2.0f;
		lineWidth = UIUtil.dip2px(VideoBoxApp.getInstance(), lineWidth);
		int width = getWidth();
		int height = (int)lineWidth;
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int colorId = 0;
		switch (backgroundStyle) {
		case 1:
			colorId = ColorIds.edgeColorStyle1;
			break;
		case 2:
			colorId = ColorIds.edgeColorStyle2;
			break;
		default:
			colorId = ColorIds.edgeColorDefault;
			break;
		}
		canvas.drawColor(VideoBoxApp.getInstance().getResources().getColor(colorId));
		return result;
	}

	/**
	 * Builds a black label bitmap labelHeight high, with the text drawn after leftMargin pixels
	 * reserved for icons. The text is ellipsized to fit maxWidth minus that margin and 6dp of
	 * padding. The width is padding plus margin plus text width, capped at maxWidth. Returns null
	 * if createBitmap throws, for example when maxWidth is 0 or the allocation fails.
	 */
	public final Bitmap createNameBitmap(String label, int leftMargin, int maxWidth) {
		TextPaint textPaint = labelPaint;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		final int labelHPadding = UIUtil.dip2px(VideoBoxApp.getInstance(), 6);
		String text = ellipsize(label, textPaint, maxWidth - leftMargin - labelHPadding);

		int roughWidth = labelHPadding + leftMargin + (int)textPaint.measureText(text);
		int roughHeight = labelHeight;
		if (roughWidth > maxWidth) {
			roughWidth = maxWidth;
		}

		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(roughWidth, roughHeight, Bitmap.Config.ARGB_8888);
		}catch(Throwable t){
			return null;
		}
		Canvas canvas = new Canvas(result);
		RectF albumRect = new RectF(0, 0, roughWidth, roughHeight);
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		canvas.drawRect(albumRect, backgroundPaint);

		// Half the padding sits left of the text; at density 2, the 12px padding gives 6px.
		float labelX = leftMargin + labelHPadding / 2;
		// Centres the font box vertically. With height 54, top -40 and bottom 10, the baseline is
		// 27 - (25 - 40) = 42, so the glyph box spans 2 to 52.
		float label1Y = canvas.getHeight() / 2 - ((fm.bottom - fm.top) / 2 + fm.top);
		canvas.drawText(text, labelX, label1Y, textPaint);
		return result;
	}

	public boolean showBorder = true;
	public boolean roundCorner = false;
	public boolean keepAspectRatio = false;
	public int videoType = 0;

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}

	public void setRoundCorner(boolean roundCorner) {
		this.roundCorner = roundCorner;
	}

	public void setKeepAspectRatio(boolean keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void clearDestroyed() {
		destroyed = false;
	}

	/**
	 * Copies the attendee's audio type and mute flag; audio type 2 never shows as muted. A changed
	 * audio type drops the cached mute icon, because createAudioIcon picks a different drawable
	 * for type 0. The icon, and through it the name label, is then redrawn. Returns without
	 * drawing when there is no user, no audio status or no renderer.
	 */
	public final void updateAudioStatus() {
		CmmUser user = ConfMgr.getInstance().getUserById(attendeeId);
		if (user == null) {
			return;
		}
		ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatus();
		if (audioStatus == null) {
			return;
		}
		long oldType = audioType;
		audioType = audioStatus.getAudiotype();
		muted = audioStatus.getIsMuted();
		muted &= audioType != 2;

		if (audioType != oldType) {
			if (hostView.getRenderer() == null) {
				return;
			}
			muteIconEntry = null;
		}
		updateMuteIcon(muted);
	}

	public final String ellipsize(String source, TextPaint paint, int targetWidth) {
		return StringUtil.ellipsize(source, targetWidth, paint);
	}

	/**
	 * The avatar fields are cleared only when the session manager reports that slot 0 was removed.
	 */
	public final void releaseThumbnail() {
		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long viewId = tileId;

		if (sessionMgr.removeOverlay(viewId, 0)) {
			avatarEntry = null;
			thumbnailShown = false;
		}
	}

	/**
	 * Entries are cleared per slot only when removal succeeds, but overlaysDrawn is reset
	 * regardless. A later drawFrame therefore re-adds the slots whose entry is null and moves the
	 * rest.
	 */
	private void releaseEdges() {
		if (!overlaysDrawn) {
			return;
		}

		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long viewId = tileId;

		if (sessionMgr.removeOverlay(viewId, 6)) {
			topLeftEntry = null;
		}
		if (sessionMgr.removeOverlay(viewId, 7)) {
			bottomLeftEntry = null;
		}
		if (sessionMgr.removeOverlay(viewId, 8)) {
			topRightEntry = null;
		}
		if (sessionMgr.removeOverlay(viewId, 9)) {
			bottomRightEntry = null;
		}
		overlaysDrawn = false;
	}

	public final void releaseNameBitmap() {
		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long viewId = tileId;

		if (sessionMgr.removeOverlay(viewId, 1)) {
			nameEntry = null;
		}
	}

	/**
	 * Adds, moves or removes the share icon in slot 4. Showing requires sharing to be set; hiding
	 * with no cached entry does nothing. The icon keeps its aspect ratio and shrinks until its
	 * area is at most 1/64 of the tile. It is then placed 3% of the tile width from the right edge
	 * and getTopOffset from the top.
	 */
	public final void updateIndicator(boolean show) {
		if (show && !isSharing()) {
			return;
		} else if (hostView == null) {
			return;
		} else if ((!show && shareIconEntry == null)) {
			return;
		}

		if (destroyed) {
			return;
		}

		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long viewId = tileId;

		if (!show) {
			if (sessionMgr.removeOverlay(viewId, 4)) {
				shareIconEntry = null;
				pinnedDrawn = false;
			}
			return;
		}

		Bitmap drawBitmap = null;
		int shareWidth = 0;
		int shareHeight = 0;
		if (shareIconEntry != null) {
			shareWidth = shareIconEntry.width;
			shareHeight = shareIconEntry.height;
		} else {
			drawBitmap = createShareIcon();
			if (drawBitmap == null) {
				return;
			}

			shareWidth = drawBitmap.getWidth();
			shareHeight = drawBitmap.getHeight();
		}
		// keep the icon within 1/64 of the tile area
		int iconWidth = shareWidth;
		if (shareWidth * shareHeight > (getWidth() * getHeight()) / 64) {
			// Example: a 640x360 tile allows 3600 px²; a 96x96 icon (9216 px²) gets width
			// sqrt(640*360*96 / (64*96)) = 60 and height 96*60/96 = 60.
			iconWidth = (int)Math.sqrt(getWidth() * getHeight() * shareWidth / (64 * shareHeight));
		}
		int iconHeight = shareHeight * iconWidth / shareWidth;

		double rate = 0.03;
		// 3% of 640 is 19.2, rounded to 19, so in that example the icon spans x 561 to 621.
		int marginleft = Math.round((float)(getWidth() * rate));
		int marginTop = getTopOffset();

		final int left = getWidth() - marginleft - iconWidth;
		final int right = left + iconWidth;
		final int top = marginTop;
		final int bottom = top + iconHeight;

		if (shareIconEntry == null) {
			sessionMgr.removeOverlay(viewId, 4);

			long entry = sessionMgr.addOverlay(viewId, 4, drawBitmap, 0xFF, 0,
					left, top, right, bottom);

			if (entry != 0) {
				pinnedDrawn = true;
				shareIconEntry = new RenderEntries.Entry(entry, drawBitmap.getWidth(), drawBitmap.getHeight());
			}
			drawBitmap.recycle();
		} else {
			sessionMgr.moveOverlay(viewId, 4, left, top, right, bottom);
		}

	}

	/**
	 * Centres the avatar in the tile, taking its size from the cached entry or from a new bitmap.
	 * The shorter side is scaled up, keeping the aspect ratio, to at least 200dp when avatarType
	 * is 2 and 60dp otherwise. The result is then scaled down to fit the tile. Afterwards the
	 * share icon is shown only in the conference app while sharing, and hidden otherwise.
	 */
	public final void updateAvatar() {
		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}

		Bitmap drawBitmap = null;
		int avatarWidth = 0;
		int avatarHeight = 0;
		if (avatarEntry != null) {
			avatarWidth = avatarEntry.width;
			avatarHeight = avatarEntry.height;
		} else {

			drawBitmap = createAvatarBitmap();
			if (drawBitmap == null) {
				return;
			}
			avatarWidth = drawBitmap.getWidth();
			avatarHeight = drawBitmap.getHeight();
		}

		if (avatarWidth == 0 || avatarHeight == 0) {
			return;
		}
		// avatarType is read after createAvatarBitmap sets it for a new bitmap; with a cached
		// entry the value from the last build stays.
		int defaultWidth = 0;
		if (avatarType == 2) {
			defaultWidth = UIUtil.dip2px(VideoBoxApp.getInstance(), 200);
		} else {
			defaultWidth = UIUtil.dip2px(VideoBoxApp.getInstance(), 60);
		}

		if (avatarWidth < defaultWidth || avatarHeight < defaultWidth) {
			if (avatarWidth < defaultWidth) {
				// Example at density 2 (minimum 120px): 100x80 becomes 120x96 here and 150x120
				// below. In a 640x360 tile it then sits at x 245 to 395 and y 120 to 240.
				avatarHeight = (avatarHeight * defaultWidth) / avatarWidth;
				avatarWidth = defaultWidth;
			}

			if (avatarHeight < defaultWidth) {
				avatarWidth = (avatarWidth * defaultWidth) / avatarHeight;
				avatarHeight = defaultWidth;
			}
		}

		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (avatarWidth > viewWidth) {
			avatarHeight = avatarHeight * viewWidth / avatarWidth;
			avatarWidth = viewWidth;
		}
		if (avatarHeight > viewHeight) {
			avatarWidth = avatarWidth * viewHeight / avatarHeight;
			avatarHeight = viewHeight;
		}

		int left = (viewWidth - avatarWidth) / 2;
		int right = left + avatarWidth;
		int top = (viewHeight - avatarHeight) / 2;
		int bottom = top + avatarHeight;

		final long viewId = tileId;
		if (avatarEntry == null) {

			sessionMgr.removeOverlay(viewId, 0);

			long entry = sessionMgr.addOverlay(viewId, 0, drawBitmap, 0xFF, 0,
					left, top, right, bottom);

			if (entry != 0) {
				avatarEntry = new RenderEntries.Entry(entry, drawBitmap.getWidth(), drawBitmap.getHeight());
			}
			drawBitmap.recycle();
		} else {
			sessionMgr.moveOverlay(viewId, 0, left, top, right, bottom);
		}

		thumbnailShown = true;
		if (sharing && VideoBoxApp.getInstance().isConfApp()) {
			updateIndicator(true);
		} else {
			updateIndicator(false);
		}
	}

	/**
	 * Updates this unit for the given attendee.
	 *
	 * @param attendeeId node id of the attendee
	 */
	public void updateUser(long attendeeId) {
		if (hostView.isActiveAndPaused()) {
			return;
		}
		if (attendeeId == 0) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}

		if (sessionMgr.isSameUser(this.attendeeId, attendeeId)) {
			updateMediaState(attendeeId);
		}
		if (!(sessionMgr.isSameUser(this.attendeeId, attendeeId) && rotationSent)) {
			updateSubscription(attendeeId);
		}
		updateAudioStatus();
		updateVideoStatus();
		CmmUser user = ConfMgr.getInstance().getUserById(attendeeId);
		if (user != null) {
			if (hostView.getRenderer() == null) {
				return;
			}
			String newName = getUserName(user);
			if (StringUtil.isSameString(newName, userName)) {
				;
			} else {
				nameEntry = null;
				userName = newName;
			}
		}

	}

	/**
	 * Repairs overlays. With subscription type 2 and not paused, a showing avatar is removed.
	 * While sharing, the share icon is added if it is not yet drawn. The border is drawn if it is
	 * enabled but missing.
	 */
	@Override
	public void refresh() {
		if (attendeeId != 0 && subscriptionType == 2 && thumbnailShown && !isPaused()) {
			releaseThumbnail();
		}
		if ((attendeeId != 0 || pendingRotation) && sharing && !pinnedDrawn && subscriptionType == 2 && !isPaused()) {
			updateIndicator(sharing);
		}
		if (isDrawingEnabled() && !overlaysDrawn) {
			drawFrame();
		}
	}

	/**
	 * Reacts to the attendee's subscription type. For attendee 1, or when user info changed, the
	 * cached avatar and name are dropped, the user details are reloaded and the label is redrawn.
	 * Otherwise the method returns early if the type is unchanged since lastState. Type 0 stops
	 * rendering if the bound attendee sends video, clears the view, and shows the avatar unless
	 * video is being sent while a share view is active or a share is presented. Any other new type
	 * is recorded, and video is requested again when sending.
	 */
	public final void updateMediaState(long attendeeId) {
		if (isPaused()) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		CmmConfStatus status = ConfMgr.getInstance().getConfStatus();
		if (status == null) {
			return;
		}
		subscriptionType = sessionMgr.getSubscriptionType(attendeeId);
		if (attendeeId == 1 || sessionMgr.isUserInfoChanged(attendeeId)) {
			CmmUser user = ConfMgr.getInstance().getUserById(attendeeId);
			if (user != null) {
				if (hostView.getRenderer() == null) {
					return;
				}
				avatarEntry = null;
				nameEntry = null;
				userName = getUserName(user);
				pictureUrl = user.getPictureUrl();
				avatarUrl = user.getAvatarUrl();
				isHostUser = user.isHost();
				isCoHostUser = user.isCoHost();
				if (isVisible()) {
					updateNameLabel();
				}
			}
		} else {
			if (subscriptionType == lastState) {
				return;
			}
		}
		boolean sending = status.isSendingVideo(this.attendeeId);
		if (subscriptionType == 0) {
			if (sending) {
				stopRendering(true);
			}
			release();
			if (!sending || (!sessionMgr.isShareViewActive() && !sessionMgr.isPresentingShare())) {
				lastState = subscriptionType;
				updateAvatar();
			}
		} else if (subscriptionType != lastState) {
			lastState = subscriptionType;
			if (sending) {
				sendRotation();
			}
		}
	}

	/**
	 * Binds an attendee to this tile: it unbinds the previous one, requests video, reloads user
	 * details and redraws the border and name label. Type 0 clears the view and shows the avatar
	 * under the same share condition as updateMediaState.
	 */
	public final void updateSubscription(long attendeeId) {
		if (attendeeId == 0) {
			return;
		}
		CmmConfStatus status = ConfMgr.getInstance().getConfStatus();
		if (status == null) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		// A different attendee was bound, so onStop unbinds it first. With the same attendee or
		// none, a pending preview is stopped and any bound attendee is reset; the view is cleared
		// only if the new attendee is not sending video.
		if (!(this.attendeeId == 0 || sessionMgr.isSameUser(this.attendeeId, attendeeId))) {
			onStop();
		} else if (pendingRotation) {
			resetVideo(!status.isSendingVideo(attendeeId));
		}
		// While paused, only the request is queued; onResume applies it.
		if (isPaused()) {
			this.pendingAttendeeId = attendeeId;
			return;
		}
		pendingAttendeeId = 0;
		// Attendee 1 is accepted without the availability check; an unavailable attendee leaves
		// the tile unbound.
		if (attendeeId == 1 || sessionMgr.isUserAvailable(attendeeId)) {
			this.attendeeId = attendeeId;
			sendRotation();
		} else {
			this.attendeeId = 0;
			return;
		}
		if (hostView.getRenderer() == null) {
			return;
		}
		// Dropping both caches makes the next updateAvatar and updateNameLabel build bitmaps for
		// the new user.
		avatarEntry = null;
		nameEntry = null;
		CmmUser user = ConfMgr.getInstance().getUserById(attendeeId);
		if (user != null) {
			userName = getUserName(user);
			pictureUrl = user.getPictureUrl();
			avatarUrl = user.getAvatarUrl();
			isHostUser = user.isHost();
			isCoHostUser = user.isCoHost();
		}
		sendingVideo = this.attendeeId == 0 ? false : status.isSendingVideo(this.attendeeId);

		subscriptionType = sessionMgr.getSubscriptionType(this.attendeeId);
		if (subscriptionType < 0) {
			subscriptionType = 2;
		}

		if (subscriptionType == 0) {
			release();
			// Show the avatar unless the attendee sends video while a share view is active.
			if (!sendingVideo || (!sessionMgr.isShareViewActive() && !sessionMgr.isPresentingShare())) {
				lastState = subscriptionType;
				updateAvatar();
			}
		} else {
			lastState = subscriptionType;
		}

		if (isDrawingEnabled()) {
			drawFrame();
		}

		if (isVisible()) {
			updateNameLabel();
		}
	}

	/**
	 * Stops the preview of this tile.
	 */
	public void stopVideo(boolean release) {
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		sessionMgr.stopPreview(getTileId());
		if (getAttendeeId() == 0) {
			rotationSent = false;
		}
		pendingRotation = false;
		releaseEdges();
		if (release && 0 != getTileId()) {
			sessionMgr.clearView(getTileId());
		}
	}

	@Override
	public void onStop() {
		resetVideo(true);
	}

	/**
	 * Clears the tile's view in the session manager; unlike stopRendering, it does not check for
	 * tile id 0.
	 */
	public void release() {
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		sessionMgr.clearView(getTileId());
	}

	public void refreshAudio() {
		if (isAudioEnabled()) {
			updateAudioStatus();
		}
	}

	/**
	 * @param release true to also clear the view when a pending preview is stopped
	 */
	public void resetVideo(boolean release) {
		pendingAttendeeId = 0;
		if (pendingRotation) {
			stopVideo(release);
		}
		long viewId = attendeeId;
		if (viewId == 0) {
			return;
		}
		stopRendering(false);

		attendeeId = 0;
		userName = null;
		sendingVideo = false;
		muted = false;
		videoQuality = -1;

		if (hostView == null) {
			return;
		}
		if (0 == attendeeId) {
			releaseThumbnail();
			releaseNameBitmap();
			updateMuteIcon(false);
			updateIndicator(false);
			updateQualityIcon(false, false);
		}
	}

	/**
	 * Setting lastState to -1 makes the next updateMediaState treat any subscription type as new.
	 * With release, the view is cleared only if a host view exists and the tile id is non-zero.
	 */
	public void stopRendering(boolean release) {
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		rotationSent = false;
		if (attendeeId != 0) {
			sessionMgr.stopShowVideo(getTileId());
		}
		lastState = -1;
		if (release) {
			if (hostView == null) {
				return;
			}
			long tileId = this.tileId;
			if (0 != tileId) {
				sessionMgr.clearView(tileId);
			}
		}
	}

	/**
	 * Requests video for the bound attendee on this tile. rotationSent is set even when rotation
	 * is neither 0 nor 1; in that case nothing is sent. The third argument starts as the tile
	 * height in dp (360px at density 2 gives 180). It is replaced by 90 when flipped in mode 0, by
	 * 90 when mirrored in mode 1, or by 360 when flipped and not mirrored in mode 1. Mode 1
	 * without mirroring also clears the preview flag first.
	 */
	public void sendRotation() {
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		rotationSent = true;

		int rotation = (int)UIUtil.px2dip(VideoBoxApp.getInstance(), getHeight());
		if (this.rotation == 0) {
			if (flipped) {
				rotation = 90;
			}
			sessionMgr.showVideo(getTileId(), getAttendeeId(), rotation, mirror);
		} else if (this.rotation == 1) {
			if (isMirrored()) {
				rotation = 90;
			} else {
				sessionMgr.setPreviewFlag(false);
				if (flipped) {
					rotation = 360;
				}
			}
			sessionMgr.showPreviewVideo(getTileId(), getAttendeeId(), rotation);
		}
	}

	/**
	 * Changes which show call sendRotation uses but does not request video again; it only redraws
	 * the border when drawing is enabled.
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
		if (isDrawingEnabled()) {
			drawFrame();
		}
	}

	/**
	 * Returns early only when both the flag and the drawn state already match, so enabling again
	 * after a draw that failed retries drawFrame.
	 */
	public void setDrawingEnabled(boolean drawingEnabled) {
		if (this.drawingEnabled == drawingEnabled && overlaysDrawn == drawingEnabled) {
			return;
		}
		this.drawingEnabled = drawingEnabled;
		if (drawingEnabled) {
			drawFrame();
		} else {
			releaseEdges();
		}
	}

	/**
	 * Moves or resizes this tile and redraws its overlays.
	 *
	 * @param bound the new (x, y, width, height) of the tile
	 */
	public void setBounds(UnitRect bound) {
		if (bound == null) {
			return;
		}
		if (sameBounds(bound)) {
			return;
		}
		if (hostView == null) {
			return;
		}

		// A pure move keeps the cached bitmaps. A size change drops the name, border and avatar
		// entries, whose bitmaps were sized from the old tile. The mute, quality and share icons
		// keep their bitmaps and are only moved.
		boolean sizeChanged = !(this.width == bound.width && this.height == bound.height);

		this.left = bound.left;
		this.top = bound.top;
		this.width = bound.width;
		this.height = bound.height;
		if (sizeChanged) {
			if (hostView.getRenderer() == null) {
				return;
			}
			nameEntry = null;
			topLeftEntry = null;
			bottomLeftEntry = null;
			topRightEntry = null;
			bottomRightEntry = null;
			avatarEntry = null;
		}

		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}

		sessionMgr.updateBounds(this.tileId, bound);

		if (isDrawingEnabled()) {
			drawFrame();
		}

		// The mute icon is redrawn only when muted with audio enabled, the share icon only if it
		// was drawn, and the quality icon only with a known quality and the visible flag set.
		boolean doDrawMute = attendeeId == 0 ? false : muted && audioEnabled;
		updateMuteIcon(doDrawMute);

		updateIndicator(pinnedDrawn);

		boolean doDrawQuality = attendeeId == 0 ? false : videoQuality != -1 && qualityVisible;
		updateQualityIcon(doDrawQuality, false);

		if (attendeeId != 0 && isVisible()) {
			updateNameLabel();
		}

		if (thumbnailShown) {
			updateAvatar();
		}
	}

	/**
	 * The field changes only after the session manager has been told, so a later call with the
	 * same mode retries when the host view or manager was missing.
	 */
	public void setRenderMode(int renderMode) {
		if (renderMode == this.renderMode) {
			return;
		}
		if (hostView == null) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		sessionMgr.setRenderMode(getTileId(), renderMode);
		this.renderMode = renderMode;
	}

	/**
	 * With refresh, video is stopped before the flag changes and requested again after, so
	 * sendRotation uses the new value.
	 */
	public void setFlipped(boolean flipped, boolean refresh) {
		if (refresh) {
			stopRendering(false);
		}
		this.flipped = flipped;
		if (refresh) {
			sendRotation();
		}
	}

	public void setMirrored(boolean mirrored) {
		mirror = mirrored;
	}

	/**
	 * Applied at once only when an attendee is bound.
	 */
	public void setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
		if (attendeeId == 0) {
			return;
		}
		updateAudioStatus();
	}

	@Override
	public void onViewportChanged(int top, int bottom) {
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		sessionMgr.updateViewport(getTileId(), top, bottom);
	}

	/**
	 * Dropping the edge entries makes drawFrame build new strips in the new colour; drawFrame
	 * removes each slot before adding, which replaces the old strips. With no renderer the style
	 * is not stored, so a later call retries.
	 */
	public void setBackgroundStyle(int style) {
		if (backgroundStyle == style) {
			return;
		} else if (hostView.getRenderer() == null) {
			return;
		}
		topLeftEntry = null;
		bottomLeftEntry = null;
		topRightEntry = null;
		bottomRightEntry = null;
		backgroundStyle = style;
		if (drawingEnabled) {
			drawFrame();
		}
	}

	/**
	 * Updates whether this attendee is sharing and redraws the share indicator.
	 *
	 * @param sharing true if the attendee is sharing
	 */
	public void setSharing(boolean sharing) {
		if (ShareIndicatorUtil.isEnabled() || canShowShare()) {
			this.sharing = sharing;
			if (attendeeId == 0 || (thumbnailShown)) {
				if (!pendingRotation) {
					return;
				}
			}
			updateIndicator(sharing);
		}
	}

	/**
	 * False outside the conference app or without an activity.
	 */
	public final boolean canShowShare() {
		if (!VideoBoxApp.getInstance().isConfApp()) {
			return false;
		}
		ConfActivity activity = hostView.getActivity();
		if (activity == null) {
			return false;
		}
		return activity.canShowShareIndicator();
	}

	public boolean isSharing() {
		return sharing;
	}

	public long getTileId() {
		return tileId;
	}

	/**
	 * Shows the name label at the bottom of the tile, rebuilding its bitmap when needed.
	 */
	public final void updateNameLabel() {
		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		Bitmap newBitmap = null;
		int nameWidth = 0;
		int nameHeight = 0;
		if (nameEntry != null && nameDrawn == (muted && audioEnabled) && qualityDrawn == (qualityVisible && videoQuality != -1)) {
			nameWidth = nameEntry.width;
			nameHeight = nameEntry.height;
		} else {
			nameEntry = null;
			newBitmap = buildNameBitmap();
			if (newBitmap == null) {
				return;
			}
			nameWidth = newBitmap.getWidth();
			nameHeight = newBitmap.getHeight();
		}

		final int beginX = 0;
		final int endX = nameWidth;
		final int beginY = getHeight() - nameHeight;
		final int endY = getHeight();

		final long viewId = tileId;
		if (nameEntry == null) {

			sessionMgr.removeOverlay(viewId, 1);
			long entry = sessionMgr.addOverlay(viewId, 1, newBitmap, 0x80, 0, beginX, beginY, endX, endY);

			if (entry != 0) {
				nameEntry = new RenderEntries.Entry(entry, newBitmap.getWidth(), newBitmap.getHeight());
			}
			newBitmap.recycle();
		} else {

			sessionMgr.moveOverlay(viewId, 1, beginX, beginY, endX, endY);
		}
	}

	/**
	 * Returns null when there is no user name. Reserves the width of each icon that will be drawn
	 * on the label, records which ones in nameDrawn and qualityDrawn, and caps the label at the
	 * tile width. Example: with both icons shown, each 40px wide plus 4px spacing, 88px are
	 * reserved before the text.
	 */
	public final Bitmap buildNameBitmap() {

		if (userName == null) {
			return null;
		}

		int leftMargin = 0;
		if (muted && audioEnabled) {
			leftMargin += getAudioIconWidth();
			nameDrawn = true;
		} else {
			nameDrawn = false;
		}

		if (videoQuality != -1 && qualityVisible) {
			leftMargin += getVideoIconWidth();
			qualityDrawn = true;
		} else {
			qualityDrawn = false;
		}
		return createNameBitmap(userName, leftMargin, width);
	}

	/**
	 * Renders the share drawable at its intrinsic size; the conference app uses its own drawable.
	 */
	public final Bitmap createShareIcon() {
		VideoBoxApp app = VideoBoxApp.getInstance();
		Drawable drawable = null;
		if (app.isConfApp()) {
			drawable = app.getResources().getDrawable(DrawableIds.shareIconConfApp);
		} else {
			drawable = app.getResources().getDrawable(DrawableIds.shareIcon);
		}

		final int iw = drawable.getIntrinsicWidth();
		final int ih = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, iw, ih);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Quality levels 0 and 1 have their own drawables; any other value uses the default one.
	 */
	public final Bitmap createQualityIcon() {
		Resources resources = VideoBoxApp.getInstance().getResources();
		Drawable drawable = null;
		switch (videoQuality) {
		case 0:
			drawable = resources.getDrawable(DrawableIds.qualityIconLevel0);
			break;
		case 1:
			drawable = resources.getDrawable(DrawableIds.qualityIconLevel1);
			break;
		default:
			drawable = resources.getDrawable(DrawableIds.qualityIconDefault);
			break;
		}

		final int iw = drawable.getIntrinsicWidth();
		final int ih = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, iw, ih);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Audio type 0 uses one muted drawable and every other type uses another.
	 */
	public final Bitmap createAudioIcon() {
		Resources resources = VideoBoxApp.getInstance().getResources();
		Drawable drawable = null;
		if (audioType == 0) {
			drawable = resources.getDrawable(DrawableIds.mutedIconType0);
		} else {
			drawable = resources.getDrawable(DrawableIds.mutedIconOtherType);
		}

		final int iw = drawable.getIntrinsicWidth();
		final int ih = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, iw, ih);
		drawable.draw(canvas);

		return bitmap;

	}

	/**
	 * A host or co-host gets a role drawable drawn square at the smallest of tile width, tile
	 * height and drawable width, with avatarType 2. Otherwise, when set, the avatar URL is tried
	 * first: type 2 if it loads, else the picture URL with type 1. Without an avatar URL, the
	 * picture URL is tried first with type 1, falling back to the avatar URL, also type 1. If
	 * nothing loads, the default drawable is drawn with type 0; an OutOfMemoryError there makes
	 * this return null.
	 */
	public final Bitmap createAvatarBitmap() {
		Bitmap avatarBitmap = null;
		if (isHostUser || isCoHostUser) {
			int id = isHostUser ? DrawableIds.hostAvatar : DrawableIds.coHostAvatar;
			Drawable drawable = VideoBoxApp.getInstance().getResources().getDrawable(id);
			int w = getWidth();
			int h = getHeight();
			int size = Math.min(w, h);
			size = Math.min(size, drawable.getIntrinsicWidth());
			avatarBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(avatarBitmap);
			drawable.setBounds(0, 0, size, size);
			drawable.draw(canvas);
			avatarType = 2;
		} else {
			if (!StringUtil.isEmptyOrNull(avatarUrl)) {
				avatarBitmap = BitmapLoader.loadBitmapWithFlags(avatarUrl, 400 * 400, false, false);
				if (avatarBitmap != null) {
					avatarType = 2;
				} else {
					if (!StringUtil.isEmptyOrNull(pictureUrl)) {
						avatarBitmap = BitmapLoader.loadBitmapWithFlags(pictureUrl, 400 * 400, false, false);
						avatarType = 1;
					}
				}
			} else {
				if (!StringUtil.isEmptyOrNull(pictureUrl)) {
					avatarBitmap = BitmapLoader.loadBitmapWithFlags(pictureUrl, 400 * 400, false, false);
					if (avatarBitmap != null) {
						avatarType = 1;
					} else {
						if (!StringUtil.isEmptyOrNull(avatarUrl)) {
							avatarBitmap = BitmapLoader.loadBitmapWithFlags(avatarUrl, 400 * 400, false, false);
							avatarType = 1;
						}
					}
				}
			}
		}
		if (avatarBitmap == null) {
			Drawable avatar = VideoBoxApp.getInstance().getResources().getDrawable(DrawableIds.defaultAvatar);

			int thumbW = avatar.getIntrinsicWidth();
			int thumbH = avatar.getIntrinsicHeight();

			boolean gotBitmap = true;
			try {
				avatarBitmap = Bitmap.createBitmap(thumbW, thumbH, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				gotBitmap = false;
			}
			if (gotBitmap) {
				Canvas canvas = new Canvas(avatarBitmap);

				avatar.setBounds(0, 0, thumbW, thumbH);
				avatar.draw(canvas);
			}
			avatarType  = 0;
		}
		return avatarBitmap;
	}

	/**
	 * Redraws the name label first, since its left margin depends on the mute state, then adds,
	 * moves or removes the mute icon in slot 3. The icon sits 2dp from the left, after the quality
	 * icon when that is shown, and is centred in the bottom labelHeight band. With labelHeight 54
	 * and a 40px icon the top margin is 7, so the icon spans h-47 to h-7.
	 */
	public final void updateMuteIcon(boolean show) {

		show = show && isAudioEnabled();

		if (hostView == null) {
			return;
		}

		if (visible && attendeeId != 0) {
			updateNameLabel();
		}

		if (destroyed) {
			return;
		}
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long userId = tileId;

		if (!show) {
			if (sessionMgr.removeOverlay(userId, 3)) {
				muteIconEntry = null;
			}
			return;
		}

		Bitmap muteBitmap = null;
		int muteWidth = 0;
		int muteHeight = 0;

		if (muteIconEntry != null) {
			muteWidth = muteIconEntry.width;
			muteHeight = muteIconEntry.height;
		} else {

			muteBitmap = createAudioIcon();

			if (muteBitmap == null) {
				return;
			}
			muteWidth = muteBitmap.getWidth();
			muteHeight = muteBitmap.getHeight();
		}

		int iconRightMargin = UIUtil.dip2px(VideoBoxApp.getInstance(), 2.0f);

		int leftMargin = iconRightMargin;
		int iconTopMargin = iconRightMargin;

		if (qualityVisible && videoQuality != -1) {
			leftMargin += getVideoIconWidth();
		}
		iconTopMargin = (labelHeight - muteHeight) / 2;

		final int beginX = leftMargin;
		final int endX = beginX + muteWidth;
		final int beginY = getHeight() - muteHeight - iconTopMargin;
		final int endY = beginY + muteHeight;

		if (muteIconEntry == null) {
			sessionMgr.removeOverlay(userId, 3);

			long entry = sessionMgr.addOverlay(userId, 3, muteBitmap, 0xFF, 0, beginX, beginY, endX, endY);

			if (entry != 0) {
				muteIconEntry = new RenderEntries.Entry(entry, muteBitmap.getWidth(), muteBitmap.getHeight());
			}

			muteBitmap.recycle();
		} else {
			sessionMgr.moveOverlay(userId, 3, beginX, beginY, endX, endY);
		}
	}

	/**
	 * With updateName, the name label and mute icon are redrawn, because both are offset by the
	 * quality icon's width. The quality icon itself always sits 2dp from the left, centred in the
	 * label band like the mute icon.
	 */
	public final void updateQualityIcon(boolean show, boolean updateName) {

		show = show && isQualityVisible();

		if (hostView == null) {
			return;
		}

		if (visible && attendeeId != 0 && updateName) {
			updateNameLabel();
		}
		if (muted && audioEnabled && updateName) {
			updateMuteIcon(true);
		}

		if (destroyed) {
			return;
		}

		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		final long userId = tileId;

		if (!show) {
			if (sessionMgr.removeOverlay(userId, 5)) {
				qualityIconEntry = null;
			}
			return;
		}

		Bitmap qualityBitmap = null;
		int qualityWidth = 0;
		int qualityHeight = 0;

		if (qualityIconEntry != null) {
			qualityWidth = qualityIconEntry.width;
			qualityHeight = qualityIconEntry.height;
		} else {

			qualityBitmap = createQualityIcon();

			if (qualityBitmap == null) {
				return;
			}
			qualityWidth = qualityBitmap.getWidth();
			qualityHeight = qualityBitmap.getHeight();
		}

		int iconRightMargin = UIUtil.dip2px(VideoBoxApp.getInstance(), 2.0f);

		int leftMargin = iconRightMargin;
		int iconTopMargin = iconRightMargin;

		iconTopMargin = (labelHeight - qualityHeight) / 2;

		final int beginX = leftMargin;
		final int endX = beginX + qualityWidth;
		final int beginY = getHeight() - qualityHeight - iconTopMargin;
		final int endY = beginY + qualityHeight;

		if (qualityIconEntry == null) {
			sessionMgr.removeOverlay(userId, 5);

			long entry = sessionMgr.addOverlay(userId, 5, qualityBitmap, 0xFF, 0, beginX, beginY, endX, endY);

			if (entry != 0) {
				qualityIconEntry = new RenderEntries.Entry(entry, qualityBitmap.getWidth(), qualityBitmap.getHeight());
			}

			qualityBitmap.recycle();
		} else {
			sessionMgr.moveOverlay(userId, 5, beginX, beginY, endX, endY);
		}
	}

	public void setVisible(boolean visible) {
		setVisibleInternal(visible, false, false);
	}

	public void setVisibleWithFlag(boolean visible, boolean qualityVisible) {
		setVisibleInternal(visible, true, qualityVisible);
	}

	/**
	 * Top of the share icon inside the tile. A tile starting above the bottom bar height is pushed
	 * below it: a bar of 100, a tile top of 40 and a margin of 16 give 76. Otherwise, when the top
	 * bar height plus the tile top is below the screen height and both layout compensation checks
	 * pass, the offset is the screen height minus the tile top plus the margin.
	 */
	public final int getTopOffset() {
		int bottomBarHeight = getBottomBarHeight();
		int topBarHeight = getTopBarHeight();
		int screenHeight = UIUtil.getDisplayHeight(VideoBoxApp.getInstance());
		int topOffset = labelMargin;

		if (getTop() < bottomBarHeight) {
			topOffset = bottomBarHeight - getTop() + labelMargin;
		} else if (topBarHeight + getTop() < screenHeight) {
			if (UIUtil.isLayoutCompensationEnabled() && UIUtil.needsLayoutCompensation(VideoBoxApp.getInstance())) {
				topOffset = screenHeight - getTop() + labelMargin;
			}
		}

		return topOffset;
	}

	/**
	 * Returns 0 when there is no host view or activity.
	 */
	public final int getBottomBarHeight() {
		if (hostView == null) {
			return 0;
		}
		ConfActivity activity = hostView.getActivity();
		if (activity == null) {
			return 0;
		}
		return activity.getBottomBarHeight();
	}

	public final int getTopBarHeight() {
		if (hostView == null) {
			return 0;
		}
		ConfActivity activity = hostView.getActivity();
		if (activity == null) {
			return 0;
		}
		return activity.getTopBarHeight();
	}

	/**
	 * Returns when visibility is unchanged, so a quality flag passed with the same visibility is
	 * ignored. For a bound attendee the name label is shown or removed, and a quality change
	 * reruns updateVideoStatus to redraw the icon.
	 */
	public final void setVisibleInternal(boolean visible, boolean updateQulity, boolean qulity) {
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		if (updateQulity) {
			this.qualityVisible = qulity;
		}
		if (attendeeId != 0) {
			if (visible) {
				updateNameLabel();
			} else {
				releaseNameBitmap();
			}
			if (updateQulity) {
				updateVideoStatus();
			}
		}
	}

	/**
	 * Room reserved on the label for the mute icon: the drawable's intrinsic width plus 2dp
	 * spacing, unless audioIconWidth is positive.
	 */
	public final int getAudioIconWidth() {
		if (audioIconWidth > 0) {
			return audioIconWidth;
		}
		Resources resources = VideoBoxApp.getInstance().getResources();
		Drawable drawable = null;

		if (audioType == 0) {
			drawable = resources.getDrawable(DrawableIds.mutedIconType0);
		} else {
			drawable = resources.getDrawable(DrawableIds.mutedIconOtherType);
		}
		return drawable.getIntrinsicWidth() + UIUtil.dip2px(VideoBoxApp.getInstance(), 2.0f);
	}

	/**
	 * Same for the quality icon, always measured with the default drawable.
	 */
	public final int getVideoIconWidth() {
		if (videoIconWidth > 0) {
			return videoIconWidth;
		}
		Resources resources = VideoBoxApp.getInstance().getResources();
		Drawable drawable =  resources.getDrawable(DrawableIds.qualityIconDefault);
		return drawable.getIntrinsicWidth() + UIUtil.dip2px(VideoBoxApp.getInstance(), 2.0f);
	}

	/**
	 * A changed quality drops the cached icon, because createQualityIcon picks a drawable per
	 * level. The name label and mute icon are laid out again only when the icon appears or
	 * disappears. A change from -1 to 1 does that and a change from 0 to 1 does not, since their
	 * offsets depend only on whether the icon is shown.
	 */
	public final void updateVideoStatus() {
		CmmUser user = ConfMgr.getInstance().getUserById(attendeeId);
		if (user == null) {
			return;
		}
		ConfAppProtos.CmmVideoStatus videoStatus = user.getVideoStatus();
		if (videoStatus == null) {
			return;
		}
		int oldQuality = videoQuality;
		videoQuality = videoStatus.getVideoQuality();

		if (videoQuality != oldQuality) {
			if (hostView.getRenderer() == null) {
				return;
			}
			qualityIconEntry = null;
		}

		boolean update = (oldQuality == -1 && videoQuality != -1 || (oldQuality != -1 && videoQuality == -1));
		updateQualityIcon(videoQuality != -1, update);

	}

	/**
	 * A preview that starts sets both pendingRotation and rotationSent, so updateUser skips
	 * resubscribing the same attendee and refresh may draw the share icon.
	 */
	public void onSessionUpdate(String activeAttendeeId) {
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		if (sessionMgr.startPreview(getTileId(), activeAttendeeId)) {
			pendingRotation = true;
			rotationSent = true;
		}
		if (sharing) {
			updateIndicator(true);
		}
	}

	/**
	 * Removes every overlay while destroyed is still false, because each removal method returns
	 * early once it is set; removeUnit then detaches this tile. Without a session manager,
	 * destroyed stays false.
	 */
	@Override
	public void onDestroy() {
		releaseThumbnail();
		releaseEdges();
		releaseNameBitmap();
		updateMuteIcon(false);
		updateIndicator(false);
		updateQualityIcon(false, false);
		VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (sessionMgr == null) {
			return;
		}
		sessionMgr.removeUnit(this);
		destroyed = true;
	}

}
