/*
 * Loads the time zone list from TimeZoneUtil as HashMap entries and sorts it once at construction,
 * by "name" or by "offset", through TimeZoneComparator. getItem returns an entry's "id" value and
 * getZone returns the whole map. Both return null outside 0..count-1. getView shows each entry's
 * "name" and "gmt" strings.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ia.R;
import us.zoom.androidlib.util.TimeZoneComparator;
import us.zoom.androidlib.util.TimeZoneUtil;

public class TimeZoneAdapter extends BaseAdapter {
	public Context context;
	public List zones;
	/**
	 * sortByName true sorts by "name", false by "offset"; the order is not recomputed afterwards.
	 */
	public TimeZoneAdapter(Context c,boolean sortByName){
		context = c;
		zones = TimeZoneUtil.getTimeZones(context);
		String sortBy = sortByName?"name":"offset";
		TimeZoneComparator comparator = new TimeZoneComparator(sortBy); 
		Collections.sort(zones, comparator );
	}
	public final HashMap getZone(int position){
		if(position<0||position>=getCount()){
			return null;
		}else{
			return (HashMap) zones.get(position);
		}
	}
	@Override
	public int getCount() {
		return zones.size();
	}
	@Override
	public Object getItem(int position) {
		if(position<0||position>=getCount()){
			return null;
		}else{
			HashMap tz = (HashMap) zones.get(position);
			return tz.get("id");
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View view = convertView;
		  // Only views tagged "TimeZoneListAdapter" by this adapter are reused; any other
		  // convertView is replaced by a newly inflated, tagged row.
		  if ( view == null || !"TimeZoneListAdapter".equals( view.getTag() ) ) {
			    view = View.inflate( context, R.layout.timezone_item, null );
			    view.setTag( "TimeZoneListAdapter" );
			  }
		TextView nameText = (TextView) view.findViewById(R.id.zone_name);
		TextView gmtText = (TextView) view.findViewById(R.id.zone_gmt);
		 HashMap zone = getZone(position);
		 if(zone!=null){
			 String name = (String) zone.get("name");
			 String gmt = (String) zone.get("gmt");
			  // In a layout editor preview, fixed sample text is shown in place of the entry's
			  // values.
			  if ( view.isInEditMode() ) {
			      nameText.setText( "ShangHai" );
			      gmtText.setText( "GMT+08:00" );
			  } else {
		          nameText.setText( name );    
			      gmtText.setText( gmt );
			  }
		 }

		return view;
	}

}
