/*
 * Drives conferences through the portal screen. One test starts a conference from the main
 * activity's 会议 item; the other books one and then joins it from the portal's join dialog. click
 * pairs each click with a main-looper idle, so the dialog, toast or started activity it causes can
 * be checked at once. rows reads the text of each row, since the item views are TextViews.
 * joinByNumber fills the join dialog's two EditTexts in the order collect finds them. leave ends
 * any session still current, because the engine's current session is shared across tests.
 */
package cn.brimetec.chat.kit.voip.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import callengine.CallEngine;
import callengine.CallSession;
import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationTest;
import cn.brimetec.chat.kit.voip.CallActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Conferences from 发现 → 会议: one started and found in the history, one booked and joined by its
 * number and password.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    @After
    public void leave() {
        CallSession session = CallEngine.getInstance().getCurrentSession();
        if (session != null) {
            session.endCall();
        }
    }

    private static void click(View view) {
        view.performClick();
        ConversationTest.idle();
    }

    /**
     * Requires every row to be bound, since findViewHolderForAdapterPosition gives null for a
     * position with no holder.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return rows;
    }

    @Test
    public void startedConferenceIsInTheHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationTest.idle();
        click(main.findViewById(R.id.conferenceOptionItemView));
        ConferencePortalActivity portal = ConversationTest.next(main, ConferencePortalActivity.class);
        click(portal.findViewById(R.id.startConferenceView));
        CreateConferenceActivity create = ConversationTest.next(portal, CreateConferenceActivity.class);
        // The title is prefilled with the user name followed by 的会议. Clearing it must disable the
        // join button.
        assertEquals("self的会议", create.titleEditText.getText().toString());
        create.titleEditText.setText("");
        assertFalse(create.joinConferenceButton.isEnabled());
        create.titleEditText.setText("周会");
        click(create.joinConferenceButton);

        CallActivity call = ConversationTest.next(create, CallActivity.class);
        ConferenceFragment conference = (ConferenceFragment) call.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("周会", conference.titleTextView.getText().toString());
        // Right after the start, the manage label counts one participant, the creator.
        assertEquals("管理(1)", conference.manageParticipantTextView.getText().toString());
        click(call.findViewById(R.id.hangupLinearLayout));
        assertTrue(call.isFinishing());

        click(portal.findViewById(R.id.conferenceHistoryView));
        ConferenceHistoryListActivity history = ConversationTest.next(portal, ConferenceHistoryListActivity.class);
        List<String> rows = rows(history.findViewById(R.id.recyclerView));
        // History rows begin with the title, a newline, then 会议号 and the number. The conference
        // just held is expected as the first row.
        assertTrue(rows.toString(), rows.get(0).startsWith("周会\n会议号 "));
    }

    @Test
    public void bookedConferenceIsListedAndJoinedWithItsPassword() {
        ActivityController<ConferencePortalActivity> controller = Robolectric.buildActivity(ConferencePortalActivity.class).setup();
        ConferencePortalActivity portal = controller.get();
        click(portal.findViewById(R.id.orderConferenceView));
        CreateConferenceActivity create = ConversationTest.next(portal, CreateConferenceActivity.class);
        create.titleEditText.setText("评审会");
        // Turning the password on fills passwordTextView. Its text is read here so the joins below
        // can use it.
        click(create.findViewById(R.id.passwordSwitch));
        String password = create.passwordTextView.getText().toString();
        // When booking, the same button only books: a toast appears and no session becomes
        // current.
        click(create.joinConferenceButton);
        assertEquals("预定成功", ShadowToast.getTextOfLatestToast());
        assertNull(CallEngine.getInstance().getCurrentSession());

        // Pausing and resuming the portal is how the test refreshes the portal's list before
        // reading it.
        controller.pause().resume();
        ConversationTest.idle();
        List<String> rows = rows(portal.recyclerView);
        assertEquals(View.GONE, portal.emptyLinearLayout.getVisibility());
        String id = rows.get(rows.size() - 1).split("会议号 ")[1].split("　")[0];

        // A wrong password, the right one with "x" in front, must toast 密码错误 and leave no session
        // current.
        joinByNumber(portal, id, "x" + password);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(CallEngine.getInstance().getCurrentSession());
        joinByNumber(portal, id, password);
        // The right password makes a session current carrying the booked title, and the portal
        // must have started CallActivity, which next checks.
        assertEquals("评审会", CallEngine.getInstance().getCurrentSession().getConferenceInfo().title);
        ConversationTest.next(portal, CallActivity.class);
    }

    private static void joinByNumber(ConferencePortalActivity portal, String id, String password) {
        // Opens the join dialog and takes ShadowDialog's latest dialog to be it.
        click(portal.findViewById(R.id.joinConferenceView));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        // The first EditText found in the dialog is used as the number field and the second as the
        // password, so reordering the dialog's fields would swap them.
        fields.get(0).setText(id);
        fields.get(1).setText(password);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Collects EditTexts depth-first in layout order. An EditText's own children are not searched.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
