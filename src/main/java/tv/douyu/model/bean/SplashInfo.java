package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SplashInfo implements java.io.Serializable {
    public String displayTime;

    public String id;

    public String local_file;

    public String btime;

    public String etime;

    public String src;

    public SplashInfo() {
    }
}
