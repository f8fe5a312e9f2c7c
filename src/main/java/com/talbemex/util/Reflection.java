/*
 * Calls a method by name, searching the object's class and then each superclass for a declared
 * method whose name matches and whose parameter types accept the runtime classes of the arguments;
 * invokeMethod drops the result.
 */
package com.talbemex.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.ClassUtils;

/**
 * 通过反射调用处理方法（如 save_OnSubmit）的工具类。
 */
public class Reflection {

    /**
     * 调用obj的指定方法。
     */
    public static void invokeMethod(Object obj, String methodName, Object... params) {
        invokeRetMethod(obj, methodName, params);
    }

    /**
     * 调用obj的指定方法并返回其结果。方法从obj的类及其父类中查找，不限可见性。
     * 方法抛出的非检查异常原样抛出，检查异常包装为RuntimeException。
     */
    public static Object invokeRetMethod(Object obj, String methodName, Object... params) {
        // A null varargs array, as from passing (Object[]) null, is treated as no arguments.
        Object[] args = (params == null) ? new Object[0] : params;
        // A null argument gives a null class, which isAssignable accepts for any non-primitive
        // parameter.
        Class<?>[] argTypes = ClassUtils.toClass(args);
        // Subclass declarations are found before superclass ones; methods declared only in
        // interfaces are never searched.
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            // Within one class the first match wins, and getDeclaredMethods has no fixed order, so
            // two overloads that both accept the arguments may be picked either way.
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName)
                        && ClassUtils.isAssignable(argTypes, method.getParameterTypes(), true)) {
                    // Lets private and protected methods be called.
                    method.setAccessible(true);
                    try {
                        return method.invoke(obj, args);
                    } catch (InvocationTargetException e) {
                        // The method's own exception is unwrapped so callers see it directly
                        // instead of InvocationTargetException.
                        if (e.getCause() instanceof RuntimeException) {
                            throw (RuntimeException) e.getCause();
                        }
                        if (e.getCause() instanceof Error) {
                            throw (Error) e.getCause();
                        }
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        // Reached only when no class in the chain has a matching method.
        throw new RuntimeException("Method not found: " + obj.getClass().getName() + "#" + methodName);
    }
}
