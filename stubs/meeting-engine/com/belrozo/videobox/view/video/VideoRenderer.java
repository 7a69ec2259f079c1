/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import app.render.ShareSession;

/**
 * The video view. Each draw asks its callback to lay out and render the frame, then paints the
 * shared screen (a light box) and the session's tiles: a plain box per tile (green edge for the
 * active speaker) with the overlays the library added. No video is decoded.
 */
public class VideoRenderer extends View {
    public interface Callback {
        void onDrawFrame(VideoRenderer renderer, int width, int height);
    }

    private Callback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoRenderer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        invalidate();
    }

    /** True once the view has a size. */
    public boolean isInitialized() {
        return getWidth() > 0 && getHeight() > 0;
    }

    public int getViewWidth() { return getWidth(); }
    public int getViewHeight() { return getHeight(); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (callback != null && isInitialized()) {
            callback.onDrawFrame(this, getWidth(), getHeight());
        }
        canvas.drawColor(Color.rgb(0x22, 0x22, 0x22));
        for (ShareSession share : ConfMgr.getInstance().getShareSessionMgr().sessions) {
            if (share.started && share.getUserId() != 0) {
                // The shared screen as the library placed and zoomed it: a light box, cut to its tile.
                canvas.save();
                canvas.clipRect(share.getLeft(), share.getTop(), share.getLeft() + share.getWidth(), share.getTop() + share.getHeight());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xdd, 0xe3, 0xea));
                int left = share.getLeft() + share.contentLeft;
                int top = share.getTop() + share.contentTop;
                canvas.drawRect(left, top, left + share.contentWidth, top + share.contentHeight, paint);
                canvas.restore();
            }
        }
        VideoSessionMgr mgr = ConfMgr.getInstance().getVideoSessionMgr();
        long speaker = ConfMgr.getInstance().getActiveSpeakerId();
        for (VideoSessionMgr.Tile tile : mgr.getTiles()) {
            long userId = mgr.getShownUser(tile);
            if (tile.bounds == null || userId == 0) {
                continue;
            }
            Rect r = new Rect(tile.bounds.left, tile.bounds.top, tile.bounds.left + tile.bounds.width, tile.bounds.top + tile.bounds.height);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x44, 0x4c, 0x5c));
            canvas.drawRect(r, paint);
            for (VideoSessionMgr.Overlay o : tile.overlays.values()) {
                if (o.bitmap != null) {
                    paint.setAlpha(o.alpha);
                    canvas.drawBitmap(o.bitmap, null, new Rect(r.left + o.rect.left, r.top + o.rect.top, r.left + o.rect.right, r.top + o.rect.bottom), paint);
                    paint.setAlpha(255);
                }
            }
            if (userId == speaker) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(6);
                paint.setColor(Color.GREEN);
                canvas.drawRect(r, paint);
            }
        }
    }
}
