/*
 * Keeps a process-wide registry of plugin descriptions, downloads and hash-checks each plugin APK
 * into its own version directory under the app's files dir, and builds a handle from it. The
 * handle bundles a DexClassLoader, a Resources built over the APK and any extracted native
 * libraries. init must run before the entry points that call checkInit. load submits one
 * FutureTask per id to a small pool and attaches callers to a shared callback list guarded by the
 * callbacks map's monitor; finishLoad drains that list when the task ends and posts results to the
 * main thread. ensureReadyBlocking waits on the same task, and index.json is rewritten from the
 * ready handles after each install or uninstall.
 */
package app.reflect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态插件管理器中枢。
 * <p>
 * 典型用法
 * <pre>
 *   PluginManager pm = PluginManager.getInstance();
 *   pm.init(this); // Application.onCreate()
 *
 *   // 1. 注册插件元信息
 *   pm.register(info);
 *   // 或从JSON清单批量导入
 *   pm.loadManifest(jsonString);
 *
 *   // 2. 异步下载并加载，回调在主线程
 *   pm.load(id, callback);
 *
 *   // 3. 同步加载（子线程）
 *   PluginHandle h = pm.ensureReadyBlocking(id);
 * </pre>
 * </p>
 */
public final class PluginManager {

    /**
     * Size of the fixed pool that runs install tasks, so at most two different plugins download or
     * unpack at once and further tasks queue behind them.
     */
    private static final int THREAD_COUNT = 2;
    private static final String PLUGINS_DIR_NAME = "plugins";
    private static final String INDEX_FILE_NAME = "index.json";
    private static final String PLUGIN_APK_NAME = "plugin.apk";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed manager.
     */
    private static volatile PluginManager instance;

    /**
     * A non-null value is how init detects a repeat call; checkInit also requires the executor,
     * which init creates later.
     */
    private volatile Context context;
    private volatile File pluginRoot;
    private volatile ExecutorService executor;
    /**
     * Bound to the main looper at construction, so every progress, success and error callback runs
     * on the UI thread, whichever pool thread produced it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 已注册的插件元信息：id -> PluginInfo（来自清单/手动注册） */
    private final Map<String, PluginInfo> pluginInfos = new ConcurrentHashMap<>();
    /** 已就绪的插件句柄：id -> PluginHandle */
    private final Map<String, PluginHandle> loadedPlugins = new ConcurrentHashMap<>();
    /** 正在加载的任务：id -> 用于消重与阻塞等待 */
    private final Map<String, FutureTask<PluginHandle>> loadingTasks = new ConcurrentHashMap<>();
    /** 回调列表：id -> 该插件的所有等待回调 */
    private final Map<String, List<PluginCallback>> callbacks = new ConcurrentHashMap<>();
    /** 当前下载/加载进度：id -> 0..100 */
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();

    private PluginManager() {
    }

    /**
     * The second null check inside the lock stops two racing first callers from each creating a
     * manager.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化管理器。重复调用无副作用。
     */
    public void init(Context appContext) {
        // A repeat call returns here, so the first context, directory and thread pool stay in use
        // and no second pool is created.
        if (this.context != null) {
            return;
        }
        // Prefers the application context because the manager lives for the whole process; the
        // given context is used only if that returns null.
        Context app = appContext.getApplicationContext();
        if (app == null) {
            app = appContext;
        }
        this.context = app;
        // Layout is plugins/<id>/<safeVersion>/ holding plugin.apk, lib and opt for each version,
        // with index.json directly inside plugins.
        File root = new File(this.context.getFilesDir(), PLUGINS_DIR_NAME);
        if (!root.exists()) {
            // A failed mkdirs is only logged here; ensureDir in installPlugin throws later if the
            // version directory still cannot be created.
            if (!root.mkdirs()) {
                PluginLog.error("无法创建插件目录: " + root);
            }
        }
        this.pluginRoot = root;
        this.executor = Executors.newFixedThreadPool(THREAD_COUNT);
        PluginLog.info("PluginManager 初始化完成, 目录=" + root.getAbsolutePath());
        // 打印设备ABI
        PluginLog.debug("设备支持的 ABI: " + joinAbis(Build.SUPPORTED_ABIS));
    }

