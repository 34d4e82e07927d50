/*
 * RecyclerView ViewHolder base that caches child-view lookups by id and offers chainable setters,
 * each of which finds a child through findView and changes it. The click, long-click and
 * child-click listeners are kept in fields. The view handlers installed for them read those fields
 * at click time and report getItemPosition, so setting a field to null silences a handler without
 * removing it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 ViewHolder 基类，提供 View 查找缓存和常用操作。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set through setViewType and only read back by getViewType; nothing in this class branches on
     * it.
     */
    protected int viewType;
    /** 上下文 */
    protected Context context;
    /** 列表项视图 */
    protected View itemView;
    /** View 缓存 */
    protected SparseArray<View> views;
    /** 项点击监听 */
    protected ItemClickListener itemClickListener;
    /** 项长按监听 */
    protected ItemLongClickListener itemLongClickListener;
    /** 子项点击监听 */
    protected ChildClickListener childClickListener;

    /**
     * The itemView field here hides RecyclerView.ViewHolder.itemView; both hold the same view.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = itemView.getContext();
        // The cache starts empty and is filled lazily by findView.
        this.views = new SparseArray<>();
    }

    public View getView() {
        return itemView;
    }

    public int getViewType() {
        return viewType;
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
     * 根据视图 ID 查找并缓存视图实例。
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // On a hit, the cached view is returned without searching the hierarchy again.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A failed lookup stores null, and SparseArray.get then returns null again, so ids
            // that are not found are searched again on every call.
            views.put(viewId, view);
        }

        // The cast is unchecked; a mismatched type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundColor2(int viewId, int colorId) {
        // colorId is a color resource id resolved through Resources, not a color value itself.
        findView(viewId).setBackgroundColor(context.getResources().getColor(colorId));
        return this;
    }

    public BaseViewHolder setEnabled2(int viewId, boolean enabled) {
        findView(viewId).setEnabled(enabled);
        return this;
    }

    public BaseViewHolder setFocusable2(int viewId, boolean focus) {
        findView(viewId).setFocusable(focus);
        return this;
    }

    public BaseViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImagePath(int viewId, String pathName) {
        ((ImageView) findView(viewId)).setImageBitmap(BitmapFactory.decodeFile(pathName));
        return this;
    }

    public BaseViewHolder setImageRes(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 监听对应的列表位置；RecyclerView 中为布局位置。
     */
    protected int getItemPosition() {
        // The layout position can differ from the adapter position while adapter changes are still
        // waiting to be laid out; subclasses may override this to report a different index.
        return getLayoutPosition();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Passing null only clears the field; a handler installed earlier stays on the view but
        // does nothing because it checks the field.
        if (itemClickListener != null) {
            itemView.setOnClickListener(v -> {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(v, getItemPosition());
                }
            });
        }
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
        if (itemLongClickListener != null) {
            // With no listener the handler returns false, so the long press is not consumed.
            itemView.setOnLongClickListener(v -> this.itemLongClickListener != null
                    && this.itemLongClickListener.onItemLongClick(v, getItemPosition()));
        }
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
        // Child handlers are attached only when the item view is a ViewGroup; a single-view row
        // gets none.
        if (childClickListener != null && itemView instanceof ViewGroup) {
            attachChildClick((ViewGroup) itemView);
        }
    }

    /**
     * 为列表项内声明为可点击的子视图设置点击转发。
     */
    private void attachChildClick(ViewGroup group) {
        // Only direct children are checked at each level. A clickable child gets the handler and
        // its own descendants are not visited, while a non-clickable group is searched deeper. For
        // example, a clickable container holding a button forwards clicks only from the container.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isClickable()) {
                // Each call sets the handler on the child again, replacing any click listener it
                // had before.
                child.setOnClickListener(v -> {
                    if (childClickListener != null) {
                        childClickListener.onChildClick(v, getItemPosition());
                    }
                });
            } else if (child instanceof ViewGroup) {
                attachChildClick((ViewGroup) child);
            }
        }
    }

    public BaseViewHolder setText2(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setTextColor2(int viewId, int colorId) {
        ((TextView) findView(viewId)).setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public BaseViewHolder setVisibility2(int viewId, int visibility) {
        // visibility takes the View constants VISIBLE, INVISIBLE or GONE.
        findView(viewId).setVisibility(visibility);
        return this;
    }


}
