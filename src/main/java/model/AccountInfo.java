package model;

/** The SIP account: where and as whom to register, and the last registration status code. */
public class AccountInfo {
    public String userId;
    public String userName;
    public String password;
    public String sipServer;
    public String domain;
    public String proxyServer;
    public String realm;
    public int port;
    public int statusCode;

    public void reset() {
        userId = userName = password = sipServer = domain = proxyServer = realm = null;
        port = 5060;
        statusCode = 0;
    }
}
