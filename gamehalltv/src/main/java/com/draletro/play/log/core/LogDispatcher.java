/*
 * Fans each call out to every registered LogAppender. log passes keyed records unchanged. error
 * formats its text, takes any pending per-thread tag and calls write on each appender whose
 * isLoggable accepts the level and tag. Appenders sit in a copy-on-write list, so adding one
 * during a fan-out does not disturb the loop in progress.
 */
package com.draletro.play.log.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogDispatcher implements Logger {

    private final CopyOnWriteArrayList<LogAppender> appenders;
    /**
     * Set by setTag and removed when the next record on the same thread reads it; a null setTag
     * leaves an earlier tag pending.
     */
    private final ThreadLocal<String> pendingTag = new ThreadLocal();

    public LogDispatcher() {
        this.appenders = new CopyOnWriteArrayList();
    }

    /**
     * With no arguments the format is returned as is, so a lone % in plain text is never parsed.
     */
    private String formatMessage(String format, Object... args) {
        return args != null && args.length != 0 ? String.format(format, args) : format;
    }

    private synchronized void logWithThrowable(int level, Throwable throwable, String format, Object... args) {
        String message = this.formatMessage(format, args);
        this.dispatch(level, this.takePendingTag(), message, throwable);
    }

    private String takePendingTag() {
        String tag = this.pendingTag.get();
        if (null != tag) {
            this.pendingTag.remove();
        }

        return tag;
    }

    public Logger setTag(String tag) {
        if (null != tag) {
            this.pendingTag.set(tag);
        }

        return this;
    }

    public void clear() {
        this.appenders.clear();
    }

    public synchronized void log(int ord, int code, String msg, LinkedHashMap<String, String> extras) {
        Iterator iterator = this.appenders.iterator();
        while (iterator.hasNext()) {
            LogAppender appender = (LogAppender) iterator.next();
            appender.log(ord, code, msg, extras);
        }
    }

    /**
     * Message and throwable join as "msg : trace"; a null message uses the trace alone, and an
     * empty result becomes a fixed placeholder.
     */
    public synchronized void dispatch(int level, String tag, String msg, Throwable throwable) {
        String logContent = msg;
        if (throwable != null && msg != null) {
            logContent = msg + " : " + LogUtils.getStackTraceString(throwable);
        }
        if (throwable != null && logContent == null) {
            logContent = LogUtils.getStackTraceString(throwable);
        }
        if (LogUtils.isEmpty(logContent)) {
            logContent = "Empty/NULL log message";
        }
        Iterator iterator = this.appenders.iterator();
        while (iterator.hasNext()) {
            LogAppender appender = (LogAppender) iterator.next();
            if (appender.isLoggable(level, tag)) {
                appender.write(level, tag, logContent);
            }
        }
    }

    public void addAppender(LogAppender appender) {
        this.appenders.add(appender);
    }

    public void error(Throwable throwable, String format, Object... args) {
        this.logWithThrowable(6, throwable, format, args);
    }

    public synchronized void close() {
        Iterator iterator = this.appenders.iterator();
        while (iterator.hasNext()) {
            LogAppender appender = (LogAppender) iterator.next();
            appender.close();
        }
        clear();
    }
}
