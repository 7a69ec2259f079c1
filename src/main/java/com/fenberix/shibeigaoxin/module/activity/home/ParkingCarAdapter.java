/*
 * Binds each car row: fills the plate and owner text, styles the default toggle from is_default,
 * and attaches new long-press delete and toggle listeners that reach the owning activity through
 * the activity field.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.content.Context;
import android.widget.TextView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.ParkingCar;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import java.util.List;

public class ParkingCarAdapter extends ItemRecyclerAdapter {

    /**
     * Read by the row listeners and their confirm callbacks to reach the activity's network calls.
     */
    final ParkingCarManageActivity activity;

    public ParkingCarAdapter(ParkingCarManageActivity activity, Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        bindCarItem(holder, (ParkingCar.DatalistBean) item, position);
    }

    public void bindCarItem(ItemViewHolder holder, ParkingCar.DatalistBean bean, int position) {
        // The owner label is the locally stored user name plus a fixed suffix, so it is the same
        // on every row.
        String name = SpUtils.getString(AppConstants.KEY_NAME);
        holder.setText (ResourceIds.plateNumberText, bean.getPlateid());
        holder.setText (ResourceIds.ownerText, name + "的车");
        TextView textView = (TextView)holder.findView(ResourceIds.defaultToggleText);
        // 0 shows the set-default label and colors; any other value shows the cancel-default
        // style.
        if (bean.getIs_default() == 0) {
            textView.setText("设为默认");
            textView.setTextColor(activity.getResources().getColor(ColorIds.setDefaultText));
            textView.setBackgroundResource(DrawableIds.setDefaultBackground);
        } else {
            textView.setText("取消默认");
            textView.setTextColor(activity.getResources().getColor(ColorIds.cancelDefaultText));
            textView.setBackgroundResource(DrawableIds.cancelDefaultBackground);
        }
        // Listeners are recreated on each bind so they capture the current bean and position; the
        // whole row answers long press, but only the toggle answers taps.
        holder.findView(ResourceIds.itemLayout).setOnLongClickListener(
                new DeleteLongClickListener(this, bean, position));
        textView.setOnClickListener(new DefaultToggleClickListener(this, bean));
    }
}
