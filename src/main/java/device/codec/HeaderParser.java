/*
 * Copies the first four bytes of a payload, in order, into a header object.
 */
package device.codec;

import app.health.metric.HeaderInfo;
import app.util.ByteUtils;

public class HeaderParser {
    private HeaderParser() {
    }

	public static HeaderInfo parseHeader(byte[] data) {
		// Shorter payloads return null; bytes past the fourth are ignored.
		if (ByteUtils.isEmpty(data) || data.length < 4) {
	            return null;
	        }
	        HeaderInfo header = new HeaderInfo();
	        int index = 0;
	        header.setFirstByte(data[index++]);
        header.setSecondByte(data[index++]);
        header.setThirdByte(data[index++]);
        header.setFourthByte(data[index++]);

        return header;
    }
}
