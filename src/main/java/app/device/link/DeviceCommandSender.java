package app.device.link;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.device.avatar.AvatarTransfer;
import app.device.batch.BatchSender;
import app.device.batch.ListSender;
import app.device.batch.SingleSender;
import app.bluetooth.gatt.GattProtocol;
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
import app.device.command.AdjustCommand;
import app.protocol.command.AlarmCommand;
import app.device.command.AnnounceCommand;
import app.device.command.AppNotifyCommand;
import app.device.command.BatchCommand;
import app.device.command.BatteryCommand;
import app.device.command.BlockCommand;
import app.protocol.command.BoolCommands;
import app.protocol.command.BrightnessCommand;
import app.protocol.command.BrightnessCommands;
import app.protocol.command.ButtonCommand;
import app.protocol.command.CalendarCommands;
import app.device.command.CalibrationCommand;
import app.protocol.command.ChannelCommands;
import app.device.command.ClockCommand;
import app.protocol.command.ColoredTextCommand;
import app.protocol.command.ControlCommands;
import app.device.command.CoordinateCommand;
import app.protocol.command.CountCommand;
import app.device.command.DayRecordCommand;
import app.protocol.command.DeviceCommand;
import app.protocol.command.DeviceSettingCommands;
import app.protocol.command.DisplayCommand;
import app.protocol.command.DisplayCommands;
import app.device.command.EventCommand;
import app.device.command.ExtendedCommand;
import app.protocol.command.ExtraCommand;
import app.device.command.FrameCommand;
import app.device.command.InfoCommand;
import app.device.command.LabelCommand;
import app.device.command.LevelCommand;
import app.device.command.LightCommand;
import app.device.command.LimitCommand;
import app.device.command.LinkCommand;
import app.device.command.LocationCommand;
import app.protocol.command.LockCommands;
import app.device.command.MarkerCommand;
import app.protocol.command.MessageCommand;
import app.protocol.command.MessageCommands;
import app.device.command.MetricCommand;
import app.protocol.command.ModeCommand;
import app.protocol.command.ModeCommands;
import app.device.command.NameCommand;
import app.device.command.NumberCommand;
import app.protocol.command.PacketFramer;
import app.device.command.PageCommand;
import app.device.command.PeriodCommand;
import app.device.command.PositionCommand;
import app.protocol.command.PowerCommand;
import app.protocol.command.ProbeCommands;
import app.device.command.ProfileCommand;
import app.protocol.command.QueryCommands;
import app.device.command.RefreshCommand;
import app.device.command.RemindCommand;
import app.protocol.command.ResultCommands;
import app.protocol.command.RouteCommand;
import app.protocol.command.ScanCommand;
import app.device.command.ScheduleCommand;
import app.device.command.ScreenCommand;
import app.device.command.SecurityCommand;
import app.device.command.SecurityLevelCommand;
import app.protocol.command.SleepCommand;
import app.device.command.SlotCommand;
import app.device.command.SpeedCommand;
import app.protocol.command.StateCommand;
import app.device.command.StatsCommand;
import app.protocol.command.StatusCommands;
import app.device.command.TapCommand;
import app.device.command.TaskCommand;
import app.protocol.command.TextCommand;
import app.protocol.command.TextCommands;
import app.device.command.TextInfoCommand;
import app.protocol.command.TimeCommand;
import app.protocol.command.ToggleCommands;
import app.protocol.command.WatchCommand;
import app.device.command.WearCommand;
import app.device.command.ZoneCommand;
import app.device.config.ConfigManager;
import app.connection.DeviceConnection;
import app.device.dispatch.BleCommandDispatcher;
import app.device.dispatch.GattCloser;
import app.device.dispatch.TaskQueue;
import app.device.event.EventBus;
import app.device.event.PacketEvent;
import app.device.factory.ImageFactory;
import app.device.file.FileSender;
import app.device.image.ImageRequests;
import app.device.message.MessageBuilder;
import app.protocol.base.BasePacketCommand;
import app.device.router.PacketRouter;
import app.device.scene.SceneTransfer;
import app.device.scene.SceneTransfers;
import ble.manager.GattStateChecker;
import app.device.stats.StatsStore;
import app.device.store.MeasureStore;
import app.device.store.PairStore;
import app.device.store.SportStore;
import app.device.thread.MainThreadHandler;
import app.util.ByteUtils;
import com.crrepa.ble.trans.upgrade.firmware.FirmwareUpgrader;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Turns each protocol call into a command byte array and hands it to the shared TaskQueue. Most
 * commands go through send, which calls enqueue; a few use enqueueDirect or writeRaw instead.
 * Queries that expect a reply first hand their info or callback object to the dispatcher, so it is
 * set before the command is queued. The connection, session and dispatcher fields stay null until
 * attach runs. Any method that touches them before then throws NullPointerException, while methods
 * that only use the queue or singletons work without attach.
 */
public class DeviceCommandSender implements GattProtocol {
    private DeviceConnection connection;
    private DeviceSession session;
    private BleCommandDispatcher dispatcher;
    private TaskQueue queue = TaskQueue.getInstance();

    @Override
    public void readRemind() {
        send(RemindCommand.buildRead());
    }

    @Override
    public void queryChannel() {
        send(ChannelCommands.query());
    }

    @Override
    public void queryInfo() {
        send(InfoCommand.query());
    }

    @Override
    public void setSecurityLevel(SecurityLevel securityLevel) {
        send(SecurityLevelCommand.build(securityLevel));
    }

    @Override
    public void setTextType(byte respectType) {
        send(TextCommand.buildType(respectType));
    }

    @Override
    public void queryLocation(LocationInfo locationInfo) {
        // The info goes to the dispatcher before the query is queued, so it is in place before any
        // reply can arrive.
        dispatcher.setLocationInfo(locationInfo);
        send(LocationCommand.query());
    }

    @Override
    public void queryTrack(TrackInfo trackInfo) {
        dispatcher.setTrackInfo(trackInfo);
        send(QueryCommands.query());
    }

    @Override
    public void disableQuiet() {
        sendQuiet(false);
    }

    @Override
    public void clearSelect() {
        sendSelect(0);
    }

    @Override
    public void queryStatus() {
        send(StatusCommands.query());
    }

    @Override
    public void setStepCountListener(StepCountListener stepCountListener) {
        dispatcher.setStepCountListener(stepCountListener);
    }

    @Override
    public void sendAnnounce(AnnounceInfo announceInfo) {
        send(AnnounceCommand.build(announceInfo));
    }

    /**
     * The four tap commands are queued in the order query, read, start, sync. All of them follow
     * the handoff of the climate info to the dispatcher.
     */
    @Override
    public void queryClimate(ClimateInfo climateInfo) {
        dispatcher.setClimateInfo(climateInfo);
        send(TapCommand.query());
        send(TapCommand.read());
        send(TapCommand.start());
        send(TapCommand.sync());
    }

    /**
     * Stops every scene transfer before the avatar upload starts. The size is cut to a byte, so
     * 300 is sent as 44. The factory result is cast to AvatarTransfer; any other type returned for
     * AVATAR throws ClassCastException.
     */
    @Override
    public void sendAvatar(int size, Bitmap bitmap, int text, BaseListener baseListener) {
        SceneTransfers.stopAll();
        AvatarTransfer request = (AvatarTransfer) ImageFactory.create(ImageFactory.Kind.AVATAR);
        request.setAvatar((byte) size, bitmap);
        request.setLimit(text);
        request.setListener(baseListener);
        request.start();
    }

    @Override
    public void queryLight(LightInfo lightInfo) {
        dispatcher.setLightInfo(lightInfo);
        send(LightCommand.query());
    }

