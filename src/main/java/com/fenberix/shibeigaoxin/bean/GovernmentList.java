/*
 * Models a four-level tree: a top list of entries that each carry a park id, each holding a list
 * of quarters, each quarters holding a list of buildings, and each building holding a list of
 * rooms. The sample in the nested class comments shows one such chain. Every level is a plain bean
 * with getters and setters; nothing here walks, searches or validates the tree, so code that needs
 * a room calls getList, getList, getLoulist and getRoomList in turn and must check each list for
 * null.
 */
package com.fenberix.shibeigaoxin.bean;

import java.util.List;

public class GovernmentList {


    /**
     * Null until set; the getters at every level return the stored references, so changes made
     * through them alter the tree itself.
     */
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * ListBeanX is the outer entry and ListBean the inner one; both have a field named list, so
     * getList on each returns a different element type.
     */
    public static class ListBeanX {
        /**
         * list : [{"loulist":[{"buildingadress":"B区","buildingid":"702","roomList":[{"roomid":1040,"roomnumber":"105"},{"roomid":945,"roomnumber":"107"},{"roomid":264,"roomnumber":"101"},{"roomid":278,"roomnumber":"104"},{"roomid":275,"roomnumber":"102"},{"roomid":276,"roomnumber":"103"},{"roomid":291,"roomnumber":"108"},{"roomid":277,"roomnumber":"111"},{"roomid":151,"roomnumber":"3"},{"roomid":141,"roomnumber":"4"},{"roomid":140,"roomnumber":"5"},{"roomid":157,"roomnumber":"10"},{"roomid":150,"roomnumber":"2"}]}],"quartersid":"136","quartersname":"openstreetTest"}]
         * park_id : 28
         */

        private String park_id;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getPark_id() {
            return park_id;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPark_id(String park_id) {
            this.park_id = park_id;
        }

        /**
         * One quarters entry: an id and a name, both text, and its buildings in loulist.
         */
        public static class ListBean {
            /**
             * loulist : [{"buildingadress":"B区","buildingid":"702","roomList":[{"roomid":1040,"roomnumber":"105"},{"roomid":945,"roomnumber":"107"},{"roomid":264,"roomnumber":"101"},{"roomid":278,"roomnumber":"104"},{"roomid":275,"roomnumber":"102"},{"roomid":276,"roomnumber":"103"},{"roomid":291,"roomnumber":"108"},{"roomid":277,"roomnumber":"111"},{"roomid":151,"roomnumber":"3"},{"roomid":141,"roomnumber":"4"},{"roomid":140,"roomnumber":"5"},{"roomid":157,"roomnumber":"10"},{"roomid":150,"roomnumber":"2"}]}]
             * quartersid : 136
             * quartersname : openstreetTest
             */

            private String quartersid;
            private String quartersname;
            private List<LoulistBean> loulist;

            public List<LoulistBean> getLoulist() {
                return loulist;
            }

            public String getQuartersid() {
                return quartersid;
            }

            public String getQuartersname() {
                return quartersname;
            }

            public void setLoulist(List<LoulistBean> loulist) {
                this.loulist = loulist;
            }

            public void setQuartersid(String quartersid) {
                this.quartersid = quartersid;
            }

            public void setQuartersname(String quartersname) {
                this.quartersname = quartersname;
            }

            /**
             * One building: an address, an id and its rooms; the sample building holds thirteen
             * rooms.
             */
            public static class LoulistBean {
                /**
                 * buildingadress : B区
                 * buildingid : 702
                 * roomList : [{"roomid":1040,"roomnumber":"105"},{"roomid":945,"roomnumber":"107"},{"roomid":264,"roomnumber":"101"},{"roomid":278,"roomnumber":"104"},{"roomid":275,"roomnumber":"102"},{"roomid":276,"roomnumber":"103"},{"roomid":291,"roomnumber":"108"},{"roomid":277,"roomnumber":"111"},{"roomid":151,"roomnumber":"3"},{"roomid":141,"roomnumber":"4"},{"roomid":140,"roomnumber":"5"},{"roomid":157,"roomnumber":"10"},{"roomid":150,"roomnumber":"2"}]
                 */

                private String buildingadress;
                private String buildingid;
                /**
                 * Kept in whatever order setRoomList received; the sample lists 105 before 101,
                 * and nothing here sorts them.
                 */
                private List<RoomListBean> roomList;

                public String getBuildingadress() {
                    return buildingadress;
                }

                public String getBuildingid() {
                    return buildingid;
                }

                public List<RoomListBean> getRoomList() {
                    return roomList;
                }

                public void setBuildingadress(String buildingadress) {
                    this.buildingadress = buildingadress;
                }

                public void setBuildingid(String buildingid) {
                    this.buildingid = buildingid;
                }

                public void setRoomList(List<RoomListBean> roomList) {
                    this.roomList = roomList;
                }

                /**
                 * A room's id and number, both held as text; in string order "10" sorts before
                 * "2", so ordering rooms by number needs parsing first.
                 */
                public static class RoomListBean {
                    /**
                     * roomid : 1040
                     * roomnumber : 105
                     */

                    private String roomid;
                    private String roomnumber;

                    public String getRoomid() {
                        return roomid;
                    }

                    public String getRoomnumber() {
                        return roomnumber;
                    }

                    public void setRoomid(String roomid) {
                        this.roomid = roomid;
                    }

                    public void setRoomnumber(String roomnumber) {
                        this.roomnumber = roomnumber;
                    }
                }
            }
        }
    }
}
