/*
 * A LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException from the base
 * implementation and prints its stack trace, so that exception does not propagate out of layout.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        System.out.println("报错1了");
        // The exception is only logged; the pass ends wherever the base class threw, and no new
        // layout is requested here.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            System.out.println("报错了");
            e.printStackTrace();
        }
    }
}
