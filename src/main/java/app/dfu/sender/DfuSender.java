/*
 * Runs a firmware update on a Bluetooth LE device through one GATT characteristic that both takes
 * writes and sends notifications. Every command goes out as a serial message, split into frames
 * that fit the MTU. start() records the target and image paths, starts a one-second stall timer
 * and connects. The GATT callbacks then chain the MTU request, a reflective refresh, service
 * discovery and enabling notifications, each posted with a delay on the main-thread handler.
 * Replies arrive as notifications, are reassembled by assemblePacket and dispatched by
 * handleResponse, which moves through init, then per image a start message, data chunks and an end
 * message, then transmission end and finish. Write callbacks pace the outgoing fragments through
 * onWriteComplete, and fields such as serialOffset, packetIndex, imageIndex, moreData and bootMode
 * carry the position between calls.
 */
package app.dfu.sender;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bluetooth.R;
import callback.NotificationListener;
import app.util.AppContext;
import app.util.ByteUtils;
import app.util.DfuLog;

import ble.gatt.GattConstants;

import com.crrepa.ble.sifli.dfu.DFUImagePath;
import com.crrepa.ble.sifli.dfu.a_2;
import com.crrepa.ble.sifli.dfu.d_2;
import com.crrepa.ble.sifli.dfu.e_2;
import com.crrepa.ble.sifli.dfu.i_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance runs one transfer at a time; start() resets only the listener, target fields,
 * reconnectCount and dfuState, so the progress fields keep earlier values until the transfer steps
 * overwrite them.
 */
public class DfuSender {

    public static final int STATE_TRANSFER = 1;
    public static final int STATE_WAIT = 2;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ERROR = 3;
    /**
     * Used both as the delay before each reconnect attempt and as the wait before finishing after
     * command 12 or 13 is sent.
     */
    private static final int RETRY_DELAY_MS = 3000;
    /**
     * A dfuMode equal to this selects the v1 init messages (commands 14 and 2); any other value
     * selects v2 (32 and 34).
     */
    private static final int MODE_ONE = 1;
    /**
     * Counts attempts per start(); reconnectCount is only reset in start(), so successful
     * reconnects do not give the attempts back.
     */
    private static final int MAX_RECONNECT_TIMES = 3;
    private static final int POLL_INTERVAL_MS = 1 * 1000;
    /**
     * Number of one-second ticks without GATT activity before a timeout is reported: 120 ticks at
     * POLL_INTERVAL_MS is about two minutes.
     */
    private static final int DEFAULT_WAIT_LIMIT = 120;

    private NotificationListener listener;
    /**
     * The single characteristic used for every write and notification; discoverCharacteristic sets
     * it afresh on each connection.
     */
    private BluetoothGattCharacteristic gattCharacteristic;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private int reconnectCount = 0;

    /**
     * Holds this sender only weakly, so pending GATT callbacks do not keep a dropped sender alive.
     */
    private GattCallback gattCallback = new GattCallback(this);

    /**
     * Sorted in prepareFileList; the entry whose g() is -1 supplies the init body and is left out
     * of packet counts and image sending.
     */
    private ArrayList<e_2> fileList;
    private int dfuMode;

    /**
     * lastLostIndex and lastLostCheckTime let handleResponse drop a repeated link-lose request
     * that arrives within 2000 ms.
     */
    private int lastLostIndex;
    private int remoteLostIndex;
    private long lastLostCheckTime;

    private boolean ready = false;
    /**
     * This class passes 1 to b() in start, 11 after an init response, 3 in resetTransfer and 4 in
     * finishTransfer, and compares a() against these values in the callbacks to pick the next
     * step.
     */
    com.crrepa.ble.sifli.dfu.b_2 dfuState = new com.crrepa.ble.sifli.dfu.b_2();

    private Context context;
    /**
     * Every delayed step (MTU request, refresh, discovery, transfer start, reconnect, end
     * timeouts) runs on the main thread through this handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private String address;
    /**
     * serialOffset and serialLength track how much of lastSerialBytes has been framed;
     * sendToSerial overwrites both, so a new message must wait until the last fragment of the
     * previous one is written.
     */
    private int serialOffset = 0;
    private int serialLength;
    /**
     * Set from init or resume responses; a value of 1 stops onWriteComplete from calling
     * resetTransfer after the init-complete message.
     */
    private int bootMode = 0;
    /**
     * Taken from byte 6 of an 8-byte start response: 0 finishes on a timer after command 12, and 2
     * sends command 13 when response 13 arrives.
     */
    private int waitEndMode = 0;
    /**
     * Index of the next fileList entry to send; sendNextImage increments it before the image goes
     * out.
     */
    int imageIndex = 0;
    ArrayList<DFUImagePath> imagePaths;
    /**
     * True while the current image has chunks after the one being written; onWriteComplete only
     * advances packetIndex while it is set.
     */
    boolean moreData = false;
    /**
     * Set by requestMtu so that onMtuChanged starts the refresh and discovery steps only after
     * this class asked for the MTU.
     */
    boolean mtuRequested = false;

    public DfuSender(Context context) {
        this.context = context;
    }

