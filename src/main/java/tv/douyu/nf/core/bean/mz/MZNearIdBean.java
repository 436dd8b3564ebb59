/*
 * Holds the three category levels of a nearby list as id and name pairs. The three-argument
 * constructor sets only the ids and leaves every name null until its setter runs.
 */
package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

/**
 * The category ids of a nearby list ("0" where the level is not chosen).
 */
public class MZNearIdBean implements Serializable {

    private String firstId;
    private String secondId;
    private String thirdId;
    private String firstName;
    private String secondName;
    private String thirdName;

    /**
     * Leaves all six fields null, so a reader of the ids can meet null as well as "0".
     */
    public MZNearIdBean() {
    }

    /**
     * Stores the ids as given, with no check for null or for the "0" placeholder; the names are
     * set separately.
     */
    public MZNearIdBean(String firstId, String secondId, String thirdId) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.thirdId = thirdId;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

}
