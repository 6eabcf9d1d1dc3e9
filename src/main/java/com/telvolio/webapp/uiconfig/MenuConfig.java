/*
 * One group of menu entries, together with its shared look.
 */
package com.telvolio.webapp.uiconfig;

import java.util.List;

/**
 * 一组菜单项: 底部标签栏、左右导航下拉菜单或左侧菜单
 */
public class MenuConfig {
    private List<LayoutItem> items;
    /**
     * Index into items of the entry selected at start; it is 0 when the data leaves it out.
     */
    private int defaultIndex;
    /**
     * Size values are kept as strings, exactly as given in the data.
     */
    private String height;
    private String textSize;
    /**
     * Background and text colours, each given as a start and end pair.
     */
    private String backgroundStartColor;
    private String backgroundEndColor;
    private String textStartColor;
    private String textEndColor;

    public List<LayoutItem> getItems() {
        return items;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public String getHeight() {
        return height;
    }

    public String getTextSize() {
        return textSize;
    }

    public String getBackgroundStartColor() {
        return backgroundStartColor;
    }

    public String getBackgroundEndColor() {
        return backgroundEndColor;
    }

    public String getTextStartColor() {
        return textStartColor;
    }

    public String getTextEndColor() {
        return textEndColor;
    }
}
