/*
 * Holds the second- and third-level category ids with their names, plus one int flag.
 * canModifyCate3 is the only logic; the other members are plain accessors.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Category a game set for one-key live from its SDK; modifyCate3 1 lets the anchor change the third level.
 */
public class SDKOneKeyLiveBean implements Serializable {
    private String cid2;
    private String cateName2;
    private String cid3;
    private String cateName3;
    private int modifyCate3;

    /**
     * Only the exact value 1 counts, so 0, 2 or -1 all give false. An unset field defaults to 0,
     * which keeps the third level locked unless the flag was set to 1.
     */
    public boolean canModifyCate3() {
        return modifyCate3 == 1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCateName2() {
        return cateName2;
    }

    public void setCateName2(String cateName2) {
        this.cateName2 = cateName2;
    }

    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = cid3;
    }

    public String getCateName3() {
        return cateName3;
    }

    public void setCateName3(String cateName3) {
        this.cateName3 = cateName3;
    }

    public int getModifyCate3() {
        return modifyCate3;
    }

    public void setModifyCate3(int modifyCate3) {
        this.modifyCate3 = modifyCate3;
    }
}
