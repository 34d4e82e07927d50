package app.device.scene;

/**
 * The scene transfer under way, one at a time: creating one cancels the last.
 */
public final class SceneTransfers {
    private static SceneTransfer current;

    private SceneTransfers() {
    }

    public static synchronized SceneTransfer create(int type) {
        stopAll();
        current = new SceneTransfer(type);
        return current;
    }

    public static synchronized SceneTransfer getCurrent() {
        return current;
    }

    public static synchronized void stopAll() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
