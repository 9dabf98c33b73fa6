/*
 * onMBaseCreate builds the scanner view and asks for the camera permission if it is missing.
 * onResume and the permission result start the camera, and onPause stops it. A code from the
 * camera or from an album picture sets handled, pauses the camera and goes to
 * AnalysisCaptureUtil.parserScanCode with its bitmap and text. The handled flag is shared by these
 * callbacks: it keeps a second decode from being handled and keeps onResume from restarting the
 * camera once a code has been taken.
 */
package com.elsabex.scan.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.DecodeUtils;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.InputStream;
import java.util.List;

/**
 * 扫一扫: reads a QR code through the camera, or from a picture of the album, and hands its text
 * to AnalysisCaptureUtil, which decides what the code opens. The extra "type" tells which screen
 * started the scan (1 takeaway pick-up verification, 2 group-buy verification, 0 otherwise).
 */
public class CaptureActivity extends MBaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA_PERMISSION = 101;
    private static final int REQUEST_PICK_IMAGE = 102;

    private DecoratedBarcodeView barcodeView;
    private TextView tvLight;
    private AnalysisCaptureUtil analysisCaptureUtil;
    private boolean isTorchOn = false;
    /**
     * Set once a code is taken and never cleared in this class, so the page handles one code in
     * its lifetime.
     */
    private boolean handled = false;

    public static void goToCaptureActivity(Context context, int type) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        // A missing extra gives type 0.
        int type = getIntent().getIntExtra("type", 0);
        analysisCaptureUtil = new AnalysisCaptureUtil(this, type);

        TopView topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("扫一扫");
        topView.getIv_left().setOnClickListener(this);

        tvLight = (TextView) findViewById(R.id.tv_capture_light);
        tvLight.setOnClickListener(this);
        findViewById(R.id.tv_capture_album).setOnClickListener(this);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.setStatusText("将二维码放入框内，即可自动扫描");
        // Continuous mode calls back on every decode, so the handled check below is what limits
        // handling to the first code.
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (handled || result == null || result.getText() == null) {
                    return;
                }
                handled = true;
                // Stops the camera so no frames arrive while the code is being handled.
                barcodeView.pause();
                analysisCaptureUtil.parserScanCode(result.getBitmap(), result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });

        // Only asks for the permission here; the camera starts in onResume or in
        // onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips starting the camera without the permission, and skips restarting it after a code
        // has been handled.
        if (!handled && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grant array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            showToast("请在设置中打开相机权限");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_capture_light) {
            if (isTorchOn) {
                barcodeView.setTorchOff();
                tvLight.setText("打开手电筒");
            } else {
                barcodeView.setTorchOn();
                tvLight.setText("关闭手电筒");
            }
            // The flag is flipped right after the call so that it and the label always change
            // together; the first tap turns the light on.
            isTorchOn = !isTorchOn;
        } else if (id == R.id.tv_capture_album) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            // Any other clicked view, here the top bar's back arrow, closes the page.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without an image Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = readBitmap(data.getData());
        String text = DecodeUtils.decodeBitmap(bitmap);
        // An unreadable picture leaves handled false, so the camera keeps scanning.
        if (text == null) {
            showToast("未识别到二维码");
            return;
        }
        handled = true;
        barcodeView.pause();
        analysisCaptureUtil.parserScanCode(bitmap, text);
    }

    /**
     * The picked picture, scaled down to at most about 1024 pixels a side.
     */
    private Bitmap readBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            int sample = 1;
            // Doubles the sample size until both sides fit in 1024: a 4000x3000 picture is
            // 2000x1500 at 2 and 1000x750 at 4, so it decodes at 4.
            while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and the activity only sees the keys it does not
        // consume.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
