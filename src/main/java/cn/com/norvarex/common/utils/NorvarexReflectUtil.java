/*
 * Looks up a declared constructor of a named class, forcing access so private constructors work
 * too, and then calls it. A null parameter-type or argument array stands for a no-argument
 * constructor.
 */
package cn.com.norvarex.common.utils;

import java.lang.reflect.Constructor;

/**
 * Builds objects from class names; every failure is logged and gives null.
 */
public class NorvarexReflectUtil {

    public static Constructor<?> getConstructor(String className, Class<?>[] paramTypes) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> c = cls.getDeclaredConstructor(paramTypes == null ? new Class[0] : paramTypes);
            c.setAccessible(true);
            return c;
        } catch (Throwable e) {
            NorvarexLog.error("getConstructor " + className + " " + e);
            return null;
        }
    }

    public static Object newInstance(String className, Class<?>[] paramTypes, Object[] args) {
        Constructor<?> c = getConstructor(className, paramTypes);
        if (c == null) {
            return null;
        }
        try {
            return c.newInstance(args == null ? new Object[0] : args);
        } catch (Throwable e) {
            NorvarexLog.error("newInstance " + className + " " + e);
            return null;
        }
    }
}
