package res;

/** Colors resource ids, read by name. */
public abstract class Colors {
    public static int cover_placeholder = R.color.image_placeholder;
    public static int image_placeholder = R.color.image_placeholder;
}
