// Stand-in for the recognition SDK's com.baidu.ocr.sdk.model.AccessToken (its cloud service can't be had here).
package com.baidu.ocr.sdk.model;

/** The service's token for a key pair; none is ever issued here. */
public class AccessToken {
}
