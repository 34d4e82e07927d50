package app.bluetooth.gatt;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;

import callback.ActionListener;
import callback.ActivityListener;
import callback.AlarmListener;
import callback.BaseListener;
import app.device.bluetooth.gatt.callback.BrandListener;
import callback.ByteDataListener;
import callback.ClockListener;
import callback.ConfigListener;
import callback.ConnectionListener;
import callback.ContactListener;
import callback.ControlListener;
import callback.DeviceInfoListener;
import app.device.bluetooth.gatt.callback.DeviceListener;
import callback.ExtendedListener;
import callback.FileTransferListener;
import callback.FlagListener;
import callback.FloatListener;
import callback.GoalListener;
import callback.HeartRateListener;
import callback.IntListener;
import callback.ListListener;
import app.device.bluetooth.gatt.callback.ListenerProvider;
import callback.MediaListener;
import callback.ModeListener;
import callback.NotificationListener;
import app.device.bluetooth.gatt.callback.NotifyInfo;
import callback.OtaListener;
import callback.PairingListener;
import callback.ProgressListener;
import app.device.bluetooth.gatt.callback.RecordFlag;
import callback.RecordListListener;
import callback.RecordListener;
import callback.ResultListener;
import callback.RouteListener;
import callback.ScheduleListener;
import app.device.bluetooth.gatt.callback.ScoreInfo;
import app.device.bluetooth.gatt.callback.SelectListener;
import app.device.bluetooth.gatt.callback.SensorListener;
import callback.SettingsListener;
import app.device.bluetooth.gatt.callback.ShowInfo;
import callback.SleepListener;
import callback.StepCountListener;
import app.device.bluetooth.gatt.callback.StepListener;
import callback.StringListener;
import callback.ToggleListener;
import callback.ValueListener;
import callback.VersionListener;
import app.health.metric.AlarmInfo;
import app.device.bluetooth.gatt.model.AnnounceInfo;
import app.device.bluetooth.gatt.model.BandInfo;
import app.device.bluetooth.gatt.model.BatchInfo;
import app.device.bluetooth.gatt.model.BatteryInfo;
import app.device.bluetooth.gatt.model.CommonInfo;
import app.health.metric.CountInfo;
import app.device.bluetooth.gatt.model.GraphInfo;
import app.device.bluetooth.gatt.model.HealthInfo;
import app.device.bluetooth.gatt.model.IconInfo;
import app.device.bluetooth.gatt.model.ItemSettingsInfo;
import app.device.bluetooth.gatt.model.MessageBuilderInfo;
import app.health.metric.MessageInfo;
import app.device.bluetooth.gatt.model.ModeSetting;
import app.device.bluetooth.gatt.model.NoteInfo;
import app.device.bluetooth.gatt.model.OrderInfo;
import app.device.bluetooth.gatt.model.PanelInfo;
import app.health.metric.PowerInfo;
import app.health.metric.ProfileInfo;
import app.device.bluetooth.gatt.model.ReadingInfo;
import app.health.metric.RecordPair;
import app.health.metric.ScheduleItem;
import app.device.bluetooth.gatt.model.ScreenInfo;
import app.health.metric.SettingsInfo;
import app.device.bluetooth.gatt.model.ShareInfo;
import app.device.bluetooth.gatt.model.SlotInfo;
import app.device.bluetooth.gatt.model.SlotStateInfo;
import app.device.bluetooth.gatt.model.StateInfo;
import app.health.metric.StockPriceInfo;
import app.device.bluetooth.gatt.model.StyleInfo;
import app.health.metric.StyledTextInfo;
import app.health.metric.TextInfo;
import app.health.metric.TrainingDayInfo;
import app.health.metric.WatchInfo;
import app.device.bluetooth.gatt.request.ActionInfo;
import app.device.bluetooth.gatt.request.BatchResultCallback;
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
import app.device.bluetooth.gatt.request.MeasureInfo;
import app.device.bluetooth.gatt.request.MedInfo;
import app.device.bluetooth.gatt.request.MenuInfo;
import app.device.bluetooth.gatt.request.PacketCallback;
import app.device.bluetooth.gatt.request.PageCtrl;
import app.device.bluetooth.gatt.request.PageInfo;
import app.device.bluetooth.gatt.request.PairInfo;
import app.device.bluetooth.gatt.request.PathInfo;
import app.device.bluetooth.gatt.request.ProgressInfo;
import app.device.bluetooth.gatt.request.PulseInfo;
import app.device.bluetooth.gatt.request.RecordInfo;
import app.device.bluetooth.gatt.request.RequestCallback;
import app.device.bluetooth.gatt.request.ResultInfo;
import app.device.bluetooth.gatt.request.RingInfo;
import app.device.bluetooth.gatt.request.SchedulePart;
import app.device.bluetooth.gatt.request.SensorInfo;
import app.device.bluetooth.gatt.request.ShakeInfo;
import app.device.bluetooth.gatt.request.SignalInfo;
import app.device.bluetooth.gatt.request.SleepInfo;
import app.device.bluetooth.gatt.request.SpeedInfo;
import app.device.bluetooth.gatt.request.SportInfo;
import app.device.bluetooth.gatt.request.SportStatus;
import app.device.bluetooth.gatt.request.SportTypeInfo;
import app.device.bluetooth.gatt.request.StatusInfo;
import app.device.bluetooth.gatt.request.SwitchInfo;
import app.device.bluetooth.gatt.request.SyncItem;
import app.device.bluetooth.gatt.request.TempInfo;
import app.device.bluetooth.gatt.request.TimerInfo;
import app.device.bluetooth.gatt.request.TrackInfo;
import app.device.bluetooth.gatt.request.TrackerInfo;
import app.device.bluetooth.gatt.request.UpgradeType;
import app.device.bluetooth.gatt.request.VibrateInfo;
import app.device.bluetooth.gatt.request.WorkoutInfo;
import app.device.bluetooth.gatt.request.ZoneInfo;
import app.model.type.ChipBrand;
import app.model.type.DayIndex;
import app.model.type.DayOffset;
import app.model.type.DayPeriod;
import app.model.type.DayType;
import app.model.type.FormatType;
import app.model.type.HardwareVersion;
import app.model.type.HeartRateSlot;
import app.device.bluetooth.gatt.type.MessageInfoType;
import app.device.bluetooth.gatt.type.ModeType;
import app.model.type.SecurityLevel;
import app.device.bluetooth.gatt.type.SwitchKey;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Device protocol API
 */
