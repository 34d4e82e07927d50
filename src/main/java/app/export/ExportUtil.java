/*
 * Exports stored health measurements as a CSV file and hands it to the Android share sheet.
 * exportMetric normalizes the metric and range strings and turns the range into a [from, to)
 * millisecond window via resolveTimeRange. It then builds the whole CSV in memory with buildCsv,
 * writes it with a UTF-8 BOM into the cache directory, and shares it through a FileProvider
 * content URI. Single metrics get their own column header, while "all" mixes every table into one
 * six-column layout filled by the append*Rows helpers. Some tables are queried by range in the
 * repository; others are fetched as a capped list and filtered in memory.
 */
package app.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.health.data.HeartRateRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 健康数据导出工具（CSV）。
 *
 * <p>按指标和时间范围生成 CSV 文本，首行为列头，写入 cache 目录后
 * 用 FileProvider 暴露，并通过 ACTION_SEND 走系统分享菜单。
 *
 * <p>支持的指标：
 *   - heart_rate：心率
 *   - spo2：血氧
 *   - sleep：睡眠（含分阶段）
 *   - steps：运动步数 + 卡路里 + 距离
 *   - stress：压力
 *   - all：所有指标打包（未识别的指标也按 all 处理）
 *
 * 参数约定：
 *   metric  — heart_rate/spo2/sleep/steps/stress/all，大小写不敏感；null 视为 all。
 *   range   — day/week/all，大小写不敏感；null 视为 all。
 */
public final class ExportUtil {

    private static final String TAG = "ExportUtil";
    /** UTF-8 BOM。 */
    private static final byte[] UTF8_BOM = new byte[] {
            (byte) 0xEF, (byte) 0xBB, (byte) 0xBF
    };

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private ExportUtil() {
    }

    /**
     * 公共入口：导出指定指标到 CSV 并通过系统分享 Intent 触发（内部会 startActivity）。
     *
     * @param context 用来拿 DAO 和 FileProvider；Activity/ApplicationContext 均可
     * @param metric  heart_rate / spo2 / sleep / steps / stress / all；大小写不敏感
     * @param range   day / week / all；大小写不敏感；null 视为 all
     * @return true 表示已成功写文件并触发分享 intent；无数据、写文件或分享失败时返回 false
     */
    public static boolean exportMetric(Context context, String metric, String range) {
        // A null context returns false before any work, because the repository, the cache
        // directory and startActivity all need one.
        if (context == null) {
            return false;
        }
        // Trim and lowercase with Locale.US so the result is the same under every device locale;
        // for example " Heart_Rate " becomes "heart_rate", and null falls back to "all".
        String normalizedMetric = metric == null ? "all" : metric.trim().toLowerCase(Locale.US);
        String normalizedRange = range == null ? "all" : range.trim().toLowerCase(Locale.US);

        // window[0] is the inclusive start and window[1] the exclusive end, in epoch ms; "all"
        // yields {0, 0}, which isUnbounded reads as no limit.
        long[] window = resolveTimeRange(normalizedRange);
        String csv = buildCsv(context, normalizedMetric, window[0], window[1]);
        // buildCsv returns null when the chosen tables yield no data rows, so a header-only file
        // is never written or shared.
        if (csv == null || csv.isEmpty()) {
            Log.w(TAG, "导出失败：CSV 为空 metric=" + normalizedMetric + " range=" + normalizedRange);
            return false;
        }
        // The file name carries normalizedMetric, so an unrecognized metric exported in the mixed
        // layout is still named after the string that was given.
        File file = writeCsvFile(context, normalizedMetric, csv);
        if (file == null) {
            return false;
        }
        // true only means the chooser activity was started, not that the user finished sharing.
        return shareFile(context, file);
    }

