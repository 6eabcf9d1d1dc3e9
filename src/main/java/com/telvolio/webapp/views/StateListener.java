/*
 * Callbacks a host activity implements for state bar color, title and hide-state requests, and for
 * clicks on both kinds of menu item built by NavigationDropdown.itemList.
 */
package com.telvolio.webapp.views;

import com.telvolio.webapp.modes.FloatMenuItem;
import com.telvolio.webapp.uiconfig.LayoutItem;

public interface StateListener {
    void onHideState(String state);

    void onSetStateBarColor(String color, String style, boolean isJs);

    void onJsTitleName(String tab, String title);

    void menuItemClick(LayoutItem item);

    void menuItemClick(FloatMenuItem item);
}
