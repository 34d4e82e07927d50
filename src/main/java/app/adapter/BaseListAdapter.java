/*
 * Abstract list adapter for AdapterView-style lists, backed by a List that the caller supplies.
 * Every mutator edits that list in place and then calls notifyDataSetChanged so the attached view
 * redraws. getView obtains an AdapterViewHolder for the configured layout and copies the adapter's
 * three listeners into it. It then passes the holder and the row's item to the subclass's convert,
 * which fills in the data. The list object is shared with the caller: getItems returns it and
 * setItems swaps it, so changes made from outside appear only after a refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 通用列表适配器。
 *
 * @param <T> 列表项数据类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's own list, not a copy, and every mutator below changes it directly.
     */
    private List<T> mList;
    /**
     * Listeners are only stored here; createHolder copies them into a holder on each getView call,
     * so a new listener reaches rows only when they are next rendered.
     */
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private ChildClickListener childClickListener;
    private int mLayoutId;

    public BaseListAdapter(Context context, List<T> dataList, int layoutId) {
        mContext = context;
        mList = dataList;
        mLayoutId = layoutId;
    }

    /**
     * 创建并初始化与当前适配器关联的 ViewHolder。
     *
     * @param position    位置
     * @param view        convertView，可为 null
     * @param parent      父视图
     * @return 初始化完成的 AdapterViewHolder
     */
    private AdapterViewHolder createHolder(int position, View view, ViewGroup parent) {
        // The listeners are reassigned after every obtain, so each returned holder carries the
        // adapter's current listeners, null included.
        AdapterViewHolder holder = AdapterViewHolder.obtain(mContext, mLayoutId, position, view, parent);
        holder.setItemClickListener(itemClickListener);
        holder.setItemLongClickListener(itemLongClickListener);
        holder.setChildClickListener(childClickListener);
        return holder;
    }

    /**
     * 在列表头部插入一项。
     */
    public void addFirst(T item) {
        // Reuses insert, so the same bounds rule and refresh apply.
        insert(0, item);
    }

    /**
     * 在指定位置插入一项。
     */
    public void insert(int index, T item) {
        // List.add accepts indexes 0 through size inclusive; with 3 items, index 3 appends and
        // index 4 throws IndexOutOfBoundsException before any refresh.
        mList.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * 在列表尾部追加一项。
     */
    public void addLast(T item) {
        // An index equal to size is the one out-of-range value List.add allows, and it appends.
        insert(mList.size(), item);
    }

    /**
     * 将指定列表的所有元素追加到列表尾部。
     */
    public void addAllLast(List<T> list) {
        // A null list is ignored without a refresh, but an empty list still triggers one.
        if (list != null) {
            mList.addAll(mList.size(), list);
            notifyDataSetChanged();
        }
    }

    /**
     * 将指定列表的所有元素插入到列表头部。
     */
    public void addAllFirst(List<T> list) {
        if (list != null) {
            // The new items keep their own order at the front: adding [X, Y] to [A, B] gives [X,
            // Y, A, B].
            mList.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空列表并刷新适配器视图。
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 抽象方法：子类实现以填充单个列表项的数据。
     *
     * @param holder   列表项的 ViewHolder
     * @param item     当前项数据
     * @param position 当前项位置
     */
    public abstract void convert(AdapterViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null backing list reports zero rows instead of throwing.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // inserted, removed or moved.
        return position;
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0..count-1 throw from List.get.
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 创建并初始化ViewHolder
        AdapterViewHolder holder = createHolder(position, convertView, parent);
        // 填充数据到列表项
        convert(holder, getItem(position), position);
        return holder.getView();
    }

    /**
     * 获取当前列表项集合。
     */
    public List<T> getItems() {
        return mList;
    }

    /**
     * 获取列表第一项，列表为空时返回 null。
     */
    @Nullable
    public T getFirstItem() {
        // The count check makes an empty list return null instead of throwing.
        if (getCount() > 0) {
            return getItem(0);
        }
        return null;
    }

    /**
     * 获取列表最后一项，列表为空时返回 null。
     */
    @Nullable
    public T getLastItem() {
        if (getCount() > 0) {
            // With 3 items this reads getItem(2).
            return getItem(getCount() - 1);
        }
        return null;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public ItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    public ChildClickListener getChildClickListener() {
        return childClickListener;
    }

    /**
     * 将指定位置的项移动到另一个位置并刷新。
     */
    public void move(int from, int to) {
        // The target index applies to the list after the removal. For example, with [A, B, C],
        // move(0, 2) removes A to give [B, C] and then inserts at 2, giving [B, C, A].
        mList.add(to, mList.remove(from));
        notifyDataSetChanged();
    }

    /**
     * 移除指定位置的项并刷新。
     */
    public void removeAt(int index) {
        mList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * 移除指定项并刷新。
     */
    public void remove(T item) {
        // List.remove(Object) drops only the first element that equals the item. If nothing
        // matches, the list is unchanged but a refresh is still sent.
        mList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 替换列表数据，若为 null 则清空现有列表后刷新。
     */
    public void setItems(List<T> list) {
        // A non-null list is adopted by reference. A null argument instead empties the current
        // list object in place, which is also the list an earlier caller may still hold.
        if (list != null) {
            mList = list;
        } else {
            // Clearing instead of nulling the field keeps getItem, size and the mutators usable
            // afterwards.
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 替换指定位置的项并刷新。
     */
    public void set(int index, T item) {
        mList.set(index, item);
        notifyDataSetChanged();
    }

    /**
     * 替换指定旧项为新项并刷新。
     */
    public void replace(T oldItem, T newItem) {
        // indexOf compares with equals and finds only the first match. A missing oldItem leaves
        // the list unchanged and sends no refresh.
        int index = mList.indexOf(oldItem);
        if (index >= 0) {
            set(index, newItem);
        }
    }

    /**
     * Storing the listener does not refresh; visible rows pick it up the next time getView runs
     * for them.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setChildClickListener(ChildClickListener listener) {
        childClickListener = listener;
    }
}
