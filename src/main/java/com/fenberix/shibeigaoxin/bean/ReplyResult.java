/*
 * Carries a single String id, stored and returned exactly as given.
 */
package com.fenberix.shibeigaoxin.bean;

public class ReplyResult {

    private String discuzid;

    public String getDiscuzid() {
        return discuzid;
    }

    public void setDiscuzid(String discuzid) {
        this.discuzid = discuzid;
    }
}
