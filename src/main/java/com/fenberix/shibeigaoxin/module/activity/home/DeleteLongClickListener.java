/*
 * Long-press handler on a car row that opens a delete confirmation; the confirm callback reads
 * back the adapter, bean and position held here.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.view.View;

import com.fenberix.shibeigaoxin.bean.ParkingCar;
import com.fenberix.shibeigaoxin.util.StringUtils;

class DeleteLongClickListener implements View.OnLongClickListener {

    final ParkingCarAdapter adapter;
    final ParkingCar.DatalistBean bean;
    final int position;

    DeleteLongClickListener(ParkingCarAdapter adapter, ParkingCar.DatalistBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        StringUtils.showConfirmDialog(adapter.activity, adapter.activity, "确定删除该车辆吗？", "确定", new DeleteConfirmListener(this));
        // Returning false reports the long press as not consumed.
        return false;
    }
}
