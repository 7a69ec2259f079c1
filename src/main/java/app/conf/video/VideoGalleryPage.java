/*
 * Lays out the conference's video users as a paged grid of tile overlays and keeps the page
 * indicator buttons in step with it. requestRefresh is the main entry. It recomputes gridSize
 * through computeGridSize and, if the grid is unchanged and the tile array matches it, asks
 * ConfLocalHelper for the user of each slot on the current page. Otherwise it calls
 * onRequestLayout, which grows or shrinks units to the page size and places each tile with
 * getUnitRectAt, and then refreshes again. gridSize, units, page and userCount are shared between
 * these methods; userCount is written by computeGridSize and read by getUnitRectAt to centre a
 * short last row. A touch on a tile that holds another, non-host user tries to subscribe that user
 * and then animates towards the main page.
 */
package app.conf.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.nydus.VideoDimension;

import java.util.List;

import render.FrameSource;
import app.render.UnitRect;
import app.render.VideoTileOverlay;
import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import us.zoom.androidlib.util.UIUtil;

/**
 * 视频布局＝=》widget
 */
public class VideoGalleryPage extends VideoLayer implements View.OnClickListener, FrameSource.FrameListener {

	/**
	 * Result of a grid computation: rows and columns per page plus the pixel size of one tile.
	 * equals compares all four fields, and requestRefresh relies on that to tell whether a
	 * recompute changed the layout.
	 */
	public static class GridSize {

		public GridSize() {

		}

		/**
		 * Used to snapshot gridSize before computeGridSize overwrites it in place.
		 */
		public GridSize(GridSize other) {
			columns = other.columns;
			rows = other.rows;
			unitWidth = other.unitWidth;
			unitHeight = other.unitHeight;
		}

		/**
		 * 当前网格大小是否有效
		 * 
		 * @return 有效返回true, 否则返回false
		 */
		public boolean isValid() {
			// A zero in any field marks the grid as not computed, e.g. the all-zero default, or a
			// computation in which no rows-by-columns candidate qualified.
			return rows > 0 && columns > 0 && unitWidth > 0 && unitHeight > 0;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof GridSize)) {
				return false;
			}

