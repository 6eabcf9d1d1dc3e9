/*
 * Lists a bottom tab's sub items through NavigationDropdown.itemList, with the activity as
 * StateListener, and sizes the popup to one tab's share of the screen width. For example, a
 * 1080-pixel screen with 4 tabs gives 270 pixels. Math.max makes a zero tab count give the full
 * width.
 */
package com.telvolio.webapp.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvolio.webapp.uiconfig.LayoutItem;

import java.util.List;

/**
 * 底部标签的子菜单, 与一个标签同宽
 */
public class SubMenuPopup extends PopupWindow {

    public SubMenuPopup(Activity activity, List<LayoutItem> subItems, int tabCount) {
        super(NavigationDropdown.itemList(activity, subItems, (StateListener) activity, null),
                activity.getResources().getDisplayMetrics().widthPixels / Math.max(tabCount, 1),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
