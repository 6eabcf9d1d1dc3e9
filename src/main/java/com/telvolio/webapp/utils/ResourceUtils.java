/*
 * Looks up drawable resource ids by name in the app's own package. getDrawableId simply delegates,
 * so both methods search only the drawable type, and an empty or null name skips the lookup.
 */
package com.telvolio.webapp.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtils {

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name);
    }

    //按名称查找图片资源, 找不到时为 0
    public static int getResourceId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
