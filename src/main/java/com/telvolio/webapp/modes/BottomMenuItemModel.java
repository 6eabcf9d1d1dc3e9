/*
 * Parameters a page sends to change one bottom menu item; all values are read-only after parsing.
 */
package com.telvolio.webapp.modes;

/**
 * 页面修改底部菜单项的参数
 */
public class BottomMenuItemModel {
    /**
     * Position of the item to change.
     */
    private int itemId;
    private String title;
    private String name;
    /**
     * Starts at -1 rather than 0, so a font size that was never given can be told apart from zero.
     */
    private int fontSize = -1;
    /**
     * Colours and images for the unselected and selected states.
     */
    private String colorDefault;
    private String colorSelect;
    private String imageDefault;
    private String imageSelect;
    private String style;
    private String url;
    private String function;
    private String clickEvent;
    /**
     * Starts at -1 rather than 0, so a missing selection can be told apart from index zero.
     */
    private int selectId = -1;

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getColorDefault() {
        return colorDefault;
    }

    public String getColorSelect() {
        return colorSelect;
    }

    public String getImageDefault() {
        return imageDefault;
    }

    public String getImageSelect() {
        return imageSelect;
    }

    public String getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public String getFunction() {
        return function;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public int getSelectId() {
        return selectId;
    }
}
