/*
 * The platforms QQ and SINA, used for login and sharing.
 */
package com.telvolio.webapp.modes;

/**
 * 登录与分享平台
 */
public enum SHARE_MEDIA {
    QQ, SINA
}
