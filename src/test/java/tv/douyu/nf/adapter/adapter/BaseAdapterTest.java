/*
 * Checks how BaseAdapter puts a header ahead of the data rows: item count, view types, getItem and
 * click positions all shift by one, and removing headers brings back plain data indices.
 */
package tv.douyu.nf.adapter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * Minimal subclass with empty hooks, so only BaseAdapter's own position logic is exercised.
     */
    static class Adapter extends BaseAdapter<WrapperModel> {
        Adapter(java.util.List<WrapperModel> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        }

        @Override
        protected void convert(int position, BaseViewHolder holder, WrapperModel item) {
        }
    }

    /** Rows of a multi-type list behind a header: positions, view types and item clicks. */
    @Test
    public void headerShiftsRowsAndClicksReportDataIndex() {
        WrapperModel room = new WrapperModel(1, "room");
        WrapperModel promote = new WrapperModel(9, "promote");
        Adapter adapter = new Adapter(new ArrayList<>(Arrays.asList(room, promote)));
        View header = new View(RuntimeEnvironment.application);
        // With one header, adapter position 1 is data index 0.
        adapter.addHeaderView(header);

        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        // A WrapperModel row takes its own type as view type.
        assertEquals(9, adapter.getItemViewType(2));
        // The header row has no item behind it, so getItem gives null.
        assertNull(adapter.getItem(0));
        assertEquals(room, adapter.getItem(1));

        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                clicked[0] = position;
            }
        });
        // A listener made for adapter position 2 reports data index 1, because the one header is
        // subtracted.
        adapter.new AdapterItemClickListener(2, null).onClick(header);
        assertEquals(1, clicked[0]);

        adapter.removeAllHeaderViews();
        assertEquals(2, adapter.getItemCount());
        assertEquals(room, adapter.getItem(0));
        // Without headers, positions equal data indices, and 2 is past the two items, so it gives
        // null rather than throwing.
        assertNull(adapter.getItem(2));
    }
}
