/*
 * Immutable description of one plugin: id, version, primary and backup URLs, expected hash and
 * size. The constructor rejects a missing id, version or url and normalizes the hash; fromJson
 * maps a JSON object onto it. getAllUrls yields the ordered source list without duplicates, and
 * safeVersion turns the version into a filename fragment.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个插件的元信息。
 */
public final class PluginInfo {

    /** 插件 id */
    public final String id;
    /** 版本号字符串，如 "1.2.3" */
    public final String version;
    /**
     * 主下载地址。
     */
    public final String url;
    /**
     * 备份下载地址列表。每个元素为一个候选 URL，按顺序尝试。
     */
    public final List<String> urls;
    /** 预期 SHA-256（hex，不区分大小写），空串表示不校验 */
    public final String sha256;
    /** 文件大小（字节） */
    public final long size;

    public PluginInfo(String id, String version, String url,
                      String sha256, long size) {
        // A null backup list becomes an empty list in the full constructor.
        this(id, version, url, null, sha256, size);
    }

    public PluginInfo(String id, String version, String url,
                      List<String> urls, String sha256, long size) {
        // Violations throw the unchecked IllegalArgumentException, not PluginException.
        if (id == null || id.length() == 0) {
            throw new IllegalArgumentException("插件 id 不能为空");
        }
        if (version == null || version.length() == 0) {
            throw new IllegalArgumentException("插件 " + id + " 的 version 不能为空");
        }
        if (url == null || url.length() == 0) {
            throw new IllegalArgumentException("插件 " + id + " 的 url 不能为空");
        }
        this.id = id;
        this.version = version;
        this.url = url;
        // unmodifiableList is a read-only view, so later changes to the caller's list still show
        // through.
        this.urls = urls == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(urls);
        // Normalized so that " ABC " becomes "abc" and null becomes "".
        this.sha256 = sha256 == null ? "" : sha256.trim().toLowerCase();
        this.size = size;
    }

    /**
     * 返回该插件全部下载地址：先是 {@link #url}，再是去重后的备份 {@link #urls}。
     */
    public List<String> getAllUrls() {
        // url is never empty after construction, so it is always first; url A with urls [B, A, C]
        // gives [A, B, C].
        List<String> all = new ArrayList<String>(urls.size() + 1);
        if (url != null && url.length() > 0) {
            all.add(url);
        }
        for (String u : urls) {
            if (u != null && u.length() > 0 && !all.contains(u)) {
                all.add(u);
            }
        }
        return all;
    }

    /** 解析单个插件配置；id/version/url 任一缺失即抛错 */
    public static PluginInfo fromJson(JSONObject o) {
        // 读取可选的备份地址列表
        JSONArray arr = o.optJSONArray("urls");
        List<String> bak = null;
        if (arr != null) {
            bak = new ArrayList<String>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                String u = arr.optString(i, null);
                // Missing and empty entries are dropped here, before they reach the constructor.
                if (u != null && u.length() > 0) bak.add(u);
            }
        }
        // A missing id, version or url reads as null, and the constructor then throws; sha256
        // defaults to "" and size to 0.
        return new PluginInfo(
                o.optString("id", null),
                o.optString("version", null),
                o.optString("url", null),
                bak,
                o.optString("sha256", ""),
                o.optLong("size", 0));
    }

    /** 将 version 清洗为安全文件名片段 */
    String safeVersion() {
        return sanitize(version);
    }

    /**
     * Every character outside a-z, A-Z, 0-9, '.', '_' and '-' becomes '_', so "1.2.3-beta+7"
     * becomes "1.2.3-beta_7".
     */
    private static String sanitize(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-';
            sb.append(ok ? c : '_');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "PluginInfo{" + id + "@" + version + ", size=" + size
                + ", sha256=" + (sha256.isEmpty() ? "<none>" : sha256.substring(0, Math.min(12, sha256.length())) + "…")
                + "}";
    }
}
