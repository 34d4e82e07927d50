/*
 * Downloads a plugin file over HTTP into a ".part" sibling and renames it onto the destination
 * only after the whole body has been read. downloadFromAny runs the retry loop: up to three
 * attempts per source URL with growing pauses, then the next source. Each attempt goes through
 * downloadToFile, which opens the connection via openFollowingRedirects, streams the body and
 * reports percent changes. During streaming a watchdog thread disconnects the connection after 20
 * seconds without data, which makes the blocked read fail as one failed attempt; reader and
 * watchdog share only an AtomicLong timestamp. sha256Of and verifySha256 hash a finished file and
 * are not called by the download path.
 */
package app.reflect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 通过 HttpURLConnection 下载插件 apk 文件，带 .part 中间态，
 * 下载成功后 rename 为最终名。
 */
final class PluginDownloader {

    /**
     * A stalled body read is normally cut first by the watchdog after 20 s, since that is shorter
     * than this 30 s per-read limit; the connect limit applies to each redirect hop separately.
     */
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 30_000;
    /**
     * Used for both buffered streams and for the read array in downloadToFile and sha256Of.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Counted per source, so two sources allow up to six attempts in total.
     */
    private static final int MAX_ATTEMPTS = 3;
    /** 下载数据流停滞超时：超过该时间无新数据则强制断开并重试 */
    private static final long STALL_TIMEOUT_MS = 20_000;

    /**
     * Holds static helpers only and is never instantiated.
     */
    private PluginDownloader() {
    }

    /**
     * Called on the thread running the download, including the reset to 0 when switching sources.
     */
    interface ProgressListener {
        /**
         * @param percent 0-100；未知总长度时 -1
         */
        void onProgress(int percent);
    }

    /**
     * Same retry and rename rules as downloadFromAny, with a single source.
     */
    static void download(String url, File dest, ProgressListener listener)
            throws PluginException {
        // 单个 URL 视为仅有一个源的列表
        downloadFromAny(Collections.singletonList(url), dest, listener);
    }