    /**
     * 根据 metric + (from, to) 构造完整 CSV 字符串。
     *
     * @param context ApplicationContext
     * @param metric  指标别名
     * @param from    起始时间戳（epoch ms，包含）
     * @param to      结束时间戳（epoch ms，不包含）；from 与 to 均 ≤ 0 表示不限范围
     * @return CSV 文本（不含 BOM，由写文件阶段加入）；无数据时返回 null
     */
    private static String buildCsv(Context context, String metric, long from, long to) {
        // The repository only ever receives the application context, even when an Activity is
        // passed to exportMetric.
        HeartRateRepository repo = new HeartRateRepository(context.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, so
        // concurrent exports don't share one. It formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Each single-metric case writes its own header and returns null when no data row follows
        // it; "all" and any other string go to the mixed layout.
        switch (metric) {
            case "heart_rate": {
                sb.append("id,mac,heart_rate,measured_at\n");
                // scopeFor returns "all" exactly when isUnbounded is true, so this makes the same
                // choice as the other cases: the capped recent list for no window, otherwise the
                // repository's ranged query.
                List<HeartRateRepository.HeartRateRecord> rows =
                        "all".equals(scopeFor(from, to))
                                ? repo.getRecentHeartRates(PAGE_LIMIT_ALL)
                                : repo.getHeartRatesBetween(from, to, PAGE_LIMIT_ALL);
                if (rows == null || rows.isEmpty()) {
                    return null;
                }
                for (HeartRateRepository.HeartRateRecord r : rows) {
                    sb.append(r.id).append(',').append(sanitizeField(r.mac)).append(',')
                            .append(r.heartRate).append(',')
                            .append(sdf.format(new Date(r.measuredAt))).append('\n');
                }
                break;
            }
            case "spo2": {
                sb.append("id,mac,spo2,measured_at\n");
                List<HeartRateRepository.BloodOxygenRecord> rows =
                        isUnbounded(from, to)
                                ? repo.getRecentBloodOxygen(PAGE_LIMIT_ALL)
                                : repo.getBloodOxygenBetween(from, to, PAGE_LIMIT_ALL);
                if (rows == null || rows.isEmpty()) {
                    return null;
                }
                for (HeartRateRepository.BloodOxygenRecord r : rows) {
                    sb.append(r.id).append(',').append(sanitizeField(r.mac)).append(',')
                            .append(r.spo2).append(',')
                            .append(sdf.format(new Date(r.measuredAt))).append('\n');
                }
                break;
            }
            case "sleep": {
                sb.append("id,mac,total_time,restful_time,light_time,sober_time,rem_time,measured_at\n");
                // 睡眠只有按条数查询的接口，时间范围在循环中过滤
                List<HeartRateRepository.SleepRecord> rows =
                        repo.getRecentSleep(PAGE_LIMIT_ALL);
                if (rows == null || rows.isEmpty()) {
                    return null;
                }
                for (HeartRateRepository.SleepRecord r : rows) {
                    // The window is [from, to): a record at exactly from is kept and one at
                    // exactly to is skipped. Only records within the PAGE_LIMIT_ALL list returned
                    // above can pass.
                    if (!isUnbounded(from, to)) {
                        long m = r.measuredAt;
                        if (m < from || m >= to) {
                            continue;
                        }
                    }
                    sb.append(r.id).append(',').append(sanitizeField(r.mac)).append(',')
                            .append(r.totalTime).append(',')
                            .append(r.restfulTime).append(',')
                            .append(r.lightTime).append(',')
                            .append(r.soberTime).append(',')
                            .append(r.remTime).append(',')
                            .append(sdf.format(new Date(r.measuredAt))).append('\n');
                }
                // The header's newline is the first one, so if it is also the last character, no
                // record passed the filter. The sleep header is 74 characters with its newline at
                // index 73, so a length of 74 means no rows.
                if (sb.indexOf("\n") == sb.length() - 1) {
                    return null;
                }
                break;
            }
            case "steps": {
                sb.append("id,mac,steps,calories,distance,measured_at\n");
                List<HeartRateRepository.StepRecord> rows =
                        repo.getRecentSteps(PAGE_LIMIT_ALL);
                if (rows == null || rows.isEmpty()) {
                    return null;
                }
                for (HeartRateRepository.StepRecord r : rows) {
                    // This uses the same in-memory [from, to) filter as sleep, because steps are
                    // likewise fetched only with getRecentSteps.
                    if (!isUnbounded(from, to)) {
                        long m = r.measuredAt;
                        if (m < from || m >= to) {
                            continue;
                        }
                    }
                    sb.append(r.id).append(',').append(sanitizeField(r.mac)).append(',')
                            .append(r.steps).append(',')
                            .append(r.calories).append(',')
                            .append(r.distance).append(',')
                            .append(sdf.format(new Date(r.measuredAt))).append('\n');
                }
                // This is the same header-only check as sleep. The steps header is 43 characters,
                // so with no rows its lone newline sits at index 42 and null is returned.
                if (sb.indexOf("\n") == sb.length() - 1) {
                    return null;
                }
                break;
            }
            case "stress": {
                sb.append("id,mac,stress,measured_at\n");
                List<HeartRateRepository.StressRecord> rows =
                        isUnbounded(from, to)
                                ? repo.getRecentStress(PAGE_LIMIT_ALL)
                                : repo.getStressBetween(from, to, PAGE_LIMIT_ALL);
                if (rows == null || rows.isEmpty()) {
                    return null;
                }
                for (HeartRateRepository.StressRecord r : rows) {
                    sb.append(r.id).append(',').append(sanitizeField(r.mac)).append(',')
                            .append(r.stress).append(',')
                            .append(sdf.format(new Date(r.measuredAt))).append('\n');
                }
                break;
            }
            case "all":
            default: {
                // 统一头段：所有指标共用 metric,id,mac,value,extra,measured_at
                sb.append("metric,id,mac,value,extra,measured_at\n");
                // Tables are appended in a fixed order, heart rate first and steps last. Each
                // helper skips a null list silently, so here an empty table doesn't stop the
                // export. Blood pressure, HRV and temperature can be exported only through this
                // layout.
                appendHeartRateRows(sb, repo, from, to, sdf);
                appendSpo2Rows(sb, repo, from, to, sdf);
                appendStressRows(sb, repo, from, to, sdf);
                appendBloodPressureRows(sb, repo, from, to, sdf);
                appendHrvRows(sb, repo, from, to, sdf);
                appendTemperatureRows(sb, repo, from, to, sdf);
                appendSleepRows(sb, repo, from, to, sdf);
                appendStepsRows(sb, repo, from, to, sdf);
                // The mixed header is 38 characters including its newline. A length at or below
                // that means no helper added a row.
                if (sb.length() <= "metric,id,mac,value,extra,measured_at\n".length()) {
                    return null;
                }
                break;
            }
        }
        return sb.toString();
    }

    /**
     * 把多张表的数据统一为 metric,id,mac,value,extra,measured_at 的通用格式，
     * 便于 all 模式下混合写入同一 CSV。
     */
    private static void appendHeartRateRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        // Rows use the shared six-column layout with the extra column left empty, for example
        // heart_rate,7,MAC,72,,<time>. Unlike the heart_rate case, an empty list just adds
        // nothing.
        List<HeartRateRepository.HeartRateRecord> rows =
                isUnbounded(from, to)
                        ? repo.getRecentHeartRates(PAGE_LIMIT_ALL)
                        : repo.getHeartRatesBetween(from, to, PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.HeartRateRecord r : rows) {
            sb.append("heart_rate,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.heartRate).append(',').append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendSpo2Rows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        // Blood oxygen follows the same pattern: a ranged query when a window is set, the recent
        // list otherwise, and an empty extra column.
        List<HeartRateRepository.BloodOxygenRecord> rows =
                isUnbounded(from, to)
                        ? repo.getRecentBloodOxygen(PAGE_LIMIT_ALL)
                        : repo.getBloodOxygenBetween(from, to, PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.BloodOxygenRecord r : rows) {
            sb.append("spo2,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.spo2).append(',').append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendStressRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        // Stress rows mirror heart rate, with the stress value in the value column.
        List<HeartRateRepository.StressRecord> rows =
                isUnbounded(from, to)
                        ? repo.getRecentStress(PAGE_LIMIT_ALL)
                        : repo.getStressBetween(from, to, PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.StressRecord r : rows) {
            sb.append("stress,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.stress).append(',').append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendBloodPressureRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        List<HeartRateRepository.BloodPressureRecord> rows =
                isUnbounded(from, to)
                        ? repo.getRecentBloodPressure(PAGE_LIMIT_ALL)
                        : repo.getBloodPressureBetween(from, to, PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.BloodPressureRecord r : rows) {
            // The value column packs both pressures as sbp/dbp joined by a slash, for example
            // 120/80, which keeps them in one field; extra stays empty.
            sb.append("blood_pressure,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.sbp).append('/').append(r.dbp).append(',')
                    .append(',').append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendHrvRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        // HRV has no ranged query here, so the capped recent list is fetched and filtered against
        // [from, to) in the loop below.
        List<HeartRateRepository.HrvRecord> rows =
                repo.getRecentHrv(PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.HrvRecord r : rows) {
            if (!isUnbounded(from, to)) {
                long m = r.measuredAt;
                if (m < from || m >= to) {
                    continue;
                }
            }
            sb.append("hrv,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.hrv).append(',').append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendTemperatureRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        // Temperature, like HRV, is fetched as the capped recent list and then filtered in memory.
        List<HeartRateRepository.TemperatureRecord> rows =
                repo.getRecentTemperature(PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.TemperatureRecord r : rows) {
            if (!isUnbounded(from, to)) {
                long m = r.measuredAt;
                if (m < from || m >= to) {
                    continue;
                }
            }
            sb.append("temperature,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.temperature).append(',').append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendSleepRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        List<HeartRateRepository.SleepRecord> rows =
                repo.getRecentSleep(PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.SleepRecord r : rows) {
            if (!isUnbounded(from, to)) {
                long m = r.measuredAt;
                if (m < from || m >= to) {
                    continue;
                }
            }
            // The value column holds totalTime, and extra packs the four stages with semicolons,
            // for example restful=120;light=200;sober=30;rem=90, so no comma splits that column.
            sb.append("sleep,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.totalTime).append(',')
                    .append("restful=").append(r.restfulTime)
                    .append(";light=").append(r.lightTime)
                    .append(";sober=").append(r.soberTime)
                    .append(";rem=").append(r.remTime).append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    private static void appendStepsRows(
            StringBuilder sb, HeartRateRepository repo, long from, long to, SimpleDateFormat sdf) {
        List<HeartRateRepository.StepRecord> rows =
                repo.getRecentSteps(PAGE_LIMIT_ALL);
        if (rows == null) {
            return;
        }
        for (HeartRateRepository.StepRecord r : rows) {
            if (!isUnbounded(from, to)) {
                long m = r.measuredAt;
                if (m < from || m >= to) {
                    continue;
                }
            }
            // The value column is the step count, and extra joins calories and distance with a
            // semicolon, for example cal=250;dist=3200.
            sb.append("steps,").append(r.id).append(',').append(sanitizeField(r.mac))
                    .append(',').append(r.steps).append(',')
                    .append("cal=").append(r.calories)
                    .append(";dist=").append(r.distance).append(',')
                    .append(sdf.format(new Date(r.measuredAt))).append('\n');
        }
    }

    /**
     * 写 CSV（带 UTF-8 BOM）到 cache 目录，供 FileProvider 暴露给系统分享；失败返回 null。
     */
    private static File writeCsvFile(Context context, String metric, String csv) {
        // The stamp has one-second resolution, so two exports of the same metric within the same
        // second get the same name and the second overwrites the first.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fileName = "export_" + metric + "_" + stamp + ".csv";

        // The file must sit under a path the FileProvider used in shareFile is configured for;
        // otherwise getUriForFile throws and sharing fails.
        File file = new File(context.getCacheDir(), fileName);

        FileOutputStream fos = null;
        OutputStreamWriter writer = null;
        try {
            fos = new FileOutputStream(file);
            // The three BOM bytes go first, before any text, so readers that check for a
            // byte-order mark open the file as UTF-8. The writer then encodes the CSV itself as
            // UTF-8.
            fos.write(UTF8_BOM);
            writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            writer.write(csv);
            // flush pushes the writer's buffered characters into the stream before the file is
            // returned.
            writer.flush();
            return file;
        } catch (Exception e) {
            // Any failure while opening or writing is logged and yields null, which exportMetric
            // turns into false.
            Log.e(TAG, "写 CSV 失败: " + e.getMessage(), e);
            return null;
        } finally {
            // Closing the writer also closes fos, so the later close has no effect. Both closes
            // are guarded so that a close error can't replace the value already returned.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 系统分享 Intent：用 FileProvider content:// 让目标应用可读。
     */
    private static boolean shareFile(Context context, File file) {
        try {
            // The authority is the package name plus ".fileprovider". getUriForFile throws if no
            // FileProvider with that authority covers the file, and the catch below turns that
            // into false.
            Uri uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/csv");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            // This grants the receiving app read access to this one content URI, since it cannot
            // open this app's cache directory directly.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser is the Intent actually started, so it also needs NEW_TASK; starting an
            // activity from a non-Activity context such as the application context throws without
            // it.
            Intent chooser = Intent.createChooser(send, "导出健康数据")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "分享 CSV 失败: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * 将 range 别名解析为 (from, to) epoch ms 范围。
     *   day  → 今天 00:00 ~ 次日 00:00
     *   week → 今天起向前 7 天：(today-6, tomorrow) 含今天共 7 天
     *   all  → (0, 0)，表示不限范围
     */
    public static long[] resolveTimeRange(String range) {
        // null, or "all" in any case, gives {0, 0}, which isUnbounded reads as no limit.
        if (range == null || "all".equalsIgnoreCase(range)) {
            return new long[]{0, 0};
        }
        Calendar cal = Calendar.getInstance();
        // For week, to is the next local midnight and from is seven days earlier. Called on day D,
        // it gives [D-6 00:00, D+1 00:00), seven full days including today.
        if ("week".equalsIgnoreCase(range)) {
            Calendar to = (Calendar) cal.clone();
            // Every field below the day is zeroed; leaving seconds or milliseconds set would move
            // both ends off midnight.
            to.set(Calendar.HOUR_OF_DAY, 0);
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.MILLISECOND, 0);
            to.add(Calendar.DATE, 1);
            Calendar from = (Calendar) to.clone();
            from.add(Calendar.DATE, -7);
            return new long[]{from.getTimeInMillis(), to.getTimeInMillis()};
        }
        // day 或未识别：返回今日
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The start is today's local midnight, and the end adds a fixed 24 × 60 × 60 × 1000 =
        // 86,400,000 ms rather than using calendar arithmetic.
        long fromDay = cal.getTimeInMillis();
        return new long[]{fromDay, fromDay + 24L * 60 * 60 * 1000L};
    }

    // 每次查询的最大条数
    private static final int PAGE_LIMIT_ALL = 5000;

    /**
     * The window counts as unbounded only when both ends are ≤ 0. resolveTimeRange returns {0, 0}
     * for all and positive milliseconds otherwise.
     */
    private static boolean isUnbounded(long from, long to) {
        return from <= 0 && to <= 0;
    }

    /**
     * This maps the window to "all" or "scoped"; only the heart_rate case reads it.
     */
    private static String scopeFor(long from, long to) {
        return isUnbounded(from, to) ? "all" : "scoped";
    }

    /**
     * 逗号替换为空格，避免破坏 CSV 列；null 视为空串。
     */
    private static String sanitizeField(String raw) {
        if (raw == null) {
            return "";
        }
        // Only commas change, so "AA,BB" becomes "AA BB"; quotes and line breaks are left as they
        // are.
        String out = raw.replace(',', ' ');
        return out;
    }
}
