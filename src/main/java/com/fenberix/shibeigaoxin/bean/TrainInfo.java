/*
 * Wraps one training listing in a single DataBean that holds descriptive, schedule, center and
 * counter fields. Neither class implements Serializable, unlike TrainDetail, so an instance cannot
 * be passed where java.io.Serializable is required. Every field is private and reached through
 * direct getters and setters with no checks. Counters and ids are ints that default to 0, and
 * dates and times are Strings that default to null.
 */
package com.fenberix.shibeigaoxin.bean;

public class TrainInfo {

    /**
     * Null until setData is called, so reading through getData on a fresh instance throws
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it is built without an outer TrainInfo. It shares several field names with
     * TrainDetail.DataBean, but the two types are unrelated, and values must be copied field by
     * field to move between them.
     */
    public static class DataBean {
        /**
         * 培训地点
         */
        private String address;
        /**
         * An int counter beside viewcount; both default to 0, and nothing here increments them.
         */
        private int collectcount;
        /**
         * 培训图片
         */
        private String imgpath;
        /**
         * 园区名称
         */
        private String park_name;
        /**
         * 培训发布时间
         */
        private String release_time;
        /**
         * 结束报名日期
         */
        private String train_apply_endtime;
        /**
         * 培训内容
         */
        private String train_content;
        /**
         * 培训结束时间
         */
        private String train_endtime;
        /**
         * 培训id
         */
        private int train_id;
        /**
         * 培训进程
         */
        private String train_indate;
        /**
         * 培训人数
         */
        private int train_num;
        /**
         * Stored as free text, with no structure or numeric bounds imposed, unlike the int
         * train_num.
         */
        private String train_people_range;
        /**
         * A String separate from train_indate and traintime; nothing here keeps the three
         * consistent.
         */
        private String train_schedule;
        /**
         * 培训开始日期
         */
        private String train_starttime;
        /**
         * An int status code; any int value is accepted by setTrain_status.
         */
        private int train_status;
        /**
         * 培训标题
         */
        private String train_title;
        /**
         * 培训类别
         */
        private String train_type;
        /**
         * The only center field kept as an int; the center's name and phone are Strings set
         * independently.
         */
        private int traincenter_id;
        /**
         * 培训中心名称
         */
        private String traincenter_name;
        /**
         * 联系方式
         */
        private String traincenter_phone;
        /**
         * 主讲人
         */
        private String trainer;
        /**
         * 培训时间
         */
        private String traintime;
//        浏览数量
        private int viewcount;

        public String getAddress() {
            return address;
        }

        /**
         * Returns the stored int, with 0 both for no collections and for a value never set.
         */
        public int getCollectcount() {
            return collectcount;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getPark_name() {
            return park_name;
        }

        public String getRelease_time() {
            return release_time;
        }

        public String getTrain_apply_endtime() {
            return train_apply_endtime;
        }

        public String getTrain_content() {
            return train_content;
        }

        public String getTrain_endtime() {
            return train_endtime;
        }

        public int getTrain_id() {
            return train_id;
        }

        /**
         * Returns the text exactly as set; no date or progress parsing happens here.
         */
        public String getTrain_indate() {
            return train_indate;
        }

        public int getTrain_num() {
            return train_num;
        }

        public String getTrain_people_range() {
            return train_people_range;
        }

        public String getTrain_schedule() {
            return train_schedule;
        }

        /**
         * Start, end and apply-end times are Strings, so ordering them needs parsing by the
         * caller; plain String comparison is correct only for same-format, zero-padded values.
         */
        public String getTrain_starttime() {
            return train_starttime;
        }

        public int getTrain_status() {
            return train_status;
        }

        public String getTrain_title() {
            return train_title;
        }

        public String getTrain_type() {
            return train_type;
        }

        public int getTraincenter_id() {
            return traincenter_id;
        }

        public String getTraincenter_name() {
            return traincenter_name;
        }

        public String getTraincenter_phone() {
            return traincenter_phone;
        }

        public String getTrainer() {
            return trainer;
        }

        public String getTraintime() {
            return traintime;
        }

        /**
         * Returns the int view count as stored, with no increment or bounds logic in this class.
         */
        public int getViewcount() {
            return viewcount;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setPark_name(String park_name) {
            this.park_name = park_name;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public void setTrain_apply_endtime(String train_apply_endtime) {
            this.train_apply_endtime = train_apply_endtime;
        }

        public void setTrain_content(String train_content) {
            this.train_content = train_content;
        }

        public void setTrain_endtime(String train_endtime) {
            this.train_endtime = train_endtime;
        }

        public void setTrain_id(int train_id) {
            this.train_id = train_id;
        }

        public void setTrain_indate(String train_indate) {
            this.train_indate = train_indate;
        }

        public void setTrain_num(int train_num) {
            this.train_num = train_num;
        }

        public void setTrain_people_range(String train_people_range) {
            this.train_people_range = train_people_range;
        }

        public void setTrain_schedule(String train_schedule) {
            this.train_schedule = train_schedule;
        }

        public void setTrain_starttime(String train_starttime) {
            this.train_starttime = train_starttime;
        }

        public void setTrain_status(int train_status) {
            this.train_status = train_status;
        }

        public void setTrain_title(String train_title) {
            this.train_title = train_title;
        }

        public void setTrain_type(String train_type) {
            this.train_type = train_type;
        }

        public void setTraincenter_id(int traincenter_id) {
            this.traincenter_id = traincenter_id;
        }

        public void setTraincenter_name(String traincenter_name) {
            this.traincenter_name = traincenter_name;
        }

        public void setTraincenter_phone(String traincenter_phone) {
            this.traincenter_phone = traincenter_phone;
        }

        public void setTrainer(String trainer) {
            this.trainer = trainer;
        }

        public void setTraintime(String traintime) {
            this.traintime = traintime;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }
    }
}
