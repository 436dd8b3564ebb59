/*
 * Robolectric tests of two timer-driven controllers; each advances the main looper's clock with
 * idleFor and checks which callbacks ran.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.dalsano.zalrivik.norvarex.domain.CustomsizeDisplayDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageControllersTest {

    @Test
    public void closeCountdownTicksEverySecondThenFinishes() {
        final List<String> events = new ArrayList<>();
        WedgeCloseableController controller = new WedgeCloseableController();
        // A countdown of 3 ticks with 2 and then 1, then finishes, all within the 5 s idled below.
        controller.setCountdown(3);
        controller.setCloseableListener(new WedgeCloseableController.CloseableListener() {
            @Override
            public void onTick(int i) {
                events.add("tick" + i);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        controller.start();
        // Runs every task posted to the main looper that falls due within the next 5 s of fake
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[tick2, tick1, finish]", events.toString());

        events.clear();
        // The same controller must start again after it has finished.
        controller.setCountdown(3);
        controller.start();
        // Stopping right after start must leave no tick or finish pending.
        controller.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[]", events.toString());
    }

    @Test
    public void overdueItemIsReportedOnlyAfterItsEnd() {
        final List<Object> overdue = new ArrayList<>();
        ViewOverdueController controller = new ViewOverdueController();
        controller.setOverdueListener(new ViewOverdueController.HandleOverdueListener() {
            @Override
            public void onOverdue(Object k) {
                overdue.add(k);
            }
        });
        CustomsizeDisplayDate past = new CustomsizeDisplayDate();
        // One item ended 1 ms ago and is reported; the other ends 60 s ahead, past the 3 s idled,
        // so it must not be.
        past.endTime = System.currentTimeMillis() - 1;
        CustomsizeDisplayDate future = new CustomsizeDisplayDate();
        future.endTime = System.currentTimeMillis() + 60_000;
        controller.scheduleItem("old", past);
        controller.scheduleItem("new", future);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[old]", overdue.toString());
        controller.cancelAll();
    }
}
