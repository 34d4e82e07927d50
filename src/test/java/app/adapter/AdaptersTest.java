/*
 * Robolectric tests for the two adapters. BaseListAdapter should bind rows, report clicks and
 * replace items. HeaderFooterAdapter should offset positions by its headers, give header and
 * footer rows their own view types and make them span the whole grid.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listAdapterFillsRowsAndReportsClicks() {
        // The anonymous subclass supplies only convert, which writes each item's text into the
        // picker row.
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(context,
                new ArrayList<>(Arrays.asList("甲", "乙")), R.layout.picker_item) {
            @Override
            public void convert(AdapterViewHolder holder, String item, int position) {
                holder.setText2(R.id.picker_item_text, item);
            }
        };
        List<Integer> clicked = new ArrayList<>();
        adapter.setItemClickListener((view, position) -> clicked.add(position));
        ViewGroup parent = new FrameLayout(context);

        // A null convertView makes the adapter inflate a new row for item 0.
        View row = adapter.getView(0, null, parent);
        assertEquals("甲", ((TextView) row.findViewById(R.id.picker_item_text)).getText().toString());
        // The click should report the row's current position, which is 0 at this point.
        row.performClick();
        // the recycled row is rebound to item 1 and reports that position
        assertEquals(row, adapter.getView(1, row, parent));
        assertEquals("乙", ((TextView) row.findViewById(R.id.picker_item_text)).getText().toString());
        row.performClick();
        // Clicking the same view twice gives positions 0 then 1, so the listener follows the
        // rebind.
        assertEquals(Arrays.asList(0, 1), clicked);

        // replace swaps a listed item and leaves the list alone for one it does not hold
        adapter.replace("乙", "丙");
        adapter.replace("丁", "戊");
        assertEquals("丙", adapter.getItem(1));
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void headersAndFootersShiftTheWrappedPositions() {
        List<Integer> bound = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new TextView(context));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bound.add(position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        // Two headers, three items and one footer: the wrapped list holds 2 + 3 + 1 = 6 rows.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(items);
        adapter.addHeader(new View(context));
        adapter.addHeader(new View(context));
        adapter.addFooter(new View(context));

        assertEquals(6, adapter.getItemCount());
        // Position 1 is the second header and gets type 1025. Position 2 is the first item and
        // keeps the wrapped adapter's type 0. Position 5 is the first footer and gets type 2048.
        assertEquals(1025, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        assertEquals(2048, adapter.getItemViewType(5));
        // Outer position 3 minus 2 headers gives inner position 1. Binding the footer at 5 must
        // not reach the wrapped adapter, so bound holds only 1.
        adapter.onBindViewHolder(items.onCreateViewHolder(null, 0), 3);
        adapter.onBindViewHolder(adapter.onCreateViewHolder(null, 2048), 5);
        assertEquals(Arrays.asList(1), bound);

        RecyclerView list = new RecyclerView(context);
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        // With 3 columns, header and footer rows span all 3 and an item row spans 1.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(5));
    }
}
