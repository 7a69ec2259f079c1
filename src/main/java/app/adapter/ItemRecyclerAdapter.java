/*
 * Base class for RecyclerView lists that use one row layout. It inflates every row from layoutRes
 * into an ItemViewHolder and passes each position's item, cast to T, to the subclass's bindItem.
 * The list must be non-null, because the count reads its size directly.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    public List items;
    public int layoutRes;
    public Context context;

    public ItemRecyclerAdapter(Context context, List items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row uses the same layout.
        return ItemViewHolder.create(context, viewGroup, layoutRes);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        bindHolder(itemViewHolder, i);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        // This cast is unchecked; a list element of another type fails with a ClassCastException
        // when bindItem uses it as T.
        bindItem(holder, (T) items.get(position), position);
    }

    public boolean isFooterPosition(int position) {
        // True only for the index one past the last item, for example position 5 in a list of 5.
        if (position == items.size()) {
            return true;
        }
        return false;
    }

    public abstract void bindItem(ItemViewHolder holder, T item, int position);

}
