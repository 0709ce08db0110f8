/*
 * Formats log records with the calling frame and thread, then hands them to a MapLogSink, by
 * default a FileAppender whose thread the builder starts. The write path resolves the tag and
 * appends caller details. It then cuts oversized text into byte chunks and each chunk into lines,
 * sending every line to the sink's write. The log path may echo the record in one piece. For
 * levels 2 and up it fills the extras map with level, thread, code, content, time and caller file
 * and line for the sink's log. close stops the thread the builder started.
 */
package com.draletro.play.log.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.RequiresApi;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class FormattingLogger implements LogSink {

    private final String tagPrefix;
    private final MapLogSink sink;
    private final boolean enabled;
    /**
     * Reused buffer for buildMessage, guarded by that method's lock.
     */
    private StringBuilder messageBuilder;
    private Date date;
    private DateFormat dateFormat;
    /**
     * Frames past the adjusted caller position that buildMessage reads first.
     */
    private int stackOffset;
    private int extraDepth;
    private String logDir;
    /**
     * The handler thread and handler of this instance, if it started them; close stops them.
     */
    private HandlerThread loggerThread;
    private Handler loggerHandler;

    private FormattingLogger(FormattingLogger.Builder builder) {
        this.date = builder.date;
        this.dateFormat = builder.dateFormat;
        this.stackOffset = builder.stackDepth;
        this.extraDepth = builder.extraDepth;
        this.enabled = builder.enabled;
        this.sink = builder.sink;
        this.tagPrefix = builder.prefix;
        this.logDir = builder.dir;
        this.loggerThread = builder.thread;
        this.loggerHandler = builder.handler;
    }

    /**
     * Starts at frame 5 and returns the position just before the first frame whose class is
     * neither LogDispatcher nor LogRegistry, or -1 if there is none.
     */
    private int findCallerIndex(StackTraceElement[] stack) {
        for (int i = 5, n = stack.length; i < n; i++) {
            String name = stack[i].getClassName();
            if (!name.equals(LogDispatcher.class.getName())
                    && !name.equals(LogRegistry.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * Any number without a case, such as 0 or 7, gives an empty label.
     */
    private String levelName(int ord) {
        String levelName = "";
        switch (ord) {
            case 1:
                levelName = "Trace";
                break;
            case 2:
                levelName = "Server";
                break;
            case 3:
                levelName = "Debug";
                break;
            case 4:
                levelName = "Info";
                break;
            case 5:
                levelName = "Warn";
                break;
            case 6:
                levelName = "Water";
                break;
            case 8:
                levelName = "Error";
                break;
            case 9:
                levelName = "FATAL";
                break;
        }
        return levelName;
    }

    /**
     * Appends one stack frame to msg, read at number + index, where index is the caller position
     * plus extraDepth. Caller position 7, extraDepth 1 and number 1 read frame 9. If no frame is
     * found before number reaches 0, msg comes back unchanged.
     */
    private synchronized String buildMessage(int ord, String tag, int number, String msg) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        int index = this.findCallerIndex(stack);
        index += this.extraDepth;
        // Clamps number so number + index stays inside the stack.
        if (number + index > stack.length) {
            number = stack.length - index - 1;
        }
        if (messageBuilder == null)
            messageBuilder = new StringBuilder();
        else
            messageBuilder.delete(0, messageBuilder.length());
        messageBuilder.append(msg);
        String buildMsg = msg;
        while (number > 0) {
            int position = number + index;
            if (position < stack.length) {
                messageBuilder.append(' ').append("").append(this.simpleName(stack[position].getClassName())).append(".").append(stack[position].getMethodName()).append("() ").append(" (").append(stack[position].getFileName()).append(":").append(stack[position].getLineNumber()).append(")").append(" thread:").append(threadName + "-" + threadId);
                buildMsg = messageBuilder.toString();
                break;
            }
            --number;
        }
        return buildMsg;
    }

    private String simpleName(String className) {
        int index = className.lastIndexOf(".");
        return className.substring(index + 1);
    }

    /**
     * Adds the file and line of the frame right after the adjusted caller position, plus the
     * current time in milliseconds, to the given map and returns that same map.
     */
    private HashMap<String, String> addCallerInfo(LinkedHashMap<String, String> extras, int number) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = this.findCallerIndex(stack);
        index += this.extraDepth;
        if (number + index > stack.length) {
            number = stack.length - index - 1;
        }
        extras.put("LFILE", stack[index + 1].getFileName());
        extras.put("Timestamp", System.currentTimeMillis() + "");
        extras.put("LLINE", String.valueOf(stack[index + 1].getLineNumber()));
        return extras;
    }

    public static FormattingLogger.Builder builder() {
        return new FormattingLogger.Builder();
    }

    /**
     * With prefix App, tag Net becomes App-Net; a tag LogUtils treats as empty, or one equal to
     * the prefix, becomes the prefix; with an empty prefix a non-empty tag is kept.
     */
    private String resolveTag(String tag) {
        if (!LogUtils.isEmpty(this.tagPrefix) && !LogUtils.isEmpty(tag) && !LogUtils.isEqual(this.tagPrefix, tag)) {
            tag = this.tagPrefix + "-" + tag;
        } else if (LogUtils.isEmpty(tag) || LogUtils.isEqual(this.tagPrefix, tag)) {
            tag = this.tagPrefix;
        }

        return tag;
    }

    /**
     * split treats the separator as a regular expression; a two-line message becomes two sink
     * writes, each line with a leading space.
     */
    private void writeLines(int level, String tag, String message) {
        String ls = System.getProperty("line.separator");
        String[] lines = message.split(ls);
        int count = lines.length;
        for (int i = 0; i < count; ++i) {
            String line = lines[i];
            this.emit(level, tag, " " + line);
        }
    }

    private void emit(int level, String tag, String message) {
        this.sink.write(level, tag, message);
    }

    /**
     * quitSafely needs API 18; the fields are nulled so a second close does nothing.
     */
    @RequiresApi(api = 18)
    public void close() {
        if (null != loggerHandler) {
            loggerHandler.removeCallbacks(null);
            loggerHandler = null;
        }
        if (null != loggerThread) {
            loggerThread.quitSafely();
            loggerThread = null;
        }
    }

    /**
     * Does nothing when disabled. ShowFlag is parsed as an integer, so a non-numeric value throws
     * before anything is sent, and only 1 echoes the message. Records below level 2 never reach
     * the sink's log.
     */
    public void log(int ord, int code, String msg, LinkedHashMap<String, String> extras) {
        if (!this.enabled)
            return;
        int showFlag = 0;
        int level = ord;
        String buildMsg = this.buildMessage(level, null, this.stackOffset, msg);
        String tag = null;
        if (extras != null) {
            tag = extras.get("ShowFlag");
            if (null != tag && tag.length() > 0) {
                showFlag = Integer.parseInt(tag);
            }
            tag = extras.get("Tag");
        }
        if (null == tag)
            tag = "Default";
        if (showFlag == 1)
            this.emit(level, tag, buildMsg);
        if (level >= 2) {
            LinkedHashMap<String, String> uploadExtras = null;
            try {
                String threadName = Thread.currentThread().getName();
                // The caller's own map is changed in place: keys added below and the removal of
                // ShowFlag are visible to the caller afterwards.
                if (null != extras) {
                    uploadExtras = extras;
                } else {
                    uploadExtras = new LinkedHashMap<>(10, 0.75f, true);
                    // SimpleDateFormat and the shared Date are not thread-safe, so both are used
                    // under the format's lock; the time is URL-encoded as UTF-8.
                    synchronized (this.dateFormat) {
                        this.date.setTime(System.currentTimeMillis());
                        uploadExtras.put("Time", URLEncoder.encode(this.dateFormat.format(this.date), "UTF-8"));
                    }
                }
                // A Time already present, such as the one LogFacade sets, is kept.
                if (null != extras && !extras.containsKey("Time")) {
                    synchronized (this.dateFormat) {
                        this.date.setTime(System.currentTimeMillis());
                        uploadExtras.put("Time", URLEncoder.encode(this.dateFormat.format(this.date), "UTF-8"));
                    }
                }
                uploadExtras.put("Level", this.levelName(level));
                uploadExtras.put("Thread", threadName);
                uploadExtras.put("Code", String.valueOf(code));
                uploadExtras.put("Content", msg);
                uploadExtras = (LinkedHashMap<String, String>) addCallerInfo(uploadExtras, this.stackOffset);
                uploadExtras.remove("ShowFlag");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploadExtras != null) {
                this.sink.log(level, code, buildMsg, uploadExtras);
            }
        }
    }

    /**
     * Messages over 4000 bytes in the default charset are cut into chunks of at most 4000 bytes
     * that end on a character boundary: 9000 one-byte characters go out as 4000, 4000 and 1000.
     */
    @Override
    public void write(int level, String tag, String msg) {
        if (!this.enabled)
            return;
        String currentTag = this.resolveTag(tag);
        String buildMessage = this.buildMessage(level, currentTag, this.stackOffset, msg);
        // Byte length uses the platform default charset, which is UTF-8 on Android.
        byte[] logBytes = buildMessage.getBytes();
        int byteLength = logBytes.length;
        if (byteLength <= 4000) {
            this.writeLines(level, currentTag, buildMessage);
        } else {
            int length;
            for (int offset = 0; offset < byteLength; offset += length) {
                length = Math.min(byteLength - offset, 4000);
                // A byte whose top two bits are 10 continues a UTF-8 character, so the chunk
                // shrinks until the byte after it starts one. If a three-byte character sits at
                // indices 3998 to 4000, length drops from 4000 to 3998 and the character opens the
                // next chunk.
                while (length > 1 && offset + length < byteLength && (logBytes[offset + length] & 0xC0) == 0x80)
                    length--;
                String message = new String(logBytes, offset, length);
                this.writeLines(level, currentTag, message);
            }
        }
    }

    /**
     * Date, format and sink are filled in by build when unset.
     */
    public static class Builder {

        MapLogSink sink;
        HandlerThread thread;
        Handler handler;
        Date date;
        DateFormat dateFormat;
        String dir;
        int stackDepth;
        int extraDepth;
        boolean enabled;
        String prefix;

        private Builder() {
            this.stackDepth = 2;
            this.extraDepth = 0;
            this.enabled = true;
            this.prefix = "";
        }

        public FormattingLogger.Builder setStackDepth(int val) {
            this.stackDepth = val;
            return this;
        }

        public FormattingLogger.Builder setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public FormattingLogger.Builder setEnabled(boolean val) {
            this.enabled = val;
            return this;
        }

        public FormattingLogger build() {
            if (this.date == null) {
                this.date = new Date();
            }

            if (this.dateFormat == null) {
                // Used only for the Time entry on the log path when extras has none.
                this.dateFormat = new SimpleDateFormat("yyyy.MM.dd--HH-mm-ss.SSS", Locale.CHINA);
            }

            // Without a sink, each build starts its own HandlerThread and a FileWriteHandler that
            // rolls files at 1048576 bytes; only close stops that thread.
            if (this.sink == null) {
                thread = new HandlerThread("VIULoggerThread");
                thread.start();
                handler = new FileAppender.FileWriteHandler(thread.getLooper(), this.dir, 1048576);
                this.sink = new FileAppender(handler);
            }

            return new FormattingLogger(this);
        }

        public FormattingLogger.Builder setExtraDepth(int extraDepth) {
            this.extraDepth = extraDepth;
            return this;
        }
    }

}
