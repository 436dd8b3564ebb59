/*
 * Checks how LazyFragmentPagerAdapter adds and detaches fragments as the ViewPager moves. Page 0
 * is a plain fragment and pages 1 and 2 implement Laziable. Each step sets the current item and
 * then lays the pager out, since the pager only attaches pages while measuring and laying out. The
 * test then reads the isAdded and isDetached state of each fragment.
 */
package tv.douyu.view.view.lazyviewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LazyFragmentPagerAdapterTest {

    /**
     * Returns a bare View, so a fragment counts as added without any layout resources.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    /**
     * Only marks the page as Laziable, which the adapter is expected to treat as load only when
     * current.
     */
    public static class LazyPageFragment extends PageFragment implements LazyFragmentPagerAdapter.Laziable {
    }

    /**
     * Measures exactly 100x100 and then lays out, so the pager has a real size and fills in its
     * pages.
     */
    private static void layout(ViewPager pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 100, 100);
    }

    /** Main tabs: a Laziable page is added only once it is the current page; pages left behind are detached. */
    @Test
    public void addsLazyPagesWhenCurrentAndDetachesOldPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Fragment> pages = Arrays.<Fragment>asList(new PageFragment(), new LazyPageFragment(), new LazyPageFragment());
        ViewPager pager = new ViewPager(activity);
        // Fragments need their container to have an id to be placed into it, so the pager gets a
        // newly generated one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // getItem is given the container and hands back the fragment already built for that
        // position, so the test can check those same objects.
        pager.setAdapter(new LazyFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            protected Fragment getItem(ViewGroup container, int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        layout(pager);

        // Page 1 would normally sit within the pager's offscreen range, but it is Laziable and not
        // yet current, so it must stay unadded.
        assertTrue(pages.get(0).isAdded());
        assertFalse(pages.get(1).isAdded());

        // The false argument turns off smooth scrolling, so the page change is done by the layout
        // call that follows.
        pager.setCurrentItem(1, false);
        layout(pager);
        assertTrue(pages.get(1).isAdded());
        // Page 2 is now a neighbour of the current page and still must not be added, because it is
        // Laziable.
        assertFalse(pages.get(2).isAdded());

        pager.setCurrentItem(2, false);
        layout(pager);
        assertTrue(pages.get(2).isAdded());
        // Two pages away from the current one, page 0 is expected to be detached rather than
        // removed.
        assertTrue(pages.get(0).isDetached());
    }
}