    /**
     * The color is cut to its low byte, so 0x1FF is sent as 0xFF.
     */
    @Override
    public void setTaskColor(int color) {
        send(TaskCommand.buildColor((byte) color));
    }

    @Override
    public void sendMessageList(List<Integer> idList) {
        send(MessageCommands.buildList(idList));
    }

    @Override
    public void enableButton() {
        send(ButtonCommand.buildEnable(true));
    }

    /**
     * Sends -1 straight to the builder, which setControlTarget would drop.
     */
    @Override
    public void resetControlTarget() {
        send(ControlCommands.buildTarget(-1));
    }

    @Override
    public void unlockButton() {
        send(ButtonCommand.buildLock(false));
    }

    @Override
    public void sendVersion(byte[] version, PacketCallback text) {
        dispatcher.setPacketCallback(text);
        send(FrameCommand.buildVersion(version));
    }

    @Override
    public void setSecondName(String name) {
        send(NameCommand.build((byte) 1, name));
    }

    @Override
    public void queryAlarm(SensorInfo sensorInfo) {
        dispatcher.setSensorInfo(sensorInfo);
        send(AlarmCommand.query());
    }

    @Override
    public void queryDayRecord(LapInfo lapInfo) {
        dispatcher.setLapInfo(lapInfo);
        send(DayRecordCommand.query());
    }

    /**
     * Each call gets its own ListSender holding that call's callback.
     */
    @Override
    public void sendList(List<Integer> idList, String name, int phone, int address, RequestCallback text) {
        ListSender taskSender = new ListSender(text);
        taskSender.sendList(idList, name, phone, address);
    }

    @Override
    public void sendHealth(HealthInfo healthInfo) {
        send(MetricCommand.build(healthInfo));
    }

    @Override
    public void refresh() {
        send(RefreshCommand.build());
    }

    /**
     * Stored on the session, not the dispatcher.
     */
    @Override
    public void setValueListener(ValueListener list) {
        session.setValueListener(list);
    }

    /**
     * Stored on the connection, which reports its link mode: 2 once ready, 0 when it went down.
     */
    @Override
    public void setModeListener(ModeListener modeListener) {
        connection.setModeListener(modeListener);
    }

    @Override
    public void queryDeviceSettings() {
        send(DeviceSettingCommands.query());
    }

    @Override
    public void setBrightness(int position) {
        send(BrightnessCommands.build(position));
    }

    @Override
    public void syncTodayRecord() {
        sendToday(true);
    }

    @Override
    public void sendNotifyFormat(FormatType formatType) {
        queue.enqueueDirect(AppNotifyCommand.buildFormat(formatType));
    }

    @Override
    public void sendDefaultRemind() {
        sendRemind(0);
    }

    @Override
    public void enableWear() {
        sendWear(true);
    }

    @Override
    public void setInfoName(String name) {
        send(InfoCommand.buildName(name));
    }

    @Override
    public void readDayRecord(DayType dayType) {
        sendDay(false, dayType);
    }

    @Override
    public void disableToggle() {
        send(ToggleCommands.build(false));
    }

    @Override
    public void setListenerProvider(ListenerProvider listenerProvider) {
        dispatcher.setListenerProvider(listenerProvider);
    }

    @Override
    public void sendDisplayFormat(FormatType formatType) {
        queue.enqueueDirect(DisplayCommand.buildFormat(formatType));
    }

    @Override
    public void querySecurityLevel(ShakeInfo shakeInfo) {
        dispatcher.setShakeInfo(shakeInfo);
        send(SecurityLevelCommand.query());
    }

    /**
     * For YESTERDAY, an extra start command with 0x04 is queued ahead of the day command. Every
     * other day type queues only the day command. The day command's second byte is always 0 here.
     */
    @Override
    public void startControlDay(DayType dayType) {
        if (dayType == DayType.YESTERDAY) {
            send(ControlCommands.buildStart((byte) 0x04));
        }
        send(ControlCommands.buildDay(dayType.getValue(), (byte) 0));
    }

    @Override
    public void queryMarker() {
        send(MarkerCommand.query());
    }

    @Override
    public void queryMessage(RingInfo ringInfo) {
        dispatcher.setRingInfo(ringInfo);
        send(MessageBuilder.query());
    }

    @Override
    public void queryBool(TimerInfo timerInfo) {
        dispatcher.setTimerInfo(timerInfo);
        send(BoolCommands.query());
    }

    @Override
    public void sendScreen(ScreenInfo screenInfo) {
        send(ScreenCommand.build(screenInfo));
    }

    @Override
    public void queryDisplay() {
        send(DisplayCommands.query());
    }

    @Override
    public void queryBrightness(PathInfo pathInfo) {
        dispatcher.setPathInfo(pathInfo);
        send(BrightnessCommand.query());
    }

    @Override
    public void queryWear() {
        send(WearCommand.query());
    }

    @Override
    public void disableClock() {
        send(ClockCommand.buildEnable(false));
    }

    @Override
    public void queryProfile() {
        send(ProfileCommand.query());
    }

    @Override
    public void setStringListener(StringListener stringListener) {
        dispatcher.setStringListener(stringListener);
    }

    @Override
    public void queryTap(HeartInfo heartInfo) {
        dispatcher.setHeartInfo(heartInfo);
        send(TapCommand.clear());
    }

    @Override
    public void setFloatListener(FloatListener floatListener) {
        dispatcher.setFloatListener(floatListener);
    }

    @Override
    public void queryWatch() {
        send(WatchCommand.query());
    }

    @Override
    public void setControlSeconds(byte seconds) {
        send(ControlCommands.buildSeconds(seconds));
    }

    @Override
    public void sendPower(PowerInfo powerInfo) {
        send(PowerCommand.build(powerInfo));
    }

    @Override
    public void queryEvent(ConfigInfo configInfo) {
        dispatcher.setConfigInfo(configInfo);
        send(EventCommand.query());
    }

    /**
     * The MTU does not go through the command queue. It is turned into bytes and posted on the
     * EventBus as a PacketEvent of type 5. The range 23 to 517 matches the Bluetooth LE ATT MTU
     * limits, from the default to the largest value Android accepts.
     */
    @Override
    public void requestMtu(SyncItem syncItem, @IntRange(from = 23L, to = 517L) int event) {
        // The sync item is stored on the session before the event is posted.
        session.setSyncItem(syncItem);
        byte[] value = ByteUtils.intToBytes(event);
        PacketEvent packetEvent = new PacketEvent(5, value);
        EventBus.getInstance().post(packetEvent);
    }

    @Override
    public void queryNotify() {
        queue.enqueueDirect(AppNotifyCommand.query());
    }

    @Override
    public void sendDisplayText(StyledTextInfo styledTextInfo) {
        send(DisplayCommand.buildText(styledTextInfo));
    }

    /**
     * A null info sends nothing, so the builder never sees null.
     */
    @Override
    public void sendColoredText(StyledTextInfo colorTextInfo) {
        if (colorTextInfo == null) {
            return;
        }
        send(ColoredTextCommand.build(colorTextInfo));
    }

    @Override
    public void queryProbe() {
        send(ProbeCommands.query());
    }

    @Override
    public void queryText() {
        send(TextCommand.query());
    }

    /**
     * Runs through the FirmwareUpgrader singleton, not the command queue. Its arguments are taken
     * in the order background, level, then type.
     */
    @Override
    public void startUpgrade(UpgradeType upgradeType, String background, int level) {
        FirmwareUpgrader.getInstance().start(background, level, upgradeType);
    }

    /**
     * The total is cut to a byte, so 256 is sent as 0.
     */
    @Override
    public void setLevel(int total) {
        send(LevelCommand.build((byte) total));
    }

