/*
 * One menu entry, used for bottom tabs, navigation drop-downs and the left menu. Entries nest
 * through subItems. The setters let url, function, name and click event be replaced after parsing.
 */
package com.telvolio.webapp.uiconfig;

import java.util.List;

/**
 * 底部标签、导航下拉菜单和左侧菜单的一项
 */
public class LayoutItem {
    /**
     * Defaults to icon and text when the data does not set it.
     */
    private int type = 1;//1：图标和文字 2：仅图标 3：仅文字
    private String name;
    private String title;
    private String titleText;
    private String icon;
    private String selectedIcon;
    /**
     * WebFragment loads this url only when it starts with http or file:, and loads fallbackUrl
     * otherwise.
     */
    private String url;
    private String fallbackUrl;
    /**
     * Function code of the entry, such as the codes WebFragment.getFunction handles.
     */
    private String function;
    private String navFunction;
    private String clickEvent;
    /**
     * Child entries of a drop-down or sub-menu; null when the entry has none.
     */
    private List<LayoutItem> subItems;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getIcon() {
        return icon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getNavFunction() {
        return navFunction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public List<LayoutItem> getSubItems() {
        return subItems;
    }
}
