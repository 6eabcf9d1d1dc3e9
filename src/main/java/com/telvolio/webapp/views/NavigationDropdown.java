/*
 * Builds popup menus as plain vertical lists of TextViews. itemList is shared with FloatMenuPopup
 * and SubMenuPopup. It accepts LayoutItem or FloatMenuItem elements and sends each click to the
 * matching menuItemClick overload. This popup shows the left navigation menu's items, or the right
 * menu's items when the left one is null.
 */
package com.telvolio.webapp.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolio.webapp.modes.FloatMenuItem;
import com.telvolio.webapp.uiconfig.LayoutItem;
import com.telvolio.webapp.uiconfig.MenuConfig;

import java.util.List;

/**
 * 导航栏下拉菜单: 点击一项交给 menuItemClick(LayoutItem)
 */
public class NavigationDropdown extends PopupWindow {

    public NavigationDropdown(Activity activity, MenuConfig leftNavMenu, MenuConfig rightNavMenu) {
        // Precondition: the activity implements StateListener and at least one of the two menus is
        // non-null.
        super(itemList(activity, (leftNavMenu != null ? leftNavMenu : rightNavMenu).getItems(), (StateListener) activity, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    //菜单项(LayoutItem 或 FloatMenuItem)显示标题, 点击交给 listener, 之后执行 afterClick
    public static LinearLayout itemList(Context context, List<?> items, final StateListener listener, final Runnable afterClick) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final Object item : items) {
            TextView view = new TextView(context);
            // Any element that is not a LayoutItem is treated as a FloatMenuItem, both for its
            // title and for its click.
            view.setText(item instanceof LayoutItem ? ((LayoutItem) item).getTitle() : ((FloatMenuItem) item).getBtnName());
            view.setPadding(40, 24, 40, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item instanceof LayoutItem) {
                        listener.menuItemClick((LayoutItem) item);
                    } else {
                        listener.menuItemClick((FloatMenuItem) item);
                    }
                    // afterClick runs after the listener has handled the item. Every caller shown
                    // passes null.
                    if (afterClick != null) {
                        afterClick.run();
                    }
                }
            });
            list.addView(view);
        }
        return list;
    }
}
