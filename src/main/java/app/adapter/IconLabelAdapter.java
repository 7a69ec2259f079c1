/*
 * Shows a fixed list of labelled icons from two parallel arrays. labels sets the row count, and
 * icons supplies the drawable resource for the same index. Each row reuses its inflated view
 * through a holder kept in the tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIds2;

public class IconLabelAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    /**
     * Row text; its length is the item count.
     */
    public String[] labels;

    /**
     * Drawable resource ids matched to labels by index, so this array must be at least as long as
     * labels.
     */
    public int[] icons;

    public class IconLabelHolder {
        public TextView title;
        public ImageView icon;
    }

    public IconLabelAdapter(Context context, String[] labels, int[] icons) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        // The array index is the only id; there is no separate stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconLabelHolder holder;
        // Inflating and finding children only when no view is recycled lets reused rows skip the
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds2.iconLabelItem, parent, false);
            holder = new IconLabelHolder();
            holder.title = (TextView) convertView.findViewById(ResourceIds.titleText);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.iconImage);
            convertView.setTag(holder);
        } else {
            holder = (IconLabelHolder) convertView.getTag();
        }

        holder.title.setText(labels[position]);
        holder.icon.setImageResource(icons[position]);

        return convertView;
    }
}
