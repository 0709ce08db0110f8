/*
 * Asks the server whether a newer SDK build exists and, if one is offered, downloads it into the
 * app's private download directory. checkUpdate stores the caller's callback, builds a request
 * from cached report info and sends it. UpdateResponseListener then calls handleUpdateResponse,
 * which either reports that there is no update or starts the download. Result codes 0 to 3 all
 * reach the one stored callback, from this class, SdkDownloadListener and UpdateResponseListener.
 * Because the callback is a single field, a second checkUpdate made before the first ends
 * redirects the earlier results.
 */
package com.talrario.gamesdk.lite.update;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import com.talrario.gamesdk.lite.GameSDKConfig;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.http.ServerHttpManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.http.bean.req.SDKUpdateReq;
import com.talrario.gamesdk.lite.http.bean.resp.SDKUpdateResponse;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.ability.download.DownloadTask;

public class UpdateManager {

    private Context context;

    UpdateCallback callback;

    public UpdateManager(Context context){
        this.context = context;
    }

    public void checkUpdate(UpdateCallback callback){
        ReportInfoLocal info = ReportManager.getInstance().getReportInfo();
        // Without report info no request is sent and the callback is never invoked, so the caller
        // gets no result at all.
        if (info == null){
            return;
        }
        // Stored before sending so that both listeners can reach it through this manager.
        this.callback = callback;

        SDKUpdateReq req = new SDKUpdateReq();
        req.setBrand(info.getBrand());
        req.setChannelId(info.getChannelId());
        req.setContentId(info.getContentId());
        req.setCpId(info.getCpid());
        req.setGamePkgName(info.getPackageName());
        req.setGameVerCode(info.getVersionCode());
        req.setGameVerName(info.getVersionName());
        req.setImei(info.getImei());
        req.setModel(info.getModel());
        req.setOs(info.getOs());
        req.setNetworkType(DeviceInfo.getMobileNetworkType(context));
        req.setSdkSessionId(info.getSdkSessionId());
        req.setSdkType("001");
        req.setSdkVersion(GameSDKConfig.getInstance().getSdkVersion());
        req.setVersionCode(GameSDKConfig.getInstance().getSubVersion());
        req.setType("7");
        req.setPhoneNumber("");
        req.setTel("");

        ServerHttpManager.getInstance().sendUpdateRequest(context, req, new UpdateResponseListener(this));

    }

    void handleUpdateResponse(SDKUpdateResponse response) {
        String updateFlag = response.getUpdateFlag();
        // Only the exact string "1" offers an update; null or any other flag reports code 1 with
        // the current sub-version.
        if ("1".equals(updateFlag)){
            String url = response.getUpdateUrl();
            String version = response.getCurrentVersion();
            startDownload(url, response.getFileName(), version);
        } else {
            callback.onResult(1, GameSDKConfig.getInstance().getSubVersion(), "");
        }
    }

    private void startDownload(String url, String name, String version){
        // An offer without a URL is reported as code 3, the same code used for a failed request.
        if (TextUtils.isEmpty(url)){
            callback.onResult(3, version, "");
        } else {
            // 解析下载的安装包名称
            if (TextUtils.isEmpty(name)) {
                // The last path segment becomes the file name; for example, a URL ending in
                // /files/sdk_v2 yields sdk_v2, which the next check turns into sdk_v2.apk.
                String []ss = url.split("/");
                name = ss[ss.length - 1];
            }
            // The check has no dot, so a name such as "myapk" is kept unchanged.
            if (!name.endsWith("apk")) {
                name += ".apk";
            }
            File downloadDir = context.getDir("download", Context.MODE_PRIVATE);
            String downloadPathDirectory = downloadDir+"/";
            String savePath = downloadPathDirectory+name;
            // A name with ".." segments taken from the server could resolve outside the download
            // directory; such a path is reported as code 2 and nothing is downloaded.
            if (!isInsideDirectory(downloadDir, new File(savePath))) {
                callback.onResult(2, version, "");
                return;
            }
            // The version travels as the task tag so that SdkDownloadListener can report it later.
            DownloadTask task = new DownloadTask(version, url, savePath, new SdkDownloadListener(this, savePath));
            AbilityServiceFactory.getInstance().getDownloadService().addTask(task);
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // The trailing separator stops a sibling directory such as "download2" from matching
            // the prefix "download".
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

}
