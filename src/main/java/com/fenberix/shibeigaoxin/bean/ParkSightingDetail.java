/*
 * Holds six values for one record (coverpath, intro, recommendservice_id, recommendservice_name,
 * viewcount, visittime), each behind a plain get/set pair with no checks.
 */
package com.fenberix.shibeigaoxin.bean;

public class ParkSightingDetail
{
    private String coverpath;
    /**
     * intro is typed Object, so any value can be stored; callers must check its runtime type
     * before casting, or a mismatched cast throws ClassCastException.
     */
    private Object intro;
    private int recommendservice_id;
    private String recommendservice_name;
    /**
     * viewcount is stored exactly as given; nothing here increments or bounds it.
     */
    private int viewcount;
    private String visittime;

    public String getCoverpath()
    {
        return coverpath;
    }

    public Object getIntro()
    {
        return intro;
    }

    public int getRecommendservice_id()
    {
        return recommendservice_id;
    }

    public String getRecommendservice_name()
    {
        return recommendservice_name;
    }

    public int getViewcount()
    {
        return viewcount;
    }

    public String getVisittime()
    {
        return visittime;
    }

    public void setCoverpath(String coverpath)
    {
        this.coverpath = coverpath;
    }

    public void setIntro(Object intro)
    {
        this.intro = intro;
    }

    public void setRecommendservice_id(int recommendservice_id)
    {
        this.recommendservice_id = recommendservice_id;
    }

    public void setRecommendservice_name(String recommendservice_name)
    {
        this.recommendservice_name = recommendservice_name;
    }

    public void setViewcount(int viewcount)
    {
        this.viewcount = viewcount;
    }

    public void setVisittime(String visittime)
    {
        this.visittime = visittime;
    }
}
