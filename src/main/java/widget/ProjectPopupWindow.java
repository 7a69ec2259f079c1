package widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉弹窗：高度为 MATCH_PARENT 时只铺满锚点下方，不盖住锚点
 */
public class ProjectPopupWindow extends PopupWindow {

    public static final int MATCH_PARENT_HEIGHT = -1;

    public ProjectPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (getHeight() == MATCH_PARENT_HEIGHT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
