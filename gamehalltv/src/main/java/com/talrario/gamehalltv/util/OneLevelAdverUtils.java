/*
 * Sends a GET request to a given URL through NetManager on a background AsyncWeakTask, and the
 * response is ignored once the task finishes.
 */
package com.talrario.gamehalltv.util;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.manager.NetManager;

public class OneLevelAdverUtils {

    /**
     * 上报事件
     * @param impressurl
     */
    public static void reportAdverEvent(String impressurl) {
        // The URL is captured from the enclosing method rather than passed as a task parameter, so
        // the empty string given to execute is never read.
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object[] params) throws Exception {
                return NetManager.requestGetGenerally(impressurl);
            }
            @Override
            protected void onPostExecute(Object[] params, Object result) {
                super.onPostExecute(params, result);
            }
        }.execute("");
    }
}
