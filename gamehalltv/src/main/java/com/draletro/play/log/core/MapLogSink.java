/*
 * Output target FormattingLogger calls: write prints text, log takes keyed records.
 */
package com.draletro.play.log.core;

import java.util.HashMap;

public interface MapLogSink {

    void write(int level, String tag, String message);

    void log(int ord, int code, String msg, HashMap<String, String> extras);

}
