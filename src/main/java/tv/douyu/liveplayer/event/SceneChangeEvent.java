/*
 * Layer event with only the default constructor, so sceneId stays null until setSceneId is called.
 * toString prints the value under the label mSceneId.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 玩法变更通知
 */
public class SceneChangeEvent extends DYAbsLayerEvent {

    private String sceneId;

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    @Override
    public String toString() {
        return "SceneChangeEvent{" +
                "mSceneId='" + sceneId + '\'' +
                '}';
    }

}
