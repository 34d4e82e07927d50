/*
 * Reassembles reply frames from the band's notifications and routes each one, by its code byte, to
 * a parser and then to the listener held in one of many replaceable slots. onNotify keeps the
 * partial frame in a shared buffer and length under the object's lock. It calls dispatch while
 * still holding that lock, so listeners run on the notifying thread, one frame at a time. The slot
 * read at the moment a frame completes is the one that gets it. Upgrade acknowledgements and file
 * checks bypass the slots and go to the AckWaiter and FileTransferController singletons.
 */
package app.device.dispatch;

import app.core.ack.AckWaiter;
import app.device.bluetooth.gatt.callback.BrandListener;
import app.device.bluetooth.gatt.callback.ListenerProvider;
import app.device.bluetooth.gatt.callback.NotifyInfo;
import app.device.bluetooth.gatt.callback.ScoreInfo;
import app.device.bluetooth.gatt.callback.SelectListener;
import app.device.bluetooth.gatt.callback.SensorListener;
import app.device.bluetooth.gatt.callback.ShowInfo;
import app.device.bluetooth.gatt.callback.StepListener;
import app.device.bluetooth.gatt.request.ActionInfo;
import app.device.bluetooth.gatt.request.BeatInfo;
import app.device.bluetooth.gatt.request.BreathInfo;
import app.device.bluetooth.gatt.request.CardInfo;
import app.device.bluetooth.gatt.request.ChannelInfo;
import app.device.bluetooth.gatt.request.ClimateInfo;
import app.device.bluetooth.gatt.request.ConfigInfo;
import app.device.bluetooth.gatt.request.ExerciseTypeInfo;
import app.device.bluetooth.gatt.request.ExtraInfo;
import app.device.bluetooth.gatt.request.FaceInfo;
import app.device.bluetooth.gatt.request.FormInfo;
import app.device.bluetooth.gatt.request.FramePacketCallback;
import app.device.bluetooth.gatt.request.GroupInfo;
import app.device.bluetooth.gatt.request.HabitInfo;
import app.device.bluetooth.gatt.request.HardwareInfo;
import app.device.bluetooth.gatt.request.HeartInfo;
import app.device.bluetooth.gatt.request.HrInfo;
import app.device.bluetooth.gatt.request.KeyInfo;
import app.device.bluetooth.gatt.request.LabelInfo;
import app.device.bluetooth.gatt.request.LapInfo;
import app.device.bluetooth.gatt.request.LightInfo;
import app.device.bluetooth.gatt.request.LinkInfo;
import app.device.bluetooth.gatt.request.ListInfo;
import app.device.bluetooth.gatt.request.LocationInfo;
import app.device.bluetooth.gatt.request.MedInfo;
import app.device.bluetooth.gatt.request.MenuInfo;
import app.device.bluetooth.gatt.request.PacketCallback;
import app.device.bluetooth.gatt.request.PageInfo;
import app.device.bluetooth.gatt.request.PathInfo;
import app.device.bluetooth.gatt.request.ProgressInfo;
import app.device.bluetooth.gatt.request.PulseInfo;
import app.device.bluetooth.gatt.request.RecordInfo;
import app.device.bluetooth.gatt.request.RingInfo;
import app.device.bluetooth.gatt.request.SchedulePart;
import app.device.bluetooth.gatt.request.SensorInfo;
import app.device.bluetooth.gatt.request.ShakeInfo;
import app.device.bluetooth.gatt.request.SignalInfo;
import app.device.bluetooth.gatt.request.SleepInfo;
import app.device.bluetooth.gatt.request.SportStatus;
import app.device.bluetooth.gatt.request.SportTypeInfo;
import app.device.bluetooth.gatt.request.StatusInfo;
import app.device.bluetooth.gatt.request.SwitchInfo;
import app.device.bluetooth.gatt.request.TempInfo;
import app.device.bluetooth.gatt.request.TimerInfo;
import app.device.bluetooth.gatt.request.TrackInfo;
import app.device.bluetooth.gatt.request.TrackerInfo;
import app.device.bluetooth.gatt.request.VibrateInfo;
import app.device.bluetooth.gatt.request.WorkoutInfo;
import app.device.bluetooth.gatt.request.ZoneInfo;
import app.health.metric.ActivitySummary;
import app.health.metric.AlarmRecord;
import app.health.metric.BloodPressureInfo;
import app.health.metric.BreathRateInfo;
import app.health.metric.CaloriesCategoryInfo;
import app.health.metric.EventRecord;
import app.health.metric.HeartRateInfo;
import app.health.metric.HistoryHrvInfo;
import app.health.metric.HistoryStressInfo;
import app.health.metric.RecordPair;
import app.model.type.BreathHistoryDay;
import app.model.type.ChipBrand;
import app.util.ByteUtils;
import callback.ActionListener;
import callback.ActivityListener;
import callback.AlarmListener;
import callback.ByteDataListener;
import callback.ClockListener;
import callback.ConfigListener;
import callback.ConnectionListener;
import callback.ContactListener;
import callback.ControlListener;
import callback.DeviceInfoListener;
import callback.ExerciseListener;
import callback.FileTransferListener;
import callback.FlagListener;
import callback.FloatListener;
import callback.GoalListener;
import callback.HealthDataListener;
import callback.HeartRateListener;
import callback.IntListener;
import callback.ListListener;
import callback.MediaListener;
import callback.OtaListener;
import callback.PairingListener;
import callback.ProgressListener;
import callback.RecordListListener;
import callback.RecordListener;
import callback.ResultListener;
import callback.RouteListener;
import callback.ScheduleListener;
import callback.SettingsListener;
import callback.SleepListener;
import callback.StepCountListener;
import callback.StringListener;
import callback.ToggleListener;
import callback.VersionListener;
import device.codec.AlarmParser;
import device.codec.CalorieSyncHandler;
import device.codec.CounterParser;
import device.codec.EventParser;
import device.codec.HeartRateParser;
import device.codec.InfoParser;
import device.codec.PairedRecordParser;
import device.codec.SleepStateParser;
import file.transfer.FileTransferController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the listeners and reply receivers DeviceCommandSender hands over before it queues a
 * query, one slot each: a later hand-over replaces the earlier one. The band's notifications
 * come in through onNotify; each reply frame is decoded by its code with the device.codec
 * parsers and handed to the listener kept for it (see dispatch). The reply codes are assigned
 * here, not the band's: nothing in the tree names them; a reply to a command the tree sends
 * (a page, the upgrade header, the file check) carries that command's code.
 */
