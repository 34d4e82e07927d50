package app.reflect;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 插件上下文包装。
 *
 * 用插件的 Resources/AssetManager/ClassLoader 替换 base 上下文的对应能力；
 * 传入 null 的项回退到 base 上下文。
 */
public class PluginContext extends ContextWrapper {

    private final Resources resources;
    private final AssetManager assets;
    private final ClassLoader classLoader;
    /**
     * 为 true 时 getApplicationContext() 返回本 PluginContext。
     */
    private final boolean overrideApplicationContext;

    /**
     * @param base                      被包装的上下文
     * @param resources                 插件 Resources，用于 getResources()；null 则用 base 的
     * @param assets                    插件 AssetManager，用于 getAssets()；null 则用 base 的
     * @param classLoader               插件 ClassLoader，用于 getClassLoader()；null 则用 base 的
     * @param overrideApplicationContext 为 true 时 getApplicationContext() 返回本实例
     */
    public PluginContext(Context base, Resources resources, AssetManager assets,
                         ClassLoader classLoader, boolean overrideApplicationContext) {
        super(base);
        this.resources = resources;
        this.assets = assets;
        this.classLoader = classLoader;
        this.overrideApplicationContext = overrideApplicationContext;
    }

    @Override
    public Context getApplicationContext() {
        return overrideApplicationContext ? this : super.getApplicationContext();
    }

    @Override
    public AssetManager getAssets() {
        return assets != null ? assets : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : super.getClassLoader();
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

    @Override
    public String toString() {
        return "PluginContext{base=" + getBaseContext() + "}";
    }
}
