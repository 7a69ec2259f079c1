/*
 * Holds one aggregate of data as a tree of plain beans: HomeData owns seven top-level values, and
 * each nested static class models one branch, such as articles, companies, per-park info, map data
 * and notices. No member does anything beyond storing and returning its own field. Every getter
 * hands back exactly what the matching setter last stored, or the Java default when nothing was
 * set: null for String and List fields, 0 for int and false for boolean. Lists are passed in and
 * out by reference, never copied, so an edit to a returned list changes the bean itself. No call
 * order is required.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

/**
 * Root of the tree; it has only the implicit no-argument constructor, so a new instance starts
 * with every field null and is filled in through the setters.
 */
public class HomeData {

    private ArticleMapBean articleMap;
    /**
     * attractlist and ggList are bare lists of items, while articleMap, companylbData, indexData
     * and ntmapData each wrap their list in one more bean, so reaching those items takes two
     * getters, e.g. getArticleMap().getArticleList(), and throws NullPointerException if
     * setArticleMap was never called.
     */
    private List<AttractlistBean> attractlist;
    private CompanylbDataBean companylbData;
    private List<GgListBean> ggList;
    /**
     * A park's data sits three steps down: getIndexData().getInfoList().get(i); any link in that
     * chain is null until its own setter has run.
     */
    private IndexDataBean indexData;
    /**
     * Held as a String, not a boolean, so its value is text and stays null until setIssetgray is
     * called.
     */
    private String issetgray;
    private NtmapDataBean ntmapData;

    public ArticleMapBean getArticleMap() {
        return articleMap;
    }

    /**
     * Returns the stored list itself, not a copy; adding or removing items through it changes this
     * bean.
     */
    public List<AttractlistBean> getAttractlist() {
        return attractlist;
    }

    public CompanylbDataBean getCompanylbData() {
        return companylbData;
    }

    public List<GgListBean> getGgList() {
        return ggList;
    }

    public IndexDataBean getIndexData() {
        return indexData;
    }

    public String getIssetgray() {
        return issetgray;
    }

    public NtmapDataBean getNtmapData() {
        return ntmapData;
    }

