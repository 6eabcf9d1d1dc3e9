/*
 * Platform splash ad as returned by the ad service. It is Serializable so that DownloadAdveService
 * can store it as a string and read it back.
 */
package com.telvolio.webapp.modes;

import java.io.Serializable;

/**
 * 平台启动页广告
 */
public class AdveMode implements Serializable {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas implements Serializable {
        /**
         * Name of the ad file.
         */
        private String ad_name;
        /**
         * Picture address; DownloadAdveService compares this value to decide whether the stored ad
         * is the same one.
         */
        private String ad_pic;
        /**
         * Address to open when the ad is tapped.
         */
        private String ad_url;
        private int ad_delay_time;//毫秒
        private int is_video;//1：视频广告
        private String old_name;//需要删除的旧广告文件

        public String getAd_name() {
            return ad_name;
        }

        public String getAd_pic() {
            return ad_pic;
        }

        public String getAd_url() {
            return ad_url;
        }

        public int getAd_delay_time() {
            return ad_delay_time;
        }

        public int getIs_video() {
            return is_video;
        }

        public String getOld_name() {
            return old_name;
        }
    }
}
