/*
 * Wraps a DyAdBean with data needed when the ad is clicked: the room id, GdtClickInfo for macro
 * replacement and the parsed ec extension. It classifies the ad from isthird and priority. It
 * produces the link and track URLs after macro replacement, using GdtUrlMacro with the click info
 * for isThirdGdt ads and UrlMacro otherwise. JumpAction uses getLinkByMacro and getEcBean.
 */
package com.evmeto.sdk.ad.douyu.bean;

import com.evmeto.sdk.ad.douyu.macro.GdtUrlMacro;
import com.evmeto.sdk.ad.douyu.macro.UrlMacro;
import com.evmeto.sdk.ad.douyu.util.Utils;

public class DyAdInfo extends DyAdBean {

    private EcBean ecBean;

    private String roomId;
    private GdtClickInfo gdtClickInfo;

    /**
     * Copies through the source's getters, so the copy holds the Utils-normalized values rather
     * than the raw ones; a null source leaves every field null.
     */
    public DyAdInfo(DyAdBean adBean) {
        if (adBean != null) {
            this.setCid(adBean.getCid());
            this.setProid(adBean.getProid());
            this.setOaid(adBean.getOaid());
            this.setMid(adBean.getMid());
            this.setGid(adBean.getGid());
            this.setPosid(adBean.getPosid());
            this.setSrcid(adBean.getSrcid());
            this.setLink(adBean.getLink());
            this.setMkurl(adBean.getMkurl());
            this.setPriority(adBean.getPriority());
            this.setAdtitle(adBean.getAdtitle());
            this.setC_track_url(adBean.getC_track_url());
            this.setI_track_url(adBean.getI_track_url());
            this.setLinktype(adBean.getLinktype());
            this.setShowtime(adBean.getShowtime());
            this.setEc(adBean.getEc());
            this.setIsthird(adBean.getIsthird());
            this.setTaid(adBean.getTaid());
            this.setTpid(adBean.getTpid());
            this.setTmid(adBean.getTmid());
            this.setExt(adBean.getExt());
            this.setBc(adBean.getBc());
        }
    }

    /**
     * Set this before calling getLinkByMacro or getCTrackUrlByMacro on an isThirdGdt ad, since
     * both pass it to GdtUrlMacro.
     */
    public void setGdtClickInfo(GdtClickInfo gdtClickInfo) {
        this.gdtClickInfo = gdtClickInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return Utils.safeNumberString(roomId);
    }

    public GdtClickInfo getGdtClickInfo() {
        return gdtClickInfo;
    }

    public boolean isThird() {
        return !"0".equals(getIsthird());
    }

    public boolean isThirdGdt() {
        return "6".equals(getIsthird());
    }

    public boolean isBusiness() {
        return "1".equals(getPriority());
    }

    public String getCTrackUrlByMacro() {
        return isThirdGdt() ? GdtUrlMacro.replaceMacro(getC_track_url(), gdtClickInfo) : UrlMacro.replaceMacro(getC_track_url());
    }

    /**
     * Image track URLs always use UrlMacro, even for isThirdGdt ads.
     */
    public String getITrackUrlByMacro() {
        return UrlMacro.replaceMacro(getI_track_url());
    }

    public String getLinkByMacro() {
        return isThirdGdt() ? GdtUrlMacro.replaceMacro(getLink(), gdtClickInfo) : UrlMacro.replaceMacro(getLink());
    }

    public EcBean getEcBean() {
        // Parses ec once and caches the result; a null parse result is retried on the next call,
        // and later setEc calls do not reset the cache.
        if (ecBean == null) {
            ecBean = Utils.parseObject(getEc(), EcBean.class);
        }

        return ecBean;
    }

}
