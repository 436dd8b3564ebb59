package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RankUpdateTimeBean implements java.io.Serializable {
    public static String day;

    public static String week;

    public static String month;

    public RankUpdateTimeBean() {
    }
}
