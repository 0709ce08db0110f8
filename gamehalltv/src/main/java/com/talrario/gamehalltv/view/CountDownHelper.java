package com.talrario.gamehalltv.view;

public class CountDownHelper {

    /**
     * 将毫秒时间转换为分、秒两段字符串
     * @param time 毫秒数，小于0时返回null
     * @return {分, 秒}
     */
    public static String[] getHMS(long time) {
        if (time<0) {
            return null;
        }else {
            // Any sub-second part is dropped and minutes are not capped, so 3,725,000 ms gives
            // 3725 s, which shows as "62" and "05". Minutes can run past two digits.
            int secondTime = (int)(time/1000);
            int minuteTime = secondTime/60;
            int second = secondTime%60;

            return new String[]{String.format("%02d",minuteTime),String.format("%02d",second)};
        }
    }

    /**
     * 判断显示倒计时
     * @param isVip 是否为会员
     * @param remainTime 显示时间
     * @return {提示文字, 剩余时间}
     */
    public static String[] getCountDownTime(boolean isVip, long remainTime){
        String desc;
        if (isVip){
            desc = "尊贵的会员，您的在线游戏时长剩余：";
        }else {
            desc = "您的试玩时长还剩：";
        }
        return new String[]{desc,String.valueOf(remainTime)};
    }
}
