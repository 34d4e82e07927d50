package vivo.push.client.model;

import java.io.Serializable;

/**
 * Stand-in for the vivo push SDK's notification message (the SDK is a vendor download, not
 * served), under the name the app's vivo receiver imports. The receiver reads nothing from it.
 */
public class NotificationMessage implements Serializable {
}
