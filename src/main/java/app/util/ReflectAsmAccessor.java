/*
 * Implements the accessor contract with ReflectASM, which generates access classes instead of
 * calling through java.lang.reflect. One MethodAccess and one ConstructorAccess are cached per
 * class and reused for every later call. The property methods build getter and setter names the
 * same way as ReflectAccessor. Nothing here catches exceptions, so lookup and invocation failures
 * reach the caller instead of becoming null.
 */
package app.util;

import com.esotericsoftware.reflectasm.ConstructorAccess;
import com.esotericsoftware.reflectasm.MethodAccess;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 对象存取（基于 ReflectASM 实现）
 */
public class ReflectAsmAccessor extends ObjectAccessor {

    /**
     * Generating an access class is costly, so results are kept per class. The get-then-put
     * sequence is not atomic, and two threads may both build one before either is stored.
     */
    private final Map<Class<?>, MethodAccess> methodCache = Collections.synchronizedMap(new WeakHashMap<>());
    private final  Map<Class<?>, ConstructorAccess> constructorCache = Collections.synchronizedMap(new WeakHashMap<>());
    private static volatile ReflectAsmAccessor elf;

    public static ReflectAsmAccessor obtainInstance(){

        if(elf == null){
            synchronized(ReflectAsmAccessor.class) {
                if(elf == null){
                    elf = new ReflectAsmAccessor();
                }
            }
        }

        return elf;
    }

    @Override
    public Object newInstance(Class<?> clazz) {
        ConstructorAccess access = constructorCache.get(clazz);
        if(access == null){
            // Built once per class; afterwards newInstance goes straight to the no-arg
            // constructor.
            access = ConstructorAccess.get(clazz);
            constructorCache.put(clazz, access);
        }
        return access.newInstance();
    }

    @Override
    public Object getProperty(Class<?> clazz, Object target, String property) {

        if (clazz == null || property == null || property.trim().length() == 0){
            return null;
        }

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

        MethodAccess access = methodCache.get(clazz);
        if(access == null){
            access = MethodAccess.get(clazz);
            methodCache.put(clazz, access);
        }

        // ReflectASM matches by name and argument count, here zero, and sees only non-private
        // methods.
        return access.invoke(target, method, new Object[]{});
    }

    @Override
    public Object invokeWithArg(Class<?> clazz, Object target, String method , Object arg){

        MethodAccess access = methodCache.get(clazz);
        if(access == null){
            access = MethodAccess.get(clazz);
            methodCache.put(clazz, access);
        }

        return access.invoke(target, method, new Object[]{arg});
    }

    @Override
    public Object invokeMethod(Class<?> clazz, Object target, String method , Class<?>[] parameterTypes, Object[] args){

        MethodAccess access = methodCache.get(clazz);
        if(access == null){
            access = MethodAccess.get(clazz);
            methodCache.put(clazz, access);
        }

        // This overload matches by name and exact parameter types, so same-named methods with
        // equal counts stay distinct.
        return access.invoke(target, method, parameterTypes, args);
    }
}
