/*
 * Wraps a datalist of DatalistBean entries, each holding a plateid with its custid, manage_id,
 * is_default value and two time Strings. The getter returns the same list reference that was set,
 * so edits made through it change this object, and the list is null until setDatalist runs.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class ParkingCar
{

    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist()
    {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist)
    {
        this.datalist = datalist;
    }

    public static class DatalistBean
    {
        /**
         * boundtime and updatetime are unparsed Strings; nothing checks that one precedes the
         * other.
         */
        private String boundtime;
        private int custid;
        /**
         * is_default is an int rather than a boolean; nothing here limits it to 0 or 1 or ensures
         * that only one entry in datalist has it set.
         */
        private int is_default;
        private int manage_id;
        private String plateid;
        private String updatetime;

        public String getBoundtime()
        {
            return boundtime;
        }

        public int getCustid()
        {
            return custid;
        }

        public int getIs_default()
        {
            return is_default;
        }

        public int getManage_id()
        {
            return manage_id;
        }

        public String getPlateid()
        {
            return plateid;
        }

        public String getUpdatetime()
        {
            return updatetime;
        }

        public void setBoundtime(String boundtime)
        {
            this.boundtime = boundtime;
        }

        public void setCustid(int custid)
        {
            this.custid = custid;
        }

        public void setIs_default(int is_default)
        {
            this.is_default = is_default;
        }

        public void setManage_id(int manage_id)
        {
            this.manage_id = manage_id;
        }

        public void setPlateid(String plateid)
        {
            this.plateid = plateid;
        }

        public void setUpdatetime(String updatetime)
        {
            this.updatetime = updatetime;
        }
    }
}
