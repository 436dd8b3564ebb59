/*
 * Checks how the video parameter singleton picks a preview size and frame rate from a camera's
 * supported lists for saved settings, and how camera errors come through. Each getVideoParam call
 * returns a result carrying an error code and also leaves that code in the singleton's errorCode
 * field, so a successful call clears an earlier error.
 */
package com.dy.live.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dy.live.bean.SizeBean;

import java.util.Arrays;

import org.junit.Test;

public class VideoParamManagerTest {

    /**
     * Builds a size bean from a width and a height.
     */
    private static SizeBean size(int w, int h) {
        SizeBean s = new SizeBean();
        s.width = w;
        s.height = h;
        return s;
    }

    @Test
    public void savedSettingsPickTheNearestSupportedSizeAndFrameRate() {
        CameraParamManager.CameraParam camera = new CameraParamManager.CameraParam();
        camera.previewSizes.addAll(Arrays.asList(size(640, 480), size(1280, 720), size(1920, 1080)));
        camera.fpsList.addAll(Arrays.asList(15, 20, 30));

        // a portrait setting 720x1280 is matched as landscape; 25 fps lies between 20 and 30: the lower wins
        VideoParamManager.VideoParam p = VideoParamManager.getInstance().getVideoParam(camera, 720, 1280, 25);
        assertEquals(0, p.errorCode);
        assertEquals(1280, p.previewSize.width);
        assertEquals(720, p.previewSize.height);
        assertEquals(20, p.fps);
        // 60 fps is above every supported rate, so the highest, 30, is taken.
        assertEquals(30, VideoParamManager.getInstance().getVideoParam(camera, 1920, 1080, 60).fps);
        // 320x240 is below every supported size, so the smallest, 640x480, is picked.
        assertEquals(640, VideoParamManager.getInstance().getVideoParam(camera, 320, 240, 10).previewSize.width);
    }

    @Test
    public void cameraErrorsAreHandedOn() {
        VideoParamManager m = VideoParamManager.getInstance();
        // A null camera parameter is reported as ERROR_OPEN_FAILED, both in the result and on the
        // manager.
        assertEquals(CameraParamManager.ERROR_OPEN_FAILED, m.getVideoParam(null, 1280, 720, 20).errorCode);
        assertEquals(CameraParamManager.ERROR_OPEN_FAILED, m.errorCode);

        CameraParamManager.CameraParam noFps = new CameraParamManager.CameraParam();
        noFps.previewSizes.add(size(1280, 720));
        // An empty frame rate list gives ERROR_NO_FPS even though a size exists.
        assertEquals(CameraParamManager.ERROR_NO_FPS, m.getVideoParam(noFps, 1280, 720, 20).errorCode);

        CameraParamManager.CameraParam failed = new CameraParamManager.CameraParam();
        // An error already set on the camera parameter is passed through, and no size is chosen.
        failed.errorCode = CameraParamManager.ERROR_NO_PREVIEW_SIZE;
        VideoParamManager.VideoParam p = m.getVideoParam(failed, 1280, 720, 20);
        assertEquals(CameraParamManager.ERROR_NO_PREVIEW_SIZE, p.errorCode);
        assertNull(p.previewSize);
        assertEquals(0, m.getVideoParam(noFpsFixed(), 1280, 720, 20).errorCode);
        assertEquals(0, m.errorCode); // a good read clears the last error
    }

    /**
     * Returns a camera parameter with one 1280x720 size and 20 fps, which reads without error.
     */
    private static CameraParamManager.CameraParam noFpsFixed() {
        CameraParamManager.CameraParam c = new CameraParamManager.CameraParam();
        c.previewSizes.add(size(1280, 720));
        c.fpsList.add(20);
        return c;
    }
}
