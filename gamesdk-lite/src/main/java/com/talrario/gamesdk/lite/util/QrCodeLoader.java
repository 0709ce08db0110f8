/*
 * Downloads a QR code image over HTTP in an AsyncTask and passes the result code, session ID and
 * decoded Bitmap to a listener on the main thread. The constructor starts the task immediately, so
 * creating the object triggers the download. downloadQrCode reads the "hRet" and "SessionID"
 * response headers and decodes the response body. deliverResult replaces the code with 27999
 * whenever no bitmap was decoded. Any code other than "0" is then reported through ReportManager,
 * with an event chosen by payType.
 */
package com.talrario.gamesdk.lite.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QrCodeLoader {

    public interface ImageLoadListener {
        void onImageLoaded(String resultCode, String sessionId, Bitmap bitmap);
    }

    /**
     * Read only by reportPayResult. "1" and "2" select the event ID, and any other value leaves
     * the event ID untouched.
     */
    private String payType;

    @SuppressWarnings("unchecked")
    public QrCodeLoader(String imageUrl, String payType, ImageLoadListener listener) {

        this.payType = payType;
        // Only the first array element is used, as the image URL.
        new QrCodeTask(listener).execute(new String[]{imageUrl});
    }

    /**
     * Declared as a raw AsyncTask, so params and the result are Objects. doInBackground always
     * returns a String result code.
     */
    class QrCodeTask extends AsyncTask {
        private ImageLoadListener listener;
        private Bitmap bitmap;
        /**
         * bitmap and sessionId are written on the background thread in downloadQrCode. They are
         * read in deliverResult, which runs in onPostExecute; AsyncTask makes those background
         * writes visible there.
         */
        private String sessionId;

        public QrCodeTask(ImageLoadListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return downloadQrCode((String[]) params);
        }


        @Override
        protected void onPostExecute(Object resultObj) {
            deliverResult((String) resultObj);
        }

        protected void deliverResult(String resultCode) {

            // Even a header code of "0" becomes 27999 when no image was decoded. For example, a
            // response with hRet=0 but no Content-Type leaves bitmap null, so 27999 is delivered
            // and reported.
            if (bitmap == null) {
                resultCode = "27999";
                bitmap = null;
            }
            if (listener != null) {
                listener.onImageLoaded(resultCode, sessionId, bitmap);
            } else {
                LogUtil.error("QcodeImageDownloader",
                        "onPostExecute", "has no OnImageLoadListener instance");
            }
            // Success ("0") is not reported here. Every other code, including 27999, triggers
            // reportPayResult.
            if ("0".equals(resultCode) != true) {
                reportPayResult(resultCode);
            }
        }

        protected String downloadQrCode(String... params) {
            InputStream input = null;
            ByteArrayOutputStream os = null;
            // This default is returned for a null URL. After connect, hRet is replaced by the
            // "hRet" header value, which is null if the server does not send that header.
            String hRet = "27999";// default

            if (params[0] == null) {
                LogUtil.error("QcodeImageDownloader",
                        "doInBackground", "qcodeurl is null");
                return hRet;
            }
            LogUtil.error("QcodeImageDownloader",
                    "doInBackground", "qcodeurl ==" + params[0]);
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(params[0]);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Connect and read timeouts are 30 seconds each. A timeout throws and ends in the
                // catch block with 27999.
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.connect();
                hRet = conn.getHeaderField("hRet");
                LogUtil.error("QcodeImageDownloader",
                        "doInBackground", "result: " + hRet);
                sessionId = conn.getHeaderField("SessionID");
                // The body is read only when the response has a Content-Type header. Otherwise
                // bitmap stays null.
                if (conn.getHeaderField("Content-Type") != null) {
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    os = new ByteArrayOutputStream();
                    input = conn.getInputStream();
                    // Copies the stream in 1 KB chunks until read returns 0 or -1.
                    while ((bytesRead = input.read(buffer)) > 0) {
                        os.write(buffer, 0, bytesRead);
                    }
                    LogUtil.error("QcodeImageDownloader",
                            "doInBackground", "os size: " + os.size());
                    // decodeByteArray returns null for data it cannot decode, and deliverResult
                    // then maps that null bitmap to 27999.
                    bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0,
                            os.size());
                } else {
                    os = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("QcodeImageDownloader",
                        "doInBackground", "ImageDownloadergetBitmap catch Exception.");
                // Any failure returns 27999. The finally block still closes the streams and
                // disconnects.
                return "27999";
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return hRet;
        }

    }

    /**
     * Durations are whole seconds since ReportManager's end time, cut down by integer division.
     * For example, 12,500 ms gives "12". The same shared report info object is updated and then
     * handed to report through copyInfo.
     */
    private void reportPayResult(String result) {
        ReportInfoLocal reportInfo = ReportManager.getInstance().getReportInfo();
        reportInfo.setPayDuration("" + (System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000);
        reportInfo.setInvokeTime(DateUtil.getRequestTime());
        reportInfo.setEventInvokeTime("" + (System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000);
        if ("1".equals(payType)) {
            reportInfo.setEventId("E0002_8");
            reportInfo.setPayReturnCode("27999".equals(result) ? "27999" : result);
        } else if ("2".equals(payType)) {
            reportInfo.setEventId("E0003_4");
            reportInfo.setPayReturnCode("27999".equals(result) ? "27999" : result);
        }
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfo),null);
    }
}
