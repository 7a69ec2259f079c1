/*
 * Gives list adapters one holder base so that each row type only names its layout and fills its
 * views. The adapter keeps the context and, once attached, the RecyclerView. Its holders are inner
 * classes and read both when they inflate. Subclasses create the holders. onBindViewHolder hands
 * each position to the holder's bind, and a row click goes to the listener with the RecyclerView
 * and the holder's adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters whose rows are BaseViewHolder subclasses: each holder inflates its own layout and binds
 * its position; a click on a row goes to the OnItemClickListener with the RecyclerView that shows it.
 */
public abstract class ItemBaseAdapter extends RecyclerView.Adapter<ItemBaseAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public Context context;
    public RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;

    public ItemBaseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that holders inflate with this RecyclerView as parent and report it to the click
        // listener; it stays null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(int layoutId) {
            super(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(recyclerView, v, getAdapterPosition());
                }
            });
        }

        public <T extends View> T findViewById(int id) {
            return itemView.findViewById(id);
        }

        public abstract void bind(int position);
    }
}