public interface GattProtocol {

    /**
     * Every member except connect, isReady and getProtocolVersion returns void. Nothing else is
     * reported back through a return value.
     */
    void readRemind();

    void queryChannel();

    void queryInfo();

    void setSecurityLevel(SecurityLevel securityLevel);

    void setTextType(byte respectType);

    void queryLocation(LocationInfo locationInfo);

    void queryTrack(TrackInfo trackInfo);

    void disableQuiet();

    void clearSelect();

    void queryStatus();

    void setStepCountListener(StepCountListener stepCountListener);

    void sendAnnounce(AnnounceInfo announceInfo);

    void queryClimate(ClimateInfo climateInfo);

    void sendAvatar(int size, Bitmap bitmap, int text, BaseListener baseListener);

    void queryLight(LightInfo lightInfo);

    void setTaskColor(int color);

    void sendMessageList(List<Integer> idList);

    void enableButton();

    void resetControlTarget();

    void unlockButton();

    void sendVersion(byte[] version, PacketCallback text);

    void setSecondName(String name);

    void queryAlarm(SensorInfo sensorInfo);

    void queryDayRecord(LapInfo lapInfo);

    void sendList(List<Integer> idList, String name, int phone, int address, RequestCallback text);

    void sendHealth(HealthInfo healthInfo);

    void refresh();

    void setValueListener(ValueListener list);

    void queryDeviceSettings();

    void setBrightness(int position);

    void syncTodayRecord();

    void sendNotifyFormat(FormatType formatType);

    void sendDefaultRemind();

    void enableWear();

    void setInfoName(String name);

    void readDayRecord(DayType dayType);

    void disableToggle();

    void setListenerProvider(ListenerProvider listenerProvider);

    void sendDisplayFormat(FormatType formatType);

    void querySecurityLevel(ShakeInfo shakeInfo);

    void startControlDay(DayType dayType);

    void queryMarker();

    void queryMessage(RingInfo ringInfo);

    void queryBool(TimerInfo timerInfo);

    void sendScreen(ScreenInfo screenInfo);

    void queryDisplay();

    void queryBrightness(PathInfo pathInfo);

    void queryWear();

    void disableClock();

    void queryProfile();

    void setStringListener(StringListener stringListener);

    void queryTap(HeartInfo heartInfo);

