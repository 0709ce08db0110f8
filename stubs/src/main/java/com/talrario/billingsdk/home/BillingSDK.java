// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrario.billingsdk.domain.Charge;
import com.talrario.billingsdk.domain.GameInfo;
import com.talrario.billingsdk.listener.OnInitSdkListener;
import com.talrario.billingsdk.util.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the billing service's SDK: reads the game's billing settings from assets/charge.xml
 * and answers the SDK handler's messages. It grants a payment session (63 -> 191) but answers
 * every charge (70 -> 198) and subscription (88 -> 216) as unpaid, unless a test calls
 * setChargeAnswer(true). A charge whose code the issuing server (setCodeCheck) rejects is answered
 * with the status that server gives: a wrong SMS code or a wrong picture code.
 */
public class BillingSDK {

    public static final int MSG_THIRD_PARTY_SESSION = 63;
    public static final int MSG_SECURITY_CHARGE = 70;
    public static final int MSG_SECURITY_SUBSCRIBE = 88;
    public static final int MSG_SESSION_RESULT = 191;
    public static final int MSG_CHARGE_RESULT = 198;
    public static final int MSG_SUBSCRIBE_RESULT = 216;

    /** status the billing service gives a settled charge */
    public static final String STATUS_PAID = "200000";
    /** status this stand-in gives every charge it does not settle */
    public static final String STATUS_UNPAID = "400001";
    /** status the billing service gives a charge carrying a wrong picture code */
    public static final String STATUS_WRONG_CODE = "600069";
    /** status the billing service gives a charge carrying a wrong SMS code (charge policy 5) */
    public static final String STATUS_WRONG_SMS_CODE = "201242";

    /** The server that issued the verification codes the charges carry. */
    public interface CodeCheck {
        /**
         * Null when the code in the charge's keyInfo ("name=value&...") is the one issued, else the
         * status of the refusal (STATUS_WRONG_SMS_CODE or STATUS_WRONG_CODE).
         */
        String refusal(String keyInfo);
    }

    private static CodeCheck codeCheck;

    public static Charge charge;

    /** server time minus local time, in milliseconds */
    public static long deltaTime;

    private static Handler outHandler;

    private static boolean paid;

    /**
     * For tests only: makes the stand-in settle charges and subscriptions.
     */
    public static void setChargeAnswer(boolean settle) {
        paid = settle;
    }

    /** Lets the server that issues verification codes check those the charges carry; null checks none. */
    public static void setCodeCheck(CodeCheck check) {
        codeCheck = check;
    }

    public static Handler getTvInstance(Context context, final OnInitSdkListener listener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer(msg);
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitComplete(0);
            }
        });
        return handler;
    }

    public static void setOutHandler(Handler handler) {
        outHandler = handler;
    }

    public static void setCharge(Charge value) {
        charge = value;
    }

    /**
     * The cpid/cid/chid of assets/charge.xml, or null when the file is missing or lacks them.
     */
    public static Charge getBillingInfo(Context context) {
        Charge info = readChargeXml(context, Charge.class);
        if (info == null || info.getCid() == null || info.getChid() == null) {
            return null;
        }
        return info;
    }

    /**
     * The game and its consumer codes from assets/charge.xml, or null when the file is missing.
     */
    public static GameInfo getConsumeCodeInfo(Context context) {
        return readChargeXml(context, GameInfo.class);
    }

    private static <T> T readChargeXml(Context context, Class<T> cls) {
        InputStream in = null;
        try {
            in = context.getAssets().open("charge.xml");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return XmlUtil.xmlToBean(out.toString("UTF-8"), cls);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    private static void answer(Message msg) {
        Handler target = outHandler;
        if (target == null) {
            return;
        }
        switch (msg.what) {
            case MSG_THIRD_PARTY_SESSION:
                String session = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                target.obtainMessage(MSG_SESSION_RESULT, 1, 0, session).sendToTarget();
                break;
            case MSG_SECURITY_CHARGE:
            case MSG_SECURITY_SUBSCRIBE:
                int what = msg.what == MSG_SECURITY_CHARGE ? MSG_CHARGE_RESULT : MSG_SUBSCRIBE_RESULT;
                CodeCheck check = codeCheck;
                String refusal = check != null ? check.refusal(String.valueOf(((Map<?, ?>) msg.obj).get("keyInfo"))) : null;
                if (refusal != null) {
                    target.obtainMessage(what, 0, 0, refusal).sendToTarget();
                } else {
                    target.obtainMessage(what, paid ? 1 : 0, 0, paid ? STATUS_PAID : STATUS_UNPAID).sendToTarget();
                }
                break;
            default:
                break;
        }
    }
}