public class BleCommandDispatcher {
    /** [0, systolic, diastolic]: one blood-pressure reading. */
    static final int REPLY_PRESSURE = 0xB2;
    /** [page 0..19][systolic, diastolic]...: a day of blood pressure, one page per request. */
    static final int REPLY_PRESSURE_PAGE = 0x64;
    /** [page 0..3][u32 calories x 10000]...: the calories of today (0, 1) and yesterday (2, 3). */
    static final int REPLY_CALORIES_PAGE = 0x26;
    /** Three heart-rate records of 24 bytes. */
    static final int REPLY_HEART_RATE = 0xB4;
    /** u32 steps, calories, distance [, floors]: today's counts. */
    static final int REPLY_STEPS = 0xB7;
    /** [day] then 3-byte steps, distance, calories [, floors]: the counts of that day. */
    static final int REPLY_STEPS_DAY = 0xB8;
    /** u16 sleep entries (state, hour, minute): the sleep going on. */
    static final int REPLY_SLEEP = 0xBA;
    /** [day] then 3-byte sleep entries: the sleep of that day. */
    static final int REPLY_SLEEP_DAY = 0xBC;
    /** 3 bytes, then [value][u32 seconds]...: stress history. */
    static final int REPLY_STRESS = 0x8C;
    /** 3 bytes, then [value][u32 seconds]...: HRV history. */
    static final int REPLY_HRV = 0x8D;
    /** 2 bytes, [day], then one signed byte per value: a day of breath rates. */
    static final int REPLY_BREATH = 0x8F;
    /** 3 bytes, [summary code][madhhab]: the record pair setting. */
    static final int REPLY_RECORD_PAIR = 0xF2;
    /** u32 revision: the band acknowledges FirmwareUpgrader's 0x6C header. */
    static final int REPLY_UPGRADE_ACK = 0x6C;
    /** [1][00 00 00 00] passed, other bytes failed: the band's check of a file.transfer file (0xF7). */
    static final int REPLY_FILE_CHECK = 0xF7;

