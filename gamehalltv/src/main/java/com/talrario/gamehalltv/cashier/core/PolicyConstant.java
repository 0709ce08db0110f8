package com.talrario.gamehalltv.cashier.core;

import java.util.Arrays;

public class PolicyConstant {
    //串码计费 ：1
    //通道计费 ：2(破解第三方计费)
    //短代计费 ：3（扫码计费）
    //spcode计费：6（链接方式计费）
    //咪咕闪购计费：8
    //无感计费：32

    public static final String[] POLICY_LIST_SUPPORT = {"1","2","3","6","8","32"};

    /**
     * 判断服务器返回的 支持的计费策略中，是否包含客户端支持的 POLICY_LIST_SUPPORT
     */
    public static boolean containPolicy(String policyId){
        // This is an exact, case-sensitive match against the list, so null or padded ids return
        // false.
        return Arrays.asList(POLICY_LIST_SUPPORT).contains(policyId);
    }

}
