/*
 * Static helpers that find members by name and by the runtime types of the arguments, call them
 * through reflection, and report failures as PluginException. findMethod and findConstructor pick
 * a candidate with paramsMatch, which compares arity and checks each argument against its
 * parameter type, treating primitives as their wrappers. convertArgs then prepares the arguments
 * before the call. A PluginException is rethrown unchanged; any other Throwable is wrapped with a
 * message from describeThrowable and with its cause unwrapped from InvocationTargetException.
 * Classes are loaded, and initialized, through the ClassLoader the caller passes.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * 反射工具类：查找并调用方法、构造器，读写字段，创建动态代理。
 * <p>
 * 不持有实例状态。
 */
public final class Reflections {

    private Reflections() {
    }

    /**
     * 将基本类型转换为包装类型。
     *
     * @param type 要检查的类
     * @return 如果是基本类型则返回对应包装类型，否则返回原类型
     */
    private static Class<?> toWrapperClass(Class<?> type) {
        // void.class is also primitive but has no case, so it reaches the final return unchanged.
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return type;
    }

    /**
     * 内部方法：查找并调用方法。
     *
     * @param owner  目标类（用于查找方法）
     * @param target 调用目标对象（静态方法时忽略）
     * @param name   方法名
     * @param args   方法参数
     * @return 方法返回值
     * @throws PluginException 方法未找到或调用失败
     */
    private static Object invokeMethod(Class<?> owner, Object target, String name, Object... args) throws PluginException {
        try {
            Method m = findMethod(owner, name, args);
            if (m == null) {
                throw new PluginException("未找到匹配的方法: " + owner.getName() + "#" + name
                        + describeArgs(args));
            }
            // Allows non-public methods to be called; if access is refused, the exception is
            // caught and wrapped below.
            m.setAccessible(true);
            boolean isStatic = Modifier.isStatic(m.getModifiers());
            Object[] converted = convertArgs(args, m.getParameterTypes());
            // Static methods get a null receiver, which lets invokeStatic call this with no
            // target.
            return m.invoke(isStatic ? null : target, converted);
        } catch (PluginException pe) {
            throw pe;
        } catch (Throwable t) {
            // An exception thrown inside the called method arrives wrapped in
            // InvocationTargetException; the unwrapped original becomes the cause and appears in
            // the message.
            throw new PluginException(
                    "调用方法失败: " + owner.getName() + "#" + name + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    public static Object invoke(Object target, String name, Object... args) throws PluginException {
        if (target == null) {
            throw new PluginException("调用目标为 null: " + name);
        }
        // Lookup uses the target's runtime class, so methods of a subclass are found even when the
        // caller holds a supertype.
        return invokeMethod(target.getClass(), target, name, args);
    }

    public static Object invokeStatic(ClassLoader cl, String className, String name, Object... args) throws PluginException {
        try {
            Class<?> clazz = loadClass(cl, className);
            return invokeMethod(clazz, null, name, args);
        } catch (PluginException pe) {
            throw pe;
        } catch (Throwable t) {
            throw new PluginException(
                    "调用静态方法失败: " + className + "#" + name + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    /**
     * 将未解包的 Throwable 转为人类可读描述。
     */
    private static String describeThrowable(Throwable t) {
        Throwable real = unwrapInvocationException(t);
        // For example, this yields "java.lang.IllegalStateException: bad"; when the message is
        // null, only the class name is used.
        String msg = real.getMessage();
        return real.getClass().getName() + (msg == null ? "" : ": " + msg);
    }

    /**
     * 在类的公共和非公共构造器中查找与参数匹配的构造器。
     *
     * @param clazz 目标类
     * @param args  构造器参数
     * @return 匹配的构造器，未找到则返回 null
     */
    private static Constructor<?> findConstructor(Class<?> clazz, Object[] args) {
        // Public constructors are tried first and then all declared ones, and the first match
        // wins. The Class API gives no order within each array, so if two overloads both accept
        // the arguments, which one runs is not fixed.
        for (Constructor<?> c : clazz.getConstructors()) {
            if (paramsMatch(c.getParameterTypes(), args)) {
                return c;
            }
        }
        for (Constructor<?> c : clazz.getDeclaredConstructors()) {
            if (paramsMatch(c.getParameterTypes(), args)) {
                return c;
            }
        }
        return null;
    }

    /**
     * 沿类继承链向上查找指定名称的声明字段。
     *
     * @param clazz 起始类
     * @param name  字段名称
     * @return 找到的字段，未找到则返回 null
     */
    private static Field findDeclaredField(Class<?> clazz, String name) {
        while (clazz != null) {
            try {
                // getDeclaredField also finds private fields; on NoSuchFieldException the loop
                // moves to the superclass, so a subclass field hides a same-named superclass
                // field.
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 在类的公共和非公共方法中查找与名称和参数匹配的方法。
     *
     * @param owner 目标类
     * @param name  方法名
     * @param args  方法参数
     * @return 匹配的方法，未找到则返回 null
     */
    private static Method findMethod(Class<?> owner, String name, Object[] args) {
        Method best = null;
        // getMethods covers public methods, including inherited ones, in no specified order; the
        // first match by name and arguments is taken.
        for (Method m : owner.getMethods()) {
            if (m.getName().equals(name)
                    && paramsMatch(m.getParameterTypes(), args)) {
                best = m;
                break;
            }
        }
        if (best != null) {
            return best;
        }
        // Non-public methods are searched next, class by class up the superclass chain, stopping
        // at the first class that has a match.
        Class<?> current = owner;
        while (current != null && best == null) {
            for (Method m : current.getDeclaredMethods()) {
                if (m.getName().equals(name)
                        && paramsMatch(m.getParameterTypes(), args)) {
                    best = m;
                    break;
                }
            }
            current = current.getSuperclass();
        }
        return best;
    }

    /**
     * 读取实例字段的值。
     *
     * @param target 目标对象
     * @param name   字段名称
     * @return 字段值
     * @throws PluginException 字段未找到或读取失败
     */
    public static Object getFieldValue(Object target, String name) throws PluginException {
        try {
            // A null target throws NullPointerException here, and that is wrapped in a
            // PluginException below.
            Field f = findDeclaredField(target.getClass(), name);
            if (f == null) {
                throw new PluginException("未找到字段: " + name);
            }
            f.setAccessible(true);
            // Values of primitive fields are returned boxed.
            return f.get(target);
        } catch (PluginException pe) {
            throw pe;
        } catch (Throwable t) {
            throw new PluginException(
                    "读取字段失败: " + name + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    public static Object getStaticFieldValue(ClassLoader cl, String className, String name) throws PluginException {
        try {
            Class<?> clazz = loadClass(cl, className);
            // getField finds only public fields, including inherited ones, and the field is not
            // made accessible. Reading an instance field with a null receiver fails and is wrapped
            // below.
            Field f = clazz.getField(name);
            return f.get(null);
        } catch (Throwable t) {
            throw new PluginException(
                    "读取静态字段失败: " + className + "#" + name + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    /**
     * 检查实参是否可赋值给形参。
     *
     * @param param 形参类型
     * @param arg   实参（可为 null）
     * @return 如果可赋值返回 true
     */
    private static boolean isArgAssignable(Class<?> param, Object arg) {
        if (arg == null) {
            // A null fits any reference parameter but no primitive parameter.
            return !param.isPrimitive();
        }
        // Primitives are compared as wrappers, so an Integer matches an int parameter, but a Long
        // does not; matching performs no widening between numeric types.
        return toWrapperClass(param).isInstance(arg);
    }

    public static Class<?> loadClass(ClassLoader cl, String className) throws ClassNotFoundException {
        // Passing true runs the class's static initializers if they have not run yet.
        return Class.forName(className, true, cl);
    }

    private static boolean paramsMatch(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (!isArgAssignable(params[i], args[i])) {
                return false;
            }
        }
        return true;
    }

    public static Object newInstance(ClassLoader cl, String className, Object... args) throws PluginException {
        try {
            Class<?> clazz = loadClass(cl, className);
            Constructor<?> ctor = findConstructor(clazz, args);
            if (ctor == null) {
                throw new PluginException(
                        "未找到匹配的构造方法: " + className + describeArgs(args));
            }
            ctor.setAccessible(true);
            Object[] converted = convertArgs(args, ctor.getParameterTypes());
            // Exceptions thrown by the constructor arrive as InvocationTargetException and are
            // unwrapped in the catch below.
            return ctor.newInstance(converted);
        } catch (PluginException pe) {
            throw pe;
        } catch (Throwable t) {
            throw new PluginException(
                    "创建实例失败: " + className + describeArgs(args)
                            + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    private static Object[] convertArgs(Object[] args, Class<?>[] types) {
        if (args.length == 0) {
            // An empty argument array is returned as the same instance.
            return args;
        }
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            Class<?> param = types[i];
            // Class.isInstance returns false for every object when the class is primitive, so each
            // non-null argument for a primitive parameter goes through convertPrimitive.
            if (arg != null && param.isPrimitive() && !param.isInstance(arg)) {
                converted[i] = convertPrimitive(arg, param);
            } else {
                converted[i] = arg;
            }
        }
        return converted;
    }

    public static Object newProxy(ClassLoader cl, String ifaceName, InvocationHandler handler) throws PluginException {
        try {
            Class<?> iface = loadClass(cl, ifaceName);
            if (!iface.isInterface()) {
                throw new PluginException(ifaceName + " 不是接口，无法动态代理");
            }
            // The proxy class is defined in cl, which must be able to see the interface.
            return Proxy.newProxyInstance(cl, new Class[]{iface}, handler);
        } catch (PluginException pe) {
            throw pe;
        } catch (Throwable t) {
            throw new PluginException(
                    "创建代理失败: " + ifaceName + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    public static Object newProxyForInterfaces(ClassLoader cl, InvocationHandler handler, String... ifaceNames) throws PluginException {
        Class<?>[] ifaces = new Class<?>[ifaceNames.length];
        for (int i = 0; i < ifaceNames.length; i++) {
            try {
                // Loading stops at the first name that fails, and that name is used in the error.
                ifaces[i] = loadClass(cl, ifaceNames[i]);
            } catch (Throwable t) {
                throw new PluginException(
                        "加载接口失败: " + ifaceNames[i],
                        unwrapInvocationException(t));
            }
        }
        // This call is outside any try, so its IllegalArgumentException, for example when a name
        // is not an interface, propagates without being wrapped.
        return Proxy.newProxyInstance(cl, ifaces, handler);
    }

    public static void setFieldValue(Object target, String name, Object value) throws PluginException {
        try {
            Field f = findDeclaredField(target.getClass(), name);
            if (f == null) {
                throw new PluginException("未找到字段: " + name);
            }
            f.setAccessible(true);
            // For a primitive field, Field.set unboxes the value; a type mismatch throws and is
            // wrapped below.
            f.set(target, value);
        } catch (PluginException pe) {
            throw pe;
        } catch (Throwable t) {
            throw new PluginException(
                    "写入字段失败: " + name + " -> " + describeThrowable(t),
                    unwrapInvocationException(t));
        }
    }

    /**
     * 格式化参数类型描述，用于错误消息。
     */
    private static String describeArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return "()";
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // For example, ("a", null, 3) is described as "(java.lang.String, null,
            // java.lang.Integer)".
            sb.append(args[i] == null ? "null" : args[i].getClass().getName());
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * 将数值参数转换为基本类型。
     */
    public static Object convertPrimitive(Object arg, Class<?> primitiveType) {
        if (arg instanceof Number) {
            Number n = (Number) arg;
            if (primitiveType == int.class) {
                // Number conversion truncates or narrows: a Double 3.9 becomes int 3.
                return n.intValue();
            }
            if (primitiveType == long.class) {
                return n.longValue();
            }
            if (primitiveType == double.class) {
                return n.doubleValue();
            }
            if (primitiveType == float.class) {
                return n.floatValue();
            }
            if (primitiveType == short.class) {
                return n.shortValue();
            }
            if (primitiveType == byte.class) {
                return n.byteValue();
            }
        }
        // Booleans and chars are passed through unchanged. Any other pairing, such as a Number for
        // a char parameter, also returns the argument unchanged and is left for the reflective
        // call to accept or reject.
        if (arg instanceof Boolean && primitiveType == boolean.class) {
            return arg;
        }
        if (arg instanceof Character && primitiveType == char.class) {
            return arg;
        }
        return arg;
    }

    /**
     * 将反射调用时出现的 InvocationTargetException 链解包。
     *
     * @param t 可能被包装的异常
     * @return 根本原因 Throwable
     */
    public static Throwable unwrapInvocationException(Throwable t) {
        // The loop handles nested wrappers. It stops at a wrapper whose cause is null and returns
        // that wrapper itself.
        while (t instanceof InvocationTargetException) {
            Throwable cause = t.getCause();
            if (cause == null) {
                break;
            }
            t = cause;
        }
        return t;
    }
}