    /**
     * 按顺序尝试多个下载源：每个源重试 {@value #MAX_ATTEMPTS} 次，
     * 全部失败才判失败并切换到下一个源。任一源成功即结束。
     */
    static void downloadFromAny(List<String> urls, File dest,
                                ProgressListener listener) throws PluginException {
        // Checked before any directory is created, so an empty list leaves the file system
        // untouched.
        if (urls == null || urls.isEmpty()) {
            throw new PluginException("没有可用的插件下载地址");
        }
        // getParentFile() is null for a bare relative name, in which case no directory is created.
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new PluginException("无法创建插件目录: " + parent);
        }
        // Overwritten on every failed attempt, so the error finally thrown is the one from the
        // last attempt of the last source.
        PluginException lastError = null;
        for (int src = 0; src < urls.size(); src++) {
            String url = urls.get(src);
            boolean lastSource = src == urls.size() - 1;
            for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
                // For dest "/data/p/a.apk" this is "/data/p/a.apk.part"; any leftover from an
                // earlier attempt is deleted before writing again.
                File part = new File(dest.getAbsolutePath() + ".part");
                try {
                    if (part.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        part.delete();
                    }
                    // Throws on a non-200 status, an incomplete body, a watchdog disconnect or any
                    // I/O error, and returns normally only when the whole body is on disk.
                    downloadToFile(url, part, listener);
                    // renameTo can fail when dest already exists, so the old file is deleted and
                    // the rename retried once.
                    if (!part.renameTo(dest)) {
                        // 目标文件已存在时先删除再重命名
                        if (dest.exists() && !dest.delete()) {
                            throw new IOException("无法替换已存在的插件文件: " + dest);
                        }
                        if (!part.renameTo(dest)) {
                            throw new IOException("重命名临时文件失败: " + part + " -> " + dest);
                        }
                    }
                    // Success ends both loops at once; later attempts and sources are not tried.
                    return;  // 当前源下载成功
                } catch (PluginException ex) {
                    // A PluginException keeps its own message (for example the HTTP status); every
                    // other Throwable is wrapped with the attempt number and URL.
                    lastError = ex;
                } catch (Throwable t) {
                    lastError = new PluginException("下载失败(第 " + attempt + " 次): " + url, t);
                }
                PluginLog.warn("下载失败 " + (src + 1) + "/" + urls.size()
                        + " 源第 " + attempt + "/" + MAX_ATTEMPTS
                        + " 次: " + lastError.getMessage());
                // Pauses 500 ms after attempt 1 and 1000 ms after attempt 2; after the third
                // attempt the next source starts without a pause.
                if (attempt < MAX_ATTEMPTS) {
                    try {
                        Thread.sleep(500L * attempt);
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag and gives up on all remaining attempts and
                        // sources.
                        Thread.currentThread().interrupt();
                        throw lastError;
                    }
                }
            }
            // Progress is reset only between sources; a retry on the same source just starts
            // reporting from its own first chunk.
            if (!lastSource) {
                PluginLog.warn("该下载源彻底失败，切换到下一个源: " + url);
                // 切换下载源时进度归零
                if (listener != null) listener.onProgress(0);
            }
        }
        throw lastError != null ? lastError : new PluginException("下载失败: " + urls);
    }

    /**
     * Writes the response body of url into dest, throwing if the status is not 200 or the byte
     * count differs from a known Content-Length; the connection and watchdog are always released.
     */
    private static void downloadToFile(String url, File dest, ProgressListener listener)
            throws Exception {
        HttpURLConnection conn = null;
        Thread watchdog = null;
        try {
            conn = openFollowingRedirects(url);
            // openFollowingRedirects has already read the status, so this returns the stored code;
            // only 200 is accepted, so 206 or 204 also fail.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new PluginException("服务器返回 HTTP " + code + "（" + url + "）");
            }
            // getContentLength() returns -1 when the length is unknown or above Integer.MAX_VALUE,
            // which disables the percentage and the length check.
            long total = conn.getContentLength();
            logResponseHeaders(conn);
            PluginLog.debug("开始下载 " + url + "，总长度 " + total + " 字节");

            // 本次下载自己的活动时间 + 启动看门狗：数据流停滞超时则强制断开
            AtomicLong lastActivityTime = new AtomicLong(System.currentTimeMillis());
            // Started only after the headers arrive, so the watchdog guards body streaming; the
            // header phase relies on the connect and read timeouts.
            watchdog = startWatchdog(url, conn, lastActivityTime);

            PluginLog.debug("准备打开响应体流");
            long downloaded = 0L;
            // Both streams are closed before the length check, so a short body is still written
            // fully to the .part file and then rejected.
            try (InputStream in = new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
                 OutputStream out = new BufferedOutputStream(
                         new FileOutputStream(dest), BUFFER_SIZE)) {
                byte[] buf = new byte[BUFFER_SIZE];
                // A callback fires only when the integer percent changes, not on every chunk.
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    lastActivityTime.set(System.currentTimeMillis()); // 刷新活动时间，防看门狗误判
                    out.write(buf, 0, n);
                    downloaded += n;
                    if (listener != null) {
                        // Example: total 2,000,000 and downloaded 655,360 give 65,536,000 /
                        // 2,000,000 = 32; the product is computed in long, so large files do not
                        // overflow int.
                        int pct = total > 0 ? (int) (downloaded * 100 / total) : -1;
                        if (pct != lastPercent) {
                            listener.onProgress(pct);
                            lastPercent = pct;
                        }
                    }
                }
                out.flush();
            }
            PluginLog.debug("下载完成，共 " + downloaded + " 字节");
            // Applied only when the server sent a length; with an unknown length any byte count is
            // accepted.
            if (total > 0 && downloaded != total) {
                throw new PluginException(
                        "下载不完整：期望 " + total + " 字节，实际 " + downloaded + " 字节");
            }
        } finally {
            // Interrupting ends the watchdog's sleep so it exits; the disconnect runs on success
            // and on failure alike.
            if (watchdog != null) watchdog.interrupt();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 打印响应头 */
    private static void logResponseHeaders(HttpURLConnection conn) {
        // Header logging must never fail a download, so every error here is swallowed; the status
        // line appears under a null key.
        try {
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                PluginLog.debug("  [响应头] " + e.getKey() + ": " + e.getValue());
            }
        } catch (Throwable ignored) {
        }
    }

    /** 跟随最多 5 次重定向，返回最终语义的连接 */
    private static HttpURLConnection openFollowingRedirects(String startUrl) throws IOException {
        // Automatic following is off, so each hop is handled here, including hops between http and
        // https, which HttpURLConnection's own following does not cross.
        String current = startUrl;
        // At most five requests: the start URL plus four redirect targets; if the fifth response
        // is still a redirect, the method throws.
        for (int i = 0; i < 5; i++) {
            URL u = new URL(current);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS); // 读超时 30s
            conn.setUseCaches(false);
            // 请求不压缩的原始字节
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("User-Agent", "PluginSDK/1.0 (Android)");
            // Sends the request and blocks until the status line arrives, subject to the two
            // timeouts.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER
                    || code == 307 || code == 308) {
                String loc = conn.getHeaderField("Location");
                conn.disconnect();
                if (loc == null) {
                    throw new IOException("重定向缺少 Location 头: " + current);
                }
                URL next = new URL(new URL(current), loc);
                current = next.toString();
                PluginLog.debug("跟随重定向 -> " + current);
                continue;
            }
            // The returned connection already has its status read; the caller is responsible for
            // disconnecting it.
            return conn;
        }
        throw new IOException("重定向次数过多: " + startUrl);
    }

    /** 计算文件的小写 SHA-256 十六进制串 */
    static String sha256Of(File f) throws PluginException {
        // Reads the file in BUFFER_SIZE chunks, so memory use does not grow with file size.
        try (InputStream in = new BufferedInputStream(new FileInputStream(f),
                BUFFER_SIZE)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buf = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x renders each byte, negative ones included, as two lowercase hex digits,
                // giving a 64-character result.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing file or read error, becomes a PluginException naming
            // the file.
            throw new PluginException("计算 SHA-256 失败: " + f, e);
        }
    }

    /**
     * 拉起看门狗线程：若正在读流的连接超过 {@value #STALL_TIMEOUT_MS}ms 无新数据，
     * 调 {@link HttpURLConnection#disconnect()} 强制断开，使读线程抛出异常进入重试。
     */
    private static Thread startWatchdog(final String url, final HttpURLConnection conn,
                                        final AtomicLong lastActivityTime) {
        // The watchdog polls the shared timestamp instead of being notified, so it needs no other
        // link to the reading thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载结束时本线程被中断，随即退出
                    while (true) {
                        // Polling once a second means a stall is cut after between 20 and about 21
                        // seconds of silence.
                        Thread.sleep(1000);
                        long idle = System.currentTimeMillis() - lastActivityTime.get();
                        if (idle >= STALL_TIMEOUT_MS) {
                            PluginLog.warn("下载停滞 " + idle + "ms 无新数据，强制断开: " + url);
                            try {
                                // Disconnecting from this thread makes the reader's blocked read
                                // throw; the watchdog then exits, so it disconnects at most once.
                                conn.disconnect();
                            } catch (Throwable ignored) {
                            }
                            return;
                        }
                    }
                } catch (InterruptedException ignored) {
                    // 下载结束，解除监控
                }
            }
        }, "plugin-dl-watchdog");
        // Daemon status keeps a leftover watchdog from holding the process open.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * 校验插件文件。
     *
     * @param expectedSha256 预期的 SHA-256（hex，可空）；空串/null 表示不校验。
     * @throws PluginException 校验失败
     */
    static void verifySha256(File f, String expectedSha256) throws PluginException {
        // Only null or "" skip the check; a whitespace-only value trims to "" and then fails the
        // comparison below.
        if (expectedSha256 == null || expectedSha256.isEmpty()) {
            PluginLog.warn("插件 " + f.getName() + " 未提供 sha256，跳过完整性校验");
            return;
        }
        String actual = sha256Of(f);
        // The expected value is trimmed and compared ignoring case against sha256Of's lowercase
        // hex, so "ABC…" and "abc…" are equal.
        if (!actual.equalsIgnoreCase(expectedSha256.trim())) {
            throw new PluginException("插件校验失败（SHA-256 不匹配）\n"
                    + "  期望: " + expectedSha256 + "\n"
                    + "  实际: " + actual);
        }
        PluginLog.info("SHA-256 校验通过: " + f.getName());
    }
}
