/*
 * Observes camera frames and, once the MultiTrackHelper face model is ready, tracks facial
 * landmarks for each frame in the background. Each result is published to this processor's own
 * observers as LandmarkData. Until the model is ready, an incoming frame only triggers
 * loadFaceModel and is dropped. Tracking runs on ExecutorHub's blur executor, which keeps at most
 * one task in flight, and onStop shuts that executor down. Frames are ignored until setConfig has
 * supplied the size, frame rate, mirroring and rotation.
 */
package live.imaging;

import java.util.Observable;
import java.util.concurrent.Callable;

import live.common.data.FramePacket;
import live.common.data.LandmarkData;
import live.utils.MultiTrackHelper;

/**
 * 检测面部的相关信息并且制作出对应的效果
 */
//观察者!!不断监听处理数据
public class FaceEyeProcessor extends ObservableProcessor {
    private static final String TAG = "DYFaceEyeObservable";
    @Override
    public void onStart() {
    }

    //停止执行特效操作回调函数
    @Override
    public void onStop() {
        ExecutorHub.getInstance().stopBlur();
    }

    //查看face文件是否加载成功
    public synchronized boolean hasFaceModel() {
        //是否已经加载人脸模型数据(面部识别的网格模型信息等)
        return MultiTrackHelper.getInstance().isReady();
    }
    //被观察者进行观察的时候调用该方法,data为传递的图片信息
    @Override
    public void update(Observable observable, final Object data) {
        //处理的config信息不能为空,并且传递的图片数据也不能为空
        if (config != null && data != null) {
            // A frame that arrives before the model is ready is not queued; a later frame has to
            // arrive after loading finishes.
            if (!hasFaceModel()) {
                MultiTrackHelper.getInstance().loadFaceModel(); //加载模型文件
            } else {
                //在单线程执行器中提交Callable<String>任务,返回值为处理结果的string信息
                ExecutorHub.getInstance().submitBlur(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // A task queued before stop() ends here without tracking.
                        if (isStopped()) {
                            return "DYFaceEyeObservable\t thread pool destory";
                        }
                        //判断模型是否已经加载完毕
                        if (!hasFaceModel()) { //当前的对象模型信息没有加载,重新加载
                            // The model may be missing again at run time; the task then requests a
                            // load and skips this frame.
                            MultiTrackHelper.getInstance().loadFaceModel();
                            return "DYFaceEyeObservable\t no facemodel data, please loading";
                        }
                        //模型数据加载好后,输出
                        int orientation = (config.isMirrored()) ? 0 : 1;
                        int frameRate = config.getFrameRate();
                        boolean needFlipVertical = config.getRotation() == 1;
                        //创建一个新的帧数据包对象
                        FramePacket frmData = new FramePacket((byte[]) data,
                                config.getWidth(),
                                config.getHeight(),
                                frameRate,
                                needFlipVertical);
                        //MultiTrackHelper内部进行人脸识别和图片处理
                        //此处进行追踪帧数据包操作处理图片
                        LandmarkData landmarkData = MultiTrackHelper.getInstance().trackFrame(orientation,
                                frmData);
                        // Checked after tracking, so no result is published once stop() has run
                        // during tracking.
                        if (isStopped()) {
                            return "DYFaceEyeObservable\t thread pool destory";
                        }
                        setChanged(); //发生了变化
                        notifyObservers(landmarkData); //当前的面部识别到的信息
                        return "finished";
                    }
                });
            }
        }
    }

}
