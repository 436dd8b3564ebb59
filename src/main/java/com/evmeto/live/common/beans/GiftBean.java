/*
 * Binds one gift entry to String fields through fastjson, so every number or flag stays text until
 * a helper reads it. The predicates at the end turn those codes into booleans. isYUCHI and
 * isRankGift compare fixed codes, isFaceEffect parses an int, and isRhythmGift and
 * is2kBattlestarGift test for a non-empty string. extraJson is the one slot outside the API data,
 * and it is kept out of both fastjson and Java serialization.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A gift of the gift panel, as the gift list API gives it. Prices (pc) are in cents; type "1" is a
 * fish ball (free) gift, type "2" a yuchi (paid) gift.
 */
public class GiftBean implements Serializable {
    /**
     * Like every field here, this is null when its key is absent; none has a default.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "type")
    private String type;
    /**
     * Parse before arithmetic: with the price in cents, pc "1000" is 10.00 in whole units, and a
     * null or non-numeric pc has no value at all.
     */
    @JSONField(name = "pc")
    private String pc;
    @JSONField(name = "gx")
    private String gx;
    @JSONField(name = "ef")
    private String ef;
    /**
     * Only its emptiness matters to isRhythmGift; the content is not checked.
     */
    @JSONField(name = "effect")
    private String effect;
    /**
     * Read by isFaceEffect as an int; text that fails to parse counts as no face effect.
     */
    @JSONField(name = "face_effect")
    private String faceEffect;
    @JSONField(name = "gt")
    private String gt;
    @JSONField(name = "hit_interval")
    private String hitInterval;
    /**
     * These snake-case fields match their keys exactly, and their accessors keep the same
     * underscores.
     */
    @JSONField(name = "m_ef_gif_1")
    private String m_ef_gif_1;
    @JSONField(name = "m_ef_gif_2")
    private String m_ef_gif_2;
    @JSONField(name = "mimg")
    private String mimg;
    @JSONField(name = "mob_gif")
    private String mobGif;
    @JSONField(name = "mobile_big_effect_icon_0")
    private String mobile_big_effect_icon_0;
    @JSONField(name = "mobile_small_effect_icon")
    private String mobile_small_effect_icon;
    @JSONField(name = "mobile_stay_time")
    private String mobile_stay_time;
    @JSONField(name = "mobimg")
    private String mobimg;
    @JSONField(name = "pt")
    private String pt;
    @JSONField(name = "refresh_combo_time")
    private String refreshComboTime;
    @JSONField(name = "rhythm_broadcast_bg")
    private String rhythmBroadcastBg;
    @JSONField(name = "alipay_present")
    private String alipayPresent;
    /**
     * Its presence alone drives is2kBattlestarGift; the URL itself is not validated.
     */
    @JSONField(name = "gift_effect_zip_url")
    private String giftEffectZipUrl;
    /**
     * The field name differs from the key is_rank; the annotation does the binding, and only "1"
     * counts in isRankGift.
     */
    @JSONField(name = "is_rank")
    private String rankGift;
    /** The response of the last send of this gift. */
    @JSONField(serialize = false, deserialize = false)
    private transient JSONObject extraJson;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getGx() {
        return gx;
    }

    public void setGx(String gx) {
        this.gx = gx;
    }

    public String getEf() {
        return ef;
    }

