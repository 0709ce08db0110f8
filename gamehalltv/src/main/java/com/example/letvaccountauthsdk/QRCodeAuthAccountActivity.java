/*
 * Runs a QR-code login screen that turns a scanned code into an auth code for the SDK's static
 * callback. Each resume starts a create task. Its callback stores the key and loads the image, and
 * the image callback shows the image and schedules the status check. The check callback either
 * reports the auth code and finishes, or reschedules itself every 3000 ms. Pausing or stopping
 * clears qrCheckActive and the queued checks, and the next resume starts over with a new code.
 */
package com.example.letvaccountauthsdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadatec.accountauthsdk.AuthInfoReader;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;
import com.quadatec.accountauthsdk.NetworkUtil;
import com.quadatec.accountauthsdk.R;
import com.quadatec.accountauthsdk.ResourceUtil;
import com.quadatec.accountauthsdk.task.QRCodeCheckTask;
import com.quadatec.accountauthsdk.task.QRCodeCreateTask;
import com.quadatec.accountauthsdk.task.QRCodeImageTask;

public class QRCodeAuthAccountActivity extends Activity {
    private ImageView qrImageView;
    /**
     * Key from the latest successful create, null until then; the check runnable reads whatever
     * value it holds at the moment it runs, not when it was posted.
     */
    private String qrCodeKey = null;

    /**
     * Tells the first onResume apart from later ones so the refresh toast is skipped on launch.
     */
    private boolean firstResume = true;
    /**
     * Time of the last back press that reported failure; presses within 1000 ms of it do not
     * report again.
     */
    private long lastBackPressTime = 0;
    /**
     * Set on resume and cleared by stopQrCheck; a failed check reposts itself only while this is
     * true.
     */
    private boolean qrCheckActive = false;
    /**
     * 检测扫描二维码状态的延迟时间（单位：毫秒）
     */
    private static final int CHECK_QRCODE_STATUS_DELAY = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getId(this, "layout", "qrcode_auth_activity"));

        qrImageView = (ImageView) findViewById(ResourceUtil.getId(this, "id", "html5_qrcode_image"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Debounces the failure report: two presses 400 ms apart report 20104 once, while
                // super.onKeyDown still receives each press.
                if ((System.currentTimeMillis() - lastBackPressTime) > 1000) {
                    if (LetvAccountAuthSDK.mGetAuthCodeCallback != null) {
                        Log.i("QRCodeAuthAccountActivity", "==KEYCODE_BACK == = get code fail======");
                        LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20104, "");
                    }
                    lastBackPressTime = System.currentTimeMillis();
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopQrCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();

        qrCheckActive = true;

        if (firstResume) {
            firstResume = false;
        } else {
            // 非首次 onResume 时提示二维码已更新
            Toast.makeText(QRCodeAuthAccountActivity.this, this.getString(ResourceUtil.getId(this, "string", "toast_qrcode_update")), Toast.LENGTH_SHORT).show();
        }

        String appid = LetvAccountAuthSDK.appid;
        String appsecret = LetvAccountAuthSDK.appsecret;
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Every resume requests a fresh code; with no network nothing is requested and no
            // toast is shown, so the previous image stays on screen.
            new QRCodeCreateTask(this, appid, appsecret, qrCodeCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopQrCheck();
    }

    /**
     * Created during activity construction, so the delayed checks run on the thread that built the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * One poll step: sends the current key to a check task whose result arrives in
     * checkQrCallback; with no network it does nothing and polling ends until the next resume.
     */
    private Runnable checkQrImageTask = new Runnable() {
        @Override
        public final void run() {
            String str = qrCodeKey;
            Log.i("QRCodeAuthAccountActivity", "======CheckQRImage==input key value=====" + str);

            String appid = LetvAccountAuthSDK.appid;
            String appsecret = LetvAccountAuthSDK.appsecret;
            if (NetworkUtil.isNetworkAvailable(QRCodeAuthAccountActivity.this)) {
                new QRCodeCheckTask(QRCodeAuthAccountActivity.this, str, appid, appsecret, checkQrCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    };

    QRCodeCreateTask.Callback qrCodeCallback = new QRCodeCreateTask.Callback() {
        @Override
        public final void onResult(boolean isSuccess, String qrcKey, String qrCodeUrl) {
            if (isSuccess) {
                qrCodeKey = qrcKey;
                Log.i("devuser", "=====qrcode image url======" + qrCodeUrl + "=====qrcode key=======" + qrcKey);
                // The key is stored before the image download starts so the check scheduled after
                // the image loads sends it; the image name is derived from the URL.
                new QRCodeImageTask(QRCodeAuthAccountActivity.this, AuthInfoReader.getImageName(qrCodeUrl), qrCodeUrl, qrImageCallback).execute(new Void[0]);
            } else {
                String string = getString(ResourceUtil.getId(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_create_failed"));
                Toast.makeText(QRCodeAuthAccountActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        }
    };

    QRCodeImageTask.Callback qrImageCallback = new QRCodeImageTask.Callback() {
        @Override
        public final void onImageLoaded(String qrCodeUrl, Drawable result) {
            if (result != null && !TextUtils.isEmpty(qrCodeUrl)) {
                qrImageView.setImageDrawable(result);

                // The first status check starts only after the image is shown, 3000 ms later.
                handler.postDelayed(checkQrImageTask, CHECK_QRCODE_STATUS_DELAY);
            } else {
                // A null image or empty URL shows the loading placeholder and schedules no check,
                // so polling never starts for this code.
                qrImageView.setImageResource(R.drawable.ic_account_login_qrcode_loading);

                String string = getString(ResourceUtil.getId(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_create_failed"));
                Toast.makeText(QRCodeAuthAccountActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        }
    };

    QRCodeCheckTask.Callback checkQrCallback = new QRCodeCheckTask.Callback() {
        @Override
        public final void onChecked(boolean success, String authCode) {
            // Success reports code 0 with the auth code and closes the screen; if no callback is
            // registered the activity stays open and no further check is posted.
            if (success) {
                if (LetvAccountAuthSDK.mGetAuthCodeCallback != null) {
                    Log.i("QRCodeAuthAccountActivity", "== mCheckQRImageCallback == = success======");
                    LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(0, authCode);
                    finish();
                }
            } else if (qrCheckActive) {
                handler.postDelayed(checkQrImageTask, CHECK_QRCODE_STATUS_DELAY);
            }
        }
    };

    /**
     * Removes checks still queued on the handler. A check task already in flight does not
     * repost from its callback until the next resume.
     */
    private void stopQrCheck() {
        qrCheckActive = false;
        handler.removeCallbacks(checkQrImageTask);
    }
}
