package res;

/** MipmapIds resource ids, read by name. */
public abstract class MipmapIds {
    public static int title_bar_enterprise = R.mipmap.title_bar_enterprise;
    public static int title_bar_ecard = R.mipmap.title_bar_ecard;
}
