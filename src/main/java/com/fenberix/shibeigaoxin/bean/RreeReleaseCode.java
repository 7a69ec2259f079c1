/*
 * Carries four strings, failtime, path, share_path and uuid, each set and read on its own; none is
 * parsed or checked, so failtime stays text and any comparison with the clock needs parsing by the
 * caller.
 */
package com.fenberix.shibeigaoxin.bean;

public class RreeReleaseCode {

    private String failtime;
    private String path;
    private String share_path;
    private String uuid;

    public String getFailtime() {
        return failtime;
    }

    public String getPath() {
        return path;
    }

    public String getShare_path() {
        return share_path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFailtime(String failtime) {
        this.failtime = failtime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShare_path(String share_path) {
        this.share_path = share_path;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