    public void setEf(String ef) {
        this.ef = ef;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getFaceEffect() {
        return faceEffect;
    }

    public void setFaceEffect(String faceEffect) {
        this.faceEffect = faceEffect;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getHitInterval() {
        return hitInterval;
    }

    public void setHitInterval(String hitInterval) {
        this.hitInterval = hitInterval;
    }

    public String getM_ef_gif_1() {
        return m_ef_gif_1;
    }

    public void setM_ef_gif_1(String m_ef_gif_1) {
        this.m_ef_gif_1 = m_ef_gif_1;
    }

    public String getM_ef_gif_2() {
        return m_ef_gif_2;
    }

    public void setM_ef_gif_2(String m_ef_gif_2) {
        this.m_ef_gif_2 = m_ef_gif_2;
    }

    public String getMimg() {
        return mimg;
    }

    public void setMimg(String mimg) {
        this.mimg = mimg;
    }

    public String getMobGif() {
        return mobGif;
    }

    public void setMobGif(String mobGif) {
        this.mobGif = mobGif;
    }

    public String getMobile_big_effect_icon_0() {
        return mobile_big_effect_icon_0;
    }

    public void setMobile_big_effect_icon_0(String mobile_big_effect_icon_0) {
        this.mobile_big_effect_icon_0 = mobile_big_effect_icon_0;
    }

    public String getMobile_small_effect_icon() {
        return mobile_small_effect_icon;
    }

    public void setMobile_small_effect_icon(String mobile_small_effect_icon) {
        this.mobile_small_effect_icon = mobile_small_effect_icon;
    }

    public String getMobile_stay_time() {
        return mobile_stay_time;
    }

    public void setMobile_stay_time(String mobile_stay_time) {
        this.mobile_stay_time = mobile_stay_time;
    }

    public String getMobimg() {
        return mobimg;
    }

    public void setMobimg(String mobimg) {
        this.mobimg = mobimg;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getRefreshComboTime() {
        return refreshComboTime;
    }

    public void setRefreshComboTime(String refreshComboTime) {
        this.refreshComboTime = refreshComboTime;
    }

    public String getRhythmBroadcastBg() {
        return rhythmBroadcastBg;
    }

    public void setRhythmBroadcastBg(String rhythmBroadcastBg) {
        this.rhythmBroadcastBg = rhythmBroadcastBg;
    }

    public String getAlipayPresent() {
        return alipayPresent;
    }

    public void setAlipayPresent(String alipayPresent) {
        this.alipayPresent = alipayPresent;
    }

    public String getGiftEffectZipUrl() {
        return giftEffectZipUrl;
    }

    public void setGiftEffectZipUrl(String giftEffectZipUrl) {
        this.giftEffectZipUrl = giftEffectZipUrl;
    }

    public String getRankGift() {
        return rankGift;
    }

    public void setRankGift(String rankGift) {
        this.rankGift = rankGift;
    }

    /** Same value as getPc(). */
    public String getPC() {
        return pc;
    }

    public JSONObject getExtraJson() {
        // Returns null after Java deserialization, because the field is transient, and fastjson
        // never fills it. It holds only what setExtraJson stored in this same instance.
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /** A yuchi (paid) gift: type "2". */
    public boolean isYUCHI() {
        // The literal comes first, so a missing type returns false instead of throwing. Type "1",
        // null or any other code is not treated as paid.
        return "2".equals(type);
    }

    /** A gift with a face effect: face_effect above 0. */
    public boolean isFaceEffect() {
        try {
            // parseInt throws NumberFormatException for null, empty or non-numeric text such as
            // "", "abc" or " 3" (it does not trim), and the catch turns each of these into false.
            // "2" gives true, while "0" or "-1" gives false.
            return Integer.parseInt(faceEffect) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** A gift that counts for the rank lists: is_rank "1". */
    public boolean isRankGift() {
        // Null-safe like isYUCHI: an absent is_rank or "0" gives false.
        return "1".equals(rankGift);
    }

    /** A rhythm gift: it names a rhythm effect. */
    public boolean isRhythmGift() {
        // Whitespace such as " " still counts as a rhythm gift, because only the length is
        // checked.
        return effect != null && effect.length() > 0;
    }

    /** A gift with a 2k battle-star effect: it has an effect zip. */
    public boolean is2kBattlestarGift() {
        // Same test as isRhythmGift: null or "" gives false, and any other text, even a blank one,
        // gives true.
        return giftEffectZipUrl != null && giftEffectZipUrl.length() > 0;
    }
}
