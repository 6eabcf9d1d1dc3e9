/*
 * Builds unselected/selected pairs for bottom tabs: color backgrounds, text colors and icons
 * looked up by drawable name. Each pair goes into a state list with the selected entry added
 * before the empty-state entry. The order matters because the first matching entry wins and an
 * empty state set matches every state, so NORMAL must come last.
 */
package com.telvolio.webapp.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

/**
 * 底部标签在未选中/选中时的背景、文字颜色和图标
 */
public class DrawableUtils {
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] NORMAL = {};

    public static Drawable createBackgroundSelector(int normalColor, int selectedColor) {
        return selector(new ColorDrawable(normalColor), new ColorDrawable(selectedColor));
    }

    public static ColorStateList createTextColorSelector(int normalColor, int selectedColor) {
        // The same ordering rule applies here: SELECTED comes first and NORMAL is the catch-all,
        // so swapping them would make the text always use the normal color.
        return new ColorStateList(new int[][]{SELECTED, NORMAL}, new int[]{selectedColor, normalColor});
    }

    public static Drawable createIconSelector(Context context, String iconName, String selectedIconName) {
        return selector(icon(context, iconName), icon(context, selectedIconName));
    }

    private static Drawable icon(Context context, String name) {
        int id = ResourceUtils.getDrawableId(context, name);
        // Resource id 0 means no drawable has that name. It is returned as null, so selector skips
        // that state instead of adding a missing icon.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    private static Drawable selector(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        if (selected != null) {
            drawable.addState(SELECTED, selected);
        }
        if (normal != null) {
            drawable.addState(NORMAL, normal);
        }
        return drawable;
    }
}
