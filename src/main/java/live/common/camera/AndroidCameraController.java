/*
 * Drives the legacy android.hardware.Camera API behind the CameraControl operations and passes
 * each preview frame to java.util.Observable observers. A CameraState field tracks progress:
 * openCamera sets OPENED, startPreview moves OPENED to PREVIEW, stopPreview moves it back, and
 * closeCamera releases the device and sets INIT. Most operations check this state first, so the
 * working order is configure, open, set a surface texture, then start preview. cameraInfos is
 * loaded once from CameraUtils; its first entry is always the camera that openCamera opens, and
 * switchCamera swaps the first two entries and reopens. Zoom, focus, autofocus and flash queries
 * act on the open camera and return false or 0 when none is open.
 */
package live.common.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import live.DYLog;
import live.common.data.EncodeState;
import live.common.configuration.CameraConfiguration;

/**
 * 原生相机控制器,实现CameraControl的接口(即预览和停止预览,前后摄像头的切换等),使用原生方法进行对camera的设置
 * 通过实现Camera.PreviewCallback,将每一帧预览数据以观察者模式通知给观察者
 */
public class AndroidCameraController extends Observable implements Camera.PreviewCallback, CameraControl {
    private static final String TAG = "AndroidCamera";
    private Camera   camera;
    /**
     * Entry for the camera that is open now. openCamera compares it by reference with
     * cameraInfos.get(0) to skip reopening the same device.
     */
    private EncodeState  currentInfo;
    /**
     * Null until the first successful openCamera; closeCamera sets INIT, not null.
     */
    private CameraState  state;
    /**
     * Order matters: index 0 is what openCamera opens, and switchCamera reorders the list in
     * place.
     */
    private List<EncodeState> cameraInfos;
    /**
     * Must be set before startPreview, which otherwise does nothing.
     */
    private SurfaceTexture    surfaceTexture;
    /**
     * Used in place of a configuration until setConfiguration is called.
     */
    private CameraConfiguration configuration = CameraConfiguration.getDefault();
    /**
     * Passed to CameraUtils.getCameraInfos, and only when the list is first loaded.
     */
    private boolean frontFacing = false;

    /**
     * 保存相机配置,并根据朝向设置标记
     * @param config A {@link CameraConfiguration}.
     */
    @Override
    public void setConfiguration(CameraConfiguration config) {
        // Takes effect on the next openCamera. The facing flag is read only when cameraInfos is
        // empty, so it does not change the list after the first load.
        this.configuration = config;
        this.frontFacing = config.facing != CameraConfiguration.Facing.FRONT;
    }

    /**
     * 打开相机,成功返回相机id,否则为错误码-1
     * @return 相机id或-1
     */
    @Override
    public int openCamera() {
        //判断获得的摄像头参数是否为空
        if (cameraInfos == null || cameraInfos.size() == 0) {
            // Loaded only when absent or empty, so the order that switchCamera sets survives later
            // opens.
            cameraInfos = CameraUtils.getCameraInfos(frontFacing); //获得当前相机的相关信息
        }
        //根据配置获得的Camera进行是否加载判断
        EncodeState info = cameraInfos.get(0);
        //相机Camera对象不为null,并且当前的Camera与当前的Camera信息相同的时候(前置,后置)
        if (camera != null && currentInfo == info) {
            // Same code as a failure, so callers cannot tell "already open" from "could not open"
            // by the return value alone.
            return -1; //已经加载好了,则错误码为-1
        }
        //关掉重新设置Camera信息(关于Camera.open方法查看Camera的open接口)
        if (camera != null) {
            // closeCamera stops a running preview first, so reopening during preview leaves state
            // at INIT before the new open.
            closeCamera();
        }
        try {
            //根据相机id打开对应的camera
            camera = Camera.open(info.getCameraId());
        } catch (RuntimeException e) {
            DYLog.infoWithException(TAG, "openCamera", e);
            return -1;
        }
        if (camera == null) {
            DYLog.errorDetail(TAG, "openCamera","mCameraDevice is null");
            return -1;
        }
        //通过配置信息进行Camera设置
        if (CameraUtils.initCameraParams(camera,
                info,
                configuration) == -1) {
            // The device is released when configuration fails, so it is not left held. state keeps
            // its previous value; after a reopen that is INIT.
            camera.release();
            camera = null;
            DYLog.errorDetail(TAG, "openCamera","initCameraParams failure!");
            return -1;
        }
        // 打开成功,则将其配置为当前的信息
        currentInfo = info;
        state = CameraState.OPENED;
        //返回打开的相机id
        return info.getCameraId();
    }

