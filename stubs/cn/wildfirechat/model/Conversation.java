package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the chat client SDK's conversation key (the SDK is not served): a conversation is
 * its type, its target (user, group, channel or room id) and its line. Two keys with the same
 * three values name the same conversation.
 */
public class Conversation implements Parcelable {

    /**
     * The kinds of conversation the kit's screens tell apart.
     */
    public enum ConversationType {
        Single,
        Group,
        ChatRoom,
        Channel,
        SecretChat
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    protected Conversation(Parcel in) {
        this(ConversationType.values()[in.readInt()], in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(target);
        dest.writeInt(line);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation c = (Conversation) o;
        return type == c.type && line == c.line && String.valueOf(target).equals(String.valueOf(c.target));
    }

    @Override
    public int hashCode() {
        return (type.ordinal() * 31 + String.valueOf(target).hashCode()) * 31 + line;
    }
}
