package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's file record (not served): one file sent in a conversation,
 * as the file-record screens list it.
 */
public class FileRecord {
    public Conversation conversation;
    public String userId;
    public String name;
    public long size;
    public String url;
    public long timestamp;
}
