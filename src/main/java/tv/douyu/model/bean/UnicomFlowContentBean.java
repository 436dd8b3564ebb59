package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UnicomFlowContentBean implements java.io.Serializable {
    public long totalFlow;

    public String showType;

    public long usedFlow;

    public UnicomFlowContentBean() {
    }
}
