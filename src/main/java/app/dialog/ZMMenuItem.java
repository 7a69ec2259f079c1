/*
 * Pairs an action id with the label that a menu row shows; every item reports no icon and reports
 * itself disabled.
 */
package app.dialog;

import android.graphics.drawable.Drawable;

/** A menu entry: an action id and its label. */
public class ZMMenuItem implements ListItem {
	public int action;
	public String label;

	public ZMMenuItem(int action, String label) {
		this.action = action;
		this.label = label;
	}

	public int getAction() {
		return action;
	}

	@Override
	public String getTitle() {
		return label;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
