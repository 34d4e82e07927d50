package app.reflect;

/**
 * 插件 SDK 常量。
 */
public final class PluginConstants {

    /** 插件功能开关 */
    public static final boolean ENABLED = true;
    /** 默认插件包名 */
    public static final String PACKAGE_NAME = "com.example.pluginsdk";
    /** 运行模式 */
    public static final String MODE = "debug";
}
