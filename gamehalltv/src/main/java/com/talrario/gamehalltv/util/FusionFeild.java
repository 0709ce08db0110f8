/*
 * App-wide mutable flags that record whether the collected games, game specials and video specials
 * are empty, and whether a login was started from the collection screen. All of them start as
 * false.
 */
package com.talrario.gamehalltv.util;

public class FusionFeild {
    /**
     * 判断收藏游戏是否为空值
     */
    public static boolean mineCollectGameIsEmpty = false;

    /**
     * 判断收藏游戏专题是否为空值
     */
    public static boolean mineCollectGameSpecialIsEmpty = false;

    /**
     * 判断收藏视频专题是否为空值
     */
    public static boolean mineCollectVideoSpecialIsEmpty = false;

    /**
     * 用于区分是否是由我的收藏引起的登录
     */
    public static boolean loginFromMineCollect = false;
}