    public void setArticleMap(ArticleMapBean articleMap) {
        this.articleMap = articleMap;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show through getAttractlist.
     */
    public void setAttractlist(List<AttractlistBean> attractlist) {
        this.attractlist = attractlist;
    }

    public void setCompanylbData(CompanylbDataBean companylbData) {
        this.companylbData = companylbData;
    }

    public void setGgList(List<GgListBean> ggList) {
        this.ggList = ggList;
    }

    public void setIndexData(IndexDataBean indexData) {
        this.indexData = indexData;
    }

    public void setIssetgray(String issetgray) {
        this.issetgray = issetgray;
    }

    public void setNtmapData(NtmapDataBean ntmapData) {
        this.ntmapData = ntmapData;
    }

    /**
     * Wrapper whose only state is the article list; it adds one level between HomeData and the
     * article items.
     */
    public static class ArticleMapBean {
        private List<ArticleListBean> articleList;

        public List<ArticleListBean> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<ArticleListBean> articleList) {
            this.articleList = articleList;
        }

        public static class ArticleListBean {
            /**
             * Primitive int, so an item whose setArticle_id was never called reports 0, which
             * cannot be told apart from a real id of 0; clicknum behaves the same way.
             */
            private int article_id;
            private String article_title;
            private int clicknum;
            /**
             * Kept as text rather than a boolean, and null until set.
             */
            private String istoday;
            /**
             * Date kept as an unparsed String; nothing here checks or converts its format.
             */
            private String publish_date;
            private String source;

            public int getArticle_id() {
                return article_id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public int getClicknum() {
                return clicknum;
            }

            public String getIstoday() {
                return istoday;
            }

            public String getPublish_date() {
                return publish_date;
            }

            public String getSource() {
                return source;
            }

            public void setArticle_id(int article_id) {
                this.article_id = article_id;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }

            public void setClicknum(int clicknum) {
                this.clicknum = clicknum;
            }

            public void setIstoday(String istoday) {
                this.istoday = istoday;
            }

            public void setPublish_date(String publish_date) {
                this.publish_date = publish_date;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }

    /**
     * Wrapper whose only state is companylbList, mirroring ArticleMapBean's one-extra-level shape.
     */
    public static class CompanylbDataBean {
        private List<CompanylbListBean> companylbList;

        public List<CompanylbListBean> getCompanylbList() {
            return companylbList;
        }

        public void setCompanylbList(List<CompanylbListBean> companylbList) {
            this.companylbList = companylbList;
        }

        public static class CompanylbListBean {
            private String broadcastpath;
            private int company_id;
            private String company_name;
            /**
             * Plain int stored as given; nothing here sorts companylbList by it, so the list keeps
             * whatever order it was set in.
             */
            private int rownum;

            public String getBroadcastpath() {
                return broadcastpath;
            }

            public int getCompany_id() {
                return company_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public int getRownum() {
                return rownum;
            }

            public void setBroadcastpath(String broadcastpath) {
                this.broadcastpath = broadcastpath;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public void setRownum(int rownum) {
                this.rownum = rownum;
            }
        }
    }

    /**
     * Wrapper around infoList; each InfoListBean in it is read independently of the others.
     */
    public static class IndexDataBean {
        private List<InfoListBean> infoList;

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        /**
         * Groups the data for one entry keyed by park_id: nine lists, five park_ strings and the
         * is_defaultpark int, each set and read separately with no checks between them.
         */
        public static class InfoListBean {

            private List<ActivityListBean> activityList;
            private List<BuildListBean> buildList;
            //默认园区
            private int is_defaultpark;

            private List<MeetlistBean> meetlist;
            private List<ModuleListBean> moduleList;
            private List<NewsListBean> newsList;
            private List<OtherListBean> otherList;
            private List<ParkImgList> parkImgList;

            /**
             * park_id is a String here and in AttractlistBean and GgListBean, so matching those
             * items to an entry needs equals rather than ==, and a null park_id must be checked
             * first.
             */
            private String park_id;
            /**
             * park_lat and park_log are Strings; they must be parsed before any numeric use and
             * are null if never set.
             */
            private String park_lat;
            private String park_log;
            private String park_name;
            private String park_profile;
            /**
             * Uses the same ModuleListBean type as moduleList, so any change to ModuleListBean
             * affects both lists at once.
             */
            private List<ModuleListBean> shortcutmoduleList;
            private List<TrainListBean> trainList;


            public List<ActivityListBean> getActivityList() {
                return activityList;
            }

            public List<BuildListBean> getBuildList() {
                return buildList;
            }

            /**
             * Returns 0 when setIs_defaultpark was never called, because the field is a primitive
             * int.
             */
            public int getIs_defaultpark() {
                return is_defaultpark;
            }

            public List<MeetlistBean> getMeetlist() {
                return meetlist;
            }

            public List<ModuleListBean> getModuleList() {
                return moduleList;
            }

            /**
             * The accessor pair is named newsListBeans while the field is newsList, so code that
             * finds properties by getter and setter name sees newsListBeans and code that reads
             * fields directly sees newsList.
             */
            public List<NewsListBean> getNewsListBeans() {
                return newsList;
            }

            public List<OtherListBean> getOtherList() {
                return otherList;
            }

            public List<ParkImgList> getParkImgList() {
                return parkImgList;
            }

            public String getPark_id() {
                return park_id;
            }

            public String getPark_lat() {
                return park_lat;
            }

            public String getPark_log() {
                return park_log;
            }

            public String getPark_name() {
                return park_name;
            }

            public String getPark_profile() {
                return park_profile;
            }

            public List<ModuleListBean> getShortcutmoduleList() {
                return shortcutmoduleList;
            }

            public List<TrainListBean> getTrainList() {
                return trainList;
            }

            public void setActivityList(List<ActivityListBean> activityList) {
                this.activityList = activityList;
            }

            public void setBuildList(List<BuildListBean> buildList) {
                this.buildList = buildList;
            }

            public void setIs_defaultpark(int is_defaultpark) {
                this.is_defaultpark = is_defaultpark;
            }

            public void setMeetlist(List<MeetlistBean> meetlist) {
                this.meetlist = meetlist;
            }

            public void setModuleList(List<ModuleListBean> moduleList) {
                this.moduleList = moduleList;
            }

            /**
             * Writes the newsList field despite its name; see getNewsListBeans for the naming
             * split.
             */
            public void setNewsListBeans(List<NewsListBean> newsList) {
                this.newsList = newsList;
            }

            public void setOtherList(List<OtherListBean> otherList) {
                this.otherList = otherList;
            }

            public void setParkImgList(List<ParkImgList> parkImgList) {
                this.parkImgList = parkImgList;
            }

            public void setPark_id(String park_id) {
                this.park_id = park_id;
            }

            public void setPark_lat(String park_lat) {
                this.park_lat = park_lat;
            }

            public void setPark_log(String park_log) {
                this.park_log = park_log;
            }

            public void setPark_name(String park_name) {
                this.park_name = park_name;
            }

            public void setPark_profile(String park_profile) {
                this.park_profile = park_profile;
            }

            public void setShortcutmoduleList(List<ModuleListBean> shortcutmoduleList) {
                this.shortcutmoduleList = shortcutmoduleList;
            }

            public void setTrainList(List<TrainListBean> trainList) {
                this.trainList = trainList;
            }


            /**
             * Each activity item; activity_id and peoplecount are primitive ints and read 0 until
             * set.
             */
            public static class ActivityListBean {
                private int activity_id;
                private String activity_name;
                private String coverimgpath;
                private int peoplecount;

                public int getActivity_id() {
                    return activity_id;
                }

                public String getActivity_name() {
                    return activity_name;
                }

                public String getCoverimgpath() {
                    return coverimgpath;
                }

                public int getPeoplecount() {
                    return peoplecount;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public void setActivity_name(String activity_name) {
                    this.activity_name = activity_name;
                }

                public void setCoverimgpath(String coverimgpath) {
                    this.coverimgpath = coverimgpath;
                }

                public void setPeoplecount(int peoplecount) {
                    this.peoplecount = peoplecount;
                }
            }

            public static class BuildListBean {
                private int build_id;
                private String build_name;
                /**
                 * Held as one String although the name is plural; this class does not split or
                 * parse it.
                 */
                private String images;

                public int getBuild_id() {
                    return build_id;
                }

                public String getBuild_name() {
                    return build_name;
                }

                public String getImages() {
                    return images;
                }

                public void setBuild_id(int build_id) {
                    this.build_id = build_id;
                }

                public void setBuild_name(String build_name) {
                    this.build_name = build_name;
                }

                public void setImages(String images) {
                    this.images = images;
                }
            }

            public static class MeetlistBean {
                private String imagepath;
                private String room_address;
                private int room_id;
                private String room_name;
                /**
                 * Kept as text, so it has to be parsed before any arithmetic and may be null.
                 */
                private String roomcharge;

                public String getImagepath() {
                    return imagepath;
                }

                public String getRoom_address() {
                    return room_address;
                }

                public int getRoom_id() {
                    return room_id;
                }

                public String getRoom_name() {
                    return room_name;
                }

                public String getRoomcharge() {
                    return roomcharge;
                }

                public void setImagepath(String imagepath) {
                    this.imagepath = imagepath;
                }

                public void setRoom_address(String room_address) {
                    this.room_address = room_address;
                }

                public void setRoom_id(int room_id) {
                    this.room_id = room_id;
                }

                public void setRoom_name(String room_name) {
                    this.room_name = room_name;
                }

                public void setRoomcharge(String roomcharge) {
                    this.roomcharge = roomcharge;
                }
            }

            public static class ModuleListBean {
                private String iconpath;
                /**
                 * The field name starts with a capital, yet its accessors are getImgId and
                 * setImgId, the same names a lower-case imgId would get; renaming the field alone
                 * keeps the accessors working but changes what any field-name-based mapping looks
                 * for.
                 */
                private int ImgId;
                private String modulename;
                /**
                 * Independent of modulename; setting one never changes the other.
                 */
                private String modulenameshow;

                public String getIconpath() {
                    return iconpath;
                }

                public int getImgId() {
                    return ImgId;
                }

                public String getModulename() {
                    return modulename;
                }

                public String getModulenameshow() {
                    return modulenameshow;
                }

                public void setIconpath(String iconpath) {
                    this.iconpath = iconpath;
                }

                public void setImgId(int ImgId) {
                    this.ImgId = ImgId;
                }

                public void setModulename(String modulename) {
                    this.modulename = modulename;
                }

                public void setModulenameshow(String modulenameshow) {
                    this.modulenameshow = modulenameshow;
                }
            }

            public static class NewsListBean {
                private String imagespath;
                private int new_id;
                private String newstitle;
                private String summary;

                public String getImagespath() {
                    return imagespath;
                }

                public int getNew_id() {
                    return new_id;
                }

                public String getNewstitle() {
                    return newstitle;
                }

                public String getSummary() {
                    return summary;
                }

                public void setImagespath(String imagespath) {
                    this.imagespath = imagespath;
                }

                public void setNew_id(int new_id) {
                    this.new_id = new_id;
                }

                public void setNewstitle(String newstitle) {
                    this.newstitle = newstitle;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }
            }

            /**
             * Holds only one HotelDataBean, so each element of otherList carries at most one
             * hotel; its service types are reached with getHotelData().getHotelServerTypeList().
             */
            public static class OtherListBean {
                private HotelDataBean hotelData;

                public HotelDataBean getHotelData() {
                    return hotelData;
                }

                public void setHotelData(HotelDataBean hotelData) {
                    this.hotelData = hotelData;
                }

                public static class HotelDataBean {
                    private List<HotelServerTypeListBean> hotelServerTypeList;
                    private int hotel_id;
                    private String hotel_name;
                    private String phone_photo;

                    public List<HotelServerTypeListBean> getHotelServerTypeList() {
                        return hotelServerTypeList;
                    }

                    public int getHotel_id() {
                        return hotel_id;
                    }

                    public String getHotel_name() {
                        return hotel_name;
                    }

                    public String getPhone_photo() {
                        return phone_photo;
                    }

                    public void setHotelServerTypeList(List<HotelServerTypeListBean> hotelServerTypeList) {
                        this.hotelServerTypeList = hotelServerTypeList;
                    }

                    public void setHotel_id(int hotel_id) {
                        this.hotel_id = hotel_id;
                    }

                    public void setHotel_name(String hotel_name) {
                        this.hotel_name = hotel_name;
                    }

                    public void setPhone_photo(String phone_photo) {
                        this.phone_photo = phone_photo;
                    }

                    /**
                     * Nested five levels under HomeData, so outside code names it
                     * HomeData.IndexDataBean.InfoListBean.OtherListBean.HotelDataBean.HotelServerTypeListBean;
                     * since every level is static it can be created with new without any outer
                     * instance.
                     */
                    public static class HotelServerTypeListBean {
                        private int contentid;
                        private String img_path;
                        private String servertypename;

                        public int getContentid() {
                            return contentid;
                        }

                        public String getImg_path() {
                            return img_path;
                        }

                        public String getServertypename() {
                            return servertypename;
                        }

                        public void setContentid(int contentid) {
                            this.contentid = contentid;
                        }

                        public void setImg_path(String img_path) {
                            this.img_path = img_path;
                        }

                        public void setServertypename(String servertypename) {
                            this.servertypename = servertypename;
                        }
                    }
                }
            }

            /**
             * Unlike its siblings its name has no Bean suffix, and its id is a String rather than
             * an int.
             */
            public static class ParkImgList {
                private String id;
                private String imgpath;
                /**
                 * Primitive boolean, so its getter is isStatus rather than getStatus and it reads
                 * false until setStatus(true) is called.
                 */
                private boolean status;
                private String url;

                public String getId() {
                    return id;
                }

                public String getImgpath() {
                    return imgpath;
                }

                public String getUrl() {
                    return url;
                }

                public boolean isStatus() {
                    return status;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImgpath(String imgpath) {
                    this.imgpath = imgpath;
                }

                public void setStatus(boolean status) {
                    this.status = status;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }


            /**
             * train_id and train_num are primitive ints and read 0 until set.
             */
            public static class TrainListBean {
                private String imgpath;
                private int train_id;
                private int train_num;
                private String train_title;

                public String getImgpath() {
                    return imgpath;
                }

                public int getTrain_id() {
                    return train_id;
                }

                public int getTrain_num() {
                    return train_num;
                }

                public String getTrain_title() {
                    return train_title;
                }

                public void setImgpath(String imgpath) {
                    this.imgpath = imgpath;
                }

                public void setTrain_id(int train_id) {
                    this.train_id = train_id;
                }

                public void setTrain_num(int train_num) {
                    this.train_num = train_num;
                }

                public void setTrain_title(String train_title) {
                    this.train_title = train_title;
                }
            }
        }
    }

    /**
     * Holds two independent lists; neither is derived from or checked against the other.
     */
    public static class NtmapDataBean {
        private List<CompanyListBean> companyList;

        private List<EcoPicListBean> ecoPicList;

        public List<CompanyListBean> getCompanyList() {
            return companyList;
        }

        public List<EcoPicListBean> getEcoPicList() {
            return ecoPicList;
        }

        public void setCompanyList(List<CompanyListBean> companyList) {
            this.companyList = companyList;
        }

        public void setEcoPicList(List<EcoPicListBean> ecoPicList) {
            this.ecoPicList = ecoPicList;
        }

        /**
         * Wraps a single String, so each list element carries just one picture path.
         */
        public static class EcoPicListBean {
            private String pictureurl;

            public String getPictureurl() {
                return pictureurl;
            }

            public void setPictureurl(String pictureurl) {
                this.pictureurl = pictureurl;
            }
        }

        /**
         * A separate type from CompanylbDataBean.CompanylbListBean even though both carry
         * company_id; the two are not interchangeable and share no fields by inheritance.
         */
        public static class CompanyListBean {
            private int company_id;
            private String logopath;

            public int getCompany_id() {
                return company_id;
            }

            public String getLogopath() {
                return logopath;
            }

            public void setCompany_id(int company_id) {
                this.company_id = company_id;
            }

            public void setLogopath(String logopath) {
                this.logopath = logopath;
            }
        }
    }

    /**
     * Attract item; ainforid is an int and reads 0 until set, while park_id is a String, matching
     * InfoListBean.park_id.
     */
    public static class AttractlistBean {
        private int ainforid;
        private String img_path;
        private String park_id;
        private String summary;
        private String title;

        public int getAinforid() {
            return ainforid;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getPark_id() {
            return park_id;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public void setAinforid(int ainforid) {
            this.ainforid = ainforid;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public void setPark_id(String park_id) {
            this.park_id = park_id;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Notice item; createtime is kept as an unparsed String, and park_id is a String like the
     * others in this tree.
     */
    public static class GgListBean {
        private int bulletin_id;
        private String createtime;
        private String park_id;
        private String title;

        public int getBulletin_id() {
            return bulletin_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPark_id() {
            return park_id;
        }

        public String getTitle() {
            return title;
        }

        public void setBulletin_id(int bulletin_id) {
            this.bulletin_id = bulletin_id;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setPark_id(String park_id) {
            this.park_id = park_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
