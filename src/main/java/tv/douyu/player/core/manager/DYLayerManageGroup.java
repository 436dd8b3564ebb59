package tv.douyu.player.core.manager;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.layer.DYAbsLayer;

/**
 * At most one inner manage is current and visible at a time. The out manage receives callbacks
 * alongside whichever inner manage is current.
 */
public abstract class DYLayerManageGroup<T1 extends DYAbsInnerLayerManage, T2 extends DYOutLayerManage> {

    /**
     * 内部层级管理 存储InnerLayerManage的Map
     */
    public HashMap<String, T1> innerManages;
    /**
     * 外部层级管理
     */
    public T2 outLayerManage;
    /**
     * 当前的内部层级管理
     */
    public T1 innerLayerManage;

    //记录所有innerLayerManage的onResume状态
    private HashMap<String, Boolean> activeMap;

    public DYLayerManageGroup() {
        innerManages = new HashMap<>();
        activeMap = new HashMap<>();
    }

    /**
     * @param playerView
     * @param innAgers
     */
    public void attachInnerManages(DYPlayerView playerView, T1... innAgers) {
        // Each manage is inflated, created and then hidden right away, and marked inactive until
        // shown. A second manage of the same class replaces the first in both maps.
        for (DYAbsInnerLayerManage manage : innAgers) {
            manage.attachLayers(playerView);
            manage.notifyCreate();
            manage.hideLayers();
            innerManages.put(manage.getClass().getName(), (T1) manage);
            activeMap.put(manage.getClass().getName(), false);
        }

    }

    /**
     * 切换内部层级管理
     *
     * @param manage InnerLayerManage
     */
    public void switchInnerManage(T1 manage) {
        //1.显示指定层级管理
        manage.showLayers();
        leaveOthersAndResume(manage);
    }

