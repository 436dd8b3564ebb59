/*
 * Parses a super danmu into seven String fields through fastjson and pairs them with String code
 * constants. The bean holds no logic, so every check a caller makes is string equality between a
 * field and one of these constants. Absent keys leave fields null, which matches no constant.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A platform super danmu (athena message): title, jump target and the booth/ruleset it came from.
 */
public class PlatSuperDanmuBean implements Serializable {
    @JSONField(name = "bid")
    private String bid;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "remark")
    private String remark;
    /**
     * Compare with the KEY_JUMP_TYPE_* codes as KEY_JUMP_TYPE_ROOM.equals(getJumpType()), which
     * stays false when jump_type is missing.
     */
    @JSONField(name = "jump_type")
    private String jumpType;
    @JSONField(name = "jump_to")
    private String jumpTo;
    @JSONField(name = "ruleset_id")
    private String rulesetId;
    /**
     * Like rulesetId, kept as opaque text with no helper reading it here.
     */
    @JSONField(name = "con_id")
    private String conId;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    public String getRulesetId() {
        return rulesetId;
    }

    public void setRulesetId(String rulesetId) {
        this.rulesetId = rulesetId;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    /** remark of a message shown reversed. */
    public static final String KEY_REVERSE = "1";
    /**
     * Codes run from "1" to "5". The text "1" also appears in KEY_REVERSE and DOT_BOOTH_ID_COMMON,
     * so a check has to use the constant that belongs to the field being read, not just the value.
     */
    public static final String KEY_JUMP_TYPE_URL = "1";
    public static final String KEY_JUMP_TYPE_ROOM = "2";
    public static final String KEY_JUMP_TYPE_VOD = "3";
    public static final String KEY_JUMP_TYPE_HOME = "4";
    public static final String KEY_JUMP_TYPE_TOPIC = "5";
    /** Booth ids of the dots: common and reversed messages. */
    public static final String DOT_BOOTH_ID_COMMON = "1";
    /**
     * These booth ids are text too, and they are kept apart from the jump codes even where the
     * values repeat.
     */
    public static final String DOT_BOOTH_ID_REVERSE = "2";
}
