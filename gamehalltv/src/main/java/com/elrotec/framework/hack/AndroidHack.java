package com.elrotec.framework.hack;

import android.app.Instrumentation;

import java.lang.reflect.InvocationTargetException;

/**
 * Reads and replaces the Instrumentation of the process's ActivityThread. SysHacks must be
 * defined first.
 */
public class AndroidHack {

    public static Instrumentation getInstrumentation() throws InvocationTargetException, IllegalAccessException {
        return (Instrumentation) SysHacks.ActivityThread_mInstrumentation.get(currentActivityThread());
    }

    public static void injectInstrumentationHook(Instrumentation hook)
            throws InvocationTargetException, IllegalAccessException {
        SysHacks.ActivityThread_mInstrumentation.set(currentActivityThread(), hook);
    }

    private static Object currentActivityThread() throws InvocationTargetException {
        return SysHacks.ActivityThread_currentActivityThread.invoke(null);
    }
}
