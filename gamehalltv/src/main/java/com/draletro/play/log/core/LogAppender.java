/*
 * Target registered with LogDispatcher: write takes formatted text, log keyed records; isLoggable
 * filters writes.
 */
package com.draletro.play.log.core;

import java.util.LinkedHashMap;

public interface LogAppender {

    void close();

    void write(int ord, String tag, String message);

    boolean log(int ord, int code, String msg, LinkedHashMap<String, String> extras);

    boolean isLoggable(int ord, String tag);
}
