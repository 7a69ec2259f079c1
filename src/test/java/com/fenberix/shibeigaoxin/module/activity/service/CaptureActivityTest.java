/*
 * Tests the QR scanner screen with a picture handed to the camera manager. The first test renders
 * company:1 as a 200×200 QR code and gives it to the camera manager. It starts the preview surface
 * and expects the screen to finish with the decoded text in its result under str. The second test
 * checks that a picked file holding only text decodes to null. The picture is cleared after each
 * test, so none carries into the next.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;

import java.io.File;
import java.nio.file.Files;

import app.res.ResourceIds;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @After
    public void nothingInFrontOfTheCamera() {
        CameraManager.setPicture(null);
    }

    @Test
    public void scanningAQrCodeReturnsItsText() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("company:1", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // ZXing's matrix is read as (x, y) while the pixel array is row-major, so x=3, y=2
                // lands at index 2*200+3 = 403; set modules become black.
                pixels[y * 200 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A stride of 200 equals the width, so the rows are packed with no gap between them.
        picture.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        CameraManager.setPicture(picture);

        CaptureActivity scan = Robolectric.setupActivity(CaptureActivity.class);
        SurfaceView preview = scan.findViewById(ResourceIds.capture_preview);
        // Calling surfaceCreated on the preview's holder starts the scan, and the screen finishes
        // by itself once it decodes the picture.
        scan.surfaceCreated(preview.getHolder());
        waitFor(scan::isFinishing);

        ShadowActivity shadow = shadowOf(scan);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("company:1", shadow.getResultIntent().getStringExtra("str"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes real files
    public void pickedFileThatIsNoPicture_isNotRecognised() throws Exception {
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "no picture".getBytes());
        // Ten bytes of plain text cannot be decoded as an image, so no QR content comes back.
        assertNull(Robolectric.setupActivity(CaptureActivity.class).decodeQrImage(notes.getPath()));
    }
}
