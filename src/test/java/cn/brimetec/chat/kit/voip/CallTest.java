/*
 * Tests the call screen against the CallEngine singleton. One test starts a voice call from the
 * robot conversation's extension panel, mutes it and hangs up. The other has the engine receive a
 * group invitation, then builds the call screen from the intent the application started.
 * CallActivity shows a different fragment in its container at each stage, and shown fetches that
 * fragment. The current session is global to the engine, so endCall runs after each test to end
 * any session left open.
 */
package cn.brimetec.chat.kit.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import callengine.CallEngine;
import callengine.CallSession;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationTest;
import cn.wildfirechat.model.Conversation;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Calls: a voice call started from the robot's conversation, and an invitation to a multi-party
 * call as the engine hands it in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @After
    public void endCall() {
        // A test that fails mid-call leaves its session current. Ending it here keeps it from
        // affecting the next test, for example making a receiveCall return null.
        CallSession session = CallEngine.getInstance().getCurrentSession();
        if (session != null) {
            session.endCall();
        }
    }

    static Fragment shown(CallActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void voiceCallFromTheConversationMutesAndHangsUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationTest.idle();
        main.findViewById(R.id.robotOptionItemView).performClick();
        ConversationActivity conversation = ConversationTest.next(main, ConversationActivity.class);
        conversation.findViewById(R.id.extImageView).performClick();
        ConversationTest.idle();
        conversation.findViewById(R.id.extAudioButton).performClick();

        CallActivity call = ConversationTest.next(conversation, CallActivity.class);
        SingleAudioFragment fragment = (SingleAudioFragment) shown(call);
        CallSession session = CallEngine.getInstance().getCurrentSession();
        // Before the other side answers, the session is Outgoing and the incoming-answer controls
        // are hidden.
        assertEquals(CallSession.CallState.Outgoing, session.getState());
        assertEquals("robot", fragment.nameTextView.getText().toString());
        assertEquals("正在等待对方接受邀请", fragment.descTextView.getText().toString());
        assertEquals(View.GONE, fragment.incomingActionContainer.getVisibility());

        fragment.muteImageView.performClick();
        ConversationTest.idle();
        // Mute is checked both on the session and on the button's selected state, so the click
        // must update both.
        assertTrue(session.isAudioMuted());
        assertTrue(fragment.muteImageView.isSelected());

        call.findViewById(R.id.hangupButton).performClick();
        ConversationTest.idle();
        // Hanging up moves the session to Idle and clears the engine's current session, so the
        // @After hook finds nothing to end after this test.
        assertEquals(CallSession.CallState.Idle, session.getState());
        assertNull(CallEngine.getInstance().getCurrentSession());
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingMultiPartyCallIsAccepted() {
        CallSession session = CallEngine.getInstance().receiveCall(new Conversation(Conversation.ConversationType.Group, "team"),
                "alice", Arrays.asList("alice", "bob", "self"), false);
        // MyApp's listener opens the call screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        ConversationTest.idle();
        MultiCallIncomingFragment incoming = (MultiCallIncomingFragment) shown(call);
        assertEquals("alice 邀请你加入多人视频通话", incoming.invitorTextView.getText().toString());
        RecyclerView others = incoming.participantRecyclerView;
        // The list leaves out the inviter and self: of alice, bob and self, only bob is shown.
        assertEquals(1, others.getAdapter().getItemCount());
        assertEquals("bob", ((TextView) others.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // A second invitation while this one rings is refused.
        assertNull(CallEngine.getInstance().receiveCall(new Conversation(Conversation.ConversationType.Single, "carol"),
                "carol", Arrays.asList("carol"), true));

        incoming.acceptImageView.performClick();
        ConversationTest.idle();
        assertEquals(CallSession.CallState.Connected, session.getState());
        MultiCallVideoFragment video = (MultiCallVideoFragment) shown(call);
        // After accepting, the grid holds one view per participant: 3, for alice, bob and self.
        assertEquals(3, video.participantGridView.getChildCount());
        // Advances the main looper's clock by two seconds so the timer's posted updates run and
        // the duration reads 00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02", video.durationTextView.getText().toString());
        // Unlike hanging up, accepting keeps the screen open.
        assertFalse(call.isFinishing());
    }
}
