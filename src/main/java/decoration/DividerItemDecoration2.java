/*
 * Each item gets size pixels of space on its right (orientation 0) or below it (any other value),
 * and the divider is painted into that space. margin shortens the painted bar at both ends but not
 * the reserved space. Every item gets a divider, the last one included.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid dividers of a given thickness and colour between a list's items: orientation 0 draws them
 * to the right of each item, 1 below each item.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final int margin;
    private final Paint paint = new Paint();

    public DividerItemDecoration2(Context context, int orientation, int size, int color, int margin) {
        this.orientation = orientation;
        this.size = size;
        this.margin = margin;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Any orientation other than 0 falls to the vertical case.
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                // Example: a child with right 300, top 0, bottom 100, size 2 and margin 10 gets a
                // bar from x 300 to 302 and y 10 to 90.
                c.drawRect(child.getRight(), child.getTop() + margin, child.getRight() + size, child.getBottom() - margin, paint);
            } else {
                c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() - margin, child.getBottom() + size, paint);
            }
        }
    }
}
