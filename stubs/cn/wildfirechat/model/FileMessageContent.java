package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's file payload (not served): a file by name, size in bytes
 * and where it lies (a path or content URI).
 */
public class FileMessageContent extends MessageContent {
    public String name;
    public long size;
    public String localPath;

    public FileMessageContent(String name, long size, String localPath) {
        this.name = name;
        this.size = size;
        this.localPath = localPath;
    }

    @Override
    public String digest() {
        return "[文件] " + name;
    }
}
