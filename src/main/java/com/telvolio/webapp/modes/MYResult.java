/*
 * Code and access token returned by one-tap login.
 */
package com.telvolio.webapp.modes;

/**
 * 一键登录结果
 */
public class MYResult {
    private String code;
    private String access_token;

    public String getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }
}
