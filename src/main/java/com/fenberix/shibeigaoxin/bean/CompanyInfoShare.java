/*
 * Models a company-share payload as one outer record with three nested records: InviteInfoBean,
 * UserapplymapBean and CurrentApplyMapBean, the last of which nests a CurrentmapBean. Gson's
 * SerializedName annotation is used once, binding UserapplymapBean.company_nameX to the key
 * company_name. This lets both the outer record and that nested record carry a company_name value
 * without the Java names clashing. Every other accessor just stores or returns its field. The
 * nested references stay null until set, so readers must check them before use.
 */
package com.fenberix.shibeigaoxin.bean;

import com.google.gson.annotations.SerializedName;

public class CompanyInfoShare {

    /**
     * inviteInfo, userapplymap and currentApplyMap are null until set, so callers must check each
     * one before reading its fields.
     */
    private InviteInfoBean inviteInfo;
    private String company_name;
    private UserapplymapBean userapplymap;
    private String types;
    /**
     * An int, so an unset value reads as 0.
     */
    private int countnum;
    private CurrentApplyMapBean currentApplyMap;
    /**
     * company_id and company_status are Strings here, unlike CompanyInfo, where both are ints.
     * Comparing across the two classes needs Integer.parseInt or String.valueOf.
     */
    private String company_id;
    private String company_status;
    private String forbiddenmail;

    public String getForbiddenmail() {
        return forbiddenmail;
    }

    public void setForbiddenmail(String forbiddenmail) {
        this.forbiddenmail = forbiddenmail;
    }

    public InviteInfoBean getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(InviteInfoBean inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public UserapplymapBean getUserapplymap() {
        return userapplymap;
    }

    public void setUserapplymap(UserapplymapBean userapplymap) {
        this.userapplymap = userapplymap;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public CurrentApplyMapBean getCurrentApplyMap() {
        return currentApplyMap;
    }

    public void setCurrentApplyMap(CurrentApplyMapBean currentApplyMap) {
        this.currentApplyMap = currentApplyMap;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_status() {
        return company_status;
    }

    public void setCompany_status(String company_status) {
        this.company_status = company_status;
    }

    /**
     * Four text fields with no logic. link and companylogo are stored as given, with no check on
     * their form.
     */
    public static class InviteInfoBean {

        private String companylogo;
        private String link;
        private String title;
        private String content;

        public String getCompanylogo() {
            return companylogo;
        }

        public void setCompanylogo(String companylogo) {
            this.companylogo = companylogo;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * checkstatus and custid are ints here, while CurrentmapBean keeps custid as a String.
     * Comparing the two custid values needs a conversion, for example String.valueOf(custid).
     */
    public static class UserapplymapBean {

        private int checkstatus;
        private String createtimes;
        private int custid;
        private String logopath;

        // Read from the JSON key "company_name"
        @SerializedName(value = "company_name")
        private String company_nameX;

        public int getCheckstatus() {
            return checkstatus;
        }

        public void setCheckstatus(int checkstatus) {
            this.checkstatus = checkstatus;
        }

        public String getCreatetimes() {
            return createtimes;
        }

        public void setCreatetimes(String createtimes) {
            this.createtimes = createtimes;
        }

        public int getCustid() {
            return custid;
        }

        public void setCustid(int custid) {
            this.custid = custid;
        }

        public String getLogopath() {
            return logopath;
        }

        public void setLogopath(String logopath) {
            this.logopath = logopath;
        }

        /**
         * Returns the value Gson reads from, and writes back to, the company_name key of this
         * nested object, not the outer object's company_name.
         */
        public String getCompany_nameX() {
            return company_nameX;
        }

        public void setCompany_nameX(String company_nameX) {
            this.company_nameX = company_nameX;
        }
    }

    /**
     * Pairs one CurrentmapBean with an applynum count. Nothing here keeps applynum in step with
     * currentmap, and currentmap stays null until set.
     */
    public static class CurrentApplyMapBean {

        private CurrentmapBean currentmap;
        private int applynum;

        public CurrentmapBean getCurrentmap() {
            return currentmap;
        }

        public void setCurrentmap(CurrentmapBean currentmap) {
            this.currentmap = currentmap;
        }

        public int getApplynum() {
            return applynum;
        }

        public void setApplynum(int applynum) {
            this.applynum = applynum;
        }

        /**
         * The innermost record. custid is a String and rowid is an int, and all values are stored
         * as given.
         */
        public static class CurrentmapBean {

            private String createtimes;
            private String custid;
            private int rowid;
            private String telphone;
            private String nickname;

            public String getCreatetimes() {
                return createtimes;
            }

            public void setCreatetimes(String createtimes) {
                this.createtimes = createtimes;
            }

            public String getCustid() {
                return custid;
            }

            public void setCustid(String custid) {
                this.custid = custid;
            }

            public int getRowid() {
                return rowid;
            }

            public void setRowid(int rowid) {
                this.rowid = rowid;
            }

            public String getTelphone() {
                return telphone;
            }

            public void setTelphone(String telphone) {
                this.telphone = telphone;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
