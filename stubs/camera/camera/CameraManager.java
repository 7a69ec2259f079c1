package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the device camera that the scan screen drives (no camera here). It "sees" one
 * picture, which a test hands in with {@link #setPicture(Bitmap)}; the preview frames it delivers
 * are that picture. Opening, closing and the torch keep their state like the real device's.
 */
public class CameraManager {

    private static Bitmap picture;

    private boolean open;
    private boolean torchOn;

    public CameraManager(Context context) {
    }

    /** What the camera is pointed at (null: nothing). */
    public static void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public void close() {
        open = false;
        torchOn = false;
    }

    /** Preview size in landscape (width, height), as the camera reports it. */
    public Point getResolution() {
        return picture == null ? new Point(1920, 1080) : new Point(picture.getWidth(), picture.getHeight());
    }

    public void toggleFlashlight() {
        torchOn = !torchOn;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /** The current preview frame, or null when the camera is closed or sees nothing. */
    public Bitmap previewFrame() {
        return open ? picture : null;
    }
}
