/*
 * Callback for a permission request's outcome, keyed by request code, with the denied permissions
 * listed on failure.
 */
package com.telvolio.webapp.browser.listeners;

import java.util.List;

public interface PermissionListener {
    void onGranted(int requestCode);

    void onDenied(List<String> deniedPermission, int requestCode);
}
