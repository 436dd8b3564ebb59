/*
 * Groups the overlay layers of one player view, filing them by id and passing lifecycle, playback
 * and event calls on to them. attachLayers must run first: it records the player view, inflates
 * the layout of layers into a container added to that view if there is one, and registers each
 * direct layer child through addLayer, which hands the layer the player view. The notify methods
 * fan one callback out to all registered layers, dispatchEvent picks recipients by id or event
 * type, and dispatchBackPressed reports whether any layer consumed the back press.
 */
package tv.douyu.player.core.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;

public abstract class DYAbsLayerManage<T extends DYAbsLayer> {

    /**
     * Maps a layer id, a layer class name, to the instances filed under it; a set keeps one entry
     * when the same instance is added twice, and its iteration order is unspecified, so callbacks
     * reach layers in no fixed order.
     */
    public Map<String, HashSet<T>> layerMap = new HashMap<>();
    private DYPlayerView playerView;
    /**
     * Layer布局
     */
    private ViewGroup layerContainer;
    /**
     * Layer数量
     */
    private int layerCount = 0;

    /**
     * A value above zero makes attachLayers inflate that layout and lets dispatchBackPressed walk
     * its children; zero or less means layers come only through addLayer.
     */
    public abstract int getLayoutResId();

    /**
     * load layouts for layer from xml
     *
     * @param playerView
     */
    void attachLayers(DYPlayerView playerView) {
        // Stored first so addLayer can hand the player view to each layer it registers.
        this.playerView = playerView;
        int layoutId = getLayoutResId();
        if (layoutId > 0) {
            layerContainer = (ViewGroup) LayoutInflater.from(playerView.getContext()).inflate(layoutId, null);
            // -1 is MATCH_PARENT for width and height, so the container covers the whole player
            // view.
            playerView.addView(layerContainer, -1, -1);
            // Only direct children are scanned, so a layer nested inside another view group is not
            // registered; dispatchBackPressed also reuses this count.
            layerCount = layerContainer.getChildCount();
            for (int i = 0; i < layerCount; i++) {
                View v = layerContainer.getChildAt(i);
                if (v instanceof DYAbsLayer) {
                    DYAbsLayer layer = (DYAbsLayer) v;
                    addLayer(layer.LAYER_ID, (T) layer);
                }
            }
        }
    }

