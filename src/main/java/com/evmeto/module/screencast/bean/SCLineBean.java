package com.evmeto.module.screencast.bean;

import java.io.Serializable;

/**
 * One stream line of the room being cast: its name, CDN and rate.
 */
public class SCLineBean implements Serializable {
    private String name;
    private String cdn;
    private String rate;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCdn() { return cdn; }
    public void setCdn(String cdn) { this.cdn = cdn; }
    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }
}
