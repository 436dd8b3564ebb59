/*
 * Static helpers over the android.hardware.Camera API for a camera driver: detecting a camera,
 * listing cameras ordered by facing, choosing and applying preview parameters, turning a touch
 * into a focus area, and reading or setting zoom. Except getCameraInfos, every helper that queries
 * the camera catches exceptions. Those helpers answer -1, false or 0 instead, and some log the
 * failure, so callers get status values rather than exceptions.
 */
package live.common.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import live.DYLog;
import live.common.configuration.CameraConfiguration;
import live.common.data.EncodeState;

/**
 * Camera helpers. A camera is described by an EncodeState: cameraId, preview width in height and
 * preview height in bitrate (the filters read them so), the sensor orientation in rotation and
 * frameRate, front-facing in mirrored and flash in torchSupported.
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    /**
     * Side of the square focus area in the -1000..1000 space, so 200 is a tenth of the full range.
     */
    private static final int FOCUS_AREA_SIZE = 200;

    /** 0 when the device has a camera, -1 otherwise. */
    public static int checkCameraService(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Either signal counts: the package manager's feature flag or a nonzero camera count
            // from the Camera API.
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || Camera.getNumberOfCameras() > 0) {
                return 0;
            }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "checkCameraService", e);
        }
        return -1;
    }

    /** All cameras; back-facing ones first when backFirst, else front-facing first. */
    public static List<EncodeState> getCameraInfos(boolean backFirst) {
        // Cameras are split by facing while enumerating, keeping id order within each group, and
        // then joined in the requested order. For example, id 0 back and id 1 front with backFirst
        // false give [1, 0].
        List<EncodeState> front = new ArrayList<>();
        List<EncodeState> back = new ArrayList<>();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            EncodeState state = new EncodeState();
            state.setCameraId(i);
            state.setRotation(info.orientation);
            state.setFrameRate(info.orientation);
            state.setMirrored(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            (state.isMirrored() ? front : back).add(state);
        }
        List<EncodeState> result = new ArrayList<>();
        result.addAll(backFirst ? back : front);
        result.addAll(backFirst ? front : back);
        return result;
    }

    /** The supported size nearest to width x height (either orientation). */
    static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        // Sizes are compared regardless of orientation, long side against long side and short
        // against short, so a 720x1280 and a 1280x720 target choose the same size.
        int targetLong = Math.max(width, height);
        int targetShort = Math.min(width, height);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The score is the sum of the two absolute differences. For a 1280x720 target,
            // 1280x960 scores 240 and 960x540 scores 320 + 180 = 500, so 1280x960 wins. Only a
            // strictly smaller score replaces best, so ties keep the earlier size.
            long diff = Math.abs(Math.max(size.width, size.height) - targetLong)
                    + (long) Math.abs(Math.min(size.width, size.height) - targetShort);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        // Null for an empty list, which initCameraParams turns into -1.
        return best;
    }

    /** Sets preview size, NV21 and continuous focus; records the size and flash in info. 0 or -1. */
    public static int initCameraParams(Camera camera, EncodeState info, CameraConfiguration configuration) {
        try {
            Camera.Parameters params = camera.getParameters();
            // Any exception while getting or setting parameters lands in the catch below and
            // yields -1.
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes(), configuration.width, configuration.height);
            if (size == null) {
                return -1;
            }
            params.setPreviewSize(size.width, size.height);
            params.setPreviewFormat(android.graphics.ImageFormat.NV21);
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous video focus is set only when it is offered; otherwise the camera keeps
            // its current focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();
            if (fpsRanges != null) {
                for (int[] range : fpsRanges) {
                    // The Camera API gives fps ranges in thousandths of a frame per second, hence
                    // fps * 1000. The first range containing the target wins; for example, 20 fps
                    // matches [15000, 30000]. If no range contains it, the preview fps range is
                    // left unchanged.
                    if (range[0] <= configuration.fps * 1000 && configuration.fps * 1000 <= range[1]) {
                        params.setPreviewFpsRange(range[0], range[1]);
                        break;
                    }
                }
            }
            List<String> flashModes = params.getSupportedFlashModes();
            // Flash support means the torch mode is offered; CameraManager.isFlashTorchSupported
            // reads this flag back from the controller's info.
            info.setTorchSupported(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));
            // The info sizes are written only after setParameters succeeds, so a failure leaves
            // the earlier values in info.
            camera.setParameters(params);
            info.setWidth(size.width);
            info.setHeight(size.width);
            info.setBitrate(size.height);
            return 0;
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "initCameraParams", e);
            return -1;
        }
    }

    /**
     * A square focus area around the touch point, in the camera's -1000..1000 space. The view is
     * mapped onto that space directly, e.g. a touch at the centre gives (-100,-100,100,100).
     */
    public static ArrayList<Camera.Area> calculateFocusAreas(EncodeState info, float x, float y, int viewWidth, int viewHeight) {
        ArrayList<Camera.Area> areas = new ArrayList<>();
        // A zero or negative view size returns an empty list instead of dividing by zero.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return areas;
        }
        // Maps 0..viewWidth linearly onto -1000..1000. For example, x = 270 in a 1080-wide view
        // gives 270 / 1080 * 2000 - 1000 = -500. The float division comes first, so nothing is
        // truncated before scaling.
        int centerX = (int) (x / viewWidth * 2000 - 1000);
        int centerY = (int) (y / viewHeight * 2000 - 1000);
        // For a front-facing camera the horizontal axis is flipped, so -500 becomes 500.
        if (info != null && info.isMirrored()) {
            centerX = -centerX;
        }
        // Each edge is clamped on its own, so near a border the area shrinks rather than shifts.
        // For example, centreX 950 gives left 850 and right 1000.
        int half = FOCUS_AREA_SIZE / 2;
        int left = clamp(centerX - half);
        int top = clamp(centerY - half);
        int right = clamp(centerX + half);
        int bottom = clamp(centerY + half);
        // 1000 is the highest weight the Camera API allows for an area.
        areas.add(new Camera.Area(new Rect(left, top, right, bottom), 1000));
        return areas;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    public static boolean isZoomSupported(Camera camera) {
        try {
            return camera.getParameters().isZoomSupported();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAutoFocusSupported(Camera camera) {
        try {
            List<String> modes = camera.getParameters().getSupportedFocusModes();
            return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getMaxZoom(Camera camera) {
        try {
            Camera.Parameters params = camera.getParameters();
            // An unsupported zoom reads as a maximum of 0, the same answer as a failed query.
            return params.isZoomSupported() ? params.getMaxZoom() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getZoom(Camera camera) {
        try {
            return camera.getParameters().getZoom();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Clamps to 0..max zoom; does nothing when zoom is unsupported. */
    public static void setZoom(Camera camera, int zoom) {
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                // Out-of-range values are clamped rather than rejected. For example, with a
                // maximum of 30, a request of 50 sets 30 and a request of -5 sets 0.
                params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
                camera.setParameters(params);
            }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "setZoom", e);
        }
    }
}
