/*
 * Base class for processors that observe camera frames and publish their own results to other
 * observers. start registers with CameraManager, runs the subclass onStart and clears the stopped
 * flag. stop unregisters, runs onStop and sets the flag. Subclasses poll isStopped from worker
 * threads to discard work queued before stop, and setConfig stores the EncodeState those workers
 * read.
 */
package live.imaging;

import java.util.Observable;
import java.util.Observer;

import live.common.camera.CameraManager;
import live.common.data.EncodeState;

/**
 * 观察者模式
 * 观察被观察者,在被观察者发生变化的时候,自己也产生对应的变化
 * 步骤:
 * 1.被观察者要继承Observable
 * 1.1 setChanged(); 标记该被观察者已经发生改变
 * 1.2 notifyObservers(xxx); 在有改变的情况下通知观察者
 * 2.观察者需要实现Observer接口的update方法
 * 2.1 update方法参数——第一个是被观察者,第二个是监听被观察者传过来的参数
 * 3.被观察者为观察者添加监听操作
 */
public abstract class ObservableProcessor extends Observable implements Observer{
    protected EncodeState  config; //保存的当前信息
    /**
     * Volatile so background tasks see the stop without taking the processor's lock.
     */
    private volatile boolean stopped = false;//为true时表示已停止

    /**
     * 开始执行特效操作
     */
    public synchronized void start() {
        //将上述的存在的观察者和被观察者联系起来
        CameraManager.getInstance().registerObserver(this);
        onStart();
        // Cleared only after registering and onStart, so a processor restarted after stop()
        // accepts work again.
        stopped = false;
    }

    protected abstract void onStart();

    public synchronized void setConfig(EncodeState config) {
        this.config = config;
    }

    /**
     * 停止执行特效操作
     */
    public synchronized void stop() {
        CameraManager.getInstance().unregisterObserver(this);
        onStop();
        // Set last, after unregistering and onStop; tasks already running see it at their next
        // isStopped check.
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    protected abstract void onStop();
}
