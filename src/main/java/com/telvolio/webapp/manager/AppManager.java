/*
 * Keeps the open activities in the order they were added, behind one shared instance. The last one
 * added counts as the current activity, which CacheCleaner uses as its context.
 */
package com.telvolio.webapp.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * An activity added twice appears twice, and removeActivity drops only its first entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //最后打开的 Activity
    public Activity currentActivity() {
        // Returns null when the list is empty, so callers must check for null.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAll() {
        // Iterates over a copy, so changes to the list made while activities finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
