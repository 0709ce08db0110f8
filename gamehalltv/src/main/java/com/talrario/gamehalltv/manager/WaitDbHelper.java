/*
 * Stores and reads images kept in the t_wait_image table through the shared DataBaseOpenHelper.
 * loadImage downloads an image, writes it to a file and inserts a row with state 'A';
 * getWaitImgFile reads back up to five current rows and loads each image from its file.
 * upDataWaitImg marks every row 'X' and deleteWaitDataByState removes 'X' rows, so calling the
 * first before loading new images and the second afterwards leaves only the new set; clearTable
 * empties the table instead.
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

public class WaitDbHelper {

    DataBaseOpenHelper dbHelper;

    private static WaitDbHelper sington;

    private WaitDbHelper() {
        dbHelper = DataBaseOpenHelper.getInstance();
    }

    /**
     * Created on the first call and then reused; the constructor takes the DataBaseOpenHelper
     * instance at that moment.
     */
    public static WaitDbHelper getInstance() {
        if (null == sington) {
            sington = new WaitDbHelper();
        }
        return sington;
    }


    /**
     * 将之前生效的修改为无效
     */
    public void upDataWaitImg() {
        DataBaseOpenHelper dbHelper = DataBaseOpenHelper.getInstance();
        // Marks every row, including ones just inserted, so it must run before new images are
        // loaded if they are to survive deleteWaitDataByState.
        String sql = "update t_wait_image set state = 'X'";
        dbHelper.execSQL(sql);
    }

    /**
     * 删除状态为无效的数据
     */
    public void deleteWaitDataByState() {
        String sql = "delete from t_wait_image where state = 'X'";
        dbHelper.execSQL(sql);
    }

    /**
     * 清空t_wait_image表数据
     */
    public void clearTable() {
        String sql = "delete from t_wait_image";
        // If the table uses AUTOINCREMENT, resetting its sqlite_sequence entry makes the next
        // inserted id start again at 1.
        String updateSql = "update sqlite_sequence set seq = 0 where name = 't_wait_image'";
        dbHelper.execSQL(sql);
        dbHelper.execSQL(updateSql);
    }

    public List<LoadImage> getWaitImgFile() {
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
        String now = DateUtilities.getFormatDate("yyyy-MM-dd");
        // showEnd is compared as text with today's yyyy-MM-dd string, so it filters correctly only
        // when stored in a form that sorts the same way. Rows with no end date also pass, state is
        // not checked, and the five lowest ids are read.
        Cursor cursor = sqlDB.rawQuery("select url,imgFileUrl,iconId,jumpType,contentId from t_wait_image t where (t.showEnd >= ? or t.showEnd is null) order by id limit 5", new String[]{now});

        List<LoadImage> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            LoadImage imgData = new LoadImage();
            String url = cursor.getString(cursor.getColumnIndex("url"));
            String path = cursor.getString(cursor.getColumnIndex("imgFileUrl"));
            String id = cursor.getString(cursor.getColumnIndex("iconId"));
            String jumpType = cursor.getString(cursor.getColumnIndex("jumpType"));
            String contentId = cursor.getString(cursor.getColumnIndex("contentId"));

            imgData.setUrl(url);
            imgData.setId(id);
            imgData.setContentId(contentId);
            imgData.setJumpType(jumpType);

            byte[] b = ImgFileUtil.getBytes(path);
            // Rows whose file yields no bytes are dropped, so fewer than five images may come
            // back.
            if (b != null) {
                imgData.setImgData(b);
                list.add(imgData);
            }
        }
        cursor.close();
        return list;
    }

    public byte[] loadImage(final LoadImage loadImg) throws CodeException {
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
        String sql;
        // A CodeException from the download stops the method before any file or row is written.
        byte[] data = NetManager.requestGetGenerally(loadImg.getUrl()).getData();
        String path = null;
        // The file is named after the current time in milliseconds; if copyToSd returns null, the
        // row is still inserted with a null imgFileUrl.
        File imgFile = ImgFileUtil.copyToSd(System.currentTimeMillis() + "", data);
        if (null != imgFile) {
            path = imgFile.getAbsolutePath();
        }

        sql = "insert into t_wait_image(url,data,showStart,showEnd,adstatus,state,create_time,relationUrl,crid ,adid,cid,imgFileUrl,iconId,jumpType,contentId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The downloaded bytes are stored in the data column as well as in the file, and the new
        // row gets state 'A'.
        sqlDB.execSQL(sql, new Object[]{
                loadImg.getUrl(),
                data,
                loadImg.getStart(),
                loadImg.getEnd(),
                loadImg.getAdstatus(),
                'A',
                (DateUtilities.getFormatDate("yyyy-MM-dd HH:mm:ss")),
                loadImg.getRelationUrl(),
                loadImg.getCrid(),
                loadImg.getAdid(),
                loadImg.getCid(),
                path,
                loadImg.getId(),
                loadImg.getJumpType(),
                loadImg.getContentId()
        });
        return data;
    }
}
