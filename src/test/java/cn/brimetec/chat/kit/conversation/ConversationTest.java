/*
 * Tests the conversation and conversation-info screens, and provides helpers that other tests here
 * reuse. idle runs the tasks queued on the Robolectric main looper. next turns the intent an
 * activity last started into a built, set-up activity. infoFragment opens the info activity for a
 * conversation and returns the fragment in its container. The tests chain these as click, then
 * idle or next, then assertions on views. Any effect a click posts to the main thread is only
 * visible after idle.
 */
package cn.brimetec.chat.kit.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.Conversation.ConversationType;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The conversation screen as 发现 opens it, and the conversation info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Runs the tasks queued on the main looper, so the work a click posted completes before the
     * caller asserts on it.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity {@code from} started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the started intent off the queue. The test fails with a NullPointerException if
        // nothing was started, and with an assertion error if a different class was started. The
        // same intent is passed to the new activity so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static Fragment infoFragment(ConversationType type, String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationInfoActivity.class)
                .putExtra("conversationInfo", new ConversationInfo(new Conversation(type, target)));
        ConversationInfoActivity activity = Robolectric.buildActivity(ConversationInfoActivity.class, intent).setup().get();
        idle();
        // Null when the activity put no fragment in the container, which is what the ChatRoom case
        // below expects.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void robotFromDiscoveryListsTheSentTextAndOpensItsInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.robotOptionItemView).performClick();
        ConversationActivity screen = next(main, ConversationActivity.class);

        ConversationInputPanel panel = screen.findViewById(R.id.inputPanel);
        panel.editText.setText("你好");
        assertEquals(View.VISIBLE, panel.sendButton.getVisibility());
        panel.sendButton.performClick();
        idle();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The newest message sits at the last adapter position. Its item view is itself a
        // TextView, rendered as sender, colon, text, for example "self: 你好".
        TextView last = (TextView) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals("self: 你好", last.getText().toString());
        // Sending must clear the input field.
        assertEquals("", panel.editText.getText().toString());

        screen.findViewById(R.id.infoButton).performClick();
        ConversationInfoActivity info = next(screen, ConversationInfoActivity.class);
        assertTrue(info.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SingleConversationInfoFragment);
    }

    @Test
    public void infoShowsTheFragmentOfEachTypeAndTodoForAnother() {
        assertTrue(infoFragment(ConversationType.Single, "u1") instanceof SingleConversationInfoFragment);
        assertTrue(infoFragment(ConversationType.Group, "g1") instanceof GroupConversationInfoFragment);
        assertTrue(infoFragment(ConversationType.Channel, "c1") instanceof ChannelConversationInfoFragment);
        assertTrue(infoFragment(ConversationType.SecretChat, "s1") instanceof SecretConversationInfoFragment);

        assertEquals(null, infoFragment(ConversationType.ChatRoom, "r1"));
        assertEquals("todo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupInfoRenamesTheGroup() {
        // The dialog is expected to be prefilled with the group id "rename-me", as asserted below.
        GroupConversationInfoFragment fragment = (GroupConversationInfoFragment) infoFragment(ConversationType.Group, "rename-me");
        fragment.groupNameOptionItemView.performClick();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's EditText is found by walking its window's views rather than by id.
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("rename-me", edit.getText().toString());
        edit.setText("周末爬山群");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("周末爬山群", ChatManager.getInstance().getGroupInfo("rename-me").name);
        // The option item's second child is its value label, which must show the new name without
        // the screen being reopened.
        assertEquals("周末爬山群", ((TextView) fragment.groupNameOptionItemView.getChildAt(1)).getText().toString());
    }

    /**
     * Depth-first, pre-order search that returns the first view of type cls, or null if there is
     * none. A matching view is returned before its children are searched.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
