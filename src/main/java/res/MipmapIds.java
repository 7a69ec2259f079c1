/*
 * Mipmap ids under field names that mostly match the mipmap's name. titleBarIcon and ic_title_bar
 * here are mipmaps, distinct from the drawables with the same field names in AppRes.
 */
package res;

/** Mipmap resource ids, read by name. */
public abstract class MipmapIds {
    public static int titleBackground = R.mipmap.titleBackground;
    public static int coverPlaceholder = R.mipmap.coverPlaceholder;
    public static int titleBarIcon = R.mipmap.titleBarIcon;
    public static int ic_elevator = R.mipmap.ic_elevator;
    public static int ic_central_air = R.mipmap.ic_central_air;
    public static int ic_fresh_air = R.mipmap.ic_fresh_air;
    public static int ic_fresh_system = R.mipmap.ic_fresh_system;
    public static int ic_logo = R.mipmap.ic_logo;
    public static int ic_placeholder = R.mipmap.ic_placeholder;
    /**
     * The indicator pair gives one mipmap for the on state and one for the off state.
     */
    public static int ic_indicator_on = R.mipmap.ic_indicator_on;
    public static int ic_indicator_off = R.mipmap.ic_indicator_off;
    public static int ic_title_bar = R.mipmap.ic_title_bar;
    public static int ic_share = R.mipmap.ic_share;
/** MipmapIds resource ids, read by name. */
    public static int title_bar_enterprise = R.mipmap.title_bar_enterprise;
    public static int title_bar_ecard = R.mipmap.title_bar_ecard;
}
