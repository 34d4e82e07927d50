package callengine;

/**
 * Stand-in for the chat SDK's conference record (the conference server is not served): what the
 * create screen sets and the portal, the history and the conference screen read. Times in ms.
 */
public class ConferenceInfo {
    public String conferenceId;
    public String title;
    /** Empty when the conference needs none. */
    public String password = "";
    public String owner;
    public long startTime;
    public long endTime;
    /** Participants join as audience: microphone and camera off. */
    public boolean audience;
    /** With audience on: participants may turn their microphone on without asking. */
    public boolean allowSwitchMode;
    /** A large (advanced) conference. */
    public boolean advance;
}
