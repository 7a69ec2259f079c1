package app.res;

/** Drawable resource ids, read by name. */
public abstract class DrawableIds {
    public static int g1 = R.drawable.g1;
    public static int g2 = R.drawable.g2;
    public static int g3 = R.drawable.g3;
    public static int ic_guide_normal = R.drawable.ic_guide_normal;
    public static int ic_guide_selected = R.drawable.ic_guide_selected;
    public static int tabHomeNormal = R.drawable.tab_home_normal;
    public static int tabHomeSelected = R.drawable.tab_home_selected;
    public static int tabFindNormal = R.drawable.tab_find_normal;
    public static int tabFindSelected = R.drawable.tab_find_selected;
    public static int tabServiceNormal = R.drawable.tab_service_normal;
    public static int tabServiceSelected = R.drawable.tab_service_selected;
    public static int tabPersonalNormal = R.drawable.tab_personal_normal;
    public static int tabPersonalSelected = R.drawable.tab_personal_selected;
}
