package app.device.bluetooth.gatt.model;

/**
 * An image to upload: the target picks the transfer, the data goes out in packets of at most
 * limit bytes.
 */
public class GraphInfo {
    private final int target;
    private final byte[] data;
    private final int dataType;
    private final int limit;

    public GraphInfo(int target, byte[] data, int dataType, int limit) {
        this.target = target;
        this.data = data;
        this.dataType = dataType;
        this.limit = limit;
    }

    public int getTarget() {
        return target;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataType() {
        return dataType;
    }

    public int getLimit() {
        return limit;
    }
}
