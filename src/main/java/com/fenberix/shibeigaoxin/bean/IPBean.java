/*
 * Groups seven connection-related values, all kept as Strings, with a getter and setter for each
 * and no logic or validation.
 */
package com.fenberix.shibeigaoxin.bean;

public class IPBean {
    private String authpath;
    private String ip;
    /**
     * Upper-case field names such as MAC, SESSION_ID and STATUS are matched by getMAC,
     * getSESSION_ID and getSTATUS, which keep the capitals in the accessor names.
     */
    private String MAC;
    /**
     * The port is text, so numeric use needs parsing, and a null or non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String port;
    private String protocol;
    private String SESSION_ID;
    private String STATUS;


    public String getAuthpath() {
        return authpath;
    }

    public String getIp() {
        return ip;
    }

    public String getMAC() {
        return MAC;
    }

    public String getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getSESSION_ID() {
        return SESSION_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setAuthpath(String authpath) {
        this.authpath = authpath;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSESSION_ID(String SESSION_ID) {
        this.SESSION_ID = SESSION_ID;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