    /**
     * 关闭相机
     */
    @Override
    public void closeCamera() {
        //判断状态如果为预览则首先关闭预览
        if (state == CameraState.PREVIEW) {
            // stopPreview returns state to OPENED, which the release branch below requires. If
            // stopPreview fails inside its catch, state stays PREVIEW and the camera is not
            // released.
            stopPreview();
        }
        if (camera != null && state == CameraState.OPENED) {
            //如果状态为打开状态,则释放Camera并设置当前状态为初始状态INIT
            camera.release();
            camera = null;
            // Returns to INIT, so only a new openCamera can lead to preview again.
            state = CameraState.INIT;
        }
    }

    /**
     * 开始预览
     */
    @Override
    public void startPreview() {
        //如果当前状态为打开状态并且camera不为null并且获得相机的surfaceTexture不为null则可以开始预览
        if (state == CameraState.OPENED && camera != null && surfaceTexture != null) {
            // The preview callback is attached before startPreview so the first frame already
            // reaches onPreviewFrame. On an exception state stays OPENED.
            try {
                //设置预览回调,每一帧数据回调到onPreviewFrame
                camera.setPreviewCallback(this);
                //surfaceTexture设置相机成像的具体内容
                camera.setPreviewTexture(surfaceTexture);
                //开始预览
                camera.startPreview();
                state = CameraState.PREVIEW;
            } catch (Exception e) {
                DYLog.infoWithException(TAG, "startPreview", e);
            }
        }
    }

    /**
     * 停止预览
     */
    @Override
    public void stopPreview() {
        // Clearing the callback before stopping ensures observers receive no more frames once
        // state returns to OPENED.
        if (state == CameraState.PREVIEW && camera != null) {
            try {
                camera.setPreviewCallback(null); //system call
                camera.stopPreview(); //停止预览
                state = CameraState.OPENED; //相机打开状态,停止预览
            } catch (Exception e) {
                DYLog.infoWithException(TAG, "stopPreview", e);
            }
        }
    }

