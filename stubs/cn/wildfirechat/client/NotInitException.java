package cn.wildfirechat.client;

/**
 * Stand-in for the chat client SDK's "client not initialised" error (not served). The Xiaomi push
 * receiver catches it around ChatManager.setDeviceToken; the other receivers don't, so it is
 * unchecked. The in-memory stand-in needs no initialising and never throws it.
 */
public class NotInitException extends RuntimeException {
}
