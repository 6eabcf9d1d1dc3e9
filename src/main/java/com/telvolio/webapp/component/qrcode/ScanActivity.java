/*
 * Full-screen camera preview that tries to decode a QR code in every frame and finishes with the
 * first text found. The camera opens when the surface is created and is released when it is
 * destroyed. If opening fails, the activity finishes with the default canceled result.
 */
package com.telvolio.webapp.component.qrcode;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码页面: 用 zxing 识别相机预览帧, 返回 data(文字)和 callback
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Treats the whole frame, preview width by height and unflipped, as luminance read from
        // the Y plane.
        String text = QRCodeComponent.decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false));
        if (text != null) {
            setResult(RESULT_OK, QRCodeComponent.result(text, getIntent().getStringExtra("callback")));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is cleared before release, so no frame reaches onPreviewFrame
            // on a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
