// Stand-in for DanmakuFlameMaster 0.2.x: a collection of danmaku items.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    void removeItem(BaseDanmaku item);

    void clear();

    int size();

    boolean isEmpty();

    List<BaseDanmaku> items();
}
