/*
 * Shows a full-screen camera barcode scanner and returns the first decoded text to the caller in
 * the code extra, with result code 200, then finishes. The camera runs only between onResume and
 * onPause.
 */
package com.beltevio.cclubpose;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scanner;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scanner = new ZXingScannerView(this);
        setContentView(scanner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set before the camera starts, so the first decode reaches
        // handleResult.
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Log.v("dwd", result.getText()); // Prints scan results
        Log.v("dwd", result.getBarcodeFormat().toString());
        Intent mIntent = new Intent();
        mIntent.putExtra("code", result.getText());
        setResult(200, mIntent);
        finish();
        scanner.resumeCameraPreview(this);
    }
}
