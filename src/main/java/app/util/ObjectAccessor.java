/*
 * Picks one property and method accessor for the process, and adds static helpers that read or
 * write a field directly by name. The static block probes for an Android class to choose between
 * the plain-reflection and ReflectASM implementations. getInstance then returns that singleton,
 * whose abstract methods callers use. getFieldValue and setFieldValue bypass the accessors and use
 * java.lang.reflect.Field with setAccessible.
 */
package app.util;

import java.lang.reflect.Field;

public abstract class ObjectAccessor {

    private static ObjectAccessor accessor;

    static {
        // Class.forName succeeds only where android.content.Context is on the classpath; there
        // plain reflection is used, elsewhere ReflectASM, which generates JVM bytecode at runtime.
        try {
            Class.forName("android.content.Context");
            accessor = ReflectAccessor.obtainInstance();
        } catch (ClassNotFoundException e) {
            accessor = ReflectAsmAccessor.obtainInstance();
        }
    }

    public abstract Object getProperty(Class<?> clazz, Object target, String property);

    public abstract void setProperty(Class<?> clazz, Object target, String property, Object value);

    public abstract Object invokeNoArg(Class<?> clazz, Object target, String method);

    public abstract Object invokeWithArg(Class<?> clazz, Object target, String method , Object arg);

    public abstract Object invokeMethod(Class<?> clazz, Object target, String method , Class<?>[] parameterTypes, Object[] args);

    public abstract Object newInstance(Class<?> clazz);

    /**
     * Walks from the runtime class up the superclass chain, so the lowest declaration of a name
     * wins; returns null when none matches.
     */
    private static Field findField(Object target, String field) {
        Class clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(field);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    public static <T> T getFieldValue(Object target, String field){

        Field fld = findField(target, field);
        if(fld != null){
            fld.setAccessible(true);
            try {
                // Unchecked cast: a wrong T fails at the caller with ClassCastException. Access
                // failures are printed and yield null.
                return (T)fld.get(target);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static ObjectAccessor getInstance() {
        return accessor;
    }

    /**
     * Accepts only String values; a field of another type raises IllegalArgumentException, which
     * is printed and leaves the field unchanged.
     */
    public static void setFieldValue(Object target, String field, String value) {

        Field fld = findField(target, field);
        if(fld != null) {
            try {
                fld.setAccessible(true);
                fld.set(target, value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }
}
