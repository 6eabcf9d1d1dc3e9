/*
 * Static pass-through that unregisters a ContentObserver from the given ContentResolver; it holds
 * and checks nothing.
 */
package com.telvolio.webapp.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;

public class ContentObserverUtils {

    public static void unregister(ContentResolver resolver, ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }
}
