package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One link-mic signalling command for the danmaku connection (DanmukuClient.sendSignalingControl).
 * cmdType names the command; the other slots carry its data: a user id, a list of user ids
 * (culist), one int value (dtype: the state, disconnect type, value or video rate, whichever the
 * command takes), the window switch (linkType), and the window layout (windowInfo). Unset slots
 * are 0, an empty list or an empty layout.
 */
public class SignalingControlBean implements Serializable {

    private int cmdType;
    private int uid;
    private String[] culist = new String[0];
    private int dtype;
    private int versionCode;
    private int linkType;
    private int is_leave;
    private int[] windowInfo = new int[0];

    private SignalingControlBean() {
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getUid() {
        return uid;
    }

    public String[] getCulist() {
        return culist;
    }

    public int getDtype() {
        return dtype;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getIs_leave() {
        return is_leave;
    }

    public int[] getWindowInfo() {
        return windowInfo;
    }

    @Override
    public String toString() {
        return "SignalingControlBean{cmdType=" + cmdType + ", uid=" + uid + ", culist=" + Arrays.toString(culist)
                + ", dtype=" + dtype + ", versionCode=" + versionCode + ", linkType=" + linkType
                + ", is_leave=" + is_leave + ", windowInfo=" + Arrays.toString(windowInfo) + '}';
    }

    public static class Builder {
        private final SignalingControlBean bean = new SignalingControlBean();

        public Builder(int cmdType) {
            bean.cmdType = cmdType;
        }

        public Builder setUid(int uid) {
            bean.uid = uid;
            return this;
        }

        public Builder setIds(String[] ids) {
            bean.culist = ids == null ? new String[0] : ids;
            return this;
        }

        public Builder setState(int state) {
            bean.dtype = state;
            return this;
        }

        public Builder setDisconnectType(int type) {
            bean.dtype = type;
            return this;
        }

        public Builder setValue(int value) {
            bean.dtype = value;
            return this;
        }

        public Builder setVRate(int vRate) {
            bean.dtype = vRate;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            bean.versionCode = versionCode;
            return this;
        }

        public Builder setSwitchWindow(int switchWindow) {
            bean.linkType = switchWindow;
            return this;
        }

        public Builder setLeave(int isLeave) {
            bean.is_leave = isLeave;
            return this;
        }

        public Builder setLayout(int[] layout) {
            bean.windowInfo = layout == null ? new int[0] : layout;
            return this;
        }

        public SignalingControlBean build() {
            return bean;
        }
    }
}
