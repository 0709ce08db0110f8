/*
 * Reads and writes cached ID files under the app files directory, makes random eight-digit IDs,
 * and checks whether the current channel is a public-network one. writeString encrypts with
 * AESSecretUtil.cpaEncryption before writing. readString only returns what FileUtils.readString
 * gives for the same path, with no decryption step here.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;

import com.talrario.gamehalltv.manager.NetManager;

import java.io.File;
import java.util.Random;

/**
 * cpa上报上报跟策略相关的工具id
 */

public class CpaUploadUtil {

    //判断文件是否存在
    public static boolean isFileExist(Context context, String name) {
        // Passes back whatever FileUtils.makeFile returns for the path built by getPath.
        return FileUtils.makeFile(getPath(context, name));
    }

    //存储
    public static void writeString(Context context, String name, String content) {
        FileUtils.writeString(context,getPath(context,name), AESSecretUtil.cpaEncryption(content), "utf-8");
    }

    //读取
    public static String readString(Context context, String name) {
        return FileUtils.readString(context, getPath(context, name), "utf-8");
    }

    /**
     * 获取缓存的路径
     * @param context
     * @param name
     * @return
     */
    public static String getPath(Context context, String name) {
        // Example: name "uid" gives <filesDir>/uid/uid.bak.
        return context.getFilesDir() + File.separator + name + File.separator + name + ".bak";
    }

    /**
     * 生产id号
     * @return
     */
    public static String createRandom() {
        Random random = new Random();
        // nextInt(999999) gives 0..999998. Taking it modulo 900000 and adding 100000 maps it into
        // 100000..999999, e.g. 5 becomes 100005 and 950000 becomes 150000, so the value always has
        // six digits.
        int i = random.nextInt(999999);
        int min = 100000;
        int max = 999999;
        i = i % (max - min + 1) + min;
        int range1 = 10;
        // y1 is 1..10, and 10 is clamped to 9, so y1 and y2 are single digits that add up to 10.
        // Example: y1 = 3 gives "37", and inserting it after three digits turns 123456 into
        // "12337456".
        int y1 = random.nextInt(range1) + 1;
        if(y1 >= 10) y1 = 9;
        int y2 = 10 - y1;
        String str = String.valueOf(y1) + String.valueOf(y2);
        StringBuilder sb = new StringBuilder(""+i);
        sb.insert(3, str);
        return sb.toString();
    }


    /**
     * 判断是否是公网包
     * @return 是公网包返回true
     */
    public static boolean isPublicNet() {
        // Compares the channel from NetManager with a fixed list of eight channel strings.
        return "40296539055".equals(NetManager.getChannel())
                || "40296539146".equals(NetManager.getChannel())
                || "40296539227".equals(NetManager.getChannel())
                || "40415942877".equals(NetManager.getChannel())
                || "40308242868".equals(NetManager.getChannel())
                || "40406942869".equals(NetManager.getChannel())
                || "40070242875".equals(NetManager.getChannel())
                || "40415842874".equals(NetManager.getChannel())
                ;
    }
}
