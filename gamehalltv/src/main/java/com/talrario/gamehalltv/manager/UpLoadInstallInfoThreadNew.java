/*
 * Runs NetManager.uploadAppOperation on a background thread through AsyncWeakTask, passing the
 * service id, version code and install flag given to the constructor, then logs a message when the
 * task finishes and calls the optional UploadSuccessListener. The listener is read in
 * onPostExecute, so it must be set before the task finishes.
 */
package com.talrario.gamehalltv.manager;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.util.LogPrint;

public class UpLoadInstallInfoThreadNew extends AsyncWeakTask<Object, Object, Object> {

    String serviceId;
    String versionCode;
    String installfalg;
    UploadSuccessListener uploadSuccessListener;

    public UpLoadInstallInfoThreadNew(String serviceId, String versionCode, String installfalg) {
        super();
        this.serviceId = serviceId;
        this.versionCode = versionCode;
        this.installfalg = installfalg;
    }


    @Override
    protected Object doInBackgroundImpl(Object... params) throws Exception {
        return NetManager.uploadAppOperation(serviceId, versionCode, installfalg);

    }
    @Override
    protected void onCancelled(Object[] objs) {
        super.onCancelled(objs);
    }

    @Override
    protected void onException(Object[] objs, Exception e) {
        super.onException(objs, e);
    }

    @Override
    protected void onPostExecute(Object[] objs, Object result) {
        super.onPostExecute(objs, result);
        if (result != null && result instanceof String && "install".equals(installfalg)) {
        }
        LogPrint.d("ClientGamePackageChangeEvent", "卸载回调");
        // The listener is called for any result, including null.
        if(uploadSuccessListener != null){
            uploadSuccessListener.onSuccess();
        }
    }

    public void setUploadSuccessListener(UploadSuccessListener uploadSuccessListener) {
        this.uploadSuccessListener = uploadSuccessListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface UploadSuccessListener{
        void onSuccess();
    }
}