    @Override
    public void disableChannel() {
        send(ChannelCommands.buildEnable(false));
    }

    /**
     * A null band sends nothing.
     */
    @Override
    public void sendBand(BandInfo bandInfo) {
        if (bandInfo != null) {
            send(TextCommands.buildBand(bandInfo));
        }
    }

    @Override
    public void readInfo() {
        send(InfoCommand.read());
    }

    @Override
    public void setConnectionListener(ConnectionListener connectionListener) {
        dispatcher.setConnectionListener(connectionListener);
    }

    @Override
    public void sendSlotData(byte[] version) {
        send(SlotCommand.buildRaw(version));
    }

    @Override
    public void readAlarm(FaceInfo faceInfo) {
        dispatcher.setFaceInfo(faceInfo);
        send(AlarmCommand.read());
    }

    @Override
    public void sendRecordPair(RecordPair recordPair) {
        send(DeviceSettingCommands.buildRecord(recordPair));
    }

    /**
     * A null note sends nothing.
     */
    @Override
    public void sendNote(NoteInfo noteInfo) {
        if (noteInfo == null) {
            return;
        }
        send(DeviceCommand.build(noteInfo));
    }

    @Override
    public void setScoreInfo(ScoreInfo scoreInfo) {
        dispatcher.setScoreInfo(scoreInfo);
    }

    @Override
    public void sendSwitches(boolean enable, Map<SwitchKey, Boolean> about) {
        send(DeviceSettingCommands.buildSwitches(enable, about));
    }

    @Override
    public void queryPage() {
        send(PageCommand.query());
    }

    @Override
    public void readProbe() {
        send(ProbeCommands.read());
    }

    @Override
    public void clearPage() {
        send(PageCommand.build((byte) 0));
    }

    @Override
    public void sendStockPrice(StockPriceInfo stockPriceInfo) {
        send(SlotCommand.buildStock(stockPriceInfo));
    }

    @Override
    public void setExtra(byte enable) {
        send(ExtraCommand.build(enable));
    }

    @Override
    public void setBrightnessLevel(byte position) {
        send(BrightnessCommand.build(position));
    }

    @Override
    public void enableWatch() {
        send(WatchCommand.buildEnable(true));
    }

    /**
     * The measure info is only stored in MeasureStore. The two queued commands, the read followed
     * by the display query, do not carry it.
     */
    @Override
    public void sendMeasure(MeasureInfo measureInfo) {
        MeasureStore.getInstance().setMeasureInfo(measureInfo);
        send(AppNotifyCommand.read());
        send(DisplayCommand.query());
    }

    @Override
    public void readWatch() {
        send(WatchCommand.read());
    }

    /**
     * Handled by the PacketRouter singleton, not the command queue.
     */
    @Override
    public void startRouter(boolean enabled, NotificationListener notificationListener) {
        PacketRouter.getInstance().start(enabled, notificationListener);
    }

    /**
     * Does nothing when no scene transfer is current.
     */
    @Override
    public void cancelScene() {
        SceneTransfer transfer = SceneTransfers.getCurrent();
        if (transfer != null) {
            transfer.cancel();
        }
    }

    @Override
    public void setChannelRange(int phone, int address) {
        send(ChannelCommands.buildRange(phone, address));
    }

    @Override
    public void sendWatch(WatchInfo watchInfo) {
        send(ProfileCommand.build(watchInfo));
    }

    @Override
    public void sendLinkSettings(SettingsInfo settingsInfo) {
        send(LinkCommand.buildSettings(settingsInfo));
    }

    @Override
    public void disableButton() {
        send(ButtonCommand.buildEnable(false));
    }

