/*
 * Holds the result of loading one plugin: metadata, file locations, Resources, AssetManager, class
 * loader and wrapping context, all fixed at construction. Class lookups, instance creation,
 * proxies, static fields and static calls go through Reflections with this handle's class loader,
 * while invokeMethod passes no loader because it works on an object the caller already holds.
 * Resource lookups use the stored Resources together with the stored package name, and failures
 * there become 0 or null instead of exceptions.
 */
package app.reflect;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.InvocationHandler;

/**
 * 绑定结果句柄，宿主通过本类进行反射交互。
 */
public final class PluginHandle {

    private final PluginInfo info;
    private final String packageName;
    private final File apkFile;
    private final File nativeLibDir;
    private final Resources resources;
    private final AssetManager assetManager;
    private final ClassLoader classLoader;
    private final PluginContext pluginContext;
    /** 是否带有 native 库 */
    private final boolean nativeLibsPassed;

    /**
     * Package-private, so only code in app.reflect can create handles; no argument is checked
     * here.
     */
    PluginHandle(PluginInfo info, String packageName, File apkFile, File nativeLibDir,
                 Resources resources, AssetManager assetManager,
                 ClassLoader classLoader, PluginContext pluginContext,
                 boolean nativeLibsPassed) {
        this.info = info;
        this.packageName = packageName;
        this.apkFile = apkFile;
        this.nativeLibDir = nativeLibDir;
        this.resources = resources;
        this.assetManager = assetManager;
        this.classLoader = classLoader;
        this.pluginContext = pluginContext;
        // Stored apart from nativeLibDir, so hasNativeLibs reports this flag, not whether the
        // directory exists.
        this.nativeLibsPassed = nativeLibsPassed;
    }

    // ── 反射 API ──

    /**
     * 通过反射调用插件对象方法。
     *
     * @param target     目标对象
     * @param methodName 方法名
     * @param args       参数
     */
    public Object invokeMethod(Object target, String methodName, Object... args)
            throws PluginException {
        // The target object's own class decides which method is found; no class loader is
        // involved.
        return Reflections.invoke(target, methodName, args);
    }

    /**
     * 通过反射调用插件静态方法。
     */
    public Object invokeStaticMethod(String fullClassName, String methodName, Object... args)
            throws PluginException {
        // The class is resolved through the plugin class loader, so host-only classes are not
        // looked up here unless that loader delegates to them.
        return Reflections.invokeStatic(classLoader, fullClassName, methodName, args);
    }

    // ── 资源与上下文 ──

    public File getApkFile() {
        return apkFile;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /** 插件 id（pluginName） */
    public String getPluginId() {
        // Never null or empty, because PluginInfo's constructor rejects such ids.
        return info.id;
    }

    /** 插件元信息 */
    public PluginInfo getInfo() {
        return info;
    }

    /** native 库目录 */
    public File getNativeLibDir() {
        return nativeLibDir;
    }

    public String getPackageName() {
        return packageName;
    }

    public PluginContext getExtraContext() {
        return pluginContext;
    }

    /**
     * 根据资源名查找资源 id
     *
     * @param defType 资源类型：string / drawable / layout / id / color / dimen / style 等
     * @param name    资源名（不含 R 前缀）
     * @return 资源 id，未找到返回 0
     */
    public int getResourceId(String defType, String name) {
        try {
            // getIdentifier returns 0 when nothing matches; any throwable, including one from a
            // null Resources, also yields 0.
            return resources.getIdentifier(name, defType, packageName);
        } catch (Throwable t) {
            return 0;
        }
    }

    public Resources getResources() {
        return resources;
    }

    public Object getStaticField(String className, String fieldName) throws PluginException {
        return Reflections.getStaticFieldValue(classLoader, className, fieldName);
    }

    /** 获取字符串资源 */
    public String getResourceString(String defType, String name) {
        // Example: getResourceString("string", "app_name") looks up the id first and returns null
        // if it is 0.
        int id = getResourceId(defType, name);
        if (id == 0) return null;
        try {
            // Fails, and so returns null, when the id exists but does not refer to a string
            // resource.
            return resources.getString(id);
        } catch (Throwable t) {
            return null;
        }
    }

    /** 插件版本号 */
    public String getVersion() {
        return info.version;
    }

    // ── 类 / 实例 / 代理 ──

    /**
     * 判断插件 classloader 中是否存在指定类。
     */
    public boolean hasClass(String className) {
        try {
            // Any failure, including linkage errors, counts as the class being absent.
            Reflections.loadClass(classLoader, className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean hasNativeLibs() {
        return nativeLibsPassed;
    }

    /** 加载插件类 */
    public Class<?> loadClass(String className) throws PluginException {
        try {
            return Reflections.loadClass(classLoader, className);
        } catch (Throwable t) {
            // The plugin id is added to the message so the failing plugin can be identified.
            throw new PluginException("加载插件类失败: " + className
                    + "（插件 " + getPluginId() + "）", t);
        }
    }

    public Object newInstance(String className, Object... args) throws PluginException {
        return Reflections.newInstance(classLoader, className, args);
    }

    public Object newProxy(String interfaceName, InvocationHandler handler)
            throws PluginException {
        return Reflections.newProxy(classLoader, interfaceName, handler);
    }

    @Override
    public String toString() {
        // Shows only the file name of the apk, not its full path.
        return "PluginHandle{" + info + ", apk=" + apkFile.getName()
                + ", nativeLibs=" + nativeLibsPassed + "}";
    }
}
