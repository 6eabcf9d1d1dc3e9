/*
 * Gets QR text to the main activity in two ways. open starts ScanActivity for a result under
 * SCAN_REQUEST. image decodes a chosen picture itself and passes the same kind of result Intent
 * straight to MainActivity.onActivityResult. Both paths carry "data" and "callback", so the
 * activity handles them alike. ScanActivity shares decode, which returns null instead of throwing.
 */
package com.telvolio.webapp.component.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.uiconfig.ScanConfig;
import com.telvolio.webapp.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 二维码: 打开扫码页面(结果 1000), 或识别所选图片中的二维码
 */
public class QRCodeComponent {
    public static final int SCAN_REQUEST = 1000;

    public static void open(Activity activity, ScanConfig scanConfig) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("callback", scanConfig.callback);
        activity.startActivityForResult(intent, SCAN_REQUEST);
    }

    //识别结果与相机扫码走同一结果处理
    public static void image(Activity activity, Uri uri, ScanConfig scanConfig) {
        // Stays null if the stream cannot be opened or read or the bitmap cannot be decoded, so
        // every failure ends in the same toast.
        String text = null;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // One ARGB int per pixel with the row stride equal to the width, e.g. a 1000x800
                // image fills 800000 ints.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            }
        } catch (IOException e) {
            text = null;
        }
        if (text == null) {
            AppUtils.showToast(activity, "未识别到二维码");
            return;
        }
        ((MainActivity) activity).onActivityResult(SCAN_REQUEST, Activity.RESULT_OK, result(text, scanConfig.callback));
    }

    public static Intent result(String text, String callback) {
        return new Intent().putExtra("data", text).putExtra("callback", callback);
    }

    //识别不到时返回 null
    public static String decode(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
