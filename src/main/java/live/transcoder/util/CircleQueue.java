/*
 * Bounded blocking FIFO over an array. enqueue waits while the queue is full, dequeue waits while
 * it is empty, and each wakes the other through a shared lock. One slot always stays unused so
 * that head == tail can mean empty, so a queue built with capacity n holds n - 1 items.
 */
package live.transcoder.util;

import live.DYLog;

/**
 * 循环队列
 */
public class CircleQueue<T> {
    private static final String TAG = "CircleQueue";

    // 存放队列元素的数组
    protected T[] items;
    // 队列的头指针
    protected int head;
    // 队列的尾指针
    protected int tail;
    // 队列的容量
    protected int capacity;
    protected final Object lock = new Object();

    // 构造函数
    public CircleQueue(int capacity) {
        this.capacity = capacity;
        items = (T[]) new Object[capacity];
        head = 0;
        tail = 0;
    }

    // 入队操作
    public void enqueue(T item) {
        synchronized (lock) {
            // 如果队列已满，则等待出队
            while (isFull()) {
                try {
                    DYLog.warn(TAG, "CircleQueue enqueue wait : " + ((tail + 1) % capacity == head));
                    // An interrupt here is logged and the loop keeps waiting; only dequeue gives
                    // up when interrupted.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            DYLog.debug(TAG, "CircleQueue enqueue : " + ((tail + 1) % capacity == head));
            items[tail] = item;
            tail = (tail + 1) % capacity;
            lock.notify();
        }
    }

    // 出队操作
    public T dequeue() {
        synchronized (lock) {
            while (isEmpty()) {
                try {
                    DYLog.warn(TAG, "CircleQueue dequeue wait : " + ((tail + 1) % capacity == head));
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // On interrupt the flag is set again and null is returned without removing an
                    // item.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            DYLog.debug(TAG, "CircleQueue dequeue : " + ((tail + 1) % capacity == head));
            T item = items[head];
            head = (head + 1) % capacity;
            lock.notify();
            return item;
        }
    }

    // 判断队列是否为空
    public boolean isEmpty() {
        return tail == head;
    }

    // 判断队列是否已满
    public boolean isFull() {
        // With capacity 1 this is true from the start, since (0 + 1) % 1 == 0.
        return (tail + 1) % capacity == head;
    }
}
