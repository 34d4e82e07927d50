package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项 ViewHolder 基类，提供 View 查找缓存和常用操作。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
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
     * The itemView field here hides RecyclerView.ViewHolder.itemView. Only the superclass is set
     * up, so context, itemView and views must be assigned before findView or the color setters
     * run.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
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
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing view is cached as null, so it is looked up again on every call.
            views.put(viewId, view);
        }

        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // caller uses it.
        return (T) view;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        findView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundColor2(int viewId, int colorId) {
        // colorId is a color resource id, not a color value. It is resolved through the context's
        // resources.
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

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public BaseViewHolder setText2(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    /**
     * As with the background, colorId is a resource id resolved through the context.
     */
    public BaseViewHolder setTextColor2(int viewId, int colorId) {
        ((TextView) findView(viewId)).setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public BaseViewHolder setVisibility2(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }


}
