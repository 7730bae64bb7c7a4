// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util): the served version is androidx-only.
package com.blankj.utilcode.util;

import java.lang.reflect.Field;

/** Reads fields of an object by name, looking through its superclasses. */
public final class ReflectUtils {
    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        if (object == null) throw new ReflectException("object is null");
        return new ReflectUtils(object);
    }

    public ReflectUtils field(String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return new ReflectUtils(f.get(object)) ;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new ReflectException(e.toString());
            }
        }
        throw new ReflectException("no field " + name + " in " + object.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(String message) {
            super(message);
        }
    }
}
