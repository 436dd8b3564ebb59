package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class QuestionContent implements java.io.Serializable {
    private String txt;

    private String val;

    public QuestionContent() {
    }

    public String getVal() {
        return val;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
