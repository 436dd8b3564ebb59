/*
 * Plain holder that StarLightModel fills from the message map, under keys named like its fields;
 * it has no JSON annotations, and every value stays the raw string, null when its key was absent.
 */
package tv.douyu.business.starlight.model;

import java.io.Serializable;

/**
 * A star-light message: left and right texts, the stars reached and their limit, and the magic number.
 */
public class StarLightBean implements Serializable {

    private String tl;
    private String tr;
    private String stars;
    /**
     * The limit is a string like stars, so a view must parse both before comparing them.
     */
    private String starslmt;
    private String mc;

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getStarslmt() {
        return starslmt;
    }

    public void setStarslmt(String starslmt) {
        this.starslmt = starslmt;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

}
