/*
 * Whole layout settings as parsed; any menu missing from the data is null, so callers must check
 * before use.
 */
package com.telvolio.webapp.uiconfig;

import com.telvolio.webapp.modes.FloatMenuItem;

import java.util.List;

/**
 * 界面布局设置: 底部菜单、左右导航菜单、左侧菜单和悬浮菜单
 */
public class LayoutConfig {
    private MenuConfig bottomMenu;
    private MenuConfig leftNavMenu;
    private MenuConfig rightNavMenu;
    private MenuConfig leftMenu;
    /**
     * Buttons of the floating menu, each with a function code and a script.
     */
    private List<FloatMenuItem> floatMenuItems;

    public MenuConfig getBottomMenu() {
        return bottomMenu;
    }

    public MenuConfig getLeftNavMenu() {
        return leftNavMenu;
    }

    public MenuConfig getRightNavMenu() {
        return rightNavMenu;
    }

    public MenuConfig getLeftMenu() {
        return leftMenu;
    }

    public List<FloatMenuItem> getFloatMenuItems() {
        return floatMenuItems;
    }
}
