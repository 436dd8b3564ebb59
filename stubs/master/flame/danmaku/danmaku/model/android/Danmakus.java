// Stand-in for DanmakuFlameMaster 0.2.x: a thread-safe list of danmaku items, kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> list = new ArrayList<>();

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).time > item.time) i--;
        list.add(i, item);
    }

    @Override
    public synchronized void removeItem(BaseDanmaku item) {
        list.remove(item);
    }

    @Override
    public synchronized void clear() {
        list.clear();
    }

    @Override
    public synchronized int size() {
        return list.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public synchronized List<BaseDanmaku> items() {
        return new ArrayList<>(list);
    }
}
