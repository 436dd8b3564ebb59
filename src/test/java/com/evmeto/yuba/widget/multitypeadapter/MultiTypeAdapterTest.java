/*
 * Checks how MultiTypeAdapter picks a view type per item. Views are registered per item class, and
 * within a class the first view whose isForViewType accepts the item wins. A view can instead
 * resolve an item to another view, and that view then counts as a type of its own. The test View
 * accepts only the item equal to its only value, or any item when only is null.
 */
package com.evmeto.yuba.widget.multitypeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.support.annotation.NonNull;

import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {

    /** Rows of one class are told apart by isForViewType; an unregistered class is an error. */
    @Test
    public void picksViewByClassAndItem() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // String gets two views, the first taking only "long" and the second anything, so
        // registration order decides which one matches.
        adapter.register(String.class, view("long"));
        adapter.register(String.class, view(null));
        adapter.register(Integer.class, new View<Integer>(null));
        adapter.setItems(Arrays.asList("long", "x", 3, 2.5));
        assertEquals(4, adapter.getItemCount());
        // Types are numbered from 0 in registration order: the "long" view 0, the catch-all String
        // view 1, the Integer view 2.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        try {
            // 2.5 is a Double, for which no view is registered, so the adapter throws
            // IllegalStateException.
            adapter.getItemViewType(3);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /** A view standing for several hands each item to the one that fits; each is its own type. */
    @Test
    public void parentViewResolvesToChild() {
        final View<String> shortRow = view(null);
        final View<String> longRow = view(null);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The registered parent resolves each item to one of two child views by length; the type
        // numbers come from those children.
        adapter.register(String.class, new View<String>(null) {
            @Override
            public MultiItemView<String> resolve(String item, int position) {
                return item.length() > 3 ? longRow : shortRow;
            }
        });
        adapter.setItems(Arrays.asList("ab", "abcdef", "xy"));
        // ab and xy both resolve to shortRow and share type 0, while abcdef resolves to longRow as
        // type 1.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
    }

    private static View<String> view(String only) {
        return new View<>(only);
    }

    /**
     * A layout id of 0 and an empty bind are enough because the tests only ask for view types.
     */
    private static class View<T> extends MultiItemView<T> {
        private final Object only;

        View(Object only) {
            this.only = only;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item, int position) {
        }

        @Override
        public boolean isForViewType(T item, int position) {
            // A null only accepts every item; otherwise only an equal item matches.
            return only == null || only.equals(item);
        }
    }
}
