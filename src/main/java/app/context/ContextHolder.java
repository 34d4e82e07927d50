/*
 * Stores one string per thread in a static ThreadLocal, so each thread reads back only the value
 * it set itself.
 */
package app.context;

/**
 * Holder to store context info
 */
public class ContextHolder {
    private static final ThreadLocal<String> holder = new ThreadLocal<String>();

    public static void clear() {
        holder.remove();
    }

    public static String get() {
        return holder.get();
    }

    public static void set(String value) {
        holder.set(value);
    }

}
