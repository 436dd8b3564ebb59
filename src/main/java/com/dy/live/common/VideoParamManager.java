package com.dy.live.common;

import com.dy.live.bean.SizeBean;

/**
 * Encoding choices of the live tool (bitrates in kbit/s, frame rates) and the preview size and
 * frame rate picked for a camera from the anchor's settings.
 */
public class VideoParamManager {
    public static final int defaultWidth = 1280;
    public static final int defaultHeight = 720;
    public static final int defaultFps = 20;
    public static final int defaultScreenBps = 1500;
    /** Camera bitrates offered in the settings, kbit/s. */
    public static final int[] BPS_LIST = {600, 800, 1000, 1200, 1500, 2000};
    public static final int[] screenFpsChoices = {15, 20, 25, 30};
    public static final int[] screenBpsChoices = {800, 1000, 1500, 2000};

    /** A recommended bitrate (kbit/s) and frame rate. */
    public static class SettingParam {
        public final int bps;
        public final int fps;

        public SettingParam(int bps, int fps) {
            this.bps = bps;
            this.fps = fps;
        }
    }

    public static final SettingParam DEFAULT_PARAM = new SettingParam(1500, 25);
    public static final SettingParam MOBILE_PARAM = new SettingParam(800, 20);

    /** The preview size and frame rate to open a camera with; errorCode as CameraParamManager's. */
    public static class VideoParam {
        public int errorCode;
        public SizeBean previewSize;
        public int fps;
    }

    private static VideoParamManager instance;
    /** Nonzero when the last getVideoParam failed. */
    public int errorCode;

    public static synchronized VideoParamManager getInstance() {
        if (instance == null) {
            instance = new VideoParamManager();
        }
        return instance;
    }

    /**
     * The supported preview size nearest to the saved camera size, and the supported frame rate
     * nearest to the saved one (the lower on a tie).
     */
    public VideoParam getVideoParam(CameraParamManager.CameraParam cameraParam) {
        AppConfigManager config = AppConfigManager.getInstance();
        return getVideoParam(cameraParam, config.getCameraWidth(), config.getCameraHeight(), config.getCameraFps());
    }

    VideoParam getVideoParam(CameraParamManager.CameraParam cameraParam, int width, int height, int fps) {
        VideoParam param = new VideoParam();
        if (cameraParam == null) {
            param.errorCode = CameraParamManager.ERROR_OPEN_FAILED;
        } else if (cameraParam.errorCode != 0) {
            param.errorCode = cameraParam.errorCode;
        } else {
            SizeBean target = new SizeBean();
            target.width = Math.max(width, height);
            target.height = Math.min(width, height);
            param.previewSize = CameraParamManager.nearest(cameraParam.previewSizes, target);
            int best = 0;
            for (Integer candidate : cameraParam.fpsList) {
                if (best == 0 || Math.abs(candidate - fps) < Math.abs(best - fps)) {
                    best = candidate;
                }
            }
            param.fps = best;
            if (best == 0) {
                param.errorCode = CameraParamManager.ERROR_NO_FPS;
            }
        }
        errorCode = param.errorCode;
        return param;
    }
}
