package com.elrotec.framework.hack;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /**
     * Reads a field, following a dotted path such as "mBase.mPackageInfo". Fields are looked up
     * in the object's class and its superclasses; force makes non-public fields accessible.
     */
    public static Object getFieldValue(Object target, String fieldPath, boolean force)
            throws IllegalAccessException, NoSuchFieldException {
        Object current = target;
        for (String name : fieldPath.split("\\.")) {
            if (current == null) {
                throw new NoSuchFieldException(fieldPath);
            }
            current = findField(current.getClass(), name, force).get(current);
        }
        return current;
    }

    public static void setFieldValue(Object target, String fieldName, Object value, boolean force)
            throws IllegalAccessException, NoSuchFieldException {
        findField(target.getClass(), fieldName, force).set(target, value);
    }

    static Field findField(Class<?> cls, String name, boolean force) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (force) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
