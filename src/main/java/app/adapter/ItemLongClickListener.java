package app.adapter;

import android.view.View;

/**
 * 列表项长按监听。
 */
public interface ItemLongClickListener {
    /**
     * @return 是否消费了长按事件
     */
    boolean onItemLongClick(View view, int position);
}
