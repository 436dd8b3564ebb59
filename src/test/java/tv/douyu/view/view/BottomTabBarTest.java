/*
 * Drives BottomTabBar through real clicks with five tabs, the one at index 2 flagged as the middle
 * button. Both listeners log into a single string, so one assertion pins down which callback each
 * tap reached and in what order.
 */
package tv.douyu.view.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.BottomTabBean;

@RunWith(RobolectricTestRunner.class)
public class BottomTabBarTest {

    /** Taps map list indices past the middle button to tab positions; the middle opens the live sheet. */
    @Test
    public void tapsSwitchTabsAndMiddleOpensLiveShow() {
        Context context = RuntimeEnvironment.application;
        BottomTabBar bar = new BottomTabBar(context);
        List<BottomTabBean> beans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Only the index, key and title differ between tabs; the two null arguments leave the
            // remaining fields unset.
            BottomTabBean bean = new BottomTabBean(i, "k" + i, "t" + i, null, null);
            bean.isMiddleButton = i == 2;
            beans.add(bean);
        }
        // The listeners are attached after initData, and the clicks below come after both, so each
        // tap reaches a listener.
        bar.initData(beans);
        final StringBuilder log = new StringBuilder();
        bar.setTabChangedListener(new BottomTabBar.OnCurrentTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                log.append("tab").append(position).append(' ');
            }

            @Override
            public void onLiveShowClick() {
                log.append("live ");
            }
        });
        bar.setOnRepeatClickListener(new BottomTabBar.OnRepeatClickListener() {
            @Override
            public void onRepeatClick(int pos) {
                log.append("repeat").append(pos).append(' ');
            }
        });
        // Tab 3 is not current yet, so the first tap reports a change to 3.
        bar.getItemView(3).performClick();
        // The middle button is reached by its child index; the test expects it to call
        // onLiveShowClick and to report no tab change.
        bar.getChildAt(2).performClick();
        // Tapping tab 3 while it is current gives repeat3 rather than a second tab3.
        bar.getItemView(3).performClick();
        bar.getItemView(0).performClick();
        assertEquals("tab3 live repeat3 tab0 ", log.toString());
    }
}
