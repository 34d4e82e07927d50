package cn.brimetec.chat.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bluetooth.gatt.GattProtocol;
import app.export.ExportUtil;
import app.health.data.HeartRateRepository;
import app.health.device.sdk.metric.AlarmItem;
import app.health.device.sdk.metric.HealthItem;
import app.health.device.sdk.metric.HeartRateItem;
import app.health.device.sdk.metric.MeasureInfo;
import app.health.device.sdk.metric.PairingInfo;
import app.health.device.sdk.metric.RecordInfo;
import app.health.metric.BloodPressureInfo;
import app.health.metric.HistoryHrvInfo;
import app.health.metric.HistoryStressInfo;
import app.health.metric.TimingStressInfo;
import app.model.type.BreathHistoryDay;
import app.model.type.DayType;
import app.model.type.HeartRateSlot;
import app.util.DayUtils;
import ble.manager.GattStateChecker;
import callback.AlarmListener;
import callback.DeviceInfoListener;
import callback.HealthDataListener;
import callback.ModeListener;
import callback.PairingListener;
import callback.RecordListener;
import callback.SleepListener;
import cn.brimetec.chat.app.MyApp;
import cn.brimetec.chat.app.main.db.HeartRateUploader;

/**
 * The health screen: a local page (assets/health.html) that shows the band's state, charts and
 * latest values of the readings kept in HeartRateRepository, and offers export and upload. A band
 * is picked on DeviceListActivity; its connection state comes back through
 * ConnectionStateListener, and once the band is up the measure listeners store what it reports
 * and syncAll asks it for its records.
 */
public class HealthActivity extends Activity {
    private static final int REQUEST_DEVICE = 1;
    /** How long a connect may take before it counts as failed. */
    private static final long CONNECT_TIMEOUT_MS = 15_000L;
    /** How long the page shows a sync as running: the band's replies carry no end mark. */
    private static final long SYNC_WAIT_MS = 10_000L;
    private static final String PAGE = "file:///android_asset/health.html";

