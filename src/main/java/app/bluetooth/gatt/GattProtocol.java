package app.bluetooth.gatt;

import android.graphics.Bitmap;

import callback.ActionListener;
import callback.ActivityListener;
import callback.AlarmListener;
import callback.BaseListener;
import app.bluetooth.gatt.callback.BatteryListener;
import callback.BooleanListener;
import callback.ByteDataListener;
import callback.ClockListener;
import callback.ConfigListener;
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
import callback.LifecycleListener;
import callback.ListListener;
import callback.MediaListener;
import callback.MessageListener;
import callback.ModeListener;
import callback.NotificationListener;
import callback.OtaListener;
import callback.PairingListener;
import callback.ProgressListener;
import app.bluetooth.gatt.callback.QueryListener;
import callback.RecordListListener;
import callback.RecordListener;
import callback.ReminderListener;
import callback.ResultListener;
import callback.RouteListener;
import callback.ScheduleListener;
import callback.SettingsListener;
import callback.SleepListener;
import app.bluetooth.gatt.callback.SportListener;
import callback.StepCountListener;
import callback.StringListener;
import callback.SyncListener;
import callback.ToggleListener;
import callback.ValueListener;
import callback.VersionListener;
import callback.WeatherListener;
import app.health.metric.AlarmInfo;
import app.bluetooth.gatt.data.AlarmSettings;
import app.bluetooth.gatt.data.ContactData;
import app.bluetooth.gatt.data.CorrectionData;
import app.health.metric.CountInfo;
import app.bluetooth.gatt.data.CurrencyData;
import app.bluetooth.gatt.data.DisplaySettings;
import app.bluetooth.gatt.data.GoalData;
import app.bluetooth.gatt.data.HeartRateSettings;
import app.bluetooth.gatt.data.LuminanceInfo;
import app.bluetooth.gatt.data.MeasurementData;
import app.bluetooth.gatt.data.MeasurementSettings;
import app.bluetooth.gatt.data.NotificationData;
import app.bluetooth.gatt.data.PhoneInfo;
import app.bluetooth.gatt.data.QueryRequest;
import app.bluetooth.gatt.data.RecordData;
import app.bluetooth.gatt.data.RecordInfo;
import app.health.metric.RecordPair;
import app.bluetooth.gatt.data.ReminderData;
import app.health.metric.ScheduleItem;
import app.bluetooth.gatt.data.ScreenSettings;
import app.bluetooth.gatt.data.SedentarySettings;
import app.bluetooth.gatt.data.SleepSettings;
import app.bluetooth.gatt.data.SpeedTestInfo;
import app.bluetooth.gatt.data.StressInfo;
import app.health.metric.StyledTextInfo;
import app.bluetooth.gatt.data.SystemInfo;
import app.bluetooth.gatt.data.TransferData;
import app.bluetooth.gatt.data.UnitSettings;
import app.bluetooth.gatt.data.UserProfile;
import app.bluetooth.gatt.data.UserSettings;
import app.bluetooth.gatt.data.WatchFaceData;
import app.health.metric.WatchInfo;
import app.bluetooth.gatt.data.WorkoutData;
import app.bluetooth.gatt.model.AirQualityData;
import app.bluetooth.gatt.model.AlarmMode;
import app.bluetooth.gatt.model.AlertData;
import app.bluetooth.gatt.model.BeatInfo;
import app.bluetooth.gatt.model.BloodOxygenData;
import app.bluetooth.gatt.model.BreathData;
import app.bluetooth.gatt.model.CalendarData;
import app.bluetooth.gatt.model.CalendarEvent;
import app.bluetooth.gatt.model.CityData;
import app.bluetooth.gatt.model.ConnectionData;
import app.bluetooth.gatt.model.ContactList;
import app.bluetooth.gatt.model.CycleData;
import app.bluetooth.gatt.model.DeviceSpecs;
import app.bluetooth.gatt.model.DrinkData;
import app.bluetooth.gatt.model.DustData;
import app.bluetooth.gatt.model.EnduranceData;
import app.bluetooth.gatt.model.EventData;
import app.bluetooth.gatt.model.ExerciseData;
import app.bluetooth.gatt.model.FestivalData;
import app.bluetooth.gatt.model.GestureData;
import app.bluetooth.gatt.model.HeartRateRecord;
import app.bluetooth.gatt.model.HeartRateWarning;
import app.bluetooth.gatt.model.HeartRateZoneInfo;
import app.bluetooth.gatt.model.HeightSpeedInfo;
import app.bluetooth.gatt.model.LanguageData;
import app.bluetooth.gatt.model.LifestyleData;
import app.bluetooth.gatt.model.LightData;
import app.bluetooth.gatt.model.LimbData;
import app.bluetooth.gatt.model.LotteryData;
import app.bluetooth.gatt.model.MeasureMode;
import app.bluetooth.gatt.model.PeriodData;
import app.bluetooth.gatt.model.PollingConfig;
import app.bluetooth.gatt.model.PrayerTimeData;
import app.bluetooth.gatt.model.PressureData;
import app.bluetooth.gatt.model.ProgressType;
import app.bluetooth.gatt.model.ProtocolData;
import app.bluetooth.gatt.model.QrCodeData;
import app.bluetooth.gatt.model.QuickReplyData;
import app.bluetooth.gatt.model.ReminderOptions;
import app.bluetooth.gatt.model.RunPlanData;
import app.bluetooth.gatt.model.SensorData;
import app.bluetooth.gatt.model.SettingData;
import app.bluetooth.gatt.model.ShutterData;
import app.bluetooth.gatt.model.SleepData;
import app.bluetooth.gatt.model.SosData;
import app.bluetooth.gatt.model.SportRecord;
import app.bluetooth.gatt.model.StockInfo;
import app.bluetooth.gatt.model.StressData;
import app.bluetooth.gatt.model.SunData;
import app.bluetooth.gatt.model.TargetData;
import app.bluetooth.gatt.model.TemperatureData;
import app.bluetooth.gatt.model.TimerResponse;
import app.bluetooth.gatt.model.TrackerData;
import app.bluetooth.gatt.model.TransferCallback;
import app.bluetooth.gatt.model.UvData;
import app.bluetooth.gatt.model.VibrationData;
import app.bluetooth.gatt.model.WeatherData;
import app.bluetooth.gatt.model.WorkoutPlan;
import app.bluetooth.gatt.model.WorldClockData;
import app.model.type.BreathHistoryDay;
import app.model.type.ChipBrand;
import app.model.type.DayIndex;
import app.model.type.DayOffset;
import app.model.type.DayPeriod;
import app.model.type.DayType;
import app.model.type.FormatType;
import app.model.type.HardwareVersion;
import app.model.type.HeartRateSlot;
import app.model.type.SatelliteSystem;
import app.model.type.SecurityLevel;
import app.bluetooth.gatt.type.StatusFlag;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Device protocol API
 */
