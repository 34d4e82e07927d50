/*
 * Shows one conversation's messages as lines of text and sends what the input panel composes. The
 * messages list and the adapter's items stay index-aligned because reloadMessages rebuilds both
 * from ChatManager together. The long-press quote relies on that alignment to map an adapter
 * position to a message. reloadMessages runs on resume, on pull-to-refresh and after each send,
 * and scrolls to the newest line each time. A picked file returns through onActivityResult and
 * goes out through the same onSend path as text.
 */
package cn.brimetec.chat.kit.conversation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.InputAwareLayout;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.FileMessageContent;
import cn.wildfirechat.model.Message;
import cn.wildfirechat.model.MessageContent;
import cn.wildfirechat.model.TextMessageContent;
import cn.wildfirechat.remote.ChatManager;

/**
 * One conversation: its messages, oldest first, and the input panel that sends to it. A long
 * press on a message quotes it in the next text.
 */
public class ConversationFragment extends Fragment implements ConversationInputPanel.OnInputPanelListener {
    /**
     * onActivityResult ignores any request code other than this one.
     */
    private static final int REQUEST_PICK_FILE = 100;

    InputAwareLayout rootLinearLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    RecyclerView ongoingCallRecyclerView;
    ConversationInputPanel inputPanel;
    LinearLayout multiMessageActionContainerLinearLayout;
    LinearLayout unreadCountLinearLayout;
    TextView unreadCountTextView;
    TextView unreadMentionCountTextView;

    private Conversation conversation;
    /**
     * Position i in the adapter is always the line built from messages.get(i).
     */
    private final List<Message> messages = new ArrayList<>();
    private final TextItemAdapter adapter = new TextItemAdapter();
    private Unbinder unbinder;

    public static ConversationFragment newInstance(Conversation conversation) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This is the argument written by newInstance under the same key.
        conversation = requireArguments().getParcelable("conversation");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Looks the message up by adapter position, which works only while messages and the
        // adapter items keep the same order.
        adapter.setOnItemLongClickListener(position -> inputPanel.quote(messageText(messages.get(position))));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reloadMessages();
            // The reload finishes synchronously, so the spinner is turned off as soon as it
            // returns.
            swipeRefreshLayout.setRefreshing(false);
        });
        // The panel needs the conversation to decide whether to show the channel menu and the call
        // buttons; this fragment becomes its listener.
        inputPanel.setupConversation(conversation, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Messages may have been cleared on the info screen meanwhile.
        reloadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void reloadMessages() {
        // Clearing first keeps messages that were removed elsewhere from lingering in the list.
        messages.clear();
        messages.addAll(ChatManager.getInstance().getMessages(conversation));
        List<String> texts = new ArrayList<>();
        for (Message message : messages) {
            texts.add(messageText(message));
        }
        adapter.setItems(texts);
        // An empty list is not scrolled, since texts.size() - 1 would be -1.
        if (!texts.isEmpty()) {
            recyclerView.scrollToPosition(texts.size() - 1);
        }
    }

    private static String messageText(Message message) {
        String sender = ChatManager.getInstance().getUserInfo(message.sender, false).displayName;
        // Only text content carries a quote. With sender "Ann", quote "hi" and digest "ok", the
        // line is "Ann: 「hi」 ok"; without a quote it is "Ann: ok".
        String quote = message.content instanceof TextMessageContent ? ((TextMessageContent) message.content).quote : null;
        return sender + ": " + (quote == null ? "" : "「" + quote + "」 ") + message.content.digest();
    }

    /**
     * A touch on the list puts the emotion and extension panels away.
     */
    boolean onTouch(View view, MotionEvent event) {
        // Only the initial press collapses the panels. Returning false leaves the touch free for
        // the list's own scrolling and clicks.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inputPanel.collapse();
        }
        return false;
    }

    void onUnreadCountTextViewClick() {
        unreadCountLinearLayout.setVisibility(View.GONE);
        // The guard skips the scroll when the adapter has no items, as in reloadMessages.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onSend(MessageContent content) {
        ChatManager.getInstance().sendMessage(conversation, content);
        // Reloading right after the send makes the list show whatever ChatManager now holds for
        // the conversation.
        reloadMessages();
    }

    @Override
    public void onPickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, sends nothing.
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            onSend(fileContent(data.getData()));
        }
    }

    /**
     * The picked file's name and size, from its provider, or from the file itself for a file URI.
     */
    private FileMessageContent fileContent(Uri uri) {
        // These are the fallbacks: the URI's last path segment as the name, and a length only for
        // file: URIs; any other scheme starts at size 0.
        String name = uri.getLastPathSegment();
        long size = "file".equals(uri.getScheme()) ? new File(uri.getPath()).length() : 0;
        // Try-with-resources closes the cursor. A null projection asks the provider for all of its
        // columns.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException, a RuntimeException, when
                // a column is absent. If DISPLAY_NAME was read but SIZE then throws, the new name
                // stays while the size keeps its fallback.
                name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }
        } catch (RuntimeException e) {
            // No provider answers for this URI: the name and size above stand.
        }
        // The message carries the URI string, not the file's bytes.
        return new FileMessageContent(name, size, uri.toString());
    }
}
