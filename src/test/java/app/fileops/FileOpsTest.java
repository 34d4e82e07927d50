/*
 * Checks the file helpers' size and path formatting, and checks that the progress wrappers around
 * OkHttp request and response bodies tell a listener when a transfer starts, how many bytes have
 * moved and when it ends. Recorder subclasses the listener and keeps what reaches it. The asserts
 * can then read the last reported byte count once a whole body has been written or read.
 */
package app.fileops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

public class FileOpsTest {

    @Test
    public void pathAndSizeHelpers() {
        assertEquals("1,000", PathUtils.formatSize(1_000));
        // 1,000,000 / 1024 = 976.56, shown as 976KB, so the fraction is dropped rather than
        // rounded; 1,000 bytes in the line above get no unit at all.
        assertEquals("976KB", PathUtils.formatSize(1_000_000));
        // 5 << 30 bytes is 5 × 1024 MB = 5,120MB: the unit stops at MB and the count takes
        // thousands separators.
        assertEquals("5,120MB", PathUtils.formatSize(5L << 30));
        assertEquals("1,234,567", PathUtils.addThousandsSeparators("1234567"));
        assertEquals("/sdcard/a(1).txt", PathUtils.insertBeforeExtensionInPath("/sdcard/a.txt", "(1)"));
        assertEquals("/a(1).txt", PathUtils.insertBeforeExtensionInPath("/a.txt", "(1)"));
        assertEquals("a.txt", PathUtils.getFileName("/a.txt"));
        // The trailing slash is ignored, so the parent of "/sdcard/dir/" is "/sdcard" and its last
        // segment is "dir".
        assertEquals("/sdcard", PathUtils.getParentPath("/sdcard/dir/"));
        assertEquals("dir", PathUtils.getLastSegment("/sdcard/dir/"));
    }

    /** Records the updates a throttled listener passes on. */
    private static class Recorder extends ThrottledProgressListener {
        final List<Long> bytes = new ArrayList<>();
        /**
         * -2 marks that onStart was never called, which keeps it apart from any real length,
         * including -1.
         */
        long started = -2;
        boolean completed;

        @Override
        public void onStart(long contentLength) {
            started = contentLength;
        }

        @Override
        public void onUpdate(long bytesRead, long contentLength, float progress, float bps) {
            bytes.add(bytesRead);
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    }

    @Test
    public void progressBodiesReportTheBytesSentAndReceived() throws Exception {
        byte[] data = new byte[20_000];
        Recorder upload = new Recorder();
        RequestBody body = new ProgressRequestBody(
                RequestBody.create(data, MediaType.get("application/octet-stream")), upload);
        Buffer sent = new Buffer();
        // Writing the whole wrapped body into the buffer is what drives the upload listener
        // through start, updates and completion.
        body.writeTo(sent);
        assertEquals(20_000, sent.size());
        assertEquals(20_000, upload.started);
        // Only the last recorded update is checked, and it must carry the full 20,000 bytes.
        assertEquals(Long.valueOf(20_000), upload.bytes.get(upload.bytes.size() - 1));
        assertTrue(upload.completed);

        Recorder download = new Recorder();
        ResponseBody response = new ProgressResponseBody(ResponseBody.create(data, null), download);
        // bytes() reads the body to its end, and that read is what makes the download listener
        // report.
        assertEquals(20_000, response.bytes().length);
        assertEquals(Long.valueOf(20_000), download.bytes.get(download.bytes.size() - 1));
        assertTrue(download.completed);
    }
}
