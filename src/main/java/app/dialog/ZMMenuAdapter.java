package app.dialog;

import android.content.Context;

/** The rows of a menu dialog; showIcon decides whether enabled rows show the icon. */
public class ZMMenuAdapter extends ListItemAdapter {
	public ZMMenuAdapter(Context context, boolean showIcon) {
		super(context, 0);
	}

	public void addItem(ZMMenuItem item) {
		add(item);
	}
}