    /**
     * Fails with false when either the system BluetoothManager or its adapter is missing; start()
     * then returns false without touching any other state.
     */
    private boolean initAdapter() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            DfuLog.error("Unable to initialize BluetoothManager.");
            return false;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            DfuLog.error("Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Reassembly state for incoming notifications, kept between assemblePacket calls because one
     * reply can span several frames.
     */
    int receiveLength;
    byte[] receiveBuffer;
    int receivedLength;
    private int packetType;

    /**
     * Mirrors sendToSerial on the receive side. Byte 0 goes to packetType and byte 1 picks the
     * frame kind. It returns the payload only for a valid whole frame or a completed end frame,
     * and null otherwise.
     */
    private byte[] assemblePacket(byte[] inputData) {
        byte[] outputData = null;
        if (inputData == null || inputData.length < 2) {
            DfuLog.error("packet too short");
            return null;
        }
        packetType = inputData[0];
        // Example: declared total 30 and a 20-byte start frame give 16 payload bytes; a 16-byte
        // end frame adds 14, reaches 30 and returns the buffer.
        switch (inputData[1]) {
            case 0x00: // whole
                if (inputData.length < 4) {
                    DfuLog.error("packet too short");
                    break;
                }
                receiveLength = i_2.d(inputData, 2);
                // Copies exactly receiveLength bytes after the 4-byte header; extra trailing bytes
                // in the frame are ignored.
                if (receiveLength < 0 || receiveLength > inputData.length - 4) {
                    DfuLog.error("length error, packet: " + inputData.length + ", expect: " + receiveLength);
                    break;
                }
                receiveBuffer = new byte[receiveLength];
                System.arraycopy(inputData, 4, receiveBuffer, 0, receiveLength);
                outputData = receiveBuffer;
                break;
            case 0x01: // start
                // Any start frame discards a partly assembled earlier message.
                receivedLength = 0;
                if (inputData.length < 4) {
                    DfuLog.error("packet too short");
                    receiveBuffer = null;
                    break;
                }
                receiveLength = i_2.d(inputData, 2);
                DfuLog.info("receiveDataLen " + receiveLength);
                // The declared total must be at least this frame's own payload of length-4 bytes.
                if (receiveLength < inputData.length - 4) {
                    DfuLog.error("length error, packet: " + inputData.length + ", expect: " + receiveLength);
                    receiveBuffer = null;
                    break;
                }
                receiveBuffer = new byte[receiveLength];
                System.arraycopy(inputData, 4, receiveBuffer, 0, inputData.length - 4);
                receivedLength += inputData.length - 4;
                break;
            case 0x02: // continue
                // A continue frame carries data from index 2 and must not overflow the buffer
                // sized by the start frame.
                if (receiveBuffer == null || inputData.length - 2 > receiveBuffer.length - receivedLength) {
                    DfuLog.error("length error, received: " + receivedLength + ", expect: " + receiveLength);
                    receiveBuffer = null;
                    break;
                }
                System.arraycopy(inputData, 2, receiveBuffer, receivedLength, inputData.length - 2);
                receivedLength += inputData.length - 2;
                break;
            case 0x03: // end
                if (receiveBuffer == null || inputData.length - 2 > receiveBuffer.length - receivedLength) {
                    DfuLog.error("length error, received: " + receivedLength + ", expect: " + receiveLength);
                    receiveBuffer = null;
                    break;
                }
                System.arraycopy(inputData, 2, receiveBuffer, receivedLength, inputData.length - 2);
                receivedLength += inputData.length - 2;

                // Only an exact match with the declared total yields a result; any other count is
                // logged and the reply is dropped.
                if (receivedLength == receiveLength) {
                    outputData = receiveBuffer;
                    DfuLog.info("receive finish");
                } else {
                    DfuLog.error("length error, final: " + receivedLength + ", expect: " + receiveLength);
                }
                break;
            default:
                break;

        }
        return outputData;
    }

    /**
     * Reuses the address stored by start(); the attempt count is managed by scheduleReconnect.
     */
    private void reconnect() {
        connect(address);
    }

    /**
     * Six-byte message with command 36. As in every builder here, the number passed to the second
     * i_2.b call (2) equals the byte count after index 4, and errCode follows.
     */
    private void sendLinkLoseResponse(int errCode) {
        DfuLog.info("sendDfuLinkLoseResponse");
        byte[] bytes = new byte[6];
        i_2.b(36, bytes, 0);
        i_2.b(2, bytes, 2);
        i_2.b(errCode, bytes, 4);
        sendToSerial(bytes);
    }

    /**
     * Uses write-without-response. The next fragment is still sent only from
     * onCharacteristicWrite, so fragments go out one per write callback.
     */
    @SuppressLint("MissingPermission")
    private void writeSerial(byte[] data) {
        if (gattCharacteristic == null || bluetoothGatt == null) {
            DfuLog.error("gattCharacteristic or bluetoothGatt is null!");
            reportError(23, "gattCharacteristic or bluetoothGatt is null!");
            return;
        }
        gattCharacteristic.setValue(data);
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        bluetoothGatt.writeCharacteristic(gattCharacteristic);
    }

    /**
     * Posted 3 s after sendDfuEnd, so the transfer ends even if no further reply comes.
     */
    private void onEndTimeout() {
        finishTransfer();
    }

    /**
     * Posted 3 s after command 12 only when waitEndMode is 0.
     */
    private void onWaitEndTimeout() {
        finishTransfer();
    }

    // Sends the next fragment of the pending serial message, or continues the image transfer once it is complete
    private void onWriteComplete() {
        // Start frames carry mtuPayloadSize-4 bytes; continue and end frames use a 2-byte header
        // and carry mtuPayloadSize-2. Example with 20 and a 50-byte message: start 16, continue
        // 18, end frame of 18 bytes with 16.
        if (serialOffset < serialLength) {
            int lastLen = serialLength - serialOffset;
            if (lastLen > (mtuPayloadSize - 4 + 2)) {
                byte[] subData = new byte[mtuPayloadSize];
                subData[0] = 0x01;
                subData[1] = 0x02;
                System.arraycopy(lastSerialBytes, serialOffset, subData, 2, mtuPayloadSize - 4 + 2);
                serialOffset += mtuPayloadSize - 4 + 2;
                writeSerial(subData);

            } else {
                byte[] subData = new byte[lastLen + 4 - 2];
                subData[0] = 0x01;
                subData[1] = 0x03;
                System.arraycopy(lastSerialBytes, serialOffset, subData, 2, lastLen);
                serialOffset = serialLength;
                writeSerial(subData);
            }

        } else {
            // The init-complete message leaves dfuState.a() at 11, so once its last fragment is
            // written the image transfer begins, unless bootMode is 1.
            if ((dfuState.a() == 11) && (bootMode != 1)) {
                resetTransfer();
            } else {
                // The last chunk of an image clears moreData, so after it the next step comes from
                // a device reply instead.
                if (moreData) {
                    packetIndex += 1;
                    DfuLog.info("onCharacteristicWrite countCurrent: " + packetIndex);
                    sendImageChunk(packetIndex);
                }
            }
        }
    }

    /**
     * Counts whole packets over all images. Example: 3 packets in earlier images, packetIndex 4,
     * 20 total gives 35. The result is clamped to 0–100.
     */
    private void reportProgress() {
        if (listener != null) {
            int progress = (packetsBeforeImage + packetIndex) * 100 / totalPackets;
            progress = progress < 0 ? 0 : progress;
            progress = 100 >= progress ? progress : 100;
            listener.onValue(progress, 1.0F);
        }
    }

    /**
     * With a non-empty address, the first three calls each post a reconnect 3 s later; the fourth
     * reports error 23 and disconnects.
     */
    private void scheduleReconnect() {
        DfuLog.error("delayConnectDevice addrss: " + address);
        if (TextUtils.isEmpty(address)) {
            reportError(23, "address is null!");
            return;
        }
        if (reconnectCount < MAX_RECONNECT_TIMES) {
            reconnectCount++;
            handler.postDelayed(() -> reconnect(), RETRY_DELAY_MS);
            return;
        }
        reportError(23, "reconnect times exceeded!");
    }

    /**
     * Each callback resolves the weak reference first; when the sender is gone, most of them close
     * the GATT and stop.
     */
    private static class GattCallback extends BluetoothGattCallback {
        private WeakReference<DfuSender> sender;

        public GattCallback(DfuSender sender) {
            this.sender = new WeakReference<>(sender);
        }

        private static void discoverServices(BluetoothGatt gatt, DfuSender dfuSender) {
            if (gatt == null || !gatt.discoverServices()) {
                DfuLog.info("gatt: " + gatt);
                dfuSender.reportError(23, "discoverServices error!");
            }
        }

        /**
         * 247 makes updateMtu yield its largest payload, 244, if the device grants it.
         */
        private static void requestMtu(DfuSender dfuSender, BluetoothGatt gatt) {
            dfuSender.mtuRequested = true;
            int mtu = 247;
            gatt.requestMtu(mtu);
        }

        private static void refreshDevice(DfuSender dfuSender, BluetoothGatt gatt) {
            dfuSender.refreshGatt(gatt);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
            onNotified(characteristic, value);
        }

        // Below Android 13 the system delivers notifications only through this variant.
        @SuppressWarnings("deprecation")
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                onNotified(characteristic, characteristic.getValue());
            }
        }

