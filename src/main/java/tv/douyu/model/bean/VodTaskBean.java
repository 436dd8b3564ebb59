package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodTaskBean implements java.io.Serializable {
    private boolean taskContent;

    private String taskDoneCount;

    private String taskTitle;

    private String taskCount;

    private String exp;

    private boolean isSend;

    private String silver;

    private String type;

    public VodTaskBean() {
    }

    public String getType() {
        return type;
    }

    public String getSilver() {
        return silver;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public String getExp() {
        return exp;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskDoneCount() {
        return taskDoneCount;
    }

    public boolean getTaskContent() {
        return taskContent;
    }
}
