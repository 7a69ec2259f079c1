package res;

/** Layout resource ids, read by name. */
public abstract class Layouts {
    public static int activity_business_introduce_info = R.layout.activity_business_introduce_info;
    public static int layout_item_image = R.layout.layout_item_image;
}
