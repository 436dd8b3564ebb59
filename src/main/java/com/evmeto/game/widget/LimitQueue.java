package com.evmeto.game.widget;

import java.util.LinkedList;

/**
 * A FIFO queue that holds at most limit items: offering to a full queue drops the oldest item.
 */
public class LimitQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        while (size() >= limit) {
            poll();
        }
        return super.offer(e);
    }

    public int getLimit() {
        return limit;
    }
}
