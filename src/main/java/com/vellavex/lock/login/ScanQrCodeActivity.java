/*
 * Scanner screen from the barcode library, used unchanged by NetworkActivity's QR scan.
 */
package com.vellavex.lock.login;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanQrCodeActivity extends CaptureActivity {
}
