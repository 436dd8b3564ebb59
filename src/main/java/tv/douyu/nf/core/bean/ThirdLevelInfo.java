/*
 * Holds one third-level category as three plain string fields; nothing is checked or defaulted, so
 * each field stays null until its setter runs.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A third-level category of a game.
 */
public class ThirdLevelInfo implements Serializable {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
