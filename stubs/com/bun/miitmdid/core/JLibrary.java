/*
 * Stand-in for the MSA device-id SDK's loader (com.bun.miitmdid), which no registry serves.
 * It does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
