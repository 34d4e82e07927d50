/*
 * Builds a ScrollListView, then attaches a scroll listener and a DelegatingAdapter backed by this
 * object, so subclasses supply rows through the AbsDataSource methods. The listener stores the
 * latest visible range, recomputes the atBottom flag on each scroll and tracks fling state for
 * isAtBottom and isFling. When scrolling goes idle, it calls the idle listener if one is set, and
 * otherwise makes the adapter redraw. refresh notifies the owner first and then the adapter.
 */
package com.mob.tools.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** 
 * 委托的ListView视图，其中含有业务逻辑，由业务逻辑提供 
 */
public abstract class ListViewDelegate extends AbsDataSource {

	private boolean atBottom;
	private boolean flinging;
	private ScrollIdleListener scrollListener;
	private DelegatingAdapter adapter;
	private ScrollListView listView;
	
	public ListViewDelegate(ViewOwner owner) {
		super(owner);
		listView = createListView(getContext());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int firstVisibleItem, visibleItemCount;
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				// For example, first 20, visible 5 and total 25 put the last row on screen; the
				// row's bottom must also be at or above the list height.
				View lastView = view.getChildAt(visibleItemCount - 1);
				atBottom = firstVisibleItem + visibleItemCount == totalItemCount
						&& lastView != null
						&& lastView.getBottom() <= view.getHeight();
				ListViewDelegate.this.onScroll(listView, firstVisibleItem,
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
		listView.setAdapter(adapter);
	}
	
	public ListView getListView() {
		return listView;
	}
	
	/**
	 * Called from the constructor before subclass fields are initialized, so an override cannot
	 * rely on them.
	 */
	protected ScrollListView createListView(Context context) {
		return new ScrollListView(context);
	}
	
	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
	}
	
	public void setDividerHeight(int dividerHeight) {
		listView.setDividerHeight(dividerHeight);
	}
	
	public Scrollable getScrollable() {
		return listView;
	}
	
	public boolean isAtTop() {
		return listView.isAtTop();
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
