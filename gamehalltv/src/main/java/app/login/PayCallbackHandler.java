/*
 * Receives the outcome of the payment that ConfirmClickListener starts, closes that listener's
 * loading dialog, and turns the SDK result into a JSON payload shown in a ResultToastFragment. The
 * handler reaches the confirm dialog only through the listener's dialog field, so the dialog's
 * fragment manager and loading dialog are shared state. The payload mixes the SDK status with
 * originId, totalPrice and transactionCode, read from the AppConfig singleton when the result
 * arrives. Both branches end by dismissing the confirm dialog.
 */
package app.login;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.cmcc.util.LogUtil;
import com.zendarel.sdk.api.CallBack;

import org.json.JSONObject;

final class PayCallbackHandler implements CallBack.IPayCallback {
    /**
     * Set once in the constructor and dereferenced in onResult without a null check, so it must be
     * non-null.
     */
    private ConfirmClickListener listener = null;

    PayCallbackHandler(ConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the same seven keys as PhonePayFragment.showPayResult. The branches differ only in
     * returnCode, toast title and result type.
     */
    @Override
    public final void onResult(int ret, String statusCode, String statusMsg) {
        // Nulling the field makes the next confirm click build a fresh loading dialog.
        if (listener.dialog.loadingDialog != null && listener.dialog.loadingDialog.isShowing()) {
            listener.dialog.loadingDialog.dismiss();
            listener.dialog.loadingDialog = null;
        }
        JSONObject jo;
        switch (ret) {
            // Only ret 1 counts as success, with returnCode "0000", result type 1 and a fixed
            // title. Every other value reports "S013", type 2, with statusMsg as the title.
            case 1:
                jo = new JSONObject();
                try {
                    jo.put("bankCode", "HF");
                    // These AppConfig values are read at callback time, not copied when the
                    // payment started.
                    jo.put("originId", AppConfig.getInstance().originId);
                    jo.put("totalPrice", AppConfig.getInstance().totalPrice);
                    jo.put("statusCode", statusCode);
                    jo.put("returnCode", "0000");
                    jo.put("returnMsg", statusMsg);
                    jo.put("transactionCode", AppConfig.getInstance().transactionCode);
                    FragmentTransaction ft = listener.dialog.getFragmentManager().beginTransaction();
                    // An earlier result under the same tag is removed in the same transaction, so
                    // only one result is shown.
                    Fragment prev = listener.dialog.getFragmentManager().findFragmentByTag("payResultTag");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ResultToastFragment fragment = ResultToastFragment.newInstance("支付成功", 1, jo.toString());
                    fragment.show(ft, "payResultTag");
                } catch (Exception e) {
                    // A failure in the JSON or the fragment transaction is only logged, so the
                    // user sees no result toast.
                    LogUtil.error(PhonePayConfirmDialog.TAG, e.getLocalizedMessage(), e);
                }
                // The confirm dialog closes even when building the result fails.
                listener.dialog.dismiss();
                break;
            // Any ret other than 1, such as 0 or 2, reaches this branch.
            default:
                jo = new JSONObject();
                try {
                    jo.put("bankCode", "HF");
                    jo.put("originId", AppConfig.getInstance().originId);
                    jo.put("totalPrice", AppConfig.getInstance().totalPrice);
                    jo.put("statusCode", statusCode);
                    jo.put("returnCode", "S013");
                    jo.put("returnMsg", statusMsg);
                    jo.put("transactionCode", AppConfig.getInstance().transactionCode);
                    FragmentTransaction ft = listener.dialog.getFragmentManager().beginTransaction();
                    Fragment prev = listener.dialog.getFragmentManager().findFragmentByTag("payResultTag");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ResultToastFragment fragment = ResultToastFragment.newInstance(statusMsg, 2, jo.toString());
                    fragment.show(ft, "payResultTag");
                } catch (Exception e) {
                    LogUtil.error(PhonePayConfirmDialog.TAG, e.getLocalizedMessage(), e);
                }
                listener.dialog.dismiss();
                break;
        }
    }
}
