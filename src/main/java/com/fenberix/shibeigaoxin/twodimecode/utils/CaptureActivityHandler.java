/*
 * Polls camera preview frames every 200 ms on a background thread, shrinks each frame to frameSize
 * and tries to read a QR code from it. The first result is posted to this handler, which runs on
 * the main looper and passes the result to the scan activity once. The running flag is shared by
 * both threads. Clearing it ends the polling loop and makes any later message be ignored.
 */
package com.fenberix.shibeigaoxin.twodimecode.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenberix.shibeigaoxin.module.activity.service.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import camera.CameraManager;
import decoding.BitmapLuminanceSource;

/**
 * Decodes the camera's preview frames off the main thread until a QR code is read, then hands
 * the result to the scan screen on the main thread.
 */
public class CaptureActivityHandler extends Handler {

    private static final int DECODE_SUCCEEDED = 1;
    private static final long FRAME_INTERVAL_MS = 200;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final int frameSize;
    private volatile boolean running = true;
    private final Thread decodeThread;

    /** frameSize: the largest side, in pixels, that a preview frame is scaled to before decoding. */
    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int frameSize) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.frameSize = frameSize;
        // The thread starts in the constructor, so decoding begins as soon as the handler exists,
        // and it runs until quit or a successful decode.
        decodeThread = new Thread(this::decodeFrames, "qr-decode");
        decodeThread.start();
    }

    private void decodeFrames() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The code's byte content is decoded as UTF-8 text.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        QRCodeReader reader = new QRCodeReader();
        while (running) {
            Bitmap frame = cameraManager.previewFrame();
            if (frame != null) {
                try {
                    Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(
                            new BitmapLuminanceSource(scaled(frame)))), hints);
                    obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                    // The thread ends after the first success, so scanning again needs a new
                    // handler.
                    return;
                } catch (ReaderException e) {
                    // After a failed frame, the reader's state is reset before the next frame is
                    // tried.
                    reader.reset();
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                // The interrupt from quit ends the thread even while it is sleeping.
                return;
            }
        }
    }

    private Bitmap scaled(Bitmap frame) {
        int largest = Math.max(frame.getWidth(), frame.getHeight());
        if (largest <= frameSize) {
            return frame;
        }
        // Example: a 1280x720 frame with frameSize 640 gives a scale of 0.5 and a 640x360 bitmap.
        // Frames already within frameSize are used unchanged.
        float scale = (float) frameSize / largest;
        return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                Math.round(frame.getHeight() * scale), true);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED && running) {
            // The flag is cleared before delivery, so any result that arrives later is ignored.
            running = false;
            activity.handleDecodeResult((Result) message.obj, new Bundle());
        }
    }

    public void quit() {
        running = false;
        decodeThread.interrupt();
        removeMessages(DECODE_SUCCEEDED);
    }
}
