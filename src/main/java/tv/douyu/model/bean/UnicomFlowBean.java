package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UnicomFlowBean implements java.io.Serializable {
    private UnicomFlowContentBean data;

    public UnicomFlowBean() {
    }

    public UnicomFlowContentBean getData() {
        return data;
    }

    public void setData(UnicomFlowContentBean data) {
        this.data = data;
    }
}
