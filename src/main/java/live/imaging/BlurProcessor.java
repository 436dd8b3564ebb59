/*
 * Takes full NV21 camera frames, runs the native JniSkinBlur.a routine on them in the background,
 * and passes the result buffer to its own observers. setConfig works out the expected frame length
 * and sizes three scratch buffers from the encode width and height. update drops any frame whose
 * length differs or that arrives before a valid config. Work goes to ExecutorHub's face-eye
 * single-thread executor, which keeps at most one task in flight, so frames that arrive while one
 * is running are dropped. onStop shuts that executor down and drops the buffers.
 */
package live.imaging;

import java.util.Observable;
import java.util.concurrent.Callable;

import live.common.data.EncodeState;
import live.jni.JniSkinBlur;

/**
 * 模糊效果对象
 */
public class BlurProcessor extends ObservableProcessor {
    private static final String TAG = "DYColorObservable";
    /**
     * Last argument to the native call.
     */
    private static final int RADIUS = 25;

    private int halfWidth;
    private int halfHeight;
    private int frameSize = 0;
    private byte[]    outBuffer;   //用于输出模糊效果的字节数组
    private byte[]    workBuffer;  //工作缓冲区
    private int[]     pixelBuffer; //像素的整型数组
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        //停止模糊任务所用的线程池
        ExecutorHub.getInstance().stopFaceEye();
        outBuffer = null;
        workBuffer = null;
        pixelBuffer = null;
    }
    //对配置进行设置
    @Override
    public synchronized void setConfig(EncodeState config) {
        super.setConfig(config);
        outBuffer = null;
        workBuffer = null;
        pixelBuffer = null;
        // A missing config or one with a zero or negative size leaves the buffers null, so every
        // frame is dropped until a valid config arrives.
        if (config != null && config.getWidth() > 0 && config.getHeight() > 0) {
            halfWidth = config.getWidth() / 2;
            halfHeight = config.getHeight() / 2;
            // NV21 length is width*height luma plus half that of chroma. For example, 1280x720
            // gives 921600*3/2 = 1382400 bytes.
            frameSize = config.getWidth() * config.getHeight() * 3 / 2;
            // For 1280x720 this is 921600/16 = 57600 bytes. The two buffers below are
            // (640+50)*(360+50) = 282900 bytes and (320+50)*(180+50) = 85100 ints.
            outBuffer = new byte[config.getWidth() * config.getHeight() / 16];
            workBuffer = new byte[(config.getWidth() / 2 + 50) * (config.getHeight() / 2 + 50)];
            pixelBuffer = new int[(config.getWidth() / 4 + 50) * (config.getHeight() / 4 + 50)];
        }
    }

    /**
     * 接收相机预览帧数据,模糊处理后通知观察者
     * @param observable 被观察者
     * @param data nv21格式的帧数据
     */
    @Override
    public void update(Observable observable, final Object data) {
        //数据不能为空,data为nv21的图片信息,其大小需与配置的帧大小一致
        if (data != null && ((byte[]) data).length == frameSize && outBuffer != null && workBuffer != null
                && pixelBuffer != null) {
            //模糊化是耗时操作,提交到单线程执行器中异步处理,成功后通知观察者
            ExecutorHub.getInstance().submitFaceEye(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Runs on the executor thread. A task queued before stop() returns here
                    // without touching the buffers, which onStop sets to null.
                    if (isStopped()) {
                        return "DYColorObservable\t thread pool destory";
                    }
                    //模糊化的操作,结果写入outBuffer
                    JniSkinBlur.a((byte[]) data,
                           outBuffer,
                           workBuffer,
                           pixelBuffer,
                           halfWidth,
                           halfHeight,
                           RADIUS);
                    //若已停止则直接返回,否则调用setChanged()并通知观察者
                    if (isStopped()) {
                        // Checked again after the native call, so nothing is published once stop()
                        // has run during the blur.
                        return "DYColorObservable\t thread pool destory";
                    }
                    setChanged(); //当前被观察者数据变化的状态
                    // The same outBuffer is passed every time and overwritten by the next frame.
                    // An observer that keeps it past update sees later output.
                    notifyObservers(outBuffer);  //将传递的消息发送给观察者
                    return "finished";
                }
            });
        }
    }
}
