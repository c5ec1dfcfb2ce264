package com.bellalio.motofits.Uis.Dashboard.Fragments.Qr.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

/**
 * Opens the QR scanner at once; the code read is the offer id, handed to AfterScanActivity as
 * "offerId". This screen has no layout and closes after the scan, also when it is cancelled.
 */
public class QrActivity extends AppCompatActivity {

    /**
     * Registered as a field so it exists before the activity starts, which the Activity Result API
     * requires.
     */
    ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(), new ActivityResultCallback<ScanIntentResult>() {
        @Override
        public void onActivityResult(ScanIntentResult result) {
            // A cancelled scan has no contents.
            if (result.getContents() != null) {
                Intent intent = new Intent(QrActivity.this, AfterScanActivity.class);
                // The raw text of the code is passed on unchanged as the offer id.
                intent.putExtra("offerId", result.getContents());
                startActivity(intent);
            }
            finish();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated screen is still waiting for the scanner it started.
        if (savedInstanceState == null) {
            ScanOptions options = new ScanOptions();
            // Only QR codes are read, and other barcode formats are ignored.
            options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
            options.setPrompt("Scan the offer's QR code");
            scanLauncher.launch(options);
        }
    }
}
