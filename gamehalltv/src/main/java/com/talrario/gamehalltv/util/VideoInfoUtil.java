/*
 * Downloads and caches the intro, outro and watermark images described by a list of VideoInfo
 * records, and looks up their URLs again from a stored JSON response. saveVideoInfo picks a slot
 * for each record from its position, orderFlag and showPosition codes. It fetches the image
 * through SavaImage and GetImageInputStream into a videoinfo folder on external storage. It then
 * records the folder and the URL in SharedPreferences, so an unchanged URL is not fetched again.
 * getPicUrl maps the same file names, such as video_head and video_tail_front, back to URLs taken
 * from the JSON saved under the VIDEOINFO key.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.talrario.gamehalltv.manager.entity.VideoInfo;
import com.talrario.gamehalltv.manager.entity.VideoInfos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VideoInfoUtil {

    /**
     * These are preference keys under which saveVideoInfo stores the folder path of each
     * downloaded image. VIDEOINFO itself holds the raw JSON that getPicUrl parses.
     */
    public final static String VIDEOINFO = "videoInfo";
    public final static String VIDEOINFO_HEAD = "videoInfo_head";
    public final static String VIDEOINFO_TAIL_FRONT = "videoInfo_tail_front";
    public final static String VIDEOINFO_TAIL_BACK = "videoInfo_tail_back";
    public final static String VIDEOINFO_WATERMARK_LEFT = "videoInfo_watermark_left";
    public final static String VIDEOINFO_WATERMARK_RIGHT = "videoInfo_watermark_right";

    /**
     * These preference keys remember the URL last saved for each slot. A record whose URL equals
     * the stored one is skipped.
     */
    public final static String HEAD_PIC_URL = "head_pic_url";
    public final static String TAIL_FRONT_PIC_URL = "tail_front_pic_url";
    public final static String TAIL_BACK_PIC_URL = "tail_back_pic_url";
    public final static String WATERMARK_LEFT_PIC_URL = "watermark_left_pic_url";
    public final static String WATERMARK_RIGHT_PIC_URL = "watermark_right_pic_url";

    /**
     * 下载图片并保存到SD卡
     *
     * @param videoInfors
     */
    public static void saveVideoInfo(ArrayList<VideoInfo> videoInfors, Context mcontext) {
        // Nothing happens unless external storage reports MEDIA_MOUNTED. In that case the folder
        // is the external storage root plus /videoinfo.
        String sdCardState = Environment.getExternalStorageState();
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "videoinfo";
            File file = new File(path);
            if (!file.exists()) {
                // mkdir creates only this last level, and its result is not checked. A failed
                // create surfaces later as a write exception inside SavaImage.
                file.mkdir();
            }

            if (videoInfors != null && videoInfors.size() > 0) {
                // 1：片头；2 ：片尾;3：水印
                for (int i = 0; i < videoInfors.size(); i++) {
                    final String position = videoInfors.get(i).getPosition();
                    final String showposition = videoInfors.get(i)
                            .getShowPosition();
                    final String orderFlag = videoInfors.get(i).getOrderFlag();
                    final String piurl = videoInfors.get(i).getPicUrl();

                    //片头
                    if ("1".equals(position)) {
                        String tou = SharedPreferencesUtils.getPreferencesVideo(mcontext, HEAD_PIC_URL);
                        if (!TextUtils.isEmpty(piurl)) {
                            if (!piurl.equals(tou)) {
                                SavaImage(piurl, path, "video_head");
                                if (new File(path, "video_head").exists()) {
                                    // The stored value is the folder, not the file, so readers
                                    // must append the slot's file name, such as video_head.
                                    SharedPreferencesUtils.saveSPVideo(mcontext,
                                            VIDEOINFO_HEAD, path);
                                    SharedPreferencesUtils.saveSPVideo(mcontext,
                                            HEAD_PIC_URL, piurl);
                                }
                            }
                        }

                    } else if ("2".equals(position)) {
                        //片尾
                        if ("1".equals(orderFlag)) {
                            String frontUrl = SharedPreferencesUtils.getPreferencesVideo(mcontext, TAIL_FRONT_PIC_URL);
                            if (!TextUtils.isEmpty(piurl)) {
                                if (!piurl.equals(frontUrl)) {
                                    SavaImage(piurl, path, "video_tail_front");
                                    if (new File(path, "video_tail_front").exists()) {
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                VIDEOINFO_TAIL_FRONT, path);
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                TAIL_FRONT_PIC_URL, piurl);
                                    }
                                }
                            }
                        } else if ("2".equals(orderFlag)) {
                            String backUrl = SharedPreferencesUtils.getPreferencesVideo(mcontext, TAIL_BACK_PIC_URL);
                            if (!TextUtils.isEmpty(piurl)) {
                                if (!piurl.equals(backUrl)) {
                                    SavaImage(piurl, path, "video_tail_back");
                                    if (new File(path, "video_tail_back").exists()) {
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                VIDEOINFO_TAIL_BACK, path);
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                TAIL_BACK_PIC_URL, piurl);
                                    }
                                }
                            }
                        }

                    } else if ("3".equals(position)) {
                        // 水印
                        if ("1".equals(showposition)) {
                            String leftUrl = SharedPreferencesUtils.getPreferencesVideo(mcontext, WATERMARK_LEFT_PIC_URL);
                            if (!TextUtils.isEmpty(piurl)) {
                                if (!piurl.equals(leftUrl)) {
                                    SavaImage(piurl, path, "video_watermark_left");
                                    if (new File(path, "video_watermark_left").exists()) {
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                VIDEOINFO_WATERMARK_LEFT, path);
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                WATERMARK_LEFT_PIC_URL, piurl);
                                    }
                                }
                            }
                        } else if ("2".equals(showposition)) {
                            String leftUrl = SharedPreferencesUtils.getPreferencesVideo(mcontext, WATERMARK_RIGHT_PIC_URL);
                            if (!TextUtils.isEmpty(piurl)) {
                                if (!piurl.equals(leftUrl)) {
                                    SavaImage(piurl, path, "video_watermark_right");
                                    if (new File(path, "video_watermark_right").exists()) {
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                VIDEOINFO_WATERMARK_RIGHT, path);
                                        SharedPreferencesUtils.saveSPVideo(mcontext,
                                                WATERMARK_RIGHT_PIC_URL, piurl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存图片
     *
     * @param stringUrl 需要保存的图片url
     * @param path      图片路径
     */
    public static void SavaImage(String stringUrl, String path, String fileName) {
        // The download happens before the file is opened. A null bitmap, from a network or decode
        // failure, makes compress throw NullPointerException, which lands in the catch below and
        // removes the file.
        Bitmap bitmap = GetImageInputStream(stringUrl);
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file of this name before the new image is
            // written.
            fos = new FileOutputStream(path
                    + File.separator + fileName);
            // With an empty URL the download has already failed quietly. compress is skipped and
            // no exception occurs, so an empty file is left behind.
            if (!TextUtils.isEmpty(stringUrl)) {

                if (stringUrl.contains("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }

            }
            fos.close();
        } catch (Exception e) {
            // Errors are printed, not rethrown; the partly written file is removed so the caller
            // can tell the write failed.
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            new File(path + File.separator + fileName).delete();
        }
    }

    /**
     * 获取网络图片
     *
     * @param imageurl 图片网络地址
     * @return Bitmap
     */
    public static Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            // Any failure, from a malformed URL to a timeout or an HTTP error, is printed and
            // yields null. BitmapFactory.decodeStream also returns null for data it cannot decode.
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect wait is limited here, to 6000 ms. No read timeout is set on the
            // connection.
            connection.setConnectTimeout(6000); // 超时时间
            connection.setDoInput(true);
            connection.setUseCaches(false); // 不缓存
            in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream even when the connection or decoding threw, and
            // it always releases the connection.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 根据本地Resources 名，获取片头/片尾/水印的网络地址
     */
    public static String getPicUrl(Context context, String resourcesName) {
        // Returns an empty string when the stored JSON does not parse into a result, or has no
        // result data or list, or when no record matches.
        String urllink = "";
        final String codeJson = SharedPreferencesUtils
                .getgetPreferencesVideoInfo(context, VIDEOINFO);
        VideoInfos resposeJSON = GsonUtilities.getVideoResult(codeJson);
        if (resposeJSON != null) {
            if (resposeJSON.getResultData() != null) {
                ArrayList<VideoInfo> videoList = resposeJSON.getResultData()
                        .getVideoList();

                if (videoList != null && videoList.size() > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        String position = videoList.get(i).getPosition();
                        String showposition = videoList.get(i)
                                .getShowPosition();
                        String orderFlag = videoList.get(i).getOrderFlag();
                        String piurl = videoList.get(i).getPicUrl();

                        // A null resourcesName makes this switch throw NullPointerException. The
                        // loop never breaks, so when several records match the same name the last
                        // one wins. Example: position 1 records with URLs A then B return B.
                        switch (resourcesName) {
                            case "video_head":
                                if ("1".equals(position)) {
                                    urllink = piurl;
                                }
                                break;
                            case "video_tail_front":
                                if ("2".equals(position) && "1".equals(orderFlag)) {
                                    urllink = piurl;
                                }
                                break;
                            case "video_tail_back":
                                if ("2".equals(position) && "2".equals(orderFlag)) {
                                    urllink = piurl;
                                }
                                break;
                            case "video_watermark_left":
                                if ("3".equals(position) && "1".equals(showposition)) {
                                    urllink = piurl;
                                }
                                break;
                            case "video_watermark_right":
                                if ("3".equals(position) && "2".equals(showposition)) {
                                    urllink = piurl;
                                }
                                break;
                            // Names other than the five file names used by saveVideoInfo match
                            // nothing and leave the result empty.
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            urllink = "";
        }

        return urllink;
    }


}
