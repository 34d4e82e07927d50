package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's group record (not served): what the group info screen shows
 * and edits. The remark and the alias are the user's own, the name and the notice the group's.
 */
public class GroupInfo {
    public String target;
    public String name;
    public String notice = "";
    public String remark = "";
    public String myAlias = "";

    public GroupInfo(String target) {
        this.target = target;
        this.name = target;
    }
}
