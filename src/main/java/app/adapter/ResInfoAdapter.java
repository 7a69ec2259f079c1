/*
 * Lists ResInfo entries as icon-and-label rows, taking the text from each entry's name and the
 * image from its resource id. Rows use the same icon-label layout as IconLabelAdapter and keep
 * their child views in a holder stored in the tag.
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

import com.fenberix.shibeigaoxin.bean.ResInfo;

import java.util.List;

public class ResInfoAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    /**
     * Entries must be ResInfo, because getView casts each one.
     */
    public List resInfos;

    public class ResInfoHolder {
        public TextView title;
        public ImageView icon;
    }

    public ResInfoAdapter(Context context, List resInfos) {
        inflater = LayoutInflater.from(context);
        this.resInfos = resInfos;
    }

    @Override
    public int getCount() {
        // A null list throws here, so a list must be supplied.
        return resInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return resInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResInfoHolder holder;
        if (convertView == null) {
            // Only new rows are inflated and searched; recycled rows return their holder from the
            // tag.
            convertView = inflater.inflate(ResourceIds2.iconLabelItem, parent, false);
            holder = new ResInfoHolder();
            holder.title = (TextView) convertView.findViewById(ResourceIds.titleText);
            holder.icon = (ImageView) convertView.findViewById(ResourceIds.iconImage);
            convertView.setTag(holder);
        } else {
            holder = (ResInfoHolder) convertView.getTag();
        }

        holder.title.setText(((ResInfo)resInfos.get(position)).getName());
        // getResid must return a drawable resource id, because it goes straight to
        // setImageResource.
        holder.icon.setImageResource(((ResInfo) resInfos.get(position)).getResid());

        return convertView;
    }

}
