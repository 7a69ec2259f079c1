/*
 * Feeds a single-choice list: each row is a checked text view showing one item, checked when its
 * position equals checkedItem.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/** Single-choice rows of text with the checked row marked. */
public class CheckedItemAdapter extends BaseAdapter {
	public CharSequence[] items;
	public Context context;
	/**
	 * -1 matches no position, so no row starts checked.
	 */
	public int checkedItem = -1;

	public CheckedItemAdapter(CharSequence[] items, Context context) {
		// A null array becomes empty, so getCount returns 0 instead of failing.
		this.items = items == null ? new CharSequence[0] : items;
		this.context = context;
	}

	public void setCheckedItem(int checkedItem) {
		this.checkedItem = checkedItem;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is already a CheckedTextView; otherwise the
		// platform single-choice row is inflated.
		CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
		view.setText(items[position]);
		view.setChecked(position == checkedItem);
		return view;
	}
}
