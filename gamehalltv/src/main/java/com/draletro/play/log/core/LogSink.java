/*
 * Contract FormattingLogger fulfils for SinkAppender: formatted writes, keyed records, and
 * shutdown.
 */
package com.draletro.play.log.core;

import java.util.LinkedHashMap;

public interface LogSink {

    void write(int level, String tag, String message);

    void log(int ord, int code, String msg, LinkedHashMap<String, String> extras);

    void close();
}