public interface GattProtocol {

    /**
     * Every member except isSyncing, isReady and getProtocolVersion returns void. Nothing is
     * reported back through a return value.
     */
    void findDevice();

    void startHeartRateTest();

    void stopHeartRateTest();

    void setSecurityLevel(SecurityLevel securityLevel);

    void setActivityType(byte activityType);

    void setPrayerTimes(PrayerTimeData data);

    void sendAlert(AlertData data);

    void startBloodPressureTest();

    void stopBloodPressureTest();

    void readBloodPressure();

    void readStepCount(StepCountListener listener);

    void setGoal(GoalData data);

    void sendDustData(DustData dustData);

    void sendPageImage(int pageId,
                         Bitmap data,
                         int blinkingTime,
                         BaseListener listener);

    void setWeather(WeatherData weatherData);

    void setHeight(int heightInMillimeters);

    void sendHeartRateList(List<Integer> bpmList);

    void readBatteryLevel();

    void readFirmwareVersion();

    void readDeviceTime();

    void sendEntityData(byte[] entityData, TransferCallback alarm);

    void setDeviceName(String name);

    void sendDeviceSpecs(DeviceSpecs specs);

    void sendBeatInfo(BeatInfo beatInfo);

    void setRepeatReminder(List<Integer> days, String title, int start, int end, ReminderOptions options);

    void setUserProfile(UserProfile profile);

    void readUserProfile();

    void readSensorValue(ValueListener listener);

    void readSleepData();

    void setDistance(int distanceInMeters);

    void clearSleepData();

    void setTimeFormat(FormatType type);

    void readStepData();

    void clearStepData();

    void sendText(String text);

    void readBreathHistory(BreathHistoryDay day);

    void readTemperature();

    void readLifecycleState(LifecycleListener listener);

    void setDateFormat(FormatType format);

