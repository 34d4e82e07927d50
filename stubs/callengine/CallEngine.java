package callengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * Stand-in for the chat SDK's audio/video call engine and its conference server (device media and
 * signalling, not served). One call at a time, as a phone has: {@link #startCall} and
 * {@link #joinConference} make the current session, {@link #receiveCall} is where the signalling
 * server hands an invitation in, and the engine tells its receive listener. The conference server
 * part keeps, in memory, the conferences made here, the booked ones and the local user's history.
 */
public class CallEngine {
    private static final CallEngine INSTANCE = new CallEngine();

    /**
     * Hears invitations: the app opens its call screen.
     */
    public interface OnReceiveCallListener {
        void onReceiveCall(CallSession session);
    }

    private final Map<String, ConferenceInfo> conferences = new LinkedHashMap<>();
    private final List<ConferenceInfo> ordered = new ArrayList<>();
    private final List<ConferenceInfo> history = new ArrayList<>();
    private final Random random = new Random();
    private CallSession current;
    private OnReceiveCallListener receiveCallListener;

    public static CallEngine getInstance() {
        return INSTANCE;
    }

    public void setOnReceiveCallListener(OnReceiveCallListener listener) {
        receiveCallListener = listener;
    }

    /**
     * The call or conference going on; null when there is none.
     */
    public synchronized CallSession getCurrentSession() {
        return current;
    }

    /**
     * Calls {@code targets} in {@code conversation}; null while another call goes on.
     */
    public synchronized CallSession startCall(Conversation conversation, List<String> targets, boolean audioOnly) {
        if (current != null) {
            return null;
        }
        String self = ChatManager.getInstance().getUserId();
        current = new CallSession(this, conversation, null, self, self, targets, audioOnly, CallSession.CallState.Outgoing);
        return current;
    }

    /**
     * The signalling server's invitation from {@code inviter} to a call with {@code participants}
     * (the inviter among them); refused (null) while another call goes on.
     */
    public CallSession receiveCall(Conversation conversation, String inviter, List<String> participants, boolean audioOnly) {
        CallSession session;
        synchronized (this) {
            if (current != null) {
                return null;
            }
            current = new CallSession(this, conversation, null, ChatManager.getInstance().getUserId(), inviter,
                    participants, audioOnly, CallSession.CallState.Incoming);
            session = current;
        }
        if (receiveCallListener != null) {
            receiveCallListener.onReceiveCall(session);
        }
        return session;
    }

    synchronized void sessionEnded(CallSession session) {
        if (current == session) {
            current = null;
        }
    }

    /**
     * The local user's personal conference number, the same on every call.
     */
    public String getPersonalConferenceId() {
        return String.format(Locale.ROOT, "%09d", Math.abs(ChatManager.getInstance().getUserId().hashCode()) % 1000000000);
    }

    /**
     * Keeps {@code info} on the conference server, owned by the local user; a conference without
     * a number gets a new one. A booked ({@code order}) conference is listed by
     * {@link #getOrderedConferences()} until it ends.
     */
    public synchronized ConferenceInfo createConference(ConferenceInfo info, boolean order) {
        if (info.conferenceId == null || info.conferenceId.isEmpty()) {
            do {
                info.conferenceId = String.format(Locale.ROOT, "%09d", random.nextInt(1000000000));
            } while (conferences.containsKey(info.conferenceId));
        }
        info.owner = ChatManager.getInstance().getUserId();
        conferences.put(info.conferenceId, info);
        if (order) {
            ordered.remove(info);
            ordered.add(info);
        }
        return info;
    }

    /**
     * The conference with this number; null when the server has none.
     */
    public synchronized ConferenceInfo getConferenceInfo(String conferenceId) {
        return conferences.get(conferenceId);
    }

    /**
     * The booked conferences that have not ended yet, in booking order.
     */
    public synchronized List<ConferenceInfo> getOrderedConferences() {
        List<ConferenceInfo> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (ConferenceInfo info : ordered) {
            if (info.endTime > now) {
                out.add(info);
            }
        }
        return out;
    }

    /**
     * The conferences the local user joined, last joined first.
     */
    public synchronized List<ConferenceInfo> getConferenceHistory() {
        return new ArrayList<>(history);
    }

    /**
     * Joins {@code info}, microphone and camera off when {@code audience}; null while another call
     * goes on. The conference goes to the top of the history.
     */
    public synchronized CallSession joinConference(ConferenceInfo info, boolean audience) {
        if (current != null) {
            return null;
        }
        String self = ChatManager.getInstance().getUserId();
        current = new CallSession(this, null, info, self, info.owner, Collections.<String>emptyList(), false,
                CallSession.CallState.Connected);
        if (audience) {
            current.muteAudio(true);
            current.muteVideo(true);
        }
        history.remove(info);
        history.add(0, info);
        return current;
    }
}
