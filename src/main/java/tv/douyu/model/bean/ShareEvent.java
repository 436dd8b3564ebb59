/*
 * Describes a share-triggering event that fastjson fills from the keys event_id, type, count,
 * tip_content, git_content and article. It maps the event's string type code to a drawable for the
 * tip background. The TYPE enum names the codes "1" to "14", but getBackGroundImage compares
 * string literals and does not use the enum.
 */
package tv.douyu.model.bean;

import air.tv.douyu.comics.R;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * event_id, type and count start as empty strings, so their getters return "" rather than null
 * when the JSON leaves them out. tip_content, git_content and articles stay null in that case.
 */
public class ShareEvent implements Serializable {

    /**
     * 活动id
     **/
    @JSONField(name = "event_id")
    String event_id = "";

    /**
     * 活动类型
     **/
    @JSONField(name = "type")
    String type = "";

    /**
     * 动作总数
     **/
    @JSONField(name = "count")
    String count = "";


    /**
     * 弹窗类型
     **/
    @JSONField(name = "tip_content")
    String tip_content;

    /**
     * 跳转链接
     **/
    @JSONField(name = "git_content")
    String git_content;

    /**
     * 图文模板
     **/
    @JSONField(name = "article")
    List<String> articles;


    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTip_content() {
        return tip_content;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }

    public String getGit_content() {
        return git_content;
    }

    public void setGit_content(String git_content) {
        this.git_content = git_content;
    }

    public List<String> getArticles() {
        return articles;
    }

    public void setArticles(List<String> articles) {
        this.articles = articles;
    }

    @Override
    public String toString() {
        // articles is printed through the list's own toString inside quotes, for example
        // articles='[a, b]', or articles='null' when no list was set.
        return "ShareEvent{" +
                "event_id='" + event_id + '\'' +
                ", type='" + type + '\'' +
                ", count='" + count + '\'' +
                ", tip_content='" + tip_content + '\'' +
                ", git_content='" + git_content + '\'' +
                ", articles='" + articles + '\'' +
                '}';
    }

    /**
     * Each constant's value is the string code that appears in the type field, for example ROCKET
     * is "6" and KISS is "14".
     */
    public enum TYPE {
        WATCH_TIME("1"),
        YU_WAN_BAO_JI("2"),
        HIGH_REWARD("3"),
        MIDDLE_REWARD("4"),
        LOW_REWARD("5"),
        ROCKET("6"),
        PLANE("7"),
        SIX_SIX("8"),
        ZAN("9"),
        LOVE("10"),
        HUNDRED_YU_WAN("11"),
        MOTOR_BOAT("12"),
        CAR("13"),
        KISS("14");
        private String value;

        private TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * resId starts as the rocket image, so type "6", the reward codes "3" to "5", an empty or null
     * type, and any unlisted code all return it. For example, type "8" returns image_tip_six_six
     * and type "4" returns image_tip_rocket.
     */
    public int getBackGroundImage() {
        int resId = R.drawable.image_tip_rocket;
        // Calling equals on the literal means a null type takes the default image instead of
        // throwing.
        if ("1".equals(type)) {
            resId = R.drawable.image_tip_watch_time;
        } else if ("2".equals(type)) {
            resId = R.drawable.image_tip_yu_wan_bao_ji;
        } else if ("6".equals(type)) {
            // 火箭，使用默认图
        } else if ("7".equals(type)) {
            resId = R.drawable.image_tip_plane;
        } else if ("8".equals(type)) {
            // 6666
            resId = R.drawable.image_tip_six_six;
        } else if ("9".equals(type)) {
            // 赞
            resId = R.drawable.image_tip_zan;
        } else if ("10".equals(type)) {
            // 扔枚爱心
            resId = R.drawable.image_tip_love;
        } else if ("11".equals(type)) {
            // 100鱼丸
            resId = R.drawable.image_tip_hundred_yu_wan;
        } else if ("12".equals(type)) {
            // 摩托艇
            resId = R.drawable.image_tip_motor_boat;
        } else if ("13".equals(type)) {
            // 汽车
            resId = R.drawable.image_tip_car;
        } else if ("14".equals(type)) {
            resId = R.drawable.image_tip_kiss;
        }
        return resId;
    }
}
