package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AdVideoVoice implements java.io.Serializable {
    public String starttime;

    public String endtime;

    public String videovoice;

    public AdVideoVoice() {
    }
}
