package res;

/** Style resource ids, read by name. */
public abstract class style {
    public static int DialogTheme = R.style.DialogTheme;
}
