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

    /** The page's task; an unparsable text gives an empty task. */
    public static TaskBean parseJson(String json) {
        TaskBean bean = null;
        try {
            bean = com.alibaba.fastjson.JSON.parseObject(json, TaskBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean == null ? new TaskBean() : bean;
    }
}
