/*
 * Carries one room-list response: the rooms, a message string, a nested Ct settings object, and
 * needShowHeaderText, which has no JSON mapping shown here. needShowHeaderText starts false until
 * setNeedShowHeaderText is called.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the room-list requests: the rooms, a message to show, and list settings (ct).
 */
public class LiveRoomsBean implements Serializable {

    private List<Room> list;
    private String msg;
    /**
     * Null when the response has no ct object, so reading the weight flag through
     * getCt().isOpenWeight() needs a null check on getCt first.
     */
    private Ct ct;
    /**
     * A primitive boolean, so it reads false until set, and it cannot tell "unset" from an
     * explicit false.
     */
    private boolean needShowHeaderText;

    public List<Room> getList() {
        return list;
    }

    public void setList(List<Room> list) {
        this.list = list;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Ct getCt() {
        return ct;
    }

    public void setCt(Ct ct) {
        this.ct = ct;
    }

    public void setNeedShowHeaderText(boolean needShowHeaderText) {
        this.needShowHeaderText = needShowHeaderText;
    }

    public boolean isNeedShowHeaderText() {
        return needShowHeaderText;
    }

    /** List settings: whether the list is ordered by weight. */
    public static class Ct implements Serializable {
        /**
         * Binds the JSON key open_weight to the camel-case field. When the key is absent, the
         * primitive keeps its default of false.
         */
        @JSONField(name = "open_weight")
        private boolean openWeight;

        public boolean isOpenWeight() {
            return openWeight;
        }

        public void setOpenWeight(boolean openWeight) {
            this.openWeight = openWeight;
        }
    }

}