    /**
     * 显示Layer管理
     */
    void showLayers() {
        // layerContainer is set only when a layout was inflated, so this and hideLayers need
        // getLayoutResId above zero.
        layerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Layer管理
     */
    void hideLayers() {
        layerContainer.setVisibility(View.GONE);
    }

    /**
     * 传递事件，伪事件
     *
     * @param layerID 目标LayerID，
     * @param event   事件
     */
    void dispatchEvent(String layerID, DYAbsLayerEvent event) {
        // Returns early when no layer has been registered.
        if (layerMap == null || layerMap.size() == 0) {
            return;
        }
        // A null or empty id means broadcast. For example, a global event listing classes A and B
        // reaches the layers filed under A's and B's names, while a DYPlayerStatusEvent or any
        // non-global event reaches every layer.
        if (TextUtils.isEmpty(layerID)) {
            if (event instanceof DYAbsLayerGlobalEvent) {
                DYAbsLayerGlobalEvent layerEvent = (DYAbsLayerGlobalEvent) event;
                if (layerEvent instanceof DYPlayerStatusEvent) {
                    Iterator<Map.Entry<String, HashSet<T>>> it = layerMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, HashSet<T>> entry = it.next();
                        HashSet<T> layers = entry.getValue();
                        for (T layer : layers) {
                            layer.onEvent(event);
                        }
                    }
                } else {
                    Class<DYAbsLayer>[] layerClasses = layerEvent.getLayerClasses();
                    // A null or empty class list delivers the event to no layer.
                    if(layerClasses != null && layerClasses.length > 0) {
                        for (Class<DYAbsLayer> clazz : layerClasses) {
                            dispatchToLayers(clazz.getName(), event);
                        }
                    }
                }
            } else {
                Iterator<Map.Entry<String, HashSet<T>>> it = layerMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, HashSet<T>> entry = it.next();
                    HashSet<T> layers = entry.getValue();
                    for (T layer : layers) {
                        layer.onEvent(event);
                    }
                }
            }
        } else {
            // A non-empty id reaches only the layers filed under exactly that key, and an id with
            // no entry reaches none.
            dispatchToLayers(layerID, event);
        }
    }

    private void dispatchToLayers(String layerID, DYAbsLayerEvent event) {
        HashSet<T> layers = layerMap.get(layerID);
        if (layers != null) {
            Iterator<T> lit = layers.iterator();
            while (lit.hasNext()) {
                T l = lit.next();
                l.onEvent(event);
            }
        }
    }

    void addLayer(String layerType, T layer) {

        // Gives the layer the player view before it is stored so it can send events once
        // registered; this relies on attachLayers having set playerView.
        layer.holdHandler(playerView);
        HashSet<T> layers = layerMap.get(layerType);
        if (layers == null) {
            layers = new HashSet<T>();
            layers.add(layer);
            layerMap.put(layerType, layers);
        } else {
            layers.add(layer);
        }
    }

    /**
     * Each notify method runs one callback on all registered layers through forEachLayer, whether
     * or not the layer is visible.
     */
    void notifyCreate() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onCreate();
            }
        });
    }

    void notifyResume() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onResume();
            }
        });
    }

    void notifyStartPlay() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onStartPlay();
            }
        });
    }

    void notifyStopPlay() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onStopPlay();
            }
        });
    }

    void notifyVideoPrepared() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onVideoPrepared();
            }
        });
    }

    void notifyBufferingStart() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onBufferingStart();
            }
        });
    }

    void notifyBufferingEnd() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onBufferingEnd();
            }
        });
    }

    void notifySeamlessSwitch() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onSeamlessSwitch();
            }
        });
    }

    void notifyLeave() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onLeave();
            }
        });
    }

    void notifyCompletion() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onCompletion();
            }
        });
    }

    void notifyLoadFailed() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onLoadFailed();
            }
        });
    }

    void notifyActivityFinish() {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onActivityFinish();
            }
        });
    }

    void notifyOrientationChange(final boolean isLandscape) {
        forEachLayer(new LayerDo<T>() {
            @Override
            public void perform(T t) {
                t.onOrientationChange(isLandscape);
            }
        });
    }

    /**
     * With a layout, children are checked from the last, topmost in drawing order, downward; only
     * visible layers are asked, and the first true stops the walk. Without a layout, every layer
     * is asked whatever its visibility, none stops the others, and the result is true if any
     * consumed the press.
     */
    boolean dispatchBackPressed() {
        boolean isHandle = false;
        if (getLayoutResId() > 0) {
            for (int i = layerCount - 1; i >= 0; i--) {
                View v = layerContainer.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE && v instanceof DYAbsLayer) {
                    if (((DYAbsLayer) v).onBackPressed()) {
                        isHandle = true;
                        break;
                    }
                }
            }
        } else {
            Iterator<Map.Entry<String, HashSet<T>>> it = layerMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HashSet<T>> entry = it.next();
                HashSet<T> layers = entry.getValue();
                Iterator<T> lit = layers.iterator();
                while (lit.hasNext()) {
                    T l = lit.next();
                    if (l.onBackPressed()) {
                        isHandle = true;
                    }
                }

            }
        }


        return isHandle;
    }

    /**
     * A null action makes this walk do nothing.
     */
    public void forEachLayer(LayerDo ld) {
        Iterator<Map.Entry<String, HashSet<T>>> it = layerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, HashSet<T>> entry = it.next();
            HashSet<T> layers = entry.getValue();
            Iterator<T> lit = layers.iterator();
            while (lit.hasNext()) {
                T l = lit.next();
                if (ld != null)
                    ld.perform(l);
            }

        }
    }

    public interface LayerDo<T> {

        void perform(T t);
    }
}
