/*
 * Drives MZThirdTitleAdapter as a RecyclerView would: creates and binds holders in a FrameLayout,
 * taps a row's root view and binds again, then checks the callback, the selected position and
 * which title view is selected.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

@RunWith(RobolectricTestRunner.class)
public class MZThirdTitleAdapterTest {

    /**
     * The title strip of a second-level page: nothing is selected before the first pick (the page
     * checks -1), a tap selects the row, highlights only it and tells the page its position.
     */
    @Test
    public void tapSelectsTitleAndTellsPage() {
        final List<Integer> clicked = new ArrayList<>();
        // Every reported position is recorded, so the check proves that one tap reports once and
        // reports position 1.
        MZThirdTitleAdapter adapter = new MZThirdTitleAdapter(new MZThirdTitleAdapter.ITitleItemClick() {
            @Override
            public void onTitleItemClick(int position) {
                clicked.add(position);
            }
        }, null, new ArrayList<>(Arrays.asList(
                new WrapperModel(2, new MZThirdLevelBean("1", "全部")),
                new WrapperModel(2, new MZThirdLevelBean("7", "LPL")))));
        assertEquals(-1, adapter.getSelectedPosition());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        BaseViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("LPL", ((TextView) second.getView(R.id.title_text)).getText().toString());

        // The tap on the bound row's root view reaches the adapter, which selects that row and
        // calls the page back.
        second.getConvertView().performClick();
        assertEquals(Arrays.asList(1), clicked);
        assertEquals(1, adapter.getSelectedPosition());
        // Both rows are bound again so that their title views take the new selection; after that
        // only the tapped title is selected.
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        assertTrue(second.getView(R.id.title_text).isSelected());
        assertFalse(first.getView(R.id.title_text).isSelected());
    }
}
