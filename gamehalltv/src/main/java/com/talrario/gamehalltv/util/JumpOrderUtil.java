/*
 * Decides, from a member package's chargeBelong value and the installation channel, whether an
 * order must go to a regional order flow, and answers which channel the app is on. The enum-based
 * checks each resolve Province.getEnumFromString with the same fixed argument and compare it with
 * one constant, so each gives the same answer on every call.
 */
package com.talrario.gamehalltv.util;

import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.Province;

public class JumpOrderUtil {
    /**
     * A null package is rejected first; "3".equals keeps a null chargeBelong from throwing, and
     * both "3" and "4" route to this flow.
     */
    public static boolean isNeedToShandongOrder(MemberPojo mp) {
        return mp != null &&
                isShandongChannel() &&
                ("3".equals(mp.getChargeBelong())
                        || "4".equals(mp.getChargeBelong())
                );
    }

    public static boolean isNeedToGansuOrder(MemberPojo mp) {
        return mp != null &&
                isGanSuChannel() &&
                mp.getChargeBelong().equals("8")
                ;
    }


    /**
     * Same pattern, with chargeBelong "9" and the null-safe equals.
     */
    public static boolean isNeedToLiaoNingOrder(MemberPojo mp) {
        return mp != null && isLiaoNingChannel() && "9".equals(mp.getChargeBelong());
    }

    public static boolean isShandongChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.ShanDong);
    }

    public static boolean isLeTVChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.LETV);
    }

    public static boolean isHisenseChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.HISENSE);
    }

    public static boolean isJiangXiChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.JiangXi);
    }

    public static boolean isTCLChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.TCL);
    }

    public static boolean isLiaoNingChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.LiaoNing);
    }

    public static boolean isFujianChannel() {
        Province province = Province.getEnumFromString("MIGU_BOX");
        return province.equals(Province.FuJian);
    }

    public static boolean isGanSuChannel() {
        return "40415842874".equals("40304642276");

    }

    public static boolean isChongQingChannel() {
        return "40415842874".equals("40306042297");
    }


}
