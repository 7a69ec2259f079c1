/*
 * A single shared instance turns a view's colours down by drawing it through a hardware layer
 * whose paint carries a saturation colour matrix.
 */
package widget;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/** Page-wide saturation: 0 renders a view gray, 1 restores its colors. */
public class AlphaUtils {

    private static final AlphaUtils INSTANCE = new AlphaUtils();

    public static AlphaUtils getInstance() {
        return INSTANCE;
    }

    public void setAlpha(View view, float saturation) {
        if (view == null) {
            return;
        }
        // At 1 or above the layer is removed rather than given an identity matrix, so a restored
        // view draws with no extra layer.
        if (saturation >= 1.0f) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
