/*
 * Hosts a barcode-scanning fragment and routes each decoded string by the "tag" extra. For tag 0,
 * a string containing "http" is sent with the current location to the parsingUrl service, and a
 * successful reply returns the elevator and registration codes to the caller. For tag 1, strings
 * with the expected keys are returned directly. Unmatched strings and failed requests open a
 * CustomDialog; the shared fromScan flag decides whether its button restarts decoding or reopens
 * CustomDialog2.
 */
package com.fentador.ies.security;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentador.ies.security.http.Api;
import com.fentador.ies.security.util.BarUtils;
import com.fentador.ies.security.util.CustomDialog;
import com.fentador.ies.security.util.CustomDialog2;
import com.fentador.ies.security.util.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CaptureActivity extends AppCompatActivity {


    private CaptureFragment captureFragment;
    private Button btnCode;
    private ImageButton imgBtn;
    private CustomDialog dialog;
    // true when the dialog was raised by a scan, false when it came from the code button
    private boolean fromScan;
    /**
     * Runs only after the fragment decodes a frame, so scanType has already been set from the
     * intent in onCreate.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            // Set before any branch so that if the error dialog opens, its button resumes scanning
            // instead of reopening CustomDialog2.
            fromScan = true;
            if (scanType == 0 && result.contains("http")) {
                Log.e("code", "onAnalyzeSuccess: " + result);
                getRegCode(result, true);
            } else if (scanType == 1 && result.contains("elevatorLogoId") && result.contains("maintenanceId") && result.contains("maintenanceType")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // "scan" false marks a raw scanned string; the server-parsed reply in getRegCode
                // sets it to true and sends separate fields instead.
                bundle.putBoolean("scan", false);
                bundle.putString("result", result);
                bundle.putInt("result_type", 1);

                intent.putExtras(bundle);
                CaptureActivity.this.setResult(RESULT_OK, intent);
                CaptureActivity.this.finish();
            } else if (scanType == 1 && result.contains("accidentId")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("scan", false);
                bundle.putString("result", result);
                bundle.putInt("result_type", 1);

                intent.putExtras(bundle);
                CaptureActivity.this.setResult(RESULT_OK, intent);
                CaptureActivity.this.finish();
            } else {
                // Decoding stays paused here and resumes only when the dialog button is pressed.
                dialog.setTip("二维码无法识别", true);
                dialog.show();
            }

        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.getInstance(CaptureActivity.this).showToast("二维码解析失败");
            // Without this restart the preview stays frozen after a failed decode.
            captureFragment.getHandler().restartPreviewAndDecode();
        }
    };


    private int scanType;
    private TextView tvStr;
    private TextView tvTitle;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarFullTransparent(this);
        setContentView(R.layout.layout_scan);


        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();

        // Camera start-up errors are only logged; the screen stays open.
        captureFragment.setCameraInitCallBack(e -> {
            if (e != null) Log.e("TAG", "callBack: ", e);
        });
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));

        tvStr = findViewById(R.id.tv_str);
        tvStr.setText(getIntent().getStringExtra("str"));

        btnCode = findViewById(R.id.btn_code);
        btnCode.setOnClickListener(v -> {
            new CustomDialog2(CaptureActivity.this).show();
            fromScan = false;
        });
        imgBtn = findViewById(R.id.img_btn);
        imgBtn.setOnClickListener(v -> {
            CaptureActivity.this.finish();
            // Runs after finish() is requested, while the fragment is still attached.
            captureFragment.getHandler().restartPreviewAndDecode();
        });

        // The button always closes this dialog, then either restarts decoding or reopens the
        // code-entry dialog, depending on what last raised it.
        dialog = new CustomDialog(CaptureActivity.this, v -> {
            if (fromScan) {
                captureFragment.getHandler().restartPreviewAndDecode();
                dialog.cancel();
            } else {
                dialog.cancel();
                new CustomDialog2(CaptureActivity.this).show();
            }
        });

        // A missing extra defaults to 0, so the code button is shown.
        scanType = getIntent().getIntExtra("tag", 0);
        if (scanType == 1) {
            btnCode.setVisibility(View.GONE);
        } else {
            btnCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending parsingUrl request so its callbacks cannot touch this activity after it
        // is destroyed.
        if (disposable != null) disposable.dispose();
    }

    /**
     * Requires a current location; with none, no request is sent, a toast is shown and scanning restarts.
     */
    public void getRegCode(String code, boolean fromScan) {
        if (MyApplication.mApp.getaMapLocation() == null) {
            ToastUtils.getInstance(this).showToast("无法获取位置信息");
            captureFragment.getHandler().restartPreviewAndDecode();
            return;
        }
        // Coordinates are sent as decimal strings taken from the application-wide location.
        String longitude = String.valueOf(MyApplication.mApp.getaMapLocation().getLongitude());
        String latitude = String.valueOf(MyApplication.mApp.getaMapLocation().getLatitude());
        // Each call replaces the stored Disposable, so onDestroy disposes only the most recent
        // request.
        disposable = Api.getInstance().getApiService().parsingUrl(longitude, latitude, fromScan, code).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(entity -> {
                    // Only code 0 counts as success; any other code shows the server's msg in the
                    // dialog.
                    if (entity.code == 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("scan", true);
                        bundle.putInt("result_type", 1);
                        bundle.putString("ele", entity.data.getEleCode());
                        bundle.putString("registration", entity.data.getRegistrationCode());
                        intent.putExtras(bundle);
                        CaptureActivity.this.setResult(RESULT_OK, intent);
                        CaptureActivity.this.finish();
                    } else {
                        dialog.setTip(entity.msg, fromScan);
                        dialog.show();
                    }
                }, e -> {
                    dialog.setTip("无法识别", fromScan);
                    dialog.show();
                });
    }

}
