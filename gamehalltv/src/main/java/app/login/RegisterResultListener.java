/*
 * Handles the server reply to a registration request. It posts a result message to the activity's
 * handler, reports the outcome through ResultFactory and records timing statistics through
 * UemUtils. A null reply, or any resultCode other than 102000, posts message 20 with a display
 * text in obj; 102000 posts empty message 21. The start time passed to the constructor begins
 * every timed statistic, so each recorded duration runs from that time to the reply.
 */
package app.login;

import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.homesdk.HomeRegisterActivity;
import com.cmcc.migusso.ssoutil.UemUtils;

import org.json.JSONObject;

/**
 * ClassName  : RegisterResultListener
 * Description  : 注册是否成功
 */
public final class RegisterResultListener implements TokenListener {
    private HomeRegisterActivity activity;
    private long startTimeMillis;

    public RegisterResultListener(HomeRegisterActivity activity, long startTimeMillis) {
        this.activity = activity;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void onGetTokenComplete(JSONObject jsonObject) {
        // A null reply counts as a failed registration. Message 20 carries a fixed failure text,
        // and ResultFactory gets code 1 with the same text.
        if (jsonObject == null) {

            Message message = Message.obtain();
            message.what = 20;
            String errMessage = "抱歉，注册失败";
            message.obj = errMessage;
            // When getHandler returns null the message is dropped, but the statistics below still
            // run.
            if (HomeRegisterActivity.getHandler(activity) != null) {
                HomeRegisterActivity.getHandler(activity).sendMessage(message);
            }
            //统计：注册操作失败
            UemUtils.actionAuth(HomeRegisterActivity.getAppContext(activity), HomeRegisterActivity.getPhoneNumber(activity),
                    startTimeMillis,
                    System.currentTimeMillis(),
                    UemUtils.SMSResult.FAIL,
                    UemUtils.ResultCode.FAIL,
                    errMessage);
            ResultFactory.report(HomeRegisterActivity.getHostContext(activity), "2", HomeRegisterActivity.getPhoneNumber(activity),
                    1,
                    errMessage);

        } else {


            // A missing resultCode reads as -1, which is not 102000 and so takes the failure
            // branch.
            int code = jsonObject.optInt("resultCode", -1);
            // Every non-null reply is reported with its raw code and resultString before success
            // or failure is decided.
            ResultFactory.report(HomeRegisterActivity.getSsoContext(activity), "2", HomeRegisterActivity.getPhoneNumber(activity),
                    code,
                    jsonObject.optString("resultString"));

            if (code != 102000) {
                //失败
                Message message = Message.obtain();
                message.what = 20;
                // arg1 carries the raw code next to the display text in obj.
                message.arg1 = code;

                // A non-empty text from getErrorMessage(code) wins over the server's resultString.
                String msg = HomeRegisterActivity.getErrorMessage(code);

                if (TextUtils.isEmpty(msg)) {
                    message.obj = jsonObject.optString("resultString");
                } else {
                    message.obj = msg;
                }
                if (HomeRegisterActivity.getHandler(activity) != null) {
                    HomeRegisterActivity.getHandler(activity).sendMessage(message);
                }
                //统计：注册失败
                UemUtils.actionAuth(HomeRegisterActivity.getLoginContext(activity), HomeRegisterActivity.getPhoneNumber(activity),
                        startTimeMillis,
                        System.currentTimeMillis(),
                        UemUtils.SMSResult.FAIL,
                        UemUtils.ResultCode.FAIL,
                        String.valueOf(message.obj));

            } else {
                //成功

                if (HomeRegisterActivity.getHandler(activity) != null) {
                    HomeRegisterActivity.getHandler(activity).sendEmptyMessage(21);
                }
                //统计：短信操作成功
                long registerTimeMillis = System.currentTimeMillis();
                // registerTimeMillis was read before this call, so the registration statistic
                // below ends at that earlier instant rather than after this call.
                UemUtils.actionAuth(HomeRegisterActivity.getSdkContext(activity), HomeRegisterActivity.getPhoneNumber(activity),
                        startTimeMillis,
                        System.currentTimeMillis(),
                        UemUtils.SMSResult.SUCCESS,
                        UemUtils.ResultCode.SUCCESS,
                        "OK");
                //统计：注册成功
                UemUtils.actionRegister(HomeRegisterActivity.getRegisterContext(activity), HomeRegisterActivity.getPhoneNumber(activity),
                        startTimeMillis,
                        registerTimeMillis,
                        (code == 102000 ? 0 : 1),
                        "");

            }
        }
    }

}
