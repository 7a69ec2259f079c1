package com.belrozo.sso;

/** A page error of the sign-in WebView: what failed, its WebViewClient error code and the address. */
public class WebViewClientError {
    public String description;
    public int errorCode;
    public String failingUrl;

    public WebViewClientError(String description, int errorCode, String failingUrl) {
        this.description = description;
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    @Override
    public String toString() {
        return "[errorCode: " + errorCode + ", description: " + description + ", url: " + failingUrl + "]";
    }
}
