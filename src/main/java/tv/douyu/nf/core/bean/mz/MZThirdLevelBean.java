/*
 * Keeps a third-level category's id and name, set either together through the two-argument
 * constructor or one at a time through the setters after the empty constructor.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

/**
 * A third-level category: its id and name.
 */
public class MZThirdLevelBean implements Serializable {

    private String id;
    private String name;

    public MZThirdLevelBean() {
    }

    public MZThirdLevelBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

}
