/*
 * Static entry point that prunes an on-disk log folder once, then routes records through a shared
 * LogDispatcher. init chooses the folder and cuts it down in two stages. It then registers a
 * SinkAppender around a FormattingLogger that writes into that folder. log and logTagged stamp the
 * shared extras map with time, tag and show flag before passing it on. logFormat instead takes the
 * dispatcher's write path, which FileAppender prints to android.util.Log. close empties the
 * appender list, so records go nowhere until init runs again.
 */
package com.draletro.play.log;

import android.os.Environment;

import com.draletro.play.log.core.FormattingLogger;
import com.draletro.play.log.core.LogDispatcher;
import com.draletro.play.log.core.SinkAppender;
import com.draletro.play.utils.FileSizeUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class LogFacade {

    /**
     * Folder size as measured at init; the pruning helpers subtract each deleted file's size so
     * the loops in init can see when a limit is reached.
     */
    private static double totalSize = 0;
    /**
     * One map reused for every record under the class lock; the true argument makes it
     * access-ordered. Entries added by putExtras stay for all later records, Time, Tag and
     * ShowFlag are overwritten each call, and FormattingLogger.log adds its own keys to this same
     * map for levels 2 and up.
     */
    private static LinkedHashMap extras = new LinkedHashMap(12, 0.75f, true);
    private static boolean initialized = false;
    private static LogDispatcher dispatcher = new LogDispatcher();
    private static DateFormat dateFormat = null;
    private static Date today = null;

    /**
     * Clearing initialized first lets a later init build a new appender; the dispatcher closes
     * every appender and then empties its list.
     */
    public static void close() {
        initialized = false;
        dispatcher.close();
    }

    /**
     * With ShowFlag "0" FormattingLogger skips the echo through its sink's write, so the record
     * reaches only the file and server path, which it takes for levels 2 and above.
     */
    public static synchronized void log(int ord, int code, String msg, boolean flag) {
        putTime(extras);
        extras.put("Tag", "Default");
        if (flag) {
            extras.put("ShowFlag", "1");
        } else {
            extras.put("ShowFlag", "0");
        }
        dispatcher.log(ord, code, msg, extras);
    }

    public static synchronized void logTagged(int ord, String tag, int code, String msg) {
        putTime(extras);
        extras.put("Tag", tag);
        extras.put("ShowFlag", "1");
        dispatcher.log(ord, code, msg, extras);
    }

    /**
     * Only the first call after start-up or after close does any work; a null or empty dir falls
     * back to a folder under external storage.
     */
    public static void init(String dir) {
        if (!initialized) {
            initialized = true;
            String saveDir = dir;
            if (dir == null || dir.isEmpty()) {
                saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "sdcard/lplogs";
            }
            // daysCount is decremented before each call, so the first deleteOldLogs call uses a
            // 6-day threshold.
            int daysCount = 7;
            int counter = 0;
            double MAX_SPACE = 1024.00 * 10;
            double NORMAL_SPACE = 1024.00 * 5;
            totalSize = FileSizeUtils.getPathSize(saveDir, 2, "gsclient");
            // The size check comes first, so a folder already under the upper limit is left alone;
            // each loop also ends as soon as its helper returns false.
            while (totalSize > MAX_SPACE && daysCount-- > 1 && ++counter <= 100) {
                if (!deleteOldLogs(saveDir, daysCount)) {
                    break;
                }
            }
            counter = 0;
            while (totalSize > NORMAL_SPACE && ++counter <= 1000) {
                if (!trimOldest(saveDir)) {
                    break;
                }
            }
            // Stack depth 1 plus extra depth 1 makes FormattingLogger report the frame past the
            // caller position it finds; with no sink set, build starts a file-writing thread for
            // saveDir.
            FormattingLogger logger = FormattingLogger.builder().setEnabled(true).setStackDepth(1).setExtraDepth(1).setDir(saveDir).build();
            dispatcher.addAppender(new SinkAppender(logger));
        }
    }

    public static void logFormat(String tag, String format, Object... args) {
        // The tag is held per thread and consumed by the error call below, so it applies to this
        // record only.
        dispatcher.setTag(tag);
        // error dispatches at level 6, which android.util.Log prints as ERROR.
        dispatcher.error(null, format, args);
    }

    public static synchronized void putExtras(LinkedHashMap<String, String> data) {
        if (extras != null) {
            extras.putAll(data);
        }
    }

    /**
     * Deletes non-.log names, skips names without "_", and parses the text before "_" as
     * yyyy.MM.dd. A dated file goes when its age in whole days is at least days and the running
     * size is still above the lower limit. Names containing "gsclient" are never touched.
     */
    private static boolean deleteOldLogs(String path, int days) {
        boolean result = false;
        if ((path != null) && (!path.isEmpty())) {
            File dir = new File(path);
            File[] list = dir.listFiles();
            if (list != null) {
                // today is set on first use and kept, so ages are measured from that moment for
                // the rest of the process.
                if (today == null) {
                    today = new Date();
                }
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                }
                for (File file : list) {
                    String name = file.getName();
                    if (!name.contains("gsclient")) {
                        if (name.endsWith(".log")) {
                            if (name.indexOf("_") < 0) {
                                continue;
                            }
                            name = name.substring(0, name.indexOf("_")).toString();
                            try {
                                Date date = dateFormat.parse(name);
                                // Integer division truncates: a file dated the previous day,
                                // checked at 06:00, is 30 hours old and counts as 1 day.
                                long daysDiff = (today.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);
                                double fileSize = 500.00;
                                try {
                                    fileSize = FileSizeUtils.getFileSize(file, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (daysDiff >= days && totalSize > 5 * 1024.00) {
                                    totalSize -= fileSize;
                                    file.delete();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // A name that does not parse as a date ends the whole scan,
                                // leaving later files unchecked.
                                return result;
                            }
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Calendar.MONTH counts from 0, hence month + 1; the padding turns 9:05:03 and 7 ms into
     * 09:05:03.007.
     */
    private static void putTime(LinkedHashMap<String, String> map) {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int milli = cal.get(Calendar.MILLISECOND);
        String time;
        time = String.format("%4d-%02d-%02d %02d:%02d:%02d.%03d", year, month + 1, day, hour, minute, second, milli, "UTF-8");
        map.put("Time", time);
    }

    /**
     * Walks the folder oldest first by modification time. Non-.log files are deleted. A .log file
     * whose text between the first "_" and the last "." parses as a non-negative integer, such as
     * "3" in "x_3.log", is deleted while the running size stays above the lower limit.
     */
    private static boolean trimOldest(String dir) {
        File[] list = null;
        if (dir != null && !dir.isEmpty()) {
            File directory = new File(dir);
            list = directory.listFiles();
        }
        Arrays.sort(list, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        boolean result = false;
        if (list != null) {
            for (File file : list) {
                String name = file.getName();
                if (!name.contains("gsclient")) {
                    if (name.endsWith(".log")) {
                        name = name.substring(name.indexOf("_") + 1, name.lastIndexOf(".")).toString();
                        int index;
                        try {
                            index = Integer.parseInt(name);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if (index >= 0) {
                            if (totalSize > 5 * 1024.00) {
                                double fileSize = 0.00;
                                try {
                                    fileSize = FileSizeUtils.getFileSize(file, 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                totalSize -= fileSize;
                                file.delete();
                            }
                        }
                    } else {
                        file.delete();
                    }
                }
            }
        }
        return result;
    }
}
