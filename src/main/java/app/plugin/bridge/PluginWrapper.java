package app.plugin.bridge;

import java.lang.reflect.Method;

/**
 * Base of the typed wrappers: reads a wrapped object's values by calling its public no-argument
 * methods by name. A missing method, or one that throws, reads as null (0 for getInt).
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
}
