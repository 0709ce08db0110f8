/*
 * Downloads the update APK described by a ClientVersionInfo into the app's files directory in the
 * background. It returns an already downloaded copy instead when the saved update message is equal
 * to the same version and the file can be installed. Before a fresh download it deletes older
 * migugame/miguGame files and requires 80 MB of free internal storage. It then streams the
 * response in 2048-byte blocks while publishing percentage progress. On success onPostExecute
 * saves the version info as JSON through SPManager, which later reuse checks and AppUpdateThread
 * read, and then frees the AppSilentUpdate slot. On failure onException frees the slot and logs
 * the error.
 */
package com.talrario.gamehalltv.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AppUpdateTask extends AsyncWeakTask<Object, Object, Object> {
    public static String UpdateAppPath = "UPDATE_APP_PATH";
    public static String AppUpdateMSG = "APP_UPDATE_MSG";
    private Context context = MyApplication.getInstance();
    private ClientVersionInfo clientInfo;

    public AppUpdateTask(ClientVersionInfo info) {
        this.clientInfo = info;
    }

    @Override
    protected Object doInBackgroundImpl(Object... arg0) throws Exception {


        File downDirectory = NetManager.getAPP_CONTEXT().getFilesDir();
        if (!downDirectory.exists()) {
            downDirectory.mkdirs();
        }
        // For example, a getVersionCodeTwo() value of 305 gives the name migugame305.apk.
        String fileName = "migugame" + clientInfo.getVersionCodeTwo() + ".apk";
        File file = new File(downDirectory, fileName);

        // Reuse needs both the file and the JSON that a previous successful run saved; anything
        // else falls through to a full download.
        if (file.exists() && !TextUtils.isEmpty
                (SPManager.getAppUpdateMsg(context))) {
            ClientVersionInfo tmpInfo = GsonUtilities.toObject(SPManager
                    .getAppUpdateMsg(context), ClientVersionInfo.class);
            //版本号相同,并且能安装，让安装
            if (null != tmpInfo && tmpInfo.equals(clientInfo)) {
                if (AppUtils.isApkCanInstall(context, file.getAbsolutePath())) {
                    return file;
                }
            }
        }

        //清理
        // 下载部分清空
        File[] files = downDirectory.listFiles();
        // This also deletes the target file itself, so the write below always starts from an empty
        // file.
        for (File f : files) {
            if (f.getName().startsWith("migugame") || f.getName().startsWith("miguGame")) {
                f.delete();
            }
        }

        // 80 * 1024 * 1024 is 83,886,080 bytes; the DownloadException ends the task through
        // onException.
        if (FileUtils.getAvailableInternalMemorySize() < 80 * 1024 * 1024) {
            throw new DownloadException(11,
                    "内部存储空间不足，请清理后重试！");
        }
        long percentNum = 0;

        HttpResponseResultStream result = null;
        FileOutputStream fos = null;
        try {

            result = NetManager.requestUpdate(clientInfo.getVersionUpUrl(), true);
            InputStream response = result.getResultStream();

            // Both branches write the same file name in the same files directory; the
            // world-readable mode is used only below API 24, where it throws a SecurityException.
            if (Build.VERSION.SDK_INT >= 24) {
                fos = new FileOutputStream(file);
            } else {
                fos = NetManager.getAPP_CONTEXT().openFileOutput(fileName,
                        Context.MODE_WORLD_READABLE);
            }

            byte[] cache = new byte[2048];
            // mAllSize is -1 when the header is missing, which makes every percentage 0 and
            // disables the short-stream check below.
            long mAllSize = result.getResponseHeaders().get("content-length") == null ? -1
                    : Long.parseLong((result.getResponseHeaders().get("content-length")).get(0));

            publishProgress(0);
            while (true) {
                // 填满缓冲区或读到流末尾
                int index = 0;
                // The inner loop keeps reading until the buffer is full or the stream ends, so a
                // partly filled block can only mean end of stream.
                do {
                    int length = response.read(cache, index, cache.length - index);
                    if (length == -1) {
                        break;
                    }
                    index += length;
                } while (index != cache.length);
                if (index > 0) {
                    fos.write(cache, 0, index);
                    percentNum = percentNum + index;

                    // 判断此时的进度百分比
                    int percentage = mAllSize > 0 ? (int) (100 * percentNum / mAllSize) : 0;
                    publishProgress(percentage);
                }
                if (index < cache.length) {
                    // With a content-length of 5000 and a stream that ends at 4096 bytes, this
                    // throws instead of keeping a truncated APK.
                    if (percentNum < mAllSize) {
                        throw new IOException("the input read stream has been interrupted");
                    }
                    fos.flush();
                    publishProgress(100);
                    break;
                }
            }
        } finally {
            // The nested finally closes the file stream even when closing the HTTP result throws.
            try {
                if (result != null) {
                    result.close();
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
        return file;
    }

    @Override
    protected void onPostExecute(Object[] param, Object result) {
        super.onPostExecute(param, result);
        File file = (File) result;

        if (file.getAbsolutePath() == null) {
            return;
        }
        // The JSON saved here is what the reuse check at the top of doInBackgroundImpl compares
        // against on the next run.
        SPManager.setAppUpdateMsg(context, GsonUtilities.toString(clientInfo));
        AppSilentUpdate.removeTask("success");
    }

    @Override
    protected void onException(Object[] param, Exception exception) {
        super.onException(param, exception);
        AppSilentUpdate.removeTask("error");
        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_APP_DOWN + "^"
                + "errorMsg:" + exception.toString() + "^;");
    }

}
