package app.event;

import androidx.annotation.Nullable;

/**
 * Notified by {@link EventSender} when sending an event fails.
 */
public interface FailureListener {

    /**
     * @param exception cause of the failure.
     */
    void onFailure(@Nullable Exception exception);
}
