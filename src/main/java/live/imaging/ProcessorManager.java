/*
 * Singleton that creates at most one BlurProcessor and one FaceEyeProcessor and keeps each alive
 * while it has observers. addObserver creates and starts the processor of the requested type on
 * first use. removeObserver stops and discards it once its last observer is gone, and release
 * stops both whatever their observers. setConfig only reaches a processor that exists now, so it
 * must follow addObserver and be repeated after a processor is recreated. Every instance method is
 * synchronized on the manager.
 */
package live.imaging;

import java.util.Observer;

import live.common.data.EncodeState;

/**
 *基于观察者模式,管理各个Processor的创建、观察者注册与释放
 *
 */
public class ProcessorManager {

    public static ProcessorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public enum ProcessorType {
        BLUR, FACEEYE
    }
    //该管理器中存在的两种效果
    private FaceEyeProcessor faceEyeProcessor;
    private BlurProcessor    blurProcessor;

    public synchronized void addObserver(Observer observer, ProcessorType type) {
        //按类型创建对应的被观察者并添加观察者
        if (type == ProcessorType.BLUR) {
            if (blurProcessor == null) {
                //创建并启动被观察者
                blurProcessor = new BlurProcessor();
                // Started before the first observer is added; frames processed in between are
                // published to no one.
                blurProcessor.start();
            }
            //被观察者添加观察者
            blurProcessor.addObserver(observer);
        } else if (type == ProcessorType.FACEEYE) {
            if (faceEyeProcessor == null) {
                faceEyeProcessor = new FaceEyeProcessor();
                faceEyeProcessor.start();
            }
            //被观察者添加观察者
            faceEyeProcessor.addObserver(observer);
        }
    }

    /**
     * A type whose processor does not exist is ignored, and the config is not kept for later.
     */
    public synchronized void setConfig(EncodeState config, ProcessorType type) {
        if (type == ProcessorType.BLUR) {
            if (blurProcessor != null) {
                blurProcessor.setConfig(config);
            }
        } else if (type == ProcessorType.FACEEYE) {
            if (faceEyeProcessor != null) {
                faceEyeProcessor.setConfig(config);
            }
        }
    }

    public synchronized void release() {
        if (blurProcessor != null) {
            //对象的取消
            blurProcessor.deleteObservers();
            blurProcessor.stop();
            blurProcessor = null;
        }

        if (faceEyeProcessor != null) {
            faceEyeProcessor.deleteObservers();
            faceEyeProcessor.stop();
            faceEyeProcessor = null;
        }
    }

    public synchronized void removeObserver(Observer observer, ProcessorType type) {
        if (type == ProcessorType.BLUR) {
            if (blurProcessor != null) {
                blurProcessor.deleteObserver(observer);
                // Example: with two observers, the first removal leaves a count of 1 and the
                // processor keeps running. The second leaves 0, so it is stopped and the next
                // addObserver creates a new one.
                if (blurProcessor.countObservers() == 0) {
                    blurProcessor.stop();
                    blurProcessor = null;
                }
            }
        } else if (type == ProcessorType.FACEEYE) {
            if (faceEyeProcessor != null) {
                faceEyeProcessor.deleteObserver(observer);
                if (faceEyeProcessor.countObservers() == 0) {
                    faceEyeProcessor.stop();
                    faceEyeProcessor = null;
                }
            }
        }
    }

    public synchronized boolean isFaceEyeReady() {
        // False when no face-eye processor exists, even if the model itself is already loaded.
        return faceEyeProcessor != null ? faceEyeProcessor.hasFaceModel() : false;
    }

    private static class InstanceHolder {
        public static ProcessorManager INSTANCE = new ProcessorManager();
    }
}
