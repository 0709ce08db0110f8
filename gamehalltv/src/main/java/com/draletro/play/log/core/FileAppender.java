/*
 * Writes formatted log records to date-named, size-capped files and posts higher-level records to
 * a configured URL, all from one handler thread. log flattens the extras map to a string and
 * queues it as message 1002 carrying the level. FileWriteHandler, on the looper it was given,
 * posts the line if the level calls for it, chooses the current file and appends the line. write
 * skips the queue and prints straight to android.util.Log. The date string, today and the start-up
 * maximum index are static and shared by every instance.
 */
package com.draletro.play.log.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.draletro.play.config.EndpointConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FileAppender implements MapLogSink {

    private static String serverUrl = null;
    private static DateFormat dateFormat = null;
    private static Date today = null;
    /**
     * Computed on the first message and then reused, so every file this process writes carries
     * that same date prefix.
     */
    private static String currentDate = null;
    /**
     * Highest numeric suffix seen among existing log files when a FileWriteHandler was built.
     */
    private static int maxIndex = 0;
    private final Handler handler;

    public FileAppender(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void log(int ord, int code, String msg, HashMap<String, String> extras) {
        // Flattened here on the caller's thread, so later changes the caller makes to the map do
        // not alter the queued text.
        String m = LogUtils.mapToString(extras);
        Message message = this.handler.obtainMessage(1002, m);
        // arg1 carries the level so the handler can decide whether to post the line to the server.
        message.arg1 = ord;
        this.handler.sendMessage(message);
    }

    @Override
    public void write(int level, String tag, String message) {
        // level is used directly as the android.util.Log priority.
        Log.println(level, tag, message);
    }

    /**
     * Runs on the looper passed in, so file choice and writes happen one message at a time on that
     * thread.
     */
    static class FileWriteHandler extends Handler {

        private final String dirPath;
        /**
         * Byte length at which the newest file counts as full; the builder passes 1048576.
         */
        private final int maxFileSize;
        private File dir;

        /**
         * Creates the folder if needed and records the highest number after "_" among names
         * containing ".log" and not "gsclient"; for "d_4.log" and "d_9.log" maxIndex becomes 9.
         */
        FileWriteHandler(Looper looper, String dirPath, int maxLimitSize) {
            super(looper);
            dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name != null && name.length() > 2) {
                        if (name.contains(".log") && !name.contains("gsclient")) {
                            name = name.substring(name.indexOf("_") + 1, name.lastIndexOf(".")).toString();
                            int index = 0;
                            try {
                                index = Integer.parseInt(name);
                            } catch (Exception e) {
                            }
                            if (index > maxIndex) {
                                maxIndex = index;
                            }
                        }
                    }
                }
            }
            this.dirPath = dirPath;
            this.maxFileSize = maxLimitSize;
        }

        /**
         * Returns the newest .log file not containing "gsclient", unless a new one is needed. A
         * full newest file carrying fileName continues the numbering: "d_3.log" at 1048576 bytes
         * with fileName d gives "d_4.log". No file, or a newest file from another date, gives
         * "d_1.log".
         */
        private File getLogFile(String dirPath, String fileName) {
            if (dir == null)
                dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            File result;
            int maxFileIdx = maxIndex;
            File[] files = dir != null ? dir.listFiles() : null;
            if (files != null) {
                // Ascending order puts the most recently modified file last, where the loop below
                // starts.
                Arrays.sort(files, new Comparator<File>() {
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
            }

            File lastFile = null;
            if (files != null && files.length > 0) {
                for (int i = files.length - 1; i >= 0; --i) {
                    File tmp = files[i];
                    if (tmp != null && tmp.getName().contains(".log") && !tmp.getName().contains("gsclient")) {
                        lastFile = tmp;
                        break;
                    }
                }
            }

            result = lastFile;
            // A new file is started when there is none, the newest one is full or belongs to another day
            if (lastFile == null
                    || (((lastFile.length() >= maxFileSize)
                    || (!lastFile.getName().contains(fileName)))
                    && lastFile.getName().contains(".log"))) {
                if (lastFile != null && lastFile.getName().contains(fileName)) {
                    String name = lastFile.getName();
                    if (name.contains(".log")) {
                        name = name.substring(name.indexOf("_") + 1,
                                name.lastIndexOf("."));
                        if (name != null && name.length() > 0) {
                            try {
                                maxFileIdx = Integer.parseInt(name);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    maxFileIdx = 0;
                }
                result = new File(dir, String.format("%s_%s.log", fileName, maxFileIdx + 1));
            }
            return result;
        }

        private void writeLine(FileWriter fw, String msg) throws IOException {
            fw.append(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // The newline keeps each record on its own line in the file.
            String msgInfo = (String) msg.obj + "\n";
            switch (msg.what) {
                case 1002:
                    // Every level-2+ message is posted once a URL is configured; the URL is
                    // cached after it is first found. A null URL retries on the
                    // next message.
                    if (msg.arg1 >= 2) {
                        if (serverUrl == null) {
                            serverUrl = EndpointConfig.getInstance().getLoggerUrl();
                        }
                        if (serverUrl != null) {
                            AndroidNetworking.post(serverUrl).addStringBody(msgInfo).build().getAsString(new StringRequestListener() {

                                @Override
                                public void onResponse(String response) {
                                }

                                @Override
                                public void onError(ANError anError) {
                                }
                            });
                        }
                    }
                    if (currentDate == null) {
                        if (dateFormat == null) {
                            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                        }
                        if (today == null) {
                            today = new Date();
                        }
                        currentDate = dateFormat.format(today).toString();
                    }
                    // The file is chosen again for every message, so once a file reaches
                    // maxFileSize the next write goes to the next number.
                    File file = getLogFile(dirPath, currentDate);
                    FileWriter fileWriter = null;
                    try {
                        // Opened in append mode and closed after each line, so nothing stays
                        // buffered between messages.
                        fileWriter = new FileWriter(file, true);
                        writeLine(fileWriter, msgInfo);
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (Exception e) {
                        if (fileWriter != null) {
                            try {
                                fileWriter.flush();
                                fileWriter.close();
                            } catch (IOException ie) {
                            }
                        }
                    }
                    // Messages with any other what value are ignored.
                    break;
            }
        }
    }
}
