package live;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cameraview 接口
 */

public interface DYCameraViewInterface {

    //Cameraview对外的View
    View getSurfaceView();

    //读取相机最大缩放级别
    int getMaxZoom();

    //读取相机当前的缩放级别
    int getZoom();

    //设置缩放级别
    void setZoom(int level);

    //相机视频采集宽度
    int getVideoWidth();

    //相机视频采集高度
    int getVideoHeight();

    //相机生效帧率
    int getPreviewFps();

    //获取手机相机预览角度
    int getCameraRotation();

    //相机是否支持自动聚焦
    boolean isSupprotAutoFocus();

    //设置自动聚焦位置
    boolean setFocusMetering(MotionEvent event);

    //自动聚焦 核心方法
    void autoFocus(Camera.AutoFocusCallback callback);

}
