/*
 * Loads a conversation's or a user's file records once, when the view is created, and lists them
 * with FileRecordViewHolder rows. newInstance packs the conversation, the sender and the my-files
 * flag into the fragment arguments. onCreateView reads them back, uses the signed-in user's id as
 * the sender when isMyFiles is set, and queries ChatManager.getFileRecords. The ButterKnife
 * binding made there is released in onDestroyView.
 */
package cn.brimetec.chat.kit.conversation.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.FileRecord;
import cn.wildfirechat.remote.ChatManager;

/**
 * The files sent in a conversation, or by a user, or by the signed-in user ("my files"), newest
 * first; with no conversation and no user, all files.
 */
public class FileRecordFragment extends Fragment {
    LinearLayout fileRecordLinearLayout;
    RecyclerView fileRecordRecyclerView;
    TextView tipTextView;

    private Unbinder unbinder;

    /**
     * These argument keys must match the ones read in onCreateView.
     */
    public static FileRecordFragment newInstance(Conversation conversation, String fromUser, boolean isMyFiles) {
        FileRecordFragment fragment = new FileRecordFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        args.putString("fromUser", fromUser);
        args.putBoolean("isMyFiles", isMyFiles);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_record_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = requireArguments();
        // isMyFiles takes precedence: when it is true, any fromUser argument is ignored in favour
        // of the current user id.
        String fromUser = args.getBoolean("isMyFiles") ? ChatManager.getInstance().getUserId() : args.getString("fromUser");
        // The query runs directly in onCreateView, and the list is not refreshed afterwards unless
        // the view is created again.
        List<FileRecord> records = ChatManager.getInstance().getFileRecords(args.getParcelable("conversation"), fromUser);
        // The tip is visible only when the result is empty; otherwise it is removed from the
        // layout.
        tipTextView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        fileRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The anonymous adapter captures records, so its count and its rows always read that same
        // list.
        fileRecordRecyclerView.setAdapter(new RecyclerView.Adapter<FileRecordViewHolder>() {
            @NonNull
            @Override
            public FileRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new FileRecordViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.file_record_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull FileRecordViewHolder holder, int position) {
                holder.onBind(records.get(position));
            }

            @Override
            public int getItemCount() {
                return records.size();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView, because the fragment can outlive its
        // view.
        unbinder.unbind();
    }
}