    void setFloatListener(FloatListener floatListener);

    void queryWatch();

    void setControlSeconds(byte seconds);

    void sendPower(PowerInfo powerInfo);

    void queryEvent(ConfigInfo configInfo);

    void requestMtu(SyncItem syncItem, @IntRange(from = 23L, to = 517L) int event);

    void queryNotify();

    void sendDisplayText(StyledTextInfo styledTextInfo);

    void sendColoredText(StyledTextInfo colorTextInfo);

    void queryProbe();

    void queryText();

    void startUpgrade(UpgradeType upgradeType, String background, int level);

    void setLevel(int total);

    void disableChannel();

    void sendBand(BandInfo bandInfo);

    void readInfo();

    void setConnectionListener(ConnectionListener connectionListener);

    void sendSlotData(byte[] version);

    void readAlarm(FaceInfo faceInfo);

    void sendRecordPair(RecordPair recordPair);

    void sendNote(NoteInfo noteInfo);

    void setScoreInfo(ScoreInfo scoreInfo);

    void sendSwitches(boolean enable, Map<SwitchKey, Boolean> about);

    void queryPage();

    void readProbe();

    void clearPage();

    void sendStockPrice(StockPriceInfo stockPriceInfo);

    void setExtra(byte enable);

    void setBrightnessLevel(byte position);

    void enableWatch();

    void sendMeasure(MeasureInfo measureInfo);

    void readWatch();

    void startRouter(boolean enabled, NotificationListener notificationListener);

    void cancelScene();

    void setChannelRange(int phone, int address);

    void sendWatch(WatchInfo watchInfo);

    void sendLinkSettings(SettingsInfo settingsInfo);

    void disableButton();

    void sendPair(PairInfo gapInfo);

    void setFileTransferListener(FileTransferListener listener);

    void setActionListener(ActionListener actionListener);

    void queryAnnounce(SwitchInfo switchInfo);

    void setVersionListener(VersionListener versionListener);

    void queryRemind();

    void setSettingsListener(SettingsListener settingsListener);

    void setLock(boolean enabled);

    void querySlot();

    void sendReading(ReadingInfo readingInfo, BatchResultCallback resultCallback);

    void setRemind(int deltaMinutes);

    void syncDayRecord(DayType dayType);

    void queryCoordinate();

    void sendButtonDay(DayType dayType);

    void setPairingListener(PairingListener pairingListener);

    void queryControl(BeatInfo beatInfo);

    void setClockListener(ClockListener clockListener);

    void setChannel(int recognition);

    void setDefaultLink();

    void queryDevice(CardInfo cardInfo);

    void setDisplayMode(ModeType modeType);

    void readDevice(CardInfo cardInfo);

    void queryRoute(ListInfo listInfo);

    void setRecordListListener(RecordListListener recordListListener);

    void queryNumber(VibrateInfo vibrateInfo);

    void setCalendarSection(int section);

    void sendMessageText(String recognition);

    void sendNotifyName(String name);

    void querySleep(MenuInfo menuInfo);

    void queryModes();

    void setCoordinate(double width, double height);

    void sendItem(int address, String name, int custom, int manager, int other, RequestCallback text);

    void queryWorkout(WorkoutInfo workoutInfo);

    void setListListener(ListListener listListener);

    void setIntListener(IntListener intListener);

    void querySpeed(SpeedInfo speedInfo);

    void disableWear();

    void setToggleListener(ToggleListener toggleListener);

    void queryCalendar(PageInfo pageInfo);

    void sendProfile(ProfileInfo profileInfo);

    void setLocation(byte value);

    void sendPeriodStart(DayPeriod period);

    void sendBattery(BatteryInfo batteryInfo);

    void queryZone();

    void setFirstName(String scanner);

    void addAlarm(AlarmInfo alarmInfo);

    void readStatus();

    void clearRemind();

    void clearMinute();

    void setContactListener(ContactListener contactListener);

    void sendMessage(MessageInfo messageInfo);

    void deleteAlarm(AlarmInfo alarmInfo);

    void readDisplaySettings(BreathInfo breathInfo);

    void clearWearLevel();

    void queryCount(TempInfo tempInfo);

    void queryResult(LabelInfo labelInfo);

    void setFrameFlag(boolean enabled);

    void deleteMessage(int time);

    void setActivityListener(ActivityListener activityListener);

    void setByteDataListener(ByteDataListener byteDataListener);

