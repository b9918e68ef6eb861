/*
 * Opens the system prompt that asks to keep Wi-Fi scanning available and finishes once the prompt
 * returns. A static flag shows that the prompt is open.
 */
package es.zaltaren.sdk.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

public class RequestWifiScanAlwaysAvailableActivity extends Activity {

    public static boolean requestPending = false;

    @Override
    @TargetApi(18)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before launching, so other code can see that a prompt is underway.
        // onActivityResult clears it whatever the user chose.
        requestPending = true;
        Intent intent = new Intent(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestPending = false;
        finish();
    }
}