    /**
     * 设置一个要承载相机成像的SurfaceTexture对象
     *
     * @param surfaceTexture 目标SurfaceTexture
     */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // During preview a non-null texture is applied at once. In any other state it is only
        // stored for the next startPreview. Passing null clears the stored field but leaves the
        // live preview texture unchanged.
        if (state == CameraState.PREVIEW && camera != null) {
            if (this.surfaceTexture != null) {
                try {
                    camera.setPreviewTexture(this.surfaceTexture); //设置预览的内容
                } catch (IOException e) {
                    DYLog.infoWithException(TAG, "setSurfaceTexture", e);
                }
            }
        }
    }

    /**
     * 切换前后置相机
     * @return 操作结果
     */
    @Override
    public boolean switchCamera() {
        boolean result = false;
        // Switching needs a running preview and at least two cameras; otherwise it returns false
        // and does nothing.
        if (state != CameraState.PREVIEW) {
            return result;
        }

        if (cameraInfos == null || cameraInfos.size() < 2) {
            return result;
        }

        try {
            // Example: [A, B] becomes [B, A]. openCamera then sees get(0) == B, which differs from
            // currentInfo A, so it closes A, stopping its preview, and opens B. With [A, B, C]
            // only the first two swap, giving [B, A, C].
            EncodeState newCamera = cameraInfos.remove(1);
            cameraInfos.add(0, newCamera); //交换两个摄像头的顺序
            // An exception or a -1 from openCamera() leads to the swap-back below.
            if (openCamera() == -1) {
                throw new RuntimeException("openCamera failed");
            }
            startPreview(); //重新设置一个预览
            result = true; //操作完毕
        } catch (Exception e) {
            //出异常的话再交换回来,重新设置预览
            EncodeState newCamera = cameraInfos.remove(1);
            cameraInfos.add(0, newCamera);
            try {
                openCamera();
                startPreview();
            } catch (Exception e1) {
                DYLog.infoWithException(TAG, "switchCamera", e);
            }
        }

        return result;
    }

    @Override
    public boolean isFaceEnabled() {
        // Returns CameraUtils.isZoomSupported for the open camera, or false when none is open.
        return camera == null ? false : CameraUtils.isZoomSupported(camera);
    }

    @Override
    public boolean isAutoFocusSupported() {
        return camera == null ? false : CameraUtils.isAutoFocusSupported(camera);
    }

    @Override
    public int getMaxZoom() {
        return camera == null ? 0 : CameraUtils.getMaxZoom(camera);
    }

    @Override
    public int getZoom() {
        return camera == null ? 0 : CameraUtils.getZoom(camera);
    }

    @Override
    public void setZoom(int zoomValue) {
        if (camera != null) {
            CameraUtils.setZoom(camera, zoomValue);
        }
    }


    /**
     * 设置焦点
     * @param focusAreas 矩形区域列表
     * @return 操作结果
     */
    @Override
    public boolean setFocusMetering(ArrayList<Camera.Area> focusAreas) {
        // Returns false with no camera. A null focusAreas list throws inside the try, which also
        // yields false.
        if (camera == null) {
            return false;
        }
        try {
            //如果正在进行自动聚焦则取消当前的自动聚焦
            camera.cancelAutoFocus();
            // The caller's areas are copied into new Camera.Area objects with the same rect and
            // weight.
            List<Camera.Area> areas = new ArrayList<>();
            for (Camera.Area focusArea : focusAreas) {
                Camera.Area area = new Camera.Area(focusArea.rect, focusArea.weight);
                areas.add(area);
            }

            Camera.Parameters param = camera.getParameters();
            // Read before deciding which areas to set, because focus areas are applied only in the
            // four focus modes listed below.
            String originFocusMode = param.getFocusMode();
            // 检查相机设备是否支持聚焦区域。
            //获得支持的最大聚焦区域数量（Camera.Parameters.getMaxNumFocusAreas）
            if (param.getMaxNumFocusAreas() != 0 &&
                    (originFocusMode != null) &&
                    (originFocusMode.equals("auto")  //通过Camera.Parameters.getFocusMode获得设备焦点模式
                            || originFocusMode.equals("macro")
                            || originFocusMode.equals("continuous-picture")
                            || originFocusMode.equals("continuous-video"))
            ) {
                //聚焦区域参数 areas
                // 根据该方法可设置聚焦区域的最小坐标轴为(-1000, -1000)，最大坐标轴为(1000, 1000)，所以，
                // 屏幕中心坐标为(0,0)，屏幕左上角坐标(-1000, -1000), 宽高范围(-1000, 1000)
                param.setFocusAreas(areas);
                //检验当前设备最大测光区域数量是否为0
                if (param.getMaxNumMeteringAreas() != 0) {
                    param.setMeteringAreas(areas); //设置测光区域
                }
                camera.setParameters(param);
            } else if (param.getMaxNumMeteringAreas() != 0) {
                param.setMeteringAreas(areas);
                camera.setParameters(param);
            }
            // Autofocus runs even when no areas were applied, and its result is ignored. The
            // method returns true as soon as the request is issued.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
            return true;
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "setFocusMetering", e);
            return false;
        }
    }

    /**
     * 进行自动聚焦
     * @param cb 自动聚焦回调
     */
    @Override
    public void autoFocus(Camera.AutoFocusCallback cb) {
        if (camera == null) {
            return;
        }
        try {
            // Skipped without autofocus support. Exceptions are discarded, so the caller gets no
            // error signal.
            if (isAutoFocusSupported()) {
                camera.autoFocus(cb);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 转换闪光灯
     * @return  操作结果
     */
    @Override
    public boolean switchFlash() {
        // The flash can be toggled only during preview, and only on a camera whose info reports
        // torch support.
        if (state != CameraState.PREVIEW || camera == null) {
            return false;
        }

        if (currentInfo == null || !currentInfo.isTorchSupported()) {
            return false;
        }

        boolean result = false;
        try {
            //获取camera的参数mParams
            Camera.Parameters mParams = camera.getParameters();
            String originFlash = mParams.getFlashMode();
            // Toggles between two modes. OFF becomes TORCH and the method returns true; any other
            // mode becomes OFF and it returns false. A null flash mode throws here, is logged, and
            // returns false.
            if (originFlash.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                //对摄像头的闪光灯参数进行设置为常亮模式,并且对当前的相机进行设置
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(mParams);
                result = true;
            } else { //关闭闪光灯
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(mParams);
            }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "switchFlash", e);
        }

        return result;
    }

    @Override
    public EncodeState getCurrentInfo() {
        return currentInfo;
    }

    @Override
    public CameraState getState() {
        return state;
    }

    //注册自己的观察者
    @Override
    public void registerObserver(Observer observer) {
        // Observers receive the raw NV21 byte[] of each preview frame through update.
        addObserver(observer);
    }
    //同理取消当前的观察者
    @Override
    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * The fetched image data of each frame will be used to transmit the callback function of the live video stream
     * 当图像传过来了直接通过观察者模式进行处理NV21
     * @param data   The byte array storing NV21 format image data
     * @param camera 调用此回调的android.hardware.Camera对象
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        //如果相机的数据不为空,说明图像发生了改变,通知观察者对其进行处理
        if (data != null) {
            // Observable.notifyObservers does nothing unless setChanged was called, and it clears
            // the flag again. Every frame therefore needs both calls. All observers receive the
            // same array instance.
            setChanged();
            notifyObservers(data);  //对当前改变后的内容观察者进行处理(进行图片效果添加)
        }
    }
}
