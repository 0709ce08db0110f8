// Stand-in for the LeTV account auth SDK: asks the account server whether the QR code was
// scanned. There is no account server here, so it never was.
package com.quadatec.accountauthsdk.task;

import android.content.Context;
import android.os.AsyncTask;

public class QRCodeCheckTask extends AsyncTask<Void, Void, Boolean> {
    private final Callback callback;

    public QRCodeCheckTask(Context context, String qrCodeKey, String appid, String appsecret, Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean scanned) {
        callback.onChecked(scanned, null);
    }

    public interface Callback {
        void onChecked(boolean success, String authCode);
    }
}