        /**
         * Only notifications from the serial characteristic reach handleResponse, and each one
         * restarts the stall count.
         */
        private void onNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
            DfuLog.debug("onCharacteristicChanged: " + ByteUtils.toHexString(value));
            DfuSender dfuSender = sender.get();

            if (dfuSender == null) {
                return;
            }

            if (characteristic.getUuid().equals(dfuSender.gattCharacteristic.getUuid())) {
                dfuSender.handleResponse(value);
                dfuSender.resetWaitTime();
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            DfuLog.debug("onCharacteristicWrite: " + ByteUtils.toHexString(characteristic.getValue()));
            DfuSender dfuSender = sender.get();

            if (dfuSender == null) {
                return;
            }

            // Descriptor values are only logged here. The write status is not examined; every
            // write callback on the serial characteristic moves on to the next fragment or step.
            if (characteristic.getUuid().equals(dfuSender.gattCharacteristic.getUuid())) {
                BluetoothGattDescriptor descriptor = dfuSender.gattCharacteristic.getDescriptor(GattConstants.clientConfigUuid);
                int describeContents = descriptor.describeContents();
                int permissions = descriptor.getPermissions();
                DfuLog.debug("onCharacteristicWrite describeContents: " + describeContents);
                DfuLog.debug("onCharacteristicWrite permissions: " + permissions);
                dfuSender.onWriteComplete();
                dfuSender.resetWaitTime();
            }

        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            DfuLog.info("onConnectionStateChange status " + status + ", new state " + newState);
            DfuSender dfuSender = sender.get();

            if (dfuSender == null) {
                gatt.close();
                return;
            }

            // Any connection change counts as activity for the stall timer.
            dfuSender.resetWaitTime();

            if (newState == BluetoothGatt.STATE_CONNECTED) {
                // The MTU request waits 1 s after the link comes up.
                dfuSender.handler.postDelayed(() -> requestMtu(dfuSender, gatt), 1000);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // The old GATT is closed; a reconnect builds a new one through connect().
                gatt.close();
                int currentState = dfuSender.dfuState.a();
                // state 4 means the transfer has finished
                if (currentState != 4) {
                    dfuSender.scheduleReconnect();
                }
                // resetTransfer passes 3, so a disconnect after image sending began switches back
                // to 1; after reconnecting, the descriptor-write step then calls startTransfer and
                // restarts from init.
                if (currentState == STATE_ERROR) {
                    dfuSender.dfuState.b(STATE_TRANSFER);
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            DfuLog.debug("onDescriptorWrite: " + descriptor.getCharacteristic().getUuid().toString());
            DfuSender dfuSender = sender.get();

            if (dfuSender == null) {
                gatt.close();
                return;
            }

            // Runs 2 s after notifications are enabled: a() of 1 restarts from init, 11 goes
            // straight to image sending, and other values do nothing.
            dfuSender.handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    int cur = dfuSender.dfuState.a();
                    DfuLog.info("dfuState: " + cur);
                    if (cur == 1) {
                        dfuSender.startTransfer();
                    } else if (cur == 11) {
                        dfuSender.resetTransfer();
                    }
                }
            }, 2000);
        }


        @SuppressLint("MissingPermission")
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            DfuLog.debug("onMtuChanged: " + mtu);
            DfuSender dfuSender = sender.get();

            if (dfuSender == null) {
                gatt.close();
                return;
            } else {
                // Refresh at 1 s and discovery at 3 s keep the refresh ahead of discovery, so
                // discovery follows it.
                if (dfuSender.mtuRequested) {
                    dfuSender.handler.postDelayed(() -> refreshDevice(dfuSender, gatt), 1000);
                    dfuSender.handler.postDelayed(() -> discoverServices(gatt, dfuSender), 3000);
                }
            }
            // Runs whether or not the refresh was scheduled, so framing always uses the MTU the
            // stack reports.
            dfuSender.updateMtu(mtu);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            DfuLog.info("onServicesDiscovered: " + status);
            DfuSender dfuSender = sender.get();

            if (dfuSender == null) {
                return;
            }

            dfuSender.discoverCharacteristic(gatt);
        }

    }

    /**
     * Synchronized because the Timer thread increments waitTime while GATT callbacks reset it.
     */
    private synchronized void resetWaitTime() {
        waitTime = 0;
    }

    /**
     * Starts image sending from the first fileList entry; sendNextImage skips the entry whose g()
     * is -1.
     */
    private void resetTransfer() {
        dfuState.b(3);
        imageIndex = 0;
        moreData = false;
        sendNextImage();
    }

    /**
     * Passing 4 keeps onConnectionStateChange from reconnecting when the link later drops.
     */
    private void finishTransfer() {
        dfuState.b(4);
        if (listener != null) {
            listener.onStop();
        }

        cancelTimer();
    }

    /**
     * A null or empty image list reports error 17 and disconnects; otherwise the init message is
     * chosen by dfuMode.
     */
    private void startTransfer() {
        fileList = prepareFileList(imagePaths);
        if (fileList == null) {
            DfuLog.error("otaFileList is null!");
            reportError(17, "Firmware is null!");
            return;
        }
        // 548 is the chunk size used in every packet count and for every a_2 built in
        // sendNextImage, so progress and sending agree.
        totalPackets = countPackets(fileList, 548);
        DfuLog.info("countAll: " + totalPackets);
        moreData = false;

        if (dfuMode == MODE_ONE) {
            sendImageInitV1();
        } else {
            sendImageInitV2();
        }
    }

    /**
     * Five bytes, command 2, last byte 1. dfuState.b(11) runs before sending so onWriteComplete
     * finds 11 once this message's last fragment is written.
     */
    private void sendImageInitCompleteV1() {
        DfuLog.info("sendDfuImageInitCompleteOfV1");
        byte[] buff = new byte[5];
        i_2.b(2, buff, 0);
        i_2.b(1, buff, 2);
        buff[4] = (byte)1;

        dfuState.b(11);
        sendToSerial(buff);
    }

    /**
     * Same as the v1 form but with command 34 and last byte 0.
     */
    private void sendImageInitCompleteV2() {
        DfuLog.info("sendDfuImageInitCompleteOfV2");
        byte[] buff = new byte[5];
        i_2.b(34, buff, 0);
        i_2.b(1, buff, 2);
        buff[4] = (byte)0;

        dfuState.b(11);
        sendToSerial(buff);
    }


    /**
     * Progress counters: packets of earlier images, the current chunk index, and the total over
     * all images.
     */
    int packetsBeforeImage;
    int packetIndex;
    int totalPackets;

    /**
     * Rounds each entry up to whole packets. Example: d() of 1200 with 548 gives 2 plus 1 for the
     * 104-byte remainder, so 3.
     */
    private int countPackets(ArrayList<e_2> arrayList, int packetSize) {
        int count = 0;
        for (e_2 otaFileStruct : arrayList) {
            if (otaFileStruct.g() == -1) {
                continue;
            }
            int mod = otaFileStruct.d() % packetSize;
            count += otaFileStruct.d() / packetSize;
            count += (mod == 0) ? 0 : 1;
        }

        DfuLog.info("all file len " + count);
        return count;

    }

    /**
     * (byte) 0xFF widens to int -1, so this sends the body of the entry whose g() is -1, the one
     * excluded from packet counts.
     */
    private void sendImageInitV1() {
        byte[] bodyData = findFileById(fileList,  (byte) 0xFF).a();
        DfuLog.info("sendDfuImageInitOfV1 " + bodyData.length + ", mode 3");
        byte[] buff = new byte[bodyData.length + 4];
        i_2.b(14, buff, 0);
        i_2.b(bodyData.length, buff, 2);
        System.arraycopy(bodyData, 0, buff, 4, bodyData.length);
        sendToSerial(buff);
    }

    /**
     * Stops at the first entry whose g() is at least upval, so it counts only the leading entries
     * before it in the sorted list.
     */
    private int countPacketsBelow(ArrayList<e_2> arrayList, int upval, int packetSize) {
        int count = 0;
        for (e_2 otaFileStruct : arrayList) {
            if (otaFileStruct.g() == -1) {
                continue;
            }
            if (otaFileStruct.g() >= upval) {
                break;
            }

            int mod = otaFileStruct.d() % packetSize;
            count += otaFileStruct.d() / packetSize;
            count += (mod == 0) ? 0 : 1;
        }
        return count;
    }


    private void sendImageInitV2() {
        byte[] bodyData = findFileById(fileList, (byte) 0xFF).a();
        DfuLog.info("sendDfuImageInitOfV2 " + bodyData.length);
        byte[] buff = new byte[bodyData.length + 4];
        i_2.b(32, buff, 0);
        i_2.b(bodyData.length, buff, 2);
        System.arraycopy(bodyData, 0, buff, 4, bodyData.length);
        sendToSerial(buff);
    }

    /**
     * Returns null for a null or empty result so startTransfer can report it; otherwise the list
     * is sorted in place with the g_2 comparator.
     */
    private ArrayList<e_2> prepareFileList(ArrayList<DFUImagePath> paths) {
        ArrayList<e_2> fileArrays = d_2.h(paths, context, 0);
        if (fileArrays == null || fileArrays.isEmpty()) {
            return null;
        }
        Collections.sort(fileArrays, new com.crrepa.ble.sifli.dfu.g_2());
        return fileArrays;
    }

    /**
     * Command 12 with a one-byte zero body; only waitEndMode 0 adds the 3 s fallback finish.
     */
    private void sendTransmissionEndWait() {
        DfuLog.info("sendDfuImageTransmissionEndWait: " + waitEndMode);
        byte[] buff = new byte[5];
        i_2.b(12, buff, 0);
        i_2.b(1, buff, 2);
        buff[4] = 0;
        sendToSerial(buff);
        if (waitEndMode == 0) {
            handler.postDelayed(() -> onWaitEndTimeout(), RETRY_DELAY_MS);
        }
    }


    private int waitLimit = DEFAULT_WAIT_LIMIT;
    private Timer timer = new Timer();
    private int waitTime = 0;

    /**
     * Called once a second by the Timer. It reports a timeout only after waitLimit quiet ticks,
     * and reportError then cancels the timer through disconnect.
     */
    private synchronized void checkWaitTimeout() {
        DfuLog.info("waitTime: " + waitTime);
        if (waitTime < waitLimit) {
            waitTime++;
        } else {
            DfuLog.info("trans time out!");
            reportError(23, AppContext.get().getString(R.string.transfer_timeout));
        }
    }

    /**
     * When every entry has been taken, the end-of-transmission message is sent instead of another
     * image.
     */
    private void sendNextImage() {
        DfuLog.info("sendNextDFUImage");
        if (!hasUnsentImage()) {
            DfuLog.info("sendNextDFUImage otaFileList is null!");
            sendTransmissionEndWait();
            return;
        }
        currentFile = fileList.get(imageIndex);
        imageIndex++;

        // Computed before the -1 check, so it is recalculated for the next entry after the
        // recursion.
        packetsBeforeImage = countPacketsBelow(fileList, currentFile.g(), 548);

        // The init-body entry is not sent as an image; recursion moves on to the following entry.
        if (currentFile.g() == -1) {
            sendNextImage();
            return;
        }


        // The e() and d() values of the new a_2 go to sendImageStart as imageLength and packetCnt.
        currentImage = new a_2(currentFile.a(), 548, currentFile.e());
        sendImageStart(currentImage.e(), currentImage.d(), currentFile.g());
    }

    /**
     * The default MTU of 23 less the ATT header, until onMtuChanged reports another.
     */
    private int mtuPayloadSize = 20;

    /**
     * Subtracts the 3-byte ATT header and clamps. Example: 247 gives 244, 185 gives 182, anything
     * above 247 gives 244, and anything below 23 gives 20.
     */
    private void updateMtu(int mtu) {
        int mtuApp = mtu > 247 ? 244 : (mtu < 23 ? 20 : mtu - 3);
        mtuPayloadSize = mtuApp;
    }

    /**
     * Fourteen bytes with command 6: two header calls, the length and count via i_2.a at 4 and 8,
     * a zero at 12, and the image id at 13; the 10 equals the bytes after index 4.
     */
    private void sendImageStart(int imageLength, int packetCnt, int imageId) {
        DfuLog.info("send dfu start id " + imageId + ", count " + packetCnt + ", len " + imageLength);
        DfuLog.info("IMG ID: " + imageId);
        byte[] data = new byte[14];

        i_2.b(6,  data, 0);
        i_2.b(10,  data, 2);
        i_2.a(imageLength, data, 4);
        i_2.a(packetCnt, data, 8);
        data[12] = 0x00;
        data[13] = (byte)imageId;

        sendToSerial(data);
    }

    /**
     * Nulls the field because a cancelled java.util.Timer cannot be scheduled again; startTimer
     * creates a new one.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Command 10 with the image id, the 1-based sequence number and the chunk length ahead of the
     * chunk; 6 + bin.length equals the bytes after index 4.
     */
    private void sendImageData(int imageId, int seqNum, byte[] bin) {
        byte[] buff = new byte[bin.length + 10];
        i_2.b(10,  buff, 0);
        i_2.b(6 + bin.length,  buff, 2);
        i_2.b(imageId,  buff, 4);
        i_2.b(seqNum,  buff, 6);
        i_2.b(bin.length,  buff, 8);
        System.arraycopy(bin, 0, buff, 10, bin.length);
        sendToSerial(buff);
    }

    /**
     * Every error path ends the connection and the stall timer; error 23 is used for link and
     * protocol failures.
     */
    private void reportError(int code, String msg) {
        if (listener != null) {
            listener.onText(code, msg);
        }

        disconnect();
    }

    /**
     * Clears moreData so that writing this message does not trigger another chunk; the last byte
     * tells the device whether more entries follow.
     */
    private void sendImageEnd(int imageId, boolean more) {
        DfuLog.info("sendDfuImageEnd");
        moreData = false;

        byte[] buff = new byte[6];
        i_2.b(8,  buff, 0);
        i_2.b(2,  buff, 2);
        buff[4] = (byte)imageId;
        buff[5] = more ? (byte)1 : (byte)0;
        DfuLog.info("sendDfuImageEnd, id " + imageId + ",more image: " + more);
        sendToSerial(buff);

    }

    /**
     * Looks through all services for the fixed serial characteristic UUID and enables
     * notifications on it. The descriptor-write callback that follows continues the transfer.
     */
    private void discoverCharacteristic(BluetoothGatt gatt) {
        if (gatt == null) {
            reportError(23, "onServicesDiscovered gatt is null!");
            return;
        }

        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null || gattServices.isEmpty()) {
            reportError(23, "BluetoothGattService is null!");
            return;
        }

        // A reconnect looks the characteristic up afresh on the new link.
        gattCharacteristic = null;
        // Once gattCharacteristic is set, each later service has only its first characteristic
        // checked before the inner loop stops.
        for (BluetoothGattService service : gattServices) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                DfuLog.error("characteristic uuid: " + characteristic.getUuid().toString());

                if (characteristic.getUuid().toString().equals("00000000-0000-0200-6473-5f696c666973")) {
                    DfuLog.info("find serial trans UUID" + characteristic.getProperties());
                    gattCharacteristic = characteristic;
                    break;
                }
                if (gattCharacteristic != null) {
                    break;
                }
            }
        }


        if (gattCharacteristic == null) {
            DfuLog.error("gattCharacteristic is null");
            reportError(23, "BluetoothGattService is null!");
            return;
        }

        // A false result means no descriptor write is pending, so the transfer would never
        // continue; it is reported as an error.
        boolean result = enableNotification(gatt, gattCharacteristic);
        if (!result) {
            reportError(23, "writeDescriptor error!");
            return;
        }
    }

    /**
     * Requires an enabled adapter. autoConnect is false, so each attempt is a direct connection
     * that either succeeds or ends in a disconnect callback.
     */
    @SuppressLint("MissingPermission")
    private void connect(String addr) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            DfuLog.info("bluetoothAdapter is null or disable");
            reportError(23, "Bluetooth disable!");
            return;
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(addr);

        // API 26 and above also allow the 1M and 2M PHYs; API 23 and above force the LE transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuLog.info("gatt = device.connectGatt(autoConnect = false, TRANSPORT_LE, preferredPhy = LE_1M|LE_2M)");
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK | BluetoothDevice.PHY_LE_2M_MASK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DfuLog.info("gatt = device.connectGatt(autoConnect = false, TRANSPORT_LE)");
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            DfuLog.info("gatt = device.connectGatt(autoConnect = false)");
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }

        if (bluetoothGatt == null) {
            reportError(23, "bluetoothGatt is null!");
        }
    }

    /**
     * Replies are [command at 0, length at 2, body from 4]; only assembled messages whose frame
     * byte 0 was 1 and that are at least 4 bytes long are dispatched.
     */
    @SuppressLint("MissingPermission")
    private void handleResponse(byte[] rawData) {
        byte[] data = assemblePacket(rawData);
        if (data == null || packetType != 1 || data.length < 4) {
            return;
        }

        int cmdId = i_2.d(data, 0);
        int len = i_2.d(data, 2);
        int result;
        String error = null;
        switch (cmdId) {
            case 35: // link lose request
                byte backupImageId = data[4];
                remoteLostIndex = i_2.d(data, 6);

                // The same value at offset 8 within 2000 ms of the last one is treated as a repeat
                // and ignored.
                if ((lastLostIndex == i_2.c(data, 8)) && (System.currentTimeMillis() - lastLostCheckTime < 2000)) {
                    DfuLog.error("repeat message, ignore");
                    return;
                }

                lastLostIndex = i_2.c(data, 8);
                lastLostCheckTime = System.currentTimeMillis();
                DfuLog.error("lost check at index " + lastLostIndex);

                // Disconnecting sends the flow through onConnectionStateChange, which schedules a
                // reconnect because the transfer is unfinished.
                bluetoothGatt.disconnect();
                break;
            case 11: // image packet data response
                result = i_2.d(data,4);
                DfuLog.info("DFU_IMAGE_PACKET_DATA_RESPONSE " + result);
                // Chunks also advance from onWriteComplete while moreData is set; this reply is
                // what moves on after the last chunk, where sendImageChunk then sends the end
                // message.
                if (result == 0) {
                    sendImageChunk(++packetIndex);
                } else {
                    error = "image data error, code is " + result;
                }
                break;
            case 9: // image end response
                result = data[4];
                DfuLog.info("DFU_IMAGE_END_RESPONSE " + result);
                DfuLog.info("image end rsp " + result );

                if (result == 0) {
                    sendNextImage();
                } else {
                    error = "image end error, code is " + result;
                }
                break;

            case 13: // dfu end response
                result = data[4];
                DfuLog.info("DFU_END " + result);
                if (result == 0) {
                    // waitEndMode 2 sends command 13 and finishes 3 s later; any other mode
                    // finishes at once.
                    if (waitEndMode == 2) {
                        sendDfuEnd(0);
                    } else {
                        finishTransfer();
                    }
                } else {
                    error = "dfu end error, code is " + result;
                }
                break;
            case 33: // init response (v2)
                DfuLog.info("bytes length " + data.length);

                result = i_2.d(data,4);
                DfuLog.info("dfu init rsp ext result " + result);
                // The v2 init reply carries resume, restart, image count, image id, reply
                // frequency, boot mode and version at offsets 6 to 15.
                if (result == 0) {
                    resumeFlag = data[6];
                    restartFlag = data[7];
                    imageCount = i_2.c(data,8);
                    imageId = data[12];
                    replyFreq = data[13];
                    bootMode = data[14];
                    byte version = data[15];

                    DfuLog.info("remote dfu version " + version);
                    DfuLog.info("dfu init rsp ext resume " + resumeFlag + ", restart "+ restartFlag);
                    DfuLog.info("dfu init rsp ext count " + imageCount + ", id " + imageId + ", rsp " + replyFreq + ", boot " + bootMode);

                    DfuLog.info("init rsp ext " + result );
                    DfuLog.info("dfu init rsp ext resume " + resumeFlag + ", restart "+ restartFlag);
                    DfuLog.info("dfu init rsp ext count " + imageCount + ", id " + imageId + ", rsp " + replyFreq + ", boot " + bootMode);
                    sendImageInitCompleteV2();
                } else {
                    error = "init error, code is " + result;
                }
                break;
            case 1: // init response (v1)
                DfuLog.info("receiveBytes init response len " + data.length);
                result = i_2.d(data,4);
                DfuLog.info("image init response " + result);

                // Only the boot byte at offset 6 is kept from the v1 reply.
                if (result == 0) {
                    byte boot = data[6];
                    DfuLog.info("receiveBytes init response, result: " + result + ", boot: " + boot);
                    bootMode = boot;
                    sendImageInitCompleteV1();
                } else {
                    error =  "init error, code is " + result;
                }
                break;
            case 4: // resume response
                DfuLog.info("receiveBytes resume response");
                // A non-zero result ends handling without an error report; a successful resume
                // reply only updates fields and sends nothing.
                if (i_2.d(data, 4) != 0) {
                    return;
                }
                bootMode = data[6];
                byte resumeBoot = data[6];
                restartFlag = data[7];
                DfuLog.info("resume message len " + len);
                // A body length of 8 puts the image id at 10, and 12 puts it at 12 with the reply
                // frequency at 13; any other length is abandoned.
                if (len == 8) {
                    imageCount = i_2.d(data, 8);
                    imageId = data[10];
                    DfuLog.info("resume rsp, img id " + imageId + ", img num " + imageCount);
                } else if (len == 12) {
                    imageCount = i_2.c(data, 8);
                    imageId = data[12];
                    replyFreq = data[13];
                    DfuLog.info("resume rsp, img id " + imageId + ", img num " + replyFreq + ",reply freq " + replyFreq);
                } else {
                    DfuLog.info("fail to resume due to get bytes errorCode");
                    return;
                }
                DfuLog.info("resume rsp: boot " + resumeBoot + ", resume restart " + restartFlag);
                break;
            case 7: // image send start response
                result = i_2.d(data,4);
                DfuLog.info("SIFLI_DFU_IMAGE_SEND_START_RESPONSE " + result);
                DfuLog.info("image start rsp " + result);
                if (result == 0) {
                    // Only an 8-byte start reply continues; replies of other lengths send nothing
                    // further, leaving the stall timer to end the transfer.
                    if (data.length == 8) {
                        waitEndMode = data[6];
                        DfuLog.info("wait end mode " + waitEndMode);

                        imageSkip = (int)data[7];
                        DfuLog.error("image skip " + imageSkip);

                        // A skip flag of 1 ends the image without sending chunks; the device's end
                        // reply then moves to the next entry.
                        if (imageSkip == 0x01) {
                            DfuLog.info("skip " + currentFile.g());
                            sendImageEnd(currentFile.g(), hasUnsentImage());
                            return;
                        } else {
                            packetIndex = 0;
                            sendImageChunk(packetIndex);
                        }
                    }
                } else {
                    error = "image start error, code is " + result;
                }
                break;
            // An abort reply is only logged; no error is raised and the connection stays up.
            case 37: // abort
                result = i_2.d(data,4);
                DfuLog.info("dfu abort with " + result);
                DfuLog.info( "dfu abort " + result );
                break;

            default:
                break;
        }

        // Every non-zero result collected above is reported once with code 23.
        if (error != null) {
            reportError(23, error);
        }
    }

    private int imageSkip;

    private int resumeFlag;
    private int restartFlag;
    private int imageCount;
    private int imageId;
    private int replyFreq;

    /**
     * Requires the notify property, local enabling and the client configuration descriptor. It
     * returns the result of starting the descriptor write, not of completing it.
     */
    @SuppressLint("MissingPermission")
    private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return false;
        }

        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0) {
            return false;
        }

        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }

        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(GattConstants.clientConfigUuid);
        if (clientConfig == null) {
            return false;
        }

        boolean enableSucceed;
        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // On success, completion arrives in onDescriptorWrite, which schedules the next transfer
        // step.
        enableSucceed = gatt.writeDescriptor(clientConfig);

        return enableSucceed;
    }


    /**
     * Returns the first entry with a matching g(), or null when none matches.
     */
    private e_2 findFileById(ArrayList<e_2> otaFileList, int imageId) {
        for (e_2 otaFileStruct : otaFileList) {
            if (otaFileStruct.g() == imageId) {
                return otaFileStruct;
            }
        }
        return null;
    }

    /**
     * Command 13 with the boot mode byte; the transfer finishes 3 s later through onEndTimeout.
     */
    private void sendDfuEnd(int bootMode) {

        DfuLog.info("sendDfuEndCommand " + bootMode);
        byte[] buff = new byte[5];
        i_2.b(13, buff, 0);
        i_2.b(1, buff, 2);
        buff[4] = (byte)bootMode;
        sendToSerial(buff);

        handler.postDelayed(() -> onEndTimeout(), RETRY_DELAY_MS);
    }

    /**
     * Only raises the limit: values at or below the 120-tick default are ignored.
     */
    public void setWaitLimit(int waitLimit) {
        if (DEFAULT_WAIT_LIMIT < waitLimit) {
            this.waitLimit = waitLimit;
        }
    }

    /**
     * Closing right after disconnecting also drops the GATT callback, so a deliberate disconnect
     * does not lead to a reconnect through onConnectionStateChange.
     */
    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }

        cancelTimer();
    }

    // Checks every second whether the transfer has stalled
    protected void startTimer() {
        // A timer cancelled by an earlier transfer or error is replaced here.
        if (timer == null) {
            timer = new Timer();
        }
        resetWaitTime();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkWaitTimeout();
            }
        }, POLL_INTERVAL_MS, POLL_INTERVAL_MS);
    }

    /**
     * Needs a non-empty address, at least one image path and a listener; otherwise it logs and
     * returns false with nothing started.
     */
    public boolean start(String address, ArrayList<DFUImagePath> imagePaths, int dfuMode, NotificationListener listener) {
        if (!TextUtils.isEmpty(address) && imagePaths != null && !imagePaths.isEmpty() && listener != null) {
            if (!initAdapter()) {
                return false;
            }
            this.listener = listener;
            this.address = address;
            this.dfuMode = dfuMode;
            this.imagePaths = imagePaths;
            reconnectCount = 0;
            // Setting 1 before connecting makes the first descriptor-write callback call
            // startTransfer.
            dfuState.b(1);
            startTimer();
            connect(address);
            return true;
        }
        DfuLog.error("parameter error!");
        return false;
    }

    /**
     * Calls BluetoothGatt's hidden refresh method by reflection because it is not public; any
     * failure is caught and only logged, and discovery still runs.
     */
    protected void refreshGatt(BluetoothGatt gatt) {
        try {
            boolean success = (Boolean) gatt.getClass().getMethod("refresh").invoke(gatt);
            DfuLog.info("Refreshing result: " + success);
        } catch (Exception e) {
            DfuLog.error("An exception occurred while refreshing device");
            e.printStackTrace();
        }
    }

    /**
     * The message being fragmented; onWriteComplete copies the remaining fragments from it.
     */
    private byte[] lastSerialBytes;

    // Frames a message for the serial characteristic, splitting it when it exceeds the MTU payload
    private void sendToSerial(byte[] val) {

        // The framed size must fit 0xFFFF; larger messages are dropped with a log only.
        if (val.length + 4 > 0xFFFF) {
            DfuLog.error("serial length over");
            return;
        }
        lastSerialBytes = val;
        serialLength = val.length;
        DfuLog.info("sendToSerial: " + ByteUtils.toHexString(val));
        DfuLog.info("sendToSerial writeSerialBytesLen: " + serialLength);

        // Example with mtuPayloadSize 244: a 240-byte message fits one whole frame (240 + 4 =
        // 244), while a 241-byte one starts with a 244-byte start frame carrying 240 bytes.
        if (serialLength + 4 <= mtuPayloadSize) {
            byte[] subData = new byte[serialLength + 4];
            subData[0] = 0x01;
            subData[1] = 0x00;
            byte[] len = i_2.b(serialLength, subData, 2);

            System.arraycopy(lastSerialBytes, 0, len, 4, serialLength);
            serialOffset = serialLength;
            writeSerial(len);
        } else {
            byte[] subData = new byte[mtuPayloadSize];
            subData[0] = 0x01;
            subData[1] = 0x01;
            byte[] len = i_2.b(serialLength, subData, 2);
            System.arraycopy(lastSerialBytes, 0, len, 4, mtuPayloadSize - 4);
            serialOffset = mtuPayloadSize - 4;
            writeSerial(len);
        }
    }

    /**
     * imageIndex already points past the current entry, so this tells whether later entries
     * remain; sendImageEnd passes it as the more flag.
     */
    private boolean hasUnsentImage() {
        DfuLog.info("hasUnsentImage otaFileList size : " + fileList.size() + ", imageIndex: " + imageIndex);

        return imageIndex < fileList.size();
    }

    /**
     * An index at or past the chunk count ends the image; otherwise chunk index is sent and
     * progress is reported.
     */
    private void sendImageChunk(int index) {

        if (currentImage.d() <= index) {
            DfuLog.info("sendDfuImageData complete ");
            sendImageEnd(currentFile.g(), hasUnsentImage());
            return;
        }

        // Example with 3 chunks: indexes 0, 1 and 2 set moreData to true, true and false.
        moreData = (index + 1) != currentImage.d();
        if (!moreData) {

            DfuLog.info("last packet " + (d_2.g(currentFile.f()) - index * 548));
        }

        DfuLog.info("sendDfuImageData index: " + index);
        // Sequence numbers are 1-based: chunk index 0 goes out as 1.
        sendImageData(currentFile.g(), index + 1, currentImage.a(index));
        reportProgress();
    }

    /**
     * The chunked form of currentFile, built in sendNextImage with the 548-byte size.
     */
    a_2 currentImage;

    e_2 currentFile;
}
