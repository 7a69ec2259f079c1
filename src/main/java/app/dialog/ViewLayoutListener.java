/*
 * Callback receiving a child view and its left, top, right and bottom bounds.
 */
package app.dialog;

import android.view.View;

public interface ViewLayoutListener {
	public void onLayout(View child, int left, int top, int right, int bottom);
}
