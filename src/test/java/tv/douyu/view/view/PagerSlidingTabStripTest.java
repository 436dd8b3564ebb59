/*
 * Checks that PagerSlidingTabStrip builds one tab per page of its ViewPager, titled by the
 * adapter, and that tapping a tab calls the listener and moves the pager. The strip's first child
 * is taken as the row of tabs. Collecting every callback into one list fixes both the calls and
 * their order.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    /** The follow tab's strip: one tab a page titled by the adapter; a tap reports the tab and selects its page. */
    @Test
    public void tabTapSelectsPageAndReportsIt() {
        // An activity that has gone through setup gives the views a real context with a window,
        // which the pager and the strip are built in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The adapter is minimal: two pages, each a bare View added to the container and
        // identified by identity, with titles giving the labels the test reads back.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 is titled "关注" and every other page "视频", so the tab at index 1 must show
                // "视频".
                return position == 0 ? "关注" : "视频";
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        final List<String> calls = new ArrayList<>();
        // The listener is set before setViewPager, so taps on the tabs built there already reach
        // it.
        strip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                calls.add("click" + index);
            }

            @Override
            public void onTabSelected(int index) {
                calls.add("selected" + index);
            }
        });
        strip.setViewPager(pager);

        // The strip is expected to hold its tabs in a LinearLayout as its first child, one
        // TextView per page, in page order.
        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();

        assertEquals(1, pager.getCurrentItem());
        // The click callback comes before the selected callback, and both carry index 1.
        assertEquals("[click1, selected1]", calls.toString());
    }
}
