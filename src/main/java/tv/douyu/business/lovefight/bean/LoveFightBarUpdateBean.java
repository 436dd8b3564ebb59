/*
 * Holds one progress bar update message, built from a map keyed by short codes (lv, la, scd, rk,
 * lts, sn, st). Each value is kept as the raw string, and every getter turns a missing value into
 * an empty string. The toString output is used for log lines.
 */
package tv.douyu.business.lovefight.bean;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 爱的力量-Bean-进度条数据
 */
public class LoveFightBarUpdateBean extends BusinessBaseTypeBean implements Serializable {

    /**
     * These fields are package-private strings; no numeric parsing happens here.
     */
    String loveValue;// 爱的能量值
    String loveAmount;// 本次增加爱的能量值
    String countdown;// 游戏倒计时
    String rank;// 实时排名
    String lastTimestamp;// 最后一次触发的时间戳
    String sessionNum;// 游戏期号
    String status;// 游戏状态

    public LoveFightBarUpdateBean(HashMap<String,String> typeMap) {
        super(typeMap);
        parseData(typeMap);
    }

    /**
     * Only keys present in the map are assigned. A key that is present with a null value stores
     * null, which the getter then returns as "". A null map leaves every field null.
     */
    private void parseData(HashMap<String,String> typeMap) {
        if (typeMap != null) {
            if (typeMap.containsKey("lv")) setLv(typeMap.get("lv"));
            if (typeMap.containsKey("la")) setLa(typeMap.get("la"));
            if (typeMap.containsKey("scd")) setScd(typeMap.get("scd"));
            if (typeMap.containsKey("rk")) setRk(typeMap.get("rk"));
            if (typeMap.containsKey("lts")) setLts(typeMap.get("lts"));
            if (typeMap.containsKey("sn")) setSn(typeMap.get("sn"));
            if (typeMap.containsKey("st")) setSt(typeMap.get("st"));
        }
    }

    @Override
    public String toString() {
        // The type shown is the fixed literal "LDU", not a value read from the map.
        return "LoveFightBarUpdateBean{" +
                "type='" + "LDU" + '\'' +
                ",lv='" + loveValue + '\'' +
                ", la='" + loveAmount + '\'' +
                ", scd='" + countdown + '\'' +
                ", rk='" + rank + '\'' +
                ", lts='" + lastTimestamp + '\'' +
                ", sn='" + sessionNum + '\'' +
                ", st='" + status + '\'' +
                '}';
    }

    /**
     * Getter and setter names follow the wire keys rather than the field names; for example, getLv
     * reads loveValue.
     */
    public String getLv() {
        return loveValue == null ? "" : loveValue;
    }

    public void setLv(String lv) {
        this.loveValue = lv;
    }

    public String getLa() {
        return loveAmount == null ? "" : loveAmount;
    }

    public void setLa(String la) {
        this.loveAmount = la;
    }

    public String getScd() {
        return countdown == null ? "" : countdown;
    }

    public void setScd(String scd) {
        this.countdown = scd;
    }

    public String getRk() {
        return rank == null ? "" : rank;
    }

    public void setRk(String rk) {
        this.rank = rk;
    }

    public String getLts() {
        return lastTimestamp == null ? "" : lastTimestamp;
    }

    public void setLts(String lts) {
        this.lastTimestamp = lts;
    }

    public String getSn() {
        return sessionNum == null ? "" : sessionNum;
    }

    public void setSn(String sn) {
        this.sessionNum = sn;
    }

    public String getSt() {
        return status == null ? "" : status;
    }

    public void setSt(String st) {
        this.status = st;
    }
}
