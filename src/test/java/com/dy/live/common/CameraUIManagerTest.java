/*
 * Drives the camera UI manager's pinch-to-zoom with synthetic two-finger events against a stub
 * camera view whose zoom is a plain int. Before any event is sent, the test lays out the preview,
 * gives the manager the camera, enables touch and starts the preview, in that order. It then
 * checks that many small finger moves add up to the expected zoom level.
 */
package com.dy.live.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import live.DYGLCameraView;

@RunWith(RobolectricTestRunner.class)
public class CameraUIManagerTest {

    @Test
    public void aPinchOfSmallMovesZoomsTheCamera() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous camera subclass write the zoom that the test
        // later asserts on.
        final int[] zoom = {0};
        DYGLCameraView camera = new DYGLCameraView(context) {
            @Override
            public int getMaxZoom() {
                return 30;
            }

            @Override
            public int getZoom() {
                return zoom[0];
            }

            @Override
            public void setZoom(int value) {
                zoom[0] = value;
            }
        };
        FrameLayout preview = new FrameLayout(context);
        // The preview's 300 px width is the scale the finger spread is measured against.
        preview.layout(0, 0, 300, 500);
        CameraUIManager manager = new CameraUIManager(context, preview);
        manager.setCameraView(camera);
        manager.setTouchEnabled(true);
        manager.onPreviewStarted();

        // the fingers start 100 px apart and move 2 px further apart on each of 50 move events:
        // 100 px over a 300 px preview is a third of the zoom range
        manager.handleZoom(pinch(MotionEvent.ACTION_POINTER_DOWN, 100));
        for (int i = 1; i <= 50; i++) {
            manager.handleZoom(pinch(MotionEvent.ACTION_MOVE, 100 + 2 * i));
        }
        // The total spread is 100 px, a third of 300 px, and a third of the maximum zoom of 30 is
        // 10. The fifty 2 px steps must add up rather than each being rounded away.
        assertEquals(10, zoom[0]);
    }

    /**
     * Builds a two-finger event whose pointer spacing equals distance.
     */
    private static MotionEvent pinch(int action, int distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The first finger stays at x 100, and the second sits distance px to its right on the
            // same y.
            coords[i].x = 100 + i * distance;
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
