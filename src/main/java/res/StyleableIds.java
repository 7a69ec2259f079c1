/*
 * Attribute arrays and indexes for two custom views, StarRatingView and TextBannerView.
 */
package res;

/** Styleable ids (custom view attributes), read by name. */
public abstract class StyleableIds {
    /**
     * The int[] fields are the attribute sets passed to obtainStyledAttributes. Each int that
     * follows is that view's index into the returned TypedArray, so an index is valid only with
     * its own view's array.
     */
    public static int[] StarRatingView = R.styleable.StarRatingView;
    public static int fullStarDrawable = R.styleable.StarRatingView_fullStarDrawable;
    public static int emptyStarDrawable = R.styleable.StarRatingView_emptyStarDrawable;
    public static int halfStarDrawable = R.styleable.StarRatingView_halfStarDrawable;
    public static int editable = R.styleable.StarRatingView_editable;
    public static int starSpacing = R.styleable.StarRatingView_starSpacing;
    /**
     * TextBannerView's indexes run from interval to typefaceStyle; unprefixed names such as
     * textColor and gravity belong to this array.
     */
    public static int[] TextBannerView = R.styleable.TextBannerView;
    public static int interval = R.styleable.TextBannerView_interval;
    public static int singleLine = R.styleable.TextBannerView_singleLine;
    public static int textColor = R.styleable.TextBannerView_textColor;
    public static int textSize = R.styleable.TextBannerView_textSize;
    public static int gravity = R.styleable.TextBannerView_gravity;
    public static int animationDuration = R.styleable.TextBannerView_animationDuration;
    public static int animationType = R.styleable.TextBannerView_animationType;
    public static int paintFlags = R.styleable.TextBannerView_paintFlags;
    public static int typefaceStyle = R.styleable.TextBannerView_typefaceStyle;
}
