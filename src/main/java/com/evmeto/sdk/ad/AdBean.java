/*
 * Serializable ad record that pairs an ad id and room id with the parsed ad payload and its click
 * info. A static factory builds one from JSON through Utils.
 */
package com.evmeto.sdk.ad;

import com.evmeto.sdk.ad.douyu.bean.DyAdBean;
import com.evmeto.sdk.ad.douyu.bean.GdtClickInfo;
import com.evmeto.sdk.ad.douyu.util.Utils;

import java.io.Serializable;

public class AdBean implements Serializable {
    private String adId;
    private String roomId;
    private DyAdBean dyAdBean;
    private GdtClickInfo gdtClickInfo;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public DyAdBean getDyAdBean() {
        return dyAdBean;
    }

    public void setDyAdBean(DyAdBean dyAdBean) {
        this.dyAdBean = dyAdBean;
    }

    public GdtClickInfo getGdtClickInfo() {
        return gdtClickInfo;
    }

    public void setGdtClickInfo(GdtClickInfo gdtClickInfo) {
        this.gdtClickInfo = gdtClickInfo;
    }

    /**
     * Returns null when the JSON does not parse to a DyAdBean. Otherwise Utils.toAdBean builds the
     * result, with null passed as its second argument.
     */
    public static AdBean jsonToAdBean(String adJson) {
        AdBean adBean = null;
        DyAdBean dyAdBean = Utils.fromJson(adJson, DyAdBean.class);
        if (dyAdBean != null) {
            adBean = Utils.toAdBean(dyAdBean,null);
        }
        return adBean;
    }

    public String toDyH5String() {
        // Returns an empty string when no payload is attached.
        return dyAdBean == null ? "" : dyAdBean.toH5String();
    }

}
