package app.reflect;

/**
 * 插件加载回调，各方法默认不做任何处理。
 */
public abstract class PluginCallback {

    /** 加载失败 */
    public void onError(PluginException e) {
    }

    /**
     * 下载进度回调。
     *
     * @param percent 百分比 0-100
     */
    public void onProgress(int percent) {
    }

    /** 加载成功，可使用 {@link PluginHandle} */
    public void onLoaded(PluginHandle handle) {
    }
}