    /**
     * The header is the marker pair, the version with the high length bits, the low length and the
     * code, so the payload starts at index 5 and no shorter frame is accepted.
     */
    private static final int HEADER_LENGTH = 5;

    /**
     * Holds the bytes of the frame in progress, with each notification appended whole, header
     * included; it is emptied as soon as a frame is dispatched.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /**
     * Total frame length read from the header, header counted. A value of 0 means no frame is in
     * progress, so the next notification must start one.
     */
    private int pendingLength;
    /**
     * The dispatcher has one instance of each and reuses them for every reply, so any state they
     * keep between page replies lasts as long as this object.
     */
    private final PairedRecordParser pairedRecordParser = new PairedRecordParser();
    private final CalorieSyncHandler calorieSyncHandler = new CalorieSyncHandler();
    /**
     * Gets the calories result once the page handler returns one.
     */
    private ExerciseListener exerciseListener;
    /**
     * Gets the heart-rate reply as a list of its own.
     */
    private HealthDataListener healthDataListener;
    private ActionInfo actionInfo;
    private ActionListener actionListener;
    /**
     * Gets the breath-rate reply.
     */
    private ActivityListener activityListener;
    /**
     * Gets both blood-pressure replies. For single readings it is handed to the parser; for paged
     * replies it is called here with the today and yesterday records built from the pages.
     */
    private AlarmListener alarmListener;
    private BeatInfo beatInfo;
    private BrandListener brandListener;
    private BreathInfo breathInfo;
    private ByteDataListener byteDataListener;
    private CardInfo cardInfo;
    private ChannelInfo channelInfo;
    private ClimateInfo climateInfo;
    private ClockListener clockListener;
    private ConfigInfo configInfo;
    private ConfigListener configListener;
    private ConnectionListener connectionListener;
    private ContactListener contactListener;
    private ControlListener controlListener;
    private boolean dayFlag;
    /**
     * Gets the stress history reply.
     */
    private DeviceInfoListener deviceInfoListener;
    private ExerciseTypeInfo exerciseTypeInfo;
    private ExtraInfo extraInfo;
    private FaceInfo faceInfo;
    private FileTransferListener fileTransferListener;
    private FlagListener flagListener;
    private FloatListener floatListener;
    private FormInfo formInfo;
    private FramePacketCallback framePacketCallback;
    private GoalListener goalListener;
    private GroupInfo groupInfo;
    private HabitInfo habitInfo;
    private HardwareInfo hardwareInfo;
    private HeartInfo heartInfo;
    private HeartRateListener heartRateListener;
    private HrInfo hrInfo;
    private IntListener intListener;
    private KeyInfo keyInfo;
    private LabelInfo labelInfo;
    private LapInfo lapInfo;
    private LightInfo lightInfo;
    private LinkInfo linkInfo;
    private ListInfo listInfo;
    private ListListener listListener;
    private ListenerProvider listenerProvider;
    private LocationInfo locationInfo;
    private MedInfo medInfo;
    private MediaListener mediaListener;
    private MenuInfo menuInfo;
    private NotifyInfo notifyInfo;
    private OtaListener otaListener;
    private PacketCallback packetCallback;
    private PageInfo pageInfo;
    /**
     * Gets both sleep replies: the sleep going on, and a given day's sleep together with that day.
     */
    private PairingListener pairingListener;
    private PathInfo pathInfo;
    private ProgressInfo progressInfo;
    private ProgressListener progressListener;
    private PulseInfo pulseInfo;
    private RecordInfo recordInfo;
    private RecordListListener recordListListener;
    /**
     * Gets both step replies: today's counts through onRecord, and a given day's counts through
     * onInfo.
     */
    private RecordListener recordListener;
    private ResultListener resultListener;
    private RingInfo ringInfo;
    private RouteListener routeListener;
    private ScheduleListener scheduleListener;
    private SchedulePart schedulePart;
    private ScoreInfo scoreInfo;
    private SelectListener selectListener;
    private ChipBrand chipBrand;
    private SensorInfo sensorInfo;
    private SensorListener sensorListener;
    /**
     * Gets the record pair setting.
     */
    private SettingsListener settingsListener;
    private ShakeInfo shakeInfo;
    private ShowInfo showInfo;
    private SignalInfo signalInfo;
    private SleepInfo sleepInfo;
    /**
     * Gets the HRV history reply.
     */
    private SleepListener sleepListener;
    private SportStatus sportStatus;
    private SportTypeInfo sportTypeInfo;
    private StatusInfo statusInfo;
    private StepCountListener stepCountListener;
    private StepListener stepListener;
    private StringListener stringListener;
    private SwitchInfo switchInfo;
    private TempInfo tempInfo;
    private TimerInfo timerInfo;
    private boolean todayFlag;
    private ToggleListener toggleListener;
    private TrackInfo trackInfo;
    private TrackerInfo trackerInfo;
    private VersionListener versionListener;
    private VibrateInfo vibrateInfo;
    private WorkoutInfo workoutInfo;
    private ZoneInfo zoneInfo;

