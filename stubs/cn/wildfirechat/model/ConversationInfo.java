package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the chat client SDK's conversation state (not served): the conversation and the
 * user's two switches on it, pinned to the top and muted. Handed to the info screen as a Parcelable.
 */
public class ConversationInfo implements Parcelable {
    public Conversation conversation;
    public boolean isTop;
    public boolean isSilent;

    public ConversationInfo(Conversation conversation) {
        this.conversation = conversation;
    }

    protected ConversationInfo(Parcel in) {
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        isTop = in.readInt() != 0;
        isSilent = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
        dest.writeInt(isTop ? 1 : 0);
        dest.writeInt(isSilent ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel in) {
            return new ConversationInfo(in);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };
}
