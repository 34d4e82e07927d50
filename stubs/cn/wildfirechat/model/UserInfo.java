package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's user record (not served): the fields the app reads.
 */
public class UserInfo {
    public String uid;
    public String name;
    public String displayName;
    public String mobile;

    public UserInfo(String uid) {
        this.uid = uid;
        this.name = uid;
        this.displayName = uid;
        this.mobile = "";
    }
}
