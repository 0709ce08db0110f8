/*
 * Works out a set-top box ID and stores it in shared preferences under file "stbid", key
 * "curstbid". getBoxNumber first tries the serial number from ShcmSystemUtil and stores it when it
 * is non-empty. Otherwise the channel from ProvinceLoginUtil picks the source: TsgUtil.getStbId
 * with a per-case code, the local MAC address, Utilities.getLiaoNingUserInfo, or
 * getGuangDongBoxNumber, which polls AidlUtil. getSiChuanBoxNumber reads a content provider and is
 * not used by getBoxNumber.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;

/**
 * 获取box盒子号
 */

public class BoxNumberUtil {


    public static void getBoxNumber(Context context) {
        // The serial number wins over every channel rule; it is read a second time for storing.
        if (!TextUtils.isEmpty(ShcmSystemUtil.getSnNum())) {
            SPUtils.putShareValue("stbid", "curstbid", ShcmSystemUtil.getSnNum());
        } else {
            // The cases that call TsgUtil.getStbId write nothing to preferences in this method.
            // Only the ShanXi, LiaoNing, GuangDong and MIGU_BOX cases store a value here, and only
            // when it is non-empty.
            switch (ProvinceLoginUtil.getChannel(MyApplication.getInstance())){
                case JiangSu:
                    LogPrint.printLn("----->JiangSu");
                    TsgUtil.getStbId(context, "250", "2");
                    break;
                case JiangXi:
                    TsgUtil.getStbId(context, "791", "2");
                    break;
                case AnHui:
                    LogPrint.printLn("----->AnHui");
                    TsgUtil.getStbId(context, "551", "2");
                    break;
                case YunNan:
                    TsgUtil.getStbId(context, "871", "2");
                    break;
                case ShanXi:
                    // The MAC address comes from the application context held by NetManager, not
                    // from the passed context. An empty result leaves any earlier stored ID in
                    // place.
                    String userID = Utilities.getLocalMacAddress(NetManager.getAPP_CONTEXT());
                    if (!TextUtils.isEmpty(userID)) {
                        SPUtils.putShareValue("stbid", "curstbid", userID);
                    }
                    LogPrint.printLn("----->ShanXi");
                    break;
                case ShaanXi:
                    TsgUtil.getStbId(context, "290", "2");
                    break;
                case LiaoNing:
                    String stb = Utilities.getLiaoNingUserInfo(NetManager.getAPP_CONTEXT(), 0);
                    if (!TextUtils.isEmpty(stb)) {
                        SPUtils.putShareValue("stbid", "curstbid", stb);
                    }
                    LogPrint.printLn("----->LiaoNing");
                    break;
                case HeNan:
                    LogPrint.printLn("----->HeNan");
                    TsgUtil.getStbId(context, "371", "2");
                    break;
                case ShanDong:
                    LogPrint.printLn("----->ShanDong");
                    TsgUtil.getStbId(context, "531", "2");
                    break;
                case GuangDong:
                    LogPrint.printLn("----->GuangDong");
                    // This call can block the current thread for about a second while it waits for
                    // the binding.
                    String guangDongBoxNumber = getGuangDongBoxNumber();
                    if (!TextUtils.isEmpty(guangDongBoxNumber)){
                        SPUtils.putShareValue("stbid", "curstbid", guangDongBoxNumber);
                    }
                    break;
                case HeiLongJiang:
                    TsgUtil.getStbId(context, "451", "2");
                    break;
                case FuJian:
                    TsgUtil.getStbId(context, "591", "2");
                    break;
                case MIGU_BOX:
                    LogPrint.printLn("----->migu_box");
                    String miguBox = ShcmSystemUtil.getSnNum();
                    if (!TextUtils.isEmpty(miguBox)){
                        SPUtils.putShareValue("stbid", "curstbid", miguBox);
                    }
                    break;
                case BeiJing:
                    TsgUtil.getStbId(context, "100", "2");
                    break;
                // These two launcher channels store nothing, so any earlier "curstbid" value stays
                // as it was.
                case MIGU_BOX_LAUNCHER:
                    break;
                case KONKA_LAUNCHER:
                    break;
                default:
                    LogPrint.printLn("----->default");
                    break;
            }
        }

    }

    /**
     * 获取广东箱子号
     *
     * @return box number
     */
    public static String getGuangDongBoxNumber() {
        // Stays null unless a bound service returns an ID, so null means the binding never came up
        // in time.
        String guangDongBoxNumber = null;
        // Up to 10 attempts, each after a 100 ms sleep, so it gives up after roughly one second.
        // The first attempt whose binding state is true returns the user ID at once.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
                LogPrint.d("---->timeDelay" + i);
            if (AidlUtil.getGuangDongindedState()){
                LogPrint.e("GuangDong","AidlUtil");
                guangDongBoxNumber =  AidlUtil.getGuangDongAIDL().getUserId();
                return guangDongBoxNumber;
            } else {
                LogPrint.e("GuangDong","AidlUtil false");
            }
            } catch (Exception e) {
                // Failures from the sleep or the AIDL call are logged, and the loop goes on to the
                // next attempt.
                LogPrint.e("GuangDong",e.toString());
                e.printStackTrace();
            }
        }
        return guangDongBoxNumber;
    }
    /**
     * 获取四川箱子号
     *
     * @param mContext context
     * @return userId
     */
    public static String getSiChuanBoxNumber(Context mContext) {
        Cursor mCursor = null;
        String userId = "";
        // Reads the "UserID" column of the first row that this provider returns.
        Uri uri = Uri.parse("content://stbconfig/summary");
        try {
            mCursor = mContext.getContentResolver().query(uri,
                    null, null, null, null);
            // A null cursor, an empty result or any exception during the query or read all leave
            // the result as "".
            if (mCursor == null) {
                return "";
            }
            if (mCursor.moveToFirst()) {
                userId = mCursor.getString(mCursor.getColumnIndex("UserID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return above.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return userId;
    }
}
