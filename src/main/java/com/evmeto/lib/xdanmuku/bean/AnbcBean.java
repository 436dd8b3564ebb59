/*
 * Holds an ANBC broadcast as eleven string values, plus a flag that records where the bean came
 * from. It is built one of two ways. The map constructor hands the raw map to
 * MessagePack.fillAnbcBean. obtainNewAnbcBean copies values from a RnewbcBroadcastBean and sets
 * rnewbcBean. Both sources therefore yield the same type, told apart only by isRnewbcBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AnbcBean extends Response implements Serializable {

    public AnbcBean() {
        mType = Type.ANBC;
    }

    /**
     * The tag is set before the fill. rnewbcBean keeps its default false on this path.
     */
    public AnbcBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ANBC;
        MessagePack.fillAnbcBean(this, data);
    }
    private String unk;
    private String uic;
    private String donk;
    private String uid;
    private String nl;
    private String drid;
    private String bt;
    private String gvnk;
    private String hrp;
    private String ts;
    private String gvuid;

    public String getUnk() {
        return unk;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getDonk() {
        return donk;
    }

    public void setDonk(String donk) {
        this.donk = donk;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getGvnk() {
        return gvnk;
    }

    public void setGvnk(String gvnk) {
        this.gvnk = gvnk;
    }

    public String getHrp() {
        return hrp;
    }

    public void setHrp(String hrp) {
        this.hrp = hrp;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getGvuid() {
        return gvuid;
    }

    public void setGvuid(String gvuid) {
        this.gvuid = gvuid;
    }

    /** true when this bean was made from a renewal (rnewbc) broadcast */
    private boolean rnewbcBean;

    /**
     * Gives false for every bean made by either constructor. Only obtainNewAnbcBean sets the flag
     * to true.
     */
    public boolean isRnewbcBean() {
        return rnewbcBean;
    }

    /**
     * Builds the result with the no-arg constructor, so it carries the ANBC type. It then copies
     * nine values through the setters; hrp and ts are not copied and stay null. The flag is
     * written straight to the field, since the class has no setter for it. A null argument throws
     * NullPointerException at the first getter call.
     */
    public static AnbcBean obtainNewAnbcBean(RnewbcBroadcastBean bean) {
        AnbcBean anbc = new AnbcBean();
        anbc.setGvuid(bean.getGvuid());
        anbc.setUnk(bean.getUnk());
        anbc.setUic(bean.getUic());
        anbc.setUid(bean.getUid());
        anbc.setDonk(bean.getDonk());
        anbc.setNl(bean.getNl());
        anbc.setDrid(bean.getDrid());
        anbc.setBt(bean.getBt());
        anbc.setGvnk(bean.getGvnk());
        anbc.rnewbcBean = true;
        return anbc;
    }
}
