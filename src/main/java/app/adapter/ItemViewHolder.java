/*
 * Wraps one inflated row and gives binders chainable setters keyed by view id. Each id is looked
 * up with findViewById once and then served from a per-holder cache, so repeated binds on a
 * recycled row skip the tree search. The setters cast the found view to the widget type they need,
 * so each id must name a view of that type.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    /**
     * Cache of child views by id, filled lazily by findView.
     */
    public SparseArray<View> views = new SparseArray<View>();
    public Context context;

    public ItemViewHolder(Context context, ViewGroup viewGroup, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
    }

    /**
     * Inflates without attaching, so the RecyclerView can add the row itself.
     */
    public static ItemViewHolder create(Context context, ViewGroup viewGroup, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
        return new ItemViewHolder(context, viewGroup, view);
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        // A null lookup result is also stored, but the cache returns null for it just as for a
        // miss, so the search simply repeats on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Each setter returns this, so several calls can be chained on one holder.
     */
    public ItemViewHolder setBackgroundRes(int viewId, int resId) {
        ((ImageView) findView(viewId)).setBackgroundResource(resId);
        return this;
    }

    public ItemViewHolder setImageRes(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    /**
     * The path is appended to the base URL, so it must be relative to that URL. The placeholder
     * shows until the image loads.
     */
    public ItemViewHolder loadImage(int viewId, int placeholderResId, String path) {
        ImageView imageView = (ImageView) findView(viewId);
        ImageLoader2.load(imageView, placeholderResId, AppConstants.BASE_URL + path);
        return this;
    }

    public ItemViewHolder setText(int viewId, String text) {
        ((TextView)findView(viewId)).setText(text);
        return this;
    }

    /**
     * color is a color resource id resolved through the given context, not a packed color value.
     */
    public ItemViewHolder setTextColor(int viewId, int color, Context context) {
        ((TextView)findView(viewId)).setTextColor(context.getResources().getColor(color));
        return this;
    }

    public ItemViewHolder setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    /** Another name its callers use for setVisibility. */
    public ItemViewHolder setViewVisibility(int viewId, int visibility) {
        return setVisibility(viewId, visibility);
    }
}