    public void setVerbose(boolean verbose) {
        // Sets a static flag on PluginLog, so the setting applies to all logging through it.
        PluginLog.enabled = verbose;
    }

    /**
     * 注册单个插件元信息。相同id会覆盖。
     */
    public void register(PluginInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("PluginInfo 不能为 null");
        }
        // Replaces any earlier entry for the id. load returns an existing ready handle without
        // reinstalling, so a newly registered version is installed only after uninstall or
        // clearCache drops that handle.
        pluginInfos.put(info.id, info);
        PluginLog.info("注册插件 " + info);
    }

    /**
     * 从JSON清单注册插件元信息。
     */
    public void loadManifest(String manifestJson) throws PluginException {
        checkInit();
        try {
            // Expects an object with a "plugins" array; if the array is missing the method logs
            // and returns, and array items that are not objects are skipped.
            JSONObject root = new JSONObject(manifestJson);
            JSONArray list = root.optJSONArray("plugins");
            if (list == null) {
                PluginLog.warn("清单中没有 plugins 数组");
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // An IllegalArgumentException for one entry is logged and that entry skipped; any
                // other exception leaves the loop, keeps the entries already registered, and is
                // wrapped below.
                try {
                    register(PluginInfo.fromJson(item));
                } catch (IllegalArgumentException ex) {
                    PluginLog.warn("跳过非法插件条目 #" + i + ": " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            // Also catches the JSONException thrown when the text is not a JSON object.
            throw new PluginException("解析插件清单失败", ex);
        }
    }

    /**
     * 从宿主 assets 读取JSON清单并注册。
     */
    public void loadManifestFromAssets(String assetPath) throws PluginException {
        checkInit();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            // The whole asset is buffered before decoding, so a multi-byte UTF-8 character split
            // across two 8 KiB reads still decodes correctly.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // A PluginException from loadManifest passes through unwrapped, since only IOException
            // is caught here.
            loadManifest(new String(bos.toByteArray(), "UTF-8"));
        } catch (IOException ex) {
            throw new PluginException("读取 assets/" + assetPath + " 失败", ex);
        } finally {
            closeQuietly(in);
        }
    }

    // ==================== 加载/就绪 ====================

    /**
     * 假如插件已就绪，立即回调；否则后台触发下载/解析，完成后在主线程回调。
     */
    public void load(final String id, final PluginCallback callback) {
        checkInit();
        // An empty id is reported through the callback on the main thread rather than thrown; with
        // a null callback nothing happens.
        if (TextUtils.isEmpty(id)) {
            postError(callback, new PluginException("插件 id 不能为空"));
            return;
        }
        // Fast path: a ready plugin never touches the executor, but the callback is still posted
        // rather than called inline.
        PluginHandle ready = loadedPlugins.get(id);
        if (ready != null) {
            postSuccess(callback, ready);
            return;
        }
        final PluginInfo info = pluginInfos.get(id);
        if (info == null) {
            postError(callback, new PluginException("插件 " + id + " 未在清单中注册"));
            return;
        }

        // Built before the lock but submitted only if this call is the one that creates the
        // callback list below; otherwise it is discarded without running.
        FutureTask<PluginHandle> task = new FutureTask<PluginHandle>(new Callable<PluginHandle>() {
            @Override
            public PluginHandle call() throws Exception {
                return installPlugin(info);
            }
        }) {
            @Override
            protected void done() {
                // done() runs on the pool thread once call() has returned or thrown, so get() here
                // returns at once. A PluginException cause is passed on as is, and any other cause
                // is wrapped with the stage and id.
                PluginHandle handle = null;
                PluginException error = null;
                try {
                    handle = get();
                } catch (Throwable t) {
                    Throwable cause = Reflections.unwrapInvocationException(t);
                    if (cause instanceof PluginException) {
                        error = (PluginException) cause;
                    } else {
                        error = PluginException.forStage("加载", id, cause);
                    }
                }
                finishLoad(id, handle, error);
            }
        };
        // The callback list also marks a task as in flight. If two load("a") calls race, the first
        // creates the list and submits its task; the second only appends its callback and returns,
        // so one download serves both.
        synchronized (callbacks) {
            List<PluginCallback> list = callbacks.get(id);
            if (list != null) {
                // 已有加载任务在跑，把回调挂上即可
                if (callback != null) {
                    list.add(callback);
                }
                return;
            }
            // A synchronized list, because dispatchProgress copies it under the list's own
            // monitor.
            list = Collections.synchronizedList(new ArrayList<PluginCallback>());
            if (callback != null) {
                list.add(callback);
            }
            callbacks.put(id, list);
            // Registered under the same lock, so ensureReadyBlocking finds the task whenever the
            // in-flight marker exists.
            loadingTasks.put(id, task);
        }
        // Submitted outside the lock. If the task finishes quickly, finishLoad removes both map
        // entries, which is why ensureReadyBlocking falls back to loadedPlugins.
        executor.execute(task);
    }

    /**
     * 同步确保插件就绪并返回句柄。必须在子线程调用。
     * <p>
     * 假如插件已就绪，直接返回；若已有加载任务则等待其结果；否则发起加载任务并等待其结果。
     * </p>
     */
    public PluginHandle ensureReadyBlocking(String id) throws PluginException {
        checkInit();
        // Waiting here on the main thread would stall the UI for the whole download and install.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new PluginException("ensureReadyBlocking() 不能在主线程调用，请改用 load()");
        }
        PluginHandle ready = loadedPlugins.get(id);
        if (ready != null) {
            return ready;
        }
        PluginInfo info = pluginInfos.get(id);
        if (info == null) {
            throw new PluginException("插件 " + id + " 未在清单中注册");
        }
        // 等待已有的加载任务，避免重复下载
        FutureTask<PluginHandle> pending = null;
        // Read under the same lock load uses, so the in-flight marker and its task are always seen
        // together.
        synchronized (callbacks) {
            pending = loadingTasks.get(id);
        }
        if (pending == null) {
            // Starts a task, or joins one another thread registered in between, or finds the
            // plugin already ready; the lookup below takes whichever task is current.
            load(id, null);
            synchronized (callbacks) {
                pending = loadingTasks.get(id);
            }
        }
        // Blocks until installPlugin finishes. Unlike load callbacks, a failure is rethrown here
        // and the fallback to an already ready handle in finishLoad does not apply.
        if (pending != null) {
            try {
                return pending.get();
            } catch (Throwable t) {
                Throwable cause = Reflections.unwrapInvocationException(t);
                if (cause instanceof PluginException) {
                    throw (PluginException) cause;
                }
                throw PluginException.forStage("加载", id, cause);
            }
        }
        // 任务已结束：成功则返回已就绪句柄
        ready = loadedPlugins.get(id);
        if (ready != null) {
            return ready;
        }
        throw new PluginException("插件 " + id + " 加载失败");
    }

    public PluginHandle getLoaded(String id) {
        return loadedPlugins.get(id);
    }

    public PluginHandle getLoadedOrThrow(String id) throws PluginException {
        PluginHandle handle = loadedPlugins.get(id);
        if (handle == null) {
            throw new PluginException("插件 " + id + " 尚未就绪；请先调用 load()/ensureReadyBlocking()");
        }
        return handle;
    }

    public boolean isReady(String id) {
        return loadedPlugins.get(id) != null;
    }

    public PluginInfo getInfo(String id) {
        return pluginInfos.get(id);
    }

    public int getProgress(String id) {
        Integer p = progress.get(id);
        // -1 means no progress was ever reported for the id. A stored value, such as 100 after a
        // download, stays after completion, failure or uninstall.
        return p == null ? -1 : p.intValue();
    }

    // ==================== 管理/调试 ====================

    /**
     * 彻底删除指定插件的缓存与已加载实例。
     */
    public void uninstall(String id) {
        checkInit();
        // Drops only the ready handle and its files; the registration stays in pluginInfos, so a
        // later load downloads it again.
        loadedPlugins.remove(id);
        File dir = new File(pluginRoot, id);
        deleteRecursively(dir);
        // Rewrites index.json from the remaining ready handles, so the removed id disappears from
        // it.
        saveIndex();
        PluginLog.info("已卸载插件 " + id);
    }

    /**
     * 清空所有插件缓存
     */
    public void clearCache() {
        checkInit();
        // Removes every ready handle and the whole plugins directory, index.json included, then
        // recreates the empty root; registrations and progress values are kept.
        loadedPlugins.clear();
        deleteRecursively(pluginRoot);
        if (pluginRoot != null) {
            pluginRoot.mkdirs();
        }
        PluginLog.info("已清空插件缓存");
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("插件目录: ").append(pluginRoot == null ? "<未初始化>" : pluginRoot.getAbsolutePath());
        sb.append("\n已注册: ").append(pluginInfos.keySet());
        sb.append("\n已就绪: ").append(loadedPlugins.keySet());
        for (Map.Entry<String, PluginHandle> entry : loadedPlugins.entrySet()) {
            sb.append("\n  ").append(entry.getKey()).append(" -> ").append(entry.getValue());
        }
        return sb.toString();
    }

    // ==================== 内部实现 ====================

    private void checkInit() {
        // Both fields are checked because init assigns context before it creates the executor.
        if (context == null || executor == null) {
            throw new IllegalStateException("PluginManager 未初始化，请先在 Application.onCreate() 中调用 init(context)");
        }
    }

    /**
     * 加载任务结束后分发回调；失败时若已有就绪版本则降级沿用。
     */
    private void finishLoad(String id, PluginHandle handle, PluginException error) {
        List<PluginCallback> list;
        // Removing the task and the callback list together under the lock ends the in-flight
        // window. A later load starts a new task, and an earlier one has already appended its
        // callback to the list taken here.
        synchronized (callbacks) {
            loadingTasks.remove(id);
            list = callbacks.remove(id);
        }
        // An empty list when no entry was present keeps the delivery branches below uniform.
        if (list == null) {
            list = new ArrayList<PluginCallback>();
        }
        if (handle != null) {
            for (PluginCallback cb : list) {
                postSuccess(cb, handle);
            }
            return;
        }
        // 新版本加载失败，但是老版本有活下来，优先托底
        PluginHandle fallback = loadedPlugins.get(id);
        if (fallback != null) {
            PluginLog.warn("插件 " + id + " 新版本加载失败，降级沿用已就绪版本 " + fallback.getVersion());
            for (PluginCallback cb : list) {
                postSuccess(cb, fallback);
            }
            return;
        }
        for (PluginCallback cb : list) {
            postError(cb, error);
        }
    }

    /**
     * 完整执行安装流程：
     * 1.假如本地已有且校验通过的apk包，跳过下载直接使用，否则下载并校验。
     * 2.创建插件句柄（原生库、DexClassLoader、Resources、包名）。
     * 3.持久化索引到index.json，并清理旧版本。
     */
    private PluginHandle installPlugin(PluginInfo info) throws PluginException {
        final String id = info.id;
        PluginLog.info("开始安装插件 " + info);

        // Each version gets its own directory, so a new version never reuses another version's
        // apk, extracted libraries or optimized dex.
        File versionDir = getVersionDir(info);
        ensureDir(versionDir);
        File apk = new File(versionDir, PLUGIN_APK_NAME);

        boolean needDownload = true;
        // A non-empty APK left by an earlier run is reused only if its SHA-256 still matches
        // info.sha256; on a mismatch it is deleted and downloaded again.
        if (apk.isFile() && apk.length() > 0) {
            try {
                PluginDownloader.verifySha256(apk, info.sha256);
                needDownload = false;
                PluginLog.info("本地已存在且校验通过的插件包，跳过下载");
            } catch (PluginException e) {
                PluginLog.warn("本地插件包校验失败，将重新下载: " + e.getMessage());
                deleteFile(apk);
            }
        }

        if (needDownload) {
            // Progress goes to 0 before the download and to 100 only after the hash check passes,
            // so 100 always means a verified file.
            dispatchProgress(id, 0);
            // Gets every URL listed for the plugin. An exception from the download or the hash
            // check leaves call() and reaches finishLoad through done().
            PluginDownloader.downloadFromAny(info.getAllUrls(), apk, new PluginDownloader.ProgressListener() {
                @Override
                public void onProgress(int percent) {
                    dispatchProgress(id, percent);
                }
            });
            PluginDownloader.verifySha256(apk, info.sha256);
            dispatchProgress(id, 100);
        }

        try {
            PluginHandle handle = createPlugin(info, versionDir, apk);
            // Published before saveIndex, so the index written next already includes this plugin.
            loadedPlugins.put(id, handle);
            saveIndex();
            // 清理旧版本目录，避免占用空间
            cleanOldVersions(info, versionDir);
            PluginLog.info("插件加载成功: " + handle);
            return handle;
        } catch (PluginException ex) {
            PluginLog.error("插件 " + id + " 加载失败: " + ex.getMessage());
            throw ex;
        }
    }

    private void dispatchProgress(final String id, final int percent) {
        // Stored before the callback lookup, so getProgress sees it even when no callback is
        // waiting, as with ensureReadyBlocking's load(id, null).
        progress.put(id, percent);
        List<PluginCallback> list;
        synchronized (callbacks) {
            list = callbacks.get(id);
        }
        if (list == null) {
            return;
        }
        List<PluginCallback> snapshot;
        // Copied under the list's monitor so a concurrent add cannot break iteration. Each
        // callback gets its own post carrying the percent of this call.
        synchronized (list) {
            snapshot = new ArrayList<PluginCallback>(list);
        }
        for (final PluginCallback cb : snapshot) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onProgress(percent);
                }
            });
        }
    }

    /**
     * 组装 PluginHandle：解析资源/类加载器/原生库目录。
     */
    private PluginHandle createPlugin(PluginInfo info, File versionDir, File apk) throws PluginException {
        // 1. 原生库：须先于 DexClassLoader 构造解压。按 ABI 划分子目录，
        //    假如 APK 中提供了多种 ABI 的 .so，选择设备本地支持的。
        File libRoot = new File(versionDir, "lib");
        // Null when the APK has no .so entries; libDir then stays null and the class loader gets
        // no native library search path.
        String resolvedAbi = extractNativeLibs(apk, libRoot);
        File libDir = resolvedAbi != null ? new File(libRoot, resolvedAbi) : null;
        PluginLog.debug("原生库 ABI = " + (resolvedAbi == null ? "<无>" : resolvedAbi)
                + "，搜索路径 = " + (libDir == null ? "<无>" : libDir.getAbsolutePath()));

        // 2. 设置只读
        makeReadOnly(apk);

        // 3. 创建 DexClassLoader（优化目录需为该版本独立目录，避免复用旧优化产物）
        File optDir = new File(versionDir, "opt");
        ensureDir(optDir);
        // The host's loader is the parent, so plugin classes resolve host and framework classes
        // through it.
        ClassLoader parent = context.getClassLoader();
        DexClassLoader dexClassLoader;
        try {
            dexClassLoader = new DexClassLoader(
                    apk.getAbsolutePath(),
                    optDir.getAbsolutePath(),
                    libDir == null ? null : libDir.getAbsolutePath(),
                    parent
            );
        } catch (Throwable t) {
            throw new PluginException("创建 DexClassLoader 失败: " + t, t);
        }

        // 4. 创建 Resources（插件资源的核心）：通过 addAssetPath 挂载插件 APK，
        //    失败时退回宿主资源。
        AssetManager pluginAssets;
        Resources pluginResources;
        try {
            pluginAssets = createAssetManager(apk.getAbsolutePath());
            Resources hostRes = context.getResources();
            // Reuses the host's display metrics and configuration, so plugin resources pick
            // density and locale qualifiers the same way the host does.
            pluginResources = new Resources(pluginAssets, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
            PluginLog.debug("插件资源表挂载成功");
        } catch (Throwable t) {
            PluginLog.warn("插件资源表挂载失败，将退回宿主资源（插件内字符串可能不正确）: " + t);
            // 兜底使用宿主资源，避免拿不到 Resources 对象导致崩溃
            pluginResources = context.getResources();
            pluginAssets = context.getAssets();
        }

        // 5. 解析插件包名（用于按包名查找资源）
        String packageName = readPackageName(apk);
        // An empty name is only logged; the handle is still built with it.
        if (TextUtils.isEmpty(packageName)) {
            PluginLog.warn("无法解析插件 APK 包名，按包名查找资源将不可用");
        } else {
            PluginLog.debug("插件包名 = " + packageName);
        }

        // 6. 插件 Context
        PluginContext pluginContext = new PluginContext(
                context, pluginResources, pluginAssets, dexClassLoader, true
        );

        // The last argument records whether an ABI was chosen, that is, whether resolvedAbi is
        // non-null.
        PluginHandle handle = new PluginHandle(
                info, packageName, apk, libDir, pluginResources, pluginAssets, dexClassLoader, pluginContext, resolvedAbi != null
        );
        return handle;
    }

    private void cleanOldVersions(PluginInfo latest, File keepDir) {
        try {
            File pluginDir = new File(pluginRoot, latest.id);
            File[] children = pluginDir.listFiles();
            // Two or fewer entries means at most the kept directory plus one older one, which is
            // allowed to stay.
            if (children == null || children.length <= 2) {
                return;
            }
            List<File> olds = new ArrayList<File>();
            for (File c : children) {
                if (c.isDirectory() && !c.equals(keepDir)) {
                    olds.add(c);
                }
            }
            // Sorted oldest first by modification time, so the loop deletes from the front.
            // Example: keep v4 with v1, v2 and v3 present; olds becomes [v1, v2, v3], the loop
            // runs for i < 2 and deletes v1 and v2, leaving v3.
            Collections.sort(olds, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                }
            });
            // 只保留最新一个旧版本，其余删除
            int keep = 1;
            for (int i = 0; i < olds.size() - keep; i++) {
                File old = olds.get(i);
                PluginLog.debug("清理旧版本 " + old.getName());
                deleteRecursively(old);
            }
        } catch (Throwable t) {
            // A cleanup failure is logged and never fails the install.
            PluginLog.warn("清理旧版本时出错（忽略）: " + t);
        }
    }

    /**
     * 将插件 APK 内 lib/&lt;abi&gt;/*.so 解压到 libRoot/&lt;abi&gt;。按
     * {@link Build#SUPPORTED_ABIS} 从最优选起遍历，取第一个同时存在于设备支持列表
     * 和 APK 提供的 ABI；都不命中时兜底为 APK 实际提供的第一个 ABI。
     * 只解压选定的那一种 ABI。
     *
     * @return 实际使用的 ABI（如 {@code arm64-v8a}）；APK 内一个 .so 都没有时返回 {@code null}。
     */
    private static String extractNativeLibs(File apk, File libRoot) throws PluginException {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);

            // 1) 扫描 APK 内实际提供的 ABI 目录
            List<String> apkAbis = new ArrayList<String>();
            Enumeration<? extends ZipEntry> scan = zip.entries();
            while (scan.hasMoreElements()) {
                String name = scan.nextElement().getName();
                if (name.startsWith("lib/") && name.endsWith(".so")) {
                    int slash = name.indexOf('/', 4);
                    if (slash > 4) {
                        String abi = name.substring(4, slash);
                        if (!apkAbis.contains(abi)) {
                            apkAbis.add(abi);
                        }
                    }
                }
            }
            if (apkAbis.isEmpty()) {
                return null; // 纯 Java/Kotlin 插件，无原生库
            }

            // 2) 选 ABI：SUPPORTED_ABIS 从最优到最差，取第一个命中的；都不命中兜底实际提供的第一个
            String abi = null;
            String[] supported = Build.SUPPORTED_ABIS;
            // SUPPORTED_ABIS lists the device's ABIs from most to least preferred. Device
            // [arm64-v8a, armeabi-v7a] with APK [armeabi-v7a, arm64-v8a] picks arm64-v8a.
            for (String s : supported) {
                if (apkAbis.contains(s)) {
                    abi = s;
                    break;
                }
            }
            // With no overlap, the first ABI in zip entry order is used.
            if (abi == null) {
                abi = apkAbis.get(0);
                PluginLog.warn("设备 ABI " + joinAbis(Build.SUPPORTED_ABIS)
                        + " 与插件提供的 " + apkAbis + " 不完全匹配，改用 " + abi);
            }

            // 3) 只解压选定 ABI 下的 .so
            File abiDir = new File(libRoot, abi);
            // The ABI name comes from a zip entry name, so a canonical-path check rejects values
            // such as ".." that would place the directory outside libRoot.
            if (!isInsideDir(libRoot, abiDir)) {
                throw new PluginException("插件原生库 ABI 目录非法: " + abi);
            }
            ensureDir(abiDir);
            String prefix = "lib/" + abi + "/";
            int count = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String name = e.getName();
                if (!name.startsWith(prefix) || !name.endsWith(".so")) {
                    continue;
                }
                // The rest of the entry name may contain "..", so the check below rejects any
                // output path that resolves outside abiDir.
                File out = new File(abiDir, name.substring(prefix.length()));
                if (!isInsideDir(abiDir, out)) {
                    throw new PluginException("插件原生库条目路径非法: " + name);
                }
                // Skips a file whose length equals the entry's uncompressed size, so a re-run on
                // the same version does not rewrite it; getSize() returns -1 when unknown, which
                // never matches.
                if (out.isFile() && out.length() == e.getSize()) {
                    count++;
                    continue; // 已解压过
                }
                InputStream in = null;
                OutputStream os = null;
                try {
                    in = zip.getInputStream(e);
                    os = new BufferedOutputStream(new FileOutputStream(out), 65536);
                    byte[] buf = new byte[65536];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    closeQuietly(os);
                    closeQuietly(in);
                }
                // Marks the file readable and executable for all users, since ownerOnly is false.
                out.setReadable(true, false);
                out.setExecutable(true, false);
                count++;
            }
            PluginLog.info("已解压 " + count + " 个原生库（ABI=" + abi + "）到 " + abiDir);
            return abi;
        } catch (Throwable t) {
            throw new PluginException("解压插件原生库失败: " + t, t);
        } finally {
            closeQuietly(zip);
        }
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symlinks, and the trailing separator stops a sibling
        // such as /d/lib2 from matching base /d/lib. Example: /d/lib/../x resolves to /d/x and
        // fails the check; the base itself also fails.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    private static String joinAbis(String[] abis) {
        // Comma-joined with no spaces; both callers use it only in log messages.
        if (abis == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String a : abis) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(a);
        }
        return sb.toString();
    }

    /**
     * 解析插件 APK 的包名，用于按包名查找资源。解析失败时返回空串。
     */
    private String readPackageName(File apk) {
        try {
            // With flags 0 only basic package info is requested. A null result or an empty name
            // falls through to the empty string, which createPlugin checks with isEmpty.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
            if (info != null && !TextUtils.isEmpty(info.packageName)) {
                return info.packageName;
            }
        } catch (Throwable t) {
            PluginLog.debug("getPackageArchiveInfo 失败: " + t);
        }
        return "";
    }

    /**
     * 用 addAssetPath 反射把插件 apk 挂到新的 AssetManager。AssetManager.addAssetPath 是
     * 隐藏方法，需反射调用。
     */
    private static AssetManager createAssetManager(String apkPath) throws Exception {
        // Any reflective failure propagates to createPlugin's catch, which then falls back to the
        // host's resources.
        AssetManager assets = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        Object cookie = addAssetPath.invoke(assets, apkPath);
        // cookie 为 0 说明该路径未被接受（apk 不含资源表或路径非法），
        // 没有把插件apk 挂上，资源查找表仍是空的，后续 Resources 对象建出来也拿不到插件资源。
        // 这里直接抛出，让问题暴露好排查。
        if (cookie instanceof Integer && ((Integer) cookie).intValue() == 0) {
            throw new IllegalStateException("addAssetPath 返回 0，插件资源表未被接受: " + apkPath);
        }
        return assets;
    }

    /**
     * Synchronized because both pool threads and uninstall can write the index. Each call rewrites
     * the whole file from loadedPlugins.
     */
    private synchronized void saveIndex() {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, PluginHandle> e : loadedPlugins.entrySet()) {
                PluginHandle h = e.getValue();
                JSONObject entry = new JSONObject();
                entry.put("version", h.getVersion());
                entry.put("package", h.getPackageName());
                entry.put("apk", h.getApkFile().getAbsolutePath());
                entry.put("nativeLibDirAvailable", h.hasNativeLibs());
                root.put(e.getKey(), entry);
            }
            File idx = new File(pluginRoot, INDEX_FILE_NAME);
            // Opening the stream truncates the old file; toString(2) indents the JSON by two
            // spaces.
            FileOutputStream fos = new FileOutputStream(idx);
            try {
                fos.write(root.toString(2).getBytes("UTF-8"));
            } finally {
                closeQuietly(fos);
            }
        } catch (Throwable t) {
            // A write failure is only logged and does not affect the install or uninstall that
            // triggered it.
            PluginLog.warn("写入插件索引失败（忽略）: " + t);
        }
    }

    private void postSuccess(final PluginCallback cb, final PluginHandle handle) {
        // Null callbacks, such as the one ensureReadyBlocking passes to load, are dropped. Every
        // delivery is posted, even when the caller is already on the main thread.
        if (cb == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoaded(handle);
            }
        });
    }

    private void postError(final PluginCallback cb, final PluginException ex) {
        if (cb == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(ex);
            }
        });
    }

    private File getVersionDir(PluginInfo info) {
        // The directory name comes from safeVersion(), giving plugins/<id>/<safeVersion>.
        return new File(new File(pluginRoot, info.id), info.safeVersion());
    }

    private static void ensureDir(File dir) throws PluginException {
        if (!dir.isDirectory()) {
            // mkdirs returns false if another thread created the directory first, so the second
            // isDirectory check counts that as success.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                throw new PluginException("无法创建目录: " + dir);
            }
        }
    }

    private static void makeReadOnly(File file) {
        // 先尝试设为只读
        if (!file.setReadOnly()) {
            file.setWritable(false, false);
        }
        if (file.canWrite()) {
            // 仍可写时仅记录警告
            PluginLog.warn("警告：插件文件仍可写，Android 14+ 上可能拒绝加载: " + file);
        }
    }

    private static void deleteFile(File f) {
        if (f != null && f.exists()) {
            if (!f.delete()) {
                PluginLog.warn("删除失败: " + f);
            }
        }
    }

    private static void deleteRecursively(File node) {
        if (node == null || !node.exists()) {
            return;
        }
        if (node.isDirectory()) {
            File[] children = node.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteRecursively(c);
                }
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory; a failed
        // delete is retried once after making the node owner-writable.
        if (!node.delete()) {
            node.setWritable(true, true);
            if (!node.delete()) {
                PluginLog.warn("删除失败: " + node);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        // Close errors are swallowed so cleanup in finally blocks cannot hide the exception
        // already in flight.
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }
}