    /**
     * Hides every manage other than the given one, sends onLeave to those currently resumed, and
     * resumes the given manage unless it is already the current one.
     */
    private void leaveOthersAndResume(T1 manage) {
        //2.隐藏其他层级管理
        Iterator<Map.Entry<String, T1>> it = innerManages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, T1> entry = it.next();
            T1 layManager = entry.getValue();
            if (layManager != manage) {
                layManager.hideLayers();
                // Only managers that are currently resumed receive onLeave. The flag is reset to
                // false once they leave.
                if (activeMap.get(layManager.getClass().getName())) {
                    layManager.notifyLeave();
                    activeMap.put(layManager.getClass().getName(), false);
                }
            }
        }
        // Re-selecting the current manage hides the others but does not resume it again.
        if (innerLayerManage != manage) {
            innerLayerManage = manage;
            //调用innerLayerManage中的所有Layer的onResume
            innerLayerManage.notifyResume();
            activeMap.put(innerLayerManage.getClass().getName(), true);
        }

    }


    /**
     * show layer manage
     *
     * @param playerView
     * @param manage
     */
    public void showInnerManage(DYPlayerView playerView, T1 manage) {
        // A freshly inflated container starts visible, so only a manage that already existed
        // needs showLayers.
        //不存在过innerLayerManage在activeMap中
        if (activeMap.get(manage.getClass().getName()) == null) {
            manage.attachLayers(playerView);
            manage.notifyCreate();
            innerManages.put(manage.getClass().getName(), manage);
        } else {
            manage.showLayers();
        }
        if (innerLayerManage == null) {
            innerLayerManage = manage;
            innerLayerManage.notifyResume();
            activeMap.put(manage.getClass().getName(), true);
        } else {
            leaveOthersAndResume(manage);
        }
    }

    public String getCurrentManageName() {
        // Needs a current inner manage, set by switchInnerManage or showInnerManage first.
        return innerLayerManage.getClass().getName();
    }

    /**
     * basic for out layer manage
     */
    public abstract T2 createOutLayerManage();

    /**
     * add layer to out layer manage
     *
     * @param layerType, type id for layer
     * @param layer      ,add a layer to out layer manage
     */
    public void addLayer(String layerType, DYAbsLayer layer) {
        // The out manage must already be attached, or the layer gets a null player view. Out
        // layers get onCreate and onResume immediately because no other code calls those for them.
        outLayerManage.addLayer(layerType, layer);
        layer.onCreate();
        layer.onResume();
    }

    public void attachOutLayerManage(DYPlayerView player, T2 manage) {
        outLayerManage = manage;
        // The out manage has no layout, so this only stores the player view that later addLayer
        // calls pass on.
        outLayerManage.attachLayers(player);
    }

    /**
     * notify when video start play
     */
    public void startPlay() {
        // Playback callbacks reach only the current inner manage and the out manage. Hidden inner
        // managers miss them.
        if (innerLayerManage != null) {
            innerLayerManage.notifyStartPlay();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyStartPlay();
        }
    }

    /**
     * notify when video stop play
     */
    public void stopPlay() {
        if (innerLayerManage != null) {
            innerLayerManage.notifyStopPlay();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyStopPlay();
        }
    }

    /**
     * notify when video prepared
     */
    public void videoPrepared() {
        if (innerLayerManage != null) {
            innerLayerManage.notifyVideoPrepared();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyVideoPrepared();
        }
    }

    public void bufferingStart() {
        if (innerLayerManage != null) {
            innerLayerManage.notifyBufferingStart();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyBufferingStart();
        }
    }

    public void bufferingEnd() {
        if (innerLayerManage != null) {
            innerLayerManage.notifyBufferingEnd();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyBufferingEnd();
        }
    }

    /**
     * 无缝切换回调
     */
    public void seamlessSwitch() {
        if (innerLayerManage != null) {
            innerLayerManage.notifySeamlessSwitch();
        }
        if (outLayerManage != null) {
            outLayerManage.notifySeamlessSwitch();
        }
    }

    /**
     * notify when video play completion
     */
    public void completion() {
        if (innerLayerManage != null) {
            innerLayerManage.notifyCompletion();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyCompletion();
        }
    }


    /**
     * notify when video load failed
     */
    public void loadFailed() {
        if (innerLayerManage != null) {
            innerLayerManage.notifyLoadFailed();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyLoadFailed();
        }
    }

    /**
     * notify when activity finished
     */
    public void activityFinish() {
        // Unlike the playback callbacks, finish reaches every inner manage, including hidden ones.
        Iterator<Map.Entry<String, T1>> it = innerManages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, T1> entry = it.next();
            entry.getValue().notifyActivityFinish();
        }
        if (outLayerManage != null) {
            outLayerManage.notifyActivityFinish();
        }
    }

    /**
     * notify when orientation changed
     *
     * @param isLandscape
     */
    public void orientationChange(boolean isLandscape) {

        // Orientation changes reach hidden inner managers too, so their layers stay in step when
        // they are shown again.
        Iterator<Map.Entry<String, T1>> it = innerManages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, T1> entry = it.next();
            entry.getValue().notifyOrientationChange(isLandscape);
        }
        if (outLayerManage != null) {
            outLayerManage.notifyOrientationChange(isLandscape);
        }
    }


    /**
     * 事件传递
     *
     * @param layerID 目标
     * @param event   事件
     */
    public void dispatchEvent(String layerID, DYAbsLayerEvent event) {
        // Events reach layers in every inner manage, visible or not.
        Iterator<Map.Entry<String, T1>> it = innerManages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, T1> entry = it.next();
            entry.getValue().dispatchEvent(layerID, event);
        }
        if (outLayerManage != null) {
            outLayerManage.dispatchEvent(layerID, event);
        }

    }

    public boolean dispatchBackPressed() {
        boolean isBacks = false;
        if (innerLayerManage != null) {
            isBacks = innerLayerManage.dispatchBackPressed();
        }
        if (outLayerManage != null) {
            // Short-circuits, so out layers are asked only when the current inner manage did not
            // consume the press.
            isBacks = isBacks || outLayerManage.dispatchBackPressed();
        }
        return isBacks;
    }


}
