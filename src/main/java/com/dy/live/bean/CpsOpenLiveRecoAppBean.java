package com.dy.live.bean;

import java.io.Serializable;

/**
 * An app recommended to the anchor when starting a mobile-game live (CPS), with its reward rate.
 */
public class CpsOpenLiveRecoAppBean implements Serializable {
    public String app_id;
    public String name;
    public String icon;
    public String type;
    public String cpa_price;
    public String rate;
    public String rate_max;
    public String rate_type;
}
