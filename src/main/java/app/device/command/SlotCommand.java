/*
 * Frames slot packets for one command code in raw-data, state, stock, tab, read and query forms,
 * each headed by a sub-code except the query. buildStock lays out a multi-field record, while the
 * others append at most the caller's bytes via Payloads.join, or one byte.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.SlotStateInfo;
import app.health.metric.StockPriceInfo;
import app.protocol.command.PacketFramer;
import app.util.ByteUtils;
import ble.gatt.GattConstants;

/**
 * {@code 0x71}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 * 股价按 getter 顺序写出: 编号, 开关, 各价格 (x100) 与金额, 每项 4 字节.
 */
public class SlotCommand {
    private static final int CODE = GattConstants.CMD_71;

    private SlotCommand() {
    }

    public static byte[] buildRaw(byte[] data) {
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x01}, data));
    }

    // SlotStateInfo 的字段不可见
    public static byte[] buildState(SlotStateInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x02});
    }

    public static byte[] buildStock(StockPriceInfo info) {
        float[] prices = {info.getPrice(), info.getChange(), info.getChangePercent(), info.getOpeningPrice(),
                info.getHighestPrice(), info.getLowestPrice(), info.getYearHighestPrice(), info.getYearLowestPrice(),
                info.getPe()};
        long[] amounts = {info.getMarketValue(), info.getTurnover(), info.getAverage()};
        // Three header bytes are followed by 4 bytes for each of the 9 prices and 3 amounts, so
        // the payload is 3 + 4 × 12 = 51 bytes; prices take offsets 3 to 38 and amounts 39 to 50.
        byte[] payload = new byte[3 + 4 * (prices.length + amounts.length)];
        payload[0] = 0x03;
        payload[1] = info.getId();
        payload[2] = (byte) (info.isEnable() ? 0x01 : 0x00);
        for (int i = 0; i < prices.length; i++) {
            // Prices are scaled by 100 and rounded to the nearest int, so 12.5 becomes 1250 and
            // -0.25 becomes -25.
            System.arraycopy(ByteUtils.toBytes4(Math.round(prices[i] * 100)), 0, payload, 3 + 4 * i, 4);
        }
        for (int i = 0; i < amounts.length; i++) {
            // Only four bytes of the converted long are copied, starting at its index 0.
            System.arraycopy(ByteUtils.longToBytes(amounts[i]), 0, payload, 3 + 4 * (prices.length + i), 4);
        }
        return PacketFramer.frame(CODE, payload);
    }

    public static byte[] buildTab(byte tab) {
        return PacketFramer.frame(CODE, new byte[]{0x04, tab});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x05});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
