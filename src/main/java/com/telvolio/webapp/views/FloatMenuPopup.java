/*
 * Popup listing the floating button's menu items, built by NavigationDropdown.itemList with the
 * hosting activity as listener, so that activity must implement StateListener. The popup is
 * focusable, has a white background and closes on outside touches. A click does not dismiss it,
 * because no afterClick is passed.
 */
package com.telvolio.webapp.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvolio.webapp.modes.FloatMenuItem;

import java.util.List;

/**
 * 悬浮按钮菜单: 点击一项交给 menuItemClick(FloatMenuItem)
 */
public class FloatMenuPopup extends PopupWindow {

    public FloatMenuPopup(Activity activity, List<FloatMenuItem> floatMenuItems) {
        super(NavigationDropdown.itemList(activity, floatMenuItems, (StateListener) activity, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
