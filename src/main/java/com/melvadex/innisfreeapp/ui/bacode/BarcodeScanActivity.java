/*
 * Screen for finding a product by barcode, scanned with the camera through ZXingScannerView or
 * typed into BarcodeInputDialog. The camera runs only while the activity is resumed and the
 * permission is granted: onResume checks the permission, and onPause, or opening manual entry,
 * stops the camera. Each result is validated, then looked up through DxApi. Request code 107 marks
 * a camera scan and 108 marks manual entry, so a server error is shown on the scan screen for 107
 * or inside the dialog for 108. On success, the product's detail URL is returned to the caller as
 * ARG_URL with RESULT_OK, and the activity finishes.
 */
package com.melvadex.innisfreeapp.ui.bacode;

import retrofit2.Response;

import app.dialog.MultiButtonDialog;

import app.util.AppUtil;

import app.click.ConfirmListener;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.model.bacode.BarcodeModel;
import com.melvadex.innisfreeapp.api.data.model.bacode.BarcodeProductModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import com.google.zxing.Result;

/**
 * 카메라와 버튼, 애니메이션 등 처리
 */
public class BarcodeScanActivity extends BaseFragmentActivity implements ZXingScannerView.ResultHandler {

    private final View.OnClickListener clickListener = this::onButtonClick;

    /**
     * complete always closes the progress dialog, while error and fail show the network dialog
     * from the base class. success casts the body to BarcodeModel and routes it by request code;
     * codes other than 107 and 108 are ignored.
     */
    private final ApiCallBack apiCallback = new ApiCallBack() {
        @Override
        public void complete(int requestCode) {
            dismissProgressDialog();
        }

        @Override
        public void error(int requestCode) {
            showNetworkDialog();
        }

        @Override
        public void fail(int requestCode) {
            showNetworkDialog();
        }

        @Override
        public void success(int requestCode, Response response) {
            BarcodeModel barcodeModel = (BarcodeModel) response.body();
            switch (requestCode) {
                case 107:
                    // 바코드 결과로 조회된 값 처리
                    handleSearchResponse(barcodeModel, false);
                    break;
                case 108:
                    // 바코드 직접 입력으로 조회된 값 처리
                    handleSearchResponse(barcodeModel, true);
                    break;
            }
        }
    };

    private TextView errorText;
    private MultiButtonDialog permissionDialog;
    /**
     * A new dialog is created each time manual entry opens. The layout listener reads this field
     * to pass keyboard height to it.
     */
    private BarcodeInputDialog inputDialog;
    private ZXingScannerView scannerView;
    private ViewFinderView overlay;

