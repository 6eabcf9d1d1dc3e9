/*
 * Third-party splash ad parsed from the ad service answer.
 */
package com.telvolio.webapp.modes;

import java.util.List;

/**
 * 第三方启动页广告, cli_call 为点击时需要上报的地址
 */
public class Threeparty {
    private String ad_pic;
    private String ad_url;
    /**
     * Kept as a string here, while AdveMode keeps its delay as an int.
     */
    private String ad_delay_time;
    /**
     * Every address in this list is to be reported when the ad is tapped.
     */
    private List<String> cli_call;

    public String getAd_pic() {
        return ad_pic;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getAd_delay_time() {
        return ad_delay_time;
    }

    public List<String> getCli_call() {
        return cli_call;
    }
}
