/*
 * View ids named exactly as their R.id entries and listed alphabetically. The amap, baidu and
 * tencent text ids sit beside map_view, locate_button and route_button.
 */
package res;

/** View ids, read by name. */
public abstract class id {
    public static int address_text = R.id.address_text;
    public static int amap_text = R.id.amap_text;
    public static int back_button = R.id.back_button;
    public static int baidu_text = R.id.baidu_text;
    public static int cancel_text = R.id.cancel_text;
    public static int info_title = R.id.info_title;
    public static int locate_button = R.id.locate_button;
    public static int map_view = R.id.map_view;
    public static int name_text = R.id.name_text;
    /**
     * None of these names appear in ResId, so each of these ids is held in one place only.
     */
    public static int progress_bar = R.id.progress_bar;
    public static int right_image = R.id.right_image;
    public static int route_button = R.id.route_button;
    public static int tab_layout = R.id.tab_layout;
    public static int tencent_text = R.id.tencent_text;
    public static int view_pager = R.id.view_pager;
    public static int web_view = R.id.web_view;
}
