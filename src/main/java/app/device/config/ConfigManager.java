/*
 * One process-wide instance holds the current connection's GATT handle, its write chunk size and
 * the band's protocol version and code. The getters and setters are plain, so a reader sees
 * whatever was last set.
 */
package app.device.config;

import android.bluetooth.BluetoothGatt;

import app.model.type.HardwareVersion;

/**
 * 当前连接的配置: GATT, 每包可写字节数, 手环的协议版本. 连接建立后由连接一方写入,
 * 命令发送与帧头 (PacketFramer) 从这里读取.
 */
public class ConfigManager {
    /**
     * 默认 MTU 23 减去 3 字节 ATT 头.
     */
    public static final int DEFAULT_CHUNK_SIZE = 20;

    /**
     * Created eagerly, and with the private constructor getInstance is the only way to reach it.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    private BluetoothGatt gatt;
    /**
     * Stays 20 until setChunkSize changes it, while protocolVersion stays null and protocolCode 0
     * until they are set.
     */
    private int chunkSize = DEFAULT_CHUNK_SIZE;
    private HardwareVersion protocolVersion;
    /**
     * 手环报告的协议号; 0x14 的手环用短帧头 (见 PacketFramer).
     */
    private int protocolCode;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public HardwareVersion getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(HardwareVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(int protocolCode) {
        this.protocolCode = protocolCode;
    }
}
