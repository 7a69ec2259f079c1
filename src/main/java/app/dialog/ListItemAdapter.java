/*
 * Backs a list with ListItem rows kept in an ArrayList, in the order they were added. getView
 * reuses convertView when given and fills the row title. It shows the adapter's single icon
 * resource only on enabled rows.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ia.R;

public class ListItemAdapter extends BaseAdapter {
	public List items;
	public int iconRes;
	public Context context;

	/**
	 * res is the one drawable resource drawn on every enabled row.
	 */
	public ListItemAdapter(Context ctx,int res) {
		items = new ArrayList();
		context = ctx;
		iconRes = res;
	}
	 

    /**
     * Each element is cast to ListItem, so any other type throws ClassCastException partway
     * through and leaves earlier elements added.
     */
    public void addAll(List newItems) {
        Iterator i = newItems.iterator();
        while ( i.hasNext() ) {
            add( (ListItem) i.next() );
        }
    }

    public void add(ListItem  item) {
        items.add( item );
    }

    public void clear() {
            items.clear();
    }	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are plain positions, so they change when items are cleared or re-added.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  if ( convertView == null ) {
	            LayoutInflater inflater = LayoutInflater.from( context );
	            convertView = inflater.inflate( R.layout.list_item, null ); 
	        }
		  TextView titleView = (TextView) convertView.findViewById( R.id.text1 );
	      ImageView iconView = (ImageView) convertView.findViewById( R.id.item_icon );
	      iconView.setImageResource(iconRes);
	      ListItem item = (ListItem) items.get( position );
	      // A null entry yields a null row view.
	      if(item == null)return null;
	      titleView.setText(item.getTitle());
	      iconView.setVisibility(item.isEnabled()?View.VISIBLE:View.GONE);
	      return convertView;
	}

}
