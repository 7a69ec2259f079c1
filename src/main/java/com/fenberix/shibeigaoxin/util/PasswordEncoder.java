/*
 * Hashes a password with SignUtils.md5, treating null as an empty string.
 */
package com.fenberix.shibeigaoxin.util;


/**
 * 密码加密：MD5，32位小写十六进制
 */
public class PasswordEncoder {

    public String encode(String password) {
        return SignUtils.md5(password == null ? "" : password);
    }
}
