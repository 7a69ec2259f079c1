/*
 * Shows the about screen: a toolbar title, a version line built from getVersionName, and a QR code
 * rendered from a fixed URL into an ImageView. onCreate looks up both views and sets qrSize
 * through StringUtils.dp2px with 220 before calling generateQrCode, which reads both fields, so
 * that order must stay.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.Hashtable;

public class AboutUsActivity extends BaseActivity {
    public TextView versionText;
    public ImageView qrImageView;
    /**
     * Side length in pixels of the square QR bitmap, set in onCreate; generateQrCode uses it as
     * both the encode size and the bitmap size.
     */
    public int qrSize;

    /**
     * Encodes content as a square QR bitmap qrSize pixels per side, shows it in qrImageView and
     * returns it. Returns null, leaving the view unchanged, for null or empty input or when
     * encoding fails. Needs qrSize and qrImageView assigned first.
     */
    public final Bitmap generateQrCode(String content) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable hints = new Hashtable();
            // Asks the encoder to treat the content as UTF-8, so non-ASCII characters are encoded
            // as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, this.qrSize, this.qrSize, hints);
            // Row-major pixel buffer: point (x, y) goes to index qrSize * y + x, so with qrSize
            // 600 the point (5, 2) lands at 1205.
            int[] pixels = new int[(this.qrSize * this.qrSize)];
            for (int y = 0; y < this.qrSize; y++) {
                for (int x = 0; x < this.qrSize; x++) {
                    // Set modules are opaque black, the rest opaque white
                    if (bitMatrix.get(x, y)) {
                        pixels[(this.qrSize * y) + x] = Color.BLACK;
                    } else {
                        pixels[(this.qrSize * y) + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(this.qrSize, this.qrSize, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride qrSize match the buffer layout above: each run of qrSize entries
            // is one bitmap row.
            bitmap.setPixels(pixels, 0, this.qrSize, 0, 0, this.qrSize, this.qrSize);
            this.qrImageView.setImageBitmap(bitmap);
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught here; the trace is printed and the caller gets null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.about_us_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("关于示例APP");
        setTitleBarDrawable(DrawableIds.back);
        this.versionText = findViewTyped(ResourceIds.version_text, TextView.class);
        this.versionText.setText("当前版本号：V" + getVersionName());
        this.qrImageView = findViewTyped(ResourceIds.qr_code_image, ImageView.class);
        this.qrSize = StringUtils.dp2px(this.context, 220.0f);
        generateQrCode("https://www.pgyer.com/YOUR_APP_ID");
    }
}