			GridSize other = (GridSize) o;
			return columns == other.columns && rows == other.rows
					&& unitWidth == other.unitWidth
					&& unitHeight == other.unitHeight;
		}

		public int rows;
		public int columns;
		public int unitWidth;
		public int unitHeight;
	}

	public String tag = VideoGalleryPage.class.getSimpleName();

	/**
	 * Optional source whose bounds refreshSource pins to the top-right corner of tile 0;
	 * onDestroyInternal clears it.
	 */
	public FrameSource frameSource;

	/**
	 * Tiles of one page indexed by slot (row * columns + column); entries stay null where
	 * getUnitRectAt or createVideoUnit gave null. onRequestLayout keeps the length equal to the
	 * page size.
	 */
	public VideoTileOverlay units[] = null;
	/**
	 * Zero-based page shown; requestRefresh pulls it back to the last page when users leave.
	 */
	public int page = 0;
	public ImageButton pageButtons[];

	public GridSize gridSize = new GridSize();
	public int userCount = 0;
	/**
	 * Size recorded by the previous onRequestLayout; zero until then, so the first call is never
	 * treated as a size change.
	 */
	public int lastWidth = 0;
	public int lastHeight = 0;

	public VideoGalleryPage(VideoScene scene) {
		super(scene);
	}

	public int getPage() {
		return page;
	}

	/**
	 * Zero until a valid grid has been computed.
	 */
	public int getPageSize() {
		return this.gridSize.columns * this.gridSize.rows;
	}

	/**
	 * Counts the tiles that carry a user on the current page: the full page size, or the remainder
	 * on a partial last page. Example: 7 users and page size 4 give two pages; page 0 returns 4
	 * and page 1 returns 3.
	 */
	public int getCountOnPage() {
		// 当前用户数
		int nCount = ConfLocalHelper.getVideoUserCount();

		if (nCount == 0) {
			return 0;
		}

		// 当前页面大小
		int nPageSize = getPageSize();

		// A zero page size means no grid yet, so one computation is tried before giving up.
		if (nPageSize == 0) {
			updateGridSize();
			nPageSize = getPageSize();
		}

		if (nPageSize == 0) {
			return 0;
		}

		// 当前页面数目
		int nPageCount = nCount / nPageSize;
		int nLastPageCount = nCount % nPageSize;
		// Adds one page for a partial remainder, i.e. ceiling division.
		nPageCount += (nLastPageCount > 0) ? 1 : 0;
		if ((page == nPageCount - 1) && nLastPageCount != 0) {
			return nLastPageCount;
		} else {
			return nPageSize;
		}
	}

	// 是否有下一页
	public boolean hasNextPage() {
		int nCount = ConfLocalHelper.getVideoUserCount();
		int nPageSize = getPageSize();
		// Example: 9 users with page size 4 on page 1: (1 + 1) * 4 = 8 < 9, so a third page
		// exists.
		return (page + 1) * nPageSize < nCount;
	}

	// 是否有前一页
	public boolean hasPreviousPage() {
		return (page > 0);
	}

	/**
	 * Only switches which tiles draw; binding users to tiles is done by requestRefresh.
	 */
	public void setPage(final int page) {

		this.page = page;

		if (units == null) {
			return;
		}

		// 当前页的unit开启渲染，其余的unit停掉并关闭渲染
		int nPageCount = getCountOnPage();

		// Occupied slots are enabled; the length check stops at the array end if the user count on
		// the page exceeds it.
		for (int i = 0; i < nPageCount; i++) {
			if (i >= units.length) {
				break;
			}
			if (units[i] != null) {
				units[i].setDrawingEnabled(true);
			}
		}

		// Slots past the occupied count are stopped, reset and released if they still hold an
		// attendee, and then stop drawing.
		for (int i = nPageCount; i < units.length; i++) {
			if (units[i] == null) {
				continue;
			}

			if (units[i].getAttendeeId() != 0) {
				units[i].onStop();
				units[i].setBackgroundStyle(0);
				units[i].release();
			}

			// 关闭渲染
			units[i].setDrawingEnabled(false);
			units[i].setRenderMode(0);
		}
	}

	public void requestRefresh2() {

		requestRefresh();

	}

	public void updateGridSize() {

		computeGridSize(this.gridSize);
	}

	/**
	 * Bound for both the rows and columns loops and for tiles per page; capacity values of zero or
	 * below fall back to 4.
	 */
	public final int getColumnLimit() {
		int limit = AppRes.getInstance().getCapacity();
		if (limit <= 0) {
			limit = 4;
		}
		return limit;
	}

	/**
	 * Brute-forces rows and columns up to the column limit. Each pair whose product is at least
	 * min(users, limit) and at most the limit is scored by tile area times the tiles shown, and
	 * the highest score wins. Without an activity, with a null output or with zero users it
	 * returns early and leaves outGridSize untouched.
	 */
	public final void computeGridSize(GridSize outGridSize) {
		ConfActivity conf = getActivity();
		if (conf == null) {
			return;
		}

		if (outGridSize == null) {
			return;
		}

		// 当前用户数
		userCount = ConfLocalHelper.getVideoUserCount();

		// 如果用户为0，什么都不用做
		if (userCount == 0) {
			return;
		}

		// 间隙，这间隙不只是控件和控件之间的间隙，控件和边界之间的间隙也是由这个定义的
		int nGap = UIUtil.dip2px(conf, 2);

		int nWidth = getWidth();
		// The strip reserved for page indicators is removed before fitting, matching nTop in
		// getUnitRectAt.
		int nHeight = getHeight() - UIUtil.dip2px(conf, 12) /* 页号高度 */;

		// 可用的可显示用户数
		int nUserLimit = getColumnLimit();

		// 大小最大的单元
		VideoDimension largestUnitSize = new VideoDimension();

		// 希望显示的数目
		int nDesiredCount = Math.min(userCount, nUserLimit);

		// 最佳的大小
		int nBestOverallSize = 0;
		// 每页数目
		int nBestPageSize = 0;
		// 每页最好的行数
		int nBestRows = 0;
		// 每页最佳列数
		int nBestColumns = 0;

		// 尽可能的都把空间撑满
		for (int nCols = 1; nCols <= nUserLimit; ++nCols) {
			for (int nRows = 1; nRows <= nUserLimit; ++nRows) {
				int nPageSize = nCols * nRows;

				// 如果每页用户数过少，不符合要求，直接跳过
				if (nPageSize < nDesiredCount) {
					continue;
				}

				// 如果每页用户数过大，不符合要求，直接跳过
				if (nPageSize > nUserLimit) {
					continue;
				}

				// 如果当前屏幕的宽高比不小于1.6，则行数不能大于列数
				if (((float) nWidth / (float) nHeight) >= 1.6) {
					if (nRows > nCols) {
						continue;
					}
				}

				// 单元尺寸情况
				VideoDimension unitSize = new VideoDimension();

				// 计算用户窗口大小
				computeTileSize(nRows, nCols, nWidth, nHeight, nGap, nGap, unitSize);

				int nCount;

				// 用户数超过上限时按每页数目计算
				if (userCount > nUserLimit) {
					nCount = nPageSize;
				} else {
					nCount = userCount;
				}

				// 总体大小
				int nOverallSize = unitSize.width * unitSize.height * nCount;

				// 选择出最好的大小
				if (nBestOverallSize < nOverallSize || (nBestOverallSize == nOverallSize && nPageSize < nBestPageSize)) {
					largestUnitSize.width = unitSize.width;
					largestUnitSize.height = unitSize.height;

					nBestOverallSize = nOverallSize;
					nBestPageSize = nPageSize;

					nBestRows = nRows;
					nBestColumns = nCols;
				}
			}
		}

		outGridSize.columns = nBestColumns;
		outGridSize.rows = nBestRows;

		outGridSize.unitWidth = largestUnitSize.width;
		outGridSize.unitHeight = largestUnitSize.height;
	}

	@Override
	public void onReleaseInternal() {
		requestRefresh2();

		rebuildPageButtons();
	}

	@Override
	public void onStartInternal() {
		// 这里要runWhenReady
		super.runWhenReady(new Runnable() {

			@Override
			public void run() {
				requestRefresh2();
			}

		});

		// Page buttons are rebuilt straight away, and only while enabled.
		if (isEnabled()) {
			rebuildPageButtons();
		}
	}

	@Override
	public void onStopInternal() {

		// 停止所有unit
		if (null == units) {
			return;
		}

		for (int i = 0; i < units.length; ++i) {
			if (units[i] != null) {
				units[i].onStop();
			}
		}

	}

	/**
	 * 请重新计算布局
	 */
	@Override
	public void onRequestLayout() {

		// Sizes are stored before the refresh because requestRefresh calls back into this method.
		// On that second call the stored sizes match, so it goes on to adjust the tiles instead of
		// looping.
		boolean pageSizeChanged = lastWidth != 0 && lastHeight != 0 && (getWidth() != lastWidth || getHeight() != lastHeight);

		// 如果尺寸变化了，直接触发真正的page size刷新就可以了
		if (pageSizeChanged) {
			lastWidth = getWidth();
			lastHeight = getHeight();
			requestRefresh2();
			return;
		}

		VideoSessionMgr mgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (mgr == null) {
			return;
		}

		lastWidth = getWidth();
		lastHeight = getHeight();

		int pageSize = getPageSize();

		// 调整数组
		if (units != null) {
			// Growing: existing tiles keep their slots, and new slots get overlays with audio on,
			// black render mode and drawing off until a user is bound.
			if (units.length < pageSize) {
				VideoTileOverlay[] newPlaceHolder = new VideoTileOverlay[pageSize];
				for (int i = 0; i < pageSize; ++i) {
					if (i < units.length) {
						newPlaceHolder[i] = units[i];
					} else {
						UnitRect recIn = getUnitRectAt(i);
						if (recIn != null) {
							VideoTileOverlay placeHolder = mgr.createVideoUnit(false, recIn);
							newPlaceHolder[i] = placeHolder;
							if (placeHolder != null) {
								placeHolder.setTitle("GalleryUnit" + i);
								placeHolder.setActivity(this);
								placeHolder.setAudioEnabled(true);
								placeHolder.setDrawingEnabled(false);
								placeHolder.setRenderMode(Color.BLACK);
								addComponent(placeHolder);
								placeHolder.clearDestroyed();
							}
						}
					}
				}
				units = newPlaceHolder;
			} else if (units.length > pageSize) {
				VideoTileOverlay[] newPlaceHolder = new VideoTileOverlay[pageSize];
				for (int i = 0; i < units.length; ++i) {
					if (i < pageSize) {
						newPlaceHolder[i] = units[i];
					} else {
						if (units[i] != null) {
							units[i].onStop();
							units[i].onDestroy();
							removeComponent(units[i]);
						}
					}
				}
				units = newPlaceHolder;
			}
		}

		// With no array yet only empty slots are allocated and the method returns early. The loop
		// below creates their tiles on a later call.
		if (units == null) {
			units = new VideoTileOverlay[pageSize];
			return;
		} else {
			// Slots with a rect are created if missing or moved to that rect; a null rect from an
			// invalid grid leaves the slot alone.
			for (int i = 0; i < units.length; ++i) {
				UnitRect recIn = getUnitRectAt(i);
				if (recIn != null) {
					if (units[i] == null) {
						// 如果超过了上一次的布局，则重新生成一个
						VideoTileOverlay placeHolder = mgr.createVideoUnit(false, recIn);
						units[i] = placeHolder;
						if (placeHolder != null) {
							placeHolder.setTitle("GalleryUnit" + i);
							placeHolder.setActivity(this);
							placeHolder.setAudioEnabled(true);
							placeHolder.setDrawingEnabled(false);
							placeHolder.setRenderMode(Color.BLACK);
							addComponent(placeHolder);
							placeHolder.clearDestroyed();
						}
					} else {
						// 已经生成了，则调整一下大小
						units[i].setBounds(recIn);
					}
				}
			}
		}

		// Runs after the tiles move because the source's rect is derived from tile 0.
		refreshSource();

		if (isEnabled() == true) {
			rebuildPageButtons();
			onPostLayout();
		}
	}

	@Override
	public Rect getItemBounds(int pos) {
		if (units == null) {
			return new Rect();
		}

		if (pos >= units.length) {
			return new Rect();
		}

		VideoTileOverlay tile = units[pos];
		if (tile == null) {
			return new Rect();
		}

		return new Rect(tile.getLeft(), tile.getTop(), tile.getRight(), tile.getBottom());
	}

	@Override
	public void onRateChanged(long time) {
		if (getScene().getTimestamp() != 0) {
			return;
		}

		runWhenReady(new Runnable() {

			@Override
			public void run() {
				requestRefresh2();
			}

		});
	}

	public void onVideoStatusChanged(long time) {
		if (getScene().getTimestamp() != 0) {
			return;
		}

		runWhenReady(new Runnable() {

			@Override
			public void run() {
				requestRefresh2();
			}

		});
	}

	@Override
	public void onAttach() {
		if (null == units || units.length == 0) {
			return;
		}

		if (units[0] == null) {
			return;
		}
		CmmConfStatus confSt = ConfMgr.getInstance().getConfStatus();
		if (null == confSt) {
			return;
		}

		boolean isHost = confSt.isHost(units[0].getAttendeeId());
		if (isHost) {
			units[0].sendRotation();
		}
	}

	@Override
	public void onDetach() {
		if (null == units || units.length == 0) {
			return;
		}

		if (units[0] == null) {
			return;
		}

		CmmConfStatus confSt = ConfMgr.getInstance().getConfStatus();
		if (null == confSt) {
			return;
		}

		boolean isHost = confSt.isHost(units[0].getAttendeeId());
		if (isHost) {
			// detach的时候关闭渲染
			units[0].stopRendering(false);
		}
	}

	@Override
	public void onPostLayout() {
		if (getActivity() != null) {
			if (getActivity().isToolbarShowing()) {
				getScene().setContentDescription(getActivity().getString(StringIds.galleryDescriptionWithToolbar));
			} else {
				getScene().setContentDescription(getActivity().getString(StringIds.galleryDescription));
			}
		}
	}

	@Override
	public void onLayoutInternal() {
		VideoSessionMgr mgr = ConfMgr.getInstance().getVideoSessionMgr();
		if (mgr == null) {
			return;
		}

		if (units != null) {
			return;
		}

		// 网格大小无效时重新计算
		if (gridSize == null || gridSize.isValid() == false) {
			updateGridSize();
			if (isLaidOut() && gridSize != null && gridSize.isValid()) {
				onLayoutInternal();
			}
			return;
		}

		int pageSize = getPageSize();
		units = new VideoTileOverlay[pageSize];
		for (int i = 0; i < pageSize; ++i) {
			UnitRect recIn = getUnitRectAt(i);
			if (recIn != null) {
				VideoTileOverlay placeHolder = mgr.createVideoUnit(false, recIn);
				units[i] = placeHolder;
				if (placeHolder != null) {
					placeHolder.setTitle("GalleryUnit" + i);
					placeHolder.setActivity(this);
					placeHolder.setAudioEnabled(true);
					placeHolder.setDrawingEnabled(false);
					placeHolder.setRenderMode(Color.BLACK);
					addComponent(placeHolder);
					placeHolder.clearDestroyed();
				}
			}
		}

		// Repositions the page indicator panel under the new grid.
		if (isEnabled()) {
			updatePadding();
		}
	}

	/**
	 * Acts only while no grid exists (page size zero): the layer is stopped, refreshed, laid out
	 * at the given size with zero offset and restarted.
	 */
	public void onLayoutChanged(int width, int height) {

		if (getPageSize() == 0) {
			stopLayer();
			refresh();
			layout(width, height);
			setOffset(0, 0);
			startLayer();
		}
	}

	@Override
	public int getItemAt(float x, float y) {

		if (units == null) {
			return -1;
		}

		// 找到一个单元，如果有的话都，那么就直接返回，没有就返回-1
		int itemCount = units.length;

		if (itemCount <= 0) {
			return -1;
		}

		for (int i = 0; i < itemCount; ++i) {
			if (units[i] != null && units[i].contains(x, y)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void onDestroyInternal() {
		if (null != units) {
			for (int i = 0; i < units.length; i++) {
				units[i] = null;
			}
		}
		units = null;
		frameSource = null;
	}

	/**
	 * Refills the indicator container with ten new buttons. The first getPageCount are visible,
	 * and the one at getPage() + getPageOffset() gets the selected drawable and the current-page
	 * description. Nothing happens while paused.
	 */
	private void rebuildPageButtons() {
		if (isPaused() == true) {
			return;
		}
		ConfActivity activity = getActivity();
		View pageControl = activity.findViewById(ResourceIds.pageIndicatorPanel);
		LinearLayout pageContainer = (LinearLayout) activity.findViewById(ResourceIds.pageIndicatorContainer);

		// The count is fixed at ten, so more pages than that get no buttons.
		pageButtons = new ImageButton[10];
		int nPageCount = 0;
		int nPageOffset = 0;

		ConfPageController layoutController = (ConfPageController) getScene();
		if (layoutController == null) {
			return;
		}

		nPageCount = layoutController.getPageCount();
		nPageOffset = layoutController.getPageOffset();

		pageContainer.removeAllViews();

		for (int i = 0; i < pageButtons.length; ++i) {
			pageButtons[i] = new ImageButton(activity);
			pageButtons[i].setBackgroundColor(Color.TRANSPARENT);
			int res = (i != (getPage() + nPageOffset) ? DrawableIds.pageIndicatorNormal : DrawableIds.pageIndicatorSelected);
			pageButtons[i].setImageResource(res);
			pageButtons[i].setVisibility(i < nPageCount ? View.VISIBLE : View.GONE);
			pageButtons[i].setOnClickListener(this);
			if (i == (getPage() + nPageOffset)) {
				pageButtons[i].setContentDescription(getActivity().getString(StringIds.currentPageDescription));
			} else {
				pageButtons[i].setContentDescription(((ConfPageController) getScene()).getPageTitle(i));
			}
			pageContainer.addView(pageButtons[i], UIUtil.dip2px(activity, 20), UIUtil.dip2px(activity, 40));
		}
		updatePadding();
		// INVISIBLE keeps the panel's space in the layout when there are no pages.
		pageControl.setVisibility(nPageCount > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Button index i is compared with page plus the scene's page offset, the same mapping used to
	 * mark the selected button. Clicking the current page does nothing; any other index goes to
	 * the scene's onOrientationChanged.
	 */
	private void selectPage(int page) {
		ConfPageController layoutController = (ConfPageController) getScene();
		if (layoutController == null) {
			return;
		}

		int pageOffset = layoutController.getPageOffset();
		if (page == getPage() + pageOffset) {
			return;
		}

		getScene().onOrientationChanged(page);
	}

	public final void requestRefresh() {

		if (!isLaidOut()) {
			return;
		}

		// 每页可显示的数目
		int numCols = gridSize.columns;
		int numRows = gridSize.rows;
		int pageSize = numRows * numCols;

		// Reads the grid from the previous computation; with none yet it does nothing, so the
		// first grid has to come from updateGridSize or onLayoutInternal.
		if (pageSize == 0) {
			return;
		}

		// 当前用户数
		int nUserCount = ConfLocalHelper.getVideoUserCount();

		if (nUserCount == 0) {
			((ConfPageController) getScene()).showDefaultPage();
			return;
		}

		// Ceiling division. Example: 10 users and page size 4 give (10 + 3) / 4 = 3 pages, so page
		// 5 falls back to 2.
		int nPageCount = (nUserCount + pageSize - 1) / pageSize;

		// 页号超出页数时回到最后一页
		if (page >= nPageCount) {
			page = nPageCount - 1;
			rebuildPageButtons();
		}

		ConfMgr confModel = ConfMgr.getInstance();
		// 需要显示的人员视频
		CmmUserList videoUsers = confModel.getUserList();
		if (videoUsers == null) {
			return;
		}

		CmmConfStatus confStatus = confModel.getConfStatus();
		if (confStatus == null) {
			return;
		}

		final long timestamp = getScene().getTimestamp();

		long myShareID = 0;

		VideoSessionMgr aSession = confModel.getVideoSessionMgr();
		if (aSession != null) {
			myShareID = aSession.getActiveUserId(false);
		}

		// 之前计算出来的大小
		GridSize oldGridsize = new GridSize(gridSize);
		// Recomputed in place; comparing it with the snapshot decides between binding users and
		// re-laying out.
		computeGridSize(gridSize);

		if (oldGridsize.equals(gridSize)) {
			if (units != null) {
				if (units.length == getPageSize()) {
					// Runs even when the grid is unchanged, so a new view size or a slot still
					// lacking a tile is handled before users are bound.
					onRequestLayout();

					if (units == null) {
						return;
					}

					// The user for each slot comes from one of two helpers chosen by isRic. Each
					// is given the page size, page, slot index and isDrivingMode, which is
					// boMgr.isInBO().
					boolean isRic = ConfLocalHelper.isRic();
					CmmUser cur = null;
					int nPageSize = getPageSize();
					BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
					boolean isDrivingMode = false;
					if (boMgr != null) {
						isDrivingMode = boMgr.isInBO();
					}
					for (int i = 0; i < units.length; ++i) {
						if (units[i] == null) {
							continue;
						}
						// A negative page releases every occupied tile instead of binding users.
						if (page < 0) {
							if (units[i].getAttendeeId() != 0) {
								units[i].onStop();
								units[i].release();
							}
							continue;
						}
						if (isRic) {
							cur = ConfLocalHelper.getGalleryUserForRic(videoUsers,
									confStatus, nPageSize, page, i, isDrivingMode);
						} else {
							cur = ConfLocalHelper.getGalleryUser(videoUsers, confStatus,
									nPageSize, page, i, isDrivingMode);
						}
						// A slot with no user on this page is emptied and stops drawing.
						if (cur != null) {
						} else {
							if (units[i].getAttendeeId() != 0) {
								units[i].onStop();
								units[i].setBackgroundStyle(0);
								units[i].release();
							}
							// 关闭渲染
							units[i].setDrawingEnabled(false);
							units[i].setRenderMode(0);
							continue;
						}
						// Binds the tile to the user and sets its background style. Style 1 is
						// used when the scene timestamp is zero and the user matches the active
						// video user id, style 2 when the user id equals the timestamp, and 0
						// otherwise.
						if (!isActiveAndPaused()) {
							long cid = cur.getUserId();
							units[i].setRotation(0);
							units[i].updateUser(cid);
							units[i].setRenderMode(Color.BLACK);
							if (timestamp == 0
									&& confStatus.isSameUser(cid,
											myShareID)
									) {
								units[i].setBackgroundStyle(1);
							} else if (cid == timestamp) {
								units[i].setBackgroundStyle(2);
							} else {
								units[i].setBackgroundStyle(0);
							}
							units[i].setDrawingEnabled(true);
						} else {
							// While active and paused, tiles are released but keep drawing black,
							// and the page buttons are not rebuilt.
							if (units[i].getAttendeeId() != 0) {
								units[i].onStop();
							}
							units[i].setBackgroundStyle(0);
							units[i].release();
							units[i].setDrawingEnabled(true);
							units[i].setRenderMode(Color.BLACK);
						}
					}
					if (isActiveAndPaused()) {
						return;
					}
					rebuildPageButtons();
					return;
				}
			}
		}

		// Grid changed or array size mismatched: re-lay out, and if the array now matches, refresh
		// again so the unchanged-grid branch binds users.
		onRequestLayout();
		if (units != null && units.length == getPageSize()) {
			requestRefresh2();
		}
	}

	@Override
	public CharSequence getItemDescription(int pos) {

		if (units == null) {
			return "";
		}

		int itemCount = units.length;
		if (itemCount <= 0) {
			return "";
		}

		if (pos >= itemCount) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		if (units[pos] == null) {
			return "";
		}
		long userId = units[pos].getAttendeeId();
		ConfMgr confMgr = ConfMgr.getInstance();
		CmmUser user = confMgr.getUserById(userId);
		if (user != null) {
			sb.append(user.getDisplayName());
		}
		return sb.toString();
	}

	@Override
	public void populateVirtualViews(List virtualViewIds) {
		if (units == null || units.length <= 0) {
			return;
		}

		for (int i = 0; i < units.length; ++i) {
			virtualViewIds.add(i);
		}
	}

	public final UnitRect getDefaultRect() {
		return getUnitRect(null);
	}

	/**
	 * Places a badge rect in the top-right of tile 0, inset by the gap. Its size comes from the
	 * given drawable, else the frame source's drawable, else a 45 by 45 dip2px square. Example:
	 * tile left 10, width 320, badge 90, padding 4 gives x = 10 + 320 - 90 - 4 = 236.
	 */
	public final UnitRect getUnitRect(Drawable bm) {
		if (units == null) {
			return null;
		}

		if (units.length == 0 || units[0] == null) {
			return null;
		}

		int bmwidth = 0;
		int bmheight = 0;

		if (null == bm && null != frameSource) {
			bm = frameSource.getDrawable();
		}

		if (bm != null) {
			bmwidth = bm.getIntrinsicWidth();
			bmheight = bm.getIntrinsicHeight();
		} else {
			bmwidth = UIUtil.dip2px(getActivity(), 45);
			bmheight = UIUtil.dip2px(getActivity(), 45);
		}

		int nPadding = UIUtil.dip2px(getActivity(), 2);
		int nPanelX = units[0].getLeft() + units[0].getWidth() - bmwidth - nPadding;
		int nPanelY = units[0].getTop() + nPadding;

		return new UnitRect(nPanelX, nPanelY, bmwidth, bmheight);
	}

	private void refreshSource() {
		if (frameSource == null) {
			return;
		}

		ConfMgr confMgr = ConfMgr.getInstance();
		VideoSessionMgr videoMgr = confMgr.getVideoSessionMgr();
		if (videoMgr == null) {
			return;
		}

		// A null rect, i.e. no tile 0 yet, leaves the source's bounds as they were.
		UnitRect rect = getDefaultRect();
		if (rect != null) {
			frameSource.setBounds(rect);
		}
	}

	@Override
	public void onFrameReady(FrameSource source) {
		// Forwards the frame notification to the activity.
		getActivity().onVideoFrameReady();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < pageButtons.length; ++i) {
			if (pageButtons[i] == v) {
				selectPage(i);
			}
		}
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (units != null) {
			for (int i = 0; i < units.length; ++i) {
				if (units[i] != null && units[i].getAttendeeId() != 0) {
					/** 点击位置在单元内 **/
					if (x > units[i].getLeft()
							&& x < (units[i].getLeft() + units[i].getWidth())
							&& y > units[i].getTop()
							&& y < (units[i].getTop() + units[i].getHeight())) {
						final long userId = units[i].getAttendeeId();

						final ConfPageController controller = (ConfPageController) getScene();
						if (controller == null) {
							return;
						}

						VideoSessionMgr videoModel = ConfMgr.getInstance().getVideoSessionMgr();
						if (videoModel == null) {
							return;
						}
						if (videoModel.isMyself(userId)) {
							return;
						}
						CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatus();
						if (confStatus != null) {
							if (confStatus.isHost(userId)) {
								return;
							}
						}
						boolean subscribed = controller.trySubscribeVideo(userId);
						if (subscribed && !ConfMgr.getInstance().isPreviewDisabled()) {
							final ConfActivity activity = getActivity();
							View movePreviewPadding = activity.findViewById(ResourceIds.movePreviewPanel);
							ImageView dragPreview = (ImageView) activity.findViewById(ResourceIds.dragPreviewImage);
							// Pivot is the touch point as a fraction of the preview panel: x 300
							// on a panel at left 100 with width 400 gives 0.5.
							float pivotX = (float) (x - movePreviewPadding.getLeft()) / (float) movePreviewPadding.getWidth();
							float pivotY = (float) (y - movePreviewPadding.getTop()) / (float) movePreviewPadding.getHeight();
							ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
							anim.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									controller.showMainPage();
									Toast toast = Toast.makeText(activity, StringIds.movedToMainMessage, Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							});

							anim.setDuration(200);//设置动画持续时间
							dragPreview.setVisibility(View.VISIBLE);//设置图片可见
							dragPreview.startAnimation(anim);
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Sets top padding so the indicator panel sits in the strip the grid keeps free at the bottom;
	 * on tablets it moves 5 more units up.
	 */
	private void updatePadding() {
		int pageHeight = UIUtil.dip2px(getActivity(), 12);
		int pageMarginTop = getHeight() - pageHeight;
		if (UIUtil.isTablet(getActivity())) {
			pageMarginTop -= UIUtil.dip2px(getActivity(), 5);
		}
		View pageControl = getActivity().findViewById(ResourceIds.pageIndicatorPanel);
		pageControl.setPadding(0, pageMarginTop, 0, 0);
		pageControl.getParent().requestLayout();
	}

	/**
	 * Returns the screen rect for a slot, or null while the grid is invalid. The grid block is
	 * centred in the view minus the indicator strip, and the cell is row = slot / columns, column
	 * = slot % columns. The tile is then fitted to 16:9 inside its cell and centred.
	 */
	public final UnitRect getUnitRectAt(int pageSlot) {
		if (gridSize == null || gridSize.isValid() == false) {
			return null;
		}

		int numCols = gridSize.columns;
		int numRows = gridSize.rows;

		int nXGap = UIUtil.dip2px(getActivity(), 2);
		int nYGap = nXGap;

		double unitWidth = gridSize.unitWidth;
		double unitHeight = gridSize.unitHeight;

		// 页号预留的高度
		int nTop = UIUtil.dip2px(getActivity(), 12);

		double totalUnitWidth = numCols * unitWidth + (numCols - 1) * nXGap;
		double totalUnitHeight = numRows * unitHeight + (numRows - 1) * nYGap;

		// Example: width 1000 with a grid block 960 wide gives a left margin of 20.
		double nOffsetX = (getWidth() - totalUnitWidth) * 1.0 / 2.0;
		double nOffsetY = (getHeight() - nTop - totalUnitHeight) * 1.0 / 2.0;

		int nRow = pageSlot / numCols;
		int nCol = pageSlot % numCols;

		double left = nOffsetX + nCol * unitWidth + nCol * nXGap;
		double top = nOffsetY + nRow * unitHeight + nRow * nYGap;

		VideoDimension nominalSize = new VideoDimension(16, 9);
		double videoWidth = unitWidth;
		double videoHeight = unitHeight;
		// A cell wider than 16:9 narrows the width and centres horizontally; otherwise the height
		// shrinks. Example: cell 200x100: 9 * 200 = 1800 > 16 * 100 = 1600, so the width becomes
		// 177.8 and left moves by 11.1.
		if (nominalSize.height * unitWidth > nominalSize.width * unitHeight) {
			videoWidth = nominalSize.width * unitHeight * 1.0 / nominalSize.height;
			left = left + (unitWidth - videoWidth) * 1.0 / 2.0;
		} else {
			videoHeight = nominalSize.height * unitWidth * 1.0 / nominalSize.width;
			top = top + (unitHeight - videoHeight) * 1.0 / 2.0;
		}

		// 最后一页的最后一行居中
		int nPageSize = gridSize.rows * gridSize.columns;
		// isLastPageRow holds when the current page is the last; isLastPageColumn holds for slots
		// in the bottom grid row.
		boolean isLastPageRow = ((userCount + nPageSize - 1) / nPageSize) == (getPage() + 1);
		boolean isLastPageColumn = ((pageSlot) / gridSize.columns) == (gridSize.rows - 1);

		if (isLastPageRow && isLastPageColumn) {
			// The bottom row of the last page is re-centred for userCount % columns tiles.
			// Example: 7 users in a 2x2 grid: page 1 is last, 7 % 2 = 1, so slot 2 is centred
			// alone across the width.
			int reminder = userCount % gridSize.columns;
			if (reminder != 0) {
				left = left - nOffsetX + (getWidth() - (reminder * unitWidth + (reminder - 1) * nXGap)) / 2.0;
			}
		}

		// The layer offset is added and each value rounded to whole pixels.
		return new UnitRect(
				Math.round((float) (getOffsetX() + left)),
				Math.round((float) (getOffsetY() + top)),
				Math.round((float) videoWidth), Math.round((float) videoHeight));
	}

	/**
	 * Fits rows x cols 16:9 tiles after removing cols + 1 horizontal and rows + 1 vertical gaps.
	 * Integer division truncates before the ratio is applied. Example 2x2 in 1000x600 with gap 4:
	 * space 988x588; 988*2*9 = 17784 < 588*2*16 = 18816, so width 494 and height 494 / 16 * 9 =
	 * 270.
	 */
	public final void computeTileSize(
			int rows, int cols, int layoutWidth, int layoutHeight,
			int xGap, int yGap, VideoDimension outTileSize) {

		outTileSize.width = 0;
		outTileSize.height = 0;

		if (cols == 0 || rows == 0) {
			return;
		}

		int totalGapWidth = (cols + 1) * xGap;
		int totalGapHeight = (rows + 1) * yGap;
		layoutWidth -= totalGapWidth;
		layoutHeight -= totalGapHeight;

		VideoDimension nominal = new VideoDimension(16, 9);

		// Cross-multiplied ratio test, avoiding floating point; true means the space per tile is
		// at least 16:9 wide, so height limits the tile.
		if (layoutWidth * rows * nominal.height >= layoutHeight * cols * nominal.width) {
			// 高优先
			outTileSize.height = layoutHeight / rows;
			outTileSize.width = outTileSize.height / nominal.height * nominal.width;
		} else {
			// 宽优先
			outTileSize.width = layoutWidth / cols;
			outTileSize.height = outTileSize.width / nominal.width * nominal.height;
		}
	}

}
