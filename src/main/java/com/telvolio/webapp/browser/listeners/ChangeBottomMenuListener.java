/*
 * Callback that receives the bottom menu item to switch to.
 */
package com.telvolio.webapp.browser.listeners;

import com.telvolio.webapp.modes.BottomMenuItemModel;

public interface ChangeBottomMenuListener {
    void changeBottomMenu(BottomMenuItemModel menuItem);
}
