/*
 * Holds a default LogDispatcher; FormattingLogger skips this class when finding callers.
 */
package com.draletro.play.log.core;

public final class LogRegistry {
    private static Logger defaultLogger = new LogDispatcher();

    private LogRegistry() {
    }
}
