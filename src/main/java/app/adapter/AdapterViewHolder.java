/*
 * Gives a ListView row its holder. A new row's view is inflated, and the holder is stored as that
 * view's tag. A recycled row's holder is read back from that tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView 列表项的 ViewHolder，复用 convertView 时通过 tag 取回。
 */
public class AdapterViewHolder extends BaseViewHolder {
    private int position;

    private AdapterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 取得 convertView 对应的 ViewHolder，convertView 为空时按布局创建。
     */
    public static AdapterViewHolder obtain(Context context, int layoutId, int position, View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new AdapterViewHolder(view);
            view.setTag(holder);
        } else {
            // convertView must be a view that obtain built. Otherwise its tag is not an
            // AdapterViewHolder and this cast or the next line fails.
            holder = (AdapterViewHolder) convertView.getTag();
        }
        // This is set on every call because a recycled holder still carries the position of the
        // row it showed before.
        holder.position = position;
        return holder;
    }

    @Override
    protected int getItemPosition() {
        return position;
    }
}
