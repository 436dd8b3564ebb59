/*
 * Holds a player value and an on/off switch, both Strings defaulting to "0" so a missing key reads
 * as off.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class P2pSwitchBean implements Serializable {
    @JSONField(name = "player")
    private String player = "0";

    @JSONField(name = "switch")
    private String switchState = "0";// 0: 关闭， 1 开启

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getSwitchState() {
        return switchState;
    }

    public void setSwitchState(String switchState) {
        this.switchState = switchState;
    }


    /**
     * True only when switchState is exactly "1"; the "0" default and any other text give false.
     */
    public boolean getOpenState(){
        return TextUtils.equals("1",switchState);
    }

    @Override
    public String toString() {
        return "P2pSwitchBean{" +
                "player='" + player + '\'' +
                ", switchState='" + switchState + '\'' +
                '}';
    }
}
