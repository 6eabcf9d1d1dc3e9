/*
 * Name of the page callback that receives the scan result.
 */
package com.telvolio.webapp.uiconfig;

/**
 * 扫码设置: 扫码结果交给页面的回调名
 */
public class ScanConfig {
    public String callback;
}
