/*
 * Lets the user drag and pinch-zoom a picture, loaded from the path given in the launching intent,
 * under a square clip frame drawn by an overlay, then saves what lies inside the frame as a JPEG
 * and returns its path. The picture is decoded and the overlay added only after the image view's
 * first layout. Once the overlay reports its layout, the picture is scaled to cover the frame and
 * centred on it. Touch handling and that first placement share imageMatrix, so each gesture
 * continues from wherever the picture was left.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.view.ClipView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class ClipPictureActivity extends BaseActivity implements android.view.View.OnTouchListener, View.OnClickListener {


    public ImageView pictureView;
    public Bitmap sourceBitmap;
    public ClipView clipView;

    public String picturePath;

    public TextView selectButton;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_clip_picture;
    }

    /**
     * Runs from onCreate after the content view is set. Loading waits for a layout pass because
     * the image view's top offset is needed as the height of the bar above the picture.
     */
    private void initViews() {
        selectButton = findViewTyped(ResourceIds.tv_right_right, TextView.class);
        pictureView = findViewTyped(ResourceIds.iv_clip_picture, ImageView.class);

        selectButton.setVisibility(View.VISIBLE);
        selectButton.setText("选取");

        pictureView.setOnTouchListener(this);

        selectButton.setOnClickListener(this);

        ViewTreeObserver vto = pictureView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed before loading, because every later layout pass would
                // otherwise add another overlay and decode the picture again.
                pictureView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                loadPictureAndClipView(pictureView.getTop());
            }
        });

    }

    /**
     * Crops a snapshot of the whole window, so the result is what is on screen inside the frame
     * (picture plus anything drawn over it), not pixels of sourceBitmap. The frame rectangle must
     * fit inside the window's drawing cache, or createBitmap throws.
     */
    public final Bitmap captureClipArea() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect statusBarRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarRect);
        Bitmap areaBitmap = Bitmap.createBitmap(view.getDrawingCache(),
                clipView.getClipLeftMargin(), clipView.getClipTopMargin(),
                clipView.getClipWidth(), clipView.getClipHeight());
        view.destroyDrawingCache();
        return areaBitmap;
    }

    /**
     * customTopBarHeight is the image view's top within the content area. It is needed because the
     * frame margins are in overlay coordinates while imageMatrix works in image-view coordinates.
     */
    public final void loadPictureAndClipView(int customTopBarHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);


        // Decodes at full resolution in RGB_565, which uses two bytes per pixel and drops alpha.
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);


        sourceBitmap = bitmap;

        clipView = new ClipView(this);
        clipView.setCustomTopBarHeight(customTopBarHeight);
        // A ratio of 1.0 makes the frame square.
        clipView.setClipRatio(1.0);
        clipView.setOnClipLayoutListener(new ClipView.OnClipLayoutListener() {

            // Scales the picture to cover the clip area and centers it on the clip area
            @Override
            public void onLayoutReady() {
                clipView.resetClipView();
                int clipHeight = clipView.getClipHeight();
                int clipWidth = clipView.getClipWidth();

                int clipCenterX = clipView.getClipLeftMargin() + clipWidth / 2;
                int clipCenterY = clipView.getClipTopMargin() + clipHeight / 2;
                int bitWidth = sourceBitmap.getWidth();
                int bitHeight = sourceBitmap.getHeight();
                // The scale is chosen by the longer side of the picture, so the shorter side
                // matches the frame and the longer one overflows. For example, with a 600x600
                // frame and a 4000x3000 bitmap, the width is larger, so ratio = 600/3000 = 0.2 and
                // the target is 800x600, spilling 100 px past each side.
                float ratio = 1.0f * clipWidth / bitWidth;
                if (bitWidth > bitHeight)
                    ratio = 1.0f * clipHeight / bitHeight;
                float targetWidth = bitWidth * ratio;
                float targetHeight = bitHeight * ratio;
                float imgMarginLeft = clipCenterX - targetWidth / 2;
                // Subtracting the bar height moves the frame centre into image-view coordinates.
                // For example, a centre at y = 700, a target height of 600 and a bar of 150 give a
                // top of 700 - (300 + 150) = 250.
                float imgMarginTop = clipCenterY - ((targetHeight) / 2 + clipView.getCustomTopBarHeight());
                pictureView.setScaleType(ImageView.ScaleType.MATRIX);
                // Scaling comes before translation, so the margins are applied in unscaled view
                // pixels.
                imageMatrix.postScale(ratio, ratio);
                imageMatrix.postTranslate(imgMarginLeft, imgMarginTop);
                pictureView.setImageMatrix(imageMatrix);
                pictureView.setImageBitmap(sourceBitmap);
            }
        });
        // The overlay is laid over the whole content area, on top of the picture.
        addContentView(clipView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picturePath = getIntent().getStringExtra("picturePath");
        initToolbarTitle("裁剪");
        setTitleBarDrawable(DrawableIds.top_bg);
        initViews();

    }


    /**
     * NONE means no gesture, DRAG means one finger is moving the picture, and ZOOM means two
     * fingers are pinching.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * savedMatrix snapshots imageMatrix when a gesture starts. Each move rebuilds from that
     * snapshot instead of adding to the last move.
     */
    public Matrix imageMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();

    public int touchMode = NONE;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float oldDistance = 1f;

    /**
     * Returns true for every event so the view keeps receiving the move stream. The matrix is
     * reapplied after each event, even ones that change nothing.
     */
    @SuppressWarnings({"deprecation"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Masking strips the pointer index bits, so a second finger's down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = calculateSpacing(event);
                // A pinch starts only when the fingers are more than 10 px apart, which keeps a
                // tiny divisor out of the scale. Otherwise the mode stays DRAG.
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    calculateMidPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    imageMatrix.set(savedMatrix);
                    // The offset is the total movement since the first touch, applied to the
                    // snapshot.
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == ZOOM) {
                    float newDistance = calculateSpacing(event);
                    if (newDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // For example, fingers that start 200 px apart and are now 300 px apart
                        // give a scale of 1.5, centred on the starting midpoint.
                        float scale = newDistance / oldDistance;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A finger left on screen does not drag again
            // until a new down event.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                break;
        }
        view.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Needs at least two pointers. The result is written into the given point instead of
     * allocating a new one.
     */
    public final void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers, so it needs at least two pointers.
     */
    public final float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.tv_right_right) {
            String cameraScalePath = CameraPathUtils.getCameraScalePath(this);
            String path = cameraScalePath + File.separator + System.currentTimeMillis() + ".jpg";
            Bitmap bitmap = captureClipArea();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int size = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Lower the JPEG quality until the image is at most 100 KB
            while (baos.toByteArray().length / 1024 > 100)
            {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);
                size -= 10;
            }
            // The reduced JPEG bytes are decoded back into a bitmap, and that bitmap is what is
            // passed to saveBitmap.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            ImageUtils.saveBitmap(bitmap, path);
            Intent intent = new Intent();
            // The caller reads the saved file's path under "clippath".
            intent.putExtra("clippath", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
