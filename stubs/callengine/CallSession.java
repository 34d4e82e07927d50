package callengine;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wildfirechat.model.Conversation;

/**
 * Stand-in for one call or conference of the chat SDK's call engine (its media and signalling
 * are not served): the call's state, who takes part, the local microphone, camera, speaker and
 * screen-share flags and how long it has been connected. Media connects at once, so an answered
 * call or a joined conference is connected straight away. Every change is told to the callbacks.
 */
public class CallSession {

    public enum CallState {
        Idle,
        Outgoing,
        Incoming,
        Connected
    }

    /**
     * Hears every change of the session: state, participants, flags.
     */
    public interface Callback {
        void onCallStateUpdated(CallSession session);
    }

    private final CallEngine engine;
    private final Conversation conversation;
    private final ConferenceInfo conference;
    private final String selfId;
    private final String inviter;
    private final List<String> participants = new ArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Set<String> mutedMembers = new LinkedHashSet<>();
    private final Set<String> handUpMembers = new LinkedHashSet<>();
    private final Set<String> applyingUnmuteMembers = new LinkedHashSet<>();
    private CallState state;
    private boolean audioOnly;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean speakerOn;
    private boolean frontCamera = true;
    private boolean screenSharing;
    private long connectedTime;

    CallSession(CallEngine engine, Conversation conversation, ConferenceInfo conference, String selfId,
                String inviter, List<String> participants, boolean audioOnly, CallState state) {
        this.engine = engine;
        this.conversation = conversation;
        this.conference = conference;
        this.selfId = selfId;
        this.inviter = inviter;
        this.participants.addAll(participants);
        this.participants.remove(selfId);
        this.audioOnly = audioOnly;
        this.state = state;
        if (state == CallState.Connected) {
            connectedTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized CallState getState() {
        return state;
    }

    /**
     * The conversation the call belongs to; null for a conference.
     */
    public Conversation getConversation() {
        return conversation;
    }

    /**
     * The conference joined; null for a call.
     */
    public ConferenceInfo getConferenceInfo() {
        return conference;
    }

    public boolean isConference() {
        return conference != null;
    }

    public String getSelfId() {
        return selfId;
    }

    /**
     * Who started the call: the local user for an outgoing one.
     */
    public String getInviter() {
        return inviter;
    }

    /**
     * The other users in the call, without the local user.
     */
    public synchronized List<String> getParticipantIds() {
        return new ArrayList<>(participants);
    }

    public synchronized boolean isAudioOnly() {
        return audioOnly;
    }

    public synchronized boolean isAudioMuted() {
        return audioMuted;
    }

    public synchronized boolean isVideoMuted() {
        return videoMuted;
    }

    public synchronized boolean isSpeakerOn() {
        return speakerOn;
    }

    public synchronized boolean isFrontCamera() {
        return frontCamera;
    }

    public synchronized boolean isScreenSharing() {
        return screenSharing;
    }

    /**
     * Milliseconds since the call connected; 0 before.
     */
    public synchronized long getDuration() {
        return state == CallState.Connected ? SystemClock.elapsedRealtime() - connectedTime : 0;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Takes an incoming call, as a voice call only when {@code audioOnly}.
     */
    public void answerCall(boolean audioOnly) {
        synchronized (this) {
            if (state != CallState.Incoming) {
                return;
            }
            this.audioOnly |= audioOnly;
            state = CallState.Connected;
            connectedTime = SystemClock.elapsedRealtime();
        }
        changed();
    }

    /**
     * Hangs up, or turns down an incoming call; the engine is free for the next call.
     */
    public void endCall() {
        synchronized (this) {
            if (state == CallState.Idle) {
                return;
            }
            state = CallState.Idle;
            screenSharing = false;
        }
        engine.sessionEnded(this);
        changed();
    }

    public void muteAudio(boolean mute) {
        synchronized (this) {
            audioMuted = mute;
            if (mute) {
                mutedMembers.add(selfId);
            } else {
                mutedMembers.remove(selfId);
                applyingUnmuteMembers.remove(selfId);
            }
        }
        changed();
    }

    public void muteVideo(boolean mute) {
        synchronized (this) {
            videoMuted = mute;
        }
        changed();
    }

    public void setSpeakerOn(boolean on) {
        synchronized (this) {
            speakerOn = on;
        }
        changed();
    }

    public void switchCamera() {
        synchronized (this) {
            frontCamera = !frontCamera;
        }
        changed();
    }

    /**
     * Turns a video call into a voice call; there is no way back.
     */
    public void setAudioOnly(boolean audioOnly) {
        synchronized (this) {
            this.audioOnly |= audioOnly;
        }
        changed();
    }

    public void setScreenSharing(boolean sharing) {
        synchronized (this) {
            screenSharing = sharing && state == CallState.Connected;
        }
        changed();
    }

    /**
     * Invites more users into the call; the stand-in's invitees join at once.
     */
    public void inviteNewParticipants(List<String> userIds) {
        synchronized (this) {
            for (String uid : userIds) {
                if (!uid.equals(selfId) && !participants.contains(uid)) {
                    participants.add(uid);
                }
            }
        }
        changed();
    }

    /**
     * Whether {@code userId}'s microphone is off (the local user's too).
     */
    public synchronized boolean isMemberMuted(String userId) {
        return mutedMembers.contains(userId);
    }

    /**
     * The conference's host turns every other member's microphone off, or on.
     */
    public void muteAll(boolean mute) {
        synchronized (this) {
            for (String uid : participants) {
                if (mute) {
                    mutedMembers.add(uid);
                } else {
                    mutedMembers.remove(uid);
                }
            }
            if (!mute) {
                applyingUnmuteMembers.clear();
            }
        }
        changed();
    }

    public synchronized List<String> getHandUpMembers() {
        return new ArrayList<>(handUpMembers);
    }

    public void handUp(boolean up) {
        synchronized (this) {
            if (up) {
                handUpMembers.add(selfId);
            } else {
                handUpMembers.remove(selfId);
            }
        }
        changed();
    }

    /**
     * The host puts every raised hand down.
     */
    public void putAllHandDown() {
        synchronized (this) {
            handUpMembers.clear();
        }
        changed();
    }

    public synchronized List<String> getApplyingUnmuteMembers() {
        return new ArrayList<>(applyingUnmuteMembers);
    }

    /**
     * An audience member asks the host to be let speak.
     */
    public void applyUnmute() {
        synchronized (this) {
            applyingUnmuteMembers.add(selfId);
        }
        changed();
    }

    /**
     * The host lets everyone who asked speak.
     */
    public void approveAllUnmute() {
        synchronized (this) {
            mutedMembers.removeAll(applyingUnmuteMembers);
            if (applyingUnmuteMembers.remove(selfId)) {
                audioMuted = false;
            }
            applyingUnmuteMembers.clear();
        }
        changed();
    }

    private void changed() {
        for (Callback callback : callbacks) {
            callback.onCallStateUpdated(this);
        }
    }
}
