package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's message (the SDK is a vendor download, not served): its body
 * and whom it was sent to (a topic, an alias or a user account); {@code notified} tells a shown
 * notification from a pass-through message.
 */
public class MiPushMessage implements Serializable {
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;
    private final boolean notified;

    public MiPushMessage(String content, String topic, String alias, String userAccount, boolean notified) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isNotified() {
        return notified;
    }
}
