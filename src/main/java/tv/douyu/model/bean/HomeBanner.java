/*
 * Wraps one banner slot that holds either an AdvertiseBean or a RecoBean, plus a hadDoted flag.
 */
package tv.douyu.model.bean;

import com.evmeto.module.base.model.AdvertiseBean;

import java.io.Serializable;

public class HomeBanner implements Serializable {
    private AdvertiseBean advertiseBean;
    private RecoBean recoBean;
    /**
     * hadDoted starts false and changes only through setHadDoted.
     */
    private boolean hadDoted;
    public AdvertiseBean getAdvertiseBean() {
        return advertiseBean;
    }

    public void setAdvertiseBean(AdvertiseBean advertiseBean) {
        this.advertiseBean = advertiseBean;
    }

    public RecoBean getRecoBean() {
        return recoBean;
    }

    public void setRecoBean(RecoBean recoBean) {
        this.recoBean = recoBean;
    }

    /**
     * Each constructor sets only its own source and leaves the other null, so a reader checks
     * which getter returns non-null. The setters can still fill both.
     */
    public HomeBanner(AdvertiseBean advertiseBean) {
        this.advertiseBean = advertiseBean;
    }

    public HomeBanner(RecoBean recoBean) {
        this.recoBean = recoBean;
    }

    public boolean isHadDoted() {
        return hadDoted;
    }

    public void setHadDoted(boolean hadDoted) {
        this.hadDoted = hadDoted;
    }
}
