/*
 * Holds user fields that fastjson writes under the keys named in each JSONField annotation. It
 * only stores values, set and read through the accessors, and checks nothing, so whoever fills it
 * decides the content. Strings stay null, the flags false and flowStatusValue 0 until they are
 * set.
 */
package tv.douyu.dyjsbridge.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The user as the bridge hands it to the page. */
public class HybridUserInfo implements Serializable {
    @JSONField(name = "nickname")
    private String nickname;
    /**
     * Kept as a string, not a number, so the page receives whatever text was set.
     */
    @JSONField(name = "level")
    private String level;
    /**
     * yuwan and yuchi are strings as well and pass through unchanged.
     */
    @JSONField(name = "yuwan")
    private String yuwan;
    @JSONField(name = "yuchi")
    private String yuchi;
    /**
     * The JSON key is "isNoble" while the field is noble, and the isNoble/setNoble accessors
     * follow the field.
     */
    @JSONField(name = "isNoble")
    private boolean noble;
    @JSONField(name = "nobleIcon")
    private String nobleIcon;
    @JSONField(name = "avatar")
    private String avatar;
    /**
     * A boolean under the key identStatus.
     */
    @JSONField(name = "identStatus")
    private boolean identStatus;
    /**
     * The only int field.
     */
    @JSONField(name = "flowStatusValue")
    private int flowStatusValue;
    @JSONField(name = "flowPrivilegeHasPurchased")
    private boolean flowPrivilegeHasPurchased;
    /**
     * Also kept as a string; it sits next to auditAvatar below in the JSON.
     */
    @JSONField(name = "avatarAuditStatus")
    private String avatarAuditStatus;
    @JSONField(name = "auditAvatar")
    private String auditAvatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getYuwan() {
        return yuwan;
    }

    public void setYuwan(String yuwan) {
        this.yuwan = yuwan;
    }

    public String getYuchi() {
        return yuchi;
    }

    public void setYuchi(String yuchi) {
        this.yuchi = yuchi;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public String getNobleIcon() {
        return nobleIcon;
    }

    public void setNobleIcon(String nobleIcon) {
        this.nobleIcon = nobleIcon;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isIdentStatus() {
        return identStatus;
    }

    public void setIdentStatus(boolean identStatus) {
        this.identStatus = identStatus;
    }

    public int getFlowStatusValue() {
        return flowStatusValue;
    }

    public void setFlowStatusValue(int flowStatusValue) {
        this.flowStatusValue = flowStatusValue;
    }

    public boolean isFlowPrivilegeHasPurchased() {
        return flowPrivilegeHasPurchased;
    }

    public void setFlowPrivilegeHasPurchased(boolean flowPrivilegeHasPurchased) {
        this.flowPrivilegeHasPurchased = flowPrivilegeHasPurchased;
    }

    public String getAvatarAuditStatus() {
        return avatarAuditStatus;
    }

    public void setAvatarAuditStatus(String avatarAuditStatus) {
        this.avatarAuditStatus = avatarAuditStatus;
    }

    public String getAuditAvatar() {
        return auditAvatar;
    }

    public void setAuditAvatar(String auditAvatar) {
        this.auditAvatar = auditAvatar;
    }

}