    void setLimb(LimbData limb);

    void readHeartRateHistory(BreathHistoryDay day);

    void readAlarms();

    void sendSensorData(SensorData data);

    void setLanguage(LanguageData data);

    void setCurrency(CurrencyData currencyData);

    void readSedentarySettings();

    void setRunPlan(RunPlanData data);

    void readDisplaySettings();

    void readScreenSettings();

    void readNotificationSettings();

    void readFlags(FlagListener listener);

    void sendQrCode(QrCodeData data);

    void readFloatValue(FloatListener listener);

    void startCamera();

    /**
     * Byte parameters such as this one are signed in Java, so values above 127 must be passed as
     * their cast, e.g. (byte) 200 is -56.
     */
    void setCameraDelay(byte delayInSeconds);

    void setUserSettings(UserSettings settings);

    void setWorkoutPlan(WorkoutPlan plan);

    void setHeartRateWarning(HeartRateWarning data, int code);

    void stopCamera();

    void addStyledText(StyledTextInfo textInfo);

    void updateStyledText(StyledTextInfo textInfo);

    void readLanguage();

    void readUnitSettings();

    void setCity(CityData city, String name, int value);

    void setBrightness(int brightness);

    void readBrightness();

    void sendSystemInfo(SystemInfo info);

    void readSystemInfo();

    void startOta(OtaListener listener);

    void sendOtaData(byte[] fileBytes);

    void addStock(StockInfo stockInfo);

    void sendRecordPair(RecordPair running);

    void sendRecord(RecordData record);

    void readRawData(ByteDataListener listener);

    void setHeartRateSlots(boolean enabled, Map<HeartRateSlot, Boolean> slots);

    void readHeartRateSlots();

    void readMeasurementSettings();

    void readWatchFaces();

    void addContact(ContactData contact);

    void setComplexState(byte complexState);

    void deleteWatchFace(byte id);

    void readContacts();

    void applySetting(SettingData setting);

    void clearContacts();

    void setPolling(boolean onOff,
                        NotificationListener pollTimer);

    void readCurrency();

    void setLight(int color, int intensity);

    void sendWatchInfo(WatchInfo watchInfo);

    void setScreenSettings(ScreenSettings data);

    void readWatchInfo();

    void sendHeartRateRecord(HeartRateRecord record);

    void readSleepState(SleepListener listener);

    void readActions(ActionListener listener);

    void setCycleData(CycleData data);

    void readVersion(VersionListener listener);

    void readCycleData();

    void readSettings(SettingsListener listener);

    void setCsiEnabled(boolean csi);

    void readStressData();

    void startMeasurement(MeasurementData data, MeasureMode mode);

    void startSport(int sport);

    void readBloodOxygenHistory(BreathHistoryDay state);

    void stopSport();

    void readStressHistory(BreathHistoryDay day);

    void startPairing(PairingListener listener);

    void sendPressureData(PressureData data);

    void readClock(ClockListener listener);

    void setHourFormat(int timeFormat);

    void pauseSport();

    void setTarget(TargetData target);

    void setStatusFlag(StatusFlag statusFlag);

    void updateTarget(TargetData data);

    void setAirQuality(AirQualityData airData);

    void readRecordList(RecordListListener listener);

    void setUvData(UvData record);

    void setVolume(int volume);

    void setPlayerInfo(String playerInfo);

    void sendCode(String code);

    void sendSleepData(SleepData sleepData);

    void resumeSport();

    void setLocation(double latitude, double longitude);

    void setReminder(int type,
                        String content,
                        int start,
                        int end,
                        int interval,
                        ReminderOptions options);

    void setHeartRateZones(HeartRateZoneInfo heartRateZoneInfo);

    void readMenuList(ListListener listener);

    void readCount(IntListener listener);

    void addCalendarEvent(CalendarEvent event);

    void readCalendarEvents();

    void readWearState(BooleanListener listener);

    void sendEnduranceData(EnduranceData enduranceData);

    void setHeartRateSettings(HeartRateSettings data);

    void selectPlayer(byte playerId);

    void syncDayData(DayPeriod period);

    void sendWorkout(WorkoutData data);

    void readWorkouts();

    void setUserName(String name);

    void addAlarm(AlarmInfo data);

    void readGoal();

    void readSportRecords();

    void readDrinkReminder();

    void readContactList(ContactListener listener);

    void setUnits(UnitSettings settings);

