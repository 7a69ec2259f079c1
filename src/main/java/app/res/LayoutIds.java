package app.res;

/** Layout resource ids, read by name. */
public abstract class LayoutIds {
    // service
    public static int activity_jiao_tong = R.layout.activity_jiao_tong;
}
