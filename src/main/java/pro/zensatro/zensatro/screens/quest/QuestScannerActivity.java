/*
 * Hosts a barcode capture view and hands its whole lifecycle to a ZXing CaptureManager. Each
 * activity callback is forwarded so the manager can start and stop the camera, keep its state
 * across recreation and handle the camera permission answer. barcodeScannerView is read right
 * after super.onCreate, so it must already be bound by then. Later callbacks use the manager
 * without a null check.
 */
package pro.zensatro.zensatro.screens.quest;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity;

/**
 * The capture screen that IntentIntegrator starts for the quest. The library's CaptureManager
 * runs the camera and the decoding, and returns the scanned text as the activity result.
 */
public class QuestScannerActivity extends BaseActivity {

    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;

    private CaptureManager capture;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quest_scanner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate so that the bound scanner view exists; every forwarding
        // method below relies on capture being set here.
        capture = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the starting intent and restores any state the manager saved
        // before recreation.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts a single decode; the manager handles the result of the scan from here.
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        // The manager is shut down before super.onDestroy, the reverse of the setup order in
        // onCreate.
        capture.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the manager write its own state into the bundle that initializeFromIntent receives
        // again on recreation.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the manager can act on the camera permission result.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
