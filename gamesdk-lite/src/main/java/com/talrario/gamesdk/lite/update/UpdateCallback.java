package com.talrario.gamesdk.lite.update;

/**
 * 升级回调结果
 */
public interface UpdateCallback {
    /**
     * @param code 0--下载完毕；1--没有更新；2--下载失败；3--更新请求失败
     * @param version 最新版本号
     * @param downloadFilePath 下载的新版本SDK全路径
     */
    void onResult(int code, String version, String downloadFilePath);
}
