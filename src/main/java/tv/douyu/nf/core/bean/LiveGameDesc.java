package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * The introduction of a game category: text and square icon.
 */
public class LiveGameDesc implements Serializable {

    private String intro;
    private String square_icon;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSquare_icon() {
        return square_icon;
    }

    public void setSquare_icon(String square_icon) {
        this.square_icon = square_icon;
    }

}
