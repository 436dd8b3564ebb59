/*
 * Wraps a main-looper Handler behind the MessageController interface, keeping one remembered
 * message code and one interval. sendEmptyMessage and setIntervalMillis, or
 * sendEmptyMessageAtTime, which sets both, only store values. start posts an empty message with
 * them, pause removes that code, and stop clears every pending message and callback. Each
 * delivered message goes to the HandleMessageListener, and the handler reaches the controller
 * through a weak reference.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.listener.MessageController;

import java.lang.ref.WeakReference;

/**
 * description ：message的控制类
 */
public class HandlerMessageController implements MessageController {
    /**
     * Code used by start, pause, stop and sendObject; it stays 0 until sendEmptyMessage or
     * sendEmptyMessageAtTime sets it.
     */
    private int what;
    private long delayMillis = 0L;
    private HandleMessageListener listener;
    /**
     * Bound to the main looper, so onMessage always runs on the UI thread, whichever thread sends.
     */
    private HandlerController handler = new HandlerController(this, Looper.getMainLooper());

    public void cancelAll() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler, whatever
            // its code.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendEmptyMessage(int what) {
        // Only records the code; nothing is queued until start or sendObject uses it.
        this.what = what;
    }

    @Override
    public void start() {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    @Override
    public void pause() {
        removeMessages(what);
    }

    @Override
    public void setIntervalMillis(long millis) {
        this.delayMillis = millis;
    }

    @Override
    public void setMessageListener(HandleMessageListener l) {
        this.listener = l;
    }

    @Override
    public void sendEmptyMessageDelayed(int what, long delayMillis) {

        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 发送消息
     *
     * @param msg
     * @param delayMillis
     */
    @Override
    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (msg != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * 延时发送obj
     *
     * @param obj
     * @param delayMillis
     */
    public void sendObjectDelayed(Object obj, long delayMillis) {
        if (obj != null) {
            // Uses the stored what, so sendEmptyMessage must be called first if a specific code is
            // needed; a null obj sends nothing.
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessageDelayed(message, delayMillis);

        }
    }

    /**
     * 按设置的间隔发送obj
     *
     * @param obj
     */
    public void sendObject(Object obj) {
        sendObjectDelayed(obj, delayMillis);
    }


    /**
     * 延时发送Obj
     *
     * @param obj
     * @param what
     * @param delayMillis
     */
    public void sendObjectWithWhat(Object obj, int what, long delayMillis) {
        if (obj != null) {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * 直接发送msg
     *
     * @param message
     */
    @Override
    public void sendMessage(Message message) {
        if (message != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void hasMessage(int what) {
        // The removal of this code is followed by removal of everything, so any code passed here
        // ends with an empty queue.
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendEmptyMessageAtTime(int what, long delayMillis) {
        // Stores the code and delay for a later start; no message is sent here.
        sendEmptyMessage(what);
        setIntervalMillis(delayMillis);
    }

    /**
     * 发送延时消息
     *
     * @param descs
     *
     */
    public void sendWhatObjectDelayed(Object descs, int what, long delayMillis) {
        Message message = new Message();
        message.what = what;
        message.obj = descs;
        sendMessageDelayed(message, delayMillis);
    }


    @Override
    public void stop() {
        hasMessage(what);
    }

    static class HandlerController extends Handler {
        /**
         * The weak reference keeps queued messages from holding the controller; once it has been
         * collected, messages are dropped.
         */
        private WeakReference<HandlerMessageController> controllerRef;

        HandlerController(HandlerMessageController controller, Looper looper) {
            super(looper);
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerMessageController controller = controllerRef.get();
            if (controller != null) {
                if (controller.listener != null) {
                    controller.listener.onMessage(msg);
                }
            }
        }
    }

}
