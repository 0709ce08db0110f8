package com.talrario.gamehalltv.util.gameDownload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the downloads and their connections in a SQLite database, so that they survive a restart.
 */
public class DefaultDownloadDBController implements DownloadDBController {

    private static final String DB_NAME = "game_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_INFO = "download_info";
    private static final String TABLE_THREAD = "download_thread_info";

    private final SQLiteOpenHelper helper;

    public DefaultDownloadDBController(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_INFO + " (_id INTEGER PRIMARY KEY, uri TEXT, path TEXT, "
                        + "createAt INTEGER, size INTEGER, progress INTEGER, status INTEGER, "
                        + "supportRanges INTEGER, autoUpdate INTEGER)");
                db.execSQL("CREATE TABLE " + TABLE_THREAD + " (_id TEXT PRIMARY KEY, threadId INTEGER, "
                        + "downloadInfoId INTEGER, uri TEXT, start INTEGER, end INTEGER, progress INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public synchronized void createOrUpdate(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("_id", info.getId());
        values.put("uri", info.getUri());
        values.put("path", info.getPath());
        values.put("createAt", info.getCreateAt());
        values.put("size", info.getSize());
        values.put("progress", info.getProgress());
        values.put("status", info.getStatus());
        values.put("supportRanges", info.isSupportRanges() ? 1 : 0);
        values.put("autoUpdate", info.isAutoUpdate() ? 1 : 0);
        helper.getWritableDatabase().replace(TABLE_INFO, null, values);
    }

    @Override
    public synchronized void createOrUpdate(DownloadThreadInfo info) {
        ContentValues values = new ContentValues();
        values.put("_id", info.getKey());
        values.put("threadId", info.getThreadId());
        values.put("downloadInfoId", info.getDownloadInfoId());
        values.put("uri", info.getUri());
        values.put("start", info.getStart());
        values.put("end", info.getEnd());
        values.put("progress", info.getProgress());
        helper.getWritableDatabase().replace(TABLE_THREAD, null, values);
    }

    @Override
    public synchronized void delete(DownloadInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[] {String.valueOf(info.getId())};
        db.delete(TABLE_INFO, "_id = ?", args);
        db.delete(TABLE_THREAD, "downloadInfoId = ?", args);
    }

    /** The downloads that are not finished, with their connections. */
    @Override
    public synchronized List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_INFO, null, "status <> ?",
                new String[] {String.valueOf(DownloadInfo.STATUS_COMPLETED)}, null, null, "createAt");
        try {
            while (cursor.moveToNext()) {
                list.add(readInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The finished download of the id, or null. */
    @Override
    public synchronized DownloadInfo findDownloadedInfoById(long id) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE_INFO, null, "_id = ? AND status = ?",
                new String[] {String.valueOf(id), String.valueOf(DownloadInfo.STATUS_COMPLETED)}, null, null, null);
        try {
            return cursor.moveToFirst() ? readInfo(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Marks the downloads that were running or waiting when the app stopped as paused. */
    @Override
    public synchronized void pauseAllDownloading() {
        ContentValues values = new ContentValues();
        values.put("status", DownloadInfo.STATUS_PAUSED);
        helper.getWritableDatabase().update(TABLE_INFO, values, "status IN (?, ?, ?)",
                new String[] {String.valueOf(DownloadInfo.STATUS_PREPARE_DOWNLOAD),
                        String.valueOf(DownloadInfo.STATUS_DOWNLOADING), String.valueOf(DownloadInfo.STATUS_WAIT)});
    }

    private DownloadInfo readInfo(Cursor cursor) {
        DownloadInfo info = new DownloadInfo();
        info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setUri(cursor.getString(cursor.getColumnIndex("uri")));
        info.setPath(cursor.getString(cursor.getColumnIndex("path")));
        info.setCreateAt(cursor.getLong(cursor.getColumnIndex("createAt")));
        info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
        info.setProgress(cursor.getLong(cursor.getColumnIndex("progress")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        info.setSupportRanges(cursor.getInt(cursor.getColumnIndex("supportRanges")) == 1);
        info.setAutoUpdate(cursor.getInt(cursor.getColumnIndex("autoUpdate")) == 1);
        info.setDownloadThreadInfos(findThreads(info.getId()));
        return info;
    }

    private List<DownloadThreadInfo> findThreads(long downloadInfoId) {
        List<DownloadThreadInfo> list = new ArrayList<DownloadThreadInfo>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_THREAD, null, "downloadInfoId = ?",
                new String[] {String.valueOf(downloadInfoId)}, null, null, "threadId");
        try {
            while (cursor.moveToNext()) {
                DownloadThreadInfo thread = new DownloadThreadInfo(
                        cursor.getInt(cursor.getColumnIndex("threadId")), downloadInfoId,
                        cursor.getString(cursor.getColumnIndex("uri")),
                        cursor.getLong(cursor.getColumnIndex("start")),
                        cursor.getLong(cursor.getColumnIndex("end")));
                thread.setProgress(cursor.getLong(cursor.getColumnIndex("progress")));
                list.add(thread);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
