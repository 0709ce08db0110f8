package com.elrotec.framework.hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles on hidden platform members the framework uses, defined and checked once at init.
 */
public class SysHacks {

    public static HackedClass ActivityThread;
    public static HackedMethod ActivityThread_currentActivityThread;
    public static HackedMethod ActivityThread_currentApplication;
    public static HackedField ActivityThread_mInstrumentation;

    private static boolean defined;

    public static synchronized void defineAndVerify() throws AssertionArrayException {
        if (defined) {
            return;
        }
        List<String> failures = new ArrayList<String>();
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            ActivityThread = new HackedClass(cls);
            ActivityThread_currentActivityThread = new HackedMethod(cls.getDeclaredMethod("currentActivityThread"));
            ActivityThread_currentApplication = new HackedMethod(cls.getDeclaredMethod("currentApplication"));
            ActivityThread_mInstrumentation = new HackedField(ReflectionUtils.findField(cls, "mInstrumentation", true));
        } catch (ClassNotFoundException e) {
            failures.add("class android.app.ActivityThread");
        } catch (NoSuchMethodException e) {
            failures.add("method " + e.getMessage());
        } catch (NoSuchFieldException e) {
            failures.add("field " + e.getMessage());
        }
        if (!failures.isEmpty()) {
            throw new AssertionArrayException(failures);
        }
        defined = true;
    }

    public static class HackedClass {
        private final Class<?> mClass;

        HackedClass(Class<?> cls) {
            mClass = cls;
        }

        public Class<?> getmClass() {
            return mClass;
        }
    }

    public static class HackedMethod {
        private final Method method;

        HackedMethod(Method method) {
            this.method = method;
            method.setAccessible(true);
        }

        /**
         * receiver is ignored for static methods.
         */
        public Object invoke(Object receiver, Object... args) throws InvocationTargetException {
            try {
                return method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                throw new InvocationTargetException(e);
            }
        }
    }

    public static class HackedField {
        private final Field field;

        HackedField(Field field) {
            this.field = field;
        }

        public Object get(Object receiver) throws IllegalAccessException {
            return field.get(receiver);
        }

        public void set(Object receiver, Object value) throws IllegalAccessException {
            field.set(receiver, value);
        }
    }
}
