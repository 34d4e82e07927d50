/*
 * Drives the settings and reset-password screens under Robolectric. One test walks from the main
 * activity's 我 tab into settings and taps exit. The other builds the reset screen directly, takes
 * the code that arrives in the admin conversation, and submits it twice. Both call
 * ConversationTest.idle after clicks so that work posted to the main looper, such as sign-out or
 * the code message, has run before the assertions. ConversationTest.next builds the activity a
 * click started.
 */
package cn.brimetec.chat.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.conversation.ConversationTest;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.Message;
import cn.wildfirechat.model.TextMessageContent;
import cn.wildfirechat.remote.ChatManager;
import cn.yuntongyl.chat.ntt.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 设置 from 我, and the reset-password screen as an Intent opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void exitSignsOutAndReturnsToTheStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me).performClick();
        // Idles so that work posted by the tab click has run before the settings item is looked up
        // and clicked.
        ConversationTest.idle();
        main.findViewById(R.id.settintOptionItemView).performClick();
        SettingActivity setting = ConversationTest.next(main, SettingActivity.class);

        setting.findViewById(R.id.exitOptionItemView).performClick();
        ConversationTest.idle();

        assertFalse(ChatManager.getInstance().isConnected());
        // getNextStartedActivity takes the intent the settings screen started. The CLEAR_TASK
        // check shows the main activity opens on a fresh task rather than on top of the old one.
        Intent start = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void resetNeedsMatchingPasswordsAndTheCodeSent() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)).setup().get();
        assertFalse(reset.confirmButton.isEnabled());
        reset.findViewById(R.id.requestAuthCodeButton).performClick();
        ConversationTest.idle();
        // The code request is expected to deliver the code as the newest text message in the
        // single conversation with admin, so the last message's text is taken as the code.
        List<Message> inbox = ChatManager.getInstance().getMessages(new Conversation(Conversation.ConversationType.Single, "admin"));
        String code = ((TextMessageContent) inbox.get(inbox.size() - 1).content).content;

        ((EditText) reset.findViewById(R.id.authCodeEditText)).setText(code);
        ((EditText) reset.findViewById(R.id.newPasswordEditText)).setText("secret1");
        ((EditText) reset.findViewById(R.id.confirmPasswordEditText)).setText("secret2");
        // First attempt with mismatched passwords: a toast must appear and the screen must stay
        // open.
        reset.confirmButton.performClick();
        ConversationTest.idle();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());

        ((EditText) reset.findViewById(R.id.confirmPasswordEditText)).setText("secret1");
        // Same code, now with matching passwords: the reset succeeds and the screen finishes.
        reset.confirmButton.performClick();
        ConversationTest.idle();
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // The code served once.
        assertFalse(ChatManager.getInstance().resetPassword(code, "secret3"));
    }
}
