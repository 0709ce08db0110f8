// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.listener;

/**
 * Stand-in for the billing SDK's init listener: told whether the SDK handler is ready.
 */
public interface OnInitSdkListener {
    void onInitComplete(int code);

    void onInitFail(int code);
}
