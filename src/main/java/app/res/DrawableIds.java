package app.res;

/** Drawable resource ids, read by name. */
public abstract class DrawableIds {
    public static int ic_register_success = R.drawable.ic_register_success;
    public static int ic_register_fail = R.drawable.ic_register_fail;
    public static int rigister_confirm = R.drawable.ic_register_success;
    public static int rigister_warning = R.drawable.ic_register_fail;
    public static int title_word_view = R.drawable.title_word_view;
}
