/*
 * Keeps welcome-screen images in the t_welcome_image table, reached through the shared
 * DataBaseOpenHelper. loadImage downloads an image, writes its bytes to a file and inserts a row
 * with state 'A' that records the file path. getImgFile reads back at most two rows that are still
 * within their showEnd date, then loads each image's bytes from its stored file path. upDataWleImg
 * marks every existing row 'X', so calling it before inserting new rows lets deleteDataByState
 * later remove only the older rows. clearTable empties the table outright.
 */
package com.talrario.gamehalltv.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.DateUtilities;

import com.talrario.gamehalltv.manager.entity.LoadImage;
import com.talrario.gamehalltv.util.ImgFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeImgDbHelper {

    DataBaseOpenHelper dbHelper = null;

    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static WelcomeImgDbHelper sington = null;

    public static WelcomeImgDbHelper getInstance() {

        if (sington == null) {
            sington = new WelcomeImgDbHelper();
        }

        return sington;
    }

    private WelcomeImgDbHelper() {
        dbHelper = DataBaseOpenHelper.getInstance();
    }

    /**
     * Sets state to 'X' on all rows, whatever their current state, so that deleteDataByState can
     * remove them.
     */
    public void upDataWleImg() {
        DataBaseOpenHelper dbHelper = DataBaseOpenHelper.getInstance();

        String sql = "update t_welcome_image set state = 'X'";
        dbHelper.execSQL(sql);
    }

    public void deleteDataByState() {
        // delete all rows whose state is "X"
        String sql = "delete from t_welcome_image where state = 'X'";
        dbHelper.execSQL(sql);
    }

    /**
     * Resetting the table's sqlite_sequence entry makes the next AUTOINCREMENT id start again from
     * 1. getImgFile orders rows by id, so new rows sort from the start again.
     */
    public void clearTable() {
        String sql = "delete from t_welcome_image";
        String updateSql = "update sqlite_sequence set seq = 0 where name = 't_welcome_image'";
        dbHelper.execSQL(sql);
        dbHelper.execSQL(updateSql);
    }

    /**
     * Returns null only when no helper was obtained. Otherwise it returns a list, which can be
     * empty.
     */
    public List<LoadImage> getImgFile() {
        if (dbHelper == null)
            return null;
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
        // yyyy-MM-dd strings compare in the same order as calendar dates, so the string ">=" test
        // keeps a row whose showEnd is today. A null showEnd means the row never expires.
        String showEnd = DateUtilities.getFormatDate("yyyy-MM-dd");
        String getFileSql = "select url,imgFileUrl,iconId,jumpType,contentId "
                + "from t_welcome_image t where (t.showEnd >= ? or t.showEnd is null) order by id limit 2";
        Cursor cursor = sqlDB.rawQuery(getFileSql, new String[]{showEnd});
        List<LoadImage> loadImgs = new ArrayList<LoadImage>();
        while (cursor.moveToNext()) {
            LoadImage imgData = new LoadImage();
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String imgFileUrl = cursor.getString(cursor
                    .getColumnIndex("imgFileUrl"));
            String id = cursor.getString(cursor.getColumnIndex("iconId"));
            String jumpType = cursor.getString(cursor.getColumnIndex("jumpType"));
            String contentId = cursor.getString(cursor.getColumnIndex("contentId"));
            imgData.setUrl(url);
            imgData.setId(id);
            imgData.setContentId(contentId);
            imgData.setJumpType(jumpType);
            // A row whose image file cannot be read gives null bytes and is left out. The list can
            // therefore hold fewer than two entries even when two rows match.
            byte[] b = ImgFileUtil.getBytes(imgFileUrl);
            if (b != null) {
                imgData.setImgData(b);
                loadImgs.add(imgData);
            }
        }
        cursor.close();
        return loadImgs;
    }

    /**
     * The downloaded bytes are saved to a file named after the current time in milliseconds. They
     * are also stored in the data column together with the metadata from loadImg, and the same
     * bytes are returned to the caller.
     */
    public byte[] loadImage(LoadImage loadImg) throws CodeException {
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
        byte[] data = NetManager.requestGetGenerally(loadImg.getUrl()).getData();
        File imgFile = ImgFileUtil.copyToSd(System.currentTimeMillis() + "",
                data);

        // If the copy fails, the row is still inserted with a null imgFileUrl.
        String imgFileUrl = null;
        if (imgFile != null) {
            imgFileUrl = imgFile.getAbsolutePath();
        }

        String sql = "insert into t_welcome_image"
                + "(url,data,showStart,showEnd,adstatus,state,create_time,relationUrl,crid ,adid,cid,imgFileUrl,iconId,jumpType,contentId)"
                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The 15 bound values match the 15 listed columns in order. The state column is written as
        // 'A'.
        sqlDB.execSQL(
                sql, new Object[]{loadImg.getUrl(), data,
                        loadImg.getStart(), loadImg.getEnd(),
                        loadImg.getAdstatus(), 'A',
                        DateUtilities.getFormatDate("yyyy-MM-dd HH:mm:ss"),
                        loadImg.getRelationUrl(), loadImg.getCrid(),
                        loadImg.getAdid(), loadImg.getCid(), imgFileUrl,
                        loadImg.getId(), loadImg.getJumpType(),
                        loadImg.getContentId()});
        return data;
    }
}
