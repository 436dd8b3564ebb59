/*
 * A serializable record of one task: title, content and type; a done count and a target count;
 * rewards of exp and silver; and an isSend flag. Every value except isSend is a string and is
 * stored exactly as it is set, with no parsing or range checks.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodTaskBean implements java.io.Serializable {
    private String taskContent;

    /**
     * Both counts are strings, so progress needs parsing. For example, a done count of "3" and a
     * task count of "5" give 3 of 5, and nothing here stops the done count from exceeding the
     * target.
     */
    private String taskDoneCount;

    private String taskTitle;

    private String taskCount;

    private String exp;

    /**
     * This is the only boolean and it defaults to false. Its accessors are getIsSend and
     * setIsSend, so a bean-property reader sees a property named isSend.
     */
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

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDoneCount(String taskDoneCount) {
        this.taskDoneCount = taskDoneCount;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public void setType(String type) {
        this.type = type;
    }
}