    void disableWatch();

    void setSleepListener(SleepListener sleepListener);

    void enableDisplay();

    void sendSport(SportInfo sportInfo);

    void setTaskBackground(int color);

    void sendTaskMode(ModeSetting modeSetting);

    void readDeviceSettings();

    void queryMetric();

    void sendMessageFlag(byte size, boolean image);

    void setMarker(int fare);

    void setTime(int unitTime);

    void setTapChannel(int status, ChannelInfo channelInfo);

    void sendCount(CountInfo countInfo);

    void querySecurity();

    void queryLock();

    void sendQueryFlag(boolean enabled);

    void resetTap(SignalInfo signalInfo);

    boolean isReady();

    void readCalendar(PageInfo pageInfo);

    void setBool(boolean enabled);

    void setControlListener(ControlListener controlListener);

    void setWatchIndex(DayIndex dayIndex);

    void querySchedule();

    void setLimit(byte limit);

    boolean connect();

    void setControlTarget(int target);

    void startScan();

    void sendTraining(TrainingDayInfo trainingDayInfo);

    void writeRaw(byte[] scanner);

    void readSlot();

    void sendScheduleSlot(ScheduleItem.SlotCommandInfo slotCommandInfo, int distance);

    void readWear();

    void setAlarmListener(AlarmListener alarmListener);

    void queryStats(ActionInfo actionInfo);

    void sendOrder(OrderInfo orderInfo);

    void setOtaListener(OtaListener otaListener);

    void queryBrightnessSetting(KeyInfo keyInfo);

    void setNumber(int location);

    void postEvent();

    void clearCalendar();

    void setState(boolean enabled);

    void readProfile();

    void setScreenEnabled(boolean enabled);

    void setSecurity(byte scanner);

    void startProbe();

    void close();

    void enableWatchDisplay();

    void queryTask(HrInfo hrInfo);

    void queryState(HabitInfo habitInfo);

    void setHeartRateListener(HeartRateListener heartRateListener);

    void setDeviceInfoListener(DeviceInfoListener deviceInfoListener);

    void queryScreen(ZoneInfo zoneInfo);

    void queryLevel(ProgressInfo progressInfo);

    void readTodayRecord();

    void clearSchedule();

    void queryTextInfo(TempInfo tempInfo);

    void setResultListener(ResultListener listener);

    void stopScan();

    void readTask();

    void addCalendar(CommonInfo commonInfo);

    void disableWatchDisplay();

    void sendEnabledList(boolean enabled, List<Integer> idList);

    void setLabel(String scanner);

    void setDistance(int location);

    void setTapChannels(int[] status, ChannelInfo listener);

    void readSecurity(SleepInfo sleepInfo);

    void setScheduleListener(ScheduleListener scheduleListener);

    void release();

    void sendBatch(BatchInfo batchInfo);

    void sendSlotState(SlotStateInfo slotStateInfo);

    void setMinuteTwo();

    void setResult(boolean enabled);

    void setRouteListener(RouteListener listener);

    void updateCalendar(CommonInfo commonInfo);

    HardwareVersion getProtocolVersion();

    void disableRemindStart();

    void setStepListener(StepListener stepListener);

    void queryMode(DayType dayType);

    void setSelect(int status);

    void queryClock();

    void sendScene(SlotInfo slotInfo, ExtendedListener extendedListener, int progress);

    void queryPulse(PulseInfo pulseInfo);

    void clearDisplayLevel();

    void sendScheduleList(List<ScheduleItem> scheduleItems);

    void disableDisplay();

    void queryMessageFlag(LinkInfo linkInfo);

    void clearDeviceSettings();

    void enableChannel();

    void checkTap(MedInfo medInfo);

    void stopProbe();

    void queryAdjust();

    void setControlSlot(HeartRateSlot slot);

    void sendTextInfo(CountInfo countInfo);

    void clearInfo();

    void enableRemind();

    void sendReadingAt(ReadingInfo readingInfo, int version, RequestCallback text);

    void enableMute();

    void setBlock(byte seconds);

    void sendSensorEntry(SensorListener.Entry entry);

    void readSchedule();

    void setConfigListener(ConfigListener configListener);

    void setProgressListener(ProgressListener listener);

    void setRecordListener(RecordListener recordListener);

    void clearSecurity();

    void sendFile(File file, MessageInfoType eventListener, BaseListener baseListener);

    void setRemindOffset(DayOffset position);

