package tv.douyu.model.bean;

import com.evmeto.module.base.model.AdvertiseBean;

/**
 * One entry of the batched ad display report: the ad's position and id, the act that showed it
 * and the app channel (fastjson writes it through the getters).
 */
public class AdvertiseParamNewBean implements java.io.Serializable {
    private String posid;
    private String proid;
    private String act;
    private String chan;

    public AdvertiseParamNewBean() {
    }

    public AdvertiseParamNewBean(AdvertiseBean advertiseBean, String act, String chan) {
        if (advertiseBean != null) {
            this.posid = advertiseBean.posid;
            this.proid = advertiseBean.proid;
        }
        this.act = act;
        this.chan = chan;
    }

    public String getPosid() {
        return posid;
    }

    public String getProid() {
        return proid;
    }

    public String getAct() {
        return act;
    }

    public String getChan() {
        return chan;
    }
}
