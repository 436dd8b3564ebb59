package tv.douyu.model.bean;

/**
 * When the day, week and month ranks are next updated (api getRankUpdateTime); fastjson fills the
 * public fields.
 */
public class RankUpdateTimeBean implements java.io.Serializable {
    public RankUpdateDayBean day;

    public RankUpdateWeekBean week;

    public RankUpdateMonthBean month;

    public RankUpdateTimeBean() {
    }
}
