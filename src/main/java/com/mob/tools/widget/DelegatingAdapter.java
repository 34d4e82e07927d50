/*
 * BaseAdapter that forwards each call unchanged to the AbsDataSource given at construction, so the
 * list widget reads counts, items, ids, view types and views directly from that source.
 */
package com.mob.tools.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** 
 * 列表适配器，把调用转交给数据源
 */
public class DelegatingAdapter extends BaseAdapter {
	
	/**
	 * Set only in the constructor; every method dereferences it without a null check.
	 */
	private AbsDataSource source;
	
	public DelegatingAdapter(AbsDataSource source) {
		this.source = source;
	}

	public int getCount() {
		return source.getCount();
	}

	public Object getItem(int position) {
		return source.getItem(position);
	}

	public long getItemId(int position) {
		return source.getItemId(position);
	}
	
	public int getItemViewType(int position) {
		return source.getItemViewType(position);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		return source.getView(position, convertView, parent);
	}
	
	public int getViewTypeCount() {
		return source.getViewTypeCount();
	}

}