    /**
     * Stores the pair info and queues the pair command. It then applies the pair info on the
     * connection 2000 ms later, on the main thread. The delay is fixed and does not wait for the
     * command to be written or answered.
     */
    @Override
    public void sendPair(PairInfo gapInfo) {
        PairStore.getInstance().setPairInfo(gapInfo);
        send(StatsCommand.buildPair());
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The connection field is read when the delay expires, not when sendPair was
                // called. An attach in between makes this apply to the new connection.
                connection.applyPairInfo();
            }
        }, 2000L);
    }

    @Override
    public void setFileTransferListener(FileTransferListener listener) {
        dispatcher.setFileTransferListener(listener);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        dispatcher.setActionListener(actionListener);
    }

    @Override
    public void queryAnnounce(SwitchInfo switchInfo) {
        dispatcher.setSwitchInfo(switchInfo);
        send(AnnounceCommand.query());
    }

    @Override
    public void setVersionListener(VersionListener versionListener) {
        dispatcher.setVersionListener(versionListener);
    }

    @Override
    public void queryRemind() {
        send(RemindCommand.buildQuery());
    }

    @Override
    public void setSettingsListener(SettingsListener settingsListener) {
        dispatcher.setSettingsListener(settingsListener);
    }

    @Override
    public void setLock(boolean enabled) {
        send(LockCommands.build(enabled));
    }

    @Override
    public void querySlot() {
        send(SlotCommand.query());
    }

    /**
     * Each call gets its own BatchSender.
     */
    @Override
    public void sendReading(ReadingInfo readingInfo, BatchResultCallback resultCallback) {
        new BatchSender().sendReading(readingInfo, resultCallback);
    }

    @Override
    public void setRemind(int deltaMinutes) {
        sendRemind(deltaMinutes);
    }

    @Override
    public void syncDayRecord(DayType dayType) {
        sendDay(true, dayType);
    }

    @Override
    public void queryCoordinate() {
        send(CoordinateCommand.query());
    }

    @Override
    public void sendButtonDay(DayType dayType) {
        send(ButtonCommand.buildDay(dayType));
    }

    @Override
    public void setPairingListener(PairingListener pairingListener) {
        dispatcher.setPairingListener(pairingListener);
    }

    @Override
    public void queryControl(BeatInfo beatInfo) {
        dispatcher.setBeatInfo(beatInfo);
        send(ControlCommands.query());
    }

    @Override
    public void setClockListener(ClockListener clockListener) {
        dispatcher.setClockListener(clockListener);
    }

    @Override
    public void setChannel(int recognition) {
        send(ChannelCommands.build(recognition));
    }

    /**
     * Same as setLink(0xFF).
     */
    @Override
    public void setDefaultLink() {
        send(LinkCommand.build(0xFF));
    }

    @Override
    public void queryDevice(CardInfo cardInfo) {
        dispatcher.setCardInfo(cardInfo);
        send(DeviceCommand.query());
    }

    @Override
    public void setDisplayMode(ModeType modeType) {
        send(DisplayCommands.buildMode(modeType));
    }

    /**
     * Shares setCardInfo with queryDevice.
     */
    @Override
    public void readDevice(CardInfo cardInfo) {
        dispatcher.setCardInfo(cardInfo);
        send(DeviceCommand.read());
    }

    @Override
    public void queryRoute(ListInfo listInfo) {
        dispatcher.setListInfo(listInfo);
        send(RouteCommand.query());
    }

    @Override
    public void setRecordListListener(RecordListListener recordListListener) {
        dispatcher.setRecordListListener(recordListListener);
    }

    @Override
    public void queryNumber(VibrateInfo vibrateInfo) {
        dispatcher.setVibrateInfo(vibrateInfo);
        send(NumberCommand.query());
    }

    @Override
    public void setCalendarSection(int section) {
        send(CalendarCommands.buildSection(section));
    }

    /**
     * Null and empty strings send nothing.
     */
    @Override
    public void sendMessageText(String recognition) {
        if (!TextUtils.isEmpty(recognition)) {
            send(MessageBuilder.buildText(recognition));
        }
    }

    /**
     * The queue itself is passed in, so AppNotifyCommand decides how the name is queued.
     */
    @Override
    public void sendNotifyName(String name) {
        AppNotifyCommand.send(queue, name);
    }

    @Override
    public void querySleep(MenuInfo menuInfo) {
        dispatcher.setMenuInfo(menuInfo);
        send(SleepCommand.query());
    }

    @Override
    public void queryModes() {
        send(ModeCommands.query());
    }

    @Override
    public void setCoordinate(double width, double height) {
        send(CoordinateCommand.build(width, height));
    }

    /**
     * Each call gets its own ListSender holding that call's callback.
     */
    @Override
    public void sendItem(int address, String name, int custom, int manager, int other, RequestCallback text) {
        ListSender taskSender = new ListSender(text);
        taskSender.sendItem(address, name, custom, manager, other);
    }

    @Override
    public void queryWorkout(WorkoutInfo workoutInfo) {
        dispatcher.setWorkoutInfo(workoutInfo);
        send(StatsCommand.buildWorkout());
    }

    @Override
    public void setListListener(ListListener listListener) {
        dispatcher.setListListener(listListener);
    }

    @Override
    public void setIntListener(IntListener intListener) {
        dispatcher.setIntListener(intListener);
    }

    /**
     * The speed info goes to the queue rather than the dispatcher, and the query is enqueued
     * directly instead of through send.
     */
    @Override
    public void querySpeed(SpeedInfo speedInfo) {
        queue.setSpeedInfo(speedInfo);
        queue.enqueueDirect(SpeedCommand.query());
    }

    @Override
    public void disableWear() {
        sendWear(false);
    }

    @Override
    public void setToggleListener(ToggleListener toggleListener) {
        dispatcher.setToggleListener(toggleListener);
    }

    @Override
    public void queryCalendar(PageInfo pageInfo) {
        dispatcher.setPageInfo(pageInfo);
        send(CalendarCommands.query());
    }

    @Override
    public void sendProfile(ProfileInfo profileInfo) {
        send(ScheduleCommand.buildProfile(profileInfo));
    }

    @Override
    public void setLocation(byte value) {
        send(LocationCommand.build(value));
    }

    @Override
    public void sendPeriodStart(DayPeriod period) {
        send(PeriodCommand.buildStart(period));
    }

    @Override
    public void sendBattery(BatteryInfo batteryInfo) {
        send(BatteryCommand.build(batteryInfo));
    }

    @Override
    public void queryZone() {
        send(ZoneCommand.query());
    }

    /**
     * Uses index 0; setSecondName uses index 1.
     */
    @Override
    public void setFirstName(String scanner) {
        send(NameCommand.build((byte) 0, scanner));
    }

    @Override
    public void addAlarm(AlarmInfo alarmInfo) {
        send(AlarmCommand.buildAdd(alarmInfo));
    }

    @Override
    public void readStatus() {
        send(StatusCommands.read());
    }

    /**
     * Sends buildClear(0). This is a different command from sendDefaultRemind, which sends
     * build(0).
     */
    @Override
    public void clearRemind() {
        send(RemindCommand.buildClear(0));
    }

    /**
     * Sends minute 0; setMinuteOne and setMinuteTwo send 1 and 2.
     */
    @Override
    public void clearMinute() {
        sendMinute(0);
    }

    @Override
    public void setContactListener(ContactListener contactListener) {
        dispatcher.setContactListener(contactListener);
    }

    /**
     * Enqueued directly rather than through send. The notify format, notify query, call, display
     * format, display name, display read, security clear and position commands take the same path.
     */
    @Override
    public void sendMessage(MessageInfo messageInfo) {
        byte[] value = MessageBuilder.build(messageInfo);
        queue.enqueueDirect(value);
    }

    @Override
    public void deleteAlarm(AlarmInfo alarmInfo) {
        send(AlarmCommand.buildDelete(alarmInfo));
    }

    @Override
    public void readDisplaySettings(BreathInfo breathInfo) {
        dispatcher.setBreathInfo(breathInfo);
        send(DisplayCommands.read());
    }

    @Override
    public void clearWearLevel() {
        send(WearCommand.buildLevel(0));
    }

    /**
     * Wires this sender to a session. The connection and dispatcher are both taken from the
     * session, and the connection is registered on the shared EventBus. That bus is where
     * requestMtu and postEvent post their PacketEvents.
     */
    protected void attach(DeviceSession deviceSession) {
        this.session = deviceSession;
        this.connection = deviceSession.getConnection();
        this.dispatcher = session.getDispatcher();
        EventBus.getInstance().register(connection);
    }

    /**
     * Hands over its TempInfo through the same dispatcher setter as queryTextInfo.
     */
    @Override
    public void queryCount(TempInfo tempInfo) {
        dispatcher.setTempInfo(tempInfo);
        send(CountCommand.query());
    }

    @Override
    public void queryResult(LabelInfo labelInfo) {
        dispatcher.setLabelInfo(labelInfo);
        send(ResultCommands.query());
    }

    @Override
    public void setFrameFlag(boolean enabled) {
        send(FrameCommand.buildFlag(enabled));
    }

    @Override
    public void deleteMessage(int time) {
        send(MessageCommands.buildDelete(time));
    }

    @Override
    public void setActivityListener(ActivityListener activityListener) {
        dispatcher.setActivityListener(activityListener);
    }

    @Override
    public void setByteDataListener(ByteDataListener byteDataListener) {
        dispatcher.setByteDataListener(byteDataListener);
    }

    @Override
    public void disableWatch() {
        send(WatchCommand.buildEnable(false));
    }

    @Override
    public void setSleepListener(SleepListener sleepListener) {
        dispatcher.setSleepListener(sleepListener);
    }

    @Override
    public void enableDisplay() {
        sendDisplayOn(true);
    }

    /**
     * Unlike sendPair, the sport info is applied to the connection at once, before the stats
     * command is even queued.
     */
    @Override
    public void sendSport(SportInfo sportInfo) {
        SportStore.getInstance().setSportInfo(sportInfo);
        connection.applySportInfo();
        send(StatsCommand.buildSport());
    }

    /**
     * The color is cut to its low byte, so 0x1FF is sent as 0xFF.
     */
    @Override
    public void setTaskBackground(int color) {
        send(TaskCommand.buildBackground((byte) color));
    }

    @Override
    public void sendTaskMode(ModeSetting modeSetting) {
        send(TaskCommand.buildMode(modeSetting));
    }

    @Override
    public void readDeviceSettings() {
        send(DeviceSettingCommands.read());
    }

    @Override
    public void queryMetric() {
        send(MetricCommand.query());
    }

    @Override
    public void sendMessageFlag(byte size, boolean image) {
        send(MessageCommand.build(size, image));
    }

    @Override
    public void setMarker(int fare) {
        send(MarkerCommand.build(fare));
    }

    @Override
    public void setTime(int unitTime) {
        send(TimeCommand.buildSetTime(unitTime));
    }

    @Override
    public void setTapChannel(int status, ChannelInfo channelInfo) {
        dispatcher.setChannelInfo(channelInfo);
        send(TapCommand.buildChannel(status));
    }

    /**
     * A null count sends nothing.
     */
    @Override
    public void sendCount(CountInfo countInfo) {
        if (countInfo == null) {
            return;
        }
        send(CountCommand.build(countInfo));
    }

    @Override
    public void querySecurity() {
        send(SecurityCommand.query());
    }

    @Override
    public void queryLock() {
        send(LockCommands.query());
    }

    @Override
    public void sendQueryFlag(boolean enabled) {
        send(QueryCommands.build(enabled));
    }

    @Override
    public void resetTap(SignalInfo signalInfo) {
        dispatcher.setSignalInfo(signalInfo);
        send(TapCommand.reset());
    }

    /**
     * Uses a static state check, so it works before attach.
     */
    @Override
    public boolean isReady() {
        return GattStateChecker.isReady();
    }

    /**
     * Shares setPageInfo with queryCalendar.
     */
    @Override
    public void readCalendar(PageInfo pageInfo) {
        dispatcher.setPageInfo(pageInfo);
        send(CalendarCommands.read());
    }

    @Override
    public void setBool(boolean enabled) {
        send(BoolCommands.build(enabled));
    }

    @Override
    public void setControlListener(ControlListener controlListener) {
        dispatcher.setControlListener(controlListener);
    }

    @Override
    public void setWatchIndex(DayIndex dayIndex) {
        send(WatchCommand.buildIndex(dayIndex.getValue()));
    }

    @Override
    public void querySchedule() {
        send(ScheduleCommand.query());
    }

    @Override
    public void setLimit(byte limit) {
        send(LimitCommand.build(limit));
    }

    /**
     * Returns false when no BluetoothGatt is stored. Otherwise it returns what
     * BluetoothGatt.connect returns, which only reports whether a reconnect was started. The
     * permission lint check is suppressed, so the caller must hold the Bluetooth connect
     * permission where the platform requires it.
     */
    @Override
    @SuppressLint("MissingPermission")
    public boolean connect() {
        BluetoothGatt gatt = ConfigManager.getInstance().getGatt();
        if (gatt == null) {
            return false;
        }
        return gatt.connect();
    }

    /**
     * Zero and negative targets are dropped without sending anything. resetControlTarget sends -1
     * directly, so it is not blocked by this check.
     */
    @Override
    public void setControlTarget(int target) {
        if (target <= 0) {
            return;
        }
        send(ControlCommands.buildTarget(target));
    }

    @Override
    public void startScan() {
        send(ScanCommand.start());
    }

    @Override
    public void sendTraining(TrainingDayInfo trainingDayInfo) {
        send(AlarmCommand.buildTraining(trainingDayInfo));
    }

    /**
     * Hands the bytes to queue.writeRaw exactly as given, with no builder in between.
     */
    @Override
    public void writeRaw(byte[] scanner) {
        queue.writeRaw(scanner);
    }

    @Override
    public void readSlot() {
        send(SlotCommand.read());
    }

    @Override
    public void sendScheduleSlot(ScheduleItem.SlotCommandInfo slotCommandInfo, int distance) {
        send(ScheduleCommand.buildSlot(slotCommandInfo, distance));
    }

    @Override
    public void readWear() {
        send(WearCommand.read());
    }

    @Override
    public void setAlarmListener(AlarmListener alarmListener) {
        dispatcher.setAlarmListener(alarmListener);
    }

    /**
     * The query is queued before the read.
     */
    @Override
    public void queryStats(ActionInfo actionInfo) {
        dispatcher.setActionInfo(actionInfo);
        send(StatsCommand.query());
        send(StatsCommand.read());
    }

    /**
     * Sends nothing if the order is null or its content is null or empty. Otherwise title and
     * content are queued back to back, title first, so both go or neither does.
     */
    @Override
    public void sendOrder(OrderInfo orderInfo) {
        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getContent())) {
            return;
        }
        send(TextCommands.buildOrderTitle(orderInfo));
        send(TextCommands.buildOrderContent(orderInfo));
    }

    @Override
    public void setOtaListener(OtaListener otaListener) {
        dispatcher.setOtaListener(otaListener);
    }

    @Override
    public void queryBrightnessSetting(KeyInfo keyInfo) {
        dispatcher.setKeyInfo(keyInfo);
        send(BrightnessCommands.query());
    }

    @Override
    public void setNumber(int location) {
        send(NumberCommand.build(location));
    }

    /**
     * Posts a fixed one-byte payload of 32 as a PacketEvent of type 4, bypassing the command
     * queue.
     */
    @Override
    public void postEvent() {
        byte[] value = {32};
        PacketEvent packetEvent = new PacketEvent(4, value);
        EventBus.getInstance().post(packetEvent);
    }

    @Override
    public void clearCalendar() {
        send(CalendarCommands.clear());
    }

    @Override
    public void setState(boolean enabled) {
        send(StateCommand.build(enabled));
    }

    @Override
    public void readProfile() {
        send(ProfileCommand.read());
    }

    @Override
    public void setScreenEnabled(boolean enabled) {
        send(ScreenCommand.buildEnable(enabled));
    }

    @Override
    public void setSecurity(byte scanner) {
        send(SecurityCommand.build(scanner));
    }

    @Override
    public void startProbe() {
        send(ProbeCommands.start());
    }

    /**
     * Passes whatever BluetoothGatt ConfigManager holds to GattCloser, which may be null.
     */
    @Override
    public void close() {
        GattCloser.close(ConfigManager.getInstance().getGatt());
    }

    @Override
    public void enableWatchDisplay() {
        send(WatchCommand.buildDisplay(true));
    }

    @Override
    public void queryTask(HrInfo hrInfo) {
        dispatcher.setHrInfo(hrInfo);
        send(TaskCommand.query());
    }

    @Override
    public void queryState(HabitInfo habitInfo) {
        dispatcher.setHabitInfo(habitInfo);
        send(StateCommand.query());
    }

    @Override
    public void setHeartRateListener(HeartRateListener heartRateListener) {
        dispatcher.setHeartRateListener(heartRateListener);
    }

    @Override
    public void setDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        dispatcher.setDeviceInfoListener(deviceInfoListener);
    }

    @Override
    public void queryScreen(ZoneInfo zoneInfo) {
        dispatcher.setZoneInfo(zoneInfo);
        send(ScreenCommand.query());
    }

    @Override
    public void queryLevel(ProgressInfo progressInfo) {
        dispatcher.setProgressInfo(progressInfo);
        send(LevelCommand.query());
    }

    @Override
    public void readTodayRecord() {
        sendToday(false);
    }

    @Override
    public void clearSchedule() {
        send(ScheduleCommand.clear());
    }

    @Override
    public void queryTextInfo(TempInfo tempInfo) {
        dispatcher.setTempInfo(tempInfo);
        send(TextInfoCommand.query());
    }

    @Override
    public void setResultListener(ResultListener listener) {
        dispatcher.setResultListener(listener);
    }

    @Override
    public void stopScan() {
        send(ScanCommand.stop());
    }

    @Override
    public void readTask() {
        send(TaskCommand.read());
    }

    /**
     * A null entry sends nothing.
     */
    @Override
    public void addCalendar(CommonInfo commonInfo) {
        if (commonInfo != null) {
            send(CalendarCommands.buildAdd(commonInfo));
        }
    }

    @Override
    public void disableWatchDisplay() {
        send(WatchCommand.buildDisplay(false));
    }

    @Override
    public void sendEnabledList(boolean enabled, List<Integer> idList) {
        send(DeviceSettingCommands.buildEnabledList(enabled, idList));
    }

    @Override
    public void setLabel(String scanner) {
        send(LabelCommand.build(scanner));
    }

    /**
     * The second builder argument is always 0.
     */
    @Override
    public void setDistance(int location) {
        send(CoordinateCommand.buildDistance(location, 0));
    }

    /**
     * Shares setChannelInfo with setTapChannel.
     */
    @Override
    public void setTapChannels(int[] status, ChannelInfo listener) {
        dispatcher.setChannelInfo(listener);
        send(TapCommand.buildChannels(status));
    }

    @Override
    public void readSecurity(SleepInfo sleepInfo) {
        dispatcher.setSleepInfo(sleepInfo);
        send(SecurityCommand.read());
    }

    @Override
    public void setScheduleListener(ScheduleListener scheduleListener) {
        dispatcher.setScheduleListener(scheduleListener);
    }

    @Override
    public void release() {
        connection.release();
    }

    @Override
    public void sendBatch(BatchInfo batchInfo) {
        send(BatchCommand.build(batchInfo));
    }

    @Override
    public void sendSlotState(SlotStateInfo slotStateInfo) {
        send(SlotCommand.buildState(slotStateInfo));
    }

    @Override
    public void setMinuteTwo() {
        sendMinute(2);
    }

    @Override
    public void setResult(boolean enabled) {
        send(ResultCommands.build(enabled));
    }

    @Override
    public void setRouteListener(RouteListener listener) {
        dispatcher.setRouteListener(listener);
    }

    /**
     * A null entry sends nothing.
     */
    @Override
    public void updateCalendar(CommonInfo commonInfo) {
        if (commonInfo != null) {
            send(CalendarCommands.buildUpdate(commonInfo));
        }
    }

    /**
     * Reads from ConfigManager, so it works before attach.
     */
    @Override
    public HardwareVersion getProtocolVersion() {
        return ConfigManager.getInstance().getProtocolVersion();
    }

    @Override
    public void disableRemindStart() {
        sendRemindStart(false);
    }

    @Override
    public void setStepListener(StepListener stepListener) {
        dispatcher.setStepListener(stepListener);
    }

    /**
     * Query and read carry the same day byte and are queued in that order.
     */
    @Override
    public void queryMode(DayType dayType) {
        byte b = dayType.getValue();
        send(ModeCommand.buildQuery(b));
        send(ModeCommand.buildRead(b));
    }

    @Override
    public void setSelect(int status) {
        sendSelect(status);
    }

    @Override
    public void queryClock() {
        send(ClockCommand.query());
    }

    /**
     * Stops image transfers, not scene transfers, before creating the scene request for the slot
     * type. The slotInfo must not be null. The progress argument becomes the request timeout.
     */
    @Override
    public void sendScene(SlotInfo slotInfo, ExtendedListener extendedListener, int progress) {
        ImageFactory.stopAll();
        SceneTransfer request = SceneTransfers.create(slotInfo.getType());
        request.setListener(extendedListener);
        request.setTimeout(progress);
        request.start(slotInfo.getContent());
    }

    @Override
    public void queryPulse(PulseInfo pulseInfo) {
        dispatcher.setPulseInfo(pulseInfo);
        send(StatsCommand.buildPulse());
    }

    @Override
    public void clearDisplayLevel() {
        send(DisplayCommands.buildLevel(0));
    }

    @Override
    public void sendScheduleList(List<ScheduleItem> scheduleItems) {
        send(ScheduleCommand.buildList(scheduleItems));
    }

    @Override
    public void disableDisplay() {
        sendDisplayOn(false);
    }

    @Override
    public void queryMessageFlag(LinkInfo linkInfo) {
        dispatcher.setLinkInfo(linkInfo);
        send(MessageCommand.query());
    }

    @Override
    public void clearDeviceSettings() {
        send(DeviceSettingCommands.clear());
    }

    @Override
    public void enableChannel() {
        send(ChannelCommands.buildEnable(true));
    }

    @Override
    public void checkTap(MedInfo medInfo) {
        dispatcher.setMedInfo(medInfo);
        send(TapCommand.check());
    }

    @Override
    public void stopProbe() {
        send(ProbeCommands.stop());
    }

    @Override
    public void queryAdjust() {
        send(AdjustCommand.query());
    }

    @Override
    public void setControlSlot(HeartRateSlot slot) {
        send(ControlCommands.buildSlot(slot.getValue()));
    }

    /**
     * A null count sends nothing.
     */
    @Override
    public void sendTextInfo(CountInfo countInfo) {
        if (countInfo == null) {
            return;
        }
        send(TextInfoCommand.build(countInfo));
    }

    @Override
    public void clearInfo() {
        send(InfoCommand.clear());
    }

    @Override
    public void enableRemind() {
        sendRemindEnable(true);
    }

    @Override
    public void sendReadingAt(ReadingInfo readingInfo, int version, RequestCallback text) {
        new BatchSender().sendReadingAt(readingInfo, version, text);
    }

    @Override
    public void enableMute() {
        sendMute(true);
    }

    @Override
    public void setBlock(byte seconds) {
        send(BlockCommand.build(seconds));
    }

    @Override
    public void sendSensorEntry(SensorListener.Entry entry) {
        send(ModeCommands.build(entry));
    }

    @Override
    public void readSchedule() {
        send(ScheduleCommand.read());
    }

    @Override
    public void setConfigListener(ConfigListener configListener) {
        dispatcher.setConfigListener(configListener);
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        dispatcher.setProgressListener(listener);
    }

    /**
     * The same listener goes to both the dispatcher and the connection.
     */
    @Override
    public void setRecordListener(RecordListener recordListener) {
        dispatcher.setRecordListener(recordListener);
        connection.setRecordListener(recordListener);
    }

    @Override
    public void clearSecurity() {
        queue.enqueueDirect(SecurityCommand.clear());
    }

    /**
     * FileSender is shared, and the listener is set on it before send is called.
     */
    @Override
    public void sendFile(File file, MessageInfoType eventListener, BaseListener baseListener) {
        FileSender request = FileSender.getInstance();
        request.setListener(baseListener);
        request.send(eventListener, file);
    }

    @Override
    public void setRemindOffset(DayOffset position) {
        send(RemindCommand.buildOffset(position.getValue()));
    }

    @Override
    public void enableControlSwitch() {
        send(ControlCommands.buildSwitch(true));
    }

    @Override
    public void sendText(TextInfo textInfo) {
        send(TextCommand.build(textInfo));
    }

    @Override
    public void sendScheduleSettings(ItemSettingsInfo settingsInfo) {
        send(ScheduleCommand.buildSettings(settingsInfo));
    }

    /**
     * Shares setPacketCallback with sendVersion.
     */
    @Override
    public void sendFrame(byte[] version, boolean enabled, int baseCommand, PacketCallback packetCallback) {
        dispatcher.setPacketCallback(packetCallback);
        send(FrameCommand.buildFrame(version, enabled, baseCommand));
    }

    @Override
    public void clearWatch() {
        send(WatchCommand.clear());
    }

    /**
     * Sends frame type 99 with payload byte 0; finishPacket uses the same type with payload 1.
     */
    @Override
    public void startPacket(SchedulePart schedulePart) {
        dispatcher.setSchedulePart(schedulePart);
        send(PacketFramer.frame(99, new byte[]{0}));
    }

    @Override
    public void setEvent(byte rssi) {
        send(EventCommand.build(rssi));
    }

    /**
     * Queues the same pair command as sendPair. It stores a page control instead of pair info and
     * schedules no delayed apply.
     */
    @Override
    public void sendPageCtrl(PageCtrl pageCtrl) {
        PairStore.getInstance().setPageCtrl(pageCtrl);
        send(StatsCommand.buildPair());
    }

    @Override
    public void lockButton() {
        send(ButtonCommand.buildLock(true));
    }

    @Override
    public void setSelectListener(SelectListener selectListener, ChipBrand chipBrand) {
        dispatcher.setSelectListener(selectListener, chipBrand);
    }

    @Override
    public void setSensorListener(SensorListener sensorListener) {
        dispatcher.setSensorListener(sensorListener);
    }

    /**
     * Stored on the session, not the dispatcher.
     */
    @Override
    public void setDeviceListener(DeviceListener deviceListener) {
        session.setDeviceListener(deviceListener);
    }

    @Override
    public void enableQuiet() {
        sendQuiet(true);
    }

    @Override
    public void disableRemind() {
        sendRemindEnable(false);
    }

    @Override
    public void sendPacket(boolean enabled, byte[] data, FramePacketCallback packetCallback) {
        dispatcher.setFramePacketCallback(packetCallback);
        send(FrameCommand.buildPacket(enabled, data));
    }

    /**
     * Shares setFaceInfo with readAlarm.
     */
    @Override
    public void clearAlarm(FaceInfo faceInfo) {
        dispatcher.setFaceInfo(faceInfo);
        send(AlarmCommand.clear());
    }

    @Override
    public void enableToggle() {
        send(ToggleCommands.build(true));
    }

    @Override
    public void setMetricEnabled(boolean enabled, int frame) {
        send(MetricCommand.buildEnable(enabled, frame));
    }

    @Override
    public void enableRemindStart() {
        sendRemindStart(true);
    }

    @Override
    public void sendPeriodEnd(DayPeriod period) {
        send(PeriodCommand.buildEnd(period));
    }

    @Override
    public void setNotifyInfo(NotifyInfo notifyInfo) {
        dispatcher.setNotifyInfo(notifyInfo);
    }

    @Override
    public void queryBlock(RecordInfo recordInfo) {
        dispatcher.setRecordInfo(recordInfo);
        send(BlockCommand.query());
    }

    @Override
    public void addScheduleItem(ScheduleItem item) {
        send(ScheduleCommand.buildAdd(item));
    }

    @Override
    public void setMinuteOne() {
        sendMinute(1);
    }

    @Override
    public void updateScheduleItem(ScheduleItem item) {
        send(ScheduleCommand.buildUpdate(item));
    }

    @Override
    public void resetRemind() {
        send(RemindCommand.buildReset());
    }

    /**
     * Each call gets its own SingleSender holding that call's result info.
     */
    @Override
    public void sendSingle(int rssi, ResultInfo resultInfo) {
        SingleSender taskSender = new SingleSender(resultInfo);
        taskSender.send(rssi);
    }

    /**
     * Only stored in StatsStore; nothing is sent to the device.
     */
    @Override
    public void setRecordFlag(RecordFlag storeStatus) {
        StatsStore.getInstance().setRecordFlag(storeStatus);
    }

    /**
     * Mode 1 queues a start command and mode 2 a stop command, both with parameter 0; any other
     * mode sends nothing.
     */
    @Override
    public void sendControlMode(int beatMode) {
        if (beatMode == 1) {
            send(ControlCommands.buildStart((byte) 0));
            // Start first, then today's day command, in the order startControlDay uses for its
            // own start. Today is not YESTERDAY, so no extra 0x04 start is added.
            startControlDay(DayType.TODAY);
        } else if (beatMode == 2) {
            send(ControlCommands.buildStop((byte) 0));
        }
    }

    @Override
    public void queryColoredText(GroupInfo groupInfo) {
        dispatcher.setGroupInfo(groupInfo);
        send(ColoredTextCommand.query());
    }

    @Override
    public void queryPower(TrackerInfo trackerInfo) {
        dispatcher.setTrackerInfo(trackerInfo);
        send(PowerCommand.query());
    }

    @Override
    public void readMetric() {
        send(MetricCommand.read());
    }

    @Override
    public void readControl() {
        send(ControlCommands.read());
    }

    /**
     * Stops both scene and image transfers before starting. The bitmap is then sent uncompressed
     * with a fixed limit of 30. Passes true to ImageRequests.create, where sendGraph passes false.
     */
    @Override
    public void sendStyledImage(StyledTextInfo.Mode mode, Bitmap bitmap, BaseListener baseListener) {
        SceneTransfers.stopAll();
        ImageFactory.stopAll();
        BasePacketCommand request = ImageRequests.create(ImageRequests.resolveType(mode), true);
        request.setBitmap(bitmap);
        request.setCompress(false);
        request.setLimit(30);
        request.setListener(baseListener);
        request.start();
    }

    @Override
    public void queryButton() {
        send(ButtonCommand.query());
    }

    @Override
    public void setTapEnabled(int custom, boolean manager) {
        send(TapCommand.buildEnable(custom, manager));
    }

    @Override
    public void clearDisplay() {
        send(DisplayCommand.clear());
    }

    /**
     * Does nothing when no image request is current.
     */
    @Override
    public void cancelImage() {
        BasePacketCommand sendable = ImageFactory.getCurrent();
        if (sendable != null) {
            sendable.cancel();
        }
    }

    /**
     * Frame type 97 with no payload, so null is passed to the framer.
     */
    @Override
    public void queryPacket() {
        send(PacketFramer.frame(97, null));
    }

    @Override
    public void startWear() {
        send(WearCommand.start());
    }

    @Override
    public void setBrandListener(BrandListener brandListener) {
        dispatcher.setBrandListener(brandListener);
    }

    /**
     * Works like sendStyledImage, with three differences: the image comes as raw data with its
     * data type, the limit comes from graphInfo, and create receives false.
     */
    @Override
    public void sendGraph(GraphInfo graphInfo, BaseListener baseListener) {
        SceneTransfers.stopAll();
        ImageFactory.stopAll();
        BasePacketCommand request = ImageRequests.create(ImageRequests.resolveType(graphInfo.getTarget()), false);
        request.setImage(graphInfo.getData(), graphInfo.getDataType());
        request.setCompress(false);
        request.setLimit(graphInfo.getLimit());
        request.setListener(baseListener);
        request.start();
    }

    @Override
    public void sendDisplayName(String scanner) {
        queue.enqueueDirect(DisplayCommand.buildName(scanner));
    }

    @Override
    public void sendClockState(StateInfo stateInfo) {
        send(ClockCommand.buildState(stateInfo));
    }

    @Override
    public void setSlotTab(byte tab) {
        send(SlotCommand.buildTab(tab));
    }

    @Override
    public void readDisplayInfo() {
        queue.enqueueDirect(DisplayCommand.read());
    }

    @Override
    public void reset() {
        send(StatusCommands.reset());
    }

    @Override
    public void enableControl() {
        sendEnable(true);
    }

    @Override
    public void resetSchedule() {
        send(ScheduleCommand.reset());
    }

    @Override
    public void setSleep(boolean enabled) {
        send(SleepCommand.build(enabled));
    }

    @Override
    public void setGoalListener(GoalListener goalListener) {
        dispatcher.setGoalListener(goalListener);
    }

    /**
     * Does nothing when no BluetoothGatt is stored. The RSSI arrives later through the GATT
     * callback's onReadRemoteRssi, and the boolean returned by the request is dropped.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void readRemoteRssi() {
        BluetoothGatt remoteGatt = ConfigManager.getInstance().getGatt();
        if (remoteGatt != null) {
            remoteGatt.readRemoteRssi();
        }
    }

    @Override
    public void setMetricTarget(int recognition) {
        send(MetricCommand.buildTarget(recognition));
    }

    @Override
    public void queryName() {
        send(NameCommand.query());
    }

    @Override
    public void restart() {
        connection.restart();
    }

    @Override
    public void sendMessageInfo(MessageBuilderInfo messageBuilderInfo, ResultInfo resultInfo) {
        new BatchSender().sendMessage(messageBuilderInfo, resultInfo);
    }

    @Override
    public void clearMetric() {
        send(MetricCommand.clear());
    }

    @Override
    public void stopRouter() {
        PacketRouter.getInstance().stop();
    }

    @Override
    public void queryMessageAt(int position, SportStatus sportStatus) {
        dispatcher.setSportStatus(sportStatus);
        send(MessageCommands.buildQuery(position));
    }

    @Override
    public void sendPositionStart(int position) {
        byte[] value = PositionCommand.buildStart(position);
        queue.enqueueDirect(value);
    }

    @Override
    public void queryMessages(StatusInfo statusInfo) {
        dispatcher.setStatusInfo(statusInfo);
        send(MessageCommands.query());
    }

    @Override
    public void disableControl() {
        sendEnable(false);
    }

    @Override
    public void clearControl() {
        send(ControlCommands.clear());
    }

    @Override
    public void sendShare(ShareInfo shareInfo) {
        send(MessageCommands.buildShare(shareInfo));
    }

    @Override
    public void readMessage() {
        send(MessageBuilder.read());
    }

    @Override
    public void clearTask(FormInfo formInfo) {
        dispatcher.setFormInfo(formInfo);
        send(TaskCommand.clear());
    }

    @Override
    public void sendOrderList(boolean enabled, List<Integer> idList) {
        send(DeviceSettingCommands.buildOrderList(enabled, idList));
    }

    @Override
    public void finishPacket() {
        send(PacketFramer.frame(99, new byte[]{1}));
    }

    @Override
    public void stopWear() {
        send(WearCommand.stop());
    }

    @Override
    public void sendDayRange(byte rawInt, byte manager) {
        send(DayRecordCommand.buildRange(rawInt, manager));
    }

    @Override
    public void queryLink(SportTypeInfo sportTypeInfo) {
        dispatcher.setSportTypeInfo(sportTypeInfo);
        send(LinkCommand.query());
    }

    /**
     * Builds the same command as setControlSeconds.
     */
    @Override
    public void sendControlSeconds(byte seconds) {
        send(ControlCommands.buildSeconds(seconds));
    }

    @Override
    public void clearProfile() {
        send(ProfileCommand.clear());
    }

    @Override
    public void deleteSchedule(int position) {
        send(ScheduleCommand.buildDelete(position));
    }

    @Override
    public void sendPanel(PanelInfo orientationInfo) {
        send(DeviceSettingCommands.buildPanel(orientationInfo));
    }

    @Override
    public void disableMute() {
        sendMute(false);
    }

    @Override
    public void sendCall(String call) {
        queue.enqueueDirect(AppNotifyCommand.buildCall(call));
    }

    @Override
    public void setTap(byte ratio) {
        send(TapCommand.build(ratio));
    }

    @Override
    public void selectSchedule(int device) {
        send(ScheduleCommand.buildSelect(device));
    }

    @Override
    public void setFlagListener(FlagListener flagListener) {
        dispatcher.setFlagListener(flagListener);
    }

    @Override
    public void enableClock() {
        send(ClockCommand.buildEnable(true));
    }

    @Override
    public void readButton() {
        send(ButtonCommand.read());
    }

    @Override
    public void sendPositionEnd(int position) {
        byte[] value = PositionCommand.buildEnd(position);
        queue.enqueueDirect(value);
    }

    @Override
    public void setCalibration(int calibration) {
        send(CalibrationCommand.build(calibration));
    }

    /**
     * Builds the request through ImageFactory instead of ImageRequests. Unlike sendGraph, it stops
     * only scene transfers before starting.
     */
    @Override
    public void sendGraphImage(GraphInfo graphInfo, BaseListener baseListener) {
        SceneTransfers.stopAll();
        BasePacketCommand request = ImageFactory.create(ImageFactory.resolveKind(graphInfo.getTarget()));
        request.setImage(graphInfo.getData(), graphInfo.getDataType());
        request.setCompress(false);
        request.setLimit(graphInfo.getLimit());
        request.setListener(baseListener);
        request.start();
    }

    @Override
    public void setClock(byte porMin) {
        send(ClockCommand.build(porMin));
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        dispatcher.setMediaListener(mediaListener);
    }

    @Override
    public void queryPeriod(DayPeriod period) {
        send(PeriodCommand.buildQuery(period));
    }

    @Override
    public void sendTextRaw(byte[] version) {
        send(TextCommand.buildRaw(version));
    }

    @Override
    public void syncTask(HardwareInfo hardwareInfo) {
        dispatcher.setHardwareInfo(hardwareInfo);
        send(TaskCommand.sync());
    }

    @Override
    public void setLink(int tab) {
        send(LinkCommand.build(tab));
    }

    @Override
    public void setAdjust(byte porMin) {
        send(AdjustCommand.build(porMin));
    }

    @Override
    public void setMetricInterval(int recognition) {
        send(MetricCommand.buildInterval(recognition));
    }

    @Override
    public void setShowInfo(ShowInfo show) {
        dispatcher.setShowInfo(show);
    }

    @Override
    public void syncDeviceSettings(ExtraInfo info) {
        dispatcher.setExtraInfo(info);
        send(DeviceSettingCommands.sync());
    }

    @Override
    public void clearMarker() {
        send(MarkerCommand.clear());
    }

    @Override
    public void syncSchedule() {
        send(ScheduleCommand.sync());
    }

    @Override
    public void sendStyle(StyleInfo styleInfo) {
        send(DeviceSettingCommands.buildStyle(styleInfo));
    }

    @Override
    public void setTextMode(byte range) {
        send(TextCommand.buildMode(range));
    }

    @Override
    public void queryExtended(ExerciseTypeInfo exerciseTypeInfo) {
        dispatcher.setExerciseTypeInfo(exerciseTypeInfo);
        send(ExtendedCommand.query());
    }

    @Override
    public void resetDeviceSettings() {
        send(DeviceSettingCommands.reset());
    }

    @Override
    public void disableControlSwitch() {
        send(ControlCommands.buildSwitch(false));
    }

    @Override
    public void sendIcon(IconInfo iconInfo) {
        send(LightCommand.build(iconInfo));
    }

    private void sendMinute(int minute) {
        send(TimeCommand.buildSetMinute(minute));
    }

    /**
     * The today flag is set before either command is queued. It is true when called from
     * syncTodayRecord and false from readTodayRecord. The summary command goes first, then the
     * detail command for TODAY.
     */
    private void sendToday(boolean state) {
        dispatcher.setTodayFlag(state);
        send(DayRecordCommand.buildToday());
        byte day = DayType.TODAY.getValue();
        send(DayRecordCommand.buildDetail(day));
    }

    /**
     * Same shape as sendToday, for any day. The flag is true from syncDayRecord and false from
     * readDayRecord. The day command precedes the detail command, and both carry the same day
     * byte.
     */
    private void sendDay(boolean state, DayType dayType) {
        dispatcher.setDayFlag(state);
        byte day = dayType.getValue();
        send(DayRecordCommand.buildDay(day));
        send(DayRecordCommand.buildDetail(day));
    }

    /**
     * This is the single path for ordinary commands. Methods that call queue.enqueueDirect or
     * queue.writeRaw do not pass through here.
     */
    private void send(byte[] value) {
        queue.enqueue(value);
    }

    private void sendSelect(int select) {
        send(ChannelCommands.buildSelect(select));
    }

    private void sendMute(boolean isMute) {
        send(DisplayCommands.buildMute(isMute));
    }

    private void sendRemind(int day) {
        send(RemindCommand.build(day));
    }

    private void sendRemindStart(boolean state) {
        send(RemindCommand.buildStart(state));
    }

    private void sendRemindEnable(boolean state) {
        send(RemindCommand.buildEnable(state));
    }

    private void sendWear(boolean isWear) {
        send(WearCommand.build(isWear));
    }

    private void sendDisplayOn(boolean isOn) {
        send(DisplayCommands.buildDisplayOn(isOn));
    }

    private void sendEnable(boolean enable) {
        send(ControlCommands.buildEnable(enable));
    }

    private void sendQuiet(boolean quiet) {
        send(DisplayCommands.buildQuiet(quiet));
    }

}
