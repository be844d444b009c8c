/*
 * Reflection helpers that search a class and its superclasses for a declared method of any
 * visibility, make it accessible, and optionally invoke it with no arguments.
 */
package com.dalrevex.framework.common.base.tools;

import java.lang.reflect.Method;

/**
 * 说明 :反射调用
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    // 按方法名和参数类型在类链上查找, 找不到返回 null
    public static Method findMethod(Class<?> cls, String name, Class<?>... types) {
        // The search climbs from the class toward Object, so the nearest declaration wins.
        // Parameter types must match exactly, and Integer and int count as different.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 继续在父类中查找
            }
        }
        return null;
    }

    // 调用无参方法
    public static Object invokeMethod(Object target, String name) {
        // Returns null both when no such method exists and when the method returns null or is
        // void.
        Method method = findMethod(target.getClass(), name);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
