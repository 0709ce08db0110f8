/*
 * Maps the payment SDK's result to the module's result codes and reports it through ResultFactory
 * with the channel tag HF, the SDK's order id and its description.
 */
package app.login;

import com.zendarel.sdk.api.CallBack;

final class HfPayCallback implements CallBack.IPayCallback{
    private UnionPayApiImpl payManager;

    HfPayCallback(UnionPayApiImpl payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onResult(int payState, String orderId, String desc) {
        switch (payState) {
            // Only state 1 counts as success (0000); every other state, including unknown ones, is
            // reported as S009.
            case 1:
                ResultFactory.notifyResult(payManager.context, null, "0000", desc, "HF", orderId, UnionPayApiImpl.TAG);
                break;
            default:
                ResultFactory.notifyResult(payManager.context, null, "S009", desc, "HF", orderId, UnionPayApiImpl.TAG);
                break;
        }
    }
}