    void updateAlarm(AlarmInfo info);

    void setCalendar(CalendarData data);

    void readCalendar();

    void setContactList(ContactList contacts);

    void setWorldClock(WorldClockData data);

    void setDoNotDisturb(boolean onOff);

    void setWristTurnMode(int turnMode);

    void readActivity(ActivityListener streak);

    void readGoals(GoalListener listener);

    void readWorldClock();

    void readExercise(ExerciseListener listener);

    void readDoNotDisturb();

    void setSosContact(SosData data);

    void setStepGoal(int steps);

    void setWatchFace(WatchFaceData data);

    void readWristTurnMode();

    void readSosContact();

    void setFeature(byte feature, boolean enabled);

    void setSleepGoal(int goal);

    void setSedentaryDuration(int duration);

    void startPolling(int timeout, PollingConfig polling);

    void sendCountInfo(CountInfo data);

    void readCountInfo();

    void readLuminance();

    void setRaiseToWake(boolean onOff);

    void setSunTimes(SunData data);

    boolean isSyncing();

    void updateEnduranceData(EnduranceData data);

    void setVibration(boolean onOff);

    void readControlState(ControlListener listener);

    void setChipBrand(ChipBrand brand);

    void readChipBrand();

    void setMotorStrength(byte value);

    boolean isReady();

    void setFocusDuration(int focusDurationInMinutes);

    void readFocusState();

    void setSedentarySettings(SedentarySettings settings);

    void setCountries(byte[] countryIds);

    void readCountries();

    void deleteSchedule(ScheduleItem.Type type, int slotId);

    void startSync();

    void readAlarmList(AlarmListener listener);

    void sendEvent(EventData event);

    void setReminderData(ReminderData data);

    void syncData(SyncListener listener);

    void sendBloodOxygen(BloodOxygenData data);

    void setDisplayType(int type);

    void stopSync();

    void readPhoneInfo();

    void setBacklight(boolean enabled);

    void readBacklight();

    void setMusicControl(boolean enable);

    void setWatchFaceIndex(byte index);

    void readWatchFaceIndex();

    void close();

    void shutdown();

    void setGesture(GestureData data);

    void setDrinkReminder(DrinkData data);

    void readHeartRate(HeartRateListener listener);

    void readDeviceInfo(DeviceInfoListener listener);

    void sendStressData(StressData data);

    void setPeriod(PeriodData data);

    void reboot();

    void readGestures();

    void updateContactList(ContactList data);

    void readResult(ResultListener listener);

    void readEvents();

    void clearEvents();

    void setCorrections(CorrectionData corrections);

    void readDisplayType();

    void setRepeatDays(boolean onOff,
                           List<Integer> data);

    void addReminder(String reminderName);

    void setScreenTimeout(int delay);

    void setOptions(int[] options,
                        PollingConfig optionsCount);

    void setLightData(LightData data);

    void readSchedules(ScheduleListener listener);

    void readScreenTimeout();

    void setDisplaySettings(DisplaySettings settings);

    void sendStressInfo(StressInfo stressInfo);

    void readStressSettings();

    void setStressMonitoring(boolean enabled);

    void readRoute(RouteListener listener);

    void updateCorrections(CorrectionData corrections);

    HardwareVersion getProtocolVersion();

    void readRaiseToWake();

    void readBattery(BatteryListener listener);

    void readSleepHistory(BreathHistoryDay day);

    void setTemperatureUnit(int unit);

    void readMotorStrength();

    void query(QueryRequest request, QueryListener listener, int value);

    void setHeightSpeed(HeightSpeedInfo heightSpeedInfo);

    void readVibration();

    void setSchedules(List<ScheduleItem> items);

    void clearSchedules();

    void sendExercise(ExerciseData data);

    void readExerciseSettings();

    void readTargets();

    void sendBreathData(BreathData data);

    void readMusicControl();

    void readQuickReplies();

    void readDailySummary(DayType type);

    void updateCountInfo(CountInfo data);

    void readSunTimes();

    void readLocation();

    void scheduleMeasurement(MeasurementData data,
                             int interval,
                             ReminderOptions options);

    void readHeightSpeed();

    void setShutterDelay(byte delayInSeconds);

    void registerHealthCallback(HealthDataListener.Callback callback);

    void readAirQuality();

    void readConfig(ConfigListener listener);

    void readProgress(ProgressListener listener);

    void readRecords(RecordListener listener);

