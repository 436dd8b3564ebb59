package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class TaskBean implements java.io.Serializable {
    public int id;

    public int times;

    public int reward_times;

    public String text;

    public TaskBean() {
    }

    public static void parseJson(String s0) {
    }
}
