/*
 * Opens the QR code scanner through QRCodeComponent with the given activity and scan
 * configuration.
 */
package com.telvolio.webapp.utils;

import android.app.Activity;

import com.telvolio.webapp.component.qrcode.QRCodeComponent;
import com.telvolio.webapp.uiconfig.ScanConfig;

public class QrScanUtils {

    public static void startScan(Activity activity, ScanConfig scanConfig) {
        QRCodeComponent.open(activity, scanConfig);
    }
}
