/*
 * Holds two int status codes and one string, yuchiNoble. The ints are primitives, so a status that
 * was never set reads 0, which cannot be told apart from a status of 0. The string stays null
 * until it is set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NobleAccountBean implements java.io.Serializable {
    private int yuchiStatus;

    private int nobleStatus;

    private String yuchiNoble;

    public NobleAccountBean() {
    }

    public String getYuchiNoble() {
        return yuchiNoble;
    }

    public int getNobleStatus() {
        return nobleStatus;
    }

    public int getYuchiStatus() {
        return yuchiStatus;
    }

    public void setYuchiStatus(int yuchiStatus) {
        this.yuchiStatus = yuchiStatus;
    }

    public void setNobleStatus(int nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public void setYuchiNoble(String yuchiNoble) {
        this.yuchiNoble = yuchiNoble;
    }
}
