/*
 * A ViewGroup that flows its children left to right and wraps them into rows. onMeasure measures
 * each child, records its rectangle in childBounds and sizes the group to the content unless a
 * dimension is exact; onLayout then places child j at the j-th stored rectangle, so it relies on
 * measurement having run for the same children.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {
    /**
     * One left, top, right, bottom array per child, in child order, rebuilt on every measure.
     */
    List<int[]> childBounds = new ArrayList<>();

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int countChild = getChildCount();
        for (int j=0;j<countChild;j++){
            View view = getChildAt(j);
            int[] bound = childBounds.get(j);
            view.layout(bound[0], bound[1], bound[2], bound[3]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        childBounds.clear();
        int countChild = getChildCount();
        int width = 0;
        int maxWidth = 0;
        int height = 0;
        int startTop = 0;
        int rowHeight = 0;
        for (int i=0;i<countChild;i++){
            View view = getChildAt(i);
            // Each child's layout params must be LinearLayout.LayoutParams, or this cast throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Wraps when the child plus its horizontal margins passes the width set by
            // super.onMeasure. Example: width 300 and children 120 wide with 5 px margins end at
            // 130 and 260; the third would end at 390, so it starts a new row. A child wider than
            // the row still gets a row of its own.
            if(width + view.getMeasuredWidth() + params.leftMargin + params.rightMargin > getMeasuredWidth()){
                // The next row starts lower by the height and margins of the tallest child in the row above.
                startTop = startTop + rowHeight;
                rowHeight = 0;
                width = 0; //换行
            }

            int[] bounds = new int[]{width+params.leftMargin, startTop + params.topMargin,
                    width + view.getMeasuredWidth() + params.leftMargin, startTop + params.topMargin + view.getMeasuredHeight()};
            childBounds.add(bounds); //为view计算布局范围
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            // Height follows the bottom of the lowest row, margins included.
            height = Math.max(height, startTop + rowHeight);
            width = width + params.leftMargin + view.getMeasuredWidth() + params.rightMargin;
            if (width > maxWidth) {
                maxWidth = width;
            }
        }


        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Exact specs win; for other modes the content width and height are used.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : maxWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }
}