    void enableControlSwitch();

    void sendText(TextInfo textInfo);

    void sendScheduleSettings(ItemSettingsInfo settingsInfo);

    void sendFrame(byte[] version, boolean enabled, int baseCommand, PacketCallback packetCallback);

    void clearWatch();

    void startPacket(SchedulePart schedulePart);

    void setEvent(byte rssi);

    void sendPageCtrl(PageCtrl pageCtrl);

    void lockButton();

    void setSelectListener(SelectListener selectListener, ChipBrand chipBrand);

    void setSensorListener(SensorListener sensorListener);

    void setDeviceListener(DeviceListener deviceListener);

    void enableQuiet();

    void disableRemind();

    void sendPacket(boolean enabled, byte[] data, FramePacketCallback packetCallback);

    void clearAlarm(FaceInfo faceInfo);

    void enableToggle();

    void setMetricEnabled(boolean enabled, int frame);

    void enableRemindStart();

    void sendPeriodEnd(DayPeriod period);

    void setNotifyInfo(NotifyInfo notifyInfo);

    void queryBlock(RecordInfo recordInfo);

    void addScheduleItem(ScheduleItem item);

    void setMinuteOne();

    void updateScheduleItem(ScheduleItem item);

    void resetRemind();

    void sendSingle(int rssi, ResultInfo resultInfo);

    void setRecordFlag(RecordFlag storeStatus);

    void sendControlMode(int beatMode);

    void queryColoredText(GroupInfo groupInfo);

    void queryPower(TrackerInfo trackerInfo);

    void readMetric();

    void readControl();

    void sendStyledImage(StyledTextInfo.Mode mode, Bitmap bitmap, BaseListener baseListener);

    void queryButton();

    void setTapEnabled(int custom, boolean manager);

    void clearDisplay();

    void cancelImage();

    void queryPacket();

    void startWear();

    void setBrandListener(BrandListener brandListener);

    void sendGraph(GraphInfo graphInfo, BaseListener baseListener);

    void sendDisplayName(String scanner);

    void sendClockState(StateInfo stateInfo);

    void setSlotTab(byte tab);

    void readDisplayInfo();

    void reset();

    void enableControl();

    void resetSchedule();

    void setSleep(boolean enabled);

    void setGoalListener(GoalListener goalListener);

    void readRemoteRssi();

    void setMetricTarget(int recognition);

    void queryName();

    void restart();

    void sendMessageInfo(MessageBuilderInfo messageBuilderInfo, ResultInfo resultInfo);

    void clearMetric();

    void stopRouter();

    void queryMessageAt(int position, SportStatus sportStatus);

    void sendPositionStart(int position);

    void queryMessages(StatusInfo statusInfo);

    void disableControl();

    void clearControl();

    void sendShare(ShareInfo shareInfo);

    void readMessage();

    void clearTask(FormInfo formInfo);

    void sendOrderList(boolean enabled, List<Integer> idList);

    void finishPacket();

    void stopWear();

    void sendDayRange(byte rawInt, byte manager);

    void queryLink(SportTypeInfo sportTypeInfo);

    void sendControlSeconds(byte seconds);

    void clearProfile();

    void deleteSchedule(int position);

    void sendPanel(PanelInfo orientationInfo);

    void disableMute();

    void sendCall(String call);

    void setTap(byte ratio);

    void selectSchedule(int device);

    void setFlagListener(FlagListener flagListener);

    void enableClock();

    void readButton();

    void sendPositionEnd(int position);

    void setCalibration(int calibration);

    void sendGraphImage(GraphInfo graphInfo, BaseListener baseListener);

    void setClock(byte porMin);

    void setMediaListener(MediaListener mediaListener);

    void queryPeriod(DayPeriod period);

    void sendTextRaw(byte[] version);

    void syncTask(HardwareInfo hardwareInfo);

    void setLink(int tab);

    void setAdjust(byte porMin);

    void setMetricInterval(int recognition);

    void setShowInfo(ShowInfo show);

    void syncDeviceSettings(ExtraInfo info);

    void clearMarker();

    void syncSchedule();

    void sendStyle(StyleInfo styleInfo);

    void setTextMode(byte range);

    void queryExtended(ExerciseTypeInfo exerciseTypeInfo);

    void resetDeviceSettings();

    void disableControlSwitch();

    void sendIcon(IconInfo iconInfo);

    void setModeListener(ModeListener modeListener);
}
