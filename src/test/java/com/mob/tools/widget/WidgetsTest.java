/*
 * Checks ListViewDelegate's scroll handling and the package's LruCache. The first test wraps a
 * plain row list in an anonymous delegate, counts its adapter's change notifications and drives
 * its scroll listener through a fling and back to idle. The second checks eviction order, size,
 * and removeExpired.
 */
package com.mob.tools.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void listDelegateRefreshesWhenScrollingGoesIdle() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> rows = new ArrayList<>();
        // The owner's refresh does nothing, so only the delegate's own adapter notifications are
        // counted.
        ListViewDelegate delegate = new ListViewDelegate(new ViewOwner() {
            public Context getContext() { return context; }
            public void refresh() { }
        }) {
            public int getCount() { return rows.size(); }
            public Object getItem(int position) { return rows.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(context);
                view.setText(rows.get(position));
                return view;
            }
            public View getHeaderView() { return null; }
            public View getFooterView() { return null; }
        };
        // A one-element array lets the anonymous observer update the count.
        int[] changes = {0};
        delegate.getListView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        AbsListView.OnScrollListener scroll = shadowOf(delegate.getListView()).getOnScrollListener();

        // During a fling the delegate sets its flag and sends no notification.
        scroll.onScrollStateChanged(delegate.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertTrue(delegate.isFling());
        assertEquals(0, changes[0]);
        rows.add("新的一行");
        // Going idle sends exactly one change, and only then does the row added during the fling
        // appear in the count.
        scroll.onScrollStateChanged(delegate.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, changes[0]);
        assertEquals(1, delegate.getListView().getAdapter().getCount());
        assertTrue(delegate.isAtTop());
    }

    @Test
    public void lruCacheDropsTheLeastRecentlyUsed() {
        // Capacity is two; reading a marks it recently used, so putting c evicts b.
        LruCache<String, Integer> cache = new LruCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        assertEquals(Integer.valueOf(1), cache.get("a"));
        cache.put("c", 3);
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertEquals(2, cache.size());
        // removeExpired with the largest long value removes both remaining entries.
        cache.removeExpired(Long.MAX_VALUE);
        assertEquals(0, cache.size());
        assertNull(cache.get("c"));
    }
}
