/*
 * Builds a ScrollGridView, then attaches a scroll listener and a DelegatingAdapter backed by this
 * object, so subclasses supply grid data through the AbsDataSource methods. The listener stores
 * the latest visible range, recomputes the atBottom flag on each scroll and tracks fling state,
 * which isAtBottom and isFling then read. When scrolling goes idle, it calls the idle listener if
 * one is set, and otherwise makes the adapter redraw. refresh notifies the owner first and then
 * the adapter.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/** 
 * 委托的GridView视图，其中含有业务逻辑，由业务逻辑提供 
 */
public abstract class GridViewDelegate extends AbsDataSource {

	private boolean atBottom;
	private boolean flinging;
	private ScrollIdleListener scrollListener;
	private DelegatingAdapter adapter;
	private ScrollGridView gridView;
	
	public GridViewDelegate(ViewOwner owner) {
		super(owner);
		// createGridView runs inside this constructor, so an override runs before the subclass's
		// own fields are initialized.
		gridView = createGridView(getContext());
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int firstVisibleItem, visibleItemCount;
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				View lastView = view.getChildAt(visibleItemCount - 1);
				// True only when the last item is visible and the last child's bottom edge fits
				// within the grid height; first 10, visible 6, total 16, and a child bottom of 900
				// in a 960-high grid give true.
				atBottom = firstVisibleItem + visibleItemCount == totalItemCount
						&& lastView != null
						&& lastView.getBottom() <= view.getHeight();
				GridViewDelegate.this.onScroll(gridView, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				flinging = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (scrollListener != null) {
						scrollListener.onScrollIdle(firstVisibleItem,
								visibleItemCount);
					} else if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		adapter = new DelegatingAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	public GridView getGridView() {
		return gridView;
	}
	
	protected ScrollGridView createGridView(Context context) {
		return new ScrollGridView(context);
	}
	
	public void setColumnWidth(int columnWidth) {
		gridView.setColumnWidth(columnWidth);
	}
	
	public void setHorizontalSpacing(int horizontalSpacing) {
		gridView.setHorizontalSpacing(horizontalSpacing);
	}
	
	public void setNumColumns(int numColumns) {
		gridView.setNumColumns(numColumns);
	}
	
	public void setStretchMode(int stretchMode) {
		gridView.setStretchMode(stretchMode);
	}
	
	public void setVerticalSpacing(int verticalSpacing) {
		gridView.setVerticalSpacing(verticalSpacing);
	}
	
	public Scrollable getScrollable() {
		return gridView;
	}
	
	public boolean isAtTop() {
		return gridView.isAtTop();
	}

	public boolean isAtBottom() {
		return atBottom;
	}

	public void refresh() {
		super.refresh();
		adapter.notifyDataSetChanged();
	}

	public boolean isFling() {
		return flinging;
	}

	public void onScroll(Scrollable view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

}
