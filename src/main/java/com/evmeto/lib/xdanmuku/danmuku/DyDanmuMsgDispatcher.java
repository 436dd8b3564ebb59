/*
 * Keeps a shared list of danmu listeners with no duplicates. Callers register and unregister
 * through addListener and removeListener, and code that delivers messages reads the list through
 * getListeners. getInstance gives one shared dispatcher. release empties the list and drops that
 * instance, so the next getInstance builds a fresh one.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕消息接收，将接受到的消息转发给所有监听它的对象
 */

public class DyDanmuMsgDispatcher {

    private static final String TAG = "DanmuMsgDispatcher";

    /**
     * 弹幕监听列表
     */
    private List<DanmuListener> listeners;

    /**
     * DanmuMsgDispatcher的实例
     */
    private static volatile DyDanmuMsgDispatcher instance = null;

    /**
     * 获取DanmuMsgDispatcher实例，使用双重检查加锁实现单例
     */
    public static DyDanmuMsgDispatcher getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // class lock, stops two threads that both saw null from each building one. volatile makes
        // the finished object visible to other threads.
        if (instance == null) {
            synchronized (DyDanmuMsgDispatcher.class) {
                if (instance == null) {
                    instance = new DyDanmuMsgDispatcher();
                }
            }
        }
        return instance;
    }

    public DyDanmuMsgDispatcher() {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
    }

    /**
     * 添加一个弹幕出来监听者
     *
     * @param listener
     */
    public void addListener(DanmuListener listener) {
        // Membership uses equals, so the list holds each listener at most once.
        if (this.listeners == null || this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    /**
     * 删除一个弹幕的监听者
     *
     * @param listener
     */
    public void removeListener(DanmuListener listener) {
        if (this.listeners == null || !this.listeners.contains(listener)) {
            return;
        }
        this.listeners.remove(listener);
    }


    public void release() {
        if (this.listeners != null && this.listeners.size() > 0) {
            this.listeners.clear();
        }
        // A later getInstance creates a new dispatcher with an empty list, while references to the
        // old one still see its cleared list.
        instance = null;
    }

    /**
     * Returns the backing list itself, so changes made through it alter the registered listeners.
     */
    public List<DanmuListener> getListeners() {
        return listeners;
    }
}
