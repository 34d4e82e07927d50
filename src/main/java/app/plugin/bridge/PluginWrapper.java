package app.plugin.bridge;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/**
 * Base of the typed wrappers: reads a wrapped object's values by calling its public no-argument
 * methods by name. A missing method, or one that throws, reads as null (0, false or null for the
 * typed getters).
 */
public abstract class PluginWrapper {
    private final Object plugin;

    protected PluginWrapper(Object plugin) {
        this.plugin = plugin;
    }

    protected Object invokePlugin(String method) {
        if (plugin == null) {
            return null;
        }
        try {
            Method m = plugin.getClass().getMethod(method);
            return m.invoke(plugin);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    protected String getString(String method) {
        Object value = invokePlugin(method);
        return value != null ? String.valueOf(value) : null;
    }

    protected int getInt(String method) {
        Object value = invokePlugin(method);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    protected long getLong(String method) {
        Object value = invokePlugin(method);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    protected boolean getBoolean(String method) {
        return Boolean.TRUE.equals(invokePlugin(method));
    }

    /**
     * A Date is taken as is; a number is read as milliseconds since the epoch.
     */
    protected Date getDate(String method) {
        Object value = invokePlugin(method);
        if (value instanceof Date) {
            return (Date) value;
        }
        return value instanceof Number ? new Date(((Number) value).longValue()) : null;
    }

    /**
     * A list or an array of numbers, as Integers.
     */
    @SuppressWarnings("unchecked")
    protected List<Integer> getIntList(String method) {
        return (List<Integer>) PluginProxies.convertValue(invokePlugin(method), List.class, int.class);
    }

    @SuppressWarnings("unchecked")
    protected List<Float> getFloatList(String method) {
        return (List<Float>) PluginProxies.convertValue(invokePlugin(method), List.class, float.class);
    }

    /**
     * The plugin's own enum constant (or its name) mapped onto the host enum of the same name;
     * null when the host enum has no such constant.
     */
    protected <E> E getEnum(String method, Class<E> type) {
        return type.cast(PluginProxies.convertValue(invokePlugin(method), type, type));
    }
}
