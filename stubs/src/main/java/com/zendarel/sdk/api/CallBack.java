// Stand-in for the MIGU pay SDK's API: CallBack, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Result callbacks of the pay SDK. Each reports a result type first: 1 for success, 2 for a
 * failure.
 */
public class CallBack {

    public interface IInitCallBack {
        void onResult(int resultCode, String message);
    }

    public interface IPolicyCallback {
        void onResult(int resultCode, String statusCode, String message, boolean isRedListOpen);
    }

    public interface IPolicyExtCallback {
        void onResult(int resultCode, String statusCode, String message, PolicyRtnBean policyRtnBean);
    }

    public interface ISmsCallBack {
        void onResult(int resultCode, String statusCode, String smsToken);
    }

    public interface IPicCallBack {
        void onResult(int resultCode, String statusCode, String picToken, String picUrl);
    }

    public interface IPicExtCallBack {
        void onResult(int resultCode, String statusCode, String picToken, PicRtnBean picRtnBean);
    }

    public interface ISlideCallBack {
        void onResult(int resultCode, String statusCode, String message, String slideToken);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String statusCode, String message);
    }

    public interface IRegistryCallBack {
        void onResult(int resultCode, String statusCode, String message);
    }

    public interface IQRPayStatusCallback {
        void onResult(int resultCode, String statusCode, String message);
    }
}
