/*
 * Implements the accessor contract with java.lang.reflect, caching looked-up methods and no-arg
 * constructors. getProperty and setProperty turn a property name into a getter or setter name and
 * hand off to invokeNoArg or invokeWithArg. Each invoke method resolves a public Method once per
 * cache key, then calls it. Caught reflection failures are printed and reported as null, so a null
 * result can also mean the call failed.
 */
package app.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 反射工具类（带方法缓存）
 */
public class ReflectAccessor extends ObjectAccessor {
    /**
     * Lazily created singleton; volatile, so the double-checked locking in obtainInstance
     * publishes a fully built object.
     */
    private static volatile ReflectAccessor elf;
    /**
     * Keyed by "ClassName.methodName" (invokeWithArg adds "(1)" and invokeMethod adds the parameter
     * types), so invokeNoArg and invokeWithArg overloads with the same name keep separate entries.
     */
    private final Map<String, Method> methodCache = Collections.synchronizedMap(new WeakHashMap<String, Method>());
    /**
     * Caches the no-arg constructor per class; an entry is added only after the first instance has
     * been created successfully.
     */
    private final Map<Class<?>, Constructor> constructorCache = Collections.synchronizedMap(new WeakHashMap<Class<?>, Constructor>());

    private ReflectAccessor() {}

    /**
     * Matches on name and parameter count only; among overloads with equal counts it returns
     * whichever getMethods lists first, and that order is unspecified.
     */
    private Method findMethod(Method[] methods, String name, int paramCount) {
        for (Method method : methods) {
            if (method.getName().equals(name) && method.getParameterTypes().length == paramCount) {
                return method;
            }
        }
        return null;
    }

    public static ReflectAccessor obtainInstance(){

        // The unsynchronized read skips the lock once the instance exists; the second check stops
        // two threads that both saw null from each building one.
        if(elf == null){
            synchronized(ReflectAccessor.class) {
                if(elf == null){
                    elf = new ReflectAccessor();
                }
            }
        }

        return elf;
    }

    @Override
    public Object newInstance(Class<?> clazz) {

        Object ret = null;
        Constructor constructor = constructorCache.get(clazz);
        try {
            if(constructor == null){
                // Looks up the no-argument constructor: a class without one prints
                // NoSuchMethodException and yields null, and with no setAccessible call a private
                // one fails with IllegalAccessException.
                constructor = clazz.getDeclaredConstructor();
                ret = constructor.newInstance();
                constructorCache.put(clazz, constructor);
            } else {
                ret = constructor.newInstance();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public Object getProperty(Class<?> clazz, Object target, String property) {

        if (clazz == null || property == null || property.trim().length() == 0){
            return null;
        }

        // Capitalises the first letter, so property "name" gives "getName"; boolean is-getters are
        // not tried.
        String getterName = "get" + property.substring(0, 1).toUpperCase() + property.substring(1);

        return invokeNoArg(clazz, target, getterName);
    }

    @Override
    public void setProperty(Class<?> clazz, Object target, String property, Object value) {

        if (clazz == null || property == null || property.trim().length() == 0) {
            return;
        }

        String setterName = "set" + property.substring(0, 1).toUpperCase() + property.substring(1);

        invokeWithArg(clazz, target, setterName, value);
    }

    @Override
    public Object invokeNoArg(Class<?> clazz, Object target, String method){

        try {
            // getMethod finds only public methods, inherited ones included, that take no
            // parameters.
            String key = clazz.getName() +"." + method;
            Method m = methodCache.get(key);
            if(m == null){
                m = clazz.getMethod(method);
                methodCache.put(key, m);
            }
            // A static method works with a null target; void methods also come back as null here.
            return m.invoke(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Object invokeWithArg(Class<?> clazz, Object target, String method , Object arg){

        try {
            // Only the name and a one-parameter count pick the method, not the argument's type. If
            // none exists, null is returned without a trace, and a type mismatch makes invoke
            // throw IllegalArgumentException, which is not caught.
            String key = clazz.getName() +"." + method + "(1)";
            Method m = methodCache.get(key);
            if(m == null){
                m = findMethod(clazz.getMethods(), method, 1);
                if (m == null) {
                    return null;
                }
                methodCache.put(key, m);
            }
            return m.invoke(target, arg);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Object invokeMethod(Class<?> clazz, Object target, String method , Class<?>[] parameterTypes, Object[] args){

        try {
            // The parameter types are part of the key, so count(Select) and count(Class, Select)
            // keep separate entries.
            String key = clazz.getName() +"." + method + java.util.Arrays.toString(parameterTypes);
            Method m = methodCache.get(key);
            if(m == null){
                // Exact parameter types are required, e.g. {Select.class}, whose key ends in
                // [class app.query.Select].
                m = clazz.getMethod(method, parameterTypes);
                methodCache.put(key, m);
            }
            return m.invoke(target, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }
}
