/*
 * A serializable record of one ranked user's display data: index, level, avatar, contribution and
 * name. All five are kept as strings and pass through the accessors unparsed, so any numeric use
 * of index, level or contribution must parse them first.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodRankUserInfoBean implements java.io.Serializable {
    /**
     * This is text, so comparing two indexes as strings puts "10" before "2". Parse it before
     * using it to order rows.
     */
    private String index;

    private String level;

    private String avatar;

    private String contribution;

    private String name;

    public VodRankUserInfoBean() {
    }

    public String getName() {
        return name;
    }

    public String getContribution() {
        return contribution;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getIndex() {
        return index;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
