package stubserver;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Starts {@link StubServer} for one test on a fresh data folder and stops it after. While another test
 * run on this machine holds the ports, it waits for them (up to two minutes).
 */
public class StubServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    /** The data folder, laid out as {@code <host>/<path>}. */
    public Path data() {
        return folder.getRoot().toPath();
    }

    /** Stores {@code text} for {@code hostAndPath} (e.g. "upload.example/api/x"). */
    public Path put(String hostAndPath, String text) throws IOException {
        Path file = data().resolve(hostAndPath);
        Files.createDirectories(file.getParent());
        return Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /** What is stored for {@code hostAndPath}. */
    public String get(String hostAndPath) throws IOException {
        return new String(Files.readAllBytes(data().resolve(hostAndPath)), StandardCharsets.UTF_8);
    }

    @Override
    protected void before() throws Throwable {
        folder.create();
        // Counted, not timed: Robolectric's clock does not move in sandboxed code.
        for (int tries = 0; ; tries++) {
            try {
                server = StubServer.start(data());
                return;
            } catch (BindException e) {
                if (tries >= 600 || !String.valueOf(e.getMessage()).contains("in use")) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        folder.delete();
    }
}
