/*
 * RecyclerView adapter that shows strings as rows of plain TextViews built in code. setItems
 * replaces the whole list and redraws every row. The optional click and long-click listeners
 * receive the row's adapter position at tap time, not its text, so callers map that index back to
 * their own data.
 */
package cn.brimetec.chat.kit.conversation;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts, one row each: the conversation's messages, the conversation's members, the
 * members of a call and the conferences.
 */
public class TextItemAdapter extends RecyclerView.Adapter<TextItemAdapter.Holder> {

    interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The adapter owns this copy, and setItems clears and refills it, so later changes to the
     * caller's list do not show up.
     */
    private final List<String> items = new ArrayList<>();
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener clickListener;

    public void setItems(List<String> texts) {
        items.clear();
        items.addAll(texts);
        // notifyDataSetChanged redraws every row, because a full replacement gives no per-item
        // changes.
        notifyDataSetChanged();
    }

    void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 12dp to pixels: at density 2.0 the padding is 24 px on each side, and the cast
        // truncates, so density 1.75 gives 21.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
        // Listeners are read at bind time, so a listener set later only reaches rows bound after
        // that. A null listener also clears any handler left on a recycled view. The position is
        // read when the tap happens, so it stays correct if rows shifted after binding, and
        // returning true consumes the long press.
        holder.itemView.setOnLongClickListener(longClickListener == null ? null : v -> {
            longClickListener.onItemLongClick(holder.getAdapterPosition());
            return true;
        });
        holder.itemView.setOnClickListener(clickListener == null ? null
                : v -> clickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