    void readWeather();

    void sendSatelliteFile(File file, SatelliteSystem system, BaseListener listener);

    void readDayOffsetData(DayOffset offset);

    void readUvData();

    void setMeasurementSettings(MeasurementSettings measurement);

    void sendNotification(NotificationData data);

    void sendFile(byte[] fileId,
                             boolean onOff,
                             int tolerance,
                             TransferCallback callback);

    void clearNotifications();

    void setTracker(TrackerData tracker);

    void setDataLength(byte length);

    void setQuickReplies(QuickReplyData data);

    void readStocks();

    void transferDayFile(FileTransferListener listener, DayIndex index);

    void readHealthData(HealthDataListener listener);

    void readDeviceName(StringListener listener);

    void readWorkoutPlan();

    void readHeartRateWarning();

    void setTimers(boolean onOff,
                           byte[] timers,
                           TimerResponse responseData);

    void deleteStock(StockInfo stockInfo);

    void readTimers();

    void setAutoMeasure(boolean enabled, int interval);

    void readAutoMeasure();

    void readDayActivity(DayPeriod period);

    void readMessages(MessageListener listener);

    void setConnections(ConnectionData connections);

    void addSchedule(ScheduleItem data);

    void readConnections();

    void updateSchedule(ScheduleItem data);

    void readLotteryData();

    void setAlarmMode(int index, AlarmMode mode);

    void readToggles(ToggleListener listener);

    void setHemisphere(int hemisphere);

    void sendTemperature(TemperatureData data);

    void setVibrationPattern(VibrationData data);

    void readVibrationPattern();

    void readTrackerData();

    void sendStyledTextItem(StyledTextInfo.Item item, Bitmap icon, BaseListener listener);

    void readHemisphere();

    void setFrequency(int targetInKHz, boolean animate);

    void readFrequency();

    void readLifestyle();

    void readFestival();

    void readPrayerTimes();

    void requestWeather(WeatherListener listener);

    void startTransfer(TransferData data, BaseListener listener);

    void setPlayerName(String playerName);

    void sendRecordInfo(RecordInfo record);

    void setSportMode(byte value);

    void readSportMode();

    void reset();

    void readDustData();

    void readSpecs();

    void setBluetoothCall(boolean enable);

    void readMode(ModeListener listener);

    void readBluetoothCall();

    void setStandGoal(int goal);

    void readStandGoal();

    void readCalories();

    void setAlarmSettings(AlarmSettings alarmSettings,
                           AlarmMode mode);

    void readAlarmSettings();

    void readBeatInfo();

    void setProgress(int progress, ProgressType maxType);

    void setCalorieGoal(int goal);

    void setLifestyle(LifestyleData lifestyle);

    void readDistance();

    void readGoalData();

    void sendPhoneInfo(PhoneInfo info);

    void readEndurance();

    void sendSportRecord(SportRecord record);

    void setHeartRateSchedule(boolean enabled, List<Integer> hours);

    void readHeartRateSchedule();

    void readSleepSettings();

    void setSleepTime(byte start, byte end);

    void setLotteryData(LotteryData lotsData);

    void setGender(byte gender);

    void readGender();

    void setBatteryThreshold(int battery);

    void setSleepSettings(SleepSettings settings);

    void readBatteryThreshold();

    void setGestureName(String gesture);

    void selectWatchFace(byte id);

    void setDistanceGoal(int goal);

    void readSport(SportListener listener);

    void readDistanceGoal();

    void readWorkoutData();

    void setMaxHeartRate(int bpm);

    void setMinHeartRate(int bpm);

    void resumeTransfer(TransferData response, BaseListener listener);

    void setConcentration(byte concentration);

    void readMedia(MediaListener mediaListener);

    void clearDayData(DayPeriod period);

    void sendRawData(byte[] bytes);

    void setShutter(ShutterData shutter);

    void setNapTime(int nappingTimeInMinutes);

    void setBrightnessLevel(byte data);

    void setRestingHeartRate(int bpm);

    void readReminders(ReminderListener listener);

    void sendProtocolData(ProtocolData protocolData);

    void readProtocolData();

    void readSpeedTest();

    void setLuminance(LuminanceInfo luminanceInfo);

    void setLogLevel(byte log);

    void setFestival(FestivalData springSkyData);

    void readLogs();

    void clearLogs();

    void sendSpeedTest(SpeedTestInfo speedTestInfo);
}
