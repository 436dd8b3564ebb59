/*
 * Holds an SCNNOTIFY message with a uid and a sceneId. MessagePack.fillSceneChange sets both from
 * the decoded map, but only sceneId has a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SceneChangeBean extends Response implements Serializable {

    public SceneChangeBean() {
        mType = Type.SCNNOTIFY;
    }

    public SceneChangeBean(HashMap<String, String> data) {
        super(data);
        // Reassigned after super(data) so SCNNOTIFY replaces any superclass value before the fill
        // runs.
        mType = Type.SCNNOTIFY;
        MessagePack.fillSceneChange(this, data);
    }
    private String uid;
    private String sceneId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
