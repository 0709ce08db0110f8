package com.elrotec.framework.hack;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Replaces the process Instrumentation so that activities whose classes live only in a plugin
 * can be created: a class the host loader lacks is looked up in the plugins.
 */
public class InstrumentationHook extends Instrumentation {

    private static final String TAG = "InstrumentationHook";

    private final Instrumentation origin;

    /**
     * Takes over the state of the original (its thread, contexts and monitors), so that every
     * call not overridden here behaves as on the original. The contexts are those of the host
     * application, which that state already holds.
     */
    public InstrumentationHook(Instrumentation origin, Context baseContext, Application application) {
        this.origin = origin;
        for (Field field : Instrumentation.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(origin));
            } catch (Exception e) {
                Logger.w(TAG, "cannot take over field " + field.getName());
            }
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            return origin.newActivity(cl, className, intent);
        } catch (ClassNotFoundException e) {
            Class<?> cls = ProxyManager.classFinderer == null ? null
                    : ProxyManager.classFinderer.findAllClass(className, null);
            if (cls == null) {
                throw e;
            }
            Logger.d(TAG, "activity class found in plugin: " + className);
            return (Activity) cls.newInstance();
        }
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        origin.finish(resultCode, results);
    }
}
