/*
 * Callback for a click on a child view inside a list row.
 */
package app.adapter;

import android.view.View;

/**
 * 列表项内可点击子视图的点击监听。
 */
public interface ChildClickListener {
    void onChildClick(View child, int position);
}
