/*
 * Wraps an output stream and reports each write to a ProgressListener with the running byte count,
 * the total and the fraction. A negative size reports -1 for all three on every write. Bytes pass
 * through before the listener is called, so a write that throws reports nothing.
 */
package app.fileops;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {
	private long total;
	private long bytesWritten;
	private final OutputStream stream;
	private final ProgressListener listener;

	ProgressOutputStream(OutputStream outputStream, ProgressListener listener, long size) {
		stream = outputStream;
		this.listener = listener;
		total = size;
	}

	@Override
	public void close() throws IOException {
		if (stream != null) stream.close();
	}

	@Override
	public void flush() throws IOException {
		if (stream != null) stream.flush();
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
	  stream.write(buffer, offset, count);
		if (total < 0) {
			listener.onProgress(-1, -1, -1F);
			return;
		}
		// Adds the smaller of count and the buffer length. A single 8192-byte write against a
		// 32768 total reports 0.25.
		if (count < buffer.length) {
			bytesWritten += count;
		} else {
			bytesWritten += buffer.length;
		}
		listener.onProgress(bytesWritten, total, (float) bytesWritten * 1F / (float) total);
	}

	@Override
	public void write(int oneByte) throws IOException {
	  stream.write(oneByte);
		if (total < 0) {
			listener.onProgress(-1, -1, -1F);
			return;
		}
		listener.onProgress(++bytesWritten, total, (float) bytesWritten * 1F / (float) total);
	}
}
