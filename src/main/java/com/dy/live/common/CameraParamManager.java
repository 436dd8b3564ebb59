/*
 * A lazy singleton that probes each camera by opening it, copies its preview sizes and frame
 * rates, and then releases it. getCameraParam keeps the results per camera id in a map, guarded by
 * its own lock. getSize combines targetSize with nearest to choose a supported size, and falls
 * back to the target when the camera cannot be used. nearest is package-private and also serves
 * VideoParamManager.
 */
package com.dy.live.common;

import android.hardware.Camera;

import com.dy.live.bean.SizeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What each camera supports (preview sizes and frame rates), read once per camera and kept.
 * errorCode 0 is fine; the other codes are explained by getErrorMessage.
 */
public class CameraParamManager {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_OPEN_FAILED = 1;
    public static final int ERROR_NO_PREVIEW_SIZE = 2;
    public static final int ERROR_NO_FPS = 3;

    private static CameraParamManager instance;

    /**
     * Read once in the constructor. It bounds the ids that getSize will open.
     */
    public final int cameraNum;
    private final Map<Integer, CameraParam> params = new HashMap<>();

    /** Supported preview sizes (landscape, width >= height) and whole frame rates of one camera. */
    public static class CameraParam {
        public int cameraId;
        public int errorCode;
        public List<SizeBean> previewSizes = new ArrayList<>();
        public List<Integer> fpsList = new ArrayList<>();
    }

    private CameraParamManager() {
        int count;
        try {
            count = Camera.getNumberOfCameras();
        } catch (Exception e) {
            count = 0;
        }
        cameraNum = count;
    }

    public static synchronized CameraParamManager getInstance() {
        if (instance == null) {
            instance = new CameraParamManager();
        }
        return instance;
    }

    /** The parameters of camera 0. */
    public CameraParam getCameraParam() {
        return getCameraParam(0);
    }

    public synchronized CameraParam getCameraParam(int cameraId) {
        CameraParam param = params.get(cameraId);
        // Only an error-free result stays cached. A failed read is repeated on every call, while a
        // good one opens the camera just once.
        if (param == null || param.errorCode != ERROR_NONE) {
            param = readCameraParam(cameraId);
            params.put(cameraId, param);
        }
        return param;
    }

    private static CameraParam readCameraParam(int cameraId) {
        CameraParam param = new CameraParam();
        param.cameraId = cameraId;
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    SizeBean bean = new SizeBean();
                    // Sizes are turned to landscape, so a reported 720x1280 is stored as 1280x720.
                    // This lets them be compared with the landscape targets whatever orientation
                    // the camera reports.
                    bean.width = Math.max(size.width, size.height);
                    bean.height = Math.min(size.width, size.height);
                    param.previewSizes.add(bean);
                }
            }
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            if (ranges != null) {
                for (int[] range : ranges) {
                    // Ranges are reported scaled by 1000, and only each range's maximum is kept,
                    // so [15000, 30000] gives 30. A maximum below 1000 becomes 0 and is dropped,
                    // and a repeated 30 from another range is added only once.
                    int fps = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000;
                    if (fps > 0 && !param.fpsList.contains(fps)) {
                        param.fpsList.add(fps);
                    }
                }
            }
            Collections.sort(param.fpsList);
            // Sizes are checked before frame rates, so a camera that lacks both reports
            // ERROR_NO_PREVIEW_SIZE.
            if (param.previewSizes.isEmpty()) {
                param.errorCode = ERROR_NO_PREVIEW_SIZE;
            } else if (param.fpsList.isEmpty()) {
                param.errorCode = ERROR_NO_FPS;
            }
        } catch (Exception e) {
            // An exception after some sizes were added leaves them in the lists, but getSize
            // ignores the lists of any result that has an error code.
            param.errorCode = ERROR_OPEN_FAILED;
        } finally {
            // The camera is released on every path, including after an exception, so this probe
            // never keeps the device held.
            if (camera != null) {
                camera.release();
            }
        }
        return param;
    }

    public String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case ERROR_NONE:
                return "";
            case ERROR_OPEN_FAILED:
                return "摄像头打开失败，请检查摄像头权限或是否被其他应用占用";
            case ERROR_NO_PREVIEW_SIZE:
                return "摄像头不支持可用的预览尺寸";
            case ERROR_NO_FPS:
                return "摄像头不支持可用的帧率";
            default:
                // An unknown code shows its number in the message, so 7 ends in "(7)". ERROR_NONE
                // gives the empty string.
                return "摄像头参数错误(" + errorCode + ")";
        }
    }

    /** The target size of a definition: 640x360, 960x540 or 1280x720. */
    public static SizeBean targetSize(LiveDefinition definition) {
        SizeBean size = new SizeBean();
        switch (definition) {
            case NORMAL:
                size.width = 640;
                size.height = 360;
                break;
            case HIGH:
                size.width = 960;
                size.height = 540;
                break;
            // SUPER, and any enum value added later, lands here.
            default:
                size.width = 1280;
                size.height = 720;
                break;
        }
        return size;
    }

    /**
     * The preview size to use for a definition: the supported size nearest to the target (by
     * area, ties to the wider one), or the target itself when the camera could not be read.
     */
    public SizeBean getSize(int cameraId, LiveDefinition definition) {
        SizeBean target = targetSize(definition);
        // An id at or beyond cameraNum is never opened. For example, id 1 on a one-camera device
        // gets a null param, and nearest returns the target.
        CameraParam param = cameraId < cameraNum ? getCameraParam(cameraId) : null;
        return nearest(param != null && param.errorCode == ERROR_NONE ? param.previewSizes : null, target);
    }

    static SizeBean nearest(List<SizeBean> sizes, SizeBean target) {
        if (sizes == null || sizes.isEmpty()) {
            return target;
        }
        SizeBean best = null;
        long bestDiff = Long.MAX_VALUE;
        long targetArea = (long) target.width * target.height;
        for (SizeBean size : sizes) {
            // Areas are multiplied as long so the products cannot overflow int. For a target of
            // 960x540 (518400), 800x600 (480000, diff 38400) beats 1024x576 (589824, diff 71424).
            long diff = Math.abs((long) size.width * size.height - targetArea);
            // On equal differences the wider size wins. For a 1280x720 target, 1200x768 and
            // 1280x720 both have diff 0, and 1280x720 is kept.
            if (diff < bestDiff || (diff == bestDiff && best != null && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        // A copy is returned so that a caller changing width or height cannot alter the size list
        // cached in params.
        SizeBean copy = new SizeBean();
        copy.width = best.width;
        copy.height = best.height;
        return copy;
    }
}
