package cn.wildfirechat.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.FileMessageContent;
import cn.wildfirechat.model.FileRecord;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.Message;
import cn.wildfirechat.model.MessageContent;
import cn.wildfirechat.model.UserInfo;

/**
 * Stand-in for the chat client SDK's client singleton (the SDK, with its server connection, is not
 * served). It keeps everything in memory for the life of the process: one signed-in local user,
 * the users, groups and channels asked for (made on first ask, named by their id), the
 * conversations and their messages. What a screen sends or sets is what it reads back.
 * Only the members the app calls.
 */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    private final String userId = "self";
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, GroupInfo> groups = new HashMap<>();
    private final Map<String, ChannelInfo> channels = new HashMap<>();
    private final Map<String, Integer> burnTimes = new HashMap<>();
    private final Map<Conversation, ConversationInfo> conversations = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private long lastMessageId;
    private String deviceToken;
    private int pushType;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user's id.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * The user by id; {@code refresh} would ask the server again, which the stand-in has not.
     */
    public synchronized UserInfo getUserInfo(String uid, boolean refresh) {
        UserInfo info = users.get(uid);
        if (info == null) {
            info = new UserInfo(uid);
            users.put(uid, info);
        }
        return info;
    }

    /**
     * Keeps the push service's token for this device and which push service gave it.
     */
    public synchronized void setDeviceToken(String token, int pushType) {
        this.deviceToken = token;
        this.pushType = pushType;
    }

    /**
     * The conversation's state; a conversation is made on first ask.
     */
    public synchronized ConversationInfo getConversationInfo(Conversation conversation) {
        ConversationInfo info = conversations.get(conversation);
        if (info == null) {
            info = new ConversationInfo(conversation);
            conversations.put(conversation, info);
        }
        return info;
    }

    public synchronized void setConversationTop(Conversation conversation, boolean top) {
        getConversationInfo(conversation).isTop = top;
    }

    public synchronized void setConversationSilent(Conversation conversation, boolean silent) {
        getConversationInfo(conversation).isSilent = silent;
    }

    /**
     * Sends {@code content} as the signed-in user and keeps it; returns the message as stored.
     */
    public synchronized Message sendMessage(Conversation conversation, MessageContent content) {
        getConversationInfo(conversation);
        Message message = new Message();
        message.messageId = ++lastMessageId;
        message.conversation = conversation;
        message.sender = userId;
        message.content = content;
        message.serverTime = System.currentTimeMillis();
        messages.add(message);
        return message;
    }

    /**
     * The conversation's messages, oldest first.
     */
    public synchronized List<Message> getMessages(Conversation conversation) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.conversation.equals(conversation)) {
                out.add(m);
            }
        }
        return out;
    }

    public synchronized void clearMessages(Conversation conversation) {
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().conversation.equals(conversation)) {
                it.remove();
            }
        }
    }

    /**
     * The files sent in {@code conversation} by {@code fromUser}, newest first; a null argument
     * matches any conversation or sender.
     */
    public synchronized List<FileRecord> getFileRecords(Conversation conversation, String fromUser) {
        List<FileRecord> out = new ArrayList<>();
        for (Message m : messages) {
            if (!(m.content instanceof FileMessageContent)
                    || (conversation != null && !m.conversation.equals(conversation))
                    || (fromUser != null && !fromUser.equals(m.sender))) {
                continue;
            }
            FileMessageContent file = (FileMessageContent) m.content;
            FileRecord record = new FileRecord();
            record.conversation = m.conversation;
            record.userId = m.sender;
            record.name = file.name;
            record.size = file.size;
            record.url = file.localPath;
            record.timestamp = m.serverTime;
            out.add(0, record);
        }
        return out;
    }

    public synchronized GroupInfo getGroupInfo(String groupId) {
        GroupInfo info = groups.get(groupId);
        if (info == null) {
            info = new GroupInfo(groupId);
            groups.put(groupId, info);
        }
        return info;
    }

    public synchronized void setGroupName(String groupId, String name) {
        getGroupInfo(groupId).name = name;
    }

    public synchronized void setGroupNotice(String groupId, String notice) {
        getGroupInfo(groupId).notice = notice;
    }

    public synchronized void setGroupRemark(String groupId, String remark) {
        getGroupInfo(groupId).remark = remark;
    }

    public synchronized void setMyGroupAlias(String groupId, String alias) {
        getGroupInfo(groupId).myAlias = alias;
    }

    /**
     * Leaves the group: its conversation and messages go.
     */
    public synchronized void quitGroup(String groupId) {
        groups.remove(groupId);
        removeConversation(new Conversation(Conversation.ConversationType.Group, groupId));
    }

    public synchronized ChannelInfo getChannelInfo(String channelId) {
        ChannelInfo info = channels.get(channelId);
        if (info == null) {
            info = new ChannelInfo(channelId);
            channels.put(channelId, info);
        }
        return info;
    }

    public synchronized void unsubscribeChannel(String channelId) {
        removeConversation(new Conversation(Conversation.ConversationType.Channel, channelId));
    }

    /**
     * How long, in seconds, a read message of the secret chat lives; 0 means for ever.
     */
    public synchronized int getSecretChatBurnTime(String target) {
        Integer time = burnTimes.get(target);
        return time == null ? 0 : time;
    }

    public synchronized void setSecretChatBurnTime(String target, int seconds) {
        burnTimes.put(target, seconds);
    }

    public synchronized void destroySecretChat(String target) {
        burnTimes.remove(target);
        removeConversation(new Conversation(Conversation.ConversationType.SecretChat, target));
    }

    private void removeConversation(Conversation conversation) {
        clearMessages(conversation);
        conversations.remove(conversation);
    }
}
