/*
 * Writes a 2048-byte file into the app cache and sends a file message to a separate single
 * conversation. It then attaches the cache file to a group conversation by answering the
 * ACTION_GET_CONTENT request that the extension panel starts. Finally it reads two
 * FileRecordActivity lists. The one opened from the group's info screen must hold only plan.pdf.
 * The 我的文件 list reached from FileRecordListActivity must hold both files. fileNames reads each
 * row's file name by adapter position.
 */
package cn.brimetec.chat.kit.conversation.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationInfoActivity;
import cn.brimetec.chat.kit.conversation.ConversationInputPanel;
import cn.brimetec.chat.kit.conversation.ConversationTest;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.Conversation.ConversationType;
import cn.wildfirechat.model.FileMessageContent;
import cn.wildfirechat.remote.ChatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * File records: a file sent from the conversation's extension panel is listed under the
 * conversation's 文件记录 and under 我 → 文件 → 我的文件; another conversation's file only there.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRecordTest {

    /**
     * Assumes every row has been laid out, because findViewHolderForAdapterPosition returns null
     * for a position with no bound holder.
     */
    private static List<String> fileNames(FileRecordActivity activity) {
        RecyclerView list = activity.findViewById(R.id.fileRecordRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fileNameTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void filesOfAConversationAndMyFiles() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 zero bytes; the size label checked below expects this to show as "2.0 kB".
            out.write(new byte[2048]);
        }
        Conversation group = new Conversation(ConversationType.Group, "files-group");
        // A file sent to a different conversation, which must show up in 我的文件 but not in the
        // group's record list.
        ChatManager.getInstance().sendMessage(new Conversation(ConversationType.Single, "files-peer"),
                new FileMessageContent("photo.zip", 10, "/sdcard/photo.zip"));

        // 文件 in the conversation's extension panel, then the picked file comes back.
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation", group)).setup().get();
        ConversationInputPanel panel = screen.findViewById(R.id.inputPanel);
        // Opens the extension panel first and idles so it is shown before its file button is
        // clicked.
        panel.findViewById(R.id.extImageView).performClick();
        ConversationTest.idle();
        panel.findViewById(R.id.extFileButton).performClick();
        // The file button starts an activity for result. receiveResult hands back RESULT_OK with
        // the file's Uri, and the later assertions expect this to send plan.pdf to the group.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ConversationTest.idle();

        screen.findViewById(R.id.infoButton).performClick();
        ConversationInfoActivity info = ConversationTest.next(screen, ConversationInfoActivity.class);
        info.findViewById(R.id.fileRecordOptionItem).performClick();
        FileRecordActivity conversationFiles = ConversationTest.next(info, FileRecordActivity.class);
        // Only the group's file is listed here, since photo.zip went to files-peer.
        assertEquals(List.of("plan.pdf"), fileNames(conversationFiles));
        assertEquals("2.0 kB", ((TextView) conversationFiles.findViewById(R.id.fileSizeTextView)).getText().toString());

        FileRecordListActivity fileList = Robolectric.buildActivity(FileRecordListActivity.class).setup().get();
        fileList.findViewById(R.id.myFilesItem).performClick();
        List<String> myFiles = fileNames(ConversationTest.next(fileList, FileRecordActivity.class));
        // containsAll rather than equality, so extra files in the list do not fail the test. The
        // list itself is the failure message.
        assertTrue(myFiles.toString(), myFiles.containsAll(List.of("plan.pdf", "photo.zip")));
    }
}
