/*
 * Click handler for a row's default toggle: it opens a confirmation naming the plate and hands
 * itself to the chosen confirm callback, which reads the adapter and bean fields.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.view.View;

import com.fenberix.shibeigaoxin.bean.ParkingCar;
import com.fenberix.shibeigaoxin.util.StringUtils;

class DefaultToggleClickListener implements View.OnClickListener {

    final ParkingCarAdapter adapter;
    final ParkingCar.DatalistBean bean;

    DefaultToggleClickListener(ParkingCarAdapter adapter, ParkingCar.DatalistBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // is_default 0 means the car is not the default yet, so confirming sets it; any other
        // value leads to the cancel path.
        if (bean.getIs_default() == 0) {
            StringUtils.showConfirmDialog(adapter.activity, adapter.activity, "确定设置 " + bean.getPlateid() + " 为默认车辆吗？", "确定", new SetDefaultConfirmListener(this));
        } else {
            StringUtils.showConfirmDialog(adapter.activity, adapter.activity, "确定取消 " + bean.getPlateid() + " 为默认车辆吗？", "确定", new CancelDefaultConfirmListener(this));
        }
    }
}
