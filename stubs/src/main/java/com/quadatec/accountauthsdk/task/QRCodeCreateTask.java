// Stand-in for the LeTV account auth SDK: asks the account server for a sign-in QR code.
// There is no account server here, so no code is made.
package com.quadatec.accountauthsdk.task;

import android.content.Context;
import android.os.AsyncTask;

public class QRCodeCreateTask extends AsyncTask<Void, Void, Boolean> {
    private final Callback callback;

    public QRCodeCreateTask(Context context, String appid, String appsecret, Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean created) {
        callback.onResult(created, null, null);
    }

    public interface Callback {
        void onResult(boolean isSuccess, String qrCodeKey, String qrCodeUrl);
    }
}
