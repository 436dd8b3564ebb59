/*
 * Carries the parameters of a send-prop request: room, prop, number, owner, a force show flag,
 * signature, custom name, pos and remarks. Each field has a fastjson JSONField name. Serialization
 * therefore writes snake-case keys such as room_id and force_show instead of the Java field names.
 * An object is built either empty and filled by setters, or in one step with the nine-argument
 * constructor.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 送道具请求的参数: 房间, 道具, 数量, 主播, 以及附带的展示参数.
 */
public class SendPropParamBean implements Serializable {

    @JSONField(name = "room_id")
    private String roomId;
    @JSONField(name = "prop_id")
    private String propId;
    /**
     * The count is a string, so a value such as "10" is written as JSON text rather than as a
     * number.
     */
    @JSONField(name = "num")
    private String num;
    @JSONField(name = "owner_id")
    private String ownerId;
    /**
     * A primitive boolean, so it holds false when never set, while the string fields are null when
     * unset.
     */
    @JSONField(name = "force_show")
    private boolean forceShow;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "custom_name")
    private String customName;
    @JSONField(name = "pos")
    private String pos;
    @JSONField(name = "remarks")
    private String remarks;

    public SendPropParamBean() {
    }

    /**
     * Argument order matters. Every parameter except forceShow is a String, so swapping two of
     * them, such as roomId and propId, still compiles but stores the wrong values.
     */
    public SendPropParamBean(String roomId, String propId, String num, String ownerId, boolean forceShow,
                             String signature, String customName, String pos, String remarks) {
        this.roomId = roomId;
        this.propId = propId;
        this.num = num;
        this.ownerId = ownerId;
        this.forceShow = forceShow;
        this.signature = signature;
        this.customName = customName;
        this.pos = pos;
        this.remarks = remarks;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getNum() {
        return num;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public String getSignature() {
        return signature;
    }

    public String getCustomName() {
        return customName;
    }

    public String getPos() {
        return pos;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
