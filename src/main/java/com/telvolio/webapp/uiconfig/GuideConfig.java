/*
 * Guide pages, one image resource name per page, in display order.
 */
package com.telvolio.webapp.uiconfig;

import java.util.List;

/**
 * 引导页设置: 每页一张图片的资源名
 */
public class GuideConfig {
    private List<String> item;

    public List<String> getItem() {
        return item;
    }
}
