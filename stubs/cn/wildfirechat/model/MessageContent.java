package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's message payload (not served). {@link #digest()} is the
 * one-line text a message list shows for it.
 */
public abstract class MessageContent {
    public abstract String digest();
}
