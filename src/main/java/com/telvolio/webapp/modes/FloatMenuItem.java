/*
 * One floating-menu button: its label, a function code and a script.
 */
package com.telvolio.webapp.modes;

/**
 * 悬浮菜单的一项
 */
public class FloatMenuItem {
    private String btnName;
    private String btnFunction;
    private String btnJs;

    public String getBtnName() {
        return btnName;
    }

    public String getBtnFunction() {
        return btnFunction;
    }

    public String getBtnJs() {
        return btnJs;
    }
}
