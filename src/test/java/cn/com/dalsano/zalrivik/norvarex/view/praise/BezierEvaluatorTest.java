/*
 * Checks that the evaluator, given two control points, traces a curve that starts at the start
 * point, ends at the end point and bends toward the controls in between.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BezierEvaluatorTest {

    @Test
    public void heartPathRunsFromStartThroughControlsToEnd() {
        BezierEvaluator evaluator = new BezierEvaluator(new PointF(0, 100), new PointF(100, 100));
        PointF start = new PointF(0, 0), end = new PointF(100, 0);
        assertEquals(0f, evaluator.evaluate(0f, start, end).x, 0.001f);
        assertEquals(100f, evaluator.evaluate(1f, start, end).x, 0.001f);
        PointF mid = evaluator.evaluate(0.5f, start, end);
        assertEquals(50f, mid.x, 0.001f);
        // At t = 0.5 the cubic weights 1/8, 3/8, 3/8, 1/8 give x = 3/8·100 + 1/8·100 = 50 and y =
        // 3/8·100 + 3/8·100 = 75.
        assertEquals(75f, mid.y, 0.001f);
    }
}
