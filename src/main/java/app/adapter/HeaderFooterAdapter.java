/*
 * Wraps another RecyclerView adapter and lays positions out as headers first, then the wrapped
 * items, then footers. Each header or footer view is stored in its own SparseArrayCompat under a
 * view-type key made from a base plus its insertion index. getItemViewType returns those keys,
 * onCreateViewHolder maps them back to the stored views, and every other position is shifted by
 * the header count and forwarded to the wrapped adapter. For grid and staggered-grid layout
 * managers, headers and footers are made to span the full row.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 页头、页脚适配器。
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header keys run 1024, 1025 and so on, and footer keys run 2048 upward. A wrapped view type
     * equal to a stored header or footer key would be created as that header or footer.
     */
    private static final int HEADER_VIEW_TYPE = 1024;
    private static final int FOOTER_VIEW_TYPE = 2048;
    private SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();
    /**
     * Data positions are forwarded here after subtracting the header count.
     */
    private RecyclerView.Adapter wrappedAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    /**
     * 获取被包装适配器的项数。
     */
    private int getWrappedCount() {
        return wrappedAdapter.getItemCount();
    }

    /**
     * 判断指定位置是否为脚部项。
     */
    private boolean isFooterPosition(int position) {
        // With 2 headers and 5 items, positions 0–1 are headers, 2–6 are items, and 7 and above
        // are footers.
        return position >= (getHeaderCount() + getWrappedCount());
    }

    /**
     * 判断指定位置是否为头部项。
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 添加一个脚部 View。
     */
    public void addFooter(View view) {
        // The key comes from the current size, so the second footer gets 2049. No change
        // notification is sent here.
        footers.put(footers.size() + FOOTER_VIEW_TYPE, view);
    }

    /**
     * 添加一个头部 View。
     */
    public void addHeader(View view) {
        // The first header is stored under 1024 and the second under 1025; as with footers, no
        // refresh is sent.
        headers.put(headers.size() + HEADER_VIEW_TYPE, view);
    }

    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    /**
     * 获取总项数（头部 + 数据 + 脚部）。
     */
    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 items and 1 footer give a total of 8.
        return getHeaderCount() + getFooterCount() + getWrappedCount();
    }

    /**
     * 获取指定位置的视图类型。
     */
    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (isHeaderPosition(position)) {
            // Keys are added in increasing order, so the index of a key in the SparseArrayCompat
            // equals the header's position.
            return headers.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // With 2 headers and 5 items, position 8 maps to footer index 1, which is key 2049.
            return footers.keyAt((position - headerCount) - getWrappedCount());
        }
        // With 2 headers, position 3 is the wrapped adapter's position 1.
        return wrappedAdapter.getItemViewType(position - headerCount);
    }

    /**
     * 为 GridLayoutManager 设置 SpanSizeLookup，使头部和脚部占满整行。
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarded first so the wrapped adapter also sees the attach.
        this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager2 = (GridLayoutManager) layoutManager;
            // The lookup that was installed before is captured so that data rows still use it.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager2.getSpanSizeLookup();
            layoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int viewType = HeaderFooterAdapter.this.getItemViewType(i);
                    // A non-null entry here means the view type is a header key, and the row spans
                    // every column.
                    if (HeaderFooterAdapter.this.headers.get(viewType) != null) {
                        return layoutManager2.getSpanCount();
                    }
                    if (HeaderFooterAdapter.this.footers.get(viewType) != null) {
                        return layoutManager2.getSpanCount();
                    }
                    GridLayoutManager.SpanSizeLookup lookup = spanSizeLookup;
                    if (lookup != null) {
                        // The position is shifted into the wrapped adapter's range before being
                        // passed to the old lookup.
                        return lookup.getSpanSize(i - HeaderFooterAdapter.this.getHeaderCount());
                    }
                    // Without a previous lookup, data rows take one span.
                    return 1;
                }
            });
        }
    }

    /**
     * 头部和脚部不需要绑定数据，其余项交给被包装的适配器。
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        // Header and footer views are bound to nothing; only data positions are shifted and
        // forwarded.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            wrappedAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    /**
     * 视图类型为头部或脚部的 key 时直接包装对应 View。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (headers.get(viewType) != null) {
            // The holder wraps the stored View instance itself, so every holder for this key
            // shares that one view.
            return new RecyclerView.ViewHolder(headers.get(viewType)) {
            };
        }
        if (footers.get(viewType) != null) {
            return new RecyclerView.ViewHolder(footers.get(viewType)) {
            };
        }
        // Any type that is not a header or footer key is created by the wrapped adapter.
        return wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * 瀑布流布局中让头部和脚部占满整行。
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Forwarded before the span adjustment so the wrapped adapter sees every attach, including
        // headers and footers.
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Only staggered-grid layout params support full span; other layouts are left
            // unchanged.
            if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }
}