    // a connect is under way: a 0 from the link now means the band was not reached
    boolean searchingDevice;
    // the connected band's command API
    GattProtocol bleClient;
    boolean deviceConnected;
    // the device state last pushed to the page; null lets the next push go out
    String lastDevicePayload;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pendingConnect = () -> {
        if (searchingDevice) {
            handleConnectFailure();
        }
    };
    private final Runnable syncFinished = () -> pushSyncing(false, "同步完成");
    private HeartRateRepository repository;
    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new HeartRateRepository(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Page(), "Health");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                lastDevicePayload = null;
                pushDeviceState();
                pushDataChanged();
            }
        });
        setContentView(webView);
        webView.loadUrl(PAGE);
        // A band paired earlier in this run is taken over at once.
        if (MyApp.getInstance().getDeviceConnection() != null) {
            connectBand();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE && resultCode == RESULT_OK) {
            connectBand();
        }
    }

    @Override
    protected void onDestroy() {
        cancelPendingConnect();
        handler.removeCallbacks(syncFinished);
        GattProtocol connection = MyApp.getInstance().getDeviceConnection();
        if (connection != null) {
            connection.setModeListener(null);
        }
        if (bleClient != null) {
            bleClient.setModeListener(null);
            bleClient.setHealthDataListener(null);
            bleClient.setAlarmListener(null);
            bleClient.setRecordListener(null);
            bleClient.setPairingListener(null);
            bleClient.setSleepListener(null);
            bleClient.setDeviceInfoListener(null);
        }
        super.onDestroy();
    }

    /**
     * Listens to the band MyApp keeps (DeviceListActivity put it there). The list hands it over
     * with its link up, so the 2 it heard has passed: it is applied here.
     */
    private void connectBand() {
        MyApp app = MyApp.getInstance();
        GattProtocol connection = app.getDeviceConnection();
        searchingDevice = true;
        pushSyncing(true, "正在连接 " + app.getDeviceName());
        cancelPendingConnect();
        handler.postDelayed(pendingConnect, CONNECT_TIMEOUT_MS);
        ConnectionStateListener listener = new ConnectionStateListener(this, app, connection,
                app.getDeviceName(), app.getDeviceMac());
        connection.setModeListener(listener);
        if (GattStateChecker.isReady()) {
            listener.onModeChanged(ModeListener.MODE_2);
        }
    }

    void cancelPendingConnect() {
        handler.removeCallbacks(pendingConnect);
    }

    void handleConnectFailure() {
        searchingDevice = false;
        cancelPendingConnect();
        deviceConnected = false;
        pushSyncing(false, "手环连接失败，请重新选择");
        pushDeviceState();
    }

    /**
     * Asks the band for today's and yesterday's records; its replies reach the measure listeners.
     */
    void syncAll() {
        if (bleClient == null) {
            return;
        }
        pushSyncing(true, "正在同步…");
        bleClient.syncTodayRecord();
        bleClient.syncDayRecord(DayType.YESTERDAY);
        handler.removeCallbacks(syncFinished);
        handler.postDelayed(syncFinished, SYNC_WAIT_MS);
    }

    void pushSyncing(boolean syncing, String message) {
        callPage("onSyncing(" + syncing + "," + JSONObject.quote(message) + ")");
    }

    /**
     * The band's state to the page, unless it is the one pushed last.
     */
    void pushDeviceState() {
        MyApp app = MyApp.getInstance();
        JSONObject state = new JSONObject();
        try {
            state.put("connected", deviceConnected);
            state.put("searching", searchingDevice);
            state.put("name", app.getDeviceName() == null ? JSONObject.NULL : app.getDeviceName());
            state.put("mac", app.getDeviceMac() == null ? JSONObject.NULL : app.getDeviceMac());
        } catch (Exception ignored) {
        }
        String payload = state.toString();
        if (payload.equals(lastDevicePayload)) {
            return;
        }
        lastDevicePayload = payload;
        callPage("onDeviceState(" + payload + ")");
    }

    /**
     * New readings are stored: the page reads its charts again.
     */
    private void pushDataChanged() {
        callPage("onDataChanged()");
    }

    private void callPage(String call) {
        runOnUiThread(() -> webView.evaluateJavascript("window.Page && Page." + call, null));
    }

    /**
     * Each reading the band reports goes into HeartRateRepository under the band's address.
     */
    void registerMeasureListeners() {
        Recorder recorder = new Recorder(MyApp.getInstance().getDeviceMac());
        bleClient.setHealthDataListener(recorder);
        bleClient.setAlarmListener(recorder);
        bleClient.setRecordListener(recorder);
        bleClient.setPairingListener(recorder);
        bleClient.setSleepListener(recorder);
        bleClient.setDeviceInfoListener(recorder.stress);
    }

    private static long dayStart(BreathHistoryDay day) {
        return DayUtils.getDayStart(day == BreathHistoryDay.YESTERDAY ? -1 : 0);
    }

    /**
     * Heart rates, blood pressure, steps, sleep and HRV (stress through {@link #stress}).
     * Calories come with the steps; the band's SpO2 has no decoder, so none is stored.
     */
    private class Recorder implements HealthDataListener, AlarmListener, RecordListener,
            PairingListener, SleepListener {
        private final String mac;

        Recorder(String mac) {
            this.mac = mac;
        }

        @Override
        public void onHeartRateList(List<HeartRateItem> items) {
            for (HeartRateItem item : items) {
                if (item.getAverageHeartRate() > 0) {
                    repository.insertHeartRateIfAbsent(mac, item.getAverageHeartRate(), item.getStartTime());
                }
            }
            pushDataChanged();
        }

        @Override
        public void onRange(int systolic, int diastolic) {
            repository.insertBloodPressureNow(mac, systolic, diastolic);
            pushDataChanged();
        }

        /**
         * A day of minutes; a minute already stored (an earlier sync) is not stored again.
         */
        @Override
        public void onInfo(BloodPressureInfo info) {
            long start = info.getStartTime();
            long step = info.getTimeInterval() * 60_000L;
            List<BloodPressureInfo.PressureValue> values = info.getPressureList();
            Set<Long> stored = new HashSet<>();
            for (HeartRateRepository.BloodPressureRecord r
                    : repository.getBloodPressureBetween(start, start + values.size() * step, 0)) {
                stored.add(r.measuredAt);
            }
            for (int i = 0; i < values.size(); i++) {
                BloodPressureInfo.PressureValue v = values.get(i);
                if (v != null && v.getSystolic() > 0 && !stored.contains(start + i * step)) {
                    repository.insertBloodPressure(mac, v.getSystolic(), v.getDiastolic(), start + i * step);
                }
            }
            pushDataChanged();
        }

        @Override
        public void onRecord(RecordInfo info) {
            repository.insertStepsNow(mac, info.getSteps(), info.getCalories(), info.getDistance());
            pushDataChanged();
        }

        @Override
        public void onInfo(BreathHistoryDay period, RecordInfo info) {
            repository.insertSteps(mac, info.getSteps(), info.getCalories(), info.getDistance(), dayStart(period));
            pushDataChanged();
        }

        @Override
        public void onPairing(PairingInfo info) {
            repository.insertSleepNow(mac, info.getTotalMinutes(), info.getDeepMinutes(),
                    info.getLightMinutes(), info.getAwakeMinutes(), info.getRemMinutes());
            pushDataChanged();
        }

        @Override
        public void onInfo(BreathHistoryDay day, PairingInfo info) {
            repository.insertSleep(mac, info.getTotalMinutes(), info.getDeepMinutes(),
                    info.getLightMinutes(), info.getAwakeMinutes(), info.getRemMinutes(), dayStart(day));
            pushDataChanged();
        }

        @Override
        public void onList(List<HistoryHrvInfo> historyStress) {
            for (HistoryHrvInfo hrv : historyStress) {
                repository.insertHrv(mac, hrv.getHrv(), hrv.getDate().getTime());
            }
            pushDataChanged();
        }

        final DeviceInfoListener stress = new DeviceInfoListener() {
            @Override
            public void onItems(List<HistoryStressInfo> items) {
                for (HistoryStressInfo s : items) {
                    repository.insertStress(mac, s.getStress(), s.getDate().getTime());
                }
                pushDataChanged();
            }

            @Override
            public void onResult(boolean status) {
            }

            @Override
            public void onCount(int size) {
            }

            @Override
            public void onFlag(boolean status) {
            }

            @Override
            public void onInfo(TimingStressInfo info) {
            }
        };

        @Override
        public void onResult(boolean isSuccess) {
        }

        @Override
        public void onCount(int count) {
        }

        @Override
        public void onItems(List<AlarmItem> items) {
        }

        @Override
        public void onItemList(List<HealthItem> items) {
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onMeasure(MeasureInfo info) {
        }

        @Override
        public void onSlotMeasure(HeartRateSlot slot, MeasureInfo info) {
        }
    }

    /**
     * The page's object, "Health": its calls come on the WebView's own thread.
     */
    class Page {
        /** Opens the band list; a band paired there is connected on return. */
        @JavascriptInterface
        public void pickDevice() {
            runOnUiThread(() -> startActivityForResult(
                    new Intent(HealthActivity.this, DeviceListActivity.class), REQUEST_DEVICE));
        }

        @JavascriptInterface
        public void sync() {
            runOnUiThread(HealthActivity.this::syncAll);
        }

        /**
         * A metric's chart (heart_rate, stress, spo2, blood_pressure) over day or week, as the
         * repository's chart JSON.
         */
        @JavascriptInterface
        public String chart(String metric, String range) {
            long[] window = ExportUtil.resolveTimeRange("week".equals(range) ? "week" : "day");
            switch (String.valueOf(metric)) {
                case "stress":
                    return repository.stressChartJson(window[0], window[1]).toString();
                case "spo2":
                    return repository.bloodOxygenChartJson(window[0], window[1]).toString();
                case "blood_pressure":
                    return repository.bloodPressureChartJson(window[0], window[1]).toString();
                default:
                    return repository.heartRateChartJson(range, window[0], window[1]).toString();
            }
        }

        /** The latest reading of each kind. */
        @JavascriptInterface
        public String summary() {
            return repository.buildSummaryJson(1).toString();
        }

        /** CSV of a metric over a range, shared through the system's chooser. */
        @JavascriptInterface
        public boolean export(String metric, String range) {
            boolean started = ExportUtil.exportMetric(HealthActivity.this, metric, range);
            if (!started) {
                runOnUiThread(() -> Toast.makeText(HealthActivity.this, "没有可导出的数据", Toast.LENGTH_SHORT).show());
            }
            return started;
        }

        /** The heart rates not yet uploaded go to the server; the page hears how many. */
        @JavascriptInterface
        public void upload() {
            new HeartRateUploader(HealthActivity.this).uploadInBackground((count, message) ->
                    callPage("onUploaded(" + count + "," + JSONObject.quote(message) + ")"));
        }
    }
}
