package app.plugin.bridge;

import android.util.Log;

import app.reflect.PluginException;
import app.reflect.Reflections;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Calls between the host and a loaded plugin, whose classes come from another class loader: a
 * value crosses over by converting it to the type the other side declares (a wrapper through its
 * static factory, an interface through a proxy that forwards by method name, an enum by constant
 * name, lists element by element).
 */
public final class PluginProxies {
    private static final String TAG = "PluginProxies";

    private PluginProxies() {
    }

    /**
     * Calls {@code name} on the plugin object with the arguments converted to its parameter types.
     * A failure is logged under the host's name and gives null.
     */
    public static Object invokeHostMethod(Object target, Class<?> host, String name, Object... args) {
        try {
            return call(target, name, args);
        } catch (PluginException e) {
            Log.w(host.getSimpleName(), "插件调用失败: " + name + " -> " + e.getMessage());
            return null;
        }
    }

    /**
     * Converts {@code value} to {@code type}; for a list type, {@code elementType} is the type of
     * its elements (for any other type both are the same). Null when no conversion applies.
     */
    public static Object convertValue(Object value, Class<?> type, Class<?> elementType) {
        if (value == null) {
            return null;
        }
        if (type == List.class || type == Collection.class) {
            return toList(value, elementType);
        }
        if (type.isPrimitive()) {
            return Reflections.convertPrimitive(value, type);
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type.isEnum()) {
            String constant = value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
            for (Object e : type.getEnumConstants()) {
                if (((Enum<?>) e).name().equals(constant)) {
                    return e;
                }
            }
            return null;
        }
        // The record wrappers are made by "wrap(Object)", the scan result by "fromPlugin(Object)".
        for (Method m : type.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == type
                    && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Object.class) {
                try {
                    return m.invoke(null, value);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "包装失败: " + type.getName() + " -> " + Reflections.unwrapInvocationException(e));
                    return null;
                }
            }
        }
        if (type.isInterface()) {
            try {
                return Reflections.newProxy(type.getClassLoader(), type.getName(), new Forwarder(value));
            } catch (PluginException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return null;
    }

    private static List<Object> toList(Object value, Class<?> elementType) {
        List<Object> out = new ArrayList<Object>();
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                out.add(convertValue(item, elementType, elementType));
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                out.add(convertValue(Array.get(value, i), elementType, elementType));
            }
        } else {
            return null;
        }
        return out;
    }

    /**
     * The first public method of that name and argument count; the arguments are converted to its
     * parameter types before the call.
     */
    private static Object call(Object target, String name, Object[] args) throws PluginException {
        Object[] converted = args;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                converted = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> param = m.getParameterTypes()[i];
                    Object arg = convertValue(args[i], param, elementType(m.getGenericParameterTypes()[i], param));
                    converted[i] = arg == null ? args[i] : arg;
                }
                break;
            }
        }
        return Reflections.invoke(target, name, converted);
    }

    /**
     * The element class of a {@code List<X>}, Object when X is not a plain class or the list is
     * raw; the type itself otherwise.
     */
    private static Class<?> elementType(Type generic, Class<?> raw) {
        if (generic instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) generic).getActualTypeArguments();
            if (params.length == 1 && params[0] instanceof Class) {
                return (Class<?>) params[0];
            }
        }
        return raw == List.class || raw == Collection.class ? Object.class : raw;
    }

    /**
     * Behind a proxy of one side's interface: each call goes to the other side's object by method
     * name, and the result comes back as the interface's return type.
     */
    private static final class Forwarder implements InvocationHandler {
        private final Object target;

        Forwarder(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "PluginProxy{" + target + "}";
            }
            Class<?> returns = method.getReturnType();
            Object result;
            try {
                result = call(target, method.getName(), args == null ? new Object[0] : args);
            } catch (PluginException e) {
                // Like the host's own calls, a missing or failing method degrades to null.
                Log.w(TAG, e.getMessage());
                result = null;
            }
            if (returns == void.class) {
                return null;
            }
            result = convertValue(result, returns, elementType(method.getGenericReturnType(), returns));
            // A primitive result the other side did not give reads as its default (0, false).
            return result == null && returns.isPrimitive() ? Array.get(Array.newInstance(returns, 1), 0) : result;
        }
    }
}
