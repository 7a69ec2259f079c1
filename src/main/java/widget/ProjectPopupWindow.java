/*
 * Before the popup is shown, a MATCH_PARENT height is replaced by a pixel height measured from the
 * anchor.
 */
package widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹窗：高度为 MATCH_PARENT 时只铺满锚点下方，不盖住锚点
 */
public class ProjectPopupWindow extends PopupWindow {

    public ProjectPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            // The height is the screen height minus the anchor's visible bottom, for example 1920
            // − 300 = 1620 pixels. The value is stored, so later calls no longer see MATCH_PARENT
            // and keep it.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
