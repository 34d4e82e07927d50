package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's channel record (not served): its name and description.
 */
public class ChannelInfo {
    public String target;
    public String name;
    public String desc = "";

    public ChannelInfo(String target) {
        this.target = target;
        this.name = target;
    }
}
