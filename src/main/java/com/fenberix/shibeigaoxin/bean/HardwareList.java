/*
 * Wraps a list of hardware entries, each with a charge value, an id, a name and a boolean flag
 * named choose.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class HardwareList {

    /**
     * Null until setHardwareList runs; the getter returns the stored list, not a copy.
     */
    private List<HardwareListBean> hardwareList;

    public List<HardwareListBean> getHardwareList() {
        return hardwareList;
    }

    public void setHardwareList(List<HardwareListBean> hardwareList) {
        this.hardwareList = hardwareList;
    }

    public static class HardwareListBean {
        /**
         * hardware_charge : -1
         * hardware_id : 2
         * hardwarename : 喷水机
         */

        private int hardware_charge;
        private int hardware_id;
        private String hardwarename;
        /**
         * choose is not among the keys in the sample above; it starts false and changes only
         * through setChoose, so it holds state kept alongside the other fields.
         */
        private boolean choose;

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        /**
         * Negative values are accepted, as the sample shows, and no range is enforced.
         */
        public int getHardware_charge() {
            return hardware_charge;
        }

        public int getHardware_id() {
            return hardware_id;
        }

        public String getHardwarename() {
            return hardwarename;
        }

        public void setHardware_charge(int hardware_charge) {
            this.hardware_charge = hardware_charge;
        }

        public void setHardware_id(int hardware_id) {
            this.hardware_id = hardware_id;
        }

        public void setHardwarename(String hardwarename) {
            this.hardwarename = hardwarename;
        }
    }
}
