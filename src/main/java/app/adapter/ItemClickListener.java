/*
 * Callback for a click on a whole list row, with its position.
 */
package app.adapter;

import android.view.View;

/**
 * 列表项点击监听。
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