    private void checkCameraPermission() {
        // 카메라권한 체크
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(BarcodeScanActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startScanner();
            } else {
                // 권한 거부일 경우
                showPermissionDialog();
            }
        } else {
            // 안드로이드 6.0 미만의 단말
            startScanner();
        }
    }

    private void returnProductResult(BarcodeProductModel prdModel) {

        // The camera is released and any open input dialog is closed before the activity finishes.
        stopScanner();

        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }

        Intent intent = new Intent();
        String destUrl = prdModel.getDetailUrl();
        if(!TextUtils.isEmpty(destUrl))
        {
            Uri u = Uri.parse(destUrl);
            if( u != null && "http".equalsIgnoreCase(u.getScheme()))
                destUrl = "https" + destUrl.substring(4);

            // With an empty detail URL, no result is set, so the caller gets the default
            // RESULT_CANCELED.
            intent.putExtra("ARG_URL", destUrl);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void setupViews() {

        // Empty overrides for the laser, border and mask mean no scan frame is drawn over the
        // camera preview.
        overlay = new ViewFinderView(this) {
            @Override
            public void drawLaser(Canvas canvas) {

            }

            @Override
            public void drawViewFinderBorder(Canvas canvas) {

            }

            @Override
            public void drawViewFinderMask(Canvas canvas) {

            }
        };

        scannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return overlay;
            }
        };

        findViewById(R.id.btn_barcode_close).setOnClickListener(clickListener);
        findViewById(R.id.btn_barcode_scan).setOnClickListener(clickListener);

        ViewGroup barcodeContainer = findViewById(R.id.fl_scanner);
        barcodeContainer.addView(scannerView);

        final View root = findViewById(R.id.barcode_container);
        final Rect r = new Rect();

        // Each layout pass reuses the same Rect to measure how much of the screen the keyboard
        // covers.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged(root, r));
        errorText = findViewById(R.id.txt_error);

        permissionDialog = new MultiButtonDialog(this);
        permissionDialog.setTitle(AppUtil.getString(R.string.popup_permission_title));
        permissionDialog.setContent(AppUtil.getString(R.string.popup_permission_camera));
        permissionDialog.setSubContent(AppUtil.getString(R.string.popup_permission_message));
        permissionDialog.setRightText(AppUtil.getString(R.string.popup_barcode_scan_right));
        permissionDialog.setLeftText(AppUtil.getString(R.string.popup_barcode_scan_left));
        // The right button asks the system for the camera permission with request code 101. When
        // the system prompt closes, the activity resumes and onResume checks the permission again.
        permissionDialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // 권한 요청 dialog
                ActivityCompat.requestPermissions(BarcodeScanActivity.this, new String[]{Manifest.permission.CAMERA}, 101);
            }
        });
    }

    // 입력값 유효성 검증
    private boolean isValidCode(String data) {
        if (!TextUtils.isEmpty(data) && (data.contains("http://") || data.contains("https://"))) {
            // url 파라미터에서 prdSeq 값이 없다면 오류 처리
            Uri u = Uri.parse(data);
            if (u == null || TextUtils.isEmpty(u.getQueryParameter("prdSeq"))) {
                return false;
            }
        }
        return true;
    }

    private void onLayoutChanged(View root, Rect r) {
        root.getWindowVisibleDisplayFrame(r);
        // For example, a root view 2400 px high with a visible frame ending at 1500 gives 900 px
        // covered by the keyboard; with nothing covering it the result is 0.
        int coveredHeight = root.getRootView().getHeight() - r.bottom;
        if (inputDialog != null) {
            inputDialog.setContentGravity(coveredHeight);
        }
    }

    private void onButtonClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_barcode_scan) {
            // 수동입력 버튼 클릭
            stopScanner();
            showInputDialog();

        } else if (id == R.id.btn_barcode_close) {
            // close button click
            finish();
        }
    }

    private void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 500 ms buzz; on Android 8.0 and later it uses amplitude 10 on the 1 to 255 scale,
            // and older versions use the plain duration call.
            v.vibrate(VibrationEffect.createOneShot(500, 10));
        } else {
            v.vibrate(500);
        }
    }

    private void searchBarcode(String code, boolean isFromInputView) {
        // 유효성 검사
        boolean isValid = isValidCode(code);
        if (isValid) {
            showProgressDialog();
            // The two calls differ only in request code, which is how success tells a camera scan
            // from manual entry.
            if (!isFromInputView) {
                new DxApi(this)
                        .setCallback(apiCallback)
                        .setRequestCode(107)
                        .requestBarcodeSearch(code);
            } else {
                new DxApi(this)
                        .setCallback(apiCallback)
                        .setRequestCode(108)
                        .requestBarcodeSearch(code);
            }
        } else {
            // prdSeq 없는 url은 브라우저로 연다
            Uri uri = Uri.parse(code);
            String scheme = uri != null ? uri.getScheme() : null;
            // A URL without prdSeq opens in a browser only when the parsed scheme is http or
            // https. In every invalid case the activity then finishes.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }
            finish();
        }
    }

    private void handleSearchResponse(BarcodeModel model, boolean isFromInputView) {
        // A missing body, header or return code is treated as a network failure.
        if (model == null || model.getHeader() == null || TextUtils.isEmpty(model.getHeader().getReturnCode())) {
            showNetworkDialog();
            return;
        }

        String returnCode = model.getHeader().getReturnCode();
        // "0000" means found. If prdInfo is still null, nothing further happens.
        if (returnCode.equals("0000")) {
            BarcodeProductModel prdModel = model.getPrdInfo();
            if (prdModel != null) {
                returnProductResult(prdModel);
            }
        } else {
            if (!isFromInputView) {
                if (scannerView != null) {
                    // The scanner does not deliver another result until resumeCameraPreview is
                    // called, so the preview is resumed here for the next scan before the server
                    // message is shown.
                    scannerView.resumeCameraPreview(this);
                }
                showErrorMessage(model.getHeader().getReturnMessage());
            } else {
                if (inputDialog != null) {
                    inputDialog.showError(model.getHeader().getReturnMessage());
                }
            }
        }
    }

    private void showInputDialog() {
        inputDialog = new BarcodeInputDialog(this);
        // Closing the dialog checks the permission again, which restarts the camera or shows the
        // permission dialog. Submitting runs the same search as a scan, but with the manual-entry
        // request code.
        inputDialog.setListener(new BarcodeInputDialog.InputListener() {
            @Override
            public void onDismiss() {
                checkCameraPermission();
            }

            @Override
            public void onSubmit(String code) {
                searchBarcode(code, true);
            }
        });
        inputDialog.show();
    }

    private void showErrorMessage(String message) {
        errorText.setText(message);
        // Alpha is reset to 1 before the 3-second fade to 0, so a new error restarts the fade from
        // full visibility.
        errorText.setAlpha(1);
        errorText.animate().alpha(0).setDuration(3000).start();

    }

    private void showPermissionDialog() {
        // The isShowing check stops a second copy from opening when onResume runs again while the
        // dialog is up.
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void startScanner() {
        if (scannerView != null) {
            scannerView.setFlash(false);
            scannerView.setAutoFocus(true);
            // The result handler is registered before startCamera so that the first decoded frame
            // reaches handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    private void stopScanner() {
        if (scannerView != null) {
            scannerView.stopCameraPreview();
            scannerView.stopCamera();
        }
    }

    /**
     * ZXingScannerView.ResultHandler
     */

    @Override
    public void handleResult(Result rawResult) {
        // The overlay is redrawn before the result is processed. Empty decoded text is ignored,
        // with no vibration and no search.
        if (this.overlay != null) {
            this.overlay.invalidate();
        }
        String code = rawResult.getText();
        if (!TextUtils.isEmpty(code)) {
            vibrate();
            searchBarcode(code, false);
        }
    }

    /**
     * Override
     */

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation, matching the enter animation turned off in
        // onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_barcode);
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The permission dialog is closed and the camera released whenever the screen leaves the
        // foreground. onResume then decides again whether to start the camera or ask for
        // permission.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        stopScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
    }
}
