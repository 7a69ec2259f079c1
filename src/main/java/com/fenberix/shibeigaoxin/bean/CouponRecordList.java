/*
 * Groups two lists of nested records with a start time and an end time kept as Strings; every
 * method only stores or returns a field. Each of the two record types owns its own nested class
 * named UserUseRecord. These are separate types: IssuingListBean.UserUseRecord holds
 * FCouponListBean entries and UserListBean.UserUseRecord holds PaylistBean entries, so references
 * must use the qualified name to pick the right one. Each record starts with a non-null holder
 * whose list is an empty ArrayList, so reading a record's inner list needs no null check unless a
 * setter has stored null. The outer lists and the two times stay null until set.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券记录
 */
public class CouponRecordList {

   /**
    * Null until setUserList is called, unlike the per-record holders, which are created eagerly.
    */
   private List<UserListBean> userList;
   private List<IssuingListBean> issuingList;
   /**
    * Both times are raw Strings; nothing here parses them or checks that starttime comes before
    * endtime.
    */
   private String endtime;
   private String starttime;

    public String getEndtime() {
        return endtime;
    }

    public List<IssuingListBean> getIssuingList() {
        return issuingList;
    }

    public String getStarttime() {
        return starttime;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIssuingList(List<IssuingListBean> issuingList) {
        this.issuingList = issuingList;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public static class IssuingListBean {

        private String creatorid;
        private String nickname;
        private int receivenum;
        private String telphone;
        /**
         * An int in this record but a String in FCouponListBean, so copying a value between the
         * two needs conversion.
         */
        private int totaltime;
        /**
         * Created with the record, so getUserUseRecord returns non-null unless
         * setUserUseRecord(null) is called. The field is named useRecord while its accessors use
         * UserUseRecord, so code that maps by field name sees useRecord and code that maps by
         * getter and setter sees userUseRecord.
         */
        private UserUseRecord useRecord=new UserUseRecord();
        /**
         * Explicitly 0, the same as the int default; setIsextend accepts any int without a range
         * check.
         */
        private int isextend=0;
        public String getCreatorid() {
            return creatorid;
        }

        public int getIsextend() {
            return isextend;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReceivenum() {
            return receivenum;
        }

        public String getTelphone() {
            return telphone;
        }

        public int getTotaltime() {
            return totaltime;
        }

        /**
         * Returns the held object itself, so adding to its fCouponList changes this record's data.
         */
        public UserUseRecord getUserUseRecord() {
            return useRecord;
        }

        public void setCreatorid(String creatorid) {
            this.creatorid = creatorid;
        }

        public void setIsextend(int isextend) {
            this.isextend = isextend;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReceivenum(int receivenum) {
            this.receivenum = receivenum;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setTotaltime(int totaltime) {
            this.totaltime = totaltime;
        }

        /**
         * Replaces the whole holder; the old holder and its list are no longer reachable through
         * this record.
         */
        public void setUserUseRecord(UserUseRecord useRecord) {
            this.useRecord = useRecord;
        }

        /**
         * Distinct from UserListBean.UserUseRecord despite the same simple name; this one holds
         * FCouponListBean entries.
         */
        public static class UserUseRecord {
            /**
             * Starts as an empty ArrayList, so getFCouponList returns a list that can be iterated
             * and appended to right away.
             */
            private List<FCouponListBean> fCouponList=new ArrayList<>();

            public List<FCouponListBean> getFCouponList() {
                return fCouponList;
            }
            /**
             * Keeps the caller's list by reference; passing null makes getFCouponList return null
             * from then on.
             */
            public void setFCouponList(List<FCouponListBean> fCouponList) {
                this.fCouponList = fCouponList;
            }

            public static class FCouponListBean {

                private String createtime;
                private String nickname;
                /**
                 * A free-form String; no set of allowed values is enforced here.
                 */
                private String qrcodestatus;
                private String receivename;
                private String receiventime;
                private String receivetelphone;
                private int rowid;
                private String telphone;
                /**
                 * A String here, unlike the int totaltime of IssuingListBean.
                 */
                private String totaltime;

                public String getCreatetime() {
                    return createtime;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getQrcodestatus() {
                    return qrcodestatus;
                }

                public String getReceivename() {
                    return receivename;
                }

                public String getReceiventime() {
                    return receiventime;
                }

                public String getReceivetelphone() {
                    return receivetelphone;
                }

                public int getRowid() {
                    return rowid;
                }

                public String getTelphone() {
                    return telphone;
                }

                public String getTotaltime() {
                    return totaltime;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setQrcodestatus(String qrcodestatus) {
                    this.qrcodestatus = qrcodestatus;
                }

                public void setReceivename(String receivename) {
                    this.receivename = receivename;
                }

                public void setReceiventime(String receiventime) {
                    this.receiventime = receiventime;
                }

                public void setReceivetelphone(String receivetelphone) {
                    this.receivetelphone = receivetelphone;
                }

                public void setRowid(int rowid) {
                    this.rowid = rowid;
                }

                public void setTelphone(String telphone) {
                    this.telphone = telphone;
                }

                public void setTotaltime(String totaltime) {
                    this.totaltime = totaltime;
                }
            }
        }
    }

    /**
     * Hour and minute pairs are plain ints with no normalization, so a mins or deductmin value of
     * 60 or more is stored as given and not carried into the matching hour field.
     */
    public static class UserListBean {

        /**
         * Stored as given and not checked against the size of the paylist held in userUseRecord.
         */
        private int carnum;
        private int custid;
        private int deducthour;
        private int deductmin;
        private int hours;
        private int mins;
        private String nickname;
        private int rowid;
        private String telphone;
        private int isextend=0;

        public int getIsextend() {
            return isextend;
        }

        public void setIsextend(int isextend) {
            this.isextend = isextend;
        }

        /**
         * Declared after the isextend accessors but still initialized with the other fields when a
         * record is built, so getUserUseRecord returns a ready holder with an empty paylist.
         */
        private UserUseRecord userUseRecord=new UserUseRecord();

        public int getCarnum() {
            return carnum;
        }

        public int getCustid() {
            return custid;
        }

        public int getDeducthour() {
            return deducthour;
        }

        public int getDeductmin() {
            return deductmin;
        }

        public int getHours() {
            return hours;
        }

        public int getMins() {
            return mins;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRowid() {
            return rowid;
        }

        public String getTelphone() {
            return telphone;
        }

        /**
         * Returns the held object, so changes to its paylist are changes to this record.
         */
        public UserUseRecord getUserUseRecord() {
            return userUseRecord;
        }

        public void setCarnum(int carnum) {
            this.carnum = carnum;
        }
        public void setCustid(int custid) {
            this.custid = custid;
        }

        public void setDeducthour(int deducthour) {
            this.deducthour = deducthour;
        }

        public void setDeductmin(int deductmin) {
            this.deductmin = deductmin;
        }

        public void setHours(int hours) {
            this.hours = hours;
        }

        public void setMins(int mins) {
            this.mins = mins;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRowid(int rowid) {
            this.rowid = rowid;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public void setUserUseRecord(UserUseRecord userUseRecord) {
            this.userUseRecord = userUseRecord;
        }

        /**
         * Distinct from IssuingListBean.UserUseRecord; this one holds PaylistBean entries.
         */
        public static class UserUseRecord {
            /**
             * Starts empty rather than null, so iteration works until setPaylist(null) is called.
             */
            private List<PaylistBean> paylist=new ArrayList<>();

            public List<PaylistBean> getPaylist() {
                return paylist;
            }

            public void setPaylist(List<PaylistBean> paylist) {
                this.paylist = paylist;
            }

            public static class PaylistBean {

                /**
                 * Stored as two separate ints that nothing here combines or normalizes; any total
                 * must be computed by the caller.
                 */
                private int deducthour;
                private int deductmin;
                /**
                 * The starttime, endtime and parktime fields are raw Strings; nothing checks that
                 * endtime follows starttime or that parktime agrees with them.
                 */
                private String endtime;
                private String parktime;
                private String plateid;
                private String starttime;

                public int getDeducthour() {
                    return deducthour;
                }

                public int getDeductmin() {
                    return deductmin;
                }

                public String getEndtime() {
                    return endtime;
                }

                public String getParktime() {
                    return parktime;
                }

                public String getPlateid() {
                    return plateid;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setDeducthour(int deducthour) {
                    this.deducthour = deducthour;
                }

                public void setDeductmin(int deductmin) {
                    this.deductmin = deductmin;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public void setParktime(String parktime) {
                    this.parktime = parktime;
                }

                public void setPlateid(String plateid) {
                    this.plateid = plateid;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }
            }
        }
    }
}
