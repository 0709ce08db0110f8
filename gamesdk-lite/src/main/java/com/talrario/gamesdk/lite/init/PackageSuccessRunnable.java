/*
 * Reports a successful monthly package order. It first sends event 4131 to PayManager, then
 * publishes a PayResult with code 0 through PluginBridge, echoing the payment's cpparam and using
 * its package id as the property id.
 */
package com.talrario.gamesdk.lite.init;

import com.talrario.gamesdk.lite.event.PluginBridge;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;

class PackageSuccessRunnable implements Runnable {
    final PayManager handler;
    final PaymentInfo paymentInfo;

    PackageSuccessRunnable(PayManager handler, PaymentInfo paymentInfo) {
        this.handler = handler;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void run() {
        this.handler.send(4131);
        PayResult payResult = new PayResult();
        payResult.setCpparam(this.paymentInfo.getCpparam());
        payResult.setPropertyId(this.paymentInfo.getPackageId());
        payResult.setCode(0);
        payResult.setMsg("包月订购成功");
        PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
    }
}
