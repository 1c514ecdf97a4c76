/*
 * Starts the barcode scanner as soon as it is created and, if a code comes back, opens
 * DeviceDataActivity with that code in the bbid extra.
 */
package net.briverix.tataais140;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Scans a box's code with the camera and opens DeviceDataActivity for it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Contents is null when the scan is cancelled. finish runs in every case, so Back never
        // lands on this screen, which sets no layout.
        if (result != null && result.getContents() != null) {
            Intent intent = new Intent(this, DeviceDataActivity.class);
            intent.putExtra("bbid", result.getContents());
            startActivity(intent);
        }
        finish();
    }
}
