/*
 * Finds a method by name and exact parameter types anywhere in a class's superclass chain and
 * calls it through MethodInvoker. Each invoke call looks the method up again on the target's
 * runtime class. When makeAccessible was called it also makes the method accessible, then passes
 * the collected argument list.
 */
package com.tappx.ads;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtils {

    /**
     * getDeclaredMethod sees private methods but not inherited ones, so each superclass is tried
     * in turn until Object has been passed. A null clazz, or no match anywhere, throws
     * NoSuchMethodException with no message.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Class<?> searchType = clazz;
        while (searchType != null) {
            try {
                return searchType.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                searchType = searchType.getSuperclass();
            }
        }
        throw new NoSuchMethodException();
    }

    public static class MethodInvoker {
        private final Object target;
        private final String methodName;
        private List<Class<?>> paramTypes;
        private List<Object> args;
        private Class<?> targetClass;
        private boolean accessible;
        private boolean isStatic;

        public MethodInvoker(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;

            this.paramTypes = new ArrayList<>();
            this.args = new ArrayList<>();
            // A null target leaves targetClass null, so invoke then fails with
            // NoSuchMethodException.
            targetClass = (target != null) ? target.getClass() : null;
        }

        public Object invoke()
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class[] types = new Class[paramTypes.size()];
            types = paramTypes.toArray(types);
            Method method = ReflectionUtils.findMethod(targetClass, methodName, types);
            // Needed for private or otherwise inaccessible methods, which getDeclaredMethod can
            // return.
            if (accessible) {
                method.setAccessible(true);
            }
            Object[] params = args.toArray();
            Object targetObject = isStatic ? null : target;
            return method.invoke(targetObject, params);
        }

        /**
         * Returns this so the call can be chained before invoke.
         */
        public MethodInvoker makeAccessible() {
            accessible = true;
            return this;
        }

    }

}
