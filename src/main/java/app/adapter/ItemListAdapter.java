/*
 * Holds a replaceable item list for subclasses and reports its size as the item count, treating a
 * missing list as empty.
 */
package app.adapter;

import android.content.Context;

import java.util.List;

public abstract class ItemListAdapter extends ItemBaseAdapter {

    public List items = null;

    public int pageSize = 1;

    public ItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    public int countItems() {
        // A null list counts as zero items, so the adapter can be attached before any data is set.
        if (items == null) {
            return 0;
        }
        else {
            return items.size();
        }
    }

    public List getItems() {
        return items;
    }

    public Object getItemAt(int position) {
        // Returns null when no list is set; otherwise an out-of-range position throws from the
        // list.
        if (items == null) {
            return null;
        }
        else {
            return items.get(position);
        }
    }

    public void setItems(List items) {
        // The reference is swapped before notifying, so the redraw reads from the new list.
        this.items = items;
        notifyDataSetChanged();
    }

}
