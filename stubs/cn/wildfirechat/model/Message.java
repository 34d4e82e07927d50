package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's message (not served): who sent what, where and when.
 */
public class Message {
    public long messageId;
    public Conversation conversation;
    public String sender;
    public MessageContent content;
    public long serverTime;
}
