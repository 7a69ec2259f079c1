/*
 * Converts dp to pixels with the screen density, rounding to nearest: 11 dp at density 1.5 gives
 * (int)(16.5 + 0.5) = 17.
 */
package app.ui.density;

import android.content.Context;

public abstract class DensityUtils {
    public static final String[] tokens = {"i700v", "A862W", "V8526"};

    public static int dpToPx(Context context, float dp) {
        return (int)(dp * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
