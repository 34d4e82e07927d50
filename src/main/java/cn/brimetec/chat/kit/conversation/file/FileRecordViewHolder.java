/*
 * Binds the row's views with ButterKnife in the constructor and fills them in onBind from one
 * FileRecord: its name, its size as short text, its sender's display name and its timestamp.
 */
package cn.brimetec.chat.kit.conversation.file;

import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import cn.wildfirechat.model.FileRecord;
import cn.wildfirechat.remote.ChatManager;

/**
 * One file of a file-record list: name, size, who sent it and when.
 */
public class FileRecordViewHolder extends RecyclerView.ViewHolder {
    TextView fileNameTextView;
    TextView fileSizeTextView;
    ImageView fileIconImageView;
    TextView fileFromTextView;
    TextView fileTimeTextView;

    public FileRecordViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(FileRecord record) {
        fileNameTextView.setText(record.name);
        // formatShortFileSize turns the byte count into locale-formatted short text, for example
        // 1536 bytes into about 1.5 kB.
        fileSizeTextView.setText(Formatter.formatShortFileSize(itemView.getContext(), record.size));
        // The sender's name is looked up again on every bind.
        fileFromTextView.setText(ChatManager.getInstance().getUserInfo(record.userId, false).displayName);
        // DateFormat.format reads the timestamp as epoch milliseconds, and HH gives a 24-hour
        // clock.
        fileTimeTextView.setText(DateFormat.format("yyyy-MM-dd HH:mm", record.timestamp));
    }
}