    /**
     * Each setter below only overwrites its slot. For the slots that dispatch reads, null empties
     * the slot and a reply for it is then dropped.
     */
    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Breath-rate replies are still decoded while this is null; only the delivery is skipped.
     */
    public void setActivityListener(ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * If this is replaced in the middle of a paged pressure sync, the remaining records go to the
     * new listener. If it is null, the pages still accumulate, but the records built from them are
     * dropped.
     */
    public void setAlarmListener(AlarmListener alarmListener) {
        this.alarmListener = alarmListener;
    }

    public void setBeatInfo(BeatInfo beatInfo) {
        this.beatInfo = beatInfo;
    }

    public void setBrandListener(BrandListener brandListener) {
        this.brandListener = brandListener;
    }

    public void setBreathInfo(BreathInfo breathInfo) {
        this.breathInfo = breathInfo;
    }

    public void setByteDataListener(ByteDataListener byteDataListener) {
        this.byteDataListener = byteDataListener;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setClimateInfo(ClimateInfo climateInfo) {
        this.climateInfo = climateInfo;
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public void setConfigListener(ConfigListener configListener) {
        this.configListener = configListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setContactListener(ContactListener contactListener) {
        this.contactListener = contactListener;
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setDayFlag(boolean dayFlag) {
        this.dayFlag = dayFlag;
    }

    /**
     * Stress replies are parsed whether or not this is set.
     */
    public void setDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        this.deviceInfoListener = deviceInfoListener;
    }

    public void setExerciseTypeInfo(ExerciseTypeInfo exerciseTypeInfo) {
        this.exerciseTypeInfo = exerciseTypeInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFaceInfo(FaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public void setFileTransferListener(FileTransferListener fileTransferListener) {
        this.fileTransferListener = fileTransferListener;
    }

    public void setFlagListener(FlagListener flagListener) {
        this.flagListener = flagListener;
    }

    public void setFloatListener(FloatListener floatListener) {
        this.floatListener = floatListener;
    }

    public void setFormInfo(FormInfo formInfo) {
        this.formInfo = formInfo;
    }

    public void setFramePacketCallback(FramePacketCallback framePacketCallback) {
        this.framePacketCallback = framePacketCallback;
    }

    public void setGoalListener(GoalListener goalListener) {
        this.goalListener = goalListener;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setHabitInfo(HabitInfo habitInfo) {
        this.habitInfo = habitInfo;
    }

    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public void setHeartInfo(HeartInfo heartInfo) {
        this.heartInfo = heartInfo;
    }

    public void setHeartRateListener(HeartRateListener heartRateListener) {
        this.heartRateListener = heartRateListener;
    }

    public void setHrInfo(HrInfo hrInfo) {
        this.hrInfo = hrInfo;
    }

    public void setIntListener(IntListener intListener) {
        this.intListener = intListener;
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
    }

    public void setLabelInfo(LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setLapInfo(LapInfo lapInfo) {
        this.lapInfo = lapInfo;
    }

    public void setLightInfo(LightInfo lightInfo) {
        this.lightInfo = lightInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setListInfo(ListInfo listInfo) {
        this.listInfo = listInfo;
    }

    public void setListListener(ListListener listListener) {
        this.listListener = listListener;
    }

    public void setListenerProvider(ListenerProvider listenerProvider) {
        this.listenerProvider = listenerProvider;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMedInfo(MedInfo medInfo) {
        this.medInfo = medInfo;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    public void setNotifyInfo(NotifyInfo notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public void setOtaListener(OtaListener otaListener) {
        this.otaListener = otaListener;
    }

    public void setPacketCallback(PacketCallback packetCallback) {
        this.packetCallback = packetCallback;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * If this is null, sleep replies are not parsed at all, because both sleep cases check this
     * slot before calling the parser.
     */
    public void setPairingListener(PairingListener pairingListener) {
        this.pairingListener = pairingListener;
    }

    public void setPathInfo(PathInfo pathInfo) {
        this.pathInfo = pathInfo;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPulseInfo(PulseInfo pulseInfo) {
        this.pulseInfo = pulseInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public void setRecordListListener(RecordListListener recordListListener) {
        this.recordListListener = recordListListener;
    }

    /**
     * Step replies are parsed even while this is null. A day reply is parsed only when its first
     * byte yields a day.
     */
    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setRingInfo(RingInfo ringInfo) {
        this.ringInfo = ringInfo;
    }

    public void setRouteListener(RouteListener routeListener) {
        this.routeListener = routeListener;
    }

    public void setScheduleListener(ScheduleListener scheduleListener) {
        this.scheduleListener = scheduleListener;
    }

    public void setSchedulePart(SchedulePart schedulePart) {
        this.schedulePart = schedulePart;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    /**
     * Stores the listener and its chip brand together, so each call replaces both.
     */
    public void setSelectListener(SelectListener selectListener, ChipBrand chipBrand) {
        this.selectListener = selectListener;
        this.chipBrand = chipBrand;
    }

    public void setSensorInfo(SensorInfo sensorInfo) {
        this.sensorInfo = sensorInfo;
    }

    public void setSensorListener(SensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    /**
     * The record pair reply is parsed even while this is null.
     */
    public void setSettingsListener(SettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    public void setShakeInfo(ShakeInfo shakeInfo) {
        this.shakeInfo = shakeInfo;
    }

    public void setShowInfo(ShowInfo showInfo) {
        this.showInfo = showInfo;
    }

    public void setSignalInfo(SignalInfo signalInfo) {
        this.signalInfo = signalInfo;
    }

    public void setSleepInfo(SleepInfo sleepInfo) {
        this.sleepInfo = sleepInfo;
    }

    /**
     * HRV replies are parsed whether or not this is set.
     */
    public void setSleepListener(SleepListener sleepListener) {
        this.sleepListener = sleepListener;
    }

    public void setSportStatus(SportStatus sportStatus) {
        this.sportStatus = sportStatus;
    }

    public void setSportTypeInfo(SportTypeInfo sportTypeInfo) {
        this.sportTypeInfo = sportTypeInfo;
    }

    public void setStatusInfo(StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }

    public void setStepCountListener(StepCountListener stepCountListener) {
        this.stepCountListener = stepCountListener;
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public void setStringListener(StringListener stringListener) {
        this.stringListener = stringListener;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    public void setTempInfo(TempInfo tempInfo) {
        this.tempInfo = tempInfo;
    }

    public void setTimerInfo(TimerInfo timerInfo) {
        this.timerInfo = timerInfo;
    }

    public void setTodayFlag(boolean todayFlag) {
        this.todayFlag = todayFlag;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setTrackerInfo(TrackerInfo trackerInfo) {
        this.trackerInfo = trackerInfo;
    }

    public void setVersionListener(VersionListener versionListener) {
        this.versionListener = versionListener;
    }

    public void setVibrateInfo(VibrateInfo vibrateInfo) {
        this.vibrateInfo = vibrateInfo;
    }

    public void setWorkoutInfo(WorkoutInfo workoutInfo) {
        this.workoutInfo = workoutInfo;
    }

    public void setZoneInfo(ZoneInfo zoneInfo) {
        this.zoneInfo = zoneInfo;
    }

    /**
     * Calories pages are still handed to the page handler while this is null; only the delivery of
     * its result is skipped.
     */
    public void setExerciseListener(ExerciseListener exerciseListener) {
        this.exerciseListener = exerciseListener;
    }

    /**
     * Heart-rate replies are parsed even while this is null, and the list is then discarded.
     */
    public void setHealthDataListener(HealthDataListener healthDataListener) {
        this.healthDataListener = healthDataListener;
    }

    /**
     * One notification from the band's notify characteristic. A reply frame (FE EA, version with
     * the high length bits, low length, code, payload) may span several notifications; once it
     * is whole it is dispatched. Bytes that start no frame are dropped.
     */
    public synchronized void onNotify(byte[] value) {
        // A null notification changes nothing, and a frame in progress keeps waiting.
        if (value == null) {
            return;
        }
        // The header is checked only at the start of a frame. While one is in progress, every
        // notification is appended unchecked as its continuation.
        if (pendingLength == 0) {
            // Under five bytes there is no full header. Without the FE EA marker the bytes start
            // no frame and are dropped.
            if (value.length < HEADER_LENGTH || value[0] != (byte) 0xFE || value[1] != (byte) 0xEA) {
                return;
            }
            // The length has 12 bits, the low four bits of byte 2 placed above byte 3, so 0x13
            // 0x20 gives 0x320 = 800. The high four bits of byte 2 are not part of it.
            pendingLength = ((value[2] & 0x0F) << 8) | (value[3] & 0xFF);
            // A length under 5 cannot cover its own header, so nothing is buffered and the state
            // stays idle.
            if (pendingLength < HEADER_LENGTH) {
                pendingLength = 0;
                return;
            }
        }
        // The whole notification is kept, header and all, so indexes into the buffer are those of
        // the frame on the wire.
        pending.write(value, 0, value.length);
        // A 60-byte frame sent in 20-byte notifications completes on the third one.
        if (pending.size() < pendingLength) {
            return;
        }
        // Bytes beyond the declared length in the last notification are not carried over: the copy
        // below cuts at length, and the reset discards the rest.
        byte[] frame = pending.toByteArray();
        int length = pendingLength;
        // State is cleared before dispatch, so the next notification is read as a new frame even
        // if a listener throws.
        pending.reset();
        pendingLength = 0;
        // The code byte is masked to 0..255 to match the case constants. For a length of 7 the
        // payload is bytes 5 and 6, and every listener call made from here runs while this
        // object's lock is held.
        dispatch(frame[4] & 0xFF, Arrays.copyOfRange(frame, HEADER_LENGTH, length));
    }

    /**
     * Decodes one reply and calls its listener; a reply the parser refuses, or one with no
     * listener set, reaches no one. The page replies ask for their next page whether a listener
     * is set or not.
     */
    private void dispatch(int code, byte[] data) {
        switch (code) {
            // The listener itself goes to the parser, which does the delivery; this case adds no
            // null check of its own.
            case REPLY_PRESSURE:
                pairedRecordParser.deliverPair(data, alarmListener);
                break;
            case REPLY_PRESSURE_PAGE:
                // Pages are accumulated whether or not a listener is set. A null result leaves
                // nothing to deliver yet, and a non-null list yields two records, today's first.
                List<BloodPressureInfo.PressureValue> pressures = pairedRecordParser.accumulatePairs(data);
                if (pressures != null && alarmListener != null) {
                    deliverPressure(pairedRecordParser.buildTodayRecord(pressures));
                    deliverPressure(pairedRecordParser.buildYesterdayRecord(pressures));
                }
                break;
            case REPLY_CALORIES_PAGE:
                // The page handler sees every calories page, and only a non-null result reaches
                // the listener.
                CaloriesCategoryInfo calories = calorieSyncHandler.handleCalorieData(data);
                if (calories != null && exerciseListener != null) {
                    exerciseListener.onInfo(calories);
                }
                break;
            case REPLY_HEART_RATE:
                List<HeartRateInfo> heartRates = HeartRateParser.parseHeartRates(data);
                if (heartRates != null && healthDataListener != null) {
                    // The listener is given its own ArrayList, not the one the parser returned.
                    healthDataListener.onHeartRateList(new ArrayList<>(heartRates));
                }
                break;
            case REPLY_STEPS:
                ActivitySummary steps = CounterParser.parseCounters(data);
                if (steps != null && recordListener != null) {
                    recordListener.onRecord(steps);
                }
                break;
            case REPLY_STEPS_DAY:
                BreathHistoryDay stepsDay = day(data);
                // When day gives null the counts are not parsed. Otherwise rest drops the day
                // byte, leaving only the counts for the compact parser.
                ActivitySummary daySteps = stepsDay == null ? null : CounterParser.parseCountersCompact(rest(data));
                if (daySteps != null && recordListener != null) {
                    recordListener.onInfo(stepsDay, daySteps);
                }
                break;
            case REPLY_SLEEP:
                // Here the parse happens only with a listener set, and its result is passed on
                // without a null check.
                if (pairingListener != null) {
                    pairingListener.onPairing(SleepStateParser.parseSleepStates(data));
                }
                break;
            case REPLY_SLEEP_DAY:
                // The day comes from the first byte, and the entries after it are parsed only when
                // both the day and the listener are present.
                BreathHistoryDay sleepDay = day(data);
                if (sleepDay != null && pairingListener != null) {
                    // A past day's sleep has ended; only today's last state lasts until now.
                    pairingListener.onInfo(sleepDay, SleepStateParser.parseSleepStatesWithFlag(
                            rest(data), sleepDay != BreathHistoryDay.TODAY));
                }
                break;
            case REPLY_STRESS:
                // A null list, or no listener, means the reply reaches no one.
                List<AlarmRecord> stress = AlarmParser.parseAlarms(data);
                if (stress != null && deviceInfoListener != null) {
                    // The copy compiles only because AlarmRecord is a HistoryStressInfo type, and
                    // it gives the listener its own list.
                    deviceInfoListener.onItems(new ArrayList<HistoryStressInfo>(stress));
                }
                break;
            case REPLY_HRV:
                List<EventRecord> hrv = EventParser.parseEvents(data);
                if (hrv != null && sleepListener != null) {
                    // In the same way, EventRecord must be a HistoryHrvInfo type for this copy,
                    // which gives the listener its own list.
                    sleepListener.onList(new ArrayList<HistoryHrvInfo>(hrv));
                }
                break;
            case REPLY_BREATH:
                // A null result from the parser is dropped.
                BreathRateInfo breath = AlarmParser.parseSchedule(data);
                if (breath != null && activityListener != null) {
                    activityListener.onInfo(breath);
                }
                break;
            case REPLY_RECORD_PAIR:
                RecordPair pair = InfoParser.parseInfo(data);
                if (pair != null && settingsListener != null) {
                    settingsListener.onRecord(pair);
                }
                break;
            case REPLY_UPGRADE_ACK:
                // Only a payload of exactly four bytes is read as the revision. Any other length
                // is ignored, and the waiter gets no acknowledgement.
                if (data.length == 4) {
                    AckWaiter.getInstance().acknowledge(ByteUtils.bytesToInt(data));
                }
                break;
            case REPLY_FILE_CHECK:
                // The check passes only when the payload is five bytes, the first is 1 and the
                // other four read as 0. Anything else, an empty payload included, reports failure.
                // The length test comes first, so rest never sees an empty array, and no listener
                // slot is consulted.
                FileTransferController.getInstance().notifyListenerResult(
                        data.length == 5 && data[0] == 1 && ByteUtils.bytesToInt(rest(data)) == 0);
                break;
            // Any other code is dropped without a trace.
            default:
                break;
        }
    }

    /**
     * Either record may be null, and the listener is checked again on each call.
     */
    private void deliverPressure(BloodPressureInfo info) {
        if (info != null && alarmListener != null) {
            alarmListener.onInfo(info);
        }
    }

    /**
     * An empty payload has no day byte and yields null, which the callers take as no day.
     */
    private static BreathHistoryDay day(byte[] data) {
        return data.length == 0 ? null : BreathHistoryDay.fromCode(data[0]);
    }

    /**
     * Copying from index 1 throws IllegalArgumentException on an empty array. Each caller
     * therefore reaches this only after the payload is shown to be non-empty, either by a non-null
     * day or by the length test.
     */
    private static byte[] rest(byte[] data) {
        return Arrays.copyOfRange(data, 1, data.length);
    }
}
