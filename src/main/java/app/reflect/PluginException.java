/*
 * Checked exception for SDK failures; forStage builds a message tagged with stage and plugin name,
 * for example "[load] 插件 demo 处理失败: 未知原因" when the cause is null.
 */
package app.reflect;

/**
 * SDK 内部统一异常，通过 {@link PluginCallback#onError(PluginException)} 反馈。
 */
public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

    /**
     * 创建一个标注 {@code pluginName} 与 {@code stage}（阶段）的插件异常，
     * 便于定位问题发生在哪个环节。
     */
    public static PluginException forStage(String stage, String pluginName, Throwable cause) {
        // cause.toString() includes the exception class name as well as its message.
        return new PluginException(
                "[" + stage + "] 插件 " + pluginName + " 处理失败: "
                        + (cause == null ? "未知原因" : cause.toString()), cause);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
