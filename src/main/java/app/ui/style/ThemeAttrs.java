/*
 * Builds a themed Context for a view from its attributes. wrapWithStyle reads the themeOverlay
 * style. It returns the context unchanged when that style is 0 or the context is already a wrapper
 * for it. Otherwise it wraps the context in a ContextThemeWrapper for that style and then layers
 * any android:theme or app theme style on top.
 */
package app.ui.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.res2.AttrIds;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {android.R.attr.theme, AttrIds.theme};
    public static final int[] styleAttrs = {AttrIds.themeOverlay};

    /**
     * Index 0 reads android:theme and index 1 the app theme attribute, following the order of
     * themeAttrs; android:theme wins, and 0 means neither is set.
     */
    public static int resolveStyleId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int styleId = a.getResourceId(0, 0);
        int fallbackStyleId = a.getResourceId(1, 0);
        a.recycle();
        return styleId == 0 ? fallbackStyleId : styleId;
    }

    /**
     * Reads themeOverlay, falling back to defStyleAttr and defStyleRes; 0 when no overlay is
     * found.
     */
    public static int getStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        return styleId;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = getStyleId(context, attrs, defStyleAttr, defStyleRes);
        boolean alreadyWrapped = false;
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == styleId) {
            alreadyWrapped = true;
        }
        if (styleId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper wrapped = new ContextThemeWrapper(context, styleId);
        int themeOverride = resolveStyleId(context, attrs);
        if (themeOverride != 0) {
            // Forcing the style lets the view's theme attribute overwrite values the overlay
            // already set.
            wrapped.getTheme().applyStyle(themeOverride, true);
        }
        return wrapped;
    }
}
