/*
 * Adapts a LogSink to LogAppender by forwarding write, log and close unchanged; isLoggable accepts
 * every level and tag.
 */
package com.draletro.play.log.core;

import java.util.LinkedHashMap;

public class SinkAppender implements LogAppender {

    private LogSink sink;

    public SinkAppender() {
        sink = FormattingLogger.builder()
                .setEnabled(true)
                .setStackDepth(1)
                .setExtraDepth(1)
                .build();
    }

    public SinkAppender(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public void close() {
        sink.close();
    }

    @Override
    public void write(int ord, String tag, String msg) {
        sink.write(ord, tag, msg);
    }

    @Override
    public boolean log(int ord, int code, String msg, LinkedHashMap<String, String> extras) {
        sink.log(ord, code, msg, extras);
        // The result is constant, and LogDispatcher does not read it.
        return false;
    }

    @Override
    public boolean isLoggable(int ord, String tag) {
        return true;
    }
}
