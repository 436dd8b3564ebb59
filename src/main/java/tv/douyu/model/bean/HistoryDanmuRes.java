package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HistoryDanmuRes implements java.io.Serializable {
    private java.util.List<tv.douyu.model.bean.HistoryDanmuBean> result;

    public HistoryDanmuRes() {
    }

    public java.util.List<tv.douyu.model.bean.HistoryDanmuBean> getResult() {
        return result;
    }

    public void setResult(java.util.List<tv.douyu.model.bean.HistoryDanmuBean> result) {
        this.result = result;
    }
}
